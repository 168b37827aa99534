/*
 * Keeps an ellipsoid's name and two numeric parameters (mDa, mDf) as Java fields and mirrors them
 * into a native CoordinateSystem_EllipsoidParameter only when asked. Both constructors fill the
 * fields through setFrom, from either a new native object or one that wraps an existing handle.
 * getNativeProxy creates one proxy lazily and rewrites it from the fields on each call. Edits made
 * through the setters, reset or copyFrom therefore reach native code only through a later
 * getNativeProxy. SyncObject locks guard the proxy refresh and copyFrom.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.bratania.cubebasedefs.xsync.LockRelease;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;

public final class EllipsoidParamHolder extends SyncObject {
    /**
     * Created on the first getNativeProxy call and returned by every later call, so all callers
     * holding the proxy share one instance.
     */
    private NativeEllipsoidParameter mCachedProxy;
    /**
     * Never null once constructed, because setName and setFrom both turn null into an empty
     * string.
     */
    private String mName;
    private double mDa;
    private double mDf;

    public EllipsoidParamHolder() {
        super("CoordinateSystem_EllipsoidParameterEx");

        setFrom(new NativeEllipsoidParameter());
    }

    public EllipsoidParamHolder(long mHandle) {
        super("CoordinateSystem_EllipsoidParameterEx");

        setFrom(new NativeEllipsoidParameter(mHandle));
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name != null ? name : "";
    }

    public double getDa() {
        return mDa;
    }

    public void setDa(double da) {
        mDa = da;
    }

    public double getDf() {
        return mDf;
    }

    public void setDf(double df) {
        mDf = df;
    }

    public NativeEllipsoidParameter getNativeProxy() {
        // The outer lock covers the lazy creation and the hand-back, and the inner one covers
        // writing the three values. Both are released in finally blocks, inner first.
        SyncLock genLock = Lock("getNativeProxy");
        try {
            if (mCachedProxy == null) {
                mCachedProxy = new NativeEllipsoidParameter();
            }
            // Refresh the cached native proxy with the current values
            NativeEllipsoidParameter p = mCachedProxy;

            SyncLock lock = Lock("setToNativeProxy");
            try {
                p.setStrName(this.mName);
                p.setDa(this.mDa);
                p.setDf(this.mDf);
            }
            finally {
                ((LockRelease) lock).release();
            }
            return p;
        }
        finally {
            ((LockRelease) genLock).release();
        }
    }

    public void setFrom(CoordinateSystem_EllipsoidParameter from) {
        mName = from.getStrName();
        if (mName == null) mName = "";
        mDa = from.getDa();
        mDf = from.getDf();
    }

    /**
     * Writes to the fields only; mCachedProxy keeps its old values until the next getNativeProxy.
     */
    public void reset() {
        // Reset effective properties (for default value)
        mName = "";
        mDa = 6.378137E06;
        mDf = 298.257223563;
    }

    public void copyFrom(EllipsoidParamHolder other) {
        // Both objects stay locked for the whole copy. The locks are released in reverse order.
        // They are taken one copy at a time, so two holders copied into each other never deadlock.
        SyncLock lockThis, lockOther;
        synchronized (EllipsoidParamHolder.class) {
            lockThis = Lock("CopyFrom");
            lockOther = other.Lock("CopyFrom");
        }
        try {
            this.setName(other.mName);
            this.mDa = other.mDa;
            this.mDf = other.mDf;
        }
        finally {
            ((LockRelease) lockOther).release();
            ((LockRelease) lockThis).release();
        }
    }

    public static final class NativeEllipsoidParameter extends CoordinateSystem_EllipsoidParameter {

        public NativeEllipsoidParameter() {
            super();
        }

        /**
         * Wraps an existing native handle and passes false as the second argument to the base
         * constructor, unlike NativeCoordinateParameter, which passes true.
         */
        public NativeEllipsoidParameter(long mHandle) {
            super(mHandle, false);
        }
    }

    /** The name other parts of the program use for setFrom. */
    public void loadFromNative(CoordinateSystem_EllipsoidParameter from) {
        setFrom(from);
    }
}
