package com.bratania.device.data.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.bratania.cmdexec.MainMenuRegistry;
import com.bratania.cmdexec.cmds.SwitchToGpsCommand;
import com.bratania.cmdexec.cmds.SwitchToTpsCommand;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.v6.R;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.device.activity.tps.TPSDeviceConnectActivity;
import com.bratania.device.data.gps.events.GPSDeviceStatusEvent;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.data.gps.events.GpsNotifyEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.io.IoConnection;
import com.bratania.device.location.LocationManager;
import com.bratania.stxgnsscore.GnssReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowBuild;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverProtocol;
import standin.gnss.ReceiverState;
import standin.pogopin.DeviceControlStandIn;

/**
 * The link to the GNSS receiver as the main menu opens it from the receiver settings, with the
 * stand-in receiver at the far end: Wi-Fi (TCP), Bluetooth (Robolectric's socket shadows), the
 * built-in receivers' UDP port and the pogo-pin port (the device control stand-in's serial port);
 * what goes over it (NMEA, answers, the device page's commands, the command queue's lists) and the
 * loss of the link.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssLinkTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final Recorder mReceiver = new Recorder();
	private final List<Object> mEvents = new CopyOnWriteArrayList<>();
	private GnssReceiverStandIn mStandIn;

	/**
	 * The receiver's command language as far as the tests need it: records each command; answers
	 * "@GNSS,&lt;command&gt;,OK*00" unless the command is refused (no answer) or waits for a
	 * resend; takes each binary frame without an answer.
	 */
	private static final class Recorder implements ReceiverProtocol {
		final List<String> commands = new CopyOnWriteArrayList<>();
		final List<byte[]> frames = new CopyOnWriteArrayList<>();
		final List<String> refused = new ArrayList<>();
		final List<String> answeredOnResend = new ArrayList<>();

		@Override
		public List<String> answer(String command, ReceiverState state) {
			commands.add(command);
			if (refused.contains(command) || (answeredOnResend.contains(command) && Collections.frequency(commands, command) < 2))
				return Collections.emptyList();
			return Collections.singletonList("@GNSS," + command + ",OK*00");
		}

		@Override
		public byte[] answerFrame(byte[] frame, ReceiverState state) {
			frames.add(frame);
			return new byte[0];
		}
	}

	@Before
	public void listen() {
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		EventBus.getDefault().register(this);
	}

	@After
	public void close() {
		EventBus.getDefault().unregister(this);
		GpsDeviceData.getInstance().disconnect();
		if (mStandIn != null)
			mStandIn.stop();
		AppConfig2.getInstance().clearCache(); // the next test's program reads its own settings
	}

	@Subscribe
	public void onEvent(GpsNotifyEvent event) {
		mEvents.add(event.getKind() + " " + event.getFunction());
	}

	@Subscribe
	public void onEvent(GPSDeviceStatusEvent event) {
		mEvents.add(event.getStatus());
	}

	@Subscribe
	public void onEvent(GpsEvent event) {
		mEvents.add("answer " + event.getMessage());
	}

	@Subscribe
	public void onEvent(GpsPositionEvent event) {
		mEvents.add("nmea " + event.getMessage().address);
	}

	/**
	 * Wi-Fi: the receiver's address in the settings, the main menu connects; the entries that need
	 * the receiver become available; the device page's reset reaches the receiver; the receiver
	 * goes off: the lost link is reported and the entries go unavailable.
	 */
	@Test
	public void mainMenuConnectsOverWifiSendsTheDeviceCommandsAndReportsTheLostLink() throws Exception {
		mStandIn = new GnssReceiverStandIn(new ReceiverState(), mReceiver).serveTcp();
		settings(GnssReceiver.BrataniaS500RTK, ConnectionType.WIFI).putString("wifi_address", "127.0.0.1:" + mStandIn.getPort()).commit();
		MainNavigationActivityBase menu = launch();
		assertTrue(MainMenuRegistry.isAvailable(MenuType.MENU_TYPE_DEVICE_GPS_STATE));

		menu.findViewById(R.id.device).performClick();
		click(menu, MenuType.MENU_TYPE_DEVICE_RESET);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> mEvents.contains("answer @GNSS,SET,DEVICE.RESET,OK*00"));
		// the receiver's settings are asked for on connecting
		assertEquals(Arrays.asList("GETALL", "SET,DEVICE.RESET"), mReceiver.commands);

		mStandIn.stop();
		waitFor(() -> mEvents.get(mEvents.size() - 1) == IoConnection.IoStatus.CLOSED); // the last event posted
		assertFalse(GpsDeviceData.getInstance().isConnected());
		assertFalse(MainMenuRegistry.isAvailable(MenuType.MENU_TYPE_DEVICE_GPS_STATE));
	}

	/**
	 * Bluetooth through Robolectric's socket shadows: the main menu connects; an NMEA sentence and
	 * an answer line of the receiver each go their way; switching the device page to the total
	 * station makes the receiver's entries unavailable and opens the total station's connect
	 * screen, switching back makes them available again and sends the receiver its output list.
	 */
	@Test
	public void mainMenuConnectsOverBluetoothAndSplitsNmeaFromAnswers() throws Exception {
		String address = "00:11:22:33:44:55";
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID());
		ShadowBluetoothSocket far = shadowOf(socket);
		mStandIn = new GnssReceiverStandIn(new ReceiverState(), mReceiver).attach(far.getOutputStreamSink(), far.getInputStreamFeeder());
		settings(GnssReceiver.BrataniaS500RTK, ConnectionType.BLUETOOTH).putString("bt_address", address).putString("bt_name", "S500").commit();
		MainNavigationActivityBase menu = launch();

		mStandIn.sendLine("$GPGGA,120000.00,4530.0000,N,00910.0000,E,4,12,0.8,120.0,M,48.0,M,1.0,0000");
		mStandIn.sendLine("@GNSS,GET,DEVICE.INFO.MODEL,OK,S990A*00");
		waitFor(() -> mEvents.contains("answer @GNSS,GET,DEVICE.INFO.MODEL,OK,S990A*00"));
		assertTrue(mEvents.contains("nmea GPGGA"));

		new SwitchToTpsCommand().run2(menu); // the licence hides the switch entries, and they need a project
		assertEquals(TPSDeviceConnectActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MainMenuRegistry.isAvailable(MenuType.MENU_TYPE_DEVICE_GPS_STATE));
		new SwitchToGpsCommand().run2(menu);
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		assertTrue(MainMenuRegistry.isAvailable(MenuType.MENU_TYPE_DEVICE_GPS_STATE));
		waitFor(() -> Collections.frequency(mEvents, "ListDone ") == 2); // the settings asked for on connecting, the output list
		assertTrue(mReceiver.commands.contains("LOGALL"));
	}

	/**
	 * The built-in receivers' UDP port, and the command queue's rules over it: a binary command
	 * goes out as its bytes; a command waits for its answer and is sent again when none comes; one
	 * that ignores errors lets the list go on without its answer; one refused stops the list.
	 */
	@Test
	public void commandListOverTheUdpPortWaitsRetriesAndStopsAtARefusal() throws Exception {
		int port;
		try (DatagramSocket probe = new DatagramSocket(0)) {
			port = probe.getLocalPort();
		}
		settings(GnssReceiver.BrataniaS80_UM980RTK, ConnectionType.LocalHostUDP).putInt("udp_port", port).commit();
		launch();
		mStandIn = new GnssReceiverStandIn(new ReceiverState(), mReceiver).sendUdp(port);
		mStandIn.sendLine("$GPGGA,120000.00,4530.0000,N,00910.0000,E,1,08,1.2,120.0,M,48.0,M,,");
		waitFor(() -> mEvents.contains("nmea GPGGA"));

		mReceiver.answeredOnResend.add("SET,A");
		mReceiver.refused.addAll(Arrays.asList("SET,B", "SET,C"));
		DeviceCommand frame = command("24 34 CB 00 00 FF", "", 1, false);
		frame.nCmdType = DeviceCommand.CommandType.BinaryCmd;
		GpsCommandQueue.getInstance().enqueue(Arrays.asList(frame, command("SET,A", "@GNSS,SET,A,OK", 2, false),
				command("SET,B", "@GNSS,SET,B,OK", 1, true), command("SET,C", "@GNSS,SET,C,OK", 2, false), "SET,D"));
		waitFor(() -> mEvents.contains("ListFailed SET,C"));

		assertEquals(Arrays.asList("SET,A", "SET,A", "SET,B", "SET,C", "SET,C"), mReceiver.commands);
		assertEquals(1, mReceiver.frames.size());
		assertTrue(Arrays.equals(new byte[] { 0x24, 0x34, (byte) 0xCB, 0, 0, (byte) 0xFF }, mReceiver.frames.get(0)));
		List<Object> outcomes = new ArrayList<>();
		for (Object e : mEvents)
			if (e.toString().startsWith("Command") || e.toString().startsWith("List"))
				outcomes.add(e);
		assertEquals(Arrays.asList("CommandDone 24 34 CB 00 00 FF", "CommandDone SET,A", "CommandFailed SET,B", "CommandFailed SET,C",
				"ListFailed SET,C"), outcomes);
	}

	/**
	 * The pogo-pin port of an S80 with the accessory receiver on it: the main menu connects; the
	 * port's driver powers the accessory through the device control service (its GNSS sequence leaves
	 * the 5 V line and GPIO1 on, GPIO2 off), whose serial port then carries the receiver's NMEA into
	 * the position.
	 */
	@Test
	public void mainMenuConnectsOverThePogoPinPortAfterItsPowerSequence() throws Exception {
		ShadowBuild.setModel("S80");
		PipedOutputStream accessoryOut = new PipedOutputStream();
		PipedInputStream accessoryIn = new PipedInputStream(65536);
		DeviceControlStandIn service = new DeviceControlStandIn().plug("/dev/ttyHS1", new PipedInputStream(accessoryOut, 65536),
				new PipedOutputStream(accessoryIn));
		shadowOf(mApp).setComponentNameAndServiceForBindService(
				new ComponentName("com.techinfo.devicemanager", "com.techinfo.devicemanager.service.DeviceControlService"), service);
		ReceiverState state = new ReceiverState();
		state.latitude = 45.5;
		state.longitude = 9.2;
		state.fixQuality = 1;
		mStandIn = new GnssReceiverStandIn(state, mReceiver).attach(accessoryIn, accessoryOut);
		settings(GnssReceiver.BrataniaUT12_UBloxRTKAccessory, ConnectionType.SerialPortOnPOGOPIN).commit();
		launch();

		assertEquals("1", service.line(DeviceControlStandIn.VBUS));
		assertEquals("1", service.line("/sys/class/un_gpio/un_dev/gpio1_enable"));
		assertEquals("0", service.line("/sys/class/un_gpio/un_dev/gpio2_enable"));
		waitFor(() -> Math.abs(LocationManager.getState().getPosData(null).lat - 45.5) < 1e-7);
		assertTrue(LocationManager.getState().isPositionValid());
	}

	/**
	 * The program started again with another receiver connects it and drops the first: the next
	 * receiver gets none of the commands queued for the first (neither the one that waited for its
	 * answer nor the list behind it), and its own settings are read at once.
	 */
	@Test
	public void theNextReceiverGetsNoneOfTheCommandsQueuedForTheOneBefore() throws Exception {
		launch(new ReceiverState(), mReceiver);
		waitFor(() -> mEvents.contains("ListDone ")); // the settings read on connecting
		mReceiver.refused.add("SET,A");
		DeviceCommand waiting = command("SET,A", "@GNSS,SET,A,OK", 2, false);
		waiting.singleWait = 20;
		GpsCommandQueue.getInstance().enqueue(Collections.singletonList(waiting));
		GpsCommandQueue.getInstance().enqueue(Collections.singletonList("SET,B"));
		waitFor(() -> mReceiver.commands.contains("SET,A"));

		Recorder next = new Recorder();
		launch(new ReceiverState(), next);
		waitFor(() -> Collections.frequency(mEvents, "ListDone ") == 2);
		assertEquals(Arrays.asList("GETALL"), next.commands);
	}

	/**
	 * A receiver with a tilt sensor, then one without (the program started again with it): the GPS
	 * state screen shows the second one's heading (its course over ground, which it does not
	 * send), not the first one's sensor.
	 */
	@Test
	public void aReceiverWithoutTiltSensorShowsNoHeadingAfterATiltReceiver() throws Exception {
		launch(NmeaStreamTest.fixedReceiver(), mReceiver); // heading 120
		waitFor(() -> mEvents.contains("nmea INSNAVI"));

		ReceiverState noTilt = NmeaStreamTest.fixedReceiver();
		noTilt.hasTiltSensor = false;
		MainNavigationActivityBase menu = launch(noTilt, new Recorder());
		waitFor(() -> LocationManager.getState().hasPosition());
		menu.findViewById(R.id.device).performClick();
		click(menu, MenuType.MENU_TYPE_DEVICE_GPS_STATE);
		Activity screen = new ProgramDriver().open(shadowOf(menu).getNextStartedActivity());
		ListView list = screen.findViewById(R.id.detail_list);
		String heading = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(i);
			if ("Heading".equals(row.get("Title")))
				heading = row.get("Content");
		}
		assertEquals("NaN", heading);
	}

	/**
	 * Serves state with protocol over Wi-Fi and starts the program, which connects it in place of
	 * the receiver before (then turned off).
	 */
	private MainNavigationActivityBase launch(ReceiverState state, ReceiverProtocol protocol) throws Exception {
		GnssReceiverStandIn before = mStandIn;
		mStandIn = new GnssReceiverStandIn(state, protocol).serveTcp();
		settings(GnssReceiver.BrataniaS500RTK, ConnectionType.WIFI).putString("wifi_address", "127.0.0.1:" + mStandIn.getPort()).commit();
		MainNavigationActivityBase menu = launch();
		if (before != null)
			before.stop();
		return menu;
	}

	private static DeviceCommand command(String text, String answerHead, int tries, boolean ignoreErrors) {
		DeviceCommand cmd = new DeviceCommand();
		cmd.strCommand = text;
		cmd.strAnswerHead = answerHead;
		cmd.strFunction = text;
		cmd.singleWait = 1;
		cmd.maxRetries = tries;
		cmd.bIgnoreErrors = ignoreErrors;
		return cmd;
	}

	/** Stores the receiver and its link type in the program's receiver settings. */
	private SharedPreferences.Editor settings(GnssReceiver receiver, ConnectionType type) {
		AppConfig2.getInstance().clearCache();
		return mApp.getSharedPreferences("AppConfig2", Context.MODE_PRIVATE).edit()
				.putString("gnss_receiver", receiver.name()).putString("gnss_connection", type.name());
	}

	/** Starts the program; its main menu connects the receiver. */
	private MainNavigationActivityBase launch() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) new ProgramDriver().launch();
		waitFor(() -> GpsDeviceData.getInstance().isConnected());
		return menu;
	}

	/** Clicks the entry id of the menu page shown. */
	private static void click(MainNavigationActivityBase menu, MenuType id) throws Exception {
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		GridView grid = menu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, id);
		assertTrue(id + " not on the page", pos >= 0);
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
