package com.bratania.cubebasedefs;

import java.util.Random;

/**
 * Random numbers from a given seed, for short confirmation codes.
 */
public class SeededRandom {

    private final Random mRandom;

    public SeededRandom(long seed) {
        mRandom = new Random(seed);
    }

    /** A number from 0 to 8999 (so next() + 1000 is always four digits). */
    public int next() {
        return mRandom.nextInt(9000);
    }

    /** A number from 0 to bound - 1. */
    public int next(int bound) {
        return mRandom.nextInt(bound);
    }
}
