package com.bratania.objpool;

/**
 * A pooled geodetic position as ObjectPool hands it out.
 */
public class PooledBlh extends ObjectPoolEntry {
    public PooledBlh() {
    }

    public PooledBlh(double lat, double lon, double height) {
        super(lat, lon, height);
    }

    @Override
    public void release() {
        ObjectPool.getInstance().release(this, "PooledBlh.release");
    }
}
