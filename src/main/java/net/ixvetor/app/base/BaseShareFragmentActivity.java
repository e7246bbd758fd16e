package net.ixvetor.app.base;

/**
 * 带分享功能的Activity基类
 */
public class BaseShareFragmentActivity extends BaseFragmentActivity {
}
