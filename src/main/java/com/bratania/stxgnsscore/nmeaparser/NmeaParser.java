package com.bratania.stxgnsscore.nmeaparser;

import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.cubebasedefs.string.SerialMessagePool;
import com.bratania.device.location.LocationState;
import com.bratania.device.location.NmeaStateWriter;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nmea.sentence.GpdopSentenceHandler;
import nmea.sentence.InsCalSentenceHandler;
import nmea.sentence.InsNaviSentenceHandler;
import nmea.sentence.SnrSentenceHandler;

/**
 * Reads the NMEA 0183 sentences of the receiver: {@link #parse} splits a line into its fields and
 * checks its checksum; a parser instance hands each sentence to the {@link SentenceHandler} of its
 * type, which reads it into the {@link NmeaDataContainer}, and then updates the location data
 * ({@link NmeaStateWriter}). Standard sentences: GGA, GSA, GSV, RMC, GST, ZDA; vendor sentences:
 * GPDOP, GPSNR, INSNAVI, INSCAL.
 */
public final class NmeaParser extends GenericNmeaParser {

	/** Reads one sentence of its type into the data container. */
	public interface SentenceHandler {
		/**
		 * fnStr is the address field ("GPGGA"), fullDataStr the fields after it without the
		 * checksum (field 0 is the first one after the address).
		 */
		void processSentence(GenericNmeaParser genericNmeaParser, SentenceType sentenceType, SerialMessage fnStr,
				SerialMessage fullDataStr, NmeaDataContainer dataContainer);
	}

	/** The sentence types read; standard ones by their type whatever the talker, vendor ones by address. */
	public enum SentenceType {
		GGA, GSA, GSV, RMC, GST, ZDA, GPDOP, GPSNR, INSNAVI, INSCAL;

		/** The type of an address field, or null when none is read. */
		public static SentenceType of(String address) {
			if (address == null)
				return null;
			switch (address) {
				case "GPDOP": return GPDOP;
				case "GPSNR": return GPSNR;
				case "INSNAVI": return INSNAVI;
				case "INSCAL": return INSCAL;
				default: break;
			}
			if (address.length() != 5 || address.charAt(0) == 'P')
				return null;
			switch (address.substring(2)) {
				case "GGA": return GGA;
				case "GSA": return GSA;
				case "GSV": return GSV;
				case "RMC": return RMC;
				case "GST": return GST;
				case "ZDA": return ZDA;
				default: return null;
			}
		}
	}

	/** Sentence types, as the calibration screens name their message. */
	public static class Sentence {
		public static class NmeaMessage extends com.bratania.stxgnsscore.nmeaparser.sentences.proprietary.NmeaMessage {
		}
	}

	/** Parse results. */
	public static class Result {
		/** A parsed sentence. */
		public static class NmeaMessage extends Sentence.NmeaMessage {
			/** The address field, e.g. "GPGGA" or "PSIC". */
			public String address = "";
		}
	}

	private static NmeaParser sShared;

	private final Map<SentenceType, SentenceHandler> mHandlers = new EnumMap<>(SentenceType.class);
	private final NmeaDataContainer mData = new NmeaDataContainer();
	private final Set<String> mValid = new HashSet<>();
	private final NmeaStateWriter mWriter;
	/** The sentence being handled, whose params take what handlers pass to the listener. */
	private Result.NmeaMessage mCurrent;

	/** A parser that writes what it reads into state. */
	public NmeaParser(LocationState state) {
		mWriter = new NmeaStateWriter(state);
		mHandlers.put(SentenceType.GGA, new StandardSentenceHandlers.Gga());
		mHandlers.put(SentenceType.GSA, new StandardSentenceHandlers.Gsa());
		mHandlers.put(SentenceType.GSV, new StandardSentenceHandlers.Gsv());
		mHandlers.put(SentenceType.RMC, new StandardSentenceHandlers.Rmc());
		mHandlers.put(SentenceType.GST, new StandardSentenceHandlers.Gst());
		mHandlers.put(SentenceType.ZDA, new StandardSentenceHandlers.Zda());
		mHandlers.put(SentenceType.GPDOP, new GpdopSentenceHandler());
		mHandlers.put(SentenceType.GPSNR, new SnrSentenceHandler());
		mHandlers.put(SentenceType.INSNAVI, new InsNaviSentenceHandler());
		mHandlers.put(SentenceType.INSCAL, new InsCalSentenceHandler());
		setListener(message -> {
			if (mCurrent != null)
				mCurrent.params = message.params;
		});
	}

