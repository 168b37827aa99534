package com.bratania.device.rtk_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.cube.CubeApplication;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.events.GpsNotifyEvent;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.WorkMode;
import com.bratania.stxgnsscore.GnssReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.gnss.GeoProtocol;
import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;
import storage.FolderType;
import storage.PathManager;

/**
 * The GEO receivers' work modes from the main menu to the stand-in receiver (at the far end of a
 * Wi-Fi link, answering in the GEO language) and back: the settings asked on connecting, the
 * work-mode screen's entries, the mode lists of the receivers' command sets, what the receiver
 * reports back and the saved work mode; a refused command and a lost link.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoWorkModeTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final ProgramDriver mDriver = new ProgramDriver();
	private final ReceiverState mState = new ReceiverState();
	/** The command lines that reached the receiver. */
	private final List<String> mCommands = new CopyOnWriteArrayList<>();
	private final List<GpsNotifyEvent.Kind> mListEnds = new CopyOnWriteArrayList<>();
	private GnssReceiverStandIn mStandIn;

	@Before
	public void listen() throws ReflectiveOperationException {
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT); // asked for on start
		EventBus.getDefault().register(this);
		ProgramDriver.forgetReceiver(); // the work mode starts as on a first start
	}

	@After
	public void close() {
		EventBus.getDefault().unregister(this);
		GpsDeviceData.getInstance().disconnect();
		if (mStandIn != null)
			mStandIn.stop();
		AppConfig2.getInstance().clearCache();
		new File(PathManager.getInstance().getPath(FolderType.Folder_Config, "base1.set")).delete();
	}

	@Subscribe
	public void onEvent(GpsNotifyEvent event) {
		if (event.getKind() == GpsNotifyEvent.Kind.ListDone || event.getKind() == GpsNotifyEvent.Kind.ListFailed)
			mListEnds.add(event.getKind());
	}

	/**
	 * S500: the settings asked on connecting land in DeviceSettings; Device page, work mode, rover:
	 * the rover commands set the receiver to rover with the antenna height typed, the list ends,
	 * the receiver reports rover back, the screen says so and the work mode is saved.
	 */
	@Test
	public void s500RoverFromTheDevicePageIsTakenReportedBackAndSaved() throws Exception {
		Activity modes = workModes(start(GnssReceiver.BrataniaS500RTK));
		DeviceSettings settings = DeviceSettings.getInstance();
		assertEquals("S500", settings.mDeviceInfo.StrModel);
		assertEquals(WorkMode.Static_0, settings.mDeviceWorkMode.Mode);

		RoverSetActivity rover = (RoverSetActivity) entry(modes, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO);
		rover.et_MeasureHeight.setText("1.850");
		applyRover(rover);
		waitFor(() -> mListEnds.contains(GpsNotifyEvent.Kind.ListDone));
		waitFor(() -> "ROVER".equals(settings.mDeviceInfo.StrSysMode));
		assertEquals("ROVER", mState.settings.get("DEVICE.SYS_MODE"));
		assertEquals("1850", mState.settings.get("DEVICE.ANT_HEIGHT"));
		assertEquals(rover.getString(R.string.rtkgeo_rover_set_done), message());
		assertEquals(WorkMode.Rover_2, savedWorkMode().Mode);

		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(mDriver.settle() == modes);
	}

	/**
	 * S500: base (its entry runs BaseGeoSetCommand), saved as a configuration first, then static;
	 * each screen closes once the receiver took its list; the saved base configuration, applied
	 * from the configurations screen, sets the receiver to base again, and is deleted there.
	 */
	@Test
	public void s500BaseAndStaticFromTheirEntriesAndTheSavedBaseConfigurationAppliedAgain() throws Exception {
		Activity modes = workModes(start(GnssReceiver.BrataniaS500RTK));
		BaseSetActivity base = (BaseSetActivity) entry(modes, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO);
		CompoundButton raw = base.findViewById(R.id.switch_raw_data); // starts as the saved work mode
		if (!raw.isChecked())
			raw.performClick();
		((EditText) base.findViewById(R.id.edittext_record_name)).setText("BS01");
		base.findViewById(R.id.button_save).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("base1");
		press(AlertDialog.BUTTON_POSITIVE);
		base.findViewById(R.id.button_ok).performClick();
		waitFor(base::isFinishing);
		assertEquals("BASE", mState.settings.get("DEVICE.SYS_MODE"));
		assertEquals("ENABLE", mState.settings.get("GPS.OBSERVE"));
		assertEquals(WorkMode.Base_1, savedWorkMode().Mode);
		assertTrue(mDriver.settle() == modes);

		StaticSetActivity statik = (StaticSetActivity) entry(modes, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_GEO);
		StaticSetActivity.getNameInput(statik).setText("ST07");
		((EditText) statik.findViewById(R.id.edittext_measure_height)).setText("1.234");
		assertEquals(statik.getString(R.string.rtkgeo_static_summary, "ST07", "1.234"), ((TextView) statik.findViewById(R.id.textview_summary)).getText().toString());
		statik.findViewById(R.id.button_ok).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(statik::isFinishing);
		assertEquals("STATIC", mState.settings.get("DEVICE.SYS_MODE"));
		assertEquals("ST07", mState.settings.get("DEVICE.RECORD.POINTNAME"));
		assertEquals("1234", mState.settings.get("DEVICE.ANT_HEIGHT"));
		assertEquals("502", mState.settings.get("DEVICE.RECORD.STATUS"));
		assertEquals(WorkMode.Static_0, savedWorkMode().Mode);
		assertTrue(mDriver.settle() == modes);

		Activity configs = entry(modes, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_CONFIGURATION);
		ListView list = configs.findViewById(R.id.listview_config);
		int pos = 0;
		while (!"base1.set".equals(list.getAdapter().getItem(pos)))
			pos++;
		shadowOf(list).performItemClick(pos);
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> savedWorkMode().Mode == WorkMode.Base_1); // saved once the receiver took it (its toast may be held back)
		assertEquals("BASE", mState.settings.get("DEVICE.SYS_MODE"));
		assertTrue("the saved raw recording", mCommands.lastIndexOf("SET,GPS.OBSERVE,ENABLE") > mCommands.indexOf("SET,DEVICE.SYS_MODE,STATIC"));

		shadowOf(list).performItemClick(pos);
		press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(new File(PathManager.getInstance().getPath(FolderType.Folder_Config, "base1.set")).exists());
	}

	/**
	 * S5 (LimitedGeoElectronCommandSet): a base set on its screen reaches the receiver in the
	 * set's commands of the newer receivers (site id, start, the status query that a starting base
	 * does not acknowledge) and is taken. The S5's device page has no work-mode entry (the survey
	 * screen's device bar opens it, which needs a project): the work-mode screen is opened itself.
	 */
	@Test
	public void s5BaseIsStartedWithItsSetsCommands() throws Exception {
		start(GnssReceiver.BrataniaS5RTK);
		Activity modes = mDriver.open(new Intent(mApp, WorkPatternSetActivity.class));
		BaseSetActivity base = (BaseSetActivity) entry(modes, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO);
		base.findViewById(R.id.button_ok).performClick();
		waitFor(base::isFinishing);
		assertTrue(mCommands.contains("SET,DEVICE.STARTBASE"));
		assertTrue(mCommands.contains("GET,DEVICE.RTK.STATUS"));
		assertEquals("BASE", mState.settings.get("DEVICE.SYS_MODE"));
		assertEquals("602", mState.settings.get("DEVICE.RTK.STATUS"));
		assertEquals(WorkMode.Base_1, savedWorkMode().Mode);
	}

	/** SC600 (Sc600CommandSet): the rover set on its screen goes out in the SC600's commands and is taken. */
	@Test
	public void sc600RoverIsSetWithItsSetsCommands() throws Exception {
		RoverSetActivity rover = (RoverSetActivity) entry(workModes(start(GnssReceiver.BrataniaSC600)),
				MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO);
		applyRover(rover);
		waitFor(() -> mListEnds.contains(GpsNotifyEvent.Kind.ListDone));
		assertTrue(mCommands.contains("SET,SYSTEM.WORKINGMODE,ROVER"));
		assertEquals("ROVER", mState.settings.get("DEVICE.SYS_MODE"));
		assertEquals(rover.getString(R.string.rtkgeo_rover_set_done), message());
	}

	/**
	 * The receiver refuses the work mode: the list stops there, the screen names the command it
	 * refused and stays open, and the work mode saved is still the one the receiver had.
	 */
	@Test
	public void aRefusedCommandStopsTheListIsShownAndNothingIsSaved() throws Exception {
		mState.refusedSettings.add("DEVICE.SYS_MODE");
		RoverSetActivity rover = (RoverSetActivity) entry(workModes(start(GnssReceiver.BrataniaS500RTK)),
				MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO);
		applyRover(rover);
		waitFor(() -> mListEnds.contains(GpsNotifyEvent.Kind.ListFailed));
		assertEquals(rover.getString(R.string.geoe2e_not_taken, rover.getString(R.string.command_function_set_rover_mode)), message());
		assertFalse(rover.isFinishing());
		assertEquals("SET,DEVICE.SYS_MODE,ROVER", mCommands.get(mCommands.size() - 1));
		assertEquals("STATIC", mState.settings.get("DEVICE.SYS_MODE"));
		assertEquals(WorkMode.Static_0, savedWorkMode().Mode);
	}

	/** The link is lost while the rover list is on its way: the list fails, the screen says so. */
	@Test
	public void theLinkLostWhileTheListIsSentFailsIt() throws Exception {
		mState.refusedSettings.add("DEVICE.SYS_MODE"); // the receiver keeps the list waiting there
		RoverSetActivity rover = (RoverSetActivity) entry(workModes(start(GnssReceiver.BrataniaS500RTK)),
				MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO);
		applyRover(rover);
		waitFor(() -> mCommands.contains("SET,DEVICE.SYS_MODE,ROVER"));
		mStandIn.stop();
		waitFor(() -> mListEnds.contains(GpsNotifyEvent.Kind.ListFailed));
		assertFalse(GpsDeviceData.getInstance().isConnected());
		assertEquals(rover.getString(R.string.geoe2e_not_taken, rover.getString(R.string.command_function_set_rover_mode)), message());
		assertEquals(WorkMode.Static_0, savedWorkMode().Mode);
		rover.findViewById(R.id.button_save).performClick(); // no receiver to read the configuration from
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(rover.getString(R.string.rtkgeo_save_config_failed), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The S5's remote upload screen (opened itself: the
	 * device page's entry did not start it in this test) shows the upload address that the receiver
	 * answered; the port edited there reaches the receiver through the S5's command set.
	 */
	@Test
	public void s5RemoteUploadShowsAndSendsTheReceiversSettings() throws Exception {
		mState.settings.put("PORTS.REMOTE.ADDR", "192.0.2.7");
		mState.settings.put("PORTS.REMOTE.PORT", "9902");
		start(GnssReceiver.BrataniaS5RTK);
		Activity remote = mDriver.open(new Intent(mApp, RemoteBackSettingActivity.class));
		assertEquals("192.0.2.7", ((EditText) remote.findViewById(R.id.edittext_remote_address)).getText().toString());
		((EditText) remote.findViewById(R.id.edittext_remote_port)).setText("9903");
		remote.findViewById(R.id.button_ok).performClick();
		waitFor(remote::isFinishing);
		assertEquals("9903", mState.settings.get("PORTS.REMOTE.PORT"));
		assertEquals("192.0.2.7", mState.settings.get("PORTS.REMOTE.ADDR"));
	}

	/**
	 * Starts the program with the stand-in receiver of {@code receiver} on the Wi-Fi link; the
	 * main menu connects and the settings that it asks for have landed.
	 */
	private MainNavigationActivityBase start(GnssReceiver receiver) throws Exception {
		mState.settings.put("DEVICE.INFO.MODEL", receiver == GnssReceiver.BrataniaS500RTK ? "S500" : "S5");
		mState.settings.put("DEVICE.INFO.FIRMWARE_VER", "2.1.0");
		mState.settings.put("BLUETOOTH.MODEL", "BT4");
		mState.settings.put("DEVICE.CUR_DATALINK", "NETWORK");
		mState.settings.put("DEVICE.SYS_MODE", "STATIC");
		String serial = receiver.name() + System.nanoTime();
		mState.settings.put("DEVICE.INFO.SERIAL", serial); // the last one sent
		mStandIn = new GnssReceiverStandIn(mState, (command, state) -> {
			mCommands.add(command);
			return null;
		}, new GeoProtocol()).serveTcp();
		AppConfig2.getInstance().clearCache();
		mApp.getSharedPreferences("AppConfig2", Context.MODE_PRIVATE).edit().putString("gnss_receiver", receiver.name())
				.putString("gnss_connection", ConnectionType.WIFI.name()).putString("wifi_address", "127.0.0.1:" + mStandIn.getPort()).commit();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		waitFor(() -> serial.equals(DeviceSettings.getInstance().mDeviceInfo.StrSerial));
		mListEnds.clear();
		return menu;
	}

	/** The Device page's work-mode entry. */
	private Activity workModes(MainNavigationActivityBase menu) throws Exception {
		menu.findViewById(R.id.device).performClick();
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		return entry(menu, R.id.grid, MenuType.MENU_TYPE_DEVICE_WORKING_MODE);
	}

	/** The entry id of the work-mode screen. */
	private Activity entry(Activity modes, MenuType id) throws Exception {
		return entry(modes, R.id.grid, id);
	}

	private Activity entry(Activity screen, int gridId, MenuType id) throws Exception {
		GridView grid = screen.findViewById(gridId);
		int pos = ProgramDriver.gridPosition(grid, id);
		assertTrue(id + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		return mDriver.settle();
	}

	/** OK on the rover screen, and its confirmation. */
	private static void applyRover(RoverSetActivity rover) {
		rover.findViewById(R.id.button_ok).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog in front. */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The work mode that ConfigManager2 keeps, read anew from where it is stored. */
	private static DeviceWorkModeSettings savedWorkMode() {
		String json = CubeApplication.getAppContext().getSharedPreferences("ConfigManager2", Context.MODE_PRIVATE).getString("work_mode", "{}");
		return ConfigManager2.WORK_MODE_JSON.fromJson(json, DeviceWorkModeSettings.class);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
