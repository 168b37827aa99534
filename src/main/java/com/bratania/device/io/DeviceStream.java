package com.bratania.device.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte stream to a device (a socket, a Bluetooth or serial port) and the results of opening one.
 * Writes are serialised, so that several senders can answer on the same stream.
 */
public class DeviceStream {
	/** Outcome of a connect attempt. */
	public enum ConnectResult {
		Success,
		Failed,
		Abort,
		MissingAuthKey
	}

	private final InputStream mIn;
	private final OutputStream mOut;
	private volatile boolean mOpen;

	private DeviceStream() {
		this(null, null);
	}

	/** A stream reading from {@code in} and writing to {@code out}. */
	public DeviceStream(InputStream in, OutputStream out) {
		mIn = in;
		mOut = out;
		mOpen = in != null || out != null;
	}

	public InputStream getInputStream() {
		return mIn;
	}

	public boolean isOpen() {
		return mOpen;
	}

	/** Writes and flushes {@code data}; false when the stream is closed or the write fails. */
	public boolean write(byte[] data) {
		if (!mOpen || mOut == null)
			return false;
		try {
			synchronized (mOut) {
				mOut.write(data);
				mOut.flush();
			}
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	/** Closes both directions; further writes fail. */
	public void close() {
		mOpen = false;
		try {
			if (mIn != null)
				mIn.close();
		} catch (IOException ignored) {
		}
		try {
			if (mOut != null)
				mOut.close();
		} catch (IOException ignored) {
		}
	}
}
