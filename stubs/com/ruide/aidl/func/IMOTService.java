// Stands in for the R180 firmware's service library (com.ruide, an AIDL/Binder service of the
// instrument's firmware, not served by any registry): the motor calls.
package com.ruide.aidl.func;

import com.ruide.aidl.bean.Response;
import com.ruide.aidl.para.MOT;

/** The motors: controller, speeds, lock. Speeds in rad/s. */
public interface IMOTService {
	Response<Integer> readLockStatus();

	Response<Integer> readAtrLockState();

	Response<Void> startController(MOT.Mode mode);

	Response<Void> stopController(MOT.StopMode mode);

	Response<Void> setVelocity(double hz, double v);

	Response<Void> setLockHighDynamics(boolean on);
}
