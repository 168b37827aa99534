package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityVertex;

/**
 * A COGO command that transforms the entities the user selects: after the selection (OK) it asks
 * for its reference points and, if it needs one, a typed value (an angle in degrees or a scale
 * factor), then moves every vertex of the selected entities with transform() and saves them.
 */
public abstract class CogoEntitiesTransform extends CogoEntitiesEdit {

	/** activity: the CAD screen running the command (the view's host). */
	protected CogoEntitiesTransform(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	/** How many reference points the command takes. */
	@Override
	protected abstract int pointCount();

	/** The prompt for the reference point with this index. */
	@Override
	protected abstract String getPrompt(int index);

	/** The new position of p (the reference points and the value are known). */
	protected abstract Point3D transform(Point3D p);

	/** The entity to transform for a selected one: the entity itself (a copy for copying). */
	protected CadEntity target(final CadEntity selected) {
		return selected;
	}

	/** The selection ends only with OK on the prompt. */
	@Override
	protected boolean completesSelection(final CogoAction action) {
		return false;
	}

	@Override
	protected String getValuePrompt() {
		return (valueKind() == ValueKind.Distance) ? "Enter the length" : super.getValuePrompt();
	}

	@Override
	protected String apply() {
		int moved = 0;
		for (final CadEntity selected : mEntities) {
			final CadEntity entity = target(selected);
			if (entity == null)
				continue;
			boolean changed = false;
			for (final EntityVertex vertex : entity.getVertices(true)) {
				final Point3D p = transform(vertex.getCoords(true));
				if (p != null && vertex.setCoords(p)) {
					vertex.commit(false);
					changed = true;
				}
			}
			if (changed) {
				entity.commit();
				moved++;
			}
		}
		return moved + " entities changed";
	}
}
