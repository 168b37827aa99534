package com.bratania.cubebasedefs.xsync;

/**
 * Names of the lock handle types of the data stores.
 */
public final class LockManager {
    private LockManager() {
    }

    public interface LockRelease extends SyncLock {
    }
}
