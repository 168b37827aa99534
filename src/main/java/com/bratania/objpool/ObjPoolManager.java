package com.bratania.objpool;

import java.util.ArrayDeque;

/**
 * The pool of reusable positions: obtain takes a cleared one (a new one when the pool is empty),
 * giveBack returns it. At most 64 are kept.
 */
public final class ObjPoolManager {
    private static final int MAX_KEPT = 64;
    private static ObjPoolManager sInstance;

    private final ArrayDeque<ObjectPoolEntry> mFree = new ArrayDeque<ObjectPoolEntry>();

    private ObjPoolManager() {
    }

    public static synchronized ObjPoolManager getInstance() {
        if (sInstance == null)
            sInstance = new ObjPoolManager();
        return sInstance;
    }

    public static void ensureInitialized() {
        getInstance();
    }

    public synchronized ObjectPoolEntry obtain() {
        ObjectPoolEntry e = mFree.poll();
        if (e == null)
            e = new ObjectPoolEntry();
        e.mInPool = false;
        e.set(0, 0, 0);
        e.setEpoch(0);
        return e;
    }

    public ObjectPoolEntry acquire() {
        return obtain();
    }

    public ObjectPoolEntry obtainEntry() {
        return obtain();
    }

    /**
     * An entry given back twice is kept once.
     */
    public synchronized void giveBack(ObjectPoolEntry e) {
        if (e == null || e.mInPool || e instanceof PooledBlh)
            return;
        e.mInPool = true;
        if (mFree.size() < MAX_KEPT)
            mFree.push(e);
    }
}
