/*
 * Shows a list of image items as a grid in a TableLayout, four cells to a row, followed by an
 * optional add cell. initImgData rebuilds the grid from scratch on each call. It reuses cached
 * TableRow and cell views keyed by row number and position, and takes a bitmap from bitmapList by
 * path or starts a load through imageLoader. A delete button removes its item and calls
 * initImgData again. Taps go to OnAddImgListener through its mClick, which reads the position
 * stored in the cell's tag.
 */
package net.ixvetor.app.widget;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvetor.app.R;
import net.ixvetor.app.base.BaseSyncImg;
import net.ixvetor.app.bean.ImageItem;

public class PreviewImageView extends LinearLayout implements BaseSyncImg{
	private final Context context;
	/**
	 * Number of cells per TableRow.
	 */
	private final int rowSize = 4;
	private TableLayout mTable;
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, View> cellList = new HashMap<Integer, View>();
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, TableRow> rowList = new HashMap<Integer, TableRow>();
	private OnAddImgListener mListener;
	private int imgMaxSize = 9;
	/**
	 * Bitmaps keyed by image path, checked before a load is started and recycled by clean.
	 */
	private HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
	private boolean isEnAdd = true;
	public PreviewImageView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void unAdd() {
		isEnAdd = false;
	}

	public void setImgMaxSize(int imgMaxSize) {
		this.imgMaxSize = imgMaxSize;
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.sns_preview_view, this, true);
		mTable = (TableLayout) view.findViewById(R.id.content);
	}

	public void setOnAddImgListener(OnAddImgListener listener) {
		mListener = listener;
	}

	/**
	 * Recycles the bitmaps but keeps the map entries; a later rebuild sees them as recycled
	 * through isBitmapUser and loads those images again.
	 */
	public void clean() {
		for (Bitmap bitmap : bitmapList.values()) {
			if (isBitmapUser(bitmap)) {
				bitmap.recycle();
			}
		}
	}

	private List<ImageItem> imgList = new ArrayList<ImageItem>();

	public List<ImageItem> getImgList() {
		return imgList;
	}

	public void initImgData(List<ImageItem> data) {
		if (data != null) {
			// Keeps the caller's list itself, so the delete handlers remove items from that same
			// list.
			imgList = data;
			TableRow row = null;
			View viewParent = null;
			int childCount = rowSize;
			// One extra slot for the add cell: with 5 items, datahigh is 6, so row 0 holds 0 to 3
			// and row 1 holds 4 and the add cell at 5.
			int datahigh = data.size() + 1;
			mTable.removeAllViews();
			int rowCnt = 0;
			// The outer loop only counts rows; the inner loop moves i forward, so i carries across
			// rows.
			for (int i = 0; i < datahigh; rowCnt++) {
				row = rowList.get(rowCnt);
				if (row == null) {
					row = new TableRow(context);
					rowList.put(rowCnt, row);
				}
				row.removeAllViews();
				for (int j = 0; j < childCount && i < datahigh; i++, j++) {
					// Positions at or past imgMaxSize are not shown. With 9 items, i reaches 9 at
					// the add cell, becomes 10 and ends the loop, so a full grid has no add cell.
					if (i >= imgMaxSize) {
						i++;
						break;
					}
					viewParent = cellList.get(i);
					if (viewParent == null) {
						viewParent = View.inflate(context, R.layout.sns_preview_view_item, null);
						cellList.put(i, viewParent);
					}
					// The add cell gets an empty tag because there is no item at data.get(datahigh
					// - 1).
					String tag = i != datahigh - 1 ? data.get(i).getPath() : "";
					ImageView imageView = (ImageView) viewParent.findViewById(R.id.image);
					View item_del = viewParent.findViewById(R.id.item_del);
					if (i != datahigh - 1) {// item
						item_del.setVisibility(View.VISIBLE);
						imageView.setBackgroundDrawable(null);
						imageView.setTag(tag);
						Bitmap bitmap = bitmapList.get(tag);
						if (isBitmapUser(bitmap)) {
							imageView.setImageBitmap(bitmap);
						} else {
							loadingImg(i,imageView,item_del);
						}
					} else {// add
						if (isEnAdd) {
							item_del.setVisibility(View.GONE);
							imageView.setBackgroundResource(R.drawable.ic_add_fee);
							imageView.setImageDrawable(null);
						} else {
							// With adding disabled, the add cell is skipped: continue moves i past
							// datahigh - 1 and leaves it out of the row.
							continue;
						}
					}
					if (mListener != null) {
						if (i == datahigh - 1) {
							// A tag of -1 tells OnItemClick that the add cell was tapped; item
							// cells carry their index.
							viewParent.setTag(-1);
							viewParent.setOnClickListener(mListener.mClick);
							viewParent.setClickable(true);
						} else {
							viewParent.setTag(i);
							viewParent.setOnClickListener(mListener.mClick);
							viewParent.setClickable(true);
						}
					}
					row.addView(viewParent);
				}
				// A row left empty after skipped cells is not added to the table.
				if (row.getChildCount() > 0) {
					mTable.addView(row);
				}
			}

		}
	}
	private void loadingImg(final int i,ImageView imageView,View item_del){
		ImageItem item=imgList.get(i);
		String url;
		if (item.isLocal) {
			url="file://"+item.getPath();
		}else {
			url=item.getPath();
		}
		imageLoader.displayImage(url, imageView, fadeoptions);
		item_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing shifts later items down by one; the rebuild that follows gives every
				// cell a handler with its new index.
				imgList.remove(i);
				initImgData(imgList);
			}
		});
	}

	/**
	 * True only for a non-null bitmap that has not been recycled.
	 */
	public static boolean isBitmapUser(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	public static abstract class OnAddImgListener {
		public abstract void OnItemClick(int index);

		/**
		 * Reads the Integer tag set by initImgData; views with no tag are ignored.
		 */
		View.OnClickListener mClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null) {
					OnItemClick((Integer) view.getTag());
				}
			}
		};
	}
}
