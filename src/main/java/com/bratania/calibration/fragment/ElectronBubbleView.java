package com.bratania.calibration.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The electronic bubble: a target of rings (one a degree, out to the outer ring's range) with the
 * bubble drawn where the pole leans, at the tilt's distance from the centre in the azimuth's
 * direction (north up).
 */
public class ElectronBubbleView extends View {

	/** Tilt of the outer ring, in degrees. */
	private static final double RANGE_DEG = 5.0;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double mTiltDeg = Double.NaN;
	private double mAzimuthDeg = Double.NaN;

	public ElectronBubbleView(Context context) {
		this(context, null);
	}

	public ElectronBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setColor(Color.GRAY);
		mBubblePaint.setColor(Color.GREEN);
	}

	/** Moves the bubble; NaN values hide it. */
	public void setTiltAndAzimuth(double tiltDeg, double azimuthDeg) {
		mTiltDeg = tiltDeg;
		mAzimuthDeg = azimuthDeg;
		invalidate();
	}

	public double getTiltDeg() {
		return mTiltDeg;
	}

	public double getAzimuthDeg() {
		return mAzimuthDeg;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.9f;
		for (int i = 1; i <= RANGE_DEG; i++)
			canvas.drawCircle(cx, cy, (float) (radius * i / RANGE_DEG), mRingPaint);
		if (Double.isNaN(mTiltDeg))
			return;
		double r = radius * Math.min(Math.abs(mTiltDeg), RANGE_DEG) / RANGE_DEG;
		double az = Double.isNaN(mAzimuthDeg) ? 0.0 : Math.toRadians(mAzimuthDeg);
		canvas.drawCircle((float) (cx + r * Math.sin(az)), (float) (cy - r * Math.cos(az)), radius / 10f, mBubblePaint);
	}
}
