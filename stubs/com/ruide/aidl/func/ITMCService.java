// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the angle and measurement calls.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;
import com.ruide.aidl.para.TMC;

/** Angles, distance measurement, angle and compensator switches. Angles in radians. */
public interface ITMCService {
	Response<TMC.Angle> getAngle1(TMC.InclinePrg prg);

	Response<TMC.HVAngle> getAngle5(TMC.InclinePrg prg);

	Response<Boolean> getAngSwitch();

	Response<Void> setAngSwitch(boolean on);

	Response<Boolean> getInclineSwitch();

	Response<Void> setInclineSwitch(boolean on);

	/** The last distance measured, with the angles now. */
	Response<TMC.SimpleMea> getSimpleMea(int base);

	/** prg: 0 stop, 1 distance, 2 tracking, 3 clear, 4 stop and clear. */
	Response<TMC.SimpleMea> doMeasure(int prg);

	Response<Void> setHz(double hz);

	Response<Integer> getEdmMode();

	Response<Void> setEdmMode(int targetType, int measureMode);
}
