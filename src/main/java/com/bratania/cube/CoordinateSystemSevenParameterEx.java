/*
 * Holds a seven-parameter datum transformation (use flag, mode, three shifts, three rotations and
 * a scale term) guarded by the SyncObject lock. loadFrom fills the fields from a native
 * CoordinateSystem_SevenParameter and applyTo writes them back, converting the mode between the
 * SevenParameterMode enum and its integer. copyFrom moves all values between two instances under
 * both locks, and invertParameters flips the sign of the numeric terms in place.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.CoordinateSystem_SevenParameter;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.cubebasedefs.xsync.SyncObject.LockRelease;
import com.bratania.exapp.SevenParameterMode;

public final class CoordinateSystemSevenParameterEx extends SyncObject {
    private static final String TAG = "CSSPEx";
    private static CoordinateSystemSevenParameterEx mDefaultValues;

    /**
     * A new instance is unused, in BursaWolf mode, with every term zero, until loadFrom or
     * copyFrom sets it.
     */
    private boolean mBUse = false;
    private SevenParameterMode mNMode = SevenParameterMode.BursaWolf;
    private double mDdX = 0.0;
    private double mDdY = 0.0;
    private double mDdZ = 0.0;
    private double mDRX = 0.0;
    private double mDRY = 0.0;
    private double mDRZ = 0.0;
    private double mDK = 0.0;

    public CoordinateSystemSevenParameterEx() {
        super("CoordinateSystem_SevenParameterEx");
    }

    /**
     * The getters and setters touch the fields without the lock; only the copy, load, apply and
     * invert methods take it.
     */
    public final double getDRX() {
        return mDRX;
    }

    public final double getDRY() {
        return mDRY;
    }

    public final double getDRZ() {
        return mDRZ;
    }

    public final double getDdX() {
        return mDdX;
    }

    public final double getDdY() {
        return mDdY;
    }

    public final double getDdZ() {
        return mDdZ;
    }

    public final SevenParameterMode getNMode() {
        return mNMode;
    }

    public final void setBUse(boolean pValue) {
        this.mBUse = pValue;
    }

    public final void setDK(double pValue) {
        this.mDK = pValue;
    }

    public final void setDRX(double pValue) {
        this.mDRX = pValue;
    }

    public final void setDRY(double pValue) {
        this.mDRY = pValue;
    }

    public final void setDRZ(double pValue) {
        this.mDRZ = pValue;
    }

    public final void setDdX(double pValue) {
        this.mDdX = pValue;
    }

    public final void setDdY(double pValue) {
        this.mDdY = pValue;
    }

    public final void setDdZ(double pValue) {
        this.mDdZ = pValue;
    }

    public final void setNMode(SevenParameterMode pValue) {
        this.mNMode = pValue;
    }

    public final void copyFrom(CoordinateSystemSevenParameterEx pOther) {
        // Copying onto itself would change nothing; returning here also keeps the call from asking
        // for the same instance's lock twice.
        if (pOther == this) {
            return;
        }
        // This instance is locked before the source, and release runs in reverse order. They are
        // taken one copy at a time, so two instances copied into each other never deadlock.
        SyncLock pLockMe, pLock;
        synchronized (CoordinateSystemSevenParameterEx.class) {
            pLockMe = Lock("CopyFrom");
            pLock = pOther.Lock("CopyFrom");
        }
        try {
            mBUse = pOther.mBUse;
            mNMode = pOther.mNMode;
            mDdX = pOther.mDdX;
            mDdY = pOther.mDdY;
            mDdZ = pOther.mDdZ;
            mDRX = pOther.mDRX;
            mDRY = pOther.mDRY;
            mDRZ = pOther.mDRZ;
            mDK = pOther.mDK;
        } finally {
            ((LockRelease) pLock).release();
            ((LockRelease) pLockMe).release();
        }
    }

    /**
     * 将本实例的参数写入pOther
     */
    public final void applyTo(CoordinateSystem_SevenParameter pOther) {
        SyncLock pLock = Lock("FixAndApplyTo");
        try {
            pOther.setBUse(mBUse);
            // The native side stores the mode as an integer; loadFrom turns it back with
            // SevenParameterMode.fromInt.
            pOther.setNMode(mNMode.asInt());

            pOther.setDdX(mDdX);
            pOther.setDdY(mDdY);
            pOther.setDdZ(mDdZ);
            pOther.setDRX(mDRX);
            pOther.setDRY(mDRY);
            pOther.setDRZ(mDRZ);
            pOther.setDK(mDK);
        } finally {
            ((LockRelease) pLock).release();
        }
    }

    public final void loadFrom(CoordinateSystem_SevenParameter pOther) {
        SyncLock pLock = Lock("GetAndFixFrom");
        try {
            // Every field is replaced, the use flag included, so a native object with bUse false
            // switches the transformation off here as well.
            mBUse = pOther.getBUse();
            mNMode = SevenParameterMode.fromInt(pOther.getNMode());
            mDdX = pOther.getDdX();
            mDdY = pOther.getDdY();
            mDdZ = pOther.getDdZ();
            mDRX = pOther.getDRX();
            mDRY = pOther.getDRY();
            mDRZ = pOther.getDRZ();
            mDK = pOther.getDK();
        } finally {
            ((LockRelease) pLock).release();
        }
    }

    public final void invertParameters() {
        SyncLock pLock = Lock("InvertParameters");
        try {
            // Each shift, rotation and scale term changes sign while the use flag and mode stay as
            // they were; for example dX 12.5 becomes -12.5 and K 3.0 becomes -3.0, and a second
            // call restores the first values.
            mDdX = -mDdX;
            mDdY = -mDdY;
            mDdZ = -mDdZ;

            mDRX = -mDRX;
            mDRY = -mDRY;
            mDRZ = -mDRZ;
            mDK = -mDK;
        } finally {
            ((LockRelease) pLock).release();
        }
    }

    public final boolean getBUse() {
        return mBUse;
    }

    public final double getDK() {
        return mDK;
    }

    /**
     * Same as invertParameters.
     */
    public final void invert() {
        invertParameters();
    }

    /**
     * Same value as getBUse.
     */
    public final boolean isUsed() {
        return getBUse();
    }

    /**
     * Same as setBUse.
     */
    public final void setUse(boolean use) {
        setBUse(use);
    }
}
