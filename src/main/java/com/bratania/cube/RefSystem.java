package com.bratania.cube;

/**
 * A reference system held as a coordinate system of the converter.
 */
public class RefSystem implements com.bratania.setting.coordsystem.sql.RefSystem {

	private final CoordinateSystemParameterEx mCoordSystem;

	/** An empty reference system. */
	public RefSystem() {
		this(new CoordinateSystemParameterEx());
	}

	public RefSystem(CoordinateSystemParameterEx coordSystem) {
		mCoordSystem = coordSystem;
	}

	@Override
	public CoordinateSystemParameterEx toCoordinateSystem() {
		return mCoordSystem;
	}

	/** Takes over all values of other. */
	public void copyFrom(RefSystem other) {
		if (other != null && other != this)
			mCoordSystem.copyFrom(other.toCoordinateSystem());
	}

	public String getName() {
		return mCoordSystem.getStrName();
	}

	/** The projection parameters. */
	public CoordinateSystemProjectParameterEx getProjection() {
		return mCoordSystem.getProjectParEx();
	}
}
