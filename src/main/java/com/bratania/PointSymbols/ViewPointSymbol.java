package com.bratania.PointSymbols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.stxbasenative.swig.Rect2DFieldsNative;

/**
 * Shows a point symbol: its extent scaled and rotated about its reference point, which is drawn
 * as a cross at the centre of the view. Nothing is drawn without a symbol.
 */
public class ViewPointSymbol extends View {

	protected PointSymbol mSymbol = null;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewPointSymbol(Context context) {
		this(context, null);
	}

	public ViewPointSymbol(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLACK);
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
		if (mSymbol == null) return;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// one symbol unit is a quarter of the smaller side of the view
		float unit = Math.min(getWidth(), getHeight()) / 4f;
		float arm = unit / 8f;
		mPaint.setStrokeWidth(0f);
		canvas.drawLine(cx - arm, cy, cx + arm, cy, mPaint);
		canvas.drawLine(cx, cy - arm, cx, cy + arm, mPaint);
		if (mSymbol.getKind() == PointSymbol.PointSymbolKind.eEndPoint) return;
		Rect2DFieldsNative r = mSymbol.getExtent();
		ReferencePoint ref = mSymbol.getRefPointAsReference(true);
		float s = (float) (mSymbol.getScale(true) * unit);
		canvas.save();
		canvas.translate(cx, cy);
		// symbol angles run counter-clockwise, the canvas y axis points down
		canvas.rotate((float) -mSymbol.getAngle(true));
		canvas.scale(s, -s);
		mPaint.setStrokeWidth(1f / s);
		canvas.drawRect((float) (r.getXMin() - ref.getX()), (float) (r.getYMin() - ref.getY()),
				(float) (r.getXMax() - ref.getX()), (float) (r.getYMax() - ref.getY()), mPaint);
		canvas.restore();
	}
}
