package com.bratania.stxrefsys.refframe;

/**
 * Constants of reference frame transformations.
 */
public final class RefFrameConstants {
	/** Sign convention of the rotations: coordinate frame (TDCFR) or position vector (TDPVT). */
	public enum RotationConvention {
		TDCFR,
		TDPVT
	}

	private RefFrameConstants() {
	}
}
