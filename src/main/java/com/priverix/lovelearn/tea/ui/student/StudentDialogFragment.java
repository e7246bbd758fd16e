package com.priverix.lovelearn.tea.ui.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.DubLevelSrt;
import com.priverix.lovelearn.tea.bean.DubUser;
import com.priverix.lovelearn.tea.bean.StudentDialog;
import com.priverix.lovelearn.tea.bean.StudentInfo;
import com.priverix.lovelearn.tea.bean.TeacherReply;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseUmengFragment;

public class StudentDialogFragment extends BaseUmengFragment {

	public static final String ALL_BODY = "全部";
	/**
	 * The "all" entry's id is the hash of its label as a string, so it does not come from the role
	 * map.
	 */
	public static final String ALL_BODY_ID = ALL_BODY.hashCode() + "";
	private RoleSelectPlayFooter ll_rec_dub_all;
	private RecyclerView base_list;
	private RecyclerView.Adapter<CViewHolder> mAdapter;
	protected List<StudentDialog> mData = new ArrayList<StudentDialog>();
	protected ArrayList<DubLevelSrt> mFilterList = new ArrayList<DubLevelSrt>();
	private View tv_nodata;
	private StudentInfo mStudentInfo;
	private ArrayList<DubLevelSrt> listItems = new ArrayList<DubLevelSrt>();
	private OnClickPlayListener mListener;
	public TeacherReply mReply;
	private ArrayList<DubUser> mDubUserList = new ArrayList<DubUser>();

	public static StudentDialogFragment newInstance(StudentInfo mStudentInfo,OnClickPlayListener mListener) {
		StudentDialogFragment f = new StudentDialogFragment();
		Bundle b = new Bundle();
		b.putSerializable("StudentInfo", mStudentInfo);
		f.setArguments(b);
		// The listener sits in a field, not in the arguments; a fragment the system recreates
		// takes its host's in onCreate.
		f.mListener = mListener;
		return f;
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
		View view = inflater.inflate(R.layout.fragment_tea_task_dub, null);
		initView(view);
		return view;
	}

	@SuppressLint("InflateParams")
	protected void initView(View view) {
		ll_rec_dub_all = (RoleSelectPlayFooter) view
				.findViewById(R.id.ll_rec_dub_all);
		ll_rec_dub_all
				.setOnRoleSelectPlayLinstener(new RoleSelectPlayFooter.OnRoleSelectPlayLinstener() {

					@Override
					public void OnAll() {
						// An empty constraint makes the filter return every line.
						mFilter.filter("");
					}

					@Override
					public void OnItem(DubUser e) {
						Log.v("resTra", "e.gid = " + e.gid);
						mFilter.filter(e.gid);
					
					}
				});

		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		base_list = (RecyclerView) view.findViewById(R.id.base_list);
		base_list.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new ComAdapter();
		base_list.setAdapter(mAdapter);
		// mStudentInfo must be set by newInstance arguments; if they are missing this throws a
		// NullPointerException.
		initData(mStudentInfo.unitId, mStudentInfo.dialogId);
	}

	/**
	 * Marks only the role whose gid matches drgid as playing. A null or unknown drgid clears every
	 * mark.
	 */
	public void onRefreshAdapter(String drgid) {
		for (DubUser e : mDubUserList) {
			e.isPlay = false;
			if (TextUtils.equals(drgid, e.gid)) {
				e.isPlay = true;
			}
		}
		ll_rec_dub_all.onRefreshRole();
	}


