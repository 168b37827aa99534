package com.bratania.device.data.gps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.bratania.device.data.gps.events.GPSDeviceConnectResultStatus;
import com.bratania.device.data.gps.events.GPSDeviceStatusEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.io.IoConnection;
import com.bratania.device.location.LocationManager;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * State and link of the connected GNSS receiver. {@link #setDevice} and
 * {@link #setConnectionParams} describe the receiver and its link ("address|name" for Bluetooth);
 * {@link #connect} opens the link on a worker thread, reads the receiver's NMEA lines, hands each
 * to the location data and posts it as a {@link GpsPositionEvent}. Only Bluetooth (serial port
 * profile) links are opened here; any other link type reports a failed connection.
 */
public class GpsDeviceData {
	private static final GpsDeviceData sInstance = new GpsDeviceData();
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private Context mContext;
	private volatile ConnectionType mConnectionType = ConnectionType.BLUETOOTH;
	private volatile GnssReceiver mReceiver = GnssReceiver.None;
	private volatile String mConnectionParams = "";
	private volatile IoConnection.IoStatus mStatus = IoConnection.IoStatus.NONE;
	private volatile boolean mConnecting;
	private volatile boolean mRefreshRequired;
	private volatile BluetoothSocket mSocket;
	private volatile OutputStream mOut;

	public static GpsDeviceData getInstance() {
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
		setStatus(IoConnection.IoStatus.CONNECTING);
		final ConnectionType type = mConnectionType;
		final String params = mConnectionParams;
		Thread t = new Thread(() -> run(type, params), "GnssLink");
		t.setDaemon(true);
		t.start();
	}

	/** Closes the link. */
	public synchronized void disconnect() {
		BluetoothSocket socket = mSocket;
		mSocket = null;
		mOut = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
		if (mStatus == IoConnection.IoStatus.SUCCESS || mStatus == IoConnection.IoStatus.CONNECTING)
			setStatus(IoConnection.IoStatus.CLOSED);
	}

	/**
	 * Called once the receiver answers after a connection: the settings count as sent, and the
	 * status is posted again so that the screens refresh. The model-specific command sets send
	 * their own commands through {@link #send}.
	 */
	public void sendInitCommands() {
		mRefreshRequired = false;
		EventBus.getDefault().post(new GPSDeviceStatusEvent(mStatus));
	}

	/** Writes {@code text} to the receiver; false when no link is open or the write failed. */
	public boolean send(String text) {
		OutputStream out = mOut;
		if (out == null || text == null)
			return false;
		try {
			out.write(text.getBytes(StandardCharsets.US_ASCII));
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes {@code length} bytes of {@code data} from {@code offset} to the receiver (corrections); false when no link is open or the write failed. */
	public boolean write(byte[] data, int offset, int length) {
		OutputStream out = mOut;
		if (out == null || data == null)
			return false;
		try {
			out.write(data, offset, length);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Hands one line received from the receiver to the location data and the event bus. */
	public void onLine(String line) {
		NmeaParser.Result.NmeaMessage msg = NmeaParser.parse(line);
		if (msg == null)
			return;
		NmeaParser.applyTo(msg, LocationManager.getState());
		EventBus.getDefault().post(new GpsPositionEvent(msg));
	}

	private void run(ConnectionType type, String params) {
		BluetoothSocket socket = null;
		try {
			if (type != ConnectionType.BLUETOOTH)
				throw new IOException("link type " + type + " is not available");
			String address = params.split("\\|", -1)[0];
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null || address.isEmpty())
				throw new IOException("no Bluetooth adapter or address");
			BluetoothDevice device = adapter.getRemoteDevice(address);
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			synchronized (this) {
				mSocket = socket;
				mOut = socket.getOutputStream();
			}
			LocationManager.getState().setConnected(true);
			setStatus(IoConnection.IoStatus.SUCCESS);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			String line;
			while ((line = in.readLine()) != null)
				onLine(line);
			setStatus(IoConnection.IoStatus.CLOSED);
		} catch (IOException | RuntimeException e) {
			setStatus(mStatus == IoConnection.IoStatus.SUCCESS ? IoConnection.IoStatus.CLOSED : IoConnection.IoStatus.FAILED);
		} finally {
			LocationManager.getState().setConnected(false);
			mConnecting = false;
			if (socket != null && mSocket == socket)
				disconnect();
		}
	}

	private void setStatus(IoConnection.IoStatus status) {
		boolean wasConnecting = mStatus == IoConnection.IoStatus.CONNECTING;
		mStatus = status;
		EventBus.getDefault().post(new GPSDeviceStatusEvent(status));
		if (wasConnecting && status != IoConnection.IoStatus.CONNECTING) {
			mConnecting = false;
			EventBus.getDefault().post(new GPSDeviceConnectResultStatus(status == IoConnection.IoStatus.SUCCESS));
		}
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
