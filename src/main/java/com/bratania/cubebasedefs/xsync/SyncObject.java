package com.bratania.cubebasedefs.xsync;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of objects guarded by one reentrant lock. Lock waits for it and returns the handle that
 * releases it; the name says what it guards, for diagnosis.
 */
public class SyncObject {
    private final ReentrantLock mLock = new ReentrantLock();
    private final String mName;

    public SyncObject() {
        mName = getClass().getSimpleName();
    }

    /**
     * name says what the lock guards, for diagnosis.
     */
    public SyncObject(String name) {
        mName = name;
    }

    public String getSyncName() {
        return mName;
    }

    public interface LockRelease extends SyncLock {
    }

    /** A taken lock that can be given back with unlock() (every lock this class hands out). */
    public interface LockHandle {
        void unlock();
    }

    public SyncLock Lock(String who) {
        mLock.lock();
        return new SyncLockImpl(mLock);
    }

    /**
     * Null when the lock is not free within 100 ms.
     */
    public SyncLock TryLock(String who) {
        try {
            if (mLock.tryLock(100, TimeUnit.MILLISECONDS)) {
                return new SyncLockImpl(mLock);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /** The object's lock, for code that guards the same data outside its methods. */
    public com.bratania.stxbasenative.swig.XSyncNative reserved_GetNativeLock() {
        return new com.bratania.stxbasenative.swig.XSyncNative(mLock);
    }

    public boolean isLocked() {
        return mLock.isLocked();
    }
}
