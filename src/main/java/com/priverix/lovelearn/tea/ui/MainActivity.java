/*
 * Hosts the teacher app's three tab screens (courses, classes, mine) in one container and switches
 * between them by hiding and showing fragments. On creation it also starts requests that load the
 * grade/unit list and the dubbing roles into the static AppContext store, and it runs an
 * app-update check. EventBus events drive later reloads: a login reloads grades, and
 * AppActionEvent types trigger push registration, a user refresh or a unit reload. Tab clicks
 * re-run some of these requests, and the push lifecycle follows onResume and onPause.
 */
package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.DubUser;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.receiver.SetPushAliasAndTagsHandler;
import com.priverix.lovelearn.tea.ui.fragment.MineFragment;
import com.priverix.lovelearn.tea.ui.student.ClassFragment;
import com.priverix.lovelearn.tea.ui.teacher.CourseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseShareFragmentActivity;
import net.ixvetor.app.bean.LoginActionEvent;
import net.ixvetor.app.common.DoubleClickExitHelper;
import net.ixvetor.app.common.UpdateManager;

public class MainActivity extends BaseShareFragmentActivity implements
		View.OnClickListener
{
	/**
	 * Tab views in the same order as fragments, so mTabs[i] selects fragments.get(i).
	 */
	private View[] mTabs;
	/**
	 * Index of the fragment now shown; setFragmentPage reads it as the fragment to hide, so it
	 * must change only after the switch.
	 */
	private int mCurTabIndex;
	private DoubleClickExitHelper mDoubleClickExitHelper;

	/**
	 * Filled once in onCreate with exactly three fragments in tab order: course, class, mine.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Sticky registration delivers the latest sticky event of each handled type at once; it is
		// paired with unregister in onDestroy.
		EventBus.getDefault().registerSticky(this);
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);

		this.mTabs = new View[3];
		this.mTabs[0] = findViewById(R.id.tab_learn);
		// The first tab starts selected to match mCurTabIndex = 0 and the first fragment being
		// shown.
		this.mTabs[0].setSelected(true);
		this.mTabs[1] = findViewById(R.id.tab_student);
		this.mTabs[2] = findViewById(R.id.tab_mine);

		for (int i = 0; i < this.mTabs.length; i++)
		{
			this.mTabs[i].setOnClickListener(this);
		}

		mCurTabIndex = 0;
		if (savedInstanceState == null)
		{
			fragments.add(new CourseFragment());
			fragments.add(new ClassFragment());
			fragments.add(new MineFragment());
			// All three fragments are added in one transaction and only the first stays visible,
			// so later switches only hide and show.
			this.getSupportFragmentManager().beginTransaction()
					.add(R.id.main, fragments.get(0))
					.add(R.id.main, fragments.get(1))
					.add(R.id.main, fragments.get(2)).hide(fragments.get(1))
					.hide(fragments.get(2)).show(fragments.get(0)).commit();
		} else
		{
			// A recreated screen keeps the three fragments the system restored, in the same
			// order; they come back shown, so the other two are hidden again.
			fragments.addAll(getSupportFragmentManager().getFragments().subList(0, 3));
			this.getSupportFragmentManager().beginTransaction().hide(fragments.get(1))
					.hide(fragments.get(2)).show(fragments.get(0)).commit();
		}

		UpdateManager.getUpdateManager().checkAppUpdate(MainActivity.this,
				"tapi.ashx?apiname=APPStart&usergid=", false);

		// Both requests run asynchronously and store their results in AppContext rather than in
		// this activity.
		initGradeHomeData();
		initData();
	}

	private void initGradeHomeData()
	{
		AppContext.getInstance().UnitGet(
				new OperationResponseHandler(MainActivity.this, true)
				{

					@Override
					public void onSuccess(int code, String result)
							throws Exception
					{
						// Only the first grade and its first unit are announced as selected; a
						// first grade without units is stored but announces nothing.
						JSONObject jre = JSON.parseObject(result);
						// AppContext is updated only when the list is non-empty, so an empty
						// response keeps the previously stored grade list.
						final ArrayList<GradeHome> list = new ArrayList<GradeHome>();
						list.addAll(JSON.parseArray(jre.getString("list"),
								GradeHome.class));
						if (list.size()>0)
						{
							AppContext.setGradeHomeList(list);
							GradeHome gh= AppContext.getGradeHomeList().get(0);
							if (gh.Unit.size()>0)
							{
								GradeHomeUnit ghu = gh.Unit.get(0);
								EventBus.getDefault().post(
										new AppActionEvent(AppActionEvent.EventType.SelectUnit,gh,ghu
												));
							}
						}
					}

				});

	}

	private void initData()
	{
		AppContext.getInstance().DialogRoleGet(
				new OperationResponseHandler(this, true)

				{

					@Override
					public void onSuccess(int code, String result)
							throws Exception
					{
						JSONObject json = JSONObject.parseObject(result);
						String pictureurl = json.getString("pictureurl");
						List<DubUser> list = JSONObject.parseArray(
								json.getString("list"), DubUser.class);
						for (int i = 0; i < list.size(); i++)
						{
							DubUser e = list.get(i);
							// Role picture paths are relative, so the response's base pictureurl
							// is prefixed; for example base "img/" and picture "a.png" give
							// "img/a.png".
							e.picture = pictureurl + e.picture;
						}
						AppContext.setDubRolesMap(list);
					}

				});
	}

	@Override
	public void onClick(View view)
	{
		// Starts at 0, so a view that matches no tab falls back to the first tab; if several ids
		// matched, the last one would win.
		int index = 0;
		for (int i = 0; i < mTabs.length; i++)
		{
			if (view.getId() == mTabs[i].getId())
				index = i;
		}
		if ((index < 0) || (index > (mTabs.length - 1)))
			return;
		// The switch happens before mCurTabIndex is updated, because setFragmentPage hides the
		// fragment at the old index.
		setFragmentPage(index);
		mCurTabIndex = index;

		if (mCurTabIndex == 0)
		{
			// Returning to the course tab reloads grades and so reposts the SelectUnit event for
			// the first grade's first unit.
			initGradeHomeData();
		}
		if (mCurTabIndex == 2)
		{
			// Opening the mine tab refreshes the teacher's data, which ends by posting
			// RefreshMineView.
			MineFragment f = (MineFragment) fragments.get(mCurTabIndex);
			if (f instanceof MineFragment)
				refreshUserInfo();
		}
	}

	/**
	 * One transaction hides the current fragment and shows the target, adding it first if needed;
	 * for example, from index 0 to 2 the course fragment is hidden, the mine fragment shown,
	 * tab_learn deselected and tab_mine selected. Choosing the current tab hides and then shows
	 * the same fragment, so it stays visible.
	 */
	private void setFragmentPage(int ind)
	{
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		trx.hide(fragments.get(mCurTabIndex));
		if (!fragments.get(ind).isAdded())
		{
			trx.add(R.id.main, fragments.get(ind));
		}
		trx.show(fragments.get(ind)).commit();

		if (mCurTabIndex >= 0)
		{
			mTabs[mCurTabIndex].setSelected(false);
		}
		mTabs[ind].setSelected(true);

	}

	public void onEventMainThread(LoginActionEvent item)
	{
		Log.e("TAG", "Main onEventMainThread(LoginActionEvent item)");
		initGradeHomeData();
	}

	public void onEventMainThread(AppActionEvent e)
	{
		Log.e("TAG", "Main onEventMainThread(AppActionEvent e)");
		// Only three event types are acted on; the SelectUnit events this class posts fall to
		// default and are ignored here.
		switch (e.eventType)
		{
			case Jpush_RegistrationID:
				UpdateRegistrationId();
				break;
			case RefreshUser:

				refreshUserInfo();
				break;
			case RefreshUnitStatus:
				initGradeHomeData();
				break;

			default:
				break;
		}
	}

	private void refreshUserInfo()
	{
		AppContext.getInstance().TeacherGet(
				new OperationResponseHandler(this, true, false)
				{

					@Override
					public void onSuccess(int code, String result)
							throws Exception
					{
						// The raw response is handed to setUser, and the RefreshMineView event
						// then lets listening views redraw from the updated user.
						AppContext.getInstance().setUser(
								result);
						EventBus.getDefault().post(
								new AppActionEvent(
										AppActionEvent.EventType.RefreshMineView));
					}

				});
	}

	/********************** Push **********************/

	private void UpdateRegistrationId()
	{
		try
		{
			String regId = JPushInterface.getRegistrationID(this);
			// With no registration id yet, nothing is sent to the server.
			if (!TextUtils.isEmpty(regId))
			{
				AppContext.getInstance().PushAdd(regId, new OperationResponseHandler(this, false, false)
				{

					@Override
					public void onSuccess(int code, String result)
							throws Exception
					{
						// The alias is set only when a gid is present; the alias value is the
						// server's response text.
						if (!TextUtils.isEmpty(AppContext.getInstance()
								.getGid()))
						{
							new SetPushAliasAndTagsHandler(MainActivity.this).setAlias(result);
						}
					
					}

				});
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// JPush resume and pause are paired with the activity lifecycle; exceptions are
			// swallowed so push errors cannot stop the lifecycle call.
			JPushInterface.onResume(this);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		try
		{
			JPushInterface.onPause(this);
		}
		catch (Exception e)
		{
		}
	}

	/********************** Back **********************/

	@Override
	public void onBackPressed()
	{
		// Back presses go to the helper, which decides when the app exits.
		mDoubleClickExitHelper.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
