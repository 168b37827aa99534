// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): its common functions.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;
import com.ruide.aidl.para.TMC;

/** Common functions: start of the total-station firmware, the compensator reading. */
public interface IComService {
	void initFirmwareTps();

	Response<TMC.Incline> getIncline();
}
