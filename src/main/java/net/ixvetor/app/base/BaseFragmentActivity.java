package net.ixvetor.app.base;

import android.support.v4.app.FragmentActivity;

/**
 * Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