	public void initData(String unitId, String dialogId) {
		if (getActivity() != null) {
			AppContext
					.getInstance()
					.UserDialogDubGet(
							mStudentInfo.usergid,
							unitId,
							dialogId,
							new OperationResponseHandler(getActivity(), true) {

								@Override
								public void onSuccess(int code, String result)
										throws Exception {
									JSONObject ojson = JSON.parseObject(result);
									String list = ojson.getString("list");
									// The raw JSON array text counts as empty when it is two
									// characters or less, as "[]" is. If the "list" key is absent,
									// list is null and length() throws.
									if(list.length()>2){
										base_list.setVisibility(View.VISIBLE);
										tv_nodata.setVisibility(View.GONE);
									}else{
										base_list.setVisibility(View.GONE);
										tv_nodata.setVisibility(View.VISIBLE);
									}
									String duburl = AppContext
											.getInstance().getBaseURLs().duburl;
									// All four collections are cleared before the refill, so a
									// repeated load replaces the old data and adds nothing to it.
									mDubUserList.clear();
									listItems.clear();
									mFilterList.clear();
									mData.clear();
									mData.addAll(JSON.parseArray(list,
											StudentDialog.class));
									mDubUserList.add(new DubUser(ALL_BODY_ID,ALL_BODY));
									for (StudentDialog e : mData) {
										// The base URL is prepended to each dialog's path once.
										// Every subtitle line then copies that path and its
										// parent's drgid.
										e.path = duburl + e.path;
										for (DubLevelSrt srt : e.list) {
											srt.path = e.path;
											srt.drgid = e.drgid;
											DubUser user = AppContext
													.getDubRolesMap().get(
															e.drgid);
											// Roles are listed once each, in first-seen order
											// after "all". Lines whose drgid has no entry in the
											// role map are dropped.
											if (user != null && !mDubUserList.contains(user)) {
												mDubUserList.add(user);
											}
											if (user != null&& mDubUserList.contains(user)) {
												listItems.add(srt);
											}
										}
									}
									try {
										// Lines are ordered by sort across all dialogs. If a sort
										// value is null a toast says so, and the order may then be
										// only partly sorted.
										Collections.sort(listItems, new Comparator<DubLevelSrt>() {
											@Override
											public int compare(DubLevelSrt obj,
													DubLevelSrt obj2) {
												return obj.sort
														.compareTo(obj2.sort);
											}
										});
									} catch (Exception e) {
										Toast.makeText(getActivity(),
												"对话序号录入错误，对话播放受影响", 0).show();
									}
									try {
										// Timing is parsed after sorting. A parse failure only
										// shows a toast, and the lines are still shown.
										DubLevelSrt.parseSrt(listItems);
									} catch (Exception e) {
										Toast.makeText(getActivity(),
												"时间格式录入错误，对话播放受影响", 0).show();
									}
									// The visible list starts unfiltered. mReply is cleared when
									// "TeacherChat" is empty, so an earlier reply is not kept.
									mFilterList.addAll(listItems);
									ll_rec_dub_all.setListData(mDubUserList);
									mAdapter.notifyDataSetChanged();
									String teacherChat= ojson.getString("TeacherChat");
									if(!TextUtils.isEmpty(teacherChat)){
										mReply = JSON.parseObject(teacherChat, TeacherReply.class);
									}else{
										mReply = null;
									}
								}
							});
		}
	}

	Filter mFilter = new Filter() {

		@Override
		protected Filter.FilterResults performFiltering(CharSequence constraint) {
			List<DubLevelSrt> tempList = new ArrayList<DubLevelSrt>();
			if (!TextUtils.isEmpty(constraint)) {
				String charSequence = constraint.toString();
				for (DubLevelSrt e : listItems) {
					if(TextUtils.equals(e.drgid, charSequence)){
						tempList.add(e);
					}
				}
			}
			// If the filter matches nothing, the full list is returned, so the view is never left
			// empty by a role choice.
			if (tempList.size() == 0) {
				tempList.addAll(listItems);
			}
			Filter.FilterResults filterResults = new Filter.FilterResults();
			filterResults.values = tempList;
			filterResults.count = tempList.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charsequence,
				Filter.FilterResults filterResults) {
			mFilterList.clear();
			mFilterList.addAll((List<DubLevelSrt>) filterResults.values);
			mAdapter.notifyDataSetChanged();
			// The listener gets the shared mFilterList itself, not a copy, so later filtering
			// changes what it holds.
			mListener.OnPlay(mFilterList);
		}
	};

	class ComAdapter extends RecyclerView.Adapter<CViewHolder> implements
			LoveLearnSyncImg {

		@Override
		public CViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			CViewHolder mHolder = new CViewHolder(LayoutInflater.from(
					viewGroup.getContext()).inflate(
					R.layout.listitem_stu_task_dialog, viewGroup, false));
			return mHolder;
		}

		@Override
		public int getItemCount() {
			return mFilterList.size();
		}

		@Override
		public void onBindViewHolder(final CViewHolder holder, int position) {
			final DubLevelSrt e = mFilterList.get(position);
			// Each row shows the English caption above the Chinese one.
			holder.tv_name
					.setText(String.format("%s\n%s", e.en_caption, e.cn_caption));
		}
	}

	class CViewHolder extends RecyclerView.ViewHolder {
		View ll_root;
		TextView tv_name;

		public CViewHolder(View view) {
			super(view);
			this.ll_root = view.findViewById(R.id.ll_root);
			this.tv_name = (TextView) view.findViewById(R.id.tv_name);
		}
	}

	@Override
	public String getPagename() {
		return "StudentDialogFragment";
	}

}
