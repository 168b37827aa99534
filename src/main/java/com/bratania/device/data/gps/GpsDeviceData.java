package com.bratania.device.data.gps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.cube.config.AppConfig2;
import com.bratania.device.data.gps.events.GPSDeviceConnectResultStatus;
import com.bratania.device.data.gps.events.GPSDeviceStatusEvent;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.io.IoConnection;
import com.bratania.device.location.LocationManager;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;
import com.bratania.stxothersensors.pogopin.PogoPin;
import com.bratania.stxothersensors.pogopin.PogoPinManager;
import com.bratania.stxothersensors.serialport.BrataniaSerialPort;
import com.bratania.cubebasedefs.stxasync.AsyncCounter;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import serialsettings.BaudRate;

/**
 * State and link of the connected GNSS receiver. {@link #setDevice} and
 * {@link #setConnectionParams} describe the receiver and its link; {@link #connect} opens the link
 * on a worker thread and reads the receiver's lines: NMEA sentences go to the location data and
 * are posted as {@link GpsPositionEvent}s, every other line (the answers to commands) goes to
 * {@link DeviceSettings#parseResponse} and is posted as a {@link GpsEvent}. Links opened here:
 * Bluetooth (serial port profile; parameters "address|name"), Wi-Fi (TCP; parameters
 * "host:port", the Wi-Fi address of {@link AppConfig2}) and LocalHostUDP (the receiver sends
 * datagrams to the UDP port {@link AppConfig2#getUdpPort()} on this device; commands go back to
 * the sender of the last datagram) and SerialPortOnPOGOPIN (the accessory on the handheld's pogo-pin
 * port, through {@link PogoPinManager}). Any other link type reports a failed connection.
 */
public class GpsDeviceData {
	/** The receiver's work mode settings (rover, base) and its info: those of the current DeviceSettings (DeviceSettings.setReceiver sets them). */
	public volatile com.bratania.device.geoparse.DeviceWorkModeSettings mDeviceWorkMode = DeviceSettings.getInstance().mDeviceWorkMode;
	public volatile com.bratania.device.geoparse.DeviceInfo mDeviceInfo = DeviceSettings.getInstance().mDeviceInfo;

	private static final GpsDeviceData sInstance = new GpsDeviceData();
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int CONNECT_TIMEOUT_MS = 10000;

