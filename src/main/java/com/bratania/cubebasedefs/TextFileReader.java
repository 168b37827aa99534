package com.bratania.cubebasedefs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;

/**
 * Reads a text file line by line; lines starting with the comment character (unless it is '\0')
 * are skipped, and at most maxLines lines are returned when maxLines is above 0.
 */
public class TextFileReader implements Closeable {
    private BufferedReader mReader;
    private final char mCommentChar;
    private final int mMaxLines;
    private int mCount = 0;

    public TextFileReader(BufferedReader reader, char commentChar, int maxLines) {
        mReader = reader;
        mCommentChar = commentChar;
        mMaxLines = maxLines;
    }

    public boolean isOpen() {
        return mReader != null;
    }

    /**
     * The next line, or null at the end (or after an error).
     */
    public String readLine() {
        if (mReader == null || (mMaxLines > 0 && mCount >= mMaxLines))
            return null;
        try {
            String line;
            do {
                line = mReader.readLine();
            } while (line != null && mCommentChar != '\0' && !line.isEmpty() && line.charAt(0) == mCommentChar);
            if (line != null)
                mCount++;
            return line;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void close() {
        if (mReader != null) {
            try {
                mReader.close();
            } catch (IOException e) {
                // ignored
            }
            mReader = null;
        }
    }
}
