package com.bratania.CAD.COGO;

/** A COGO command that works on the points of picked entities: a selection window collects point nodes for it. */
public abstract class CogoSessionEntity extends CogoSession {
}
