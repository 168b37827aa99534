package gnssdata;

import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Signal to noise ratios per satellite and band of the last vendor SNR sentence. The sentence
 * names a satellite by an encoded PRN; {@link #mapEncodedPrn} gives it for a constellation code
 * and PRN as GSV lists them.
 */
public abstract class SnrData extends NmeaDataContainer.ExtraData {

	/** One satellite: its encoded PRN and the SNR (dB-Hz) of L1, L2 and L5. */
	public static final class SnrRecord {
		public long rxTime;
		public short encoded_prn;
		public float snrL1, snrL2, snrL5;
	}

	public final List<SnrRecord> snrList = new ArrayList<>();

	/** The PRN that the SNR sentence gives the satellite prn of constellation (1 GPS ... 6 NavIC). */
	public abstract int mapEncodedPrn(int constellation, int prn);

	@Override
	public void reset() {
		snrList.clear();
	}

	/** Takes the records of o (shared, they are not changed once added). */
	public void copyFrom(SnrData o) {
		snrList.clear();
		snrList.addAll(o.snrList);
	}

	/** The record of satellite prn of constellation, or null. */
	public SnrRecord find(int constellation, int prn) {
		int encoded = mapEncodedPrn(constellation, prn);
		for (SnrRecord r : snrList)
			if (r.encoded_prn == encoded)
				return r;
		return null;
	}
}
