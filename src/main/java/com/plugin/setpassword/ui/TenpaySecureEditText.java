/*
 * Limits input to the password length and calls the listener's onDone whenever the text length
 * reaches that length; setIsPasswordFormat switches between masked and plain digits.
 */
package com.plugin.setpassword.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Digit field for a payment password: the digits can be masked, and the listener is told once the
 * field holds its full length (the XML maxLength, 4 by default).
 */
public class TenpaySecureEditText extends EditText {

	private int passwdLength = 4;
	private OnPasswdInputListener onPasswdInputListener;

	public TenpaySecureEditText(Context context) {
		super(context);
		init(null);
	}

	public TenpaySecureEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TenpaySecureEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			// Reads android:maxLength as an int from the XML attributes and keeps 4 when it is
			// absent.
			passwdLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", passwdLength);
		}
		// setFilters replaces any filters already set, so this LengthFilter is the only one.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwdLength) });
		// The watcher is added after the super constructor has applied any XML text, so that text
		// does not call onDone.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The check runs on every change, so deleting a digit and typing it again calls
				// onDone again, and a listener set later misses earlier completions.
				if (s.length() == passwdLength && onPasswdInputListener != null) {
					onPasswdInputListener.onDone();
				}
			}
		});
	}

	public void setIsPasswordFormat(boolean isPasswordFormat) {
		// A null transformation shows the digits as typed.
		setTransformationMethod(isPasswordFormat ? PasswordTransformationMethod.getInstance() : null);
	}

	public void setOnPasswdInputListener(OnPasswdInputListener onPasswdInputListener) {
		this.onPasswdInputListener = onPasswdInputListener;
	}
}
