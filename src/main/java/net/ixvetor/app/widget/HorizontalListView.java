/*
 * Lays out every item of an adapter in one horizontal row that is dragged sideways. fillViews
 * builds a child for each item whenever the adapter is set or its data changes. onMeasure gives
 * each child its natural width, and onLayout places the children side by side, shifted left by
 * mOffsetX. Gesture scrolling moves that offset, clamped to the content width from the last
 * layout, and a tap on a child becomes an item click.
 */
package net.ixvetor.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表（项数不多，全部项一次创建）
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * How far the row is scrolled left, in pixels, from 0 up to the content width minus the view
	 * width.
	 */
	private int mOffsetX;
	/**
	 * Total width of all children, set in onLayout and used by onScroll to limit the offset.
	 */
	private int mContentWidth;
	private GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Taking the down event lets the detector receive the scroll and tap that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A finger moving left gives a positive distanceX, so the offset grows. With
				// content 1000 and width 400 the limit is 600, so an offset of 550 plus 80 is held
				// at 600.
				int max = Math.max(0, mContentWidth - getWidth());
				mOffsetX = Math.max(0, Math.min(max, mOffsetX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child index equals adapter position, because fillViews adds one child per
					// item in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed, so changes to it no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mOffsetX = 0;
		fillViews();
	}

	private void fillViews() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// A null convertView means every item view is built fresh. addViewInLayout below
				// avoids a layout request for each child.
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view's own measured height limits each child, while an UNSPECIFIED width lets a
		// child be as wide as it needs.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Children with widths 300, 300 and 400 and an offset of 100 start at -100, 200 and 500.
		int x = -mOffsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x now equals the content width minus the offset, so adding the offset back gives 1000 in
		// that example.
		mContentWidth = x + mOffsetX;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | makes sure both the gesture detector and the normal dispatch see
		// every event.
		return mGesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}
}
