package com.bratania.cubeminicad;

/** A layer of the CAD drawing, as the CAD screen shows it. */
public interface CadLayer {

	String getName();
}
