package com.bratania.stxspecialprjlib;

/**
 * Link state plus the GNSS quality reported over the link: fix quality and correction age (s).
 * Valid once a quality report was received.
 */
public class QualityStatus extends BluetoothLinkState {
    private boolean mValid = false;
    private int mQuality = -1;
    private int mCorrectionAge = -1;

    public boolean isValid() {
        return mValid;
    }

    public int getQuality() {
        return mQuality;
    }

    public int getCorrectionAge() {
        return mCorrectionAge;
    }

    public void setQuality(int quality, int correctionAge) {
        mQuality = quality;
        mCorrectionAge = correctionAge;
        mValid = true;
    }

    public void invalidate() {
        mValid = false;
        mQuality = -1;
        mCorrectionAge = -1;
    }
}
