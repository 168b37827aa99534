/*
 * Opens a file as a reader, choosing the charset from a byte order mark and skipping that mark so
 * the first character read is text.
 */
package fileio;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Opens text files: UTF-8 with or without byte order mark, UTF-16 with its mark; other files
 * are read as UTF-8.
 */
public final class TextFileReader {

    private TextFileReader() {
    }

    public static InputStreamReader open(String fileName) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(fileName));
        // mark(4) lets reset go back to the start after peeking at the first bytes. Without it, a
        // file with no mark would lose its first three bytes.
        in.mark(4);
        // read returns -1 at end of file, so a file shorter than its mark matches nothing and is
        // read as UTF-8.
        int b0 = in.read(), b1 = in.read(), b2 = in.read();
        Charset cs = StandardCharsets.UTF_8;
        int skip = 0;
        if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) skip = 3;
        else if (b0 == 0xFF && b1 == 0xFE) { cs = StandardCharsets.UTF_16LE; skip = 2; }
        else if (b0 == 0xFE && b1 == 0xFF) { cs = StandardCharsets.UTF_16BE; skip = 2; }
        // Example: a file starting FF FE is reset, its two mark bytes are skipped, and the rest is
        // decoded as UTF-16LE.
        in.reset();
        for (int i = 0; i < skip; i++) in.read();
        return new InputStreamReader(in, cs);
    }
}
