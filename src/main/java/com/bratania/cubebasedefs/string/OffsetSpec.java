package com.bratania.cubebasedefs.string;

/**
 * An offset into a DataBuffer: absolute (an index of the buffer) or relative to the read position.
 */
public class OffsetSpec {
    public static final OffsetSpec ZeroOfsRel = new OffsetSpec(0, false);
    public static final OffsetSpec OneOfsRel = new OffsetSpec(1, false);

    public int mOffset;
    public boolean mIsAbsolute;

    public OffsetSpec(int offset, boolean isAbsolute) {
        mOffset = offset;
        mIsAbsolute = isAbsolute;
    }

    /**
     * The buffer index, given the read position.
     */
    public int absoluteOffset(int readPosition) {
        return mIsAbsolute ? mOffset : readPosition + mOffset;
    }

    /**
     * The offset from the read position.
     */
    public int relativeOffset(int readPosition) {
        return mIsAbsolute ? mOffset - readPosition : mOffset;
    }
}
