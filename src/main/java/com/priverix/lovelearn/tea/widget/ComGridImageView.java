/*
 * Lays out image thumbnails four per row in a TableLayout inflated in init, followed by one "add"
 * cell. initImgData rebuilds the table from a list of ImageItem, reusing row and cell views cached
 * by index, showing a cached bitmap when it is still usable and otherwise loading the path through
 * imageLoader. Cell clicks go to the listener's shared handler, which reports the cell index, or
 * -1 for the add cell. unAdd, setImgMaxSize and setOnItemImgListener affect only rebuilds made
 * after they are called.
 */
package com.priverix.lovelearn.tea.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvetor.app.bean.ImageItem;

@SuppressLint("UseSparseArrays")
public class ComGridImageView extends LinearLayout implements LoveLearnSyncImg{

	private OnItemImgListener mListener;
	private TableLayout mTable;
	/**
	 * Row and cell views are cached by index across rebuilds; both the table and each row are
	 * emptied first, so a cached view is never attached twice.
	 */
	private final Map<Integer, View> cellList = new HashMap<Integer, View>();
	private final Map<Integer, TableRow> rowList = new HashMap<Integer, TableRow>();
	private final Context context;
	private final int rowSize = 4;
	private int imgMaxSize = 9;
	/**
	 * Keyed by image path; initImgData shows an entry only while isBitmapUser accepts it.
	 */
	private HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
	private boolean isEnAdd = true;
	private List<ImageItem> imgList = new ArrayList<ImageItem>();
	public void unAdd(){
		isEnAdd=false;
	}
	
	public void setImgMaxSize(int imgMaxSize) {
		this.imgMaxSize = imgMaxSize;
	}

	public ComGridImageView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ComGridImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		init();
	}

	private void init() {
		mTable = (TableLayout) LayoutInflater.from(context).inflate(
				R.layout.sns_preview_view, this, true)
				.findViewById(R.id.content);
	}

	public abstract static class OnItemImgListener {
		public abstract void OnItemClick(int position);

		/**
		 * Shared by every cell; it forwards the Integer tag set in initImgData and ignores views
		 * with no tag.
		 */
		View.OnClickListener mClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getTag()!=null)
					OnItemClick((Integer) v.getTag());
			}
		};
	}

	public void setOnItemImgListener(OnItemImgListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Recycles each live bitmap but leaves the map entries, which isBitmapUser then rejects, so
	 * the next rebuild loads those images again.
	 */
	public void clean() {
		for (Bitmap bitmap : bitmapList.values()) {
			if (isBitmapUser(bitmap))
				bitmap.recycle();
		}
	}

	public List<ImageItem> getImgList(){
		return imgList;
	}
	
	public void initImgData(List<ImageItem> list) {
		if (list == null) {
			return;
		}
		// Keeps the caller's list itself, not a copy; getImgList returns that same list.
		imgList = list;
		mTable.removeAllViews();
		// one extra cell for the "add" button
		int size = list.size() +1;
		// Each outer pass fills one row with up to rowSize cells; with 5 images and the default
		// cap of 9, size is 6, so row 0 gets cells 0 to 3 and row 1 gets cell 4 plus the add cell
		// 5.
		for (int count = 0, row = 0; count < size; row++) {
			TableRow rowView = rowList.get(row);
			if (rowView == null) {
				rowView = new TableRow(context);
				rowList.put(row, rowView);
			}
			rowView.removeAllViews();
			for (int col = 0; col < rowSize && count < size; count++, col++) {
				// With 9 images and a cap of 9, size is 10: cell 8 ends row 2, then count 9
				// becomes 10 and both loops end, so no add cell appears; with more images, each
				// further pass only steps count on, making empty rows.
				if(count>=imgMaxSize){
					count++;
					break;
				}
				View cellView = cellList.get(count);
				if (cellView == null) {
					cellView = View.inflate(context,
							R.layout.listitem_img_grid_item, null);
					cellList.put(count, cellView);
				}
				// The last index is the add cell, which has no image path.
				String str = count == size - 1 ? "" : list.get(count).getPath();
				ImageView imageView = (ImageView) cellView
						.findViewById(R.id.image);
				if (count != size - 1) {
					imageView.setBackgroundDrawable(null);
					imageView.setTag(str);
					Bitmap bitmap = bitmapList.get(str);
					if (isBitmapUser(bitmap)) {
						imageView.setImageBitmap(bitmap);
					} else {
						loadingImg(count, imageView);
					}
				} else {
					if(isEnAdd){
					imageView.setBackgroundResource(R.drawable.sns_add_item);
					imageView.setImageDrawable(null);
					}else{
						cellView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
						// When adding is disabled, this count++ pushes count to size so the loops
						// end here, without adding this cell.
						count++;
						break;
					}
				}
				// Click tags and handlers are set only if a listener exists when the rebuild runs.
				if (mListener != null){
					if (count == size - 1) {
						cellView.setTag(-1);						
						cellView.setOnClickListener(mListener.mClick);
						cellView.setClickable(true);
					} else {
						cellView.setTag(count);
						cellView.setOnClickListener(mListener.mClick);
						cellView.setClickable(true);
					}
				}
				rowView.addView(cellView);
			}
			// Rows left empty by the cap or by unAdd are not put into the table.
			if (rowView.getChildCount() > 0) {
				mTable.addView(rowView);
			}
		}
	}

	private void loadingImg(final int count, ImageView imgV) {
		ImageItem item = imgList.get(count);
		final String path = item.isLocal ? ("file://" + item.getPath()) : item
				.getPath();
		imageLoader.displayImage(path, imgV, itemOptions);
	}

	/**
	 * Usable means not null and not yet recycled.
	 */
	public static boolean isBitmapUser(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}
}
