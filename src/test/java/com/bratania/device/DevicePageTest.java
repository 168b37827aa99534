package com.bratania.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.base.AppContext;
import com.bratania.cmdexec.MainMenuRegistry;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MainNavigationActivityConnector;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.EditNMEAOptionsActivity;
import com.bratania.cube.v6.R;
import com.bratania.device.activity.gps.GPSStateActivity;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.rtk_setting.DataLinkStateSetActivity;
import com.bratania.device.rtk_setting.DeviceInformationActivity;
import com.bratania.device.rtk_setting.WorkPatternSetActivity;
import com.bratania.setting.SettingStore;
import com.bratania.stxgnsscore.GnssReceiver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.gnss.GeoProtocol;
import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverProtocol;
import standin.gnss.ReceiverState;

/**
 * The receiver's state and the Device page's screens, from the program's start with a GEO
 * receiver (S500) stored as the receiver and the stand-in receiver at the far end of the Wi-Fi
 * link: the device bar and the GPS state screen show what the receiver reports, the data link
 * screen polls and drives the receiver's network and radio, the work mode screen marks the mode in
 * use, the information screen shows what the receiver says of itself, the NMEA settings' rates
 * reach the receiver, and the loss of the link is reported. The Communication entry's screen sets
 * the receiver and its link on a new install and connects it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicePageTest {

	private final ReceiverState mState = new ReceiverState();
	private final ProgramDriver mDriver = new ProgramDriver();
	private GnssReceiverStandIn mStandIn;

	@After
	public void close() throws InterruptedException {
		GpsDeviceData.getInstance().disconnect();
		if (mStandIn != null)
			mStandIn.stop();
		Thread.sleep(100); // the last lines of the link reach the screens before the test ends
		shadowOf(Looper.getMainLooper()).idle();
		receiverSettings().edit().clear().commit();
		app().getSharedPreferences("base_settings", Context.MODE_PRIVATE).edit().remove("simulation_mode").commit();
		app().getSharedPreferences("global_settings", Context.MODE_PRIVATE).edit().remove("frq_gga").commit();
		AppConfig2.getInstance().clearCache();
		SettingStore.getInstance().clearCache();
	}

	/**
	 * The receiver's registration has expired: once the main menu has read the receiver's settings
	 * on connecting, it warns with the receiver's serial and expiry date.
	 */
	@Test
	public void anExpiredReceiverIsReportedOnceItsSettingsAreRead() throws Exception {
		fixedRover();
		mState.settings.put("DEVICE.INFO.SERIAL", "S500X0000001");
		mState.settings.put("DEVICE.EXPIRE_DATE", "20200101");
		connect(new GeoProtocol());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the warning comes 6 s later
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.startsWith(app().getString(R.string.Rtk_expire)) && message.contains("S500X0000001 / 20200101"));
	}

	/**
	 * The main menu connects the receiver; its device bar (shown in simulation mode) shows the
	 * work mode, the fix, the satellites and the position that the receiver reports (in white, on
	 * a dark ground, large enough to read at a phone's size); the GPS state
	 * entry opens the GPS state screen, which lists them. The receiver loses its fix: the screen
	 * shows no solution and the bar no fix. The receiver fixes again and the link is lost: the screen
	 * shows no solution, the bar no fix, RMS or position and the receiver disconnected, and the
	 * entries that need it go unavailable.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void barAndGpsStateScreenShowTheReceiverStateAndTheLostLink() throws Exception {
		fixedRover();
		MainNavigationActivityBase menu = connect(new GeoProtocol());
		waitFor(() -> bar(menu, R.id.gnssbox_fix_panel).equals("FIXED 6/6"));
		assertTrue(bar(menu, R.id.gnssbox_coords), bar(menu, R.id.gnssbox_coords).startsWith("Lat:45°27'50.99"));
		for (int id : new int[] { R.id.gnssbox_fix_panel, R.id.gnssbox_coords })
			menu.findViewById(id).requestLayout(); // bar() laid them out alone
		ProgramDriver.savePng(menu, new java.io.File("target/screens/device-bar.png"));
		Drawable under = menu.findViewById(R.id.gnssbox_coords).getBackground(); // the coordinates are drawn in white
		assertTrue(String.valueOf(under), under instanceof ColorDrawable && Color.luminance(((ColorDrawable) under).getColor()) < 0.3f);
		View coords = menu.findViewById(R.id.gnssbox_coords);
		float[] size = { 0 };
		coords.draw(new Canvas(Bitmap.createBitmap(coords.getWidth(), coords.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				size[0] = paint.getTextSize();
			}

			@Override
			public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
				size[0] = paint.getTextSize();
			}
		});
		assertTrue("the coordinates drawn " + size[0] + " px high", size[0] >= 10 * menu.getResources().getDisplayMetrics().density);

		Activity screen = openDeviceEntry(menu, MenuType.MENU_TYPE_DEVICE_GPS_STATE);
		assertTrue("in front: " + screen, screen instanceof GPSStateActivity);
		Map<String, String> rows = rows(screen.findViewById(R.id.detail_list));
		assertEquals("FIXED", rows.get("Solution"));
		assertEquals("G4+R2/6", rows.get("Satellites"));
		assertEquals("AUTO", rows.get("Differential mode")); // a rover, as the receiver reports
		assertTrue(rows.get("Latitude"), rows.get("Latitude").startsWith("45°27'50.99"));

		mState.fixQuality = 0;
		mStandIn.epoch();
		waitFor(() -> rows(screen.findViewById(R.id.detail_list)).get("Solution").isEmpty());
		assertEquals("", rows(screen.findViewById(R.id.detail_list)).get("Latitude"));
		assertTrue(bar(menu, R.id.gnssbox_fix_panel), bar(menu, R.id.gnssbox_fix_panel).startsWith("NONE"));

		mState.fixQuality = 4;
		waitFor(() -> bar(menu, R.id.gnssbox_fix_panel).equals("FIXED 6/6")
				&& rows(screen.findViewById(R.id.detail_list)).get("Solution").equals("FIXED"));
		mStandIn.stop();
		waitFor(() -> !GpsDeviceData.getInstance().isConnected()
				&& rows(screen.findViewById(R.id.detail_list)).get("Solution").isEmpty());
		assertEquals("", rows(screen.findViewById(R.id.detail_list)).get("Latitude"));
		assertEquals("NONE 0/0", bar(menu, R.id.gnssbox_fix_panel));
		assertEquals("H: NA V: NA", bar(menu, R.id.gnssbox_rms_panel));
		assertEquals("Lat:-|Lon:-|Alt:-", bar(menu, R.id.gnssbox_coords));
		assertEquals(app().getString(R.string.disconnected), bar(menu, R.id.gnssbox_workmode_panel));
		assertFalse(MainMenuRegistry.isAvailable(MenuType.MENU_TYPE_DEVICE_GPS_STATE));
		assertFalse(MainMenuRegistry.isAvailable(MenuType.MENU_TYPE_DEVICE_DATALINK));
	}

	/**
	 * On a new install the Device page's Communication entry, an S500 on Wi-Fi at the receiver's
	 * address, Connect: the device bar shows its fix. The receiver drops the link: Communication
	 * (with the stored values) and Connect again bring the fix back.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void communicationEntryConnectsTheReceiverAgainAfterALostLink() throws Exception {
		fixedRover();
		mStandIn = new GnssReceiverStandIn(mState, new GeoProtocol()).serveTcp();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT); // asked before connecting
		app().getSharedPreferences("base_settings", Context.MODE_PRIVATE).edit().putBoolean("simulation_mode", true).commit();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity screen = openDeviceEntry(menu, MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION);
		for (int id : new int[] { R.id.spinner_gnss_receiver, R.id.spinner_gnss_bt_device, R.id.edittext_gnss_baud_rate, R.id.button_start })
			assertTrue(screen.getResources().getResourceEntryName(id), ProgramDriver.wholeOnScreen(screen.findViewById(id)));
		((Spinner) screen.findViewById(R.id.spinner_gnss_receiver)).setSelection(GnssReceiver.BrataniaS500RTK.ordinal());
		((Spinner) screen.findViewById(R.id.spinner_gnss_connection)).setSelection(ConnectionType.WIFI.ordinal());
		((EditText) screen.findViewById(R.id.edittext_gnss_wifi_address)).setText("127.0.0.1:" + mStandIn.getPort());
		screen.findViewById(R.id.button_start).performClick();
		assertEquals(menu, mDriver.settle());
		waitFor(() -> bar(menu, R.id.gnssbox_fix_panel).equals("FIXED 6/6"));

		mStandIn.drop();
		waitFor(() -> !GpsDeviceData.getInstance().isConnected() && bar(menu, R.id.gnssbox_fix_panel).equals("NONE 0/0"));
		openDeviceEntry(menu, MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION).findViewById(R.id.button_start).performClick();
		assertEquals(menu, mDriver.settle());
		waitFor(() -> bar(menu, R.id.gnssbox_fix_panel).equals("FIXED 6/6"));
	}

	/**
	 * With the main menu in front the link is lost: the menu's bar, not resumed, is redrawn and
	 * shows no fix, no RMS and no correction age (no "NaN").
	 */
	@Test
	public void mainMenuBarShowsTheLostLink() throws Exception {
		fixedRover();
		MainNavigationActivityBase menu = connect(new GeoProtocol());
		View fix = menu.findViewById(R.id.gnssbox_fix_panel);
		waitFor(() -> bar(menu, R.id.gnssbox_fix_panel).equals("FIXED 6/6"));
		waitFor(fix::isDirty); // an epoch came: the next one comes a second later
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		bar(menu, R.id.gnssbox_fix_panel); // drawn: the panel is redrawn only when asked to
		mStandIn.stop();
		waitFor(() -> !GpsDeviceData.getInstance().isConnected() && fix.isDirty());
		assertEquals("NONE 0/0", bar(menu, R.id.gnssbox_fix_panel));
		assertEquals("H: NA V: NA", bar(menu, R.id.gnssbox_rms_panel));
		assertFalse(bar(menu, R.id.gnssbox_rtcm_panel), bar(menu, R.id.gnssbox_rtcm_panel).contains("NaN"));
	}

	/**
	 * The data link entry with a network (NTRIP) link: the screen lists the link the receiver
	 * reports, asks for the modem's signal and state and lists the answers; disconnect and status
	 * reach the receiver, whose state the screen then shows; a reconnect that the receiver refuses
	 * is listed with the refusal.
	 */
	@Test
	public void dataLinkScreenShowsTheNetworkLinkAndDrivesIt() throws Exception {
		fixedRover();
		ReceiverProtocol refuseReconnect = new ReceiverProtocol() {
			@Override
			public List<String> answer(String command, ReceiverState state) {
				boolean reconnect = command.equals("SET,NETWORK.RECONNECT");
				return reconnect ? Collections.singletonList("@GNSS,SET,NETWORK.RECONNECT,ERROR,6*00") : null;
			}

			@Override
			public byte[] answerFrame(byte[] frame, ReceiverState state) {
				return null;
			}
		};
		MainNavigationActivityBase menu = connect(refuseReconnect, new GeoProtocol());
		Activity screen = openDeviceEntry(menu, MenuType.MENU_TYPE_DEVICE_DATALINK);
		assertTrue("in front: " + screen, screen instanceof DataLinkStateSetActivity);
		assertEquals("[]", ProgramDriver.idWords(screen).toString()); // words, no ids
		Map<String, String> info = rows(screen.findViewById(R.id.listview_Info));
		assertEquals("NetWork", info.get(app().getString(R.string.title_datalink_state_module)));
		assertEquals("CORS", info.get(app().getString(R.string.title_datalink_state_link_mode)));
		assertEquals("127.0.0.1:2101", info.get(app().getString(R.string.textview_cors_caster)));
		assertEquals("RTCM3", info.get(app().getString(R.string.textview_cors_mount_point)));

		ListView state = screen.findViewById(R.id.listview_State);
		waitFor(() -> state(state).size() == 2);
		assertEquals(Arrays.asList(row(R.string.textview_signal_strength, "24"),
				row(R.string.title_network_state, R.string.SYS_GPRS_CONNECTED)), state(state));

		screen.findViewById(R.id.button2).performClick(); // disconnect
		waitFor(() -> state(state).size() == 3);
		screen.findViewById(R.id.button4).performClick(); // status
		waitFor(() -> state(state).size() == 5);
		screen.findViewById(R.id.button1).performClick(); // connect
		waitFor(() -> state(state).size() == 6);
		assertEquals(Arrays.asList(row(R.string.toast_connect_close_succeed, ""), row(R.string.textview_signal_strength, "24"),
				row(R.string.title_network_state, R.string.SYS_GPRS_STAT_USER_DISCONNECT),
				row(R.string.title_caster_reconnect_failed, R.string.SYS_COMMAND_FAILED)), state(state).subList(2, 6));
	}

	/**
	 * The data link entry with a UHF radio link: the screen lists the radio's channel, frequency
	 * and protocol and asks for its state; the channel check (the connect button's dialog, default
	 * channels) asks the receiver for the noise on each channel's frequency and lists the levels.
	 */
	@Test
	public void dataLinkScreenChecksTheRadioChannels() throws Exception {
		fixedRover();
		mState.settings.put("DEVICE.CUR_DATALINK", "UHF");
		mState.settings.put("RADIO.FREQUENCY", "463.125|464.125|465.125|466.125|467.125|468.125|469.125|470.125");
		mState.settings.put("RADIO.CHANNEL", "2");
		mState.settings.put("RADIO.MODE", "0");
		mState.settings.put("RADIO.STATUS", "300");
		mState.settings.put("RADIO.CCA", "-100");
		MainNavigationActivityBase menu = connect(new GeoProtocol());
		Activity screen = openDeviceEntry(menu, MenuType.MENU_TYPE_DEVICE_DATALINK);
		Map<String, String> info = rows(screen.findViewById(R.id.listview_Info));
		assertEquals("UHF", info.get(app().getString(R.string.title_datalink_state_module)));
		assertEquals("464.125", info.get(app().getString(R.string.textview_radio_frequency)));
		assertEquals("SATEL", info.get(app().getString(R.string.textview_radio_protocol)));
		ListView state = screen.findViewById(R.id.listview_State);
		waitFor(() -> state(state).size() == 1);
		assertEquals(row(R.string.textview_radio_state, R.string.SYS_RADIO_OK), state(state).get(0));

		screen.findViewById(R.id.button1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> state(state).size() == 8);
		assertEquals("[463.125000]=-100dBm(" + app().getString(R.string.radio_channel_note_middle) + ")", state(state).get(0));
		assertEquals("[470.125000]", state(state).get(7).split("=")[0]);
	}

	/**
	 * The work mode entry opens the receiver's RTK settings menu: the rover mode that the receiver
	 * reports is marked as the one in use, and stop recording is listed while the receiver
	 * records; confirmed, it makes the receiver stop recording raw data.
	 */
	@Test
	public void workModeScreenMarksTheReportedModeAndStopsTheRecording() throws Exception {
		fixedRover();
		mState.settings.put("DEVICE.RECORD.STATUS", "502");
		MainNavigationActivityBase menu = connect(new GeoProtocol());
		Activity screen = openDeviceEntry(menu, MenuType.MENU_TYPE_DEVICE_WORKING_MODE);
		assertTrue("in front: " + screen, screen instanceof WorkPatternSetActivity);
		GridView grid = screen.findViewById(R.id.grid);
		assertEquals(R.drawable.x_used_move_mode, entry(grid, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO).resIcon);
		assertEquals(R.drawable.x_base_mode, entry(grid, MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO).resIcon);

		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_DEVICE_STOPRECORD);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "NO".equals(mState.settings.get("DEVICE.RTK.RECORD_RAW")));
	}

	/** The device information entry lists the model and firmware version that the receiver answered. */
	@Test
	public void deviceInformationScreenShowsTheReceiversAnswers() throws Exception {
		fixedRover();
		mState.settings.put("DEVICE.INFO.MODEL", "S500");
		mState.settings.put("DEVICE.INFO.FIRMWARE_VER", "3.4.1");
		MainNavigationActivityBase menu = connect(new GeoProtocol());
		Activity screen = openDeviceEntry(menu, MenuType.MENU_TYPE_DEVICE_INFO);
		assertTrue("in front: " + screen, screen instanceof DeviceInformationActivity);
		Map<String, String> rows = rows(screen.findViewById(R.id.listview_Info));
		assertEquals("S500", rows.get("Model"));
		assertEquals("3.4.1", rows.get("Firmware version"));
	}

	/** With an RTK fix the receiver reports the base that sends the corrections: read on connecting. */
	@Test
	public void theBaseThatTheReceiverReportsIsRead() throws Exception {
		fixedRover();
		mState.baseId = 17;
		mState.baseLatitude = 45.4512345;
		mState.baseLongitude = 9.1765432;
		mState.baseHeight = 151.1;
		connect(new GeoProtocol());
		waitFor(() -> "0017 45.4512345 9.1765432 151.1".equals(refStation()));
	}

	/**
	 * The NMEA settings entry (the Cube device page lists it for Leica and UM980 receivers, whose
	 * command set sends no output list; the connector's menu for a GEO receiver such as this S500)
	 * shows the GGA interval that the command sets read (1 s); set to 0.5 s and saved, it is what
	 * the command set sends: the receiver's NMEA output list has it.
	 */
	@Test
	public void nmeaSettingsScreenSendsTheEditedRate() throws Exception {
		fixedRover();
		connect(new GeoProtocol());
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.open(new Intent(app(), MainNavigationActivityConnector.class));
		Activity screen = open(menu, MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS);
		assertTrue("in front: " + screen, screen instanceof EditNMEAOptionsActivity);
		ViewGroup rates = screen.findViewById(R.id.nmea_rates);
		assertEquals("GGA", ((TextView) rates.getChildAt(0)).getText().toString());
		EditText gga = (EditText) rates.getChildAt(1);
		assertEquals("1", gga.getText().toString());

		gga.setText("0.5");
		screen.findViewById(R.id.button_save).performClick();
		waitFor(() -> String.valueOf(mState.settings.get("PORTS.OUTPUT.NMEA")).startsWith("GGA:0.5|"));
		assertTrue(screen.isFinishing());
	}

	private static CommandEntry entry(GridView grid, MenuType id) {
		return (CommandEntry) grid.getAdapter().getItem(ProgramDriver.gridPosition(grid, id));
	}

	/** An RTK-fixed rover with 6 satellites, reporting a network (NTRIP) data link. */
	private void fixedRover() {
		mState.latitude = 45.4641652;
		mState.longitude = 9.1899731;
		mState.height = 160.25;
		mState.geoidSeparation = 47.5;
		mState.fixQuality = 4;
		mState.correctionAge = 1.0;
		int[][] gps = { { 5, 70, 40, 48 }, { 12, 45, 130, 45 }, { 18, 30, 220, 42 }, { 25, 25, 310, 40 } };
		for (int[] s : gps)
			mState.satellites.add(new ReceiverState.Satellite("GP", s[0], s[1], s[2], s[3], true));
		mState.satellites.add(new ReceiverState.Satellite("GL", 65, 55, 80, 44, true));
		mState.satellites.add(new ReceiverState.Satellite("GL", 72, 35, 200, 41, true));
		Map<String, String> s = mState.settings;
		s.put("DEVICE.SYS_MODE", "ROVER");
		s.put("DEVICE.CUR_DATALINK", "NETWORK");
		s.put("NETWORK.CURRENT_NET", "NTRIP");
		s.put("NETWORK.ADDR", "127.0.0.1");
		s.put("NETWORK.PORT", "2101");
		s.put("NETWORK.MOUNTPOINT", "RTCM3");
		s.put("NETWORK.STATUS", "418");
		s.put("NETWORK.SIGNAL_LEVEL", "24");
	}

	/** The base that the program read from the receiver: "id B L H". */
	private static String refStation() {
		BaselineVector base = DeviceSettings.getInstance().mDeviceInfo.RefStation;
		return base.getId() + " " + base.getB() + " " + base.getL() + " " + base.getHeight();
	}

	/** The receiver settings (AppConfig2 reads them from the test's own application). */
	private static SharedPreferences receiverSettings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig2", Context.MODE_PRIVATE);
	}

	/** The program's settings and strings (the context of the first test in this JVM). */
	private static Context app() {
		return AppContext.getAppContext() != null ? AppContext.getAppContext() : RuntimeEnvironment.getApplication();
	}

	/** The stand-in serves the state; the program starts with it stored as its Wi-Fi receiver. */
	private MainNavigationActivityBase connect(ReceiverProtocol... protocols) throws Exception {
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), new GnssReceiverStandIn(mState, protocols));
		app().getSharedPreferences("base_settings", Context.MODE_PRIVATE).edit().putBoolean("simulation_mode", true).commit();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		// the receiver's settings have come: the bar shows the work mode it reports
		String rover = app().getString(R.string.main_menu_device_working_mode_rover);
		waitFor(() -> bar(menu, R.id.gnssbox_workmode_panel).equals(rover));
		return menu;
	}

	/** Shows the device page, clicks its entry and opens the screen it starts. */
	private Activity openDeviceEntry(MainNavigationActivityBase menu, MenuType id) throws Exception {
		menu.findViewById(R.id.device).performClick();
		return open(menu, id);
	}

	/** Clicks the entry of the page shown and opens the screen it starts. */
	private Activity open(MainNavigationActivityBase menu, MenuType id) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		GridView grid = menu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, id);
		assertTrue(id + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
		return mDriver.open(shadowOf(menu).getNextStartedActivity());
	}

	/** The texts that a panel of the device bar draws, separated by a space. */
	private static String bar(Activity screen, int panelId) {
		return ProgramDriver.drawnText(screen.findViewById(panelId));
	}

	/** A list row as state() gives it: the title's text, "=", the content (a string's text for an id). */
	private static String row(int title, Object content) {
		return app().getString(title) + "=" + (content instanceof Integer ? app().getString((Integer) content) : content);
	}

	/** Title to content of each row of a list of the screen. */
	private static Map<String, String> rows(ListView list) {
		Map<String, String> rows = new HashMap<>();
		for (String row : state(list))
			rows.put(row.substring(0, row.indexOf('=')), row.substring(row.indexOf('=') + 1));
		return rows;
	}

	/** The rows of a list of the screen as "title=content", in order. */
	@SuppressWarnings("unchecked")
	private static List<String> state(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(i);
			rows.add(row.get("Title") + "=" + (row.get("Content") == null ? "" : row.get("Content")));
		}
		return rows;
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

	/** The NMEA settings' ZDA rate, set apart from the GSA rate, is the ZDA rate of the receiver's output list. */
	@Test
	public void nmeaSettingsZdaRateReachesTheReceiversZdaField() throws Exception {
		fixedRover();
		connect(new GeoProtocol());
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.open(new Intent(app(), MainNavigationActivityConnector.class));
		Activity screen = open(menu, MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS);
		ViewGroup rates = screen.findViewById(R.id.nmea_rates);
		assertEquals("ZDA", ((TextView) rates.getChildAt(6)).getText().toString());
		((EditText) rates.getChildAt(1)).setText("0.5"); // GGA: marks the list sent after the save
		((EditText) rates.getChildAt(7)).setText("5");
		screen.findViewById(R.id.button_save).performClick();
		try {
			waitFor(() -> String.valueOf(mState.settings.get("PORTS.OUTPUT.NMEA")).startsWith("GGA:0.5|"));
			assertTrue(mState.settings.get("PORTS.OUTPUT.NMEA"), mState.settings.get("PORTS.OUTPUT.NMEA").contains("|ZDA:5|"));
		} finally {
			app().getSharedPreferences("global_settings", Context.MODE_PRIVATE).edit().remove("frq_zda").commit();
		}
	}
}
