package gnssdata;

import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;

/**
 * Dilutions of precision of the last vendor DOP sentence (position, horizontal, vertical, time,
 * geometric); NaN when not sent.
 */
public class DopData extends NmeaDataContainer.ExtraData {
	public float pdop = Float.NaN;
	public float hdop = Float.NaN;
	public float vdop = Float.NaN;
	public float tdop = Float.NaN;
	public float gdop = Float.NaN;

	@Override
	public void reset() {
		pdop = hdop = vdop = tdop = gdop = Float.NaN;
	}

	@Override
	public NmeaDataContainer.ExtraData copy() {
		DopData c = new DopData();
		c.pdop = pdop;
		c.hdop = hdop;
		c.vdop = vdop;
		c.tdop = tdop;
		c.gdop = gdop;
		return c;
	}
}
