package com.bratania.stxothersensors.bluetooth.wlt8761;

import com.bratania.stxothersensors.bluetooth.BluetoothServerSocket;
import com.bratania.stxothersensors.bluetooth.wlt8761.WltBluetoothAdapter.ActiveConnection;

import java.io.IOException;

/**
 * A listening RFCOMM service of the WLT8761 adapter. The adapter adds each incoming connection of
 * the service and wakes this socket; accept hands the connection out as an {@link RfcommSocket}.
 */
public final class RfcommServerSocket implements BluetoothServerSocket {

	private final WltBluetoothAdapter mAdapter;
	private final String mName;
	private final String mUuid;
	private boolean mClosed;

	public RfcommServerSocket(WltBluetoothAdapter adapter, String name, String uuid) {
		mAdapter = adapter;
		mName = name;
		mUuid = uuid;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Waits up to timeoutMs (0: no limit) for an incoming connection of the service that has no
	 * socket yet.
	 * @throws IOException when the socket is closed or the time is up
	 */
	public synchronized RfcommSocket accept(long timeoutMs) throws IOException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!mClosed) {
			ActiveConnection conn = mAdapter.findActiveConnectionByUuid(mUuid);
			if (conn != null && conn.isIncoming && conn.socket == null) {
				conn.socket = new RfcommSocket(mAdapter, conn);
				return conn.socket;
			}
			long wait = timeoutMs > 0 ? end - System.currentTimeMillis() : 0;
			if (timeoutMs > 0 && wait <= 0)
				throw new IOException("accept timed out");
			try {
				wait(wait);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		throw new IOException("server socket closed");
	}

	@Override
	public synchronized void close() {
		mClosed = true;
		notifyAll();
	}
}
