package appcore;

import android.app.Activity;
import android.content.Intent;

import com.bratania.stxothersensors.bluetooth.stdbt.ResultHandler;

/**
 * What library code (sensors, Bluetooth) needs from the program: the screen in front, messages,
 * permissions, starting a screen for a result, the settings and the root folder. The program
 * installs its bridge with install.
 */
public abstract class PlatformBridge {

	private static PlatformBridge sInstance;

	public static synchronized void install(PlatformBridge bridge) {
		sInstance = bridge;
	}

	/** The installed bridge, or null. */
	public static synchronized PlatformBridge get() {
		return sInstance;
	}

	public abstract Activity getCurrentActivity();

	public AppSettings getSettings() {
		return AppSettings.getInstance();
	}

	public abstract void showMessage(String message);

	/** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
	public abstract int checkBluetoothConnectPermission();

	/** Starts intent for a result that goes to callback; false when nothing could start it. */
	public abstract boolean startActivityForResult(Intent intent, ResultHandler callback);

	public abstract String getRootPath();
}
