package com.bratania.stxgnsscore.nmeaparser;

/**
 * Satellite systems as NMEA names them by talker (GP, GL, GB/BD, GA, GQ, GI) or GSA system id.
 */
public enum NmeaSatelliteSystem {
	Unknown,
	SATSYS_GPS,
	SATSYS_GLONASS,
	SATSYS_GALILEO,
	SATSYS_BD,
	SATSYS_QZSS,
	SATSYS_NAVIC_IRNSS,
	SATSYS_SBAS;

	/** The system of a two-letter talker; Unknown for GN (combined) and others. */
	public static NmeaSatelliteSystem fromTalker(String talker) {
		switch (talker) {
			case "GP": return SATSYS_GPS;
			case "GL": return SATSYS_GLONASS;
			case "GA": return SATSYS_GALILEO;
			case "GB":
			case "BD": return SATSYS_BD;
			case "GQ": return SATSYS_QZSS;
			case "GI": return SATSYS_NAVIC_IRNSS;
			default: return Unknown;
		}
	}

	/** The system of an NMEA 4.10 system id (GSA field 18, GSV last field). */
	public static NmeaSatelliteSystem fromSystemId(int id) {
		switch (id) {
			case 1: return SATSYS_GPS;
			case 2: return SATSYS_GLONASS;
			case 3: return SATSYS_GALILEO;
			case 4: return SATSYS_BD;
			case 5: return SATSYS_QZSS;
			case 6: return SATSYS_NAVIC_IRNSS;
			default: return Unknown;
		}
	}

	/** Constellation code used for SNR records: 1 GPS, 2 GLONASS, 3 Galileo, 4 BeiDou, 5 QZSS, 6 NavIC; 0 else. */
	public int constellationCode() {
		switch (this) {
			case SATSYS_GPS: return 1;
			case SATSYS_GLONASS: return 2;
			case SATSYS_GALILEO: return 3;
			case SATSYS_BD: return 4;
			case SATSYS_QZSS: return 5;
			case SATSYS_NAVIC_IRNSS: return 6;
			default: return 0;
		}
	}
}
