package com.bratania.cube.usbdongle;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * USB storage dongles plugged into the controller: lists them, asks the user for access and, once
 * granted, reports where the storage is mounted (to the listener and as a UsbDongleEvent).
 */
public class UsbDongle {

	/** Receives the storage once access was granted. */
	public interface UsbStorageListener {
		void onUsbStorageAttached(UsbStorage.Device usbStorage);
	}

	private static final String ACTION_USB_PERMISSION = "com.bratania.cube.v6.USB_PERMISSION";

	private final Context mContext;
	private final UsbManager mUsbManager;

	public UsbDongle(Activity activity) {
		mContext = activity.getApplicationContext();
		mUsbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
	}

	/** The USB devices plugged in now. */
	public ArrayList<UsbDevice> getDevices() {
		ArrayList<UsbDevice> devices = new ArrayList<>();
		if (mUsbManager != null)
			devices.addAll(mUsbManager.getDeviceList().values());
		return devices;
	}

	/**
	 * Asks the user for access to device; when it is (or already was) granted, the listener gets
	 * the mounted storage, if one is found.
	 */
	public void requestPermission(Activity activity, final UsbDevice device, final UsbStorageListener listener) {
		if (mUsbManager == null || device == null)
			return;
		if (mUsbManager.hasPermission(device)) {
			reportStorage(listener);
			return;
		}
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
					reportStorage(listener);
			}
		};
		mContext.registerReceiver(receiver, new IntentFilter(ACTION_USB_PERMISSION));
		int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
		PendingIntent pi = PendingIntent.getBroadcast(activity, 0,
				new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()), flags);
		mUsbManager.requestPermission(device, pi);
	}

	/** The root of the first removable storage mounted now, or null. */
	public String findStorageRoot() {
		File[] dirs = mContext.getExternalFilesDirs(null);
		for (File dir : dirs) {
			if (dir == null || !Environment.isExternalStorageRemovable(dir))
				continue;
			// .../Android/data/<package>/files -> the volume root
			String path = dir.getAbsolutePath();
			int i = path.indexOf(File.separator + "Android" + File.separator);
			return i > 0 ? path.substring(0, i) : path;
		}
		return null;
	}

	private void reportStorage(UsbStorageListener listener) {
		String root = findStorageRoot();
		if (root == null)
			return;
		if (listener != null)
			listener.onUsbStorageAttached(new UsbStorage.Device(root));
		EventBus.getDefault().post(new UsbDongleEvent(true, root));
	}
}
