package com.priverix.lovelearn.tea.ui.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.StudentInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseUmengFragment;
import net.ixvetor.app.bean.LoginActionEvent;

/**
 * 学生
 * 
 */
@SuppressLint("InflateParams")
public class StudentCentreFragment extends BaseUmengFragment implements View.OnClickListener {

	/**
	 * Rows the grid shows: a copy of mSubmitData or mNoSubmitData, rebuilt by initList whenever a
	 * tab is picked or data reloads.
	 */
	protected ArrayList<StudentInfo> mData = new ArrayList<StudentInfo>();
	protected ArrayList<StudentInfo> mSubmitData = new ArrayList<StudentInfo>();
	protected ArrayList<StudentInfo> mNoSubmitData = new ArrayList<StudentInfo>();

	private RecyclerView base_list;
	private CommAdapter mAdapter;
	private View[] mTabs;
	private TextView tv_student_num;
	private View tv_nodata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so login events reach this fragment for
		// its whole life, even while its view is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_centre, null);
		initFreamView(view);
		return view;
	}

	private void initFreamView(View view) {
		((TextView) view.findViewById(R.id.head_title)).setText(R.string.tab_student);
		view.findViewById(R.id.action_bar_back).setVisibility(View.GONE);

		tv_student_num = (TextView) view.findViewById(R.id.tv_student_num);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		tv_nodata.setVisibility(View.GONE);
		base_list = (RecyclerView) view.findViewById(R.id.base_list);
		mAdapter = new CommAdapter();
		base_list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		base_list.setAdapter(mAdapter);

		mTabs = new View[2];
		mTabs[0] = view.findViewById(R.id.tab_submit);
		mTabs[1] = view.findViewById(R.id.tab_unsubmit);
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setOnClickListener(this);
		}
		// The first load runs as the view is built; every load then shows the submitted tab again.
		TUserGet();
	}

	/**
	 * A login event reloads both lists on the main thread, which resets the view to the submitted
	 * tab.
	 */
	public void onEventMainThread(LoginActionEvent item) {
		TUserGet();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_unsubmit:
			initList(1);
			break;
		case R.id.tab_submit:
			initList(0);
			break;

		default:
			break;
		}

	}

	/**
	 * index 0 shows submitted students and index 1 shows unsubmitted ones; any other value leaves
	 * the list empty and shows the no-data view.
	 */
	private void initList(int index) {
		tv_nodata.setVisibility(View.GONE);
		mData.clear();
		switch (index) {
		/** 已交作业 */
		case 0:
			mTabs[0].setSelected(true);
			mTabs[1].setSelected(false);
			mData.addAll(mSubmitData);
			break;
		/** 未交作业 */
		case 1:
			mTabs[0].setSelected(false);
			mTabs[1].setSelected(true);
			mData.addAll(mNoSubmitData);
			break;
		}

		// With no rows, the count line is hidden, but its text is still set to zero so it is
		// current when shown again.
		tv_student_num.setVisibility(View.VISIBLE);
		if (mData.size() == 0) {
			tv_nodata.setVisibility(View.VISIBLE);
			tv_student_num.setVisibility(View.GONE);
		}

		tv_student_num.setText(String.format("共有学生%s人", mData.size() + ""));
		mAdapter.notifyDataSetChanged();

	}

	public void TUserGet() {
		AppContext.getInstance().TUserGet(new OperationResponseHandler(getActivity(), true) {

			@Override
			public void onSuccess(int code, String result) throws Exception {
				JSONObject j = JSON.parseObject(result);
				String pictureurl = AppContext.getInstance().getBaseURLs().userurl;
				// The response holds submitted students under "ChatList" and unsubmitted ones
				// under "List".
				String ChatList = j.getString("ChatList");
				String List = j.getString("List");
				mSubmitData.clear();
				mNoSubmitData.clear();
				mSubmitData.addAll(JSON.parseArray(ChatList, StudentInfo.class));
				mNoSubmitData.addAll(JSON.parseArray(List, StudentInfo.class));
				// The picture base URL is prepended once for each parse. The lists are cleared and
				// refilled on each load, so the prefix is never applied twice.
				for (StudentInfo e : mSubmitData) {
					e.picture = pictureurl + e.picture;
				}
				for (StudentInfo e : mNoSubmitData) {
					e.picture = pictureurl + e.picture;
				}

				initList(0);
			}
		});
	}

	class CommAdapter extends RecyclerView.Adapter<BViewHolder> implements LoveLearnSyncImg {

		@Override
		public int getItemCount() {
			return mData.size();
		}

		@Override
		public void onBindViewHolder(final BViewHolder holder, int position) {
			final StudentInfo e = mData.get(position);
			holder.item_name.setText(e.nickname);
			holder.tv_classe.setText(e.banji);
			imageLoader.displayImage(e.picture, holder.item_img, itemOptions);
			holder.root_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showStudentTaskActivity(getActivity(), e);
				}
			});
			// This setVisibility(GONE) runs on every bind, so the tip text and selected state set
			// below are never seen.
			holder.tv_tip.setVisibility(View.GONE);
			// A num of zero shows the rmb amount in the selected style; any other value shows num.
			if (e.num == 0) {
				holder.tv_tip.setSelected(true);
				holder.tv_tip.setText("+" + e.rmb);
			} else {
				holder.tv_tip.setSelected(false);
				holder.tv_tip.setText("+" + e.num);
			}

		}

		@Override
		public BViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			BViewHolder mHolder = new BViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_student_centre, viewGroup, false));
			return mHolder;
		}
	}

	class BViewHolder extends RecyclerView.ViewHolder {
		View root_view;
		ImageView item_img;
		TextView item_name;
		TextView tv_classe;
		TextView tv_tip;

		public BViewHolder(View convertView) {
			super(convertView);
			root_view = convertView.findViewById(R.id.root_view);
			item_img = (ImageView) convertView.findViewById(R.id.item_img);
			item_name = (TextView) convertView.findViewById(R.id.item_name);
			tv_classe = (TextView) convertView.findViewById(R.id.tv_classe);
			tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
		}
	}

	@Override
	public String getPagename() {
		// The page name reported for this fragment is "HomeFragment".
		return "HomeFragment";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
