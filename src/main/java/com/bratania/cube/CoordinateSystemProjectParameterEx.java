/*
 * Holds the projection parameters of a coordinate system (type, south flag, central meridian,
 * offsets, scale, projection height, reference latitude, two standard parallels, azimuth and grid
 * angle) as plain Java fields behind the SyncObject lock. Values come in from a native
 * CoordinateSystem_ProjectParameter through loadFromParameter, which the address constructor calls
 * at once, and go back out through pushToNative. getNativeProxy keeps one native object and
 * refills it from the fields on every call. copyFrom moves values between two instances under both
 * locks, while the simple getters and setters read and write the fields directly.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.cubebasedefs.xsync.SyncObject.LockRelease;
import projection.ProjectTypeEnum;

/**
 * 类<code>CoordinateSystemProjectParameterEx</code>负责存储坐标系统投影参数, 并提供线程同步的访问.
 * 需要调用<code>getNativeProxy()</code>从而获得一个<code>NativeProjectParameter</code>实例.
 */
public final class CoordinateSystemProjectParameterEx extends SyncObject {
    /**
     * Copied to and from the native bSouth field only; no getter or setter in this class exposes
     * it.
     */
    private boolean mBSouth;
    private double mDAzimuthDeg;
    private double mDCentralMeridianDeg;
    private double mDGridAngleDeg;
    private double mDParallel1Deg;
    private double mDParallel2Deg;
    private double mDProjectionHeight;
    private double mDReferenceLatitudeDeg;
    private double mDTK;
    private double mDTx;
    private double mDTy;
    private ProjectTypeEnum mNType;
    /**
     * Created on the first getNativeProxy call and reused afterwards, so every caller of
     * getNativeProxy gets this same object.
     */
    private NativeProjectParameter mNativeCached;


    /**
     * The native parameter type that getNativeProxy creates empty and that the address constructor
     * uses to wrap an existing native object.
     */
    public static final class NativeProjectParameter extends CoordinateSystem_ProjectParameter {
        public NativeProjectParameter() {
        }

        public NativeProjectParameter(long pAddress) {
            super(pAddress, false);
        }
    }


    /**
     * Reads every value from the native object at pAddress straight away, so all fields, the type
     * included, are set before the constructor returns.
     */
    public CoordinateSystemProjectParameterEx(long pAddress) {
        super("CoordinateSystem_ProjectParameterEx");
        loadFromParameter(new NativeProjectParameter(pAddress));
    }

    public final double getDTy() {
        return mDTy;
    }

    /**
     * 负责从提供的参数中提取数据
     */
    public final void loadFromParameter(CoordinateSystem_ProjectParameter pOther) {
        // The whole read runs under this instance's lock, so no other locked method sees a mix of
        // old and new values; the finally releases the lock even if a native getter throws.
        SyncLock pLock = Lock("getFromNative");
        try {
            // The native integer type is mapped to the enum here; pushToNative maps it back with
            // asInt.
            mNType = ProjectTypeEnum.fromInt(pOther.getNTypeCubeA());
            mBSouth = pOther.getBSouth();
            mDCentralMeridianDeg = pOther.getDCentralMeridian();
            mDTx = pOther.getDTx();
            mDTy = pOther.getDTy();
            mDTK = pOther.getDTK();
            mDProjectionHeight = pOther.getDProjectionHeight();
            mDReferenceLatitudeDeg = pOther.getDReferenceLatitude();
            mDParallel1Deg = pOther.getDParallel1();
            mDParallel2Deg = pOther.getDParallel2();
            mDAzimuthDeg = pOther.getDAzimuth();
            mDGridAngleDeg = pOther.getDGridAngle();
        } finally {
            ((LockRelease) pLock).release();
        }
    }

    public final ProjectTypeEnum getNType() {
        return mNType;
    }

