/*
 * Builds a four-row pad of buttons in init and turns each click into an edit of the EditText bound
 * through setInputEditText: a digit button's text is appended, and the delete button removes the
 * last character.
 */
package com.plugin.setpassword.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * On-screen number pad (1-9, 0 and 删除) that types into the field given to setInputEditText.
 */
public class MyKeyboardWindow extends LinearLayout implements View.OnClickListener {

	private static final String DELETE = "删除";
	private static final String[][] KEYS = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { "", "0", DELETE } };

	private EditText inputEditText;

	public MyKeyboardWindow(Context context) {
		super(context);
		init(context);
	}

	public MyKeyboardWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Each KEYS row becomes a horizontal LinearLayout stacked inside this vertical one, so the
		// 4×3 array maps straight onto the grid.
		for (String[] row : KEYS) {
			LinearLayout line = new LinearLayout(context);
			for (String key : row) {
				Button button = new Button(context);
				button.setText(key);
				// The empty key only keeps the pad's grid.
				button.setEnabled(key.length() > 0);
				button.setOnClickListener(this);
				// Width 0 with weight 1 splits each row into three equal columns whatever the
				// label.
				line.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setInputEditText(EditText inputEditText) {
		this.inputEditText = inputEditText;
	}

	@Override
	public void onClick(View v) {
		// Clicks before an EditText is bound do nothing.
		if (inputEditText == null) {
			return;
		}
		// The key is read back from the button's label, so labels and DELETE must match exactly.
		String key = ((Button) v).getText().toString();
		int length = inputEditText.getText().length();
		if (DELETE.equals(key)) {
			// On an empty field delete does nothing instead of asking for the range (-1, 0).
			if (length > 0) {
				inputEditText.getText().delete(length - 1, length);
			}
		} else {
			// The field's own length filter stops digits past its length.
			inputEditText.getText().append(key);
		}
	}
}
