package com.bratania.project.cubesp.sfs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;

import java.util.ArrayList;

/**
 * The map of the screw screen. While points are moved it marks the reference point of the move
 * (a cross) and the points taken off the move (rings), over the points and highlights of the map.
 */
public class CubeSP_SFS_DrawPanelView extends DrawPanelViewCAD {

	/** The reference point of the move, null until one is chosen. */
	public Point3D mReferMovePts = null;

	private final ArrayList<Point3D> mMovePoints = new ArrayList<>();
	private ScrewWizard.Step mCurrentPage = ScrewWizard.Step.FR_SCREW;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CubeSP_SFS_DrawPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3f);
	}

	/** The step of the screw screen; back at screwing no point is marked any more. */
	public final void setCurrentPage(ScrewWizard.Step step) {
		mCurrentPage = step;
		if (step == ScrewWizard.Step.FR_SCREW) {
			mMovePoints.clear();
			mReferMovePts = null;
		}
		invalidate();
	}

	/** Marks a point taken off the move. */
	public final void setMovePoint(Point3D point) {
		mMovePoints.add(new Point3D(point));
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		MapScreenConvert smc = mManager == null ? null : mManager.mActiveSMC;
		if (smc == null || mCurrentPage == ScrewWizard.Step.FR_SCREW)
			return;
		PointF px = new PointF();
		float r = 12f * getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.GRAY);
		for (Point3D p : mMovePoints) {
			smc.realToPixel(p, px);
			canvas.drawCircle(px.x, px.y, r, mPaint);
		}
		if (mReferMovePts != null) {
			smc.realToPixel(mReferMovePts, px);
			mPaint.setColor(Color.RED);
			canvas.drawLine(px.x - r, px.y, px.x + r, px.y, mPaint);
			canvas.drawLine(px.x, px.y - r, px.x, px.y + r, mPaint);
		}
	}
}
