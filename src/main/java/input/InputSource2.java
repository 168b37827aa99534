package input;

import java.io.IOException;

/**
 * A byte source read in chunks: read returns the number of bytes read (0 when none are available
 * now) or -1 at the end of the stream.
 */
public interface InputSource2 {
    int read(byte[] buffer, int offset, int count) throws IOException;
}
