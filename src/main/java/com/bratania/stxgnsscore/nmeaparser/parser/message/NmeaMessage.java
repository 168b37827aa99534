package com.bratania.stxgnsscore.nmeaparser.parser.message;

/**
 * One sentence received from the receiver.
 */
public class NmeaMessage {
	/** Function of the sentence: the address field (e.g. "GPGGA"), or for proprietary sentences the first data field. */
	public String fnStr = "";
	/** The whole sentence as received. */
	public String fullDataStr = "";
	/** The data fields (a String[] without the address field and checksum). */
	public Object params;
}
