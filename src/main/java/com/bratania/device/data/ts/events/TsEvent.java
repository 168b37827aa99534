package com.bratania.device.data.ts.events;

import com.bratania.device.data.ts.TPSData;

/**
 * General total station event: its type (2 = a measurement is done, 3 = only a message to show),
 * a message (may be null) and the measurement data.
 */
public class TsEvent {

	public static final int TYPE_DATA = 1;
	public static final int TYPE_MEASURE_DONE = 2;
	public static final int TYPE_MESSAGE = 3;

	private final int mType;
	private final String mMessage;
	private final TPSData mData;

	public TsEvent() {
		this(TYPE_DATA, null, new TPSData());
	}

	public TsEvent(int type, String message, TPSData data) {
		mType = type;
		mMessage = message;
		mData = (data != null) ? data : new TPSData();
	}

	public int getType() {
		return mType;
	}

	public String getMessage() {
		return mMessage;
	}

	public TPSData getData() {
		return mData;
	}
}
