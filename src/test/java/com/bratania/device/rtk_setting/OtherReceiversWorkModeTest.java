package com.bratania.device.rtk_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.base.AppContext;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.v6.R;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsCommandQueue;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.data.gps.events.GpsNotifyEvent;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.DifferentialType;
import com.bratania.device.geoparse.RoverModeSettings;
import com.bratania.device.geoparse.WorkMode;
import com.bratania.stxgnsscore.GnssReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

import standin.gnss.GeoProtocol;
import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverProtocol;
import standin.gnss.ReceiverState;
import standin.gnss.SouthProtocol;

/**
 * The work modes of the South, UM980, FOIF and Sokkia receivers from the program's start: the
 * main menu connects the receiver (the stand-in at the far end of the link), the work-mode entry
 * opens its screen, and what is applied reaches the receiver (South) or is kept (the others).
 * The work-mode entries of the South, FOIF and UM980 receivers sit in the RTK settings menu
 * (RtkSettingMenuController); the device page's work-mode entry opens a screen that the program
 * only names, so the tests build that menu on the main menu and run the entry from it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherReceiversWorkModeTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final ProgramDriver mDriver = new ProgramDriver();
	private final ReceiverState mState = new ReceiverState();
	private final List<String> mEvents = new CopyOnWriteArrayList<>();
	private final List<String> mCasterRequests = new CopyOnWriteArrayList<>();
	private GnssReceiverStandIn mStandIn;
	private ServerSocket mCaster;

	@Before
	public void listen() throws ReflectiveOperationException {
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		EventBus.getDefault().register(this);
		ProgramDriver.forgetReceiver(); // the work mode starts as on a first start
	}

	@After
	public void close() throws IOException {
		EventBus.getDefault().unregister(this);
		GpsDeviceData.getInstance().disconnect();
		if (mStandIn != null)
			mStandIn.stop();
		if (mCaster != null)
			mCaster.close();
		AppConfig2.getInstance().clearCache();
		AppContext.getAppContext().getSharedPreferences("rtksettings", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Subscribe
	public void onEvent(GpsNotifyEvent event) {
		mEvents.add(event.getKind() + " " + event.getFunction());
	}

	@Subscribe
	public void onEvent(GpsEvent event) {
		mEvents.add("answer " + event.getMessage());
	}

	/**
	 * South over Bluetooth: the rover entry's OK sends the rover list (the data link frame and the
	 * board's elevation mask), the static entry's OK the static frame; the receiver takes them.
	 */
	@Test
	public void southRoverAndStaticModesReachTheReceiver() throws Exception {
		MainNavigationActivityBase menu = launchOverBluetooth(GnssReceiver.SouthRTK, new SouthProtocol(), new GeoProtocol());
		CubeConfig.getInstance().setAntennaModel(AntennaType.Pole_0);
		Activity rover = openEntry(menu, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOUTH);
		type(rover, R.id.edittext_measure_height, "1.8");
		click(rover, R.id.button_ok);
		waitFor(() -> mEvents.contains("ListDone ") && mState.settings.containsKey("BOARD.ECUTOFF"));
		assertEquals("", mState.settings.get("SOUTH.DATALINK")); // the frame's payload is hidden in the command set
		assertEquals("10", mState.settings.get("BOARD.ECUTOFF"));
		assertEquals(1.8, AntennaConfig.getInstance().getAntennaHeight(), 1e-9);

		mDriver.settle();
		Activity stat = openEntry(menu, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_SOUTH);
		type(stat, R.id.edittext_point_name, "ST01");
		click(stat, R.id.button_ok);
		waitFor(() -> "STATIC".equals(mState.settings.get("SOUTH.WORKMODE")));
		assertEquals(WorkMode.Static_0, DeviceSettings.getInstance().mDeviceWorkMode.Mode);
	}

	/**
	 * South base: the base entry's Start sends the South base list with the correction format
	 * picked (the board's interface mode and logs) and the base start frame; the receiver becomes
	 * a base and the work mode, with the site id typed, is kept.
	 */
	@Test
	public void southBaseStartReachesTheReceiver() throws Exception {
		MainNavigationActivityBase menu = launchOverBluetooth(GnssReceiver.SouthRTK, new SouthProtocol(), new GeoProtocol());
		Activity base = openEntry(menu, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOUTH);
		type(base, R.id.edittext_base_id, "25");
		((Spinner) base.findViewById(R.id.spinner_diff_type)).setSelection(DifferentialType.RTCA.ordinal());
		click(base, R.id.button_start);
		waitFor(() -> "BASE".equals(mState.settings.get("SOUTH.WORKMODE")) && base.isFinishing());
		assertEquals("none,rtca,off", mState.settings.get("BOARD.INTERFACEMODE.COM2"));
		assertTrue(mState.settings.get("BOARD.LOG.COM2").startsWith("rtcaobs2,ontime,1;rtcaref,ontime,10"));
		assertEquals(WorkMode.Base_1, DeviceSettings.getInstance().mDeviceWorkMode.Mode);
		assertEquals("25", DeviceSettings.getInstance().mDeviceWorkMode.BaseMode.StrBaseSiteID);
	}

	/**
	 * The South network screen: the receiver's module fetches the source table of the caster
	 * typed there; a table without mount points is said so, the next one's are listed, the one
	 * picked fills the field and OK connects the receiver to it.
	 */
	@Test
	public void southMountPointsComeFromTheCasterThroughTheReceiver() throws Exception {
		startCaster("", "STR;RTCM3_A;A;RTCM 3.2\r\nSTR;RTCM3_B;B;RTCM 3.2\r\n");
		launchOverBluetooth(GnssReceiver.SouthRTK, new SouthProtocol(), new GeoProtocol());
		// nothing in the program starts this screen: the test opens it
		Activity screen = mDriver.open(new Intent(mApp, SouthNetworkSetActivity.class));
		type(screen, R.id.edittext_IP, "127.0.0.1");
		type(screen, R.id.edittext_Port, String.valueOf(mCaster.getLocalPort()));
		type(screen, R.id.edittext_MountPoint, "");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(screen, R.id.button_mount_points);
		// the source table's lines reach the screen after the list's end: wait for what it shows
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mApp.getString(R.string.southe2e_caster_no_mount_points), shadowOf(empty).getMessage());

		click(screen, R.id.button_mount_points);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != empty);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(list.isShowing());
		shadowOf(list).clickOnItem(1);
		assertEquals("RTCM3_B", ((TextView) screen.findViewById(R.id.edittext_MountPoint)).getText().toString());

		click(screen, R.id.button_ok);
		waitFor(() -> mEvents.contains("answer CONNECT") && mCasterRequests.contains("GET /RTCM3_B HTTP/1.0"));
		assertEquals("RTCM3_B", mState.settings.get("SOUTH.MOUNTPOINT"));
	}

	/** The receiver refuses a corrupt frame (dropped) and an unknown SOUTH command (the list stops there). */
	@Test
	public void southReceiverRefusesACorruptFrameAndAnUnknownCommand() throws Exception {
		launchOverBluetooth(GnssReceiver.SouthRTK, new SouthProtocol(), new GeoProtocol());
		DeviceCommand corrupt = command("24 29 D6 00 00 00", ""); // a static frame with a wrong XOR byte
		corrupt.nCmdType = DeviceCommand.CommandType.BinaryCmd;
		GpsCommandQueue.getInstance().enqueue(Arrays.asList(corrupt, command("SOUTH,BOGUS", "SOUTH,BOGUS,OK"),
				command("SOUTH,USEDNS,ON", "SOUTH,USEDNS,ON,OK")));
		waitFor(() -> mEvents.contains("ListFailed SOUTH,BOGUS"));
		assertTrue(mEvents.contains("answer SOUTH,BOGUS,ERROR"));
		assertFalse(mState.settings.containsKey("SOUTH.WORKMODE"));
		assertFalse(mState.settings.containsKey("SOUTH.USEDNS"));
	}

	/** UM980 over the UDP port: its rover entry's screen applies the raw record, which is stored and read back. */
	@Test
	public void um980RoverSettingIsStoredAndReadBack() throws Exception {
		int port;
		try (DatagramSocket probe = new DatagramSocket(0)) {
			port = probe.getLocalPort();
		}
		settings(GnssReceiver.BrataniaS80_UM980RTK, ConnectionType.LocalHostUDP).putInt("udp_port", port).commit();
		MainNavigationActivityBase menu = launch();
		mStandIn = new GnssReceiverStandIn(mState).sendUdp(port);
		Activity screen = openEntry(menu, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UM980);
		click(screen, R.id.checkbox_record);
		type(screen, R.id.edittext_point_name, "UM1");
		click(screen, R.id.button_ok);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		w.RoverMode = new RoverModeSettings();
		w.Mode = WorkMode.Unknown;
		menu.restoreConfigs();
		assertTrue(w.RoverMode.RecordRaw);
		assertEquals("UM1", w.RoverMode.strRecordPointName);
		assertEquals(WorkMode.Rover_2, w.Mode);
	}

	/** FOIF over Bluetooth: its rover entry's screen makes the typed height the rover antenna. */
	@Test
	public void foifRoverEntryOpensItsScreenWithTheReceiverConnected() throws Exception {
		MainNavigationActivityBase menu = launchOverBluetooth(GnssReceiver.FoifA90);
		CubeConfig.getInstance().setAntennaModel(AntennaType.Pole_0);
		Activity screen = openEntry(menu, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_FOIF);
		type(screen, R.id.edittext_measure_height, "2.1");
		click(screen, R.id.button_ok);
		assertEquals(2.1, AntennaConfig.getInstance().getAntennaHeight(), 1e-9);
		assertEquals(WorkMode.Rover_2, DeviceSettings.getInstance().mDeviceWorkMode.Mode);
	}

	/** Sokkia over Bluetooth: the device page's rover entry opens its screen, which sets the elevation mask. */
	@Test
	public void sokkiaRoverEntryOnTheDevicePageOpensItsScreen() throws Exception {
		MainNavigationActivityBase menu = launchOverBluetooth(GnssReceiver.SokkiaGRX);
		menu.findViewById(R.id.device).performClick();
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		GridView grid = menu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOKKIA);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		Activity screen = mDriver.settle();
		assertTrue(screen instanceof SokkiaRoverActivity);
		((Spinner) screen.findViewById(R.id.spinner_elevation_mask)).setSelection(3);
		click(screen, R.id.button_ok);
		assertEquals(15, DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.ElevationMask);
		assertEquals(WorkMode.Rover_2, DeviceSettings.getInstance().mDeviceWorkMode.Mode);
	}

	/**
	 * SC600 that sends no BLUETOOTH.MODEL line on connecting: the settings read then wait for it
	 * while the rover screen's list is queued; the read fails, the rover list (whose read-back gets
	 * the line, which the receiver sends by then) is taken after it, and the rover screen says so
	 * and saves its mode.
	 */
	@Test
	public void sc600RoverIsSavedThoughTheSettingsReadOnConnectingFailed() throws Exception {
		List<String> commands = new CopyOnWriteArrayList<>();
		MainNavigationActivityBase menu = launchOverBluetooth(GnssReceiver.BrataniaSC600, (command, state) -> {
			commands.add(command);
			return null;
		}, new GeoProtocol());
		waitFor(() -> commands.contains("GETALL"));
		RoverSetActivity rover = (RoverSetActivity) openEntry(menu, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO);
		click(rover, R.id.button_ok);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		mState.settings.put("BLUETOOTH.MODEL", "BT4");
		// the read's wait for the line (2 x 20 s) runs out: cut short as its timeout ends it
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("GpsCommandQueue"))
				t.interrupt();
		String done = rover.getString(R.string.rtkgeo_rover_set_done);
		waitFor(() -> done.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(mEvents.contains("ListFailed " + rover.getString(R.string.command_function_set_getall_output)));
		assertEquals("ROVER", mState.settings.get("DEVICE.SYS_MODE"));
		assertEquals(WorkMode.Rover_2, ConfigManager2.getInstance().getWorkModeSettings().Mode);
	}

	/** Runs entry of the RTK settings menu built on the main menu; returns the screen it opens. */
	private Activity openEntry(MainNavigationActivityBase menu, MenuType entry) throws Exception {
		RtkSettingMenuController rtk = new RtkSettingMenuController(menu);
		MenuGridAdapter adapter = rtk.buildMenuAdapter();
		int pos = 0;
		while (pos < adapter.getCount() && adapter.getCommandId(pos) != entry)
			pos++;
		assertTrue(entry + " not in the RTK settings menu", pos < adapter.getCount());
		rtk.executeMenuItem(pos);
		return mDriver.settle();
	}

	/**
	 * A tiny NTRIP caster on 127.0.0.1: a source-table request gets the next of tables (between
	 * its first and last line), a mount point request "ICY 200 OK".
	 */
	private void startCaster(String... tables) throws IOException {
		Deque<String> next = new ArrayDeque<>(Arrays.asList(tables));
		mCaster = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			try {
				while (true) {
					try (Socket s = mCaster.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
						String request = in.readLine();
						mCasterRequests.add(request);
						while (!in.readLine().isEmpty()) {
						}
						String answer = request.startsWith("GET / ") ? "SOURCETABLE 200 OK\r\n" + next.poll() + "ENDSOURCETABLE\r\n" : "ICY 200 OK\r\n";
						s.getOutputStream().write(answer.getBytes(StandardCharsets.ISO_8859_1));
					}
				}
			} catch (IOException | RuntimeException e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The stand-in with protocols on Robolectric's Bluetooth socket; the program started with receiver on it. */
	private MainNavigationActivityBase launchOverBluetooth(GnssReceiver receiver, ReceiverProtocol... protocols) throws Exception {
		String address = "00:11:22:33:44:66";
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		ShadowBluetoothSocket far = shadowOf(adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID()));
		mStandIn = new GnssReceiverStandIn(mState, protocols).attach(far.getOutputStreamSink(), far.getInputStreamFeeder());
		settings(receiver, ConnectionType.BLUETOOTH).putString("bt_address", address).putString("bt_name", receiver.name()).commit();
		return launch();
	}

	private SharedPreferences.Editor settings(GnssReceiver receiver, ConnectionType type) {
		AppConfig2.getInstance().clearCache();
		return mApp.getSharedPreferences("AppConfig2", Context.MODE_PRIVATE).edit()
				.putString("gnss_receiver", receiver.name()).putString("gnss_connection", type.name());
	}

	/** Starts the program; its main menu connects the receiver. */
	private MainNavigationActivityBase launch() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		waitFor(() -> GpsDeviceData.getInstance().isConnected());
		return menu;
	}

	private static DeviceCommand command(String text, String answerHead) {
		DeviceCommand cmd = new DeviceCommand();
		cmd.strCommand = text;
		cmd.strAnswerHead = answerHead;
		cmd.strFunction = text;
		cmd.singleWait = 1;
		cmd.maxRetries = 1;
		return cmd;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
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
