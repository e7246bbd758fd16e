/*
 * Draws the image as a circle inside a white ring. onDraw clips the normal image drawing to the
 * circle and then strokes the ring on top.
 */
package net.ixvetor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带白色边框的圆形图片
 */
public class RoundBoderImageView extends ImageView {

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();

	public RoundBoderImageView(Context context) {
		this(context, null);
	}

	public RoundBoderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		// The stroke is 2 dp in pixels, e.g. 4 px at density 2.
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// Restoring the canvas before drawing the ring keeps the ring outside the clip.
		canvas.restore();
		// Half the stroke is taken off so the ring stays inside the view. For 100x80 with a 4 px
		// stroke, radius 40 puts the ring's centre at 38, spanning 36 to 40.
		canvas.drawCircle(cx, cy, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
	}
}
