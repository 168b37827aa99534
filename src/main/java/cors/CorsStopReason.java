package cors;

import radio.DisconnectReason;

/**
 * Why a correction stream (CORS connection) is stopped; the same {@link DisconnectReason}
 * constants as the radio link uses.
 */
public interface CorsStopReason {
	DisconnectReason Programmatic = DisconnectReason.Programmatic;
}
