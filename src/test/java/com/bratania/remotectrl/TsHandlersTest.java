/*
 * Runs the total station remote-control handlers end to end. Setup attaches a TotalStationStandIn
 * through TsStandInLink and sets remote_device to the local port of a RemotePeerStandIn. It then
 * launches the program and completes the peer's welcome. It waits until TSDeviceController is
 * connected and TPSDataStore holds the battery level 80 that the tests compare with. Each test
 * sends TS packets from the peer and polls the instrument state, the store or the peer's answers.
 * Teardown undoes each step and clears both stored setting files, because the singletons and
 * AppContext outlive a single test.
 */
package com.bratania.remotectrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bratania.base.AppContext;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.CubeSettings;
import com.bratania.cube.config.DeviceType;
import com.bratania.device.data.ts.TsStandInLink;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.LaserPointerPacket;
import com.bratania.remotectrl.packets.tps.PrismSearch360Packet;
import com.bratania.remotectrl.packets.tps.RotateToPacket;
import com.bratania.remotectrl.packets.tps.TsBatteryLevelPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.remote.RemotePeerStandIn;
import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/**
 * The TS handlers as a remote peer reaches them: the main menu opens the remote-control link to
 * the stand-in peer and, once welcomed, the total station link to the stand-in instrument; the
 * peer's TS packets run on the instrument and the answers come back.
 */
@RunWith(RobolectricTestRunner.class)
public class TsHandlersTest {

	/**
	 * The Robolectric application whose SharedPreferences hold the remote_device setting.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * The prism search test expects the horizontal angle atan2(30, 40) that this target gives from
	 * a station at the origin.
	 */
	private final TotalStationState mState = new TotalStationState().setStation(0, 0, 0).setTarget(30, 40, 2, true);
	/**
	 * A singleton shared across tests, so connect clears it before any wait reads from it.
	 */
	private final TPSDataStore mStore = TPSDataStore.getInstance();
	private TotalStationStandIn mStandIn;
	private RemotePeerStandIn mPeer;

	@Before
	public void connect() throws Exception {
		// The instrument is attached before the program launches and before the main menu tries to
		// connect to it.
		mStandIn = TsStandInLink.attach(mApp, mState, "00:11:22:33:44:77");
		// Cleared here so that values left by an earlier test cannot satisfy the connection wait
		// below.
		mStore.clear();
		// serve() opens the listening socket; its port is written into remote_device on the next
		// line.
		mPeer = new RemotePeerStandIn(DeviceType.TPS).serve();
		// commit writes synchronously, so the CubeSettings load that follows already sees the
		// peer's address.
		mApp.getSharedPreferences("CubeSettings", Context.MODE_PRIVATE).edit()
				.putString("remote_device", "127.0.0.1:" + mPeer.getPort()).commit();
		CubeSettings.getInstance().load();
		new ProgramDriver().launch();
		// The peer must hold the link before it can send its welcome.
		waitFor(mPeer::isLinked);
		// welcome returns the request id; the session counts as open once that id has been
		// answered.
		int welcome = mPeer.welcome("Peer");
		waitFor(() -> mPeer.answerTo(welcome) != null);
		// the session is up: the main menu connects the total station
		waitFor(() -> TSDeviceController.getInstance().isConnected() && mStore.getInt("int.batlev", -1) == 80);
	}

	@After
	public void close() {
		// Disconnecting the client before stopping the peer keeps the next test from meeting a
		// half-closed link.
		RemoteCtrlClient.getInstance().disconnect();
		mPeer.stop();
		TsStandInLink.detach(mApp, mStandIn);
		// The settings are cleared and reloaded, so the next test's CubeSettings no longer points
		// at a port that is now closed.
		mApp.getSharedPreferences("CubeSettings", Context.MODE_PRIVATE).edit().clear().commit();
		CubeSettings.getInstance().load();
		persisted().edit().clear().commit();
	}

	/** The TS data as stored (in the Application that AppContext keeps for the whole JVM). */
	private static SharedPreferences persisted() {
		// This store belongs to the Application kept by AppContext, not to the per-test mApp, so
		// close() must clear it explicitly.
		return AppContext.getAppContext().getSharedPreferences("TSDataStore", Context.MODE_PRIVATE);
	}

