package com.bratania.cubeminicad;

import android.graphics.Canvas;

import com.bratania.CAD.DrawPanelViewCAD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The snap points found near the pointer, nearest first. */
public final class SensiblePointsList implements Iterable<NewPointSource> {

	private final List<NewPointSource> mPoints = new ArrayList<>();

	/** Adds the point in distance order. */
	public final synchronized void addPoint(final SensiblePoint point) {
		final NewPointSource p = (point instanceof NewPointSource) ? (NewPointSource) point : null;
		if (p == null) {
			return;
		}
		int i = 0;
		while ((i < mPoints.size()) && (mPoints.get(i).getDistance() <= p.getDistance())) {
			i++;
		}
		mPoints.add(i, p);
	}

	/** Takes the other list's points instead of its own. */
	public final synchronized void replaceAll(final SensiblePointsList other) {
		mPoints.clear();
		synchronized (other) {
			mPoints.addAll(other.mPoints);
		}
	}

	public final synchronized int size() {
		return mPoints.size();
	}

	public final synchronized NewPointSource get(final int index) {
		return mPoints.get(index);
	}

	public final synchronized void clear() {
		mPoints.clear();
	}

	@Override
	public final synchronized Iterator<NewPointSource> iterator() {
		return new ArrayList<>(mPoints).iterator();
	}

	/** Draws every point of the list on the CAD view, as the view draws its near point. */
	public final void draw(final Canvas canvas, final DrawPanelViewCAD view) {
		for (final NewPointSource p : this) {
			view.drawNearPoint(p, canvas);
		}
	}
}
