package com.bratania.cubebasedefs;

/**
 * Steps the number at the end of a point name: "P9" gives "P10", "A007" gives "A008" (the
 * width of the number is kept while it fits), a name without a trailing number gets one
 * ("PT" gives "PT1").
 */
public class NameIncrementer {
    private final String mPrefix;
    private final int mWidth;
    private long mNumber;
    private boolean mHasNumber;

    public NameIncrementer(String name) {
        String text = name == null ? "" : name;
        int end = text.length();
        int start = end;
        // At most 18 digits, so the number fits in a long.
        while (start > 0 && end - start < 18 && Character.isDigit(text.charAt(start - 1)))
            start--;
        mPrefix = text.substring(0, start);
        if (start < end) {
            mWidth = end - start;
            mNumber = Long.parseLong(text.substring(start));
            mHasNumber = true;
        } else {
            mWidth = 0;
            mNumber = 0;
            mHasNumber = false;
        }
    }

    /** Steps the number by one. */
    public void increment() {
        incrementBy(1);
    }

    /** Steps the number by step (values below 1 count as 1). */
    public void incrementBy(int step) {
        mNumber += Math.max(1, step);
        mHasNumber = true;
    }

    @Override
    public String toString() {
        if (!mHasNumber)
            return mPrefix;
        String digits = Long.toString(mNumber);
        StringBuilder sb = new StringBuilder(mPrefix);
        for (int i = digits.length(); i < mWidth; i++)
            sb.append('0');
        return sb.append(digits).toString();
    }
}
