package com.bratania.cubebasedefs.xsync;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A named reentrant lock taken and freed by explicit Lock / Unlock calls on the same thread.
 */
public final class NamedXSyncLock {
    private final String mName;
    private final ReentrantLock mLock = new ReentrantLock();

    public NamedXSyncLock(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void Lock(String who) {
        mLock.lock();
    }

    /**
     * Does nothing when the calling thread does not hold the lock.
     */
    public void Unlock(String who) {
        if (mLock.isHeldByCurrentThread())
            mLock.unlock();
    }

    public boolean isLocked() {
        return mLock.isLocked();
    }
}
