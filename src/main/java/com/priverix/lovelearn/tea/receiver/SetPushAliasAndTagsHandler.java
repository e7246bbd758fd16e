/*
 * Routes alias requests through this Handler's message queue to JPush. Whenever the callback
 * reports a non-zero code, it posts the same alias again a minute later, and keeps doing so until
 * a call returns 0.
 */
package com.priverix.lovelearn.tea.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sets the push alias of this device; a failed attempt is tried again a minute later.
 */
public class SetPushAliasAndTagsHandler extends Handler {

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * sendMessageDelayed takes milliseconds: 60 * 1000 = 60 000, one minute.
	 */
	private static final long RETRY_DELAY = 60 * 1000;

	private Context context;

	public SetPushAliasAndTagsHandler(Context context) {
		// The application context is kept so that a pending retry does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public void setAlias(String alias) {
		sendMessage(obtainMessage(MSG_SET_ALIAS, alias));
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_SET_ALIAS) {
			JPushInterface.setAliasAndTags(context, (String) msg.obj, null, aliasCallback);
		}
	}

	private final TagAliasCallback aliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			if (code != 0) {
				sendMessageDelayed(obtainMessage(MSG_SET_ALIAS, alias), RETRY_DELAY);
			}
		}
	};
}
