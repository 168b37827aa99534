package com.bratania.device.data.ts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.bratania.CurrentDevice;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.DeviceType;
import com.bratania.cubecore.ts.TPSDeviceType;

import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothSocket;

import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/**
 * Puts the total-station stand-in at the far end of the Bluetooth link that the program's settings
 * name (an R180 over Bluetooth, connected directly) and makes the total station the current device;
 * the main menu then connects it.
 */
public final class TsStandInLink {

	private TsStandInLink() {
	}

	public static TotalStationStandIn attach(Application app, TotalStationState state, String address) throws Exception {
		TotalStationStandIn standIn = listen(app, state, address);
		app.getSharedPreferences("AppConfigHolder", Context.MODE_PRIVATE).edit()
				.putInt("tps_type", TPSDeviceType.BrataniaR180_Remote.asInt()).putString("tps_connection", TpsConnectionType.BLUETOOTH.name())
				.putBoolean("tps_direct_connect", true).putString("tps_bt_address", address).putString("tps_bt_name", "R180").commit();
		AppConfigHolder.getInstance().load();
		CurrentDevice.getInstance().setDeviceType(DeviceType.TPS);
		return standIn;
	}

	/** Puts the stand-in at the far end of the Bluetooth link to address (the adapter on, the program allowed to connect). */
	public static TotalStationStandIn listen(Application app, TotalStationState state, String address) throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID());
		ShadowBluetoothSocket far = shadowOf(socket);
		return new TotalStationStandIn(state).attach(far.getOutputStreamSink(), far.getInputStreamFeeder());
	}

	/** Closes the link, stops the stand-in and makes the receiver the current device again. */
	public static void detach(Application app, TotalStationStandIn standIn) {
		TSDeviceController.getInstance().disconnect();
		if (standIn != null)
			standIn.stop();
		CurrentDevice.getInstance().setDeviceType(DeviceType.GPS);
		app.getSharedPreferences("AppConfigHolder", Context.MODE_PRIVATE).edit().clear().commit();
		AppConfigHolder.getInstance().load();
	}
}
