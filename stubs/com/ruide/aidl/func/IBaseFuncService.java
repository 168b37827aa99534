// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the base functions.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;

/** Base functions: target type, prediction, zero prism constant. */
public interface IBaseFuncService {
	Response<Integer> getTargetType();

	Response<Void> setTargetType(int type);

	Response<Boolean> getPrediction();

	Response<Void> setPrediction(boolean on);

	Response<Void> setZeroPrism();
}