	/** Marks the data under key as read from the current sentence. */
	public void markValid(String key) {
		mValid.add(key);
	}

	/** True when the current sentence's handler read the data under key. */
	public boolean isValid(String key) {
		return mValid.contains(key);
	}

	public NmeaDataContainer getData() {
		return mData;
	}

	/**
	 * Handles one parsed sentence: its handler reads it, then the location data are updated.
	 * Results that the handler passes to the listener become msg.params. Sentences of other
	 * types change nothing.
	 */
	public synchronized void process(Result.NmeaMessage msg) {
		SentenceType type = SentenceType.of(msg.address);
		SentenceHandler handler = type == null ? null : mHandlers.get(type);
		if (handler == null)
			return;
		SerialMessage fn = SerialMessagePool.getInstance().obtain();
		SerialMessage data = SerialMessagePool.getInstance().obtain();
		try {
			String line = msg.fullDataStr;
			int comma = line.indexOf(',');
			int star = line.lastIndexOf('*');
			if (star < comma)
				star = line.length();
			fn.set(msg.address);
			if (comma >= 0)
				data.set(line, comma + 1, star);
			mValid.clear();
			mCurrent = msg;
			handler.processSentence(this, type, fn, data, mData);
			mWriter.apply(type, this);
		} finally {
			mCurrent = null;
			fn.release("NmeaParser.process()");
			data.release("NmeaParser.process()");
		}
	}

	/**
	 * Parses one line. Returns null when it is no NMEA sentence or its checksum is wrong; a
	 * sentence without a checksum is accepted.
	 */
	public static Result.NmeaMessage parse(String line) {
		if (line == null)
			return null;
		String s = line.trim();
		if (s.length() < 2 || (s.charAt(0) != '$' && s.charAt(0) != '!'))
			return null;
		String body = s.substring(1);
		int star = body.lastIndexOf('*');
		if (star >= 0) {
			String cs = body.substring(star + 1);
			body = body.substring(0, star);
			int expected;
			try {
				expected = Integer.parseInt(cs, 16);
			} catch (NumberFormatException e) {
				return null;
			}
			if (checksum(body) != expected)
				return null;
		}
		String[] all = body.split(",", -1);
		String[] fields = new String[all.length - 1];
		System.arraycopy(all, 1, fields, 0, fields.length);
		Result.NmeaMessage msg = new Result.NmeaMessage();
		msg.address = all[0];
		msg.fullDataStr = s;
		msg.params = fields;
		msg.fnStr = all[0].startsWith("P") && fields.length > 0 ? fields[0] : all[0];
		return msg;
	}

	/** XOR of all characters between '$' and '*'. */
	public static int checksum(String body) {
		int c = 0;
		for (int i = 0; i < body.length(); i++)
			c ^= body.charAt(i);
		return c & 0xFF;
	}

	/**
	 * Hands a parsed sentence to the parser of the location data state (one per program) and so
	 * into state: position, fix, DOPs, satellites, tilt and time.
	 */
	public static void applyTo(Result.NmeaMessage msg, LocationState state) {
		if (msg == null || state == null)
			return;
		NmeaParser parser;
		synchronized (NmeaParser.class) {
			if (sShared == null || sShared.mWriter.getState() != state)
				sShared = new NmeaParser(state);
			parser = sShared;
		}
		parser.process(msg);
	}

	/** Text shown for a GGA quality indicator. */
	public static String fixText(int quality) {
		switch (quality) {
			case 1: return "SINGLE";
			case 2: return "DGPS";
			case 3: return "PPS";
			case 4: return "FIXED";
			case 5: return "FLOAT";
			case 6: return "DR";
			case 7: return "MANUAL";
			case 8: return "SIM";
			default: return "NONE";
		}
	}
}
