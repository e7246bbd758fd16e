/*
 * Splits its height into equal slots, one for each entry of the array given to setAlphas, draws
 * each entry in its slot and maps a touch's y to a slot index. choose holds the slot under the
 * finger. It colours that entry and stops the listener from being called again while the finger
 * stays in one slot. Up or cancel clears it.
 */
package com.talritix.plugin.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical strip of index entries ("定位", "全部", then the letters); touching or sliding over an
 * entry gives its index, lifting the finger gives a release.
 */
public class QuickAlphabeticBar extends View {

    /**
     * Starts empty, so onDraw and onTouchEvent work before setAlphas is called.
     */
    private String[] alphas = new String[0];
    private OnTouchingLetterChangedListener listener;
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAlphas(String[] alphas) {
        this.alphas = alphas;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphas.length == 0) {
            return;
        }
        // Example: a bar 560 px high with 28 entries gives 20 px slots.
        float singleHeight = (float) getHeight() / alphas.length;
        // Two-character entries ("定位", "全部") must fit the strip's width.
        paint.setTextSize(Math.min(singleHeight * 0.7f, getWidth() / 2.2f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < alphas.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.DKGRAY);
            // The baseline sits three quarters down the slot: slot 2 of 20 px draws at y = 55.
            canvas.drawText(alphas[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 100 on a 600 px bar with 28 entries gives 100/600*28 = 4.67, truncated to
        // 4. A y a little above the top truncates to 0. A y at or below the bottom gives an index
        // past the end, which the check below drops.
        int index = (int) (event.getY() / getHeight() * alphas.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a new entry inside the strip scrolls the list.
                if (index != choose && index >= 0 && index < alphas.length) {
                    choose = index;
                    if (listener != null) {
                        listener.scrollToSection(index);
                    }
                    invalidate();
                }
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next touch on the same entry scroll again.
                choose = -1;
                if (listener != null) {
                    listener.onTouchingLetterReleased();
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
