// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the distance meter's lights and settings.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;

/** The distance meter's laser pointer, plummet, lights and averaging. */
public interface IEDMService {
	Response<Void> setLaserPointer(boolean on);

	Response<Void> setLaserPlummet(int level);

	Response<Void> setEglIntensity(int level);

	Response<Void> setCrossLightIntensity(int level);

	Response<Void> setCrossLight(boolean on);

	Response<Integer> getMeasAvgCount();

	Response<Void> setMeasAvgCount(int count);
}
