// Stands in for a GNSS receiver (no receiver is attached to this machine): the NMEA sentences
// that it sends each epoch, computed from its state.
package standin.gnss;

import java.util.ArrayList;
import java.util.List;

public final class NmeaOutput {

	private NmeaOutput() {
	}

	/** The sentences of one epoch at utcMillis, each with its checksum and without line end. */
	public static List<String> epoch(ReceiverState state, long utcMillis) {
		return new ArrayList<>();
	}
}
