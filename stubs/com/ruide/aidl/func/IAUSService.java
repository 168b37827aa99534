// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the user's ATR and lock switches.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;

/** The user's automatic target recognition and lock switches. */
public interface IAUSService {
	Response<Boolean> getUserAtrState();

	Response<Void> setUserAtrState(boolean on);

	Response<Boolean> getUserLockState();

	Response<Void> setUserLockState(boolean on);
}
