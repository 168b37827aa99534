// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware): the parameter types of its angle and measurement (TMC) calls.
package com.ruide.aidl.para;

/**
 * Parameter types of the angle and measurement calls. Angles are radians, distances metres.
 */
public final class TMC {
	private TMC() {
	}

	/** How the compensator's inclination enters the angles. */
	public enum InclinePrg {
		TMC_MEA_INC,
		TMC_AUTO_INC,
		TMC_PLANE_INC
	}

	/** Horizontal and vertical angle. */
	public static class Angle {
		public double dHz;
		public double dV;
	}

	/** Horizontal and vertical angle, as the fast angle call gives them. */
	public static class HVAngle {
		public double dha;
		public double dv;
	}

	/** Angles and slope distance of the last measurement. */
	public static class SimpleMea {
		public double dHz;
		public double dV;
		public double dSlopeDistance;
	}

	/** Compensator state: on, and two-axis. */
	public static class Incline {
		public boolean on;
		public boolean twoAxis;
	}
}
