package com.bratania.cubeminicad;

/**
 * Object snap kinds. Each kind but eNone owns one bit of a snap mask; eNone's mask is 0. The order
 * is fixed: the CAD screen's snap labels follow the ordinals.
 */
public enum SnapType {
	eNone,
	ePoint,
	eEndPoint,
	eMidPoint,
	eNearest,
	eIntersection,
	eCircleCenter,
	eTangent,
	ePerpendicular,
	eProjection,
	eIntersProjected,
	eNearLine,
	eDeleteVertex,
	eMoveVertex,
	eVertex,
	eNearestOnPCloud,
	eSurfaceIntersection,
	eContourline;

	public final int getMask() {
		return (this == eNone) ? 0 : (1 << (ordinal() - 1));
	}

	/** True when this kind's bit is set in the mask (never for eNone). */
	public final boolean isEnabledIn(final int mask) {
		return (mask & getMask()) != 0;
	}

	public final boolean isSetIn(final int mask) {
		return isEnabledIn(mask);
	}

	/** True when at least one of the given kinds is enabled in the mask. */
	public static boolean isAnySnapActive(final int mask, final SnapType... types) {
		for (final SnapType type : types) {
			if (type.isEnabledIn(mask)) {
				return true;
			}
		}
		return false;
	}
}
