package com.bratania.cubebasedefs;

/**
 * Formats a point serial number (PSN) text: format 0 keeps it as typed, format 1 upper-cases it
 * and drops blanks.
 */
public class PsnFormatter {
    private String mText = "";
    private int mFormat = 0;

    public void setText(String text) {
        mText = text != null ? text : "";
    }

    public void setFormat(int format) {
        mFormat = format;
    }

    @Override
    public String toString() {
        if (mFormat == 1)
            return mText.replaceAll("\\s+", "").toUpperCase(java.util.Locale.ROOT);
        return mText;
    }
}
