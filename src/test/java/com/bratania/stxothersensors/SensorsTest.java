package com.bratania.stxothersensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.device.activity.radiodetection.DetectorConnectionManager;
import com.bratania.device.activity.radiodetection.MeasurementSink;
import com.bratania.device.activity.radiodetection.RadioDetectionStatus;
import com.bratania.device.activity.radiodetection.RadioDetectionManager;
import com.bratania.device.data.gps.GnssStandInLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;
import standin.rd8100.Rd8100StandIn;

/**
 * The other sensors, each with its stand-in at the far end of the link its code opens: the RD8100
 * cable locator (Bluetooth).
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private GnssReceiverStandIn mReceiver;

	@Before
	public void permissions() {
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
	}

	@After
	public void close() {
		GnssStandInLink.detach(context(), mReceiver);
		DetectorConnectionManager.getInstance().disconnect();
		context().getSharedPreferences("radiodetection", Context.MODE_PRIVATE).edit().clear().commit();
		context().getSharedPreferences("CubeConfigSettings", Context.MODE_PRIVATE).edit().remove("inclination").commit();
		CubeConfigSettings.getInstance().clearCache();
		RadioDetectionManager.getInstance().clearCache();
	}

	private static Context context() {
		return com.bratania.base.AppContext.getAppContext() != null ? com.bratania.base.AppContext.getAppContext() : RuntimeEnvironment.getApplication();
	}

	/**
	 * The RD8100 locator in the stored locator settings: the locator set-up command (licence-gated,
	 * as is the main menu's connect, which demo mode skips) opens its Bluetooth link; each press of its measure key lands
	 * a measurement; a line with a wrong checksum is dropped; switched off, the link is lost.
	 */
	@Test
	public void rd8100MeasurementsReachTheProgramFromTheStart() throws Exception {
		String address = "00:11:22:33:44:81";
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		ShadowBluetoothSocket far = shadowOf(adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID()));
		Rd8100StandIn locator = new Rd8100StandIn(far.getInputStreamFeeder());
		context().getSharedPreferences("radiodetection", Context.MODE_PRIVATE).edit().putBoolean("enabled", true)
				.putString("btname", "RD8100").putString("btaddress", address).commit();
		AppMainActivityBase menu = (AppMainActivityBase) new ProgramDriver().launch();
		RadioDetectionManager.getInstance().launch(menu, -1, -1); // the locator set-up command, behind its licence check
		waitFor(() -> DetectorConnectionManager.getInstance().isConnected());

		int before = MeasurementSink.getInstance().getRecords().size();
		locator.depthCm = 212;
		locator.measure();
		waitFor(() -> MeasurementSink.getInstance().getRecords().size() == before + 1);
		assertEquals(2.12, MeasurementSink.getInstance().getLast().getDouble("dbl.depthestimation"), 1e-9);
		assertTrue(RadioDetectionStatus.getInstance().hasDetection());

		String line = locator.measurementLine();
		locator.send(line.substring(0, line.length() - 2) + "00");
		locator.measure();
		waitFor(() -> MeasurementSink.getInstance().getRecords().size() == before + 2);
		assertFalse(MeasurementSink.getInstance().getLast().getString("str.rawdata").endsWith("*00"));

		locator.stop();
		waitFor(() -> !DetectorConnectionManager.getInstance().isConnected());
	}

	/** The stand-in receiver with a fixed position and a tilt sensor leaning pitch degrees, served over Wi-Fi as the receiver settings say. */
	private ReceiverState receiver(double pitch) throws Exception {
		ReceiverState r = new ReceiverState();
		r.latitude = 48.1;
		r.longitude = 11.5;
		r.height = 520.0;
		r.fixQuality = 4;
		r.hasTiltSensor = true;
		r.pitch = pitch;
		mReceiver = GnssStandInLink.attach(context(), r);
		return r;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
