package com.bratania.cubebasedefs.xsync;

/**
 * A held lock: releasing it (release or unlock, same effect) frees the owner's lock once.
 */
public interface SyncLock {
    void release();

    void unlock();
}
