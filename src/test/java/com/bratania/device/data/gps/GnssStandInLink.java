package com.bratania.device.data.gps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.config.AppConfig2;
import com.bratania.stxgnsscore.GnssReceiver;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import standin.gnss.GeoProtocol;
import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * Puts the GNSS receiver stand-in at the far end of the Wi-Fi link that the program's settings
 * name (an S500 RTK at 127.0.0.1); the main menu then connects it.
 */
public final class GnssStandInLink {

	private GnssStandInLink() {
	}

	/** Puts five GPS satellites in view, all used (a good fix geometry). */
	public static void fiveSatellites(ReceiverState state) {
		for (int prn : new int[] { 5, 12, 18, 25, 29 })
			state.satellites.add(new ReceiverState.Satellite("GP", prn, 20 + prn, prn * 12, 45, true));
	}

	/** Serves the state with the receiver's own command language. */
	public static GnssReceiverStandIn attach(Context context, ReceiverState state) throws IOException {
		return attach(context, new GnssReceiverStandIn(state, new GeoProtocol()));
	}

	/** Serves the stand-in over TCP and stores it in the settings (file "AppConfig2" of the context) as the Wi-Fi receiver. */
	public static GnssReceiverStandIn attach(Context context, GnssReceiverStandIn standIn) throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT); // asked before connecting
		standIn.serveTcp();
		settings(context).putString("gnss_receiver", GnssReceiver.BrataniaS500RTK.name()).putString("gnss_connection", ConnectionType.WIFI.name())
				.putString("wifi_address", "127.0.0.1:" + standIn.getPort()).commit();
		AppConfig2.getInstance().clearCache();
		return standIn;
	}

	/** Closes the link, stops the stand-in and removes the receiver from the settings. */
	public static void detach(Context context, GnssReceiverStandIn standIn) {
		GpsDeviceData.getInstance().disconnect();
		if (standIn != null)
			standIn.stop();
		settings(context).remove("gnss_receiver").remove("gnss_connection").remove("wifi_address").commit();
		AppConfig2.getInstance().clearCache();
	}

	private static SharedPreferences.Editor settings(Context context) {
		return context.getSharedPreferences("AppConfig2", Context.MODE_PRIVATE).edit();
	}
}
