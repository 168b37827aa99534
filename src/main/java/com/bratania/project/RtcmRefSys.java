package com.bratania.project;

/** A reference system received by RTCM messages; StxRtcmRefSys is the one the converter uses. */
public abstract class RtcmRefSys {

    /** True when the parameters have been received. */
    public abstract boolean isReady();

    /** Forgets the received parameters. */
    public abstract void reset();
}
