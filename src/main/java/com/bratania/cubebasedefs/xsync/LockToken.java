package com.bratania.cubebasedefs.xsync;

/**
 * A held lock of a SyncedData.
 */
public interface LockToken extends SyncLock {
}
