// Stand-in for the stxothersensors native library: its TCP/IP connection object.
package com.bratania.stxothersensors.swig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to a sensor: address and port are set first, connect opens it. Results are
 * the library's codes (0 = done, else a failure).
 */
public class TCPIPConnection {
	/** Result codes of connect and disconnect. */
	public static final int RESULT_OK = 0, RESULT_NO_ADDRESS = 1, RESULT_CONNECT_FAILED = 2, RESULT_NOT_CONNECTED = 3;
	private static final int CONNECT_TIMEOUT_MS = 3000;
	private static long sNextPtr = 1;

	public final long swigCPtr;
	private String mAddress;
	private int mPort;
	private Socket mSocket;

	public TCPIPConnection() {
		synchronized (TCPIPConnection.class) {
			swigCPtr = sNextPtr++;
		}
	}

	synchronized void setAddress(String address) {
		mAddress = address;
	}

	synchronized void setPort(int port) {
		mPort = port;
	}

	synchronized int connect() {
		if (mAddress == null || mAddress.isEmpty() || mPort <= 0) return RESULT_NO_ADDRESS;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(mAddress, mPort), CONNECT_TIMEOUT_MS);
			mSocket = s;
			return RESULT_OK;
		} catch (IOException e) {
			return RESULT_CONNECT_FAILED;
		}
	}

	synchronized int disconnect() {
		if (mSocket == null) return RESULT_NOT_CONNECTED;
		try {
			mSocket.close();
		} catch (IOException ignored) {
		}
		mSocket = null;
		return RESULT_OK;
	}

	synchronized InputStream in() throws IOException {
		if (mSocket == null) throw new IOException("not connected");
		return mSocket.getInputStream();
	}

	synchronized OutputStream out() throws IOException {
		if (mSocket == null) throw new IOException("not connected");
		return mSocket.getOutputStream();
	}
}
