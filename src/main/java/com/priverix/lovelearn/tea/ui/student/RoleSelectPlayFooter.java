/*
 * A horizontal strip of dub roles in which one item at a time is selected, including a special
 * play-all item marked by StudentDialogFragment.ALL_BODY_ID. Selection is stored on each DubUser's
 * isSelectUpload flag. The adapter draws unselected items through a gray filter and reports taps
 * through the optional listener. A hint view, left_anim_pro, stays visible until the last item is
 * fully in view; this is checked after each data change and whenever scrolling stops. After
 * unableTouch, role items lose their click handling and all show as selected.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.DubUser;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.ArrayList;
import java.util.List;

public class RoleSelectPlayFooter extends RelativeLayout implements LoveLearnSyncImg {
	public RecyclerView rec_dub_all;
	private ComAdapter mAdapter;
	private List<DubUser> mDubUserList = new ArrayList<DubUser>();
	private ColorMatrixColorFilter grayColorFilter;
	private OnRoleSelectPlayLinstener mLinstener;
	/**
	 * isTouch stays true until unableTouch is called; isAllSelect is true while play-all is the
	 * selection, and it then keeps every role image in colour.
	 */
	private boolean isTouch = true;
	private boolean isAllSelect = true;
	public View left_anim_pro;

	public RoleSelectPlayFooter(Context context) {
		this(context, null);
	}

	public RoleSelectPlayFooter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoleSelectPlayFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.layout_role_select_play_foot, this, true);
		initView();
	}

	private void initView() {
		rec_dub_all = (RecyclerView) findViewById(R.id.rec_dub_all);
		mAdapter = new ComAdapter();
		rec_dub_all.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		rec_dub_all.setAdapter(mAdapter);
		left_anim_pro = findViewById(R.id.left_anim_pro);
		left_anim_pro.setVisibility(View.GONE);
		// isTouch is always true while the constructor runs, so the hint starts visible.
		if (isTouch) {
			left_anim_pro.setVisibility(View.VISIBLE);
		}
		rec_dub_all.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// The hint is hidden only when the last item is fully visible.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
					int totalItemCount = manager.getItemCount();
					// 判断是否滚动到底部
					left_anim_pro.setVisibility(View.VISIBLE);
					// With 5 items the hint hides only when position 4 is fully visible; an empty
					// list gives -1 on both sides and also hides it.
					if (lastVisibleItem == (totalItemCount - 1)) {
						left_anim_pro.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}
		});
	}

	protected boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null)
			return false;
		if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
			return true;
		return false;
	}

	/**
	 * Resets the selection so play-all is the only selected item, builds the gray filter with zero
	 * saturation and rechecks the hint. The list is kept rather than copied, so the flags are
	 * written to the caller's DubUser objects.
	 */
	public void setListData(List<DubUser> mList) {
		isAllSelect = true;
		this.mDubUserList = mList;
		// notifyDataSetChanged only schedules a rebind, so the flags set below still show in the
		// next layout.
		mAdapter.notifyDataSetChanged();
		for (DubUser u : mDubUserList) {
			if (TextUtils.equals(StudentDialogFragment.ALL_BODY_ID, u.gid)) {
				u.isSelectUpload = true;
			} else {
				u.isSelectUpload = false;
			}
		}
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		this.grayColorFilter = new ColorMatrixColorFilter(cm);
		initRecyclerView();
	}

	/**
	 * Unlike setListData, this keeps the selection flags and isAllSelect as they are.
	 */
	public void initListData(List<DubUser> mList) {
		this.mDubUserList = mList;
		mAdapter.notifyDataSetChanged();
		initRecyclerView();
	}

	private void initRecyclerView() {
		// Posted so the check runs after the new data has been laid out; any failure is ignored.
		rec_dub_all.post(new Runnable() {

			@Override
			public void run() {
				try {
					final LinearLayoutManager manager = (LinearLayoutManager) rec_dub_all.getLayoutManager();
					int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
					int totalItemCount = manager.getItemCount();
					left_anim_pro.setVisibility(View.VISIBLE);
					// 判断是否滚动到底部
					if (lastVisibleItem == (totalItemCount - 1)) {
						left_anim_pro.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});

	}

	class ComAdapter extends RecyclerView.Adapter<AllViewHolder> {

		ComAdapter() {
			// Stable ids are declared; getItemId gives each row its position, as the list only
			// changes as a whole through notifyDataSetChanged.
			setHasStableIds(true);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemCount() {
			return mDubUserList.size();
		}

		@Override
		public void onBindViewHolder(AllViewHolder viewHolder, int position) {
			// Every visibility is reset first because holders are recycled between play-all rows
			// and role rows.
			final DubUser dubUser = mDubUserList.get(position);
			viewHolder.fl_role.setVisibility(View.VISIBLE);
			viewHolder.item_all.setVisibility(View.GONE);
			viewHolder.iv_role.setVisibility(View.GONE);
			viewHolder.ll_play.setVisibility(View.GONE);
			if (isTouch) {
				viewHolder.ll_root.setSelected(dubUser.isSelectUpload);
			} else {
				viewHolder.ll_root.setSelected(true);
			}
			imageLoader.displayImage(dubUser.picture, viewHolder.iv_role, roleOptions);
			if (TextUtils.equals(dubUser.gid, StudentDialogFragment.ALL_BODY_ID)) {
				viewHolder.fl_role.setVisibility(View.GONE);
				viewHolder.item_all.setVisibility(View.VISIBLE);
				// The play-all item stays clickable even after unableTouch.
				viewHolder.ll_root.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the tapped item stays marked; the listener hears of it after the
						// rebind is scheduled.
						isAllSelect = true;
						for (DubUser u : mDubUserList) {
							u.isSelectUpload = false;
						}
						dubUser.isSelectUpload = true;
						notifyDataSetChanged();
						if (mLinstener != null) {
							mLinstener.OnAll();
						}
					}
				});
				if (isTouch) {
					if (dubUser.isSelectUpload) {
						viewHolder.item_all.setColorFilter(null);
					} else {
						viewHolder.item_all.setColorFilter(grayColorFilter);
					}
				} else {
					viewHolder.item_all.setColorFilter(null);
				}
				viewHolder.item_name.setText("播放全部");
			} else {
				viewHolder.iv_role.setVisibility(View.VISIBLE);
				viewHolder.item_name.setText(dubUser.name);
				if (isTouch) {
					viewHolder.ll_root.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							isAllSelect = false;
							for (DubUser u : mDubUserList) {
								u.isSelectUpload = false;
							}
							dubUser.isSelectUpload = true;
							notifyDataSetChanged();
							if (mLinstener != null) {
								mLinstener.OnItem(dubUser);
							}

						}
					});
				} else {
					viewHolder.ll_root.setOnClickListener(null);
				}
				if (isTouch) {
					// For example, after play-all is tapped, isAllSelect keeps every role image in
					// colour; after a role is tapped, only that role is in colour and the play-all
					// item turns gray.
					if (dubUser.isSelectUpload || isAllSelect) {
						viewHolder.iv_role.setColorFilter(null);
					} else {
						viewHolder.iv_role.setColorFilter(grayColorFilter);
					}
				} else {
					viewHolder.iv_role.setColorFilter(null);
				}

				// isPlay is never set in this class; call onRefreshRole after changing it to show
				// or hide ll_play.
				if (dubUser.isPlay) {
					viewHolder.ll_play.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ll_play.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public AllViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new AllViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_duball_layout, viewGroup, false));
		}

	}

	/**
	 * Rebinds every row after the caller has changed DubUser fields, then rechecks the hint.
	 */
	public void onRefreshRole() {
		mAdapter.notifyDataSetChanged();
		initRecyclerView();
	}

	/**
	 * Takes effect only on the next bind, so rows already shown keep their look until data is set
	 * or refreshed.
	 */
	public void unableTouch() {
		isTouch = false;
	}

	public void setOnRoleSelectPlayLinstener(OnRoleSelectPlayLinstener mLinstener) {
		this.mLinstener = mLinstener;
	}

	public interface OnRoleSelectPlayLinstener {
		public void OnAll();

		public void OnItem(DubUser mDubUser);
	}

	/**
	 * Returns null when the position has no laid-out holder, such as an item scrolled off screen,
	 * or when the lookup throws.
	 */
	public AllViewHolder getViewHolder(int position) {
		AllViewHolder holder = null;
		try {
			holder = (AllViewHolder) rec_dub_all.findViewHolderForAdapterPosition(position);
		} catch (Exception e) {
		}
		return holder;
	}
}
