// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware): the parameter types of its motor (MOT) calls.
package com.ruide.aidl.para;

/**
 * Parameter types of the motor calls.
 */
public final class MOT {
	private MOT() {
	}

	/** What the motor controller is started for. */
	public enum Mode {
		MOT_POSIT,
		MOT_OCONST,
		MOT_MANUPOS,
		MOT_LOCK
	}

	/** How the motors stop: at once or by slowing down. */
	public enum StopMode {
		MOT_NORMAL,
		MOT_SHUTDOWN
	}
}
