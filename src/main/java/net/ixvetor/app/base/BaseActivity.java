package net.ixvetor.app.base;

import android.app.Activity;

/**
 * 不含Fragment的Activity基类
 */
public class BaseActivity extends Activity {
}
