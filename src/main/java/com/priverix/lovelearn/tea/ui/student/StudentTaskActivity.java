/*
 * Shows one student's profile and two panes, dialogue and words, and lets the teacher record a
 * voice reply to the student's latest unreviewed submission in the visible pane. onCreate builds
 * the header from the StudentInfo extra and picks a starting unit from the app-wide grade list. It
 * adds both panes and then asks the server for the student's units to decide whether the red point
 * shows. Picking another unit arrives as an EventBus event, which marks the unit viewed on the
 * server, repeats that query and reloads both panes. Playback uses the inherited mCurItemId and
 * isAllplay together with playAllWord, mWordData and mAllList to decide whether a finished clip
 * moves to the next item or stops.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.AppActionEvent.EventType;
import com.priverix.lovelearn.tea.bean.DubLevelSrt;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.bean.HomePart;
import com.priverix.lovelearn.tea.bean.StudentInfo;
import com.priverix.lovelearn.tea.bean.StudentWord;
import com.priverix.lovelearn.tea.bean.TeacherReply;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.ui.teacher.UnitSelectFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.common.FileUtils;

/**
 * Both panes receive this activity as their listener when they are created, so their play requests
 * come back through the OnPlay, OnPlayWord and getCurPlayDubItem methods below.
 */
