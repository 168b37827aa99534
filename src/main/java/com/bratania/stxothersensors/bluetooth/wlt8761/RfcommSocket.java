package com.bratania.stxothersensors.bluetooth.wlt8761;

import com.bratania.stxothersensors.bluetooth.wlt8761.WltBluetoothAdapter.ActiveConnection;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An RFCOMM connection through the WLT8761 adapter: reads the bytes the adapter has put in the
 * connection's receive buffer, writes through the adapter's serial port.
 */
public final class RfcommSocket implements Closeable {

	private final WltBluetoothAdapter mAdapter;
	private final ActiveConnection mConnection;
	private volatile boolean mClosed;

	public RfcommSocket(WltBluetoothAdapter adapter, ActiveConnection connection) {
		mAdapter = adapter;
		mConnection = connection;
	}

	/** The remote device's MAC address. */
	public String getRemoteAddress() {
		return mConnection.macAddr;
	}

	public boolean isClosed() {
		return mClosed;
	}

	/** Blocks until data arrive; -1 once the socket is closed. */
	public InputStream getInputStream() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				while (!mClosed) {
					if (mConnection.rxBuffer.getReadableCount() > 0)
						return mConnection.rxBuffer.readRange(off, len, b);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
				}
				return -1;
			}

			@Override
			public int available() {
				return mConnection.rxBuffer.getReadableCount();
			}
		};
	}

	/** Writes go to the remote device; they fail once the socket is closed or a send fails. */
	public OutputStream getOutputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (mClosed)
					throw new IOException("socket closed");
				mAdapter.sendData(mConnection, b, off, len);
				// sendData closes this socket when the data could not be sent
				if (mClosed)
					throw new IOException("data not sent");
			}
		};
	}

	@Override
	public void close() {
		mClosed = true;
	}
}
