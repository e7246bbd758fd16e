package com.priverix.lovelearn.tea.ui.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.StudentInfo;
import com.priverix.lovelearn.tea.bean.StudentWord;
import com.priverix.lovelearn.tea.bean.TeacherReply;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.ArrayList;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseUmengFragment;

/**
 * 学生任务-口语
 */
public class StudentWordFragment extends BaseUmengFragment {

	private TextView tv_nodata;
	private RecyclerView base_list;

	private StudentInfo mStudentInfo;

	private OnClickPlayListener mListener;
	protected ArrayList<StudentWord> mData = new ArrayList<StudentWord>();
	private RecyclerView.Adapter<CViewHolder> mAdapter;
	private TextView tv_count;
	public TeacherReply mReply;

	/** 获取实例 **/
	public static StudentWordFragment newInstance(StudentInfo mStudentInfo, OnClickPlayListener mListener) {
		StudentWordFragment fragment = new StudentWordFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("StudentInfo", mStudentInfo);
		fragment.setArguments(bundle);
		// The listener is held in a field rather than the arguments Bundle; a fragment the system
		// recreates from its arguments takes its host's in onCreate.
		fragment.mListener = mListener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mStudentInfo = (StudentInfo) bundle.getSerializable("StudentInfo");
		}
		if (mListener == null && getActivity() instanceof OnClickPlayListener) {
			mListener = (OnClickPlayListener) getActivity();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tea_task_word, null);
		initView(view);
		return view;
	}

	@SuppressLint("InflateParams")
	protected void initView(View view) {
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		base_list = (RecyclerView) view.findViewById(R.id.base_list);
		base_list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		mAdapter = new ComAdapter();
		base_list.setAdapter(mAdapter);

		view.findViewById(R.id.ll_play).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnPlayWord(mData);
				}
			}
		});

		// Runs on every onCreateView, so each recreated view fetches the list again; mStudentInfo
		// must be non-null here, meaning newInstance must have put it in the arguments.
		initData(mStudentInfo.unitId);

	}

	@Override
	public String getPagename() {

		return "TeaTaskDubFragment";
	}

	/** 作业详情 口语作业 读取学生跟读任务 **/
	public void initData(String unitId) {
		// A response arriving after the fragment is detached would have no Activity for the
		// handler, so the request is skipped entirely.
		if (getActivity() != null) {
			AppContext.getInstance().UserWordDubGet(mStudentInfo.usergid, unitId,
					new OperationResponseHandler(getActivity(), true) {

						@Override
						public void onSuccess(int code, String result) throws Exception {
							String wordurl = AppContext.getInstance().getBaseURLs().wordurl;
							String duburl = AppContext.getInstance().getBaseURLs().duburl;
							JSONObject json = JSON.parseObject(result);

							// The list is replaced, not appended, so repeated loads never
							// duplicate words.
							mData.clear();
							mData.addAll(JSON.parseArray(json.getString("list"), StudentWord.class));

							if (mData.size() > 0) {
								base_list.setVisibility(View.VISIBLE);
								tv_nodata.setVisibility(View.GONE);
							} else {
								base_list.setVisibility(View.GONE);
								tv_nodata.setVisibility(View.VISIBLE);
							}

							// Prefixes are added after the server values are parsed and only once
							// per load; calling this loop again on the same objects would prefix
							// them twice.
							for (StudentWord word : mData) {
								word.picture = wordurl + word.picture;
								word.path = duburl + word.path;
							}
							mAdapter.notifyDataSetChanged();

							String teacherChat = json.getString("TeacherChat");
							if (!TextUtils.isEmpty(teacherChat)) {
								mReply = JSON.parseObject(teacherChat, TeacherReply.class);
							} else {
								// Reset so a reply from a previous load does not survive a
								// response without TeacherChat.
								mReply = null;
							}

							// For example, 12 words gives "共12个单词"; an empty list gives "共0个单词".
							tv_count.setText(String.format("共%s个单词", mData.size()));
						}

					});
		}
	}

	class ComAdapter extends RecyclerView.Adapter<CViewHolder> implements LoveLearnSyncImg {
		@Override
		public CViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			CViewHolder mHolder = new CViewHolder(
					LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_stu_task_word,
							viewGroup, false));
			return mHolder;
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		@Override
		public void onBindViewHolder(final CViewHolder holder, final int position) {
			// The click handler captures this word and this holder's ll_play, so a recycled holder
			// gets a fresh listener on each bind.
			final StudentWord word = mData.get(position);
			holder.tv_en_name.setText(word.en_name);
			holder.tv_ch_name.setText(word.cn_name);

			ImageLoader.getInstance().displayImage(word.picture, holder.iv_avator, itemOptions);

			holder.ll_root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnPlay(word, holder.ll_play);
					}
				}
			});

			// Visibility is set in both branches because holders are reused; leaving one branch
			// out would show a stale play marker.
			if (word.isPlay)
				holder.ll_play.setVisibility(View.VISIBLE);
			else
				holder.ll_play.setVisibility(View.GONE);

		}

	}

	class CViewHolder extends RecyclerView.ViewHolder {
		View ll_root;
		ImageView iv_avator;
		TextView tv_en_name;
		TextView tv_ch_name;
		View ll_play;

		public CViewHolder(View view) {
			super(view);
			ll_root = (View) view.findViewById(R.id.ll_root);
			iv_avator = (ImageView) view.findViewById(R.id.iv_avator);
			tv_en_name = (TextView) view.findViewById(R.id.tv_en_name);
			tv_ch_name = (TextView) view.findViewById(R.id.tv_ch_name);
			ll_play = (View) view.findViewById(R.id.ll_play);

		}
	}

	/**
	 * Marks at most one word as playing; a position outside 0..size-1, such as -1, clears every
	 * marker. Always redraws the whole list.
	 */
	public void onRefreshAdapter(int position) {
		for (int i = 0; i < mData.size(); i++) {
			StudentWord word = mData.get(i);
			word.isPlay = false;
			if (position == i) {
				word.isPlay = true;
			}
		}
		mAdapter.notifyDataSetChanged();

	}

}
