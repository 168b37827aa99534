package serial;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The input stream of a serial port: a plain InputStream that is also an {@link InputSource2}.
 */
public class SerialInputStream extends FilterInputStream implements InputSource2 {
	public SerialInputStream(InputStream in) {
		super(in);
	}
}