public class StudentTaskActivity extends BaseMediaActivity implements
		OnClickListener, OnClickPlayListener,LoveLearnSyncImg {

	/**
	 * Index 0 holds the dialogue pane and index 1 the word pane; pubTweet and the unit event cast
	 * by these positions.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** 当前显示的fragment下标 */
	private int mCurTabIndex;
	/**
	 * Each tab view sits at the same index as the pane it shows.
	 */
	private View[] mTabs;

	private TextView item_name, item_info, item_level, tv_point;
	private ImageView item_icon;
	private Button btn_right2;

	private ReplyTeaMsgFooter reply_foot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tea_task);
		// Registration is undone in onDestroy; until then onEventMainThread receives unit
		// selections.
		EventBus.getDefault().register(this);
		((TextView) findViewById(R.id.head_title))
				.setText(R.string.str_student_des);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		// This must run before StudentOpen, because it sets mStudentInfo and tv_point, and the
		// query reads both.
		initView(savedInstanceState);

		StudentOpen();
	}

	private StudentInfo mStudentInfo;
	@SuppressLint("NewApi")
	protected void initView(Bundle savedInstanceState) {
		btn_right2 = (Button) findViewById(R.id.btn_right2);
		btn_right2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
				R.drawable.ic_unit_ms, 0);
		btn_right2.setVisibility(View.VISIBLE);
		btn_right2.setOnClickListener(this);
		tv_point = (TextView) findViewById(R.id.tv_point);
		// The caller must pass this extra, because the header lines below read its fields with no
		// null check.
		mStudentInfo = (StudentInfo) getIntent().getSerializableExtra(
				"StudentInfo");

		item_icon = (ImageView) findViewById(R.id.item_icon);
		item_name = (TextView) findViewById(R.id.item_name);
		item_info = (TextView) findViewById(R.id.item_info);
		item_level = (TextView) findViewById(R.id.item_level);

		findViewById(R.id.iv_reply).setOnClickListener(this);

		reply_foot = (ReplyTeaMsgFooter) findViewById(R.id.reply_foot);
		reply_foot.setVisibility(View.GONE);

		item_name.setText(mStudentInfo.nickname);
		item_level.setText("余额："+mStudentInfo.rmb);
		if (!TextUtils.isEmpty(mStudentInfo.nianji))
			item_info.setText(String.format("%s %s", mStudentInfo.nianji,
					mStudentInfo.banji));
		imageLoader.displayImage(mStudentInfo.picture, item_icon, avatorOptions);
		mTabs = new View[2];
		mTabs[0] = findViewById(R.id.tab_dialogue);
		mTabs[1] = findViewById(R.id.tab_word);
		mTabs[0].setSelected(true);
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setOnClickListener(this);
		}

		// The starting unit is the first unit of the first grade in the shared list. Its ids are
		// written into mStudentInfo before the panes are created with it. If the list is empty or
		// the unit has no dialogue part, the ids stay as passed in.
		if (AppContext.getGradeHomeList().size() > 0) {
			GradeHome gh = AppContext.getGradeHomeList().get(0);
			if (gh.Unit.size() > 0) {
				GradeHomeUnit mUnit = gh.Unit.get(0);
				btn_right2.setText(mUnit.name);
				HomePart dialog = mUnit.getDialog();
				if (dialog != null) {
					mStudentInfo.unitId = mUnit.gid;
					mStudentInfo.dialogId = dialog.gid;
				}
			}
		}

		mCurTabIndex = 0;
		if (savedInstanceState == null) {
			fragments.add(StudentDialogFragment.newInstance(mStudentInfo, this));
			fragments.add(StudentWordFragment.newInstance(mStudentInfo, this));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main, fragments.get(0))
					.add(R.id.main, fragments.get(1)).hide(fragments.get(1))
					.show(fragments.get(0)).commit();
		} else {
			// A recreated screen keeps the two tabs the system restored, in the same order; they
			// come back shown, so the word tab is hidden again.
			fragments.addAll(getSupportFragmentManager().getFragments().subList(0, 2));
			getSupportFragmentManager().beginTransaction().hide(fragments.get(1))
					.show(fragments.get(0)).commit();
		}

		// Submit sends the current recording, and tapping the record view plays it back through
		// the footer.
		reply_foot.iv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pubTweet();
			}
		});
		reply_foot.record.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reply_foot.playPlay();
			}
		});
		
		
	}

	// 查询任务
	private void StudentOpen() {
		// The parsed result replaces list, which the unit picker later receives.
		AppContext.getInstance().UnitGet(mStudentInfo.usergid,
				new OperationResponseHandler(this, true) {
					@Override
					public void onSuccess(int code, String result)
							throws Exception {
						super.onSuccess(code, result);
						JSONObject jre = JSON.parseObject(result);
						list.clear();
						list.addAll(JSON.parseArray(jre.getString("list"),
								GradeHome.class));

						// The point is hidden before each unit is checked, and the scan returns at
						// the first unit whose StuAdd is above zero. With StuAdd values 0, 0, 2 it
						// ends visible on the third unit. An empty result leaves the point as it
						// was.
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								mGrade = list.get(i);
								for (int j = 0; j < list.get(i).Unit.size(); j++) {
									mUnit = mGrade.Unit.get(j);

									tv_point.setVisibility(View.GONE);
									if (mUnit.StuAdd > 0) {
										tv_point.setVisibility(View.VISIBLE);
										return;
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Holds the grades from the latest StudentOpen reply; it starts empty until that reply
	 * arrives.
	 */
	private ArrayList<GradeHome> list = new ArrayList<GradeHome>();

	/**
	 * The reply targets the mReply of the pane that is showing. A reply is sent only when the
	 * recording file exists. On success the file is deleted, the record view is reset and the
	 * footer closes, so the next reply needs a new recording.
	 */
	protected void pubTweet() {
		TeacherReply mReply = null;
		switch (mCurTabIndex) {
		case 0:
			StudentDialogFragment df = (StudentDialogFragment) fragments.get(0);
			mReply = df.mReply; // 查询到的未评论的一条数据
			if (mReply == null) {
				Toast.makeText(this, "学生没提交对话无法评论", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			break;
		case 1:
			StudentWordFragment wf = (StudentWordFragment) fragments.get(1);
			mReply = wf.mReply;
			if (mReply == null) {
				Toast.makeText(this, "学生没提交单词无法评论", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			break;
		}
		if (mReply != null) {
			if(FileUtils.checkFilePathExists(reply_foot.getRecordPath())){
				// The recording length goes to the server as a string.
				AppContext.getInstance().TeacherToChat(mReply.gid,
						reply_foot.getTimeLen() + "", reply_foot.getRecordPath(),
						new OperationResponseHandler(StudentTaskActivity.this, true) {
							@Override
							public void onSuccess(int code, String result)
									throws Exception {
								
								EventBus.getDefault().post(new AppActionEvent(EventType.RefreshUser));
								
								
								Toast.makeText(StudentTaskActivity.this, "回复成功",
										Toast.LENGTH_SHORT).show();
								FileUtils.deleteBlankPath(reply_foot.getRecordPath());
								reply_foot.record.showAsAbortRecorded();
								reply_foot.setVisibility(View.GONE);
								
							}
						});
			}else{
				Toast.makeText(this, "请录音", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * True while the words play one after another.
	 */
	boolean  playAllWord =false;
	@Override
	public void onPlayCompletion() {
		if(playAllWord){
			mCurItemId++;
			if(mCurItemId<mWordData.size()){
				mCurItemId = mCurItemId%mWordData.size();
				mWordData.get(mCurItemId).isPlay = true;
				initPlayer(mWordData.get(mCurItemId).path);
				Fragment f = fragments.get(mCurTabIndex);
				if (f instanceof StudentWordFragment) {
					((StudentWordFragment) f).onRefreshAdapter(mCurItemId);
				}
			}else{
				pausePlayer();
				Fragment f = fragments.get(mCurTabIndex);
				if (f instanceof StudentWordFragment) {
					((StudentWordFragment) f).onRefreshAdapter(-1);
				}
			}
		}else{

			// In single-word mode, the finished word's indicator is hidden and its flag is
			// cleared.
			if (v_play != null)
				v_play.setVisibility(View.GONE);
			if(mWord!=null)
				mWord.isPlay = false;
		}
	}

	View v_play;
	StudentWord mWord ;
	@Override
	public void OnPlay(StudentWord mWord, View view) {
		// A running play-all ends here with its marks cleared, so the call below does not advance
		// it to the next word.
		if (playAllWord) {
			playAllWord = false;
			((StudentWordFragment) fragments.get(1)).onRefreshAdapter(-1);
		}
		// With play-all already off, this call only hides the previous word's indicator and clears
		// its flag before the new word takes over v_play and mWord.
		onPlayCompletion();
		v_play = view;
		this.mWord = mWord;
		v_play.setVisibility(View.VISIBLE);
		mWord.isPlay = true;
		// Both flags are off, so the end of this clip takes the single-word branch.
		isAllplay = false;
		playAllWord = false;
		initPlayer(mWord.path);
	}

	protected List<StudentWord>mWordData =  new ArrayList<StudentWord>();
	
	@Override
	public void OnPlayWord(ArrayList<StudentWord> mList) {
		isAllplay = false;
		playAllWord = true;
		mWordData.clear();
		mWordData.addAll(mList);
		if(mWordData.size()>0){
			mCurItemId = 0;
			Fragment f = fragments.get(mCurTabIndex);
			if (f instanceof StudentWordFragment) {
				((StudentWordFragment) f).onRefreshAdapter(mCurItemId);
			}
			initPlayer(mWordData.get(mCurItemId).path);
		}
	}

	ArrayList<DubLevelSrt> mAllList = new ArrayList<DubLevelSrt>();

	@Override
	public void OnPlay(ArrayList<DubLevelSrt> mList) {
		
		Fragment f = fragments.get(mCurTabIndex);
		if (f instanceof StudentDialogFragment) {
			((StudentDialogFragment) f).onRefreshAdapter("");
		}

		mAllList.clear();
		mAllList.addAll(mList);
		isAllplay = true;
		if(mAllList.size()>0){
			mCurItemId =0;
			initPlayer(mAllList.get(0).path);
		}
	}

	@Override
	public DubLevelSrt getCurPlayDubItem(int position) {
		if (position < mAllList.size()) {
			mCurItemId = position % mAllList.size();
			final DubLevelSrt srt = mAllList.get(mCurItemId);
			srt.isSeleted = true;
			Log.e("resTra", "mCurItemId = "+mCurItemId +"  path = "+srt.path);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Fragment f = fragments.get(mCurTabIndex);
					if (f instanceof StudentDialogFragment) {
						((StudentDialogFragment) f).onRefreshAdapter(srt.drgid);
					}
				}
			});
			return srt;
		} else {
			pausePlayer();
			pausePlayerView();
		}
		return null;
	}

	private void pausePlayerView() {
		Fragment f = fragments.get(mCurTabIndex);
		if (f instanceof StudentDialogFragment) {
			((StudentDialogFragment) f).onRefreshAdapter("");
		}
	}

	/**
	 * This reads mCurTabIndex as the pane to hide, so the caller updates the index only after this
	 * call.
	 */
	private void setFragmentPage(int ind) {
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		trx.hide(fragments.get(mCurTabIndex));
		if (!fragments.get(ind).isAdded()) {
			trx.add(R.id.main, fragments.get(ind));
		}
		trx.show(fragments.get(ind)).commit();

		if (mCurTabIndex >= 0) {
			mTabs[mCurTabIndex].setSelected(false);
		}
		mTabs[ind].setSelected(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_dialogue:
		case R.id.tab_word:
			// The index comes from matching the clicked id against the tab views and stays 0 if
			// none matches.
			int index = 0;
			for (int i = 0; i < mTabs.length; i++) {
				if (view.getId() == mTabs[i].getId())
					index = i;
			}
			// Tapping the tab that is already showing does nothing.
			if (index < 0 || index > mTabs.length - 1 || mCurTabIndex == index)
				return;
			setFragmentPage(index);
			mCurTabIndex = index;
			break;
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.iv_reply:
			reply_foot.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_right2:
			// The picker gets the grades from the latest StudentOpen and the current unit name
			// from the button label.
			UnitSelectFragment usf = UnitSelectFragment.newInstance(list, mStudentInfo.usergid, btn_right2.getText().toString());
			usf.show(getSupportFragmentManager(), "UnitSelectFragment");
			break;
		}
	}
	//查看任务
	private void JobView(String stuGid,String unitGid) {
		// After the server records the view, StudentOpen runs again so the red point reflects the
		// change.
		AppContext.getInstance().JobView(stuGid,unitGid,
				new OperationResponseHandler(this, true) {
					@Override
					public void onSuccess(int code, String result)
							throws Exception {
						super.onSuccess(code, result);
						StudentOpen();
					}
				});
	}

	/**
	 * These hold the last grade and unit that StudentOpen's scan checked.
	 */
	public GradeHome mGrade;
	public GradeHomeUnit mUnit;
	
	public void onEventMainThread(AppActionEvent item) {

		switch (item.eventType) {
		case SelectUnit:
			GradeHome home =(GradeHome) item.values[0];
			// This local hides the field of the same name, which is left unchanged here.
			GradeHomeUnit mUnit = (GradeHomeUnit) item.values[1];
			//查看任务
			JobView(mStudentInfo.usergid,mUnit.gid);
			btn_right2.setText(mUnit.name);
			
			// Both panes reload only when the chosen unit has a dialogue part; otherwise the label
			// changes but the panes keep the old unit.
			HomePart dialog = mUnit.getDialog();
			if (dialog != null) {
				((StudentDialogFragment) fragments.get(0)).initData(mUnit.gid,dialog.gid);
				((StudentWordFragment) fragments.get(1)).initData(mUnit.gid);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Unregistering here stops events from reaching the activity once it is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