    /**
     * 提供一个缓存过的<code>NativeProjectParameter</code>实例,该实例中的数据用本实例中的缓存结果同步更新
     */
    public final NativeProjectParameter getNativeProxy() {
        SyncLock pLock = Lock("getNativeProxy");
        try {
            if (mNativeCached == null) {
                mNativeCached = new NativeProjectParameter();
            }
            // Because one cached object is returned and refilled each time, a value a caller
            // changed on it is overwritten by the next getNativeProxy call, and a proxy held by
            // one caller also shows the refresh made for another.
            NativeProjectParameter pRes = mNativeCached;
            pushToNative(pRes);
            return pRes;
        } finally {
            ((LockRelease) pLock).release();
        }
    }

    /**
     * Writes the field without taking the lock; the value reaches native code only on the next
     * pushToNative or getNativeProxy.
     */
    public final void setDCentralMeridianDeg(double pValue) {
        mDCentralMeridianDeg = pValue;
    }

    /**
     * 帮助从内部的数据去初始化一个<code>NativeProjectParameter</code>实例
     */
    public final void pushToNative(NativeProjectParameter pOther) {
        SyncLock pLock = Lock("setToNative");
        try {
            // The native object has two type fields: only the CubeA one is filled from mNType, and
            // NTypeMe is always set to -1.
            pOther.setNTypeCubeA(mNType.asInt());
            pOther.setNTypeMe(-1);
            pOther.setBSouth(mBSouth);
            pOther.setDCentralMeridian(mDCentralMeridianDeg);
            pOther.setDTx(mDTx);
            pOther.setDTy(mDTy);
            pOther.setDTK(mDTK);
            pOther.setDProjectionHeight(mDProjectionHeight);
            pOther.setDReferenceLatitude(mDReferenceLatitudeDeg);
            pOther.setDParallel1(mDParallel1Deg);
            pOther.setDParallel2(mDParallel2Deg);
            pOther.setDAzimuth(mDAzimuthDeg);
            pOther.setDGridAngle(mDGridAngleDeg);
        } finally {
            ((LockRelease) pLock).release();
        }
    }

    public final void copyFrom(CoordinateSystemProjectParameterEx pOther) {
        // This instance's lock is taken before the source's, and the locks are released in reverse
        // order. They are taken one copy at a time, so two instances copied into each other never
        // deadlock.
        SyncLock pLockMe, pLock;
        synchronized (CoordinateSystemProjectParameterEx.class) {
            pLockMe = Lock("CopyFrom");
            pLock = pOther.Lock("CopyFrom");
        }
        try {
            // The source's private fields are read directly while both locks are held, so neither
            // instance changes part way through the copy.
            mNType = pOther.mNType;
            mBSouth = pOther.mBSouth;
            mDCentralMeridianDeg = pOther.mDCentralMeridianDeg;
            mDTx = pOther.mDTx;
            mDTy = pOther.mDTy;
            mDTK = pOther.mDTK;
            mDProjectionHeight = pOther.mDProjectionHeight;
            mDReferenceLatitudeDeg = pOther.mDReferenceLatitudeDeg;
            mDParallel1Deg = pOther.mDParallel1Deg;
            mDParallel2Deg = pOther.mDParallel2Deg;
            mDAzimuthDeg = pOther.mDAzimuthDeg;
            mDGridAngleDeg = pOther.mDGridAngleDeg;
        } finally {
            ((LockRelease) pLock).release();
            ((LockRelease) pLockMe).release();
        }
    }

    public final double getDCentralMeridianDeg() {
        return mDCentralMeridianDeg;
    }

    public final double getDProjectionHeight() {
        return mDProjectionHeight;
    }

    public final double getDReferenceLatitudeDeg() {
        return mDReferenceLatitudeDeg;
    }

    public final double getDTK() {
        return mDTK;
    }

    public final double getDTx() {
        return mDTx;
    }

    /**
     * Same value as getNType.
     */
    public final ProjectTypeEnum getProjectType() {
        return getNType();
    }

    /**
     * Same as setDCentralMeridianDeg.
     */
    public final void setCentralMeridian(double degrees) {
        setDCentralMeridianDeg(degrees);
    }
}
