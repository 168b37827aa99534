package gnss;

import com.bratania.stxgnsscore.nmeaparser.NmeaSatelliteSystem;

/**
 * A satellite as its system (constellation code: 1 GPS, 2 GLONASS, 3 Galileo, 4 BeiDou, 5 QZSS,
 * 6 NavIC) and PRN (value) name it.
 */
public class SatelliteId {
	public int constellation;
	public short value;

	public SatelliteId(NmeaSatelliteSystem system) {
		constellation = system.constellationCode();
	}

	/**
	 * The label of the satellite: the system's letter (G, R, E, C, J, I; "?" for others) and the
	 * PRN, two digits at least; withLetter false gives the PRN alone.
	 */
	public String getLabel(boolean withLetter) {
		String prn = value < 10 ? "0" + value : String.valueOf(value);
		if (!withLetter)
			return prn;
		String letter;
		switch (constellation) {
			case 1: letter = "G"; break;
			case 2: letter = "R"; break;
			case 3: letter = "E"; break;
			case 4: letter = "C"; break;
			case 5: letter = "J"; break;
			case 6: letter = "I"; break;
			default: letter = "?"; break;
		}
		return letter + prn;
	}
}
