// Stands in for a GNSS receiver (no receiver is attached to this machine): the command language
// of the SOUTH receiver (SouthRTK) - the "SOUTH,..." texts of its network module, the commands of
// its GNSS board (NovAtel form) and its binary frames - answered from its state.
package standin.gnss;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class SouthProtocol implements ReceiverProtocol {
	/** Frame ids: report all outputs, start the base, set the data link, set the static session. */
	static final int FRAME_GET_ALL = 52, FRAME_BASE_START = 58, FRAME_DATA_LINK = 59, FRAME_STATIC = 41;
	/** Milliseconds that the network module waits for the caster. */
	private static final int CASTER_TIMEOUT = 5000;

	@Override
	public List<String> answer(String command, ReceiverState state) {
		String line = command.trim();
		if (line.startsWith("SOUTH,"))
			return answerModule(line.substring(6), state);
		return answerBoard(line, state);
	}

	/** A command of the network module, given without its "SOUTH," head. */
	private List<String> answerModule(String body, ReceiverState state) {
		String[] f = body.split(",", -1);
		switch (f[0]) {
		case "CLOSE":
			state.settings.put("SOUTH.NETWORK", "CLOSED");
			return one("SOUTH,CLOSE,OK");
		case "MODEGPRS":
			state.settings.put("SOUTH.MODE", "GPRS");
			return one("SOUTH,MODEGPRS,OK");
		case "MODENTRIP":
		case "MODESOUTH":
			state.settings.put("SOUTH.LINK", f[0].substring(4));
			return one("SOUTH," + f[0] + ",OK");
		case "USEDNS":
			if (f.length < 2 || !(f[1].equals("ON") || f[1].equals("OFF")))
				return one("SOUTH,USEDNS,ERROR");
			state.settings.put("SOUTH.USEDNS", f[1]);
			return one("SOUTH,USEDNS," + f[1] + ",OK");
		case "IPSET":
			if (f.length < 4 || f[1].isEmpty() || !isPort(f[2]))
				return one("SOUTH,IPSET,ERROR");
			state.settings.put("SOUTH.IP", f[1]);
			state.settings.put("SOUTH.PORT", f[2]);
			state.settings.put("SOUTH.MOUNTPOINT", f[3]);
			return one("SOUTH,IPSET,OK");
		case "USER": {
			String login = body.substring(5);
			int colon = login.indexOf(':');
			if (colon < 0)
				return one("SOUTH,USER,ERROR");
			state.settings.put("SOUTH.USER", login.substring(0, colon));
			state.settings.put("SOUTH.PASSWORD", login.substring(colon + 1));
			return one("SOUTH,USER,OK");
		}
		case "APN":
			if (f.length < 2 || f[1].isEmpty())
				return one("SOUTH,APN,ERROR");
			state.settings.put("SOUTH.APN", String.join(",", Arrays.copyOfRange(f, 1, f.length)));
			return one("SOUTH,APN,OK");
		case "SETGPRS":
			if (f.length < 3)
				return one("SOUTH,SETGPRS,ERROR");
			state.settings.put("SOUTH.SETGPRS", f[1] + "," + f[2]);
			return one("SOUTH,SETGPRS,OK");
		case "SAVECONFIG":
			return one("SOUTH,SAVECONFIG,OK");
		case "READALL":
			return one("SOUTH,ALL," + get(state, "SOUTH.MODE") + "," + get(state, "SOUTH.LINK") + ","
					+ get(state, "SOUTH.IP") + "," + get(state, "SOUTH.PORT") + "," + get(state, "SOUTH.MOUNTPOINT") + ","
					+ get(state, "SOUTH.USER") + "," + get(state, "SOUTH.PASSWORD") + "," + get(state, "SOUTH.USEDNS"));
		case "OPEN":
		case "RESET":
			return open(state);
		default:
			return one("SOUTH," + f[0] + ",ERROR");
		}
	}

	/**
	 * Opens (OPEN) or restarts (RESET) the module's network link with its settings: an NTRIP mount
	 * point "*" (or none) asks the caster for its source table, which is passed on; else the module
	 * answers CONNECT once the caster (NTRIP) or the server (SOUTH link) takes the connection, NO
	 * CARRIER when not.
	 */
	private List<String> open(ReceiverState state) {
		List<String> lines = new ArrayList<>();
		String host = get(state, "SOUTH.IP");
		String mount = get(state, "SOUTH.MOUNTPOINT");
		boolean ntrip = !"SOUTH".equals(state.settings.get("SOUTH.LINK"));
		boolean sourceTable = ntrip && (mount.isEmpty() || mount.equals("*"));
		boolean connected = false;
		if (!host.isEmpty() && isPort(get(state, "SOUTH.PORT"))) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(host, Integer.parseInt(get(state, "SOUTH.PORT"))), CASTER_TIMEOUT);
				socket.setSoTimeout(CASTER_TIMEOUT);
				if (!ntrip) {
					connected = true;
				} else {
					String request = "GET /" + (sourceTable ? "" : mount) + " HTTP/1.0\r\nUser-Agent: NTRIP SouthModule\r\n";
					String user = get(state, "SOUTH.USER");
					if (!user.isEmpty())
						request += "Authorization: Basic " + Base64.getEncoder().encodeToString(
								(user + ":" + get(state, "SOUTH.PASSWORD")).getBytes(StandardCharsets.ISO_8859_1)) + "\r\n";
					OutputStream out = socket.getOutputStream();
					out.write((request + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
					String first = in.readLine();
					if (sourceTable) {
						for (String l = first; l != null; l = in.readLine()) {
							lines.add(l);
							if (l.startsWith("ENDSOURCETABLE")) {
								connected = true;
								break;
							}
						}
					} else {
						connected = first != null && (first.startsWith("ICY 200") || first.matches("HTTP/1\\.[01] 200.*"));
					}
				}
			} catch (Exception e) {
				connected = false;
			}
		}
		state.settings.put("SOUTH.NETWORK", connected ? "OPEN" : "CLOSED");
		if (!sourceTable || !connected)
			lines.add(connected ? "CONNECT" : "NO CARRIER");
		return lines;
	}

	/**
	 * A command of the receiver's GNSS board, in the comma (or blank) separated form that the
	 * SOUTH command set writes in lower case; null for any other text.
	 */
	private List<String> answerBoard(String line, ReceiverState state) {
		String[] f = line.split(line.indexOf(',') >= 0 ? "," : " ");
		switch (f[0]) {
		case "unlogall":
			state.settings.remove("BOARD.LOG." + port(f, 1));
			return one("<OK");
		case "interfacemode":
			if (f.length < 4)
				return one("<ERROR:Invalid Message");
			state.settings.put("BOARD.INTERFACEMODE." + port(f, 1), String.join(",", Arrays.copyOfRange(f, 2, f.length)));
			return one("<OK");
		case "log": {
			if (f.length < 3)
				return one("<ERROR:Invalid Message");
			String key = "BOARD.LOG." + port(f, 1);
			String logs = state.settings.get(key);
			String log = String.join(",", Arrays.copyOfRange(f, 2, f.length));
			state.settings.put(key, logs == null ? log : logs + ";" + log);
			return one("<OK");
		}
		case "fix":
			if (f.length < 5 || !f[1].equals("position") || !isNumber(f[2]) || !isNumber(f[3]) || !isNumber(f[4]))
				return one("<ERROR:Invalid Message");
			state.settings.put("BOARD.FIX", f[2] + "," + f[3] + "," + f[4]);
			return one("<OK");
		case "ecutoff":
			if (f.length < 2 || !isNumber(f[1]))
				return one("<ERROR:Invalid Message");
			state.settings.put("BOARD.ECUTOFF", f[1]);
			return one("<OK");
		default:
			return null;
		}
	}

	/**
	 * A binary frame: '$', id, inverted id, payload length (low, high), payload, XOR of all the
	 * bytes before it. A frame whose length or XOR is wrong is dropped unanswered; a good one is
	 * applied and acknowledged by a frame of the same id without payload, ended with CR LF so that
	 * the program's line reader takes it as a line of its own.
	 */
	@Override
	public byte[] answerFrame(byte[] frame, ReceiverState state) {
		if (frame.length < 6 || frame[0] != '$' || frame[2] != (byte) ~frame[1])
			return null;
		int length = (frame[3] & 255) | (frame[4] & 255) << 8;
		if (frame.length != length + 6 || xor(frame, length + 5) != frame[length + 5])
			return new byte[0];
		String payload = new String(frame, 5, length, StandardCharsets.ISO_8859_1);
		switch (frame[1] & 255) {
		case FRAME_GET_ALL:
			break;
		case FRAME_BASE_START:
			startBase(payload, state);
			break;
		case FRAME_DATA_LINK:
			state.settings.put("SOUTH.DATALINK", hex(frame, 5, length));
			break;
		case FRAME_STATIC:
			state.settings.put("SOUTH.WORKMODE", "STATIC");
			state.settings.put("SOUTH.STATIC", hex(frame, 5, length));
			break;
		default:
			return new byte[0];
		}
		byte[] ack = { '$', frame[1], frame[2], 0, 0, 0, '\r', '\n' };
		ack[5] = xor(ack, 5);
		return ack;
	}

	/**
	 * Starts the base: at the position of the board command "fix,position,lat,lon,height" that
	 * the payload carries (repeat), else at the receiver's own position (single).
	 */
	private static void startBase(String payload, ReceiverState state) {
		String[] f = payload.trim().split(",");
		boolean repeat = f.length >= 5 && f[0].equals("fix") && isNumber(f[2]) && isNumber(f[3]) && isNumber(f[4]);
		String position = repeat ? f[2] + "," + f[3] + "," + f[4]
				: String.format(Locale.ENGLISH, "%.9f,%.9f,%.4f", state.latitude, state.longitude, state.height);
		state.settings.put("SOUTH.WORKMODE", "BASE");
		state.settings.put("SOUTH.BASE.STARTUP", repeat ? "REPEAT" : "SINGLE");
		state.settings.put("SOUTH.BASE.POSITION", position);
	}

	private static byte xor(byte[] bytes, int count) {
		byte x = 0;
		for (int i = 0; i < count; i++)
			x ^= bytes[i];
		return x;
	}

	private static String hex(byte[] bytes, int from, int count) {
		StringBuilder b = new StringBuilder();
		for (int i = from; i < from + count; i++)
			b.append(String.format("%02X", bytes[i] & 255));
		return b.toString();
	}

	private static String port(String[] f, int index) {
		return f.length > index ? f[index].toUpperCase(Locale.ENGLISH) : "";
	}

	private static String get(ReceiverState state, String key) {
		String value = state.settings.get(key);
		return value == null ? "" : value;
	}

	private static boolean isPort(String text) {
		try {
			int port = Integer.parseInt(text);
			return port > 0 && port < 65536;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean isNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static List<String> one(String line) {
		return Collections.singletonList(line);
	}
}
