// Stands in for a Radiodetection RD8100 cable locator (no locator is attached to this machine):
// the locator at the far end of the program's Bluetooth link (the far ends of Robolectric's
// ShadowBluetoothSocket). It keeps its locate state (mode, frequency, gain, antenna, depth,
// current, GPS) and, each time its measure key is pressed (measure()), sends the measurement
// line of its data format (version 2): "$RD8100,2,<id>,F<n>,...,*<XOR checksum>".
package standin.rd8100;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class Rd8100StandIn {

	/** Locate mode, as the format names it (active, radio, power, sonde, ...). */
	public volatile String mode = "active";
	public volatile double frequencyHz = 8192;
	public volatile double gain = 40;
	/** Antenna: p peak, n null, s single, f A-frame, ... */
	public volatile String antenna = "p";
	/** Depth of the line, cm. */
	public volatile double depthCm = 150;
	/** Current on the line, mA. */
	public volatile double currentMa = 120;
	/** 0 internal GPS, 1 external, 2 none. */
	public volatile int gpsMode = 2;
	private int mCount;
	private final OutputStream mToProgram;

	public Rd8100StandIn(OutputStream toProgram) {
		mToProgram = toProgram;
	}

	/** The measurement line of the current state, with its checksum. */
	public synchronized String measurementLine() {
		mCount++;
		String body = String.format(Locale.ENGLISH,
				"RD8100,2,%d,F%d,0,%s,%.0fHz,%.0f,---,L,%s,cm,%.0f,mA,%.0f,dB,%.1f,ff,---,%d,M_NONE,---,---,---,",
				1234, mCount, mode, frequencyHz, gain, antenna, depthCm, currentMa, 20 * Math.log10(currentMa), gpsMode);
		int cs = 0;
		for (char c : body.toCharArray())
			cs ^= c;
		return String.format(Locale.ENGLISH, "$%s*%02X", body, cs & 0xff);
	}

	/** The measure key: the line goes to the program. */
	public void measure() throws IOException {
		send(measurementLine());
	}

	/** Sends a line as it is (with CR LF). */
	public synchronized void send(String line) throws IOException {
		mToProgram.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
		mToProgram.flush();
	}

	/** Switched off: the link drops. */
	public void stop() throws IOException {
		mToProgram.close();
	}
}
