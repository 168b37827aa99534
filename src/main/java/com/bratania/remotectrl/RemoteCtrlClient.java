package com.bratania.remotectrl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratania.CurrentDevice;
import com.bratania.cube.config.DeviceSettings;
import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.packets.generic.GetRemoteParamPacket;
import com.bratania.remotectrl.packets.generic.KeepAliveC2SPacket;
import com.bratania.remotectrl.packets.generic.LongOpCancelPacket;
import com.bratania.remotectrl.packets.generic.LongOpPacket;
import com.bratania.remotectrl.packets.generic.DevChangeNotifyPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import remotecore.PacketRegistry;
import remotecore.RemoteCids;

/**
 * Client side of the remote-control session: opens the socket to the remote device ("host:port",
 * the port defaulting to the remote-control port of the device settings), hands each received
 * packet to its handler and sends this side's packets. The session is up once the peer's welcome
 * is answered; from then on a keep-alive goes to the peer each second, and the peer's bye-bye,
 * device change and long-operation notifications are taken by the listeners set here.
 */
public final class RemoteCtrlClient {
	private static final String TAG = "CRC_Client";

	/** Interval of the keep-alives sent to the peer. */
	public static final long KEEPALIVE_MS = 1000;
	private static final int CONNECT_TIMEOUT_MS = 5000;

	private static RemoteCtrlClient sInstance;

	private Socket mSocket;
	private DeviceStream mStream;
	private boolean mConnecting;
	private boolean mWelcomed;
	private String mPeerName = "";
	private String mPeerDeviceName = "";
	private int mLongOpId = -1;
	private String mLongOpName = "";
	private RemoteControl mRemCtrl;
	private ScheduledExecutorService mKeepAlive;

	private RemoteCtrlClient() {
	}

	public static synchronized RemoteCtrlClient getInstance() {
		if (sInstance == null) {
			sInstance = new RemoteCtrlClient();
		}
		return sInstance;
	}

	/** True while the session is up (the peer welcomed). */
	public synchronized boolean isConnected() {
		return mWelcomed && mStream != null && mStream.isOpen();
	}

	public synchronized String getPeerName() {
		return mPeerName;
	}

	/** The instrument the peer last said it works with. */
	public synchronized String getPeerDeviceName() {
		return mPeerDeviceName;
	}

	/** Id of the long operation running on the peer's side, -1 when none. */
	public synchronized int getLongOpId() {
		return mLongOpId;
	}

	public synchronized String getLongOpName() {
		return mLongOpName;
	}

	/**
	 * Opens the link to {@code address} ("host:port" or "host") in the background, unless a link
	 * is open or being opened.
	 */
	public void connect(String address) {
		final String host;
		final int port;
		synchronized (this) {
			if (mConnecting || mStream != null)
				return;
			mConnecting = true;
		}
		RemoteHandlers.registerAll();
		String a = address.trim();
		int colon = a.lastIndexOf(':');
		if (colon > 0) {
			host = a.substring(0, colon);
			try {
				port = Integer.parseInt(a.substring(colon + 1).trim());
			} catch (NumberFormatException e) {
				synchronized (this) {
					mConnecting = false;
				}
				throw e;
			}
		} else {
			host = a;
			port = DeviceSettings.getInstance().getRemotePort();
		}
		Thread t = new Thread(() -> run(host, port), "RemoteCtrlClient");
		t.setDaemon(true);
		t.start();
	}

