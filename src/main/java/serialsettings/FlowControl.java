package serialsettings;

/** Flow control of a serial port. */
public enum FlowControl {
	NONE, RTSCTS, XONXOFF
}
