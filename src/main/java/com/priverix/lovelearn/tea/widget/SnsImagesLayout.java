/*
 * Fills this row with the pictures of one post and chooses one of four inflated layouts by how
 * many there are. Every image slot in that layout is hidden first. Then the first n slots are
 * shown and loaded through ImageLoader, and a tap on slot i passes i and the full list to the
 * listener. With no pictures or more than nine, the row stays hidden and empty.
 */
package com.priverix.lovelearn.tea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.PicItem;

import java.util.List;

public class SnsImagesLayout extends LinearLayout {

	public SnsImagesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void iniSnsImgs(LayoutInflater listContainer,ImageLoader imageLoader,DisplayImageOptions options,final String headUrl,final List<PicItem> imgList){
		// The row is hidden and emptied first, so reusing it for another post never shows the
		// previous pictures.
		this.setVisibility(GONE);
		this.removeAllViews();
		
		RelativeLayout v = null;
		// Counts are grouped into bands: 1, 2 to 3, 4 to 6 and 7 to 9, each with its own layout.
		// The chosen layout must have at least that many ImageView children.
		switch (imgList.size()) {
		case 1:
			v = (RelativeLayout) listContainer.inflate(R.layout.sns_timeline_imagesline_one,null);
			break;
		case 2:
		case 3:
			v = (RelativeLayout) listContainer.inflate(R.layout.sns_timeline_imagesline1,null);
			break;
		case 4:
		case 5:
		case 6:
			v = (RelativeLayout) listContainer.inflate(R.layout.sns_timeline_imagesline2,null);
			break;
		case 7:
		case 8:
		case 9:
			v = (RelativeLayout) listContainer.inflate(R.layout.sns_timeline_imagesline3,null);
			break;
		default:
			break;
		}
		if(v!=null && imgList.size()>0){
			// Hiding every slot keeps the unused ones invisible but still taking space. For
			// example, two pictures in a three-slot layout leave the third slot blank.
			for (int j = 0; j < v.getChildCount(); j++) {
				((ImageView) v.getChildAt(j)).setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < imgList.size(); i++) {
				// The index is copied into a final local so each click handler reports its own
				// slot.
				final int position = i;
				PicItem mPicItem = imgList.get(i);
				ImageView img = (ImageView) v.getChildAt(i);
				img.setVisibility(View.VISIBLE);
				String imgUrl;
				if (mPicItem.isLocal)
					imgUrl = "file://" + mPicItem.tupian;
				else
					imgUrl = headUrl + mPicItem.tupian;
				imageLoader.displayImage(imgUrl, img, options);
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View paramView) {
						if (listener != null)
							listener.OnImageClick(position, imgList);
					}
				});
			}
			this.addView(v);
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnImageClickListener(OnImageClickListener paramListener) {
		this.listener = paramListener;
	}
	
	public OnImageClickListener listener;
	public interface OnImageClickListener {
		public abstract void OnImageClick(final int local,final List<PicItem> imgList);
	}
}
