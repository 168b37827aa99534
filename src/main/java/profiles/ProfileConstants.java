package profiles;

import java.util.UUID;

/**
 * UUIDs of the Bluetooth profiles the program serves.
 */
public final class ProfileConstants {

	/** The Serial Port Profile (SPP) service UUID. */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private ProfileConstants() {
	}
}
