package com.bratania.device.data.ts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The open link to the total station: a Bluetooth (SPP) socket to "address|name", or for a direct
 * connection a socket to the instrument's "host:port". Command lines go out on a writer thread (the
 * screens send from the main thread); a reader thread hands each answer line to the listener and
 * tells it once the link is lost.
 */
public final class TSLink {
	/** Hears the answer lines and the end of the link. */
	public interface Listener {
		void onLine(String line);

		void onLost();
	}

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int CONNECT_TIMEOUT_MS = 5000;

	private final Closeable mCloser;
	private final InputStream mIn;
	private final OutputStream mOut;
	private final ExecutorService mWriter = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "TSLinkWriter");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean mClosed;
	private volatile boolean mClosedByProgram;

	private TSLink(Closeable closer, InputStream in, OutputStream out) {
		mCloser = closer;
		mIn = in;
		mOut = out;
	}

	/** Opens the link of {@code type} with the connection parameters; fails for other types. */
	public static TSLink open(TpsConnectionType type, String params) throws IOException {
		switch (type) {
			case BLUETOOTH:
			case BLUETOOTH_LR_ACCESSORY: {
				String address = params.split("\\|", -1)[0];
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter == null || address.isEmpty())
					throw new IOException("no Bluetooth adapter or address");
				BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
				try {
					socket.connect();
					return new TSLink(socket, socket.getInputStream(), socket.getOutputStream());
				} catch (IOException e) {
					socket.close();
					throw e;
				}
			}
			case DIRECTCONNECT: {
				int colon = params.lastIndexOf(':');
				if (colon <= 0)
					throw new IOException("direct connection is not host:port: " + params);
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(params.substring(0, colon).trim(),
							Integer.parseInt(params.substring(colon + 1).trim())), CONNECT_TIMEOUT_MS);
					return new TSLink(socket, socket.getInputStream(), socket.getOutputStream());
				} catch (IOException | RuntimeException e) {
					socket.close();
					throw e instanceof IOException ? (IOException) e : new IOException(e);
				}
			}
			default:
				throw new IOException("link type " + type + " is not available");
		}
	}

	/** Starts reading; each answer line goes to {@code listener}. */
	public void start(Listener listener) {
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(mIn, StandardCharsets.US_ASCII));
				String line;
				while ((line = in.readLine()) != null) {
					if (!line.isEmpty())
						listener.onLine(line);
				}
			} catch (IOException | RuntimeException e) {
				// the link is lost
			}
			shut();
			if (!mClosedByProgram)
				listener.onLost();
		}, "TSLinkReader");
		reader.setDaemon(true);
		reader.start();
	}

	/** Sends one command line. */
	public void write(String line) {
		if (mClosed)
			return;
		byte[] bytes = (line + "\r\n").getBytes(StandardCharsets.US_ASCII);
		try {
			mWriter.execute(() -> {
				try {
					mOut.write(bytes);
					mOut.flush();
				} catch (IOException e) {
					shut(); // the reader reports the loss
				}
			});
		} catch (RejectedExecutionException e) {
			// the link was shut meanwhile
		}
	}

	public boolean isOpen() {
		return !mClosed;
	}

	/** Closes the link; a close by the program is not reported as a loss. */
	public void close() {
		mClosedByProgram = true;
		shut();
	}

	private synchronized void shut() {
		if (mClosed)
			return;
		mClosed = true;
		mWriter.shutdown();
		try {
			mCloser.close();
		} catch (IOException ignored) {
		}
	}
}
