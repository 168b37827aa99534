package com.bratania.cubebasedefs.string;

/**
 * A formatted value handed back by the formatters: its text, ready to be put in a message.
 */
public class FormatArgument {
    private String mText;

    public FormatArgument() {
        mText = "";
    }

    public FormatArgument(String text) {
        mText = text != null ? text : "";
    }

    public void setText(String text) {
        mText = text != null ? text : "";
    }

    /**
     * Never null.
     */
    public String getText() {
        return mText;
    }

    public String asString() {
        return mText;
    }

    /** Same as getText(). */
    public String getValue() {
        return mText;
    }

    /**
     * Drops the text once the caller is done with it.
     */
    public void release() {
        mText = "";
    }

    @Override
    public String toString() {
        return mText;
    }
}
