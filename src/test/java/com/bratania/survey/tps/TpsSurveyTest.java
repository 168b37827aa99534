/*
 * Robolectric tests that drive the TPS screens and the GNSS camera service through ProgramDriver
 * and check what lands in the shared TPSDataStore. The instrument is reached either through a
 * shadowed Bluetooth socket wired to a TotalStationStandIn by connect, or through a demo
 * connection chosen in the preferences. The singletons TPSDataStore, AppConfigHolder,
 * CurrentDevice and TSDeviceController keep state between tests, so the tests clear the store
 * first and reset the connection, device type and preferences in finally blocks. Work runs on the
 * instrument link and on the main looper, which is why click and waitFor keep idling the looper.
 */
package com.bratania.survey.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.bratania.CurrentDevice;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.custom.MenuPage;
import com.bratania.custom.PagedGridMenu;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.device.data.ts.TpsConnectionType;
import com.bratania.survey.TSControlPanelActivity;
import com.bratania.survey.TSEDMSettingsActivity;
import com.bratania.survey.gps.camera.GPSCameraAddress;
import com.bratania.survey.gps.camera.GPSCameraManager;

import edm.EDMSettings;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothSocket;

import standin.camera.GpsCameraStandIn;
import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/**
 * The TPS screens against the total-station stand-in (connected as the main menu connects it),
 * and the GNSS camera service against the camera stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TpsSurveyTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * One store shared by every test and by the app code, so leftover values from an earlier test
	 * stay unless cleared.
	 */
	private final TPSDataStore mStore = TPSDataStore.getInstance();

	/**
	 * The control panel's prism type: the chosen constant comes back to the panel, which clears
	 * the old measurement, and the next distance that the instrument measures is corrected by it.
	 */
	@Test
	public void prismTypeChosenOnTheControlPanelCorrectsTheMeasuredDistance() throws Exception {
		// Station at the origin and target at north/east/height 30, 40, 2, so the expected slope
		// distance is sqrt(900 + 1600 + 4) = sqrt(2504), about 50.04.
		TotalStationState state = new TotalStationState().setStation(0, 0, 0).setTarget(30, 40, 2, true);
		ProgramDriver driver = new ProgramDriver();
		TotalStationStandIn standIn = connect(state, driver);
		try {
			TSControlPanelActivity panel = (TSControlPanelActivity) driver.open(new Intent(mApp, TSControlPanelActivity.class));
			click(panel, MenuType.pg_Settings, MenuType.sp_TargetType);
			click((PagedGridMenu) driver.settle(), MenuType.sp_TargetType, MenuType.cm_TargetType_Prism);
			// The target-type command goes over the instrument link, so the store only changes
			// later and has to be polled.
			waitFor(() -> mStore.getTargetType() == TSTargetType.Prism);
			driver.settle();
			// Plants a distance so that the check after OK can show the panel cleared it to NaN.
			mStore.put("dbl.sd.org", 12.0);
			click(panel, MenuType.pg_Settings, MenuType.cm_TargetType_PrismType);
			TPSChoosePrismTypeActivity prism = (TPSChoosePrismTypeActivity) driver.settle();
			((EditText) prism.findViewById(R.id.edit_prism_name)).setText("Mini");
			((EditText) prism.findViewById(R.id.edit_prism_const)).setText("17.5");
			prism.findViewById(R.id.button_ok).performClick();
			assertEquals(panel, driver.settle());
			assertEquals(17.5, mStore.getDouble("dbl.psm.dstofs", 0), 1e-9);
			assertTrue(Double.isNaN(mStore.getDouble("dbl.sd.org", 0))); // cleared by the panel

			panel.showActivePage(MenuType.pg_Search); // aims at the prism
			click(panel, MenuType.pg_Search, MenuType.cm_SearchPrism360CW);
			// The search counts as done once the horizontal angle equals atan2(30, 40), about
			// 0.6435 rad, the bearing to the target from the station.
			waitFor(() -> Math.abs(mStore.getDouble("dbl.ha", 0) - Math.atan2(30, 40)) < 1e-6);
			// Granted before the measure screen opens so that it does not stop at a
			// location-permission request.
			shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
			TPSDoMeasureActivity measure = (TPSDoMeasureActivity) driver.open(new Intent(mApp, TPSDoMeasureActivity.class));
			measure.findViewById(R.id.btn_doms_hasd).performClick();
			waitFor(() -> mStore.hasValidSD(false));
			double sd = Math.sqrt(30 * 30 + 40 * 40 + 2 * 2);
			assertEquals(sd, mStore.getDouble("dbl.sd.org", 0), 1e-6);
			// The typed constant 17.5 is expected to add 0.0175 to the distance, one thousandth of
			// the entered value.
			assertEquals(sd + 0.0175, mStore.getDouble("dbl.sd.cor", 0), 1e-6);
		} finally {
			// Runs even when an assertion fails: the link is dropped before the instrument is
			// stopped, then the device type and the preferences go back to GPS and empty, and load
			// makes AppConfigHolder read them again.
			TSDeviceController.getInstance().disconnect();
			standIn.stop();
			CurrentDevice.getInstance().setDeviceType(DeviceType.GPS);
			mApp.getSharedPreferences("AppConfigHolder", Context.MODE_PRIVATE).edit().clear().commit();
			AppConfigHolder.getInstance().load();
		}
	}

	/**
	 * The EDM settings (the control panel's button for them is off in every edition, so the screen
	 * is opened itself): what is typed is what the total-station data gives back as its EDM
	 * settings, and what is left alone keeps its value.
	 */
	@Test
	public void edmSettingsTypedOnTheScreenAreTheTotalStationDataEdmSettings() throws Exception {
		// Cleared first so that the fields left untouched show the store's defaults rather than
		// values from another test.
		mStore.clear();
		ProgramDriver driver = new ProgramDriver();
		driver.launch();
		Activity screen = driver.open(new Intent(mApp, TSEDMSettingsActivity.class));
		((EditText) screen.findViewById(R.id.et_edm_ppm)).setText("12.5");
		((CheckBox) screen.findViewById(R.id.cb_edm_temppress_use)).setChecked(true);
		((EditText) screen.findViewById(R.id.et_edm_press)).setText("745");
		screen.findViewById(R.id.btn_OK).performClick();
		assertTrue(screen.isFinishing());
		EDMSettings edm = mStore.getEDMSettings(null);
		assertEquals(12.5, edm.getPpm(), 1e-9);
		assertTrue(edm.isTempPressUse());
		assertEquals(745, edm.getPressValue(), 1e-9);
		// Temperature and inverse flattening were not typed, so these prove that untouched fields
		// keep their values.
		assertEquals(20, edm.getInstrumentTemp(), 1e-9);
		assertEquals(298.257222101, edm.getEllInvF(), 1e-9);
	}

	/**
	 * The camera service, pointed at this machine by the setting, receives the camera's picture;
	 * when the camera drops the link it stops itself and gives no picture.
	 */
	@Test
	public void cameraServiceReceivesThePictureAndStopsWhenTheLinkDrops() throws Exception {
		// A 2 x 1 picture, left pixel 0xFFFF0000 and right pixel 0xFF00FF00, so the pixel check at
		// (1, 0) reads the second entry.
		GpsCameraStandIn camera = new GpsCameraStandIn().setPicture(2, 1, new int[] { 0xFFFF0000, 0xFF00FF00 }).serveTcp();
		// The service reads its camera address from this setting, and the port is the one the
		// camera is serving on.
		mApp.getSharedPreferences("base_settings", Context.MODE_PRIVATE).edit()
				.putString(GPSCameraAddress.KEY_ADDRESS, "127.0.0.1:" + camera.getPort()).commit();
		try {
			ServiceController<GPSCameraManager> controller = Robolectric.buildService(GPSCameraManager.class).create();
			GPSCameraManager service = controller.get();
			waitFor(() -> service.getTargetBitmap() != null);
			// The bitmap is read between lock and unlock so that it is not swapped while the test
			// looks at it.
			service.lockTargetBitmap();
			Bitmap picture = service.getTargetBitmap();
			service.unlockTargetBitmap();
			assertEquals(2, picture.getWidth());
			assertEquals(0xFF00FF00, picture.getPixel(1, 0));
			// The first command the camera receives must be START.
			assertEquals("START", camera.commands().get(0));

			// Stopping the camera drops the link, and the service is then expected to drop its
			// bitmap and stop itself.
			camera.stop();
			waitFor(() -> service.getTargetBitmap() == null);
			assertTrue(shadowOf(service).isStoppedBySelf());
		} finally {
			// Runs even if the test fails early, and the address setting is removed so later tests
			// do not reach a closed port.
			camera.stop();
			mApp.getSharedPreferences("base_settings", Context.MODE_PRIVATE).edit().remove(GPSCameraAddress.KEY_ADDRESS).commit();
		}
	}

	/** Connects the program to the stand-in instrument over Bluetooth, as TsLinkTest does. */
	private TotalStationStandIn connect(TotalStationState state, ProgramDriver driver) throws Exception {
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		String address = "00:11:22:33:44:67";
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The shadowed socket is what the app will open to this address; its output sink holds
		// what the app writes and its input feeder supplies what the app reads, and attach joins
		// both to the instrument.
		BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID());
		ShadowBluetoothSocket far = shadowOf(socket);
		TotalStationStandIn standIn = new TotalStationStandIn(state).attach(far.getOutputStreamSink(), far.getInputStreamFeeder());
		// Selects the R180 remote model on Bluetooth with direct connect to the same address, so
		// launching the main menu connects to the attached instrument.
		mApp.getSharedPreferences("AppConfigHolder", Context.MODE_PRIVATE).edit()
				.putInt("tps_type", TPSDeviceType.BrataniaR180_Remote.asInt()).putString("tps_connection", TpsConnectionType.BLUETOOTH.name())
				.putBoolean("tps_direct_connect", true).putString("tps_bt_address", address).putString("tps_bt_name", "R180").commit();
		// Reloads so AppConfigHolder sees the values just committed; without it the old
		// configuration would be used.
		AppConfigHolder.getInstance().load();
		CurrentDevice.getInstance().setDeviceType(DeviceType.TPS);
		mStore.clear();
		driver.launch(); // the main menu connects the total station
		// Being connected is not enough: the battery level of 80 arriving in the store shows that
		// replies from the instrument are being read.
		waitFor(() -> TSDeviceController.getInstance().isConnected() && mStore.getInt("int.batlev", -1) == 80);
		return standIn;
	}

	/**
	 * The index comes from the named page but is clicked on the grid, so that page must be the one
	 * the grid currently shows, which is why the first test switches to pg_Search before clicking
	 * there.
	 */
	private static void click(PagedGridMenu panel, MenuType pageId, MenuType command) {
		GridView grid = panel.findViewById(R.id.grid);
		MenuPage page = panel.getPage(pageId);
		int pos = page.indexOfCommand(command);
		assertTrue(command + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		// Runs the work the click posted to the main thread before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls for up to 10 s. Each pass idles the main looper so posted callbacks run, and sleeps 20
	 * ms so background threads can make progress.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Fails only while the condition is still false, so a condition met in the last pass
			// still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle after success flushes work posted by the step that made the condition
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A valid prism constant beside a height offset that is no number: the error marks the height offset. */
	@Test
	public void prismHeightOffsetThatIsNoNumberIsMarkedOnItsField() throws Exception {
		ProgramDriver driver = new ProgramDriver();
		driver.launch();
		Activity prism = driver.open(new Intent(mApp, TPSChoosePrismTypeActivity.class));
		((EditText) prism.findViewById(R.id.edit_prism_name)).setText("Mini");
		((EditText) prism.findViewById(R.id.edit_prism_const)).setText("17.5");
		EditText height = prism.findViewById(R.id.edit_prism_hgtofs);
		// Not a number at all (comma and a letter), while the constant beside it is valid, so only
		// the height field may show the error.
		height.setText("1,5x");
		prism.findViewById(R.id.button_ok).performClick();
		assertEquals(prism.getString(R.string.tps_prism_badnumber), String.valueOf(height.getError()));
		assertNull(((EditText) prism.findViewById(R.id.edit_prism_const)).getError());
		// The screen stays open because of the error.
		assertFalse(prism.isFinishing());
	}

	/**
	 * A demo connection from the main menu: values typed by hand on the measure screen and taken
	 * with OK give the shown values and the measure buttons back.
	 */
	@Test
	public void valuesTypedOnADemoConnectionGiveTheMeasureButtonsBack() throws Exception {
		// Demo connection with direct connect, so no Bluetooth address is needed for the main menu
		// to connect.
		mApp.getSharedPreferences("AppConfigHolder", Context.MODE_PRIVATE).edit()
				.putInt("tps_type", TPSDeviceType.BrataniaR180_Remote.asInt()).putString("tps_connection", TpsConnectionType.DEMO.name())
				.putBoolean("tps_direct_connect", true).commit();
		AppConfigHolder.getInstance().load();
		CurrentDevice.getInstance().setDeviceType(DeviceType.TPS);
		mStore.clear();
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ProgramDriver driver = new ProgramDriver();
		try {
			driver.launch(); // the main menu connects the demo instrument
			waitFor(() -> TSDeviceController.getInstance().isConnected());
			Activity measure = driver.open(new Intent(mApp, TPSDoMeasureActivity.class));
			// Switches the measure screen to fields for typed values.
			measure.findViewById(R.id.cb_entervaluesmanually).performClick();
			((EditText) measure.findViewById(R.id.tps_edit_havalue)).setText("10");
			((EditText) measure.findViewById(R.id.tps_edit_vavalue)).setText("90");
			((EditText) measure.findViewById(R.id.tps_edit_sdvalue)).setText("50");
			measure.findViewById(R.id.button_ok).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// After OK the typed values are shown as text instead of edit fields, and measuring is
			// possible again.
			assertEquals(View.GONE, measure.findViewById(R.id.tps_edit_havalue).getVisibility());
			assertEquals(View.VISIBLE, measure.findViewById(R.id.tps_tv_havalue).getVisibility());
			assertTrue(measure.findViewById(R.id.btn_doms_hasd).isEnabled());
		} finally {
			TSDeviceController.getInstance().disconnect();
			CurrentDevice.getInstance().setDeviceType(DeviceType.GPS);
			mApp.getSharedPreferences("AppConfigHolder", Context.MODE_PRIVATE).edit().clear().commit();
			AppConfigHolder.getInstance().load();
		}
	}
}
