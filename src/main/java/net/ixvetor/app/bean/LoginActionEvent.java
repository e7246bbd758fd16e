/*
 * Carries a single isLogin flag, fixed when the event is built.
 */
package net.ixvetor.app.bean;

/**
 * 登录状态变化事件（EventBus）
 */
public class LoginActionEvent {
	public boolean isLogin;

	public LoginActionEvent(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
