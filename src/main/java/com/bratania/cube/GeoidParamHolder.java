/*
 * Holds geoid settings in Java fields: a use flag, an integer mode, a geoid file path and a height
 * offset, backed by a lazily created native CoordinateSystem_GeoidPar proxy. setFrom reads the
 * fields from a native object and setToNative writes them back, each under the SyncObject lock.
 * getNativeProxy refreshes the cached proxy through setToNative on every call and returns the same
 * instance each time. A second set of getter and setter names at the end forwards to the primary
 * ones.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.CoordinateSystem_GeoidPar;
import com.bratania.cubebasedefs.xsync.LockRelease;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;

public final class GeoidParamHolder extends SyncObject {
    /**
     * Created on the first getNativeProxy call and reused afterwards. Holder edits reach it only
     * through a later getNativeProxy or setToNative call.
     */
    private NativeGeoidPar mNativeCached;
    private boolean mBUse;
    private int mNGeoidMode;
    /**
     * Only setGeoidFile turns null into an empty string. On a holder made with the no-argument
     * constructor this field stays null until a file is set or setFrom runs.
     */
    private String mSzGeoidFile;
    private double mDHeightOffset;

    public static final boolean FlgNativeLibHasGeoidSupport = false;

    /**
     * Unlike the handle constructor, this one loads nothing, so the fields start at false, 0, null
     * and 0.0.
     */
    public GeoidParamHolder() {
        super("CoordinateSystem_GeoidParEx");
    }

    public GeoidParamHolder(long mHandle) {
        super("CoordinateSystem_GeoidParEx");

        setFrom(new NativeGeoidPar(mHandle));
    }

    public NativeGeoidPar getNativeProxy() {
        SyncLock genLock = Lock("getNativeProxy");
        try {
            if (mNativeCached == null) {
                mNativeCached = new NativeGeoidPar();
            }
            // Refresh the cached native proxy with the current values
            NativeGeoidPar p = mNativeCached;
            setToNative(p);
            return p;
        }
        finally {
            ((LockRelease) genLock).release();
        }
    }

    public boolean isUse() {
        return mBUse;
    }

    public void setUse(boolean use) {
        mBUse = use;
    }

    public int getGeoidMode() {
        return mNGeoidMode;
    }

    /**
     * Returns null for a default-constructed holder whose file was never set.
     */
    public String getGeoidFile() {
        return mSzGeoidFile;
    }

    public void setGeoidFile(String file) {
        mSzGeoidFile = file != null ? file : "";
    }

    public void setGeoidMode(int mode) {
        mNGeoidMode = mode;
    }

    public double getHeightOffset() {
        return mDHeightOffset;
    }

    /**
     * The native correct value becomes mDHeightOffset. getHeightOffset exposes it but has no
     * matching setter, so setFrom and copyFrom are the only ways it changes.
     */
    public void setFrom(CoordinateSystem_GeoidPar from) {
        SyncLock lock = Lock("setToNative");
        try {
            mBUse = from.getBUse();
            mNGeoidMode = from.getNGeoidMode();
            setGeoidFile(from.getSzGeoidFile());
            mDHeightOffset = from.getDCorrectValue();
        }
        finally {
            ((LockRelease) lock).release();
        }
    }

    /**
     * Writes mSzGeoidFile as stored, which can be null on a default-constructed holder;
     * mDHeightOffset goes to the native correct value.
     */
    public void setToNative(NativeGeoidPar to) {
        SyncLock lock = Lock("setToNative");
        try {
            to.setBUse(mBUse);
            to.setNGeoidMode(mNGeoidMode);
            to.setSzGeoidFile(mSzGeoidFile);
            to.setDCorrectValue(mDHeightOffset);
        }
        finally {
            ((LockRelease) lock).release();
        }
    }

    public static final class NativeGeoidPar extends CoordinateSystem_GeoidPar {
        public NativeGeoidPar() {
            super();
        }

        public NativeGeoidPar(long mHandle) {
            super(mHandle, false);
        }
    }

    /**
     * Copying a holder into itself does nothing. The four values are read into locals under
     * other's lock, that lock is released, and only then is this holder locked for the write, so
     * the two locks are never held together. The result is the snapshot taken under other's lock,
     * even if other changes before the write.
     */
    public void copyFrom(GeoidParamHolder other) {
        if (other != this) {
            boolean use;
            int mode;
            String file;
            double offset;
            SyncLock lockOther = other.Lock("CopyFrom");
            try {
                use = other.mBUse;
                mode = other.mNGeoidMode;
                file = other.mSzGeoidFile;
                offset = other.mDHeightOffset;
            }
            finally {
                ((LockRelease) lockOther).release();
            }
            SyncLock lockThis = Lock("CopyFrom");
            try {
                this.mBUse = use;
                this.mNGeoidMode = mode;
                this.setGeoidFile(file);
                this.mDHeightOffset = offset;
            }
            finally {
                ((LockRelease) lockThis).release();
            }
        }
    }

    // Names other parts of the program use for the members above.

    public boolean getBUse() {
        return isUse();
    }

    public boolean isUsed() {
        return isUse();
    }

    public void setBUse(boolean use) {
        setUse(use);
    }

    public int getNGeoidMode() {
        return getGeoidMode();
    }

    public void setNGeoidMode(int mode) {
        setGeoidMode(mode);
    }

    public String getFilePath() {
        return getGeoidFile();
    }

    public void setFilePath(String file) {
        setGeoidFile(file);
    }

    public void loadFromNative(CoordinateSystem_GeoidPar from) {
        setFrom(from);
    }

    /** The interpolation mode is the geoid mode (0 bilinear, 1 biquadratic, 2 bicubic). */
    public int getInterpMode() {
        return getGeoidMode();
    }

    public void setInterpMode(int mode) {
        setGeoidMode(mode);
    }
}
