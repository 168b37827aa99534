// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the instrument's own data.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;

/** The instrument's own data: name, serial number, battery. */
public interface ICSVService {
	Response<String> getInstrumentName();

	Response<Long> getInstrumentNo();

	/** Battery level in percent. */
	Response<Integer> getBatteryLevel();
}
