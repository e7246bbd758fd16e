/*
 * Interface constants shared by anything that implements or refers to it: the single image loader,
 * and display options that cache in memory and on disk and fade each image in over 300 ms.
 */
package net.ixvetor.app.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片异步加载
 */
public interface BaseSyncImg {

	ImageLoader imageLoader = ImageLoader.getInstance();

	// 渐显，内存和磁盘缓存
	DisplayImageOptions fadeoptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();
}
