package com.bratania.cubebasedefs.string;

/**
 * The result of a search in a DataBuffer: the offset found (relative to the read position unless
 * made absolute), or -1 for none.
 */
public class DelimiterSearch extends OffsetSpec {
    public DelimiterSearch() {
        super(-1, false);
    }

    public DelimiterSearch(boolean isAbsolute) {
        super(-1, isAbsolute);
    }

    public boolean isValid() {
        return mOffset >= 0;
    }

    /** Whether the delimiter was found (the same as isValid). */
    public boolean found() {
        return isValid();
    }

    /** The offset found, counted from the given read offset. */
    public int positionFrom(int readOffset) {
        return relativeOffset(readOffset);
    }
}
