package com.priverix.lovelearn.tea.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;

import net.ixvetor.app.base.BaseSyncImg;

/**
 * 图片异步加载的显示选项。These constants are built when one of them is first read, which needs
 * the application created (AppContext's pixel sizes).
 */
public interface LoveLearnSyncImg extends BaseSyncImg {

	// 列表图片：5dp圆角，内存和磁盘缓存
	DisplayImageOptions itemOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(AppContext.getImagesPixels5())).build();

	// 头像：圆形，默认头像
	DisplayImageOptions avatorOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_avatar).showImageForEmptyUri(R.drawable.ic_default_avatar)
			.showImageOnFail(R.drawable.ic_default_avatar).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer()).build();

	// 80dp头像：80dp圆角，默认头像
	DisplayImageOptions avatorOptions80 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_avatar).showImageForEmptyUri(R.drawable.ic_default_avatar)
			.showImageOnFail(R.drawable.ic_default_avatar).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(AppContext.getImagesPixels80())).build();

	// 可重新上传的图片：先清空，不缓存，每次重新加载
	DisplayImageOptions resetOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
			.cacheInMemory(false).cacheOnDisk(false).build();

	// 配音角色头像：圆形，默认头像
	DisplayImageOptions roleOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_avatar).showImageOnFail(R.drawable.ic_default_avatar)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
}
