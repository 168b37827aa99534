// Stand-in for the road library (roadlib JNI): the base class of its stakeout managers.
package com.pellatec.roadlib;

/**
 * Base of the stakeout managers: holds the handle and whether this wrapper owns it.
 */
public class CStakeManage {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public CStakeManage(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(CStakeManage obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/** Clears the loaded design. */
	public void ClearFile() {
		roadLibJNI.CStakeRoadManage_ClearFile(swigCPtr, null);
	}

	public synchronized void delete() {
		swigCPtr = 0;
	}
}
