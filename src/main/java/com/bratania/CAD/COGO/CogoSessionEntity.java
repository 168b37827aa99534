package com.bratania.CAD.COGO;

/** A COGO command that works on picked entities. */
public abstract class CogoSessionEntity extends CogoSession {
}
