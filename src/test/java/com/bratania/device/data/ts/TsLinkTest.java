package com.bratania.device.data.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.CurrentDevice;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.custom.ButtonEx;
import com.bratania.custom.MenuPage;
import com.bratania.custom.PagedGridMenu;
import com.bratania.device.activity.tps.TPSDeviceConnectActivity;
import com.bratania.project.ProjectManager;
import com.bratania.survey.TSControlPanelActivity;
import com.bratania.survey.tps.TPSDoMeasureActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/**
 * The total station link as the main menu opens it from the total-station settings (Bluetooth,
 * through Robolectric's socket shadows), or as the connect screen opens it from what is entered there,
 * with the stand-in instrument at the far end: the control panel's and the measure screen's commands
 * reach it and its state comes back; a refused command and a dropped link.
 */
@RunWith(RobolectricTestRunner.class)
public class TsLinkTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final TotalStationState mState = new TotalStationState().setStation(0, 0, 0).setTarget(30, 40, 2, true);
	private final TPSDataStore mStore = TPSDataStore.getInstance();
	private final ProgramDriver mDriver = new ProgramDriver();
	private TotalStationStandIn mStandIn;

	/** The stand-in stored as the program's total station: the main menu connects it on start. */
	private void connect() throws Exception {
		mStandIn = TsStandInLink.attach(mApp, mState, "00:11:22:33:44:66");
		mStore.clear();
		mDriver.launch(); // the main menu connects the total station
		waitFor(() -> TSDeviceController.getInstance().isConnected() && mStore.getInt("int.batlev", -1) == 80);
	}

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		TsStandInLink.detach(mApp, mStandIn);
	}

	/**
	 * A new install, the total station paired with the phone: the Device page's TS Communication
	 * entry, an R180 (remote) on Bluetooth by the paired name, Connect: the total station answers.
	 * The main menu's device bar shows it: the target type chosen through its target-type zone; on
	 * a measurement it is redrawn with the target's E/N/Z from the station; a tap on the info zone
	 * shows the station.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void connectScreenConnectsThePairedTotalStationAndTheDeviceBarShowsIt() throws Exception {
		mStandIn = TsStandInLink.listen(mApp, mState, "00:11:22:33:44:66");
		mStore.clear();
		BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		((ShadowBluetoothDevice) Shadow.extract(paired)).setName("R180");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(paired));
		CurrentDevice.getInstance().setDeviceType(DeviceType.TPS); // the switch is the licence's: behind the check
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Ts1"); // the entry needs a project
		menu.findViewById(R.id.device).performClick();
		Activity screen = mDriver.click(menu, MenuType.MENU_TYPE_DEVICE_TPS_COMMUNICATION);
		assertTrue("in front: " + screen, screen instanceof TPSDeviceConnectActivity);
		for (int id : new int[] { R.id.spinner_tps_type, R.id.spinner_tps_connection, R.id.edittext_tps_bt_name,
				R.id.edittext_tps_com_port, R.id.button_start })
			assertTrue(ProgramDriver.wholeOnScreen(screen.findViewById(id)));
		((Spinner) screen.findViewById(R.id.spinner_tps_type)).setSelection(TPSDeviceType.BrataniaR180_Remote.ordinal());
		((Spinner) screen.findViewById(R.id.spinner_tps_connection)).setSelection(TpsConnectionType.BLUETOOTH.ordinal());
		((TextView) screen.findViewById(R.id.edittext_tps_bt_name)).setText("R180");
		screen.findViewById(R.id.button_start).performClick();
		assertEquals(menu, mDriver.settle());
		waitFor(() -> TSDeviceController.getInstance().isConnected() && mStore.getInt("int.batlev", -1) == 80);

		menu.findViewById(R.id.tpsbox_targettype_panel).performClick(); // the control panel's target types
		click((PagedGridMenu) mDriver.settle(), MenuType.sp_TargetType, MenuType.cm_TargetType_Prism);
		mDriver.settle().finish(); // the control panel
		assertEquals(menu, mDriver.settle());
		assertEquals(mApp.getString(R.string.ts_targettype_prism), ProgramDriver.drawnText(menu.findViewById(R.id.tpsbox_targettype_panel)));

		mStore.setActiveStation(new Point3D(1000, 2000, 100), 1.5, 0.0, "S1"); // as the station setup stores it
		mState.aim(Math.atan2(30, 40), Math.atan2(50, 2)); // the telescope on the prism
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION); // the measure screen's
		Activity measure = mDriver.open(new Intent(mApp, TPSDoMeasureActivity.class));
		View info = menu.findViewById(R.id.tpsbox_info);
		shadowOf(info).clearWasInvalidated();
		measure.findViewById(R.id.btn_doms_hasd).performClick();
		waitFor(() -> shadowOf(info).wasInvalidated() && !Double.isNaN(mStore.getTargetCoords(null).getZ())); // redrawn on the data
		double sd = Math.sqrt(30 * 30 + 40 * 40 + 2 * 2), va = Math.atan2(50, 2), ha = Math.atan2(30, 40); // the stand-in's
		double hd = sd * Math.sin(va);
		assertEquals(enz(1000 + hd * Math.sin(ha), 2000 + hd * Math.cos(ha), 100 + 1.5 + sd * Math.cos(va)), ProgramDriver.drawnText(info));
		info.performClick();
		assertEquals("Station S1 " + enz(1000, 2000, 100), ProgramDriver.drawnText(info));
	}

	private static String enz(double e, double n, double z) {
		return String.format(Locale.ENGLISH, "E: %.3f N: %.3f Z: %.3f", e, n, z);
	}

	/**
	 * The control panel switches the laser pointer on, sets the prism target, turns the telescope
	 * right and stops it, searches the prism all round; the measure screen measures the slope distance to it
	 * and shows the angles and distance measured, and a second prism's after it.
	 */
	@Test
	public void controlPanelDrivesTheInstrumentAndTheMeasureScreenMeasuresToTheTarget() throws Exception {
		connect();
		TSControlPanelActivity panel = (TSControlPanelActivity) mDriver.open(new Intent(mApp, TSControlPanelActivity.class));
		click(panel, MenuType.pg_Settings, MenuType.cm_LaserPointer_OnOff);
		waitFor(() -> mStore.getBoolean("bln.lsrptron", false));
		assertTrue(mState.isLaserPointerOn());
		click(panel, MenuType.pg_Settings, MenuType.sp_TargetType); // opens the target type page
		click((PagedGridMenu) mDriver.settle(), MenuType.sp_TargetType, MenuType.cm_TargetType_Prism);
		waitFor(() -> mStore.getTargetType() == TSTargetType.Prism);
		assertEquals(panel, mDriver.settle());

		panel.showActivePage(MenuType.pg_Rotation);
		double ha0 = mState.getHa();
		click(panel, MenuType.pg_Rotation, MenuType.cm_RotateRight);
		waitFor(mState::isMotorMoving);
		Thread.sleep(300);
		click(panel, MenuType.pg_Rotation, MenuType.cm_RotateStop);
		waitFor(() -> !mState.isMotorMoving() && mStore.getDouble("dbl.ha", ha0) > ha0);
		assertEquals(mState.getHa(), mStore.getDouble("dbl.ha", 0), 1e-6);

		panel.showActivePage(MenuType.pg_Search);
		click(panel, MenuType.pg_Search, MenuType.cm_SearchPrism360CW);
		double azimuth = Math.atan2(30, 40);
		waitFor(() -> Math.abs(mStore.getDouble("dbl.ha", 0) - azimuth) < 1e-6);

		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION); // the measure screen's
		TPSDoMeasureActivity measure = (TPSDoMeasureActivity) mDriver.open(new Intent(mApp, TPSDoMeasureActivity.class));
		measure.findViewById(R.id.btn_doms_hasd).performClick();
		waitFor(() -> mStore.hasValidSD(false));
		assertEquals(Math.sqrt(30 * 30 + 40 * 40 + 2 * 2), mStore.getDouble("dbl.sd.org", 0), 1e-6);
		assertEquals(Math.atan2(50, 2), mStore.getDouble("dbl.va", 0), 1e-6);
		// atan2(30, 40) and atan2(50, 2) as the stand-in answers them (rad to 9 decimals), sqrt(2504)
		shows(measure, "36\u00b052'11.6316\" 87\u00b042'33.8039\" 50.040 m");
		mState.setTarget(-5, -12, 4, true).aim(Math.atan2(-5, -12), Math.atan2(13, 4)); // a second prism
		measure.findViewById(R.id.btn_doms_hasd).performClick();
		shows(measure, "202\u00b037'11.5138\" 72\u00b053'50.1757\" 13.601 m"); // atan2(-5, -12) + 360\u00b0, atan2(13, 4), sqrt(185)
	}

	/** Waits until the measure screen's HA, VA and slope distance read {@code want}. */
	private static void shows(Activity measure, String want) throws InterruptedException {
		Supplier<String> shown = () -> ((TextView) measure.findViewById(R.id.tps_tv_havalue)).getText() + " "
				+ ((TextView) measure.findViewById(R.id.tps_tv_vavalue)).getText() + " " + ((TextView) measure.findViewById(R.id.tps_tv_sdvalue)).getText();
		for (int i = 0; i < 250 && !want.equals(shown.get()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(want, shown.get());
	}

	/**
	 * The control panel as the main menu's device bar opens it from its target-type zone, the
	 * target-type page left with Back: its page buttons bring up the Rotation and the Search page,
	 * and its TS bar shows the instrument's battery.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
	public void controlPanelFromTheDeviceBarShowsItsPageButtonsAndItsTsBar() throws Exception {
		connect();
		mDriver.settle().findViewById(R.id.tpsbox_targettype_panel).performClick();
		mDriver.settle().finish(); // the target-type page
		TSControlPanelActivity panel = (TSControlPanelActivity) mDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the cells' refresh ticks
		GridView grid = panel.findViewById(R.id.grid);
		int pos = panel.getPage(MenuType.pg_Settings).indexOfCommand(MenuType.sp_TargetType);
		assertEquals(mApp.getString(R.string.ts_ctrlpanelpage_targettype), // no type chosen yet
				((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.tv)).getText().toString());
		assertTrue(ProgramDriver.visibleTexts(grid).contains(mApp.getString(R.string.ts_autoprismsearch_off))); // two lines
		assertCellsWhole(grid);
		tapPageButton(panel, R.string.ts_ctrlpanelpage_rotation);
		assertTrue(ProgramDriver.visibleTexts(grid).containsAll(
				List.of(mApp.getString(R.string.ts_rotate_stop), mApp.getString(R.string.ts_changeface))));
		assertCellsWhole(grid);
		tapPageButton(panel, R.string.ts_ctrlpanelpage_search);
		assertTrue(ProgramDriver.visibleTexts(grid).containsAll(
				List.of(mApp.getString(R.string.ts_searchprism_allaround_cw), mApp.getString(R.string.ts_searchprism_window))));
		assertCellsWhole(grid);
		ViewGroup bar = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.tps_top_bar_container)).getChildAt(0);
		View battery = bar.getChildAt(bar.getChildCount() - 1);
		assertTrue(ProgramDriver.wholeOnScreen(battery));
		assertEquals(mApp.getString(R.string.ts_bar_battery) + " 80%", ProgramDriver.drawnText(battery));
	}

	/** Taps the control panel's page button that reads the page's title; the grid's refresh names its cells. */
	private static void tapPageButton(PagedGridMenu panel, int title) {
		for (ButtonEx button : panel.getPagesButtons().getButtons())
			if (button.isShown() && button.getText().equals(panel.getString(title))) {
				button.performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
				return;
			}
		throw new AssertionError("no page button " + panel.getString(title));
	}

	/** No cell of the grid lies over another, and each shows its whole words. */
	private static void assertCellsWhole(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			Rect r = new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
			for (int j = i + 1; j < grid.getChildCount(); j++) {
				View other = grid.getChildAt(j);
				assertFalse("cell " + j + " lies over cell " + i,
						Rect.intersects(r, new Rect(other.getLeft(), other.getTop(), other.getRight(), other.getBottom())));
			}
			TextView tv = cell.findViewById(R.id.tv);
			assertTrue(tv.getText() + " cut", tv.getLayout().getHeight()
					<= tv.getHeight() - tv.getCompoundPaddingTop() - tv.getCompoundPaddingBottom());
			assertTrue(tv.getText() + " out of its cell", tv.getBottom() <= cell.getHeight());
		}
	}

	/**
	 * With its battery flat the instrument refuses the laser pointer: the setting stays off and the
	 * refusal is shown; the instrument goes off: the lost link is shown and the driver is gone.
	 */
	@Test
	public void refusedCommandKeepsTheSettingAndADroppedLinkDisconnects() throws Exception {
		connect();
		mState.setBattery(2, false);
		TSControlPanelActivity panel = (TSControlPanelActivity) mDriver.open(new Intent(mApp, TSControlPanelActivity.class));
		click(panel, MenuType.pg_Settings, MenuType.cm_LaserPointer_OnOff);
		waitFor(() -> mStandIn.commands().contains("EDM_SetLaserpointer,1"));
		waitFor(() -> mApp.getString(R.string.ts_cmd_refused, "EDM_SetLaserpointer", 3).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(mStore.getBoolean("bln.lsrptron", false));
		assertFalse(mState.isLaserPointerOn());

		mStandIn.stop();
		waitFor(() -> !TSDeviceController.getInstance().isConnected());
		waitFor(() -> mApp.getString(R.string.ts_link_lost).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the command's button on the control panel's page shown (pageId). */
	private static void click(PagedGridMenu panel, MenuType pageId, MenuType command) {
		GridView grid = panel.findViewById(R.id.grid);
		MenuPage page = panel.getPage(pageId);
		int pos = page.indexOfCommand(command);
		assertTrue(command + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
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