	/** Laser pointer set and asked, battery asked, rotate to an angle, search the prism all round. */
	@Test
	public void peerSetsQueriesAndDrivesTheInstrument() throws Exception {
		LaserPointerPacket on = new LaserPointerPacket();
		on.setOn(true);
		// No answer is awaited here; the effect is seen both on the instrument and in the store.
		mPeer.send(on, RemotePacket.PacketType.rtSetOrExec, false);
		waitFor(() -> mState.isLaserPointerOn() && mStore.getBoolean("bln.lsrptron", false));
		// A query with a fresh packet is answered rtDone, carrying the laser state that was read
		// back.
		RemotePeerStandIn.Received laser = answer(mPeer.send(new LaserPointerPacket(), RemotePacket.PacketType.rtQuery, true));
		assertEquals(RemotePacket.PacketType.rtDone, laser.type);
		assertTrue(((LaserPointerPacket) laser.packet).isOn());
		RemotePeerStandIn.Received battery = answer(mPeer.send(new TsBatteryLevelPacket(), RemotePacket.PacketType.rtQuery, true));
		assertEquals(80, ((TsBatteryLevelPacket) battery.packet).getLevel());

		RotateToPacket rotate = new RotateToPacket();
		rotate.setHorzAngle(1.0);
		rotate.setVertAngle(1.4);
		mPeer.send(rotate, RemotePacket.PacketType.rtSetOrExec, false);
		// The angles are doubles that went through the instrument link, so they are compared
		// within 1e-6.
		waitFor(() -> Math.abs(mState.getHa() - 1.0) < 1e-6 && Math.abs(mState.getVa() - 1.4) < 1e-6);

		mPeer.send(new PrismSearch360Packet(), RemotePacket.PacketType.rtSetOrExec, false);
		// For the target at 30, 40 this is atan(0.75), about 0.6435 rad, which the search stores
		// as dbl.ha.
		double azimuth = Math.atan2(30, 40);
		waitFor(() -> Math.abs(mStore.getDouble("dbl.ha", 0) - azimuth) < 1e-6);
	}

	/**
	 * The instrument refuses the laser pointer (battery flat): the query still answers off. An
	 * invalid packet is refused; of the peer's results only the done one is stored.
	 */
	@Test
	public void refusedCommandInvalidPacketAndResults() throws Exception {
		// With the battery set this low, the instrument refuses the laser pointer command.
		mState.setBattery(2, false);
		LaserPointerPacket on = new LaserPointerPacket();
		on.setOn(true);
		mPeer.send(on, RemotePacket.PacketType.rtSetOrExec, false);
		// A refusal leaves mState unchanged, so the only thing to wait for is the command arriving
		// at the instrument.
		waitFor(() -> mStandIn.commands().contains("EDM_SetLaserpointer,1"));
		RemotePeerStandIn.Received laser = answer(mPeer.send(new LaserPointerPacket(), RemotePacket.PacketType.rtQuery, true));
		assertFalse(((LaserPointerPacket) laser.packet).isOn());
		assertFalse(mState.isLaserPointerOn());

		// A packet sent with type rtInvalid is answered rtNotDone, and the next assertion shows
		// that the session stays open.
		int invalid = mPeer.send(new LaserPointerPacket(), RemotePacket.PacketType.rtInvalid, true);
		assertEquals(RemotePacket.PacketType.rtNotDone, answer(invalid).type);
		assertTrue(RemoteCtrlClient.getInstance().isConnected());

		TsBatteryLevelPacket notDone = new TsBatteryLevelPacket();
		notDone.setLevel(10);
		// A result marked rtNotDone with level 10 is ignored, so the query that follows still
		// answers 80.
		mPeer.send(notDone, RemotePacket.PacketType.rtNotDone, false);
		RemotePeerStandIn.Received battery = answer(mPeer.send(new TsBatteryLevelPacket(), RemotePacket.PacketType.rtQuery, true));
		assertEquals(80, ((TsBatteryLevelPacket) battery.packet).getLevel());
		TsBatteryLevelPacket done = new TsBatteryLevelPacket();
		done.setLevel(55);
		mPeer.send(done, RemotePacket.PacketType.rtDone, false);
		// stored, and kept across a restart
		waitFor(() -> "55".equals(persisted().getString("int.batlev", "")));
		assertEquals(55, mStore.getInt("int.batlev", -1));
	}

	/**
	 * Polls until the peer has an answer for this id, then reads it once more to return it.
	 */
	private RemotePeerStandIn.Received answer(int requestId) throws InterruptedException {
		waitFor(() -> mPeer.answerTo(requestId) != null);
		return mPeer.answerTo(requestId);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives a 10 s deadline, after which the assertion inside the loop fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each turn drains the main looper, because work done on other threads posts its
			// results back to it.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last drain runs callbacks that were posted after the condition became true, even when
		// it held on the first check.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
