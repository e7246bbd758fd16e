/*
 * Shows two values from the cached login user and reloads them when a RefreshAccountInfo event
 * arrives on EventBus. Tapping the cash row opens the order screen if someone is logged in, or
 * starts login otherwise. The activity is registered with the bus between onCreate and onDestroy.
 */
package com.priverix.lovelearn.tea.ui.bank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.bean.LLUser;

@SuppressLint("InflateParams")
public class MineAccountActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView tv_balance, tv_encome;
	private RelativeLayout rl_mine_cash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_account);
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.head_title)).setText("我的经验值");
		findViewById(R.id.action_bar_back).setOnClickListener(this);

		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_encome = (TextView) findViewById(R.id.tv_encome);

		rl_mine_cash = (RelativeLayout) findViewById(R.id.rl_mine_cash);
		rl_mine_cash.setOnClickListener(this);
		initData();
	}

	private void initData() {
		LLUser u = AppContext.getInstance().getLoginUser();
		// With no login user, both views keep their layout defaults.
		if (null != u) {
			tv_balance.setText(u.nowvalue + "");
			tv_encome.setText(u.rmb + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.rl_mine_cash:
			// Login is checked at tap time, so a login made after the screen opened is taken into
			// account.
			if (AppContext.getInstance().getLoginUser() != null) {
				UIHelper.showMineOrderActivity(this);
			} else {
				UIHelper.showLoginForResult(this);
			}
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(AppActionEvent evt) {
		// Only RefreshAccountInfo reloads the values. Other types fall to default, including the
		// RefreshUser event that DrawMoneyActivity posts.
		switch (evt.eventType) {
		case RefreshAccountInfo:
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
