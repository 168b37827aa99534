package com.bratania.device.CorsManage;

import android.util.Base64;
import android.util.Log;

import com.bratania.device.data.gps.GpsDeviceData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import radio.DisconnectReason;

/**
 * A correction stream that the controller fetches itself and passes on to the receiver (data link
 * BLUE): an NTRIP client of one mount point, or a plain TCP stream, on a worker thread. There is
 * one for the base mount point and one for the rover mount point.
 */
public final class CorsManager {
	private static final String TAG = "CorsManager";
	private static final int DEFAULT_TIMEOUT_MS = 10000;
	private static final int RETRY_DELAY_MS = 5000;

	private static final CorsManager sBase = new CorsManager("CorsBase");
	private static final CorsManager sRover = new CorsManager("CorsRover");

	private final String mName;
	private String mHost = "";
	private int mPort;
	private String mUser = "";
	private String mPassword = "";
	private String mProtocol = "NTRIP";
	private String mMountPoint = "";
	private int mTimeoutMs = DEFAULT_TIMEOUT_MS;
	private boolean mAutoMode;
	private String mExtraHost = "";
	private int mExtraPort;
	private boolean mExtraEnabled;

	private volatile Thread mThread;
	private volatile Socket mSocket;

	private CorsManager(String name) {
		mName = name;
	}

	public static CorsManager getBaseInstance() {
		return sBase;
	}

	public static CorsManager getRoverInstance() {
		return sRover;
	}

	/**
	 * The caster and the stream: protocol "NTRIP" (the mount point is asked for with the login) or
	 * "TCP" (the data is read as it comes); a timeout of 0 or less means 10 s.
	 */
	public synchronized void setConnectionParameters(String host, int port, String user, String password, String protocol, String mountPoint, int timeoutMs) {
		mHost = host == null ? "" : host;
		mPort = port;
		mUser = user == null ? "" : user;
		mPassword = password == null ? "" : password;
		mProtocol = protocol == null ? "NTRIP" : protocol;
		mMountPoint = mountPoint == null ? "" : mountPoint;
		mTimeoutMs = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
	}

	/** With auto mode a lost stream is opened again until {@link #stop}. */
	public synchronized void setAutoMode(boolean autoMode) {
		mAutoMode = autoMode;
	}

	/** A second caster, tried when the first cannot be reached. */
	public synchronized void setExtraEndpoint(String host, int port, boolean enabled) {
		mExtraHost = host == null ? "" : host;
		mExtraPort = port;
		mExtraEnabled = enabled;
	}

	public boolean isRunning() {
		return mThread != null;
	}

	/** Opens the stream on a worker thread; nothing happens while it runs. */
	public synchronized void start() {
		if (mThread != null)
			return;
		Thread t = new Thread(this::run, mName);
		t.setDaemon(true);
		mThread = t;
		t.start();
	}

	/** Closes the stream. */
	public synchronized void stop(DisconnectReason reason) {
		Log.d(TAG, mName + " stop: " + reason);
		mThread = null;
		close(mSocket);
	}

	private void run() {
		Thread self = Thread.currentThread();
		while (mThread == self) {
			Socket socket = null;
			try {
				socket = open();
				synchronized (this) {
					if (mThread != self)
						break;
					mSocket = socket;
				}
				relay(socket);
			} catch (IOException e) {
				Log.w(TAG, mName + ": " + e);
			} finally {
				close(socket);
			}
			boolean again;
			synchronized (this) {
				again = mAutoMode && mThread == self;
			}
			if (!again)
				break;
			try {
				Thread.sleep(RETRY_DELAY_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
		synchronized (this) {
			if (mThread == self)
				mThread = null;
		}
	}

	/** The connection to the caster, else to the extra caster when it is enabled. */
	private Socket open() throws IOException {
		String host, extraHost;
		int port, extraPort, timeout;
		boolean extra;
		synchronized (this) {
			host = mHost;
			port = mPort;
			extraHost = mExtraHost;
			extraPort = mExtraPort;
			extra = mExtraEnabled && !mExtraHost.isEmpty();
			timeout = mTimeoutMs;
		}
		try {
			return connect(host, port, timeout);
		} catch (IOException e) {
			if (!extra)
				throw e;
			return connect(extraHost, extraPort, timeout);
		}
	}

	private static Socket connect(String host, int port, int timeout) throws IOException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(timeout);
			return socket;
		} catch (IOException e) {
			close(socket);
			throw e;
		}
	}

	/** Asks for the mount point (NTRIP) and passes the data on to the receiver until the stream ends. */
	private void relay(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		if (mProtocol.equalsIgnoreCase("NTRIP")) {
			String login = Base64.encodeToString((mUser + ":" + mPassword).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
			String request = "GET /" + mMountPoint + " HTTP/1.0\r\n"
					+ "User-Agent: NTRIP CubeClient/1.0\r\n"
					+ "Authorization: Basic " + login + "\r\n\r\n";
			OutputStream out = socket.getOutputStream();
			out.write(request.getBytes(StandardCharsets.US_ASCII));
			out.flush();
			String status = readLine(in);
			if (!status.contains(" 200"))
				throw new IOException("caster answered \"" + status + "\"");
			// An HTTP answer has header lines up to an empty line; "ICY 200 OK" has none.
			if (status.startsWith("HTTP"))
				while (!readLine(in).isEmpty()) {
				}
		}
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
			GpsDeviceData.getInstance().send(java.util.Arrays.copyOf(buffer, n));
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				sb.append((char) c);
		if (c < 0 && sb.length() == 0)
			throw new IOException("stream closed");
		return sb.toString();
	}

	private static void close(Socket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
