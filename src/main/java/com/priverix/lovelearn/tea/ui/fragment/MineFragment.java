/*
 * Shows the "Mine" tab, which is either the logged-in user's profile header with experience
 * progress and an upgrade prompt, or a login button when no user is stored. onCreateView inflates
 * the layout, and initFreamView binds the views and then calls setUserView. setUserView rereads
 * the login user from AppContext on every call, so it runs again whenever a LoginActionEvent or a
 * RefreshMineView event arrives. The fragment stays registered with EventBus from onCreate until
 * onDestroy. onClick sends most entries to the login screen first when nobody is logged in.
 */
package com.priverix.lovelearn.tea.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseUmengFragment;
import net.ixvetor.app.bean.LLUser;
import net.ixvetor.app.bean.LoginActionEvent;

/**
 * Inflating with a null parent in onCreateView would otherwise raise this lint warning.
 */
@SuppressLint("InflateParams")
public class MineFragment extends BaseUmengFragment implements LoveLearnSyncImg,View.OnClickListener {

	private View root_mine_header;
	private ImageView iv_avator;
	private TextView tv_nickname;
	private View btn_login;
	private View ll_user_info;
	private TextView tv_info;
	private TextView tv_signature;
	private ProgressBar pb_experience;
	private TextView tv_level;
	private TextView tv_num;
	private TextView tv_upgrade;
	private TextView tv_upgrade_no;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate, not onCreateView, keeps event delivery alive for the fragment's
		// whole lifetime, matched by the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's XML layout params are not resolved against the container.
		View view = inflater.inflate(R.layout.fragment_mine, null);
		initFreamView(view);
		return view;
	}
	
	private void initFreamView(View view) {
		root_mine_header = view.findViewById(R.id.root_mine_header);
		ViewGroup.LayoutParams para;
		para = root_mine_header.getLayoutParams();
		// Keeps the header at a 254:347 height-to-width ratio of the screen, using integer
		// division; a 1080 px wide screen gives 1080*254/347 = 790 px. The params object is edited
		// in place before the first layout pass.
		para.height = AppContext.getInstance().getScreenWidth()*254/347;

		iv_avator = (ImageView) view.findViewById(R.id.iv_avator);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		btn_login = view.findViewById(R.id.btn_login);
		ll_user_info = view.findViewById(R.id.ll_user_info);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		tv_signature = (TextView) view.findViewById(R.id.tv_signature);
		pb_experience = (ProgressBar) view.findViewById(R.id.pb_experience);
		tv_level = (TextView) view.findViewById(R.id.tv_level);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_upgrade = (TextView) view.findViewById(R.id.tv_upgrade);
		tv_upgrade_no = (TextView) view.findViewById(R.id.tv_upgrade_no);
		
		// Every clickable view shares this fragment as its listener, and onClick tells them apart
		// by view id.
		tv_upgrade.setOnClickListener(this);
		
		iv_avator.setOnClickListener(this);
		root_mine_header.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		
		view.findViewById(R.id.iv_msg).setOnClickListener(this);
		view.findViewById(R.id.rl_mine_feeback).setOnClickListener(this);
		view.findViewById(R.id.rl_mine_setting).setOnClickListener(this);
		view.findViewById(R.id.ll_mine_coupon).setOnClickListener(this);
		view.findViewById(R.id.rl_app_evaluate).setOnClickListener(this);
		view.findViewById(R.id.iv_edit).setOnClickListener(this);
		view.findViewById(R.id.rl_mine_account).setOnClickListener(this);
		
		setUserView();
	}
	
	private int percent;
	private int NowValue;
	private int Level;
	private int upnum;
	private void setUserView() {
		// Hiding the three views first lets each branch below show only what it needs, so repeated
		// calls from events leave no stale state.
		btn_login.setVisibility(View.GONE);
		tv_nickname.setVisibility(View.GONE);
		ll_user_info.setVisibility(View.GONE);
		
		LLUser mLLUser = AppContext.getInstance().getLoginUser();
		if(mLLUser!=null) {
			tv_nickname.setVisibility(View.VISIBLE);
			ll_user_info.setVisibility(View.VISIBLE);
			tv_nickname.setText(mLLUser.name);
			tv_info.setText(String.format(" %s   %s", mLLUser.address, mLLUser.unit_name));
			if(TextUtils.isEmpty(mLLUser.signature)) {
				tv_signature.setText("");
			} else {
				tv_signature.setText("个性签名："+mLLUser.signature);
			}
			pb_experience.setMax(100);
			// percent is treated as a fraction and scaled onto the 0–100 bar; the cast truncates,
			// so 0.376 becomes 37.
			pb_experience.setProgress((int) (mLLUser.percent*100));
			tv_level.setText("LV."+mLLUser.level);
			// Level 0 is measured against the level0 threshold and every other level against
			// level1. For example, nowvalue 120 with level1 100 shows "120/100" and the upgrade
			// button.
			if(mLLUser.level==0) {
				tv_num.setText(mLLUser.nowvalue+"/"+mLLUser.level0);
				if(mLLUser.nowvalue>=mLLUser.level0) {
					tv_upgrade.setVisibility(View.VISIBLE);
					tv_upgrade_no.setVisibility(View.GONE);
				} else {
					tv_upgrade.setVisibility(View.GONE);
					tv_upgrade_no.setVisibility(View.VISIBLE);
				}
			} else {
				tv_num.setText(mLLUser.nowvalue+"/"+mLLUser.level1);
				if(mLLUser.nowvalue>=mLLUser.level1) {
					tv_upgrade.setVisibility(View.VISIBLE);
					tv_upgrade_no.setVisibility(View.GONE);
				} else {
					tv_upgrade.setVisibility(View.GONE);
					tv_upgrade_no.setVisibility(View.VISIBLE);
				}
			}
			// imageLoader and avatorOptions are inherited fields, since this class does not
			// declare them.
			imageLoader.displayImage(mLLUser.picture, iv_avator, avatorOptions);
		}else{
			// Logged-out state: default header background and avatar, plus the login button.
			root_mine_header.setBackgroundResource(R.drawable.bg_my_01);
			iv_avator.setImageResource(R.drawable.ic_default_avatar);
			btn_login.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public String getPagename() {
		return "MineFragment";
	}
	
	/**
	 * EventBus calls onEventMainThread subscribers on the main thread, so the views can be updated
	 * directly.
	 */
	public void onEventMainThread(LoginActionEvent item) {
		Log.e("TAG", "Mine onEventMainThread(LoginActionEvent item)");
		setUserView();
	}
	
	public void onEventMainThread(AppActionEvent e) {
		Log.e("TAG", "Mine onEventMainThread(AppActionEvent e)");
		// Only RefreshMineView triggers a redraw; all other event types, including the RefreshUser
		// that upGrade posts, are ignored here.
		switch (e.eventType) {
		case RefreshMineView:
			setUserView();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Logged-in users open their profile. Everyone else gets the login screen started for
			// a result, so the result returns to this fragment.
			if(AppContext.getInstance().getLoginUser()!=null) {
				UIHelper.showUserInfo(MineFragment.this);
			} else {
				UIHelper.showLoginForResult(MineFragment.this);
			}
			break;
		case R.id.iv_avator:
		case R.id.iv_edit:
			if(AppContext.getInstance().getLoginUser()!=null) {
				UIHelper.showUserInfo(MineFragment.this);
			} else {
				UIHelper.showLoginForResult(MineFragment.this);
			}
			break;
		case R.id.rl_mine_feeback:
			if(AppContext.getInstance().getLoginUser()!=null) {
				UIHelper.showFeedbackActivity(getActivity());
			} else {
				UIHelper.showLoginForResult(MineFragment.this);
			}
			break;
		case R.id.ll_mine_coupon:
			if(AppContext.getInstance().getLoginUser()!=null) {
				UIHelper.showMineCouponActivity(getActivity());
			} else {
				UIHelper.showLoginForResult(MineFragment.this);
			}
			break;
		// Settings opens for a result whatever the login state.
		case R.id.rl_mine_setting:
			UIHelper.showSetForResult(MineFragment.this);
			break;
		case R.id.rl_app_evaluate:
			// The store link is built from the running package name, so it points at whatever
			// package this build is installed as.
			Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // NEW_TASK lets the store open outside this app's back stack; with no market app
            // installed startActivity throws, and the tap does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
              break;
		case R.id.rl_mine_account:
			if(AppContext.getInstance().getLoginUser()!=null) {
				UIHelper.showMineAccount(getActivity());
			} else {
				UIHelper.showLoginForResult(MineFragment.this);
			}
			break;
		case R.id.tv_upgrade:
			upGrade();
			break;
		// Messages open without any login check.
		case R.id.iv_msg:
			UIHelper.showMineMessageActivity(getActivity());
			break;
		}
	}

	/**
	 * 升级
	 */
	private void upGrade() {
		// With no login user nothing happens; the upgrade button is only made visible in
		// setUserView's logged-in branch.
		LLUser mUser = AppContext.getInstance().getLoginUser();
		if(mUser!=null) {
			AppContext.getInstance().Upgrade(new OperationResponseHandler(getActivity(), true) {
				@Override
				public void onSuccess(int code, String result) throws Exception {
					// A successful upgrade posts RefreshUser rather than RefreshMineView, so this
					// fragment does not redraw in response to its own post.
					EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.RefreshUser));
				}
			});
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate, so no events reach the fragment
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
