package com.bratania.CAD.COGO;

/** A COGO command that works on picked entities: a selection window collects entities for it. */
public abstract class CogoSessionEntity extends CogoSession {
}
