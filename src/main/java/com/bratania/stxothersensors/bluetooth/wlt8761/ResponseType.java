package com.bratania.stxothersensors.bluetooth.wlt8761;

import com.bratania.cubebasedefs.string.DataBuffer;

/**
 * The events the WLT8761 chip sends on its serial port. Each starts with '+' and its text (the
 * prefix); parameters follow the prefix after one separator character, the event ends with CR
 * and/or LF. The chip's two firmware generations report some events in an older ("+EVENT") and a
 * newer ("+IND=EVENT") form.
 */
public enum ResponseType {
	UNKNOWN(""),
	ERR("+ERR"),
	INQUIRYRESULT("+INQUIRYRESULT"),
	INQUIRYEND("+INQUIRYEND"),
	INQUIRYEND2("+IND=INQUIRYEND"),
	SPPCONNECTED("+SPPCONNECTED"),
	SPPCONNECTED2("+IND=SPPCONNECTED"),
	SPPDISCONNECT("+SPPDISCONNECT"),
	SPPDISCONNECT2("+IND=SPPDISCONNECT"),
	ENTERTHROUGHPUTMODE("+ENTERTHROUGHPUTMODE"),
	ENTERTHROUGHPUTMODE2("+IND=ENTERTHROUGHPUTMODE"),
	EXITTHROUGHPUTMODE("+EXITTHROUGHPUTMODE"),
	GAPPINCODEREQUEST("+GAPPINCODEREQUEST");

	private final String mText;

	ResponseType(String text) {
		mText = text;
	}

	/** The length of the event's prefix text. */
	public int prefixLength() {
		return mText.length();
	}

	/** The event's prefix text. */
	@Override
	public String toString() {
		return mText;
	}

	/** The event whose prefix starts the unread data of the buffer, UNKNOWN if none. */
	public static ResponseType detect(DataBuffer buffer) {
		for (ResponseType t : values()) {
			if (t != UNKNOWN && buffer.partEqualsString(t.mText)) {
				return t;
			}
		}
		return UNKNOWN;
	}
}