	private Context mContext;
	private volatile ConnectionType mConnectionType = ConnectionType.BLUETOOTH;
	private volatile GnssReceiver mReceiver = GnssReceiver.None;
	private volatile String mConnectionParams = "";
	private volatile IoConnection.IoStatus mStatus = IoConnection.IoStatus.NONE;
	private volatile boolean mConnecting;
	private volatile boolean mRefreshRequired;
	/** The open link; null when none. */
	private volatile Link mLink;
	private final ExecutorService mWriter = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "GnssLinkWriter");
		t.setDaemon(true);
		return t;
	});
	/** Counts connect and disconnect calls, so that an outdated connect attempt reports nothing. */
	private int mAttempt;

	public static GpsDeviceData getInstance() {
		return sInstance;
	}

	/** Same as {@link #getInstance()}. */
	public static GpsDeviceData getDevice() {
		return sInstance;
	}

	/** Keeps the application context; opens nothing. */
	public void init(Context context) {
		mContext = context == null ? null : context.getApplicationContext();
	}

	public void setConnection(ConnectionType type, GnssReceiver receiver) {
		mConnectionType = type;
		mReceiver = receiver == null ? GnssReceiver.None : receiver;
	}

	public void setDevice(Context context, GnssReceiver receiver, ConnectionType type) {
		if (context != null)
			init(context);
		setConnection(type, receiver);
	}

	public void setConnectionParams(String params) {
		mConnectionParams = params == null ? "" : params;
	}

	public ConnectionType getConnectionType() {
		return mConnectionType;
	}

	public GnssReceiver getReceiver() {
		return mReceiver;
	}

	public void setConnecting(boolean connecting) {
		mConnecting = connecting;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	/** Marks that the receiver settings must be sent again (after a coordinate system change). */
	public void setRefreshRequired(boolean refreshRequired) {
		mRefreshRequired = refreshRequired;
	}

	public boolean isRefreshRequired() {
		return mRefreshRequired;
	}

	public IoConnection.IoStatus getComStatus() {
		return mStatus;
	}

	public boolean isConnected() {
		return mStatus == IoConnection.IoStatus.SUCCESS;
	}

	/** Opens the link described by the last setDevice/setConnectionParams on a worker thread. */
	public synchronized void connect(Context context) {
		if (context != null)
			init(context);
		disconnect();
		final int attempt = ++mAttempt;
		setStatus(IoConnection.IoStatus.CONNECTING);
		final ConnectionType type = mConnectionType;
		final String params = mConnectionParams;
		Thread t = new Thread(() -> run(attempt, type, params), "GnssLink");
		t.setDaemon(true);
		t.start();
	}

	/** Closes the link; the commands queued for the receiver are dropped. */
	public synchronized void disconnect() {
		mAttempt++;
		cancelCommands();
		Link link = mLink;
		mLink = null;
		if (link != null)
			link.close();
		if (mStatus == IoConnection.IoStatus.SUCCESS || mStatus == IoConnection.IoStatus.CONNECTING) {
			LocationManager.getState().setConnected(false);
			setStatus(IoConnection.IoStatus.CLOSED);
		}
	}

	/**
	 * Sends the init commands to the connected receiver (when the device page or the device bar
	 * switches back to it): the output list of its command set for this link (the NMEA sentences
	 * at the rates of the settings, and the L-band log of a receiver that has L-band), queued. The settings then count as sent, and the status is posted again so that the
	 * screens refresh.
	 */
	public void sendInitCommands() {
		if (isConnected()) {
			DeviceSettings settings = DeviceSettings.getInstance();
			GpsCommandQueue.getInstance().enqueue(DeviceCommandBase.getInstance().buildLogOutputCommands(mConnectionType,
					settings.mDeviceWorkMode.RoverMode, mReceiver, true, settings.isLBandSupported()));
		}
		mRefreshRequired = false;
		EventBus.getDefault().post(new GPSDeviceStatusEvent(mStatus));
	}

	/** Writes {@code text} to the receiver; false when no link is open or the write failed. */
	public boolean send(String text) {
		return text != null && send(text.getBytes(StandardCharsets.US_ASCII));
	}

	/**
	 * Writes {@code bytes} to the receiver; false when no link is open or the write failed. On the
	 * main thread (the screens' commands) the write is handed to the link's writer thread, as no
	 * network write may run there, and true means that it was handed over.
	 */
	public boolean send(byte[] bytes) {
		Link link = mLink;
		if (link == null || bytes == null)
			return false;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mWriter.execute(() -> send(bytes));
			return true;
		}
		try {
			synchronized (link) {
				link.out.write(bytes);
				link.out.flush();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Same as {@link #send(String)}: the text goes out as it is, with its own line end. */
	public boolean sendRaw(String text) {
		return send(text);
	}

	/** Same as {@link #send(String)}. */
	public boolean write(String text) {
		return send(text);
	}

	/**
	 * Takes one line received from the receiver: an NMEA sentence ('$' or '!') goes to the location
	 * data, any other line to the receiver settings; both are posted (the tilt sensor's status also as a
	 * GpsEvent). The command queue sees each
	 * line, as the answer it may wait for.
	 */
	public void onLine(String line) {
		GpsCommandQueue.getInstance().onLine(line);
		if (line.startsWith("$") || line.startsWith("!")) {
			NmeaParser.Result.NmeaMessage msg = NmeaParser.parse(line);
			if (msg == null)
				return;
			NmeaParser.applyTo(msg, LocationManager.getState());
			GpsPositionEvent event = new GpsPositionEvent(msg);
			EventBus.getDefault().post(event);
			if (event.isPositionSentence())
				AsyncCounter.getInstance().fire("AE:GPSUPDPOS", msg); // the position changed
			if ("INSNAVI".equals(msg.address)) {
				EventBus.getDefault().post(new GpsEvent(line)); // the tilt sensor's status came
				AsyncCounter.getInstance().fire("AE:GEPOSE", msg); // and the pose
			}
		} else if (!line.isEmpty()) {
			DeviceSettings.getInstance().parseResponse(line, false);
			if (line.startsWith("@GNSS,"))
				EventBus.getDefault().post(new GpsPositionEvent(reply(line)));
			EventBus.getDefault().post(new GpsEvent(line));
		}
	}

	/**
	 * A reply of the Geo command language ("@GNSS,SET,SENSOR.CALIBRATE.POLE,OK*hh", or a report
	 * "@GNSS,SENSOR.CALIBRATE.FINISH,OK*hh") as a message named after its setting, as the screens that
	 * wait for a receiver's answer read it: fullDataStr is the line without its checksum.
	 */
	private static NmeaParser.Result.NmeaMessage reply(String line) {
		int star = line.lastIndexOf('*');
		String text = star > 0 ? line.substring(0, star) : line;
		String[] fields = text.split(",", -1);
		NmeaParser.Result.NmeaMessage msg = new NmeaParser.Result.NmeaMessage();
		msg.address = "GNSS";
		msg.fullDataStr = text;
		msg.params = fields;
		boolean answer = fields.length > 2 && (fields[1].equals("SET") || fields[1].equals("GET"));
		msg.fnStr = fields.length > 1 ? fields[answer ? 2 : 1] : "";
		return msg;
	}

	/** Opens the link, reads it until it ends and reports each change of its state. */
	private void run(int attempt, ConnectionType type, String params) {
		Link link;
		try {
			link = open(type, params);
		} catch (IOException | RuntimeException e) {
			synchronized (this) {
				if (attempt == mAttempt)
					setStatus(IoConnection.IoStatus.FAILED);
			}
			return;
		}
		synchronized (this) {
			if (attempt != mAttempt) {
				link.close();
				return;
			}
			mLink = link;
			LocationManager.getState().setConnected(true);
			setStatus(IoConnection.IoStatus.SUCCESS);
		}
		DeviceSettings.getInstance().onConnected();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(link.in, StandardCharsets.US_ASCII));
			String line;
			while ((line = in.readLine()) != null)
				onLine(line);
		} catch (IOException | RuntimeException e) {
			// the link is lost
		}
		synchronized (this) {
			if (mLink != link)
				return; // closed by disconnect, which reported it
			mLink = null;
			link.close();
			LocationManager.getState().setConnected(false);
			setStatus(IoConnection.IoStatus.CLOSED);
		}
	}

	private Link open(ConnectionType type, String params) throws IOException {
		switch (type) {
			case BLUETOOTH: {
				String address = params.split("\\|", -1)[0];
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter == null || address.isEmpty())
					throw new IOException("no Bluetooth adapter or address");
				BluetoothDevice device = adapter.getRemoteDevice(address);
				BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				try {
					socket.connect();
					return new Link(socket, socket.getInputStream(), socket.getOutputStream());
				} catch (IOException e) {
					socket.close();
					throw e;
				}
			}
			case WIFI: {
				int colon = params.lastIndexOf(':');
				if (colon <= 0)
					throw new IOException("Wi-Fi address is not host:port: " + params);
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(params.substring(0, colon).trim(),
							Integer.parseInt(params.substring(colon + 1).trim())), CONNECT_TIMEOUT_MS);
					return new Link(socket, socket.getInputStream(), socket.getOutputStream());
				} catch (IOException | RuntimeException e) {
					socket.close();
					throw e;
				}
			}
			case LocalHostUDP: {
				int port = AppConfig2.getInstance().getUdpPort();
				if (port <= 0)
					throw new IOException("no UDP port set");
				UdpLink udp = new UdpLink(new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)));
				return new Link(udp.socket, udp.in, udp.out);
			}
			case SerialPortOnPOGOPIN: {
				// the handheld's port driver powers the accessory with its GNSS sequence, then opens its serial port
				String sequence = ProgramHelpers.isS55Controller() ? "s55.gnss.um980" : "s80.gnss.um980";
				PogoPinManager manager = PogoPinManager.getInstance();
				if (!manager.connect(mContext, new ArrayList<>(Collections.singletonList(sequence))))
					throw new IOException("this handheld has no pogo-pin port");
				PogoPin pin = manager.getPogoPin();
				long end = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
				while (!pin.getCompleted().contains(sequence)) {
					if (System.currentTimeMillis() > end)
						throw new IOException("the pogo-pin power sequence did not complete");
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						throw new InterruptedIOException();
					}
				}
				BrataniaSerialPort port = pin.openSerialPort(BaudRate.BInvalid);
				if (port == null)
					throw new IOException("the pogo-pin serial port does not open");
				return new Link(port::close, port.getInputStream(), port.getOutputStream());
			}
			default:
				throw new IOException("link type " + type + " is not available");
		}
	}

	/** An open link: what closes it and its two directions. */
	private static final class Link {
		final Closeable closer;
		final InputStream in;
		final OutputStream out;

		Link(Closeable closer, InputStream in, OutputStream out) {
			this.closer = closer;
			this.in = in;
			this.out = out;
		}

		void close() {
			try {
				closer.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * A UDP socket as the two streams of a link: the datagrams received, one after the other, and
	 * each write sent as one datagram to the sender of the last datagram received.
	 */
	private static final class UdpLink {
		final DatagramSocket socket;
		private volatile SocketAddress mPeer;

		UdpLink(DatagramSocket socket) {
			this.socket = socket;
		}

		final InputStream in = new InputStream() {
			private final byte[] mBuffer = new byte[65536];
			private int mPos, mEnd;

			@Override
			public int read() throws IOException {
				if (!fill())
					return -1;
				return mBuffer[mPos++] & 0xFF;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (len == 0)
					return 0;
				if (!fill())
					return -1;
				int n = Math.min(len, mEnd - mPos);
				System.arraycopy(mBuffer, mPos, b, off, n);
				mPos += n;
				return n;
			}

			private boolean fill() throws IOException {
				while (mPos >= mEnd) {
					DatagramPacket packet = new DatagramPacket(mBuffer, mBuffer.length);
					try {
						socket.receive(packet);
					} catch (IOException e) {
						if (socket.isClosed())
							return false;
						throw e;
					}
					mPeer = packet.getSocketAddress();
					mPos = 0;
					mEnd = packet.getLength();
				}
				return true;
			}
		};

		final OutputStream out = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				SocketAddress peer = mPeer;
				if (peer == null)
					throw new IOException("the receiver has sent nothing yet");
				socket.send(new DatagramPacket(b, off, len, peer));
			}
		};
	}

	private void setStatus(IoConnection.IoStatus status) {
		boolean wasConnecting = mStatus == IoConnection.IoStatus.CONNECTING;
		mStatus = status;
		EventBus.getDefault().post(new GPSDeviceStatusEvent(status));
		if (wasConnecting && status != IoConnection.IoStatus.CONNECTING) {
			mConnecting = false;
			// a link that opened is reported by the receiver settings once they are read (onConnected)
			if (status != IoConnection.IoStatus.SUCCESS)
				EventBus.getDefault().post(new GPSDeviceConnectResultStatus(false));
		}
	}

	/**
	 * The commands that mark a point in the receiver's raw file: its number, name and the epochs
	 * it is observed for, then the start of the marker (MARKER_STOP or MARKER_CANCEL end it).
	 */
	public static java.util.ArrayList<String> buildMarkerCommands(int pointNumber, int epochs, String pointName) {
		java.util.ArrayList<String> cmds = new java.util.ArrayList<>();
		cmds.add("SET,DEVICE.RECORD.MARKER_NUMBER," + pointNumber);
		cmds.add("SET,DEVICE.RECORD.MARKER_NAME," + (pointName == null ? "" : pointName.replace(',', '_')));
		cmds.add("SET,DEVICE.RECORD.MARKER_EPOCHS," + epochs);
		cmds.add("SET,DEVICE.RECORD.MARKER_START");
		return cmds;
	}

	/** Drops the receiver commands queued and not yet sent. */
	public void cancelCommands() {
		GpsCommandQueue.getInstance().cancel();
	}

	/** Same as {@link #send}. */
	public boolean sendCommand(String command) {
		return send(command);
	}

	/** State of the link as a device I/O result. */
	public com.bratania.device.io.DeviceIoStatus.Result getIoStatus() {
		switch (mStatus) {
			case SUCCESS:
				return com.bratania.device.io.DeviceIoStatus.Result.SUCCESS;
			case FAILED:
			case CLOSED:
				return com.bratania.device.io.DeviceIoStatus.Result.FAILED;
			default:
				return com.bratania.device.io.DeviceIoStatus.Result.NONE;
		}
	}

	private volatile gps.CommandSource mCommandSource;
	private volatile boolean mResetRequested;

	/** Who sent the last command (the user or the program). */
	public void setCommandSource(gps.CommandSource source) {
		mCommandSource = source;
	}

	public gps.CommandSource getCommandSource() {
		return mCommandSource;
	}

	/** Marks that a factory reset was sent, so the coming loss of the link is expected. */
	public void setResetRequested(boolean requested) {
		mResetRequested = requested;
	}

	public boolean isResetRequested() {
		return mResetRequested;
	}
}
