package com.bratania.setting.coordsystem.sql;

import com.bratania.cube.RefSystem;

/**
 * A coordinate system record built from, or turned into, a reference system of the converter.
 */
public class CoordSystemItem extends CoordSystemRecord {

	/** Screen data that travels with the item at run time only; never saved. */
	public transient Object runtimeOnlyTag = null;

	public CoordSystemItem() {
	}

	public CoordSystemItem(RefSystem refSys) {
		fromRefSystem(refSys);
	}

	/** Loads every field from refSys. */
	public final void fromRefSystem(RefSystem refSys) {
		copyFrom(new CoordinateSystemState(refSys.toCoordinateSystem()));
	}

	/** A new reference system with the values of this item. */
	public final RefSystem toRefSystem() {
		CoordinateSystemState state = new CoordinateSystemState();
		state.copyFrom(this);
		return new RefSystem(state.toCoordinateSystem());
	}
}
