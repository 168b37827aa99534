// Stand-in for the stxothersensors native library: the JNI entry points that GPSCameraManager calls.
package com.bratania.stxothersensors.swig;

/**
 * Entry points of the sensors library in SWIG's form (pointer and proxy of each object); they act
 * on the proxy objects.
 */
public final class stxothersensorsJNI {
	private stxothersensorsJNI() {
	}

	/**
	 * Like each entry point here, this ignores the pointer argument and acts on the Java proxy
	 * self, whereas SWIG's generated native code reaches the C++ object through that pointer.
	 */
	public static void TCPIPConnection_setAddress(long ptr, TCPIPConnection self, String address) {
		self.setAddress(address);
	}

	public static void TCPIPConnection_setPort(long ptr, TCPIPConnection self, int port) {
		self.setPort(port);
	}

	public static int TCPIPConnection_connect(long ptr, TCPIPConnection self) {
		return self.connect();
	}

	public static int TCPIPConnection_disconnect(long ptr, TCPIPConnection self) {
		return self.disconnect();
	}

	public static void BrataniaGPSCamera_LockConnection(long ptr, BrataniaGPSCamera self, String owner) {
		self.lockConnection();
	}

	public static void BrataniaGPSCamera_UnlockConnection(long ptr, BrataniaGPSCamera self, String owner) {
		self.unlockConnection();
	}

	public static void BrataniaGPSCamera_setConnection(long ptr, BrataniaGPSCamera self, long connPtr, TCPIPConnection conn) {
		self.setConnection(connPtr == 0L ? null : conn);
	}

	public static int BrataniaGPSCamera_startReceiving(long ptr, BrataniaGPSCamera self) {
		return self.startReceiving();
	}

	public static int BrataniaGPSCamera_stopReceiving(long ptr, BrataniaGPSCamera self) {
		return self.stopReceiving();
	}

	public static boolean BrataniaGPSCamera_isReceiving(long ptr, BrataniaGPSCamera self) {
		return self.isReceiving();
	}

	public static void BrataniaGPSCamera_LockTargetBitmap(long ptr, BrataniaGPSCamera self, String owner) {
		self.lockTargetBitmap();
	}

	public static void BrataniaGPSCamera_UnlockTargetBitmap(long ptr, BrataniaGPSCamera self, String owner) {
		self.unlockTargetBitmap();
	}

	public static Object BrataniaGPSCamera_getTargetBitmap(long ptr, BrataniaGPSCamera self) {
		return self.getTargetBitmap();
	}
}
