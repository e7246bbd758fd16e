/*
 * Shows up to JoinLayout.max() images as round-bordered views stacked in this RelativeLayout, each
 * sized and placed by JoinLayout from the image count and this view's width. Each call replaces
 * all children and loads every URL through the universal image loader.
 */
package com.priverix.lovelearn.tea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.List;

import net.ixvetor.app.widget.RoundBoderImageView;

public class MultiBitmapView extends RelativeLayout implements LoveLearnSyncImg {

	public MultiBitmapView(Context context) {
		super(context);
	}

	public MultiBitmapView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public MultiBitmapView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
	}

	public void setImageBitmaps(List<String> bitmaps) {
		if (bitmaps == null || bitmaps.size() == 0)
			return;

		// A longer list is cut to its first max() entries, as many as a list of exactly max().
		if (bitmaps.size() > JoinLayout.max()) {
			bitmaps = bitmaps.subList(0, JoinLayout.max());
		}

		// After the cut, this always equals the list size.
		int max = Math.min(bitmaps.size(), JoinLayout.max());

		float[] size = JoinLayout.size(bitmaps.size());
		// Reads the width from the layout params, so they must exist and hold a fixed pixel width
		// for the sizes below to be positive.
		int width = getLayoutParams().width;
		// Each image is a square whose side is a fraction of the width; if size[0] were 0.5 and
		// width 200, each image would be 100 px square.
		int w = (int) (size[0] * width);
		removeAllViews();

		for (int i = 0; i < bitmaps.size(); i++) {
			float[] offset = JoinLayout.offset(max, i, width, size);
			RoundBoderImageView imageView = new RoundBoderImageView(
					getContext());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					w, w);
			// JoinLayout's offset becomes the left and top margins that place each image inside
			// the parent.
			layoutParams.setMargins((int) offset[0], (int) offset[1], 0, 0);
			imageView.setLayoutParams(layoutParams);
			ImageLoader.getInstance().displayImage(bitmaps.get(i), imageView, avatorOptions);
			addView(imageView);
		}
	}
	
}
