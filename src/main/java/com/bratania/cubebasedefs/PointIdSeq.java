package com.bratania.cubebasedefs;

/**
 * A run of record ids made from a seed: "PGEOIN00000", then "PGEOIN00001" after advance (the
 * trailing number stepped as NameIncrementer does).
 */
public class PointIdSeq extends NameIncrementer {

    public PointIdSeq(String seed) {
        super(seed);
    }

    /** The next id of the run. */
    public void advance() {
        increment();
    }
}
