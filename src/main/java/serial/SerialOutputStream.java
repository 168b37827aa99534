package serial;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The output stream of a serial port; writes go to the port's stream in whole blocks.
 */
public class SerialOutputStream extends FilterOutputStream {
	public SerialOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}
}
