package serial;

import java.io.IOException;

/**
 * A serial-port byte source (see input.InputSource2) that tells how many bytes can be read now.
 */
public interface InputSource2 extends input.InputSource2 {
	int available() throws IOException;
}
