/*
 * Floats each text of a list across this layout from its right edge to past the left side of the
 * window, one new label every two seconds, for a marquee of comments. show() stores the list and a
 * session number and calls start(), which runs run() on a new thread. That thread posts one
 * message per index to messageHandler, and the handler builds and animates the label in showItem()
 * on the thread that created the view. The view's tag must hold a number as text: whenever it
 * differs from the session, the loop stops and the labels are cleared. When the last label
 * finishes and none remain, the whole list plays again.
 */
package com.priverix.lovelearn.tea.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class PopTxtContain extends RelativeLayout implements Runnable{

	public PopTxtContain(Context context) {
		super(context);
	}

	public PopTxtContain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopTxtContain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 利用Handler机制，将GUI的操作都放在GUI线程中执行
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int index = msg.arg1;
				// A changed tag means a newer show() call or another caller has claimed this view,
				// so this pass stops and clears instead of adding its label.
				if (Integer.valueOf(getTag().toString()) != session) {
					clearViews();
					return;
				}
				// Labels are tagged with their index, so an index already on screen is not added
				// twice.
				if (findViewWithTag(index) == null) {
					showItem(index);
				}
				break;
			case 1:
				clearViews();
				break;

			}
		}
	};
	private ArrayList<CharSequence> texts = null;
	/**
	 * -1 until show() is called, so the tag check in run() fails unless the tag is also "-1".
	 */
	private int session = -1;

	public final void start(){
		// Each call starts a separate thread, and the loop in onAnimationEnd calls this again for
		// each new round.
		new Thread(this).start();
	}

	public final void showItem(int index) {
		if (findViewWithTag(index) != null) {
			return;
		}
		try {
			CharSequence item = texts.get(index);
			if (item != null) {
				TextView textView = new TextView(getContext());
				// getRandom(6) is 1 to 6, so the size is 11 to 16; any text longer than 18
				// characters is fixed at 12 so long lines stay readable.
				int r = getRandom(6);
				float size = 10 + r;
				if (item.length() > 18) {
					size = 12f;
				}
				textView.setTextSize(size);
				textView.setText(item);
				textView.setSingleLine();
				String colorStr = getRandomColor();
				int color = Color.parseColor(colorStr);
				textView.setTextColor(color);
				// The start x is this view's width minus its left padding, which puts the label at
				// the right edge.
				int relativeToX = getRight() - getLeft() - getPaddingLeft();
				// Five rows 25 px apart, cycling by index: index 7 goes to row 2, 50 px from the
				// top.
				int relativeToY = index % 5 * 25;
				textView.setTag(index);
				//***这里可以根据自己的需要设置位置
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.topMargin = relativeToY;
				textView.setLayoutParams(layoutParams);
				Context context = getContext();
				float toXDelta = -getWindowWidth(getContext());
				TranslateAnimation translateAnimation = new TranslateAnimation(
						(float) relativeToX, toXDelta, 0, 0);
				// The duration grows with the distance, at 4000 ms per window width. With a view
				// and window both 1080 px wide, the distance is 2160, so 4000 * 2160 / 1080 = 8000
				// ms.
				translateAnimation
						.setDuration((long) (4000 * 1.0f
								* Math.abs(toXDelta - relativeToX) / PopTxtContain
									.getWindowWidth(context)));

				translateAnimation.setInterpolator(new TanInterpolator());
				// The label stays at its end position until the listener removes it.
				translateAnimation.setFillAfter(true);
				translateAnimation.setAnimationListener(new ItemAnimationListener(this, textView, index));
				textView.startAnimation(translateAnimation);
				addView(textView);
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Returns 0 for a count of 0. Otherwise the remainder is shifted up by one, so a count of 6
	 * gives 1 to 6 instead of 0 to 5.
	 */
	public static int getRandom(int count) {
		if (count == 0) {
			return 0;
		}
		return Math.abs(new Random().nextInt()) % count + 1;
	}

	public static String getRandomColor() {
		String[] colors = { "#00fcf3", "#ed0000", "#ff35ad", "#00c6ff",
				"#b3ff07", "#ff3d74", "#00ff12", "#ffffff" };

		// getRandom(8) gives 1 to 8, so subtracting 1 indexes all eight colors.
		return colors[getRandom(8) - 1];
	}

	public static float getWindowWidth(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return manager.getDefaultDisplay().getWidth();
	}

	// Interpolator  
	class TanInterpolator implements Interpolator {
		@Override
	    public final float getInterpolation(float t) {   
	        // Maps t in 0..1 to x in -1..1. tan(x·π/4) then runs from -1 to 1, and halving it and
	        // adding 0.5 gives 0 at t=0, 0.5 at t=0.5 and 1 at t=1. The slope is π/2 at both ends
	        // and π/4 in the middle, so labels move faster near the edges than across the centre.
	        float x = t * 2.0f - 1.0f;  
	        return (float) (Math.tan(x/4*Math.PI) / 2 + 0.5f);  
	    }
	}  
  
	// Listener  
	class ItemAnimationListener implements Animation.AnimationListener {
		PopTxtContain mTxtView;
		private TextView textView;
		private int index;

		ItemAnimationListener(PopTxtContain txtView, TextView textView, int index) {
			this.mTxtView = txtView;
			this.textView = textView;
			this.index = index;
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			// The finished label is always removed first, so the child count below counts only
			// labels still moving.
			textView.clearAnimation();
			mTxtView.removeView(textView);
			if (Integer.valueOf(mTxtView.getTag().toString()) != mTxtView.session) {
				mTxtView.messageHandler.sendEmptyMessage(1);
				return;
			}
			// A round restarts only after the last index has ended and every earlier label has
			// also left the view.
			if (mTxtView.texts != null && index == (mTxtView.texts.size() - 1)) {
				if (mTxtView.getChildCount() == 0) {
					mTxtView.clearViews();
					mTxtView.start();
				}
			}
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}
	}
	public final void show(ArrayList<CharSequence> source,int index) {
		// Old labels are removed before the new list and session take effect.
		clearViews();
		this.texts = source;
		this.session=index;
		this.start();
	}

	public final void clearViews() {
		View childAt;
		while (getChildCount() > 0) {
			childAt = getChildAt(0);
			// The animation is cleared before removal so no end callback keeps acting on a
			// detached label.
			childAt.clearAnimation();
			removeView(childAt);
		}
	}

	@Override
	public void run() {
		
		// A null or empty list posts a clear and starts no round.
		if(texts==null || texts.size()<=0)
		{
			messageHandler.sendEmptyMessage(1);
			return;
		}
		
		int size = texts.size();
		for (int i = 0; i < size; i++) {
			
			if(Integer.valueOf(getTag().toString()) != session){
				messageHandler.sendEmptyMessage(1);
				return;
			}
			
			Message msg = messageHandler.obtainMessage(0, i, 0);
			msg.sendToTarget();
			// This sleep spaces consecutive labels 2000 ms apart; the tag is checked again before
			// each one.
			SystemClock.sleep(2000);
		}
	}
}
