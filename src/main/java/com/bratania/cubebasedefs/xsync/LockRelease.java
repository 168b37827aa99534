package com.bratania.cubebasedefs.xsync;

/**
 * A held lock seen as the handle that releases it.
 */
public interface LockRelease extends SyncLock {
}
