package serialsettings;

/** Parity of a serial port. */
public enum Parity {
	NONE, ODD, EVEN
}
