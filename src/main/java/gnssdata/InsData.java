package gnssdata;

import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;

/**
 * Data of an inertial (INS) sentence, kept under "sh:ins": whether one was received and when
 * (local clock, milliseconds).
 */
public abstract class InsData extends NmeaDataContainer.ExtraData {
	public boolean bReceived;
	public long localRxTime;

	@Override
	public void reset() {
		bReceived = false;
		localRxTime = 0;
	}
}
