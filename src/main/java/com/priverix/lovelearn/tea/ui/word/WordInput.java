/*
 * A plain TextView subclass with only the constructor that layout inflation uses.
 */
package com.priverix.lovelearn.tea.ui.word;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WordInput extends TextView{
	
	public WordInput(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
