package com.bratania.PointSymbols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a point symbol in a list row: a marker turned by the symbol's angle, or nothing when
 * there is no valid symbol.
 */
public class ViewPointSymbol extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PointSymbol mSymbol;

	public ViewPointSymbol(Context context) {
		this(context, null);
	}

	public ViewPointSymbol(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(2f);
	}

	public void setSymbol(PointSymbol symbol) {
		mSymbol = symbol;
		invalidate();
	}

	public PointSymbol getSymbol() {
		return mSymbol;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSymbol == null || !mSymbol.isValid(true))
			return;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy) * 0.8f;
		canvas.save();
		canvas.rotate((float) mSymbol.getAngle(true), cx, cy);
		canvas.drawCircle(cx, cy, r, mPaint);
		canvas.drawLine(cx - r, cy, cx + r, cy, mPaint);
		canvas.drawLine(cx, cy - r, cx, cy + r, mPaint);
		canvas.restore();
	}
}
