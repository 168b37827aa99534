package com.bratania.cubeminicad;

/** A polyline entity. */
public interface CadPolyline {

	boolean isClosed();
}
