package com.bratania.stxgnsscore.nmeaparser;

import com.bratania.cubebasedefs.string.SerialMessage;

/**
 * Field access of the NMEA parsers: the comma separated fields of a sentence's data part (the text
 * after the address field, without the checksum), and the listener that handlers hand their
 * results to.
 */
public class GenericNmeaParser {

	/** What {@link #getParamStatus} found at an index. */
	public enum ParamStatus {
		NotFound,
		FoundButEmpty,
		Found
	}

	/** Takes the results that sentence handlers pass on (for instance a calibration report). */
	public interface ParserListener {
		/** One result: the sentence's text, its function and the handler's data. */
		class Message extends com.bratania.stxgnsscore.nmeaparser.parser.message.NmeaMessage {
		}

		void onMessage(Message message);
	}

	private volatile ParserListener mListener;

	public ParserListener getListener() {
		return mListener;
	}

	public void setListener(ParserListener listener) {
		mListener = listener;
	}

	/**
	 * Puts field index (0 = first field of data) into work. Found when it holds text,
	 * FoundButEmpty when it is empty, NotFound when data has fewer fields (work is then empty).
	 */
	public ParamStatus getParamStatus(SerialMessage data, SerialMessage work, int index) {
		work.clear();
		int n = data.length();
		int end = n;
		for (int i = 0; i < n; i++) {
			if (data.charAt(i) == '*') {
				end = i;
				break;
			}
		}
		int field = 0;
		int start = 0;
		for (int i = 0; i <= end; i++) {
			if (i == end || data.charAt(i) == ',') {
				if (field == index) {
					if (i == start)
						return ParamStatus.FoundButEmpty;
					work.set(data.getString(), start, i);
					return ParamStatus.Found;
				}
				field++;
				start = i + 1;
			}
		}
		return ParamStatus.NotFound;
	}

	/** True when field index of data holds text, which is then in work. */
	public boolean getParam(SerialMessage data, SerialMessage work, int index) {
		return getParamStatus(data, work, index) == ParamStatus.Found;
	}
}
