// Stand-in for the coordconvert JNI library: the handle-level entry points that callers use.
package com.pellatec.coordconvert;

/**
 * Handle-level access to the blocks of a parameter set.
 */
public final class coordconvertlibJNI {
	private coordconvertlibJNI() {
	}

	private static CoordinateSystem_Parameter set(long ptr, CoordinateSystem_Parameter self) {
		return self != null ? self : new CoordinateSystem_Parameter(ptr, false);
	}

	public static long CoordinateSystem_Parameter_GeoidPar_get(long ptr, CoordinateSystem_Parameter self) {
		return set(ptr, self).blockHandle("Geoid");
	}

	public static long CoordinateSystem_Parameter_ProjectPar_get(long ptr, CoordinateSystem_Parameter self) {
		return set(ptr, self).blockHandle("Project");
	}

	public static long CoordinateSystem_Parameter_EllipsoidPar_get(long ptr, CoordinateSystem_Parameter self) {
		return set(ptr, self).blockHandle("Ellipsoid");
	}

	/** Handle of the coordinate system that {@code calc} calculates. */
	public static long CCoordinateCalculate_GetCalculateCoordinateSystem(long ptr, CCoordinateCalculate calc) {
		return calc == null ? 0 : calc.systemHandle();
	}
}
