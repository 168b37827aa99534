// Stands in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar chart drawn as plain bars on a canvas: each entry of each series is a bar at its x, as
 * high as its value on the left axis (0 to its maximum, or to the highest value), with the x-axis
 * labels of the axis formatter below the bars and the left axis' label of the maximum at the top.
 */
public class BarChart extends View {
	private final Description mDescription = new Description();
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private BarData mData;
	private boolean mDrawBarShadow, mDrawGridBackground = true, mDrawValueAboveBar = true;
	private boolean mPinchZoom, mAutoScaleMinMax;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Description getDescription() {
		return mDescription;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}

	/**
	 * Only stored in this stub and never read by onDraw; in MPAndroidChart this makes a pinch zoom
	 * both axes together.
	 */
	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	public void setAutoScaleMinMaxEnabled(boolean enabled) {
		mAutoScaleMinMax = enabled;
	}

	public void setData(BarData data) {
		mData = data;
		invalidate();
	}

	public BarData getBarData() {
		return mData;
	}

	/** The data changed: redraw. */
	public void notifyDataSetChanged() {
		// Only redraws here; MPAndroidChart also recomputes the axis ranges and offsets from the
		// data first.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		BarData data = mData;
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (data == null || w <= 0 || h <= 0)
			return;
		float labelHeight = 24f;
		float xMin = Float.isNaN(mXAxis.getMin()) ? 0f : mXAxis.getMin();
		float xMax = mXAxis.getMax();
		float yMax = mAxisLeft.getMax();
		float highest = 0f;
		for (BarDataSet set : data.getDataSets())
			for (BarEntry e : set.getEntries()) {
				highest = Math.max(highest, e.getY());
				if (Float.isNaN(mXAxis.getMax()))
					xMax = Float.isNaN(xMax) ? e.getX() + 1 : Math.max(xMax, e.getX() + 1);
			}
		if (Float.isNaN(yMax) || yMax <= 0)
			yMax = highest > 0 ? highest : 1f;
		if (Float.isNaN(xMax) || xMax <= xMin)
			return;
		float left = getPaddingLeft(), top = getPaddingTop() + labelHeight, bottom = getPaddingTop() + h - labelHeight;
		float sx = w / (xMax - xMin);
		float sy = (bottom - top) / yMax;
		mPaint.setStyle(Paint.Style.FILL);
		for (BarDataSet set : data.getDataSets()) {
			mPaint.setColor(set.getColor());
			for (BarEntry e : set.getEntries()) {
				float cx = left + (e.getX() - xMin) * sx;
				float half = data.getBarWidth() * sx / 2f;
				canvas.drawRect(cx - half, bottom - Math.min(e.getY(), yMax) * sy, cx + half, bottom, mPaint);
			}
		}
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(labelHeight * 0.7f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		float groupWidth = data.getDataSets().isEmpty() ? 1f : (xMax - xMin) / Math.max(1, data.getDataSets().get(0).getEntries().size());
		int groups = data.getDataSets().isEmpty() ? 0 : data.getDataSets().get(0).getEntries().size();
		// One label per entry of the first series, centred in equal slices of the x range and
		// given index i as its value; unlike MPAndroidChart, no description, legend, grid or value
		// texts are drawn.
		for (int i = 0; i < groups; i++)
			canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(i, mXAxis), left + (i + 0.5f) * groupWidth * sx, bottom + labelHeight * 0.8f, mPaint);
		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(mAxisLeft.getValueFormatter().getAxisLabel(yMax, mAxisLeft), left, top - labelHeight * 0.2f, mPaint);
	}
}
