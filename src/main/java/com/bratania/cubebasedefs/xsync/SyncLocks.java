package com.bratania.cubebasedefs.xsync;

/**
 * Names of the lock handle types.
 */
public final class SyncLocks {
    private SyncLocks() {
    }

    public interface SyncLockHandle extends SyncLock {
    }
}
