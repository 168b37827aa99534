/*
 * Wraps one fixed-size native allocation whose handle mPtr comes from nAlloc in the constructor
 * and is freed in finalize. A handle of 0 means no memory, and toByteArray then returns an empty
 * array.
 */
package com.bratania.cubebasedefs.string;

import java.nio.charset.Charset;

public final class NativeByteBuffer {
    public static final String strASCII = "ASCII";
    public static final String strWin1252 = "Windows-1252";
    public static final String strUSASCII = "US-ASCII";
    /**
     * Charset.forName runs at class load and throws if a name is unsupported, which fails
     * initialization of this class.
     */
    public final static Charset csASCII = Charset.forName(strASCII);
    public final static Charset csWin1252 = Charset.forName(strWin1252);
    public final static Charset csUSASCII = Charset.forName(strUSASCII);

    public static final long InvalidUID = 0;
    /**
     * Handle passed to every NativeByteBufferCalls call; DataBuffer reads it directly.
     */
    protected long mPtr;
    protected boolean mFinalized;
    private static final String TAG = "NativeByteBufferCalls";

    public NativeByteBuffer(int size_bytes)
    {
        mPtr = NativeByteBufferCalls.nAlloc(size_bytes);
        mFinalized = false;
    }

    public final byte[] toByteArray() {
        if (mPtr == 0) return (new byte[0]);
        byte []b = NativeByteBufferCalls.nAsByteArray(mPtr);
        if (b == null)
            return (new byte[0]);
        return b;
    }

    public final byte readByte(int ofs) { return NativeByteBufferCalls.nReadAt(mPtr, ofs); }

    @Override
    public final void finalize() throws Throwable {
        if (!mFinalized){
            mFinalized = true;
            // Clearing mPtr after nFree makes later toByteArray calls return an empty array
            // instead of passing the freed handle.
            synchronized (this) {
                if (mPtr != 0) {
                    NativeByteBufferCalls.nFree(mPtr);
                    mPtr = 0;
                }
            }
        }
        super.finalize();
    }

    @Override
    public final String toString()
    {
        byte []resultBuf = NativeByteBufferCalls.nAsByteArray(mPtr);
        if (resultBuf == null)
            return "";
        String strRet = new String(resultBuf, csASCII);
        NativeByteBufferCalls.nFreeByteArray(mPtr, resultBuf);
        return strRet;
    }

}
