// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the automation calls.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;
import com.ruide.aidl.para.TMC;

/** Automation: turning to angles, face change, prism search, fine adjust, lock-in. */
public interface IAUTService {
	Response<TMC.Angle> makePositioning(double hz, double v);

	Response<TMC.Angle> changeFace();

	Response<TMC.Angle> fineAdjust(double hzWindow, double vWindow);

	Response<TMC.Angle> search(double hzWindow, double vWindow);

	Response<Void> lockIn();

	Response<Void> setSearchAccuracy(double accuracy);

	Response<Void> psSetRange(boolean apply, double minHz, double maxHz, double minV, double maxV);

	Response<TMC.Angle> psSearchNext(boolean firstReset, boolean stopMotor);

	Response<TMC.Angle> psSearchWindow();
}
