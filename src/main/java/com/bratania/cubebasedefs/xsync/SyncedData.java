package com.bratania.cubebasedefs.xsync;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of shared data guarded by one reentrant lock; Lock returns the token that releases it.
 */
public class SyncedData {
    private final transient ReentrantLock mLock = new ReentrantLock();

    private final String mName;

    public interface LockReleaser extends LockToken {
    }

    public SyncedData() {
        this("");
    }

    /** name identifies the data in lock diagnostics. */
    public SyncedData(String name) {
        mName = name == null ? "" : name;
    }

    public String getSyncName() {
        return mName;
    }

    public LockToken Lock(String who) {
        mLock.lock();
        return new SyncLockImpl(mLock);
    }

    public boolean isLocked() {
        return mLock.isLocked();
    }
}
