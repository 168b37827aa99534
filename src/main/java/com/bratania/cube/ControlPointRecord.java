/*
 * Control point record over the native control coordinate data. It holds the known grid values (x,
 * y, h and name), the source geodetic values (B, L, H and name), the plane and height use flags,
 * the two residuals and a fitted height. Every accessor forwards to ControlCoordinateLibraryData.
 * ControlPointManager fills these records from files or jobs and passes them to addControlPoint.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.ControlCoordinateLibraryData;

public final class ControlPointRecord extends ControlCoordinateLibraryData {

	/**
	 * Returns the record to a blank state: empty names, all coordinates, residuals and the fitted
	 * height at 0.0, and both use flags true, the same flags a job import sets.
	 */
	public final void resetAll() {
		super.setStrKnownName("");
		super.setDKnowny(0.0); super.setDKnownx(0.0); super.setDKnownh(0.0);
		super.setStrSourceName(""); super.setDSourceB(0.0); super.setDSourceL(0.0); super.setDSourceH(0.0);
		super.setBUsePlane(true); super.setBUseHeight(true);
		super.setDResidualPlane(0.0); super.setDResidualHeight(0.0);
		super.setDHeightByFitting(0.0);
	}	

	/**
	 * Plain pass-through accessors; the getters and setters below add no checks, conversions or
	 * unit changes.
	 */
	public final boolean getBUseHeight() { return super.getBUseHeight(); }

	public final boolean getBUsePlane() { return super.getBUsePlane(); }

	public final double getDHeightByFitting() { return super.getDHeightByFitting(); }

	public final double getDKnownh() { return super.getDKnownh(); }

	public final double getDKnownx() { return super.getDKnownx(); }

	public final double getDKnowny() { return super.getDKnowny(); }

	public final double getDResidualHeight() { return super.getDResidualHeight(); }

	public final double getDResidualPlane() { return super.getDResidualPlane(); }

	public final double getDSourceB() { return super.getDSourceB(); }

	public final double getDSourceH() { return super.getDSourceH(); }

	public final double getDSourceL() { return super.getDSourceL(); }

	public final String getStrKnownName() { return super.getStrKnownName(); }

	public final String getStrSourceName() { return super.getStrSourceName(); }

	public final void setBUseHeight(boolean value) { super.setBUseHeight(value); }

	public final void setBUsePlane(boolean value) { super.setBUsePlane(value); }

	public final void setDHeightByFitting(double value) { super.setDHeightByFitting(value); }

	public final void setDKnownh(double value) { super.setDKnownh(value); }

	/**
	 * When records come from a job import, known x holds the grid north (Y) value and known y
	 * holds the grid east (X) value.
	 */
	public final void setDKnownx(double value) { super.setDKnownx(value); }

	public final void setDKnowny(double value) { super.setDKnowny(value); }

	public final void setDResidualHeight(double value) { super.setDResidualHeight(value); }

	public final void setDResidualPlane(double value) { super.setDResidualPlane(value); }

	public final void setDSourceB(double value) { super.setDSourceB(value); }

	public final void setDSourceH(double value) { super.setDSourceH(value); }

	public final void setDSourceL(double value) { super.setDSourceL(value); }

	public final void setStrKnownName(String value) { super.setStrKnownName(value); }

	public final void setStrSourceName(String value) { super.setStrSourceName(value); }

}
