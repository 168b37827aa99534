/*
 * Takes one open polyline and the typed value as the strip's full width, then offsets the vertex
 * list by plus and minus half of it. The first offset is joined with the reversed second into one
 * closed outline, which goes on the middle line's layer with its style; the middle line itself is
 * kept.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a strip (a closed polyline) of the typed width around a middle line: its sides are the
 * offsets at half the width on either side.
 */
public class CogoBuildFromMiddleLine extends CogoEntitiesEdit {

	public CogoBuildFromMiddleLine(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean singleEntity() {
		return true;
	}

	@Override
	public boolean acceptsEntity(final EntityItem entity) {
		return entity instanceof CadEntity && !((CadEntity) entity).isClosed();
	}

	@Override
	protected String getSelectPrompt() {
		return "Select the middle line";
	}

	@Override
	protected boolean needsDistance() {
		return true;
	}

	@Override
	protected String apply() {
		final CadEntity entity = mEntities.get(0);
		final List<Point3D> middle = coords(entity);
		// The sign of the typed value is dropped, so a width of -4 builds the same strip as 4,
		// with half = 2.
		final double half = Math.abs(mValue) / 2.0;
		if (middle.size() < 2 || half <= 0)
			return "The strip cannot be built";
		final List<Point3D> outline = new ArrayList<>(offset(middle, false, half));
		final List<Point3D> left = offset(middle, false, -half);
		// Reversed so the outline runs out along one side and back along the other, ending near
		// the start of the first side rather than crossing over.
		Collections.reverse(left);
		outline.addAll(left);
		final CadEntity result = newPolyline(entity.getDocument(), outline, true, entity.getLayerId());
		if (result == null)
			return "The strip cannot be built";
		copyStyle(entity, result);
		return "Strip built";
	}
}
