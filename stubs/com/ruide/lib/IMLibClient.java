// Stands in for the R180 firmware's service library (com.ruide.lib.IMLibClient: the client of the
// instrument's on-board AIDL/Binder service, not served by any registry). The on-board service is
// an OnboardService put in place with setService (the instrument's firmware; none on this machine
// unless a test puts one there).
package com.ruide.lib;

import android.content.Context;

import com.ruide.aidl.IMConnectListener;

/**
 * The program's client of the instrument's on-board service: binds to it, registers the client's
 * key and hands out the service's function interfaces.
 */
public final class IMLibClient {
	private static final IMLibClient sInstance = new IMLibClient();
	private static volatile OnboardService sService;

	private volatile IMConnectListener mListener;
	private volatile boolean mBound;
	private volatile String mClientKey = "";

	private IMLibClient() {
	}

	public static IMLibClient getInstance() {
		return sInstance;
	}

	/** Puts the instrument's on-board service in place (null: there is none). */
	public static void setService(OnboardService service) {
		sService = service;
	}

	/** The key the client registered with, "" for none. */
	public String getClientKey() {
		return mClientKey;
	}

	public void registerClient(String key) {
		mClientKey = key == null ? "" : key;
	}

	/**
	 * Binds to the on-board service; the listener hears {@code connected} on the binder's thread.
	 * Throws IllegalArgumentException when the service is not there.
	 */
	public void connect(Context context, IMConnectListener listener) {
		if (sService == null)
			throw new IllegalArgumentException("Service not registered: com.ruide.service.IMService");
		mListener = listener;
		mBound = true;
		new Thread(listener::connected, "IMLibClient").start();
	}

	public void unConnect() {
		IMConnectListener listener = mListener;
		mListener = null;
		if (mBound) {
			mBound = false;
			if (listener != null)
				new Thread(listener::disConnected, "IMLibClient").start();
		}
	}

	/** The service's interface {@code type}, or null while not bound. */
	public <T> T buildClientFunc(Class<T> type) {
		OnboardService s = sService;
		return mBound && s != null ? type.cast(s) : null;
	}
}
