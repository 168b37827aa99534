// Stands in for a GNSS receiver (no receiver is attached to this machine): the Geo receivers'
// command language ("SET,<name>,<value>", "GET,<name>", "GETALL", "LOG...", answered with
// "@GNSS,..." lines), applied to and answered from the receiver's settings.
package standin.gnss;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class GeoProtocol implements ReceiverProtocol {

	/** The work mode, whichever of its two names a command set uses. */
	static final String WORK_MODE = "DEVICE.SYS_MODE";
	private static final String WORK_MODE_SC600 = "SYSTEM.WORKINGMODE";
	/** The RTK status (base transmitting, stopped, ...). */
	private static final String RTK_STATUS = "DEVICE.RTK.STATUS";
	/** Error code of a GET for a setting the receiver does not have ("incorrect path"). */
	private static final int ERROR_NO_SETTING = 2;
	/** Error code of a SET of a setting that the receiver can't take ("parameter not accepted"). */
	private static final int ERROR_REFUSED = 3;

	@Override
	public List<String> answer(String command, ReceiverState state) {
		if (command == null)
			return null;
		String cmd = command.trim();
		List<String> lines = new ArrayList<>();
		if (cmd.equals("GETALL")) {
			lines.add(line(cmd + ",OK"));
			// The work mode comes first: the record settings are read into the mode's block.
			String mode = state.settings.get(WORK_MODE);
			if (mode != null)
				lines.add(line("GET," + WORK_MODE + ",OK," + mode));
			for (java.util.Map.Entry<String, String> e : reported(state).entrySet())
				if (!e.getKey().equals(WORK_MODE))
					lines.add(line("GET," + e.getKey() + ",OK," + e.getValue()));
		} else if (cmd.startsWith("GET,")) {
			// "GET,<name>[,<argument>]": a query with an argument (the noise level on a radio
			// frequency, RADIO.CCA) is answered from the setting of its name.
			String body = cmd.substring(4);
			String name = name(body.contains(",") ? body.substring(0, body.indexOf(',')) : body);
			String value = reported(state).get(name);
			if (name.equals(RTK_STATUS) && state.pendingRtkStatus != null) {
				// A base being started or stopped does not acknowledge the status query; the switch
				// is done once it was asked.
				state.settings.put(RTK_STATUS, state.pendingRtkStatus);
				state.pendingRtkStatus = null;
				lines.add("NAK");
			} else if (value == null)
				lines.add(line(cmd + ",ERROR," + ERROR_NO_SETTING));
			else
				lines.add(line("GET," + cmd.substring(4) + ",OK," + value));
		} else if (cmd.startsWith("SET,")) {
			// a calibration of a tilt sensor that the receiver lacks is refused too
			if (state.refusedSettings.contains(name(cmd.substring(4).split(",", 2)[0]))
					|| (cmd.startsWith("SET,SENSOR.CALIBRATE.") && !state.hasTiltSensor)) {
				lines.add(line(cmd + ",ERROR," + ERROR_REFUSED));
			} else {
				set(cmd.substring(4), state);
				lines.add(line(cmd + ",OK"));
			}
		} else if (cmd.equals("LOGALL") || cmd.startsWith("LOG,") || cmd.startsWith("UNLOG")) {
			lines.add(line(cmd + ",OK"));
		} else {
			return null;
		}
		return lines;
	}

	/** Applies "name,value" (or a bare action name) to the state. */
	private static void set(String body, ReceiverState state) {
		int comma = body.indexOf(',');
		String name = name(comma < 0 ? body : body.substring(0, comma));
		if (comma >= 0) {
			state.settings.put(name, body.substring(comma + 1));
			return;
		}
		// Actions: they change the state that the receiver reports.
		switch (name) {
			case "DEVICE.STARTBASE":
				state.pendingRtkStatus = "602";
				break;
			case "DEVICE.STOPBASE":
				state.pendingRtkStatus = "603";
				break;
			case "DEVICE.RECORD.STARTRECORD":
				state.settings.put("DEVICE.RECORD.STATUS", "502");
				break;
			case "SENSOR.CALIBRATE.POLE":
				state.insCalibrationStep = 0; // the first direction; INSCAL reports the steps
				break;
			case "NETWORK.RECONNECT":
				state.settings.put("NETWORK.STATUS", "418"); // connected
				break;
			case "NETWORK.DISCONNECT":
				state.settings.put("NETWORK.STATUS", "438"); // disconnected by the user
				break;
			default:
				break;
		}
	}

	/**
	 * The settings that the receiver reports, by name: its settings and, while it sends corrected
	 * fixes (a GGA with a base id), the base that sends the corrections: its id as in the GGA and
	 * its position "B|L|H".
	 */
	private static TreeMap<String, String> reported(ReceiverState state) {
		TreeMap<String, String> reported = new TreeMap<>(state.settings);
		if (state.fixQuality >= 2) {
			reported.put("GPS.REFSTATION.ID", String.format(Locale.ENGLISH, "%04d", state.baseId));
			reported.put("GPS.REFSTATION.LOCATION", String.format(Locale.ENGLISH, "%.9f|%.9f|%.4f",
					state.baseLatitude, state.baseLongitude, state.baseHeight));
		}
		return reported;
	}

	/** The setting's name in the state: both work mode names are one setting. */
	private static String name(String name) {
		return name.equals(WORK_MODE_SC600) ? WORK_MODE : name;
	}

	/** "@GNSS,<body>*hh": the checksum is the XOR of the characters between '@' and '*'. */
	static String line(String body) {
		String text = "GNSS," + body;
		int sum = 0;
		for (int i = 0; i < text.length(); i++)
			sum ^= text.charAt(i);
		return String.format(Locale.ENGLISH, "@%s*%02X", text, sum);
	}
}
