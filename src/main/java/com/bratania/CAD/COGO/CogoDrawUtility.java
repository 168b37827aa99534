package com.bratania.CAD.COGO;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.Segment;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubeminicad.ArcEntity;
import com.bratania.cubeminicad.CircleEntity;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.VertexCursor;

import geometry.ArcData;

/**
 * Draws COGO previews and highlights in map coordinates on one frame's canvas with the caller's
 * paint. Outlines are collected in a path and stroked by flush().
 */
public final class CogoDrawUtility {

	private final Canvas mCanvas;
	private final MapScreenConvert mConvert;
	private final Paint mPaint;
	private final Path mPath = new Path();
	private final PointF mPixel = new PointF();

	public CogoDrawUtility(final Canvas canvas, final MapScreenConvert convert, final Paint paint) {
		mCanvas = canvas;
		mConvert = convert;
		mPaint = paint;
	}

	/** The point in pixels, in the one scratch PointF (valid until the next call). */
	private PointF toPixel(final Point3D p) {
		mConvert.realToPixel(mPixel, p);
		return mPixel;
	}

	/** A small circle (radius in pixels) around the point, drawn at once. */
	public final void drawPointMark(final Point3D point, final float radiusPx) {
		mConvert.realToPixel(mPixel, point);
		mCanvas.drawCircle(mPixel.x, mPixel.y, radiusPx, mPaint);
	}

	/** The segment, drawn at once. */
	public final void drawSegment(final Segment segment) {
		final PointF a = toPixel(segment.getStart());
		final float ax = a.x;
		final float ay = a.y;
		final PointF b = toPixel(segment.getEnd());
		mCanvas.drawLine(ax, ay, b.x, b.y, mPaint);
	}

	/** Adds the outline of a CAD entity to the path (circles, arcs and vertex lines). */
	public final void drawEntity(final EntityItem item) {
		if (item instanceof CircleEntity) {
			final CircleEntity circle = (CircleEntity) item;
			final Point3D c = circle.getCenter();
			if (c != null) {
				final PointF pc = toPixel(c);
				final float r = (float) (circle.getRadius() * mConvert.GetRealToPixelScaleFactor_PixelMeter());
				mPath.addCircle(pc.x, pc.y, r, Path.Direction.CW);
			}
			return;
		}
		if (item instanceof ArcEntity) {
			final ArcData d = ((ArcEntity) item).getArcData();
			if (d != null) {
				final int steps = 32;
				double sweep = d.inverted ? d.sAngleRad - d.eAngleRad : d.eAngleRad - d.sAngleRad;
				while (sweep < 0.0) {
					sweep += 2.0 * Math.PI;
				}
				final double dir = d.inverted ? -1.0 : 1.0;
				for (int i = 0; i <= steps; i++) {
					final double a = d.sAngleRad + dir * sweep * i / steps;
					final PointF p = toPixel(new Point3D(d.center.getX() + d.radius * Math.cos(a),
							d.center.getY() + d.radius * Math.sin(a), d.center.getZ()));
					if (i == 0) {
						mPath.moveTo(p.x, p.y);
					} else {
						mPath.lineTo(p.x, p.y);
					}
				}
			}
			return;
		}
		if (item instanceof com.bratania.cubeminicad.CadEntity) {
			final com.bratania.cubeminicad.CadEntity entity = (com.bratania.cubeminicad.CadEntity) item;
			final VertexCursor cur = new VertexCursor(entity, true);
			boolean started = false;
			while (cur.hasNext()) {
				final EntityVertex v = cur.next();
				final PointF p = toPixel(v.mCoords);
				if (!started) {
					started = true;
					mPath.moveTo(p.x, p.y);
				} else {
					mPath.lineTo(p.x, p.y);
				}
			}
			if (started && entity.isClosed()) {
				mPath.close();
			}
		}
	}

	/** Strokes and clears the collected outlines. */
	public final void flush() {
		final Paint.Style style = mPaint.getStyle();
		mPaint.setStyle(Paint.Style.STROKE);
		mCanvas.drawPath(mPath, mPaint);
		mPaint.setStyle(style);
		mPath.reset();
	}
}
