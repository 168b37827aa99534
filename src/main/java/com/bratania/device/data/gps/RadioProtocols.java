package com.bratania.device.data.gps;

/**
 * Names of the UHF radio protocols by the number the receivers give them (RADIO.MODE).
 */
public class RadioProtocols {
	protected RadioProtocols() {
	}

	/** The protocol's name; "" for a number without one (15 to 20, or unknown). */
	public static String getName(int protocolId) {
		switch (protocolId) {
			case 0: return "SATEL";
			case 1: return "PCC-EOT(4FSK)";
			case 2: return "PCC-EOT";
			case 3: return "TrimTalk 450S(T)";
			case 4: return "South 9600";
			case 5: return "TrimTalk 450S(P)";
			case 6: return "HiTarget 9600";
			case 7: return "HiTarget 19200";
			case 8: return "TrimMark II";
			case 9: return "TrimMark III";
			case 10: return "SOUTH 19200";
			case 11: return "TrimTalk1";
			case 12: return "PC5";
			case 13: return "GETALK";
			case 14: return "GEMARK";
			case 21: return "SATEL-8FSK";
			case 22: return "SATEL-16FSK";
			default: return "";
		}
	}
}
