/*
 * Wraps a native CRC calculator whose handle lives in mPtr: the constructor allocates it once with
 * fixed parameters from the ntxgnsscore library, calculate passes that handle and a byte array to
 * the native routine, and finalize frees the handle and sets mPtr back to zero.
 */
package com.bratania.stxgnsscore.nmeaparser;

/**
 * Wrapper of the native CRC calculator.
 */
public class CRCCalc
{
    private long mPtr = 0;

    static {
        try {
            System.loadLibrary("ntxgnsscore");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Constructor
    public CRCCalc() {
        mPtr = NativeAllocCRCCalc(8,
                7,
                true,
                true,
                0xff,
                0);
    }

    //Perform calculation
    public final int calculate(byte[] array)
    {
        return NativeCalcCRC(mPtr, array);
    }

    //Releases the native calculator
    @Override
    public final void finalize() throws Throwable
    {
        // Because mPtr is reset to zero after the free, a second call skips the native free for
        // the same handle.
        if (mPtr != 0)
        {
            NativeFreeCRCCalc(mPtr);
            mPtr = 0;
        }
        super.finalize();
    }

    //--------- Native methods
    public native long NativeAllocCRCCalc(int plen, int width, boolean outReflect, boolean inReflect, int crcxor, int crcinitial);
    public native int NativeCalcCRC(long ptr, byte[] array);
    public native void NativeFreeCRCCalc(long ptr);

}
