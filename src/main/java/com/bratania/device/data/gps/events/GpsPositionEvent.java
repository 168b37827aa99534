package com.bratania.device.data.gps.events;

import com.bratania.stxgnsscore.nmeaparser.NmeaParser;

/**
 * Posted for each sentence that the receiver sends.
 */
public class GpsPositionEvent {
	private final NmeaParser.Result.NmeaMessage mMessage;

	public GpsPositionEvent(NmeaParser.Result.NmeaMessage message) {
		mMessage = message;
	}

	public NmeaParser.Result.NmeaMessage getMessage() {
		return mMessage;
	}

	/** True for the position sentence (GGA) that each epoch of the receiver brings. */
	public boolean isPositionSentence() {
		return mMessage != null && mMessage.address != null && mMessage.address.endsWith("GGA");
	}
}
