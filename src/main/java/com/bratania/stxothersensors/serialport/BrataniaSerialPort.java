package com.bratania.stxothersensors.serialport;

import com.bratania.stxothersensors.pogopin.SerialCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import serial.SerialInputStream;
import serial.SerialOutputStream;
import serialsettings.BaudRate;
import serialsettings.DataBits;
import serialsettings.FlowControl;
import serialsettings.Parity;
import serialsettings.StopBits;

/**
 * A serial port of the handheld: either its device file, opened by the app, or a port that a
 * {@link SerialCallback} (the device control service) opens and moves the bytes of.
 */
public class BrataniaSerialPort {

	private final SerialCallback mCallback;
	private int mHandle = -1;
	private FileInputStream mFileIn;
	private FileOutputStream mFileOut;
	private SerialInputStream mIn;
	private SerialOutputStream mOut;
	private final BaudRate mBaudRate;

	/** A port opened by the callback with 8N1 and no flow control. */
	public BrataniaSerialPort(SerialCallback callback, String devPath, BaudRate baudRate) {
		mCallback = callback;
		mBaudRate = baudRate;
		mHandle = callback.configure(0, devPath + "|" + baudRate.getValue() + "|8N1");
		if (mHandle >= 0) {
			mIn = new SerialInputStream(new CallbackInputStream());
			mOut = new SerialOutputStream(new CallbackOutputStream());
		}
	}

	/**
	 * The device file at devPath (line settings are the driver's; readTimeout is not used).
	 * @throws IOException when the file can't be opened for reading and writing
	 */
	public BrataniaSerialPort(String devPath, BaudRate baudRate, DataBits dataBits, Parity parity, StopBits stopBits,
			FlowControl flowControl, int readTimeout, boolean xpos) throws IOException {
		this(new File(devPath), baudRate, dataBits, parity, stopBits, flowControl, readTimeout, xpos);
	}

	public BrataniaSerialPort(File device, BaudRate baudRate, DataBits dataBits, Parity parity, StopBits stopBits,
			FlowControl flowControl, int readTimeout, boolean xpos) throws IOException {
		mCallback = null;
		mBaudRate = baudRate;
		try {
			mFileIn = new FileInputStream(device);
			mFileOut = new FileOutputStream(device);
			mIn = new SerialInputStream(mFileIn);
			mOut = new SerialOutputStream(mFileOut);
		} catch (IOException | SecurityException e) {
			close();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public BaudRate getBaudRate() {
		return mBaudRate;
	}

	public synchronized boolean isOpen() {
		return mCallback != null ? mHandle >= 0 : mIn != null;
	}

	public SerialInputStream getInputStream() {
		return mIn;
	}

	public SerialOutputStream getOutputStream() {
		return mOut;
	}

	public synchronized void close() {
		if (mCallback != null) {
			if (mHandle >= 0)
				mCallback.control(mHandle);
			mHandle = -1;
		}
		try {
			if (mFileIn != null)
				mFileIn.close();
		} catch (IOException ignored) {
		}
		try {
			if (mFileOut != null)
				mFileOut.close();
		} catch (IOException ignored) {
		}
		mFileIn = null;
		mFileOut = null;
		mIn = null;
		mOut = null;
	}

	/**
	 * Reads through the callback, waiting up to 100 ms a call, until bytes come (a stream reader takes
	 * a read of none for a fault); -1 once the port is closed.
	 */
	private final class CallbackInputStream extends InputStream {
		@Override
		public int read() throws IOException {
			byte[] b = new byte[1];
			return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			byte[] buf = new byte[len];
			int n;
			do {
				if (!isOpen())
					return -1;
				n = mCallback.read(mHandle, 100, buf);
			} while (n == 0);
			if (n > 0)
				System.arraycopy(buf, 0, b, off, n);
			return n;
		}
	}

	/** Writes through the callback; fails once the port is closed. */
	private final class CallbackOutputStream extends OutputStream {
		@Override
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			if (!isOpen())
				throw new IOException("port closed");
			byte[] buf = new byte[len];
			System.arraycopy(b, off, buf, 0, len);
			int done = 0;
			while (done < len) {
				byte[] rest = done == 0 ? buf : java.util.Arrays.copyOfRange(buf, done, len);
				int n = mCallback.write(mHandle, 1000, rest);
				if (n <= 0)
					throw new IOException("write failed");
				done += n;
			}
		}
	}
}
