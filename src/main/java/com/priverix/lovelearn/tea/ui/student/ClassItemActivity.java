package com.priverix.lovelearn.tea.ui.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.ClassInfo;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.bean.HomePart;
import com.priverix.lovelearn.tea.bean.StudentInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;

/**
 * Lists the students of one class, split into two tabs filled from a single request: tab 0 shows
 * mSubmitData and tab 1 shows mNoSubmitData.
 */
public class ClassItemActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RecyclerView base_list;
	private CommAdapter mAdapter;
	/**
	 * Backing list of the adapter; it always holds a copy of whichever tab list is selected, so
	 * refreshing a tab means clearing it and refilling it before notifying.
	 */
	protected ArrayList<StudentInfo> mData = new ArrayList<StudentInfo>();
	private Button btn_right2; 
	
	private View[] mTabs;
	
	protected ArrayList<StudentInfo> mSubmitData = new ArrayList<StudentInfo>();
	protected ArrayList<StudentInfo> mNoSubmitData = new ArrayList<StudentInfo>();
	private ClassInfo classInfo;
	private TextView tv_student_num;
	private View tv_nodata;
	
	/**
	 * Set only by a SelectUnit event; until then these stay null and a tapped student is opened
	 * with null unitId and dialogId.
	 */
	String unitName;
	String unitGid;
	String unitDialogGid;
	String unitTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_item);
		EventBus.getDefault().register(this);
		classInfo =(ClassInfo) getIntent().getSerializableExtra("ClassInfo");
		initView();
	}

    @SuppressLint("NewApi")
	private void initView() {
    	// Reads the extra again, replacing the object set in onCreate, so the unit ids written
    	// below go onto this instance.
    	classInfo =(ClassInfo) getIntent().getSerializableExtra("ClassInfo");
		((TextView)findViewById(R.id.head_title)).setText(classInfo.ClassName);
		this.findViewById(R.id.action_bar_back).setOnClickListener(this);
		btn_right2 = ((Button)findViewById(R.id.btn_right2));
		btn_right2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_unit_ms, 0);
		btn_right2.setVisibility(View.GONE);
		btn_right2.setOnClickListener(this);
		tv_student_num = (TextView) findViewById(R.id.tv_student_num);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		tv_nodata.setVisibility(View.GONE);
		base_list = (RecyclerView) findViewById(R.id.base_list);
		mAdapter = new ClassItemActivity.CommAdapter();
		base_list.setLayoutManager(new LinearLayoutManager(this));
		base_list.setAdapter(mAdapter);
		mTabs = new View[2];
		mTabs[0] = findViewById(R.id.tab_submit);
		mTabs[1] = findViewById(R.id.tab_unsubmit);
		for(int i=0;i<mTabs.length;i++){
			mTabs[i].setOnClickListener(this);
		}
		// Defaults the header button and the class ids to the first unit of the first grade, but
		// the ids are written only when that unit has a dialog.
		if(AppContext.getGradeHomeList().size()>0){
			GradeHome gh = (GradeHome) AppContext.getGradeHomeList().get(0);
			if(gh.Unit.size()>0){
				GradeHomeUnit mUnit = gh.Unit.get(0);
				 btn_right2 .setText(mUnit.name);
				 HomePart dialog = mUnit.getDialog();
				 if(dialog!= null){
					 classInfo.unitId =mUnit.gid;
					 classInfo.dialogId=dialog.gid;
				 }
			}
		}
		TUserGet();
	}
    /**
     * Every event, of any type, triggers a reload of the student lists, which also switches the
     * view back to tab 0.
     */
    public void onEventMainThread(AppActionEvent item){
    	TUserGet();
    	switch (item.eventType) {
		case SelectUnit:
			GradeHomeUnit mUnit = (GradeHomeUnit) item.values[1];
			unitName = mUnit.name; 
			unitGid = mUnit.gid;
			//dialogId, null for a unit without a dialog
			unitDialogGid = mUnit.getDialog() == null ? null : mUnit.getDialog().gid;
			unitTitle= mUnit.getDialog() == null ? null : mUnit.getDialog().name;
			btn_right2.setText(mUnit.name);
			HomePart dialog = mUnit.getDialog();
			break;
		default:
			break;
		}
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
		case R.id.action_bar_back:
			finish();
			break;
		}
		
	}
	
	/**
	 * index 0 selects the submitted tab and 1 the unsubmitted tab; any other value leaves mData
	 * empty and shows the no-data view.
	 */
	private void initList(int index){
		tv_nodata.setVisibility(View.GONE);
		tv_student_num.setVisibility(View.VISIBLE);
		mData.clear();
		switch (index) {
		case 0:
			mTabs[0].setSelected(true);
			mTabs[1].setSelected(false);
			mData.addAll(mSubmitData);
			break;
		case 1:
			mTabs[0].setSelected(false);
			mTabs[1].setSelected(true);
			mData.addAll(mNoSubmitData);
			break;
		default:
			break;
		}
		// An empty tab hides the count and shows the no-data view; the count text is still set, to
		// 0.
		if(mData.size()==0){
			tv_nodata.setVisibility(View.VISIBLE);
			tv_student_num.setVisibility(View.GONE);
		}
		tv_student_num.setText(String.format("共有学生%s人", mData.size()+""));
		mAdapter.notifyDataSetChanged();
	}
	

	public void TUserGet(){
		// The handler is built with this activity as its context, so the callback touches views of
		// this activity.
		AppContext.getInstance().GetStudentByClass(classInfo.ClassCode, new OperationResponseHandler(this, true) {
			@Override
			public void onSuccess(int code, String result) throws Exception {
				JSONObject j  = JSON.parseObject(result);
				String ChatList = j.getString("ChatList");
				String List  = j.getString("List");
				// Both lists are cleared before parsing, so a repeated reload replaces the data
				// instead of appending to it.
				mSubmitData.clear();
				mNoSubmitData.clear();
				mSubmitData.addAll(JSON.parseArray(ChatList,StudentInfo.class));
				mNoSubmitData.addAll(JSON.parseArray(List,StudentInfo.class));
				// After each load the submitted tab is shown, whichever tab was selected before.
				initList(0);
			}

		});	
	}
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);

    }
	class BViewHolder extends RecyclerView.ViewHolder {
		View root_view;
		ImageView item_img;//头像
		TextView item_name;//姓名
		TextView item_master;//已学单元数
		TextView item_know;//常识
		TextView item_word;//字词
		TextView item_submit;//提交数
		TextView item_submitTime;//提交时间
		public BViewHolder(View convertView) {
			super(convertView);
			root_view = convertView.findViewById(R.id.root_view);
			item_img = (ImageView) convertView.findViewById(R.id.item_img);
			item_name = (TextView) convertView.findViewById(R.id.item_name);
			item_master = (TextView) convertView.findViewById(R.id.tv_master);
			item_know = (TextView) convertView.findViewById(R.id.tv_know);
			item_word = (TextView) convertView.findViewById(R.id.tv_word);
			item_submit = (TextView) convertView.findViewById(R.id.tv_submit);
			item_submitTime = (TextView) convertView.findViewById(R.id.tv_submitTime);
		}

	}

	class CommAdapter extends RecyclerView.Adapter<BViewHolder> implements LoveLearnSyncImg {

		@Override
		public int getItemCount() {
			return mData.size();
		}

		@Override
		public void onBindViewHolder(BViewHolder holder, int position) {
			final StudentInfo e = mData.get(position);
			holder.item_name.setText(e.nickname);
			// A count of zero or below is shown as "0".
			if(e.LearnUnit>0){
				holder.item_master.setText(e.LearnUnit+"");
			}else{
				holder.item_master.setText("0");
			}
			if(e.LearnKnowledge>0){
				holder.item_know.setText(e.LearnKnowledge+"");
			}else{
				holder.item_know.setText("0");
			}
			if(e.LearnWord>0){
				holder.item_word.setText(e.LearnWord+"");
			}else{
				holder.item_word.setText("0");
			}
			if(e.SubmitNum>0){
				holder.item_submit.setVisibility(View.VISIBLE);
				holder.item_submit.setText(e.SubmitNum+"");
			}else{
				holder.item_submit.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(e.SubmitTime)){
				holder.item_submitTime.setVisibility(View.VISIBLE);
				holder.item_submitTime.setText(e.SubmitTime);
			}else{
				// INVISIBLE rather than GONE keeps the row layout the same whether or not a time
				// is present.
				holder.item_submitTime.setVisibility(View.INVISIBLE);
			}
			imageLoader.displayImage(e.picture, holder.item_img, avatorOptions);
			holder.root_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The unit and dialog ids are copied onto the student when the row is tapped,
					// not when it is bound, so a unit chosen later still applies.
					e.unitId =unitGid;
					e.dialogId=unitDialogGid;
					UIHelper.showStudentTaskActivity(ClassItemActivity.this,e);
				}
			});
		}

		@Override
		public BViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			BViewHolder mHolder = new BViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_class_item,
					viewGroup, false));
			return mHolder;
		}
	}
}
