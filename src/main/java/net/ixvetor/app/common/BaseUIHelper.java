/*
 * Static UI helpers: a short toast, and an edit text that keeps focus but does not open the system
 * keyboard.
 */
package net.ixvetor.app.common;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 界面帮助类
 */
public class BaseUIHelper {

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 输入框获得焦点时不弹出系统键盘（由界面内的键盘输入）
	 */
	public static void setNoSystemInputOnEditText(EditText editText) {
		// setShowSoftInputOnFocus exists only from API 21, so older systems clear the input type
		// instead, which also keeps the keyboard shut.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			editText.setShowSoftInputOnFocus(false);
		} else {
			editText.setInputType(InputType.TYPE_NULL);
		}
	}
}
