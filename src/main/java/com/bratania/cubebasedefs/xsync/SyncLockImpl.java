package com.bratania.cubebasedefs.xsync;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The one handle class of all the lock kinds: it holds the reentrant lock it was taken on and
 * releases it once; further releases do nothing.
 */
public final class SyncLockImpl implements SyncLock, LockToken, com.bratania.cubebasedefs.xsync.LockRelease,
        SyncObject.LockRelease, SyncObject.LockHandle, SyncedData.LockReleaser, SyncLocks.SyncLockHandle, LockManager.LockRelease {
    private final ReentrantLock mLock;
    private boolean mReleased = false;

    SyncLockImpl(ReentrantLock lock) {
        mLock = lock;
    }

    @Override
    public synchronized void release() {
        if (!mReleased) {
            mReleased = true;
            mLock.unlock();
        }
    }

    @Override
    public void unlock() {
        release();
    }
}
