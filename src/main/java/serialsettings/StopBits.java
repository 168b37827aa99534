package serialsettings;

/** Stop bits of a serial port. */
public enum StopBits {
	B1, B2
}
