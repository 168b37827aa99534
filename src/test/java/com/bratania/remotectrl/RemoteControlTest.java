package com.bratania.remotectrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bratania.base.BaseUtils;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.CubeSettings;
import com.bratania.cube.config.DeviceType;
import com.bratania.remotectrl.packets.generic.GetRemoteParamPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.remote.RemotePeerStandIn;

/**
 * Remote control as the main menu starts it: the remote device setting (which the licence-gated
 * remote-control entry sets) points the device connection at the stand-in peer on 127.0.0.1; the
 * peer's packets reach the generic handlers and the answers come back.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Each status event appends its connected flag in arrival order, so one session that connects
	 * and then drops yields [true, false]. The list is read while waitFor polls it.
	 */
	private final List<Boolean> mStatus = new CopyOnWriteArrayList<>();
	private RemotePeerStandIn mPeer;

	@Before
	public void start() throws Exception {
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		EventBus.getDefault().register(this);
		// The peer acts as a GPS device; serve() returns it already listening, and its port goes
		// into the address below.
		mPeer = new RemotePeerStandIn(DeviceType.GPS).serve();
		mApp.getSharedPreferences("CubeSettings", Context.MODE_PRIVATE).edit()
				.putString("remote_device", "127.0.0.1:" + mPeer.getPort()).commit();
		// The reload makes the settings pick up the committed address before launch; otherwise the
		// connection would not be pointed at this peer.
		CubeSettings.getInstance().load();
		new ProgramDriver().launch();
		assertFalse(BaseUtils.isRemoteControlEnabled()); // the entry stays behind the licence
		waitFor(mPeer::isLinked);
		assertTrue(RemoteControl.hasPendingAction()); // the device connection waits for the session
		int id = mPeer.welcome("Peer");
		// The welcome's request id is watched until the client answers it.
		waitFor(() -> mPeer.answerTo(id) != null);
		assertEquals("Cube", mPeer.getWelcomedBy());
		waitFor(() -> !RemoteControl.hasPendingAction());
	}

	@After
	public void stop() {
		EventBus.getDefault().unregister(this);
		RemoteCtrlClient.getInstance().disconnect();
		mPeer.stop();
		// Clearing and reloading keeps this peer's address out of the settings that later tests
		// start with.
		mApp.getSharedPreferences("CubeSettings", Context.MODE_PRIVATE).edit().clear().commit();
		CubeSettings.getInstance().load();
	}

	@Subscribe
	public void onEvent(RemoteCtrlStatusEvent event) {
		mStatus.add(event.isConnected());
	}

	/** Welcomed, kept alive both ways, a long operation and its cancel, parameters, device change, bye. */
	@Test
	public void peerIsWelcomedKeptAliveNotifiesAndSaysBye() throws Exception {
		RemoteCtrlClient client = RemoteCtrlClient.getInstance();
		assertTrue(client.isConnected());
		assertEquals("Peer", client.getPeerName());
		mPeer.keepAlive();
		waitFor(() -> mPeer.getKeepAlivesReceived() > 0);

		int op = mPeer.startLongOp("Prism search");
		assertEquals(RemotePacket.PacketType.rtDone, answer(op));
		assertEquals("Prism search", client.getLongOpName());
		assertEquals(mPeer.getLongOpId(), client.getLongOpId());
		assertEquals(RemotePacket.PacketType.rtDone, answer(mPeer.cancelLongOp()));
		// After the cancel, the client reports no long operation, shown as id -1.
		assertEquals(-1, client.getLongOpId());

		int ask = mPeer.askParams(); // the query is taken without an answer
		assertEquals(RemotePacket.PacketType.rtDone, answer(mPeer.changeDevice("R180")));
		assertNull(mPeer.answerTo(ask));
		assertEquals("R180", client.getPeerDeviceName());

		assertEquals(RemotePacket.PacketType.rtDone, answer(mPeer.bye()));
		waitFor(() -> !client.isConnected() && !mPeer.isLinked() && mStatus.size() == 2);
		assertEquals(List.of(true, false), mStatus);
	}

	/** An unknown command and an invalid packet are refused, the session stays; then the link drops. */
	@Test
	public void unknownAndInvalidPacketsAreRefusedAndTheDroppedLinkEndsTheSession() throws Exception {
		// The header carries command 0x7777, which no handler knows, with request id 4242; the
		// answer for that id must be rtNotDone.
		mPeer.sendFrame(RemotePacket.headerFrame(0x7777, RemotePacket.PacketType.rtQuery, 4242, DeviceType.GPS));
		assertEquals(RemotePacket.PacketType.rtNotDone, answer(4242));
		int invalid = mPeer.send(new GetRemoteParamPacket(), RemotePacket.PacketType.rtInvalid, true);
		assertEquals(RemotePacket.PacketType.rtNotDone, answer(invalid));
		assertTrue(RemoteCtrlClient.getInstance().isConnected());

		// Stopping the peer drops the link, which must end the client's session and raise the
		// second, disconnected status event.
		mPeer.stop();
		waitFor(() -> !RemoteCtrlClient.getInstance().isConnected() && mStatus.size() == 2);
		assertFalse(RemoteControl.forDevice(DeviceType.GPS).isReady());
		assertEquals(List.of(true, false), mStatus);
	}

	/**
	 * Waits up to the waitFor deadline, then reads the type of the peer's answer for that request
	 * id.
	 */
	private RemotePacket.PacketType answer(int requestId) throws InterruptedException {
		waitFor(() -> mPeer.answerTo(requestId) != null);
		return mPeer.answerTo(requestId).type;
	}

	/**
	 * Polls every 20 ms, idling the main looper each round so work posted to it can run. It fails
	 * with "timed out" after 10000 ms, and the final idle runs work queued by the last change.
	 */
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