	private void run(String host, int port) {
		Socket socket = new Socket();
		DeviceStream stream;
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
			stream = new DeviceStream(socket.getInputStream(), socket.getOutputStream());
		} catch (IOException e) {
			Log.d(TAG, "Connect to " + host + ":" + port + " failed: " + e.getMessage());
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			synchronized (this) {
				mConnecting = false;
			}
			EventBus.getDefault().post(new RemoteCtrlStatusEvent(false));
			return;
		}
		synchronized (this) {
			mSocket = socket;
			mStream = stream;
			mConnecting = false;
		}
		DataInputStream in = new DataInputStream(stream.getInputStream());
		try {
			byte[] body;
			while ((body = PacketRegistry.readFrame(in)) != null)
				PacketRegistry.dispatch(stream, body);
		} catch (IOException e) {
			Log.d(TAG, "Link lost: " + e.getMessage());
		}
		closeLink(stream);
	}

	/** Called by WelcomeSender once the peer's welcome is answered on {@code stream}. */
	void onWelcomed(DeviceStream stream, String peerName) {
		synchronized (this) {
			if (stream != mStream || mWelcomed)
				return;
			mWelcomed = true;
			mPeerName = peerName;
			mRemCtrl = RemoteControl.forDevice(CurrentDevice.getInstance().getDeviceType());
			setListeners(mRemCtrl, true);
			mKeepAlive = Executors.newSingleThreadScheduledExecutor();
			mKeepAlive.scheduleWithFixedDelay(this::sendKeepAlive, KEEPALIVE_MS, KEEPALIVE_MS,
					TimeUnit.MILLISECONDS);
		}
		EventBus.getDefault().post(new RemoteCtrlStatusEvent(true));
		// the kept device action runs on the main thread, as it would have without remote control
		new Handler(Looper.getMainLooper()).post(RemoteControl::onSessionConnected);
	}

	private void sendKeepAlive() {
		RemoteControl rc;
		synchronized (this) {
			rc = mRemCtrl;
		}
		if (rc != null)
			rc.send(new KeepAliveC2SPacket());
	}

	private void setListeners(RemoteControl rc, boolean on) {
		rc.setListener(RemoteCids.RemoteCid.cidRemoteByeByeNotification, on ? (stream, cid, args) -> {
			answer(stream, (RemotePacket) args[0], true);
			disconnect();
		} : null);
		rc.setListener(RemoteCids.RemoteCid.cidRemoteDevChangeNotification, on ? (stream, cid, args) -> {
			DevChangeNotifyPacket p = (DevChangeNotifyPacket) args[0];
			synchronized (this) {
				mPeerDeviceName = p.getDeviceName();
			}
			answer(stream, p, true);
		} : null);
		rc.setListener(RemoteCids.RemoteCid.cidRemoteLongOpNotification, on ? (stream, cid, args) -> {
			LongOpPacket p = (LongOpPacket) args[0];
			synchronized (this) {
				mLongOpId = p.getOpId();
				mLongOpName = p.getName();
			}
			answer(stream, p, true);
		} : null);
		rc.setListener(RemoteCids.RemoteCid.cidRemoteLongOpCancelNotification, on ? (stream, cid, args) -> {
			LongOpCancelPacket p = (LongOpCancelPacket) args[0];
			boolean running;
			synchronized (this) {
				running = mLongOpId >= 0 && mLongOpId == p.getOpId();
				if (running) {
					mLongOpId = -1;
					mLongOpName = "";
				}
			}
			answer(stream, p, running);
		} : null);
	}

	/** Answers a notification that expects a reply with rtDone or rtNotDone. */
	private static void answer(DeviceStream stream, RemotePacket p, boolean done) {
		if (!p.expectsReply())
			return;
		p.setExpectsReply(false);
		p.setType(done ? RemotePacket.PacketType.rtDone : RemotePacket.PacketType.rtNotDone);
		p.send(stream);
	}

	/** Sends {@code packet} to the peer; false when no session is up. */
	public boolean send(RemotePacket packet) {
		DeviceStream stream;
		synchronized (this) {
			stream = isConnected() ? mStream : null;
		}
		return stream != null && packet.send(stream);
	}

	/**
	 * Sends this side's remote parameters (the open project's name and the remote-control port);
	 * false when no session is up.
	 */
	public boolean send(String projectName, Object port) {
		GetRemoteParamPacket p = new GetRemoteParamPacket();
		p.setType(RemotePacket.PacketType.rtDone);
		p.setProjectName(projectName);
		p.setPort(port instanceof Number ? ((Number) port).intValue() : 0);
		RemoteControl rc;
		synchronized (this) {
			rc = mRemCtrl;
		}
		return rc != null && rc.send(p);
	}

	/** Closes the link; the session ends. */
	public void disconnect() {
		DeviceStream stream;
		synchronized (this) {
			stream = mStream;
		}
		if (stream != null)
			closeLink(stream);
	}

	private void closeLink(DeviceStream stream) {
		boolean wasUp;
		synchronized (this) {
			if (stream != mStream)
				return;
			wasUp = mWelcomed;
			if (mKeepAlive != null)
				mKeepAlive.shutdownNow();
			mKeepAlive = null;
			if (mRemCtrl != null)
				setListeners(mRemCtrl, false);
			mRemCtrl = null;
			mWelcomed = false;
			mStream = null;
			mLongOpId = -1;
			mLongOpName = "";
			try {
				if (mSocket != null)
					mSocket.close();
			} catch (IOException ignored) {
			}
			mSocket = null;
		}
		stream.close();
		if (wasUp)
			EventBus.getDefault().post(new RemoteCtrlStatusEvent(false));
	}
}
