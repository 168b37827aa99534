package com.bratania.objpool;

import java.util.ArrayDeque;

/**
 * The pool of reusable PooledBlh positions: obtain takes a cleared one, release gives it back
 * (who says what released it, for diagnosis). At most 64 are kept.
 */
public final class ObjectPool {
    private static final int MAX_KEPT = 64;
    private static ObjectPool sInstance;

    private final ArrayDeque<PooledBlh> mFree = new ArrayDeque<PooledBlh>();

    private ObjectPool() {
    }

    public static synchronized ObjectPool getInstance() {
        if (sInstance == null)
            sInstance = new ObjectPool();
        return sInstance;
    }

    public synchronized PooledBlh obtain() {
        PooledBlh b = mFree.poll();
        if (b == null)
            b = new PooledBlh();
        b.mInPool = false;
        b.set(0, 0, 0);
        b.setEpoch(0);
        return b;
    }

    public PooledBlh acquire() {
        return obtain();
    }

    public PooledBlh obtainBlh() {
        return obtain();
    }

    public synchronized void release(PooledBlh b, String who) {
        if (b == null || b.mInPool)
            return;
        b.mInPool = true;
        if (mFree.size() < MAX_KEPT)
            mFree.push(b);
    }
}
