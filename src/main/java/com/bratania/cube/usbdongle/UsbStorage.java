package com.bratania.cube.usbdongle;

/**
 * USB mass storage as the program sees it.
 */
public final class UsbStorage {

	private UsbStorage() {
	}

	/** A mounted USB storage device. */
	public static final class Device {
		private final String mPath;

		public Device(String path) {
			mPath = path;
		}

		/** The root folder it is mounted at. */
		public String getPath() {
			return mPath;
		}
	}
}
