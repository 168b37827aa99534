// Stand-in for the stxothersensors native library: the GNSS receiver's camera. It speaks the
// camera's preview protocol over its attached connection: "START\n" asks for the stream, each
// frame is "GCAM", width and height (big-endian ints) and width*height ARGB ints; "STOP\n" ends
// the stream, which the camera closes with a 0x0 frame.
package com.bratania.stxothersensors.swig;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The camera: receives preview frames on a worker thread into its target bitmap, which callers
 * read while they hold the target-bitmap lock.
 */
public class BrataniaGPSCamera {
	/** Result codes of startReceiving and stopReceiving. */
	public static final int RESULT_OK = 0, RESULT_NO_CONNECTION = 1, RESULT_IO_ERROR = 2;
	private static long sNextPtr = 1;

	public final long swigCPtr;
	private final ReentrantLock mConnectionLock = new ReentrantLock();
	private final ReentrantLock mBitmapLock = new ReentrantLock();
	private TCPIPConnection mConnection;
	private Bitmap mTarget;
	private volatile Thread mReceiver;

	public BrataniaGPSCamera() {
		synchronized (BrataniaGPSCamera.class) {
			swigCPtr = sNextPtr++;
		}
	}

	void lockConnection() {
		mConnectionLock.lock();
	}

	void unlockConnection() {
		mConnectionLock.unlock();
	}

	void setConnection(TCPIPConnection connection) {
		mConnection = connection;
	}

	void lockTargetBitmap() {
		mBitmapLock.lock();
	}

	void unlockTargetBitmap() {
		mBitmapLock.unlock();
	}

	Bitmap getTargetBitmap() {
		return mTarget;
	}

	boolean isReceiving() {
		Thread t = mReceiver;
		return t != null && t.isAlive();
	}

	int startReceiving() {
		final TCPIPConnection conn;
		final DataInputStream in;
		mConnectionLock.lock();
		try {
			conn = mConnection;
			if (conn == null) return RESULT_NO_CONNECTION;
			in = new DataInputStream(conn.in());
			send(conn, "START\n");
		} catch (IOException e) {
			return RESULT_IO_ERROR;
		} finally {
			mConnectionLock.unlock();
		}
		Thread t = new Thread(() -> receive(in), "GPSCamReceiver");
		t.setDaemon(true);
		mReceiver = t;
		t.start();
		return RESULT_OK;
	}

	int stopReceiving() {
		Thread t = mReceiver;
		mConnectionLock.lock();
		try {
			if (mConnection == null) return RESULT_NO_CONNECTION;
			if (t != null && t.isAlive()) send(mConnection, "STOP\n");
		} catch (IOException e) {
			return RESULT_IO_ERROR;
		} finally {
			mConnectionLock.unlock();
		}
		if (t != null) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		mReceiver = null;
		return RESULT_OK;
	}

	private static void send(TCPIPConnection conn, String cmd) throws IOException {
		OutputStream out = conn.out();
		out.write(cmd.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** Reads frames until the 0x0 end frame, a bad frame or the end of the link. */
	private void receive(DataInputStream in) {
		try {
			byte[] magic = new byte[4];
			while (true) {
				in.readFully(magic);
				if (!"GCAM".equals(new String(magic, StandardCharsets.US_ASCII))) return;
				int w = in.readInt(), h = in.readInt();
				if (w <= 0 || h <= 0) return;
				int[] px = new int[w * h];
				for (int i = 0; i < px.length; i++) px[i] = in.readInt();
				Bitmap bmp = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
				mBitmapLock.lock();
				try {
					mTarget = bmp;
				} finally {
					mBitmapLock.unlock();
				}
			}
		} catch (IOException e) {
			// link closed: receiving ends
		}
	}
}
