package com.bratania.CAD;

/** Arguments of eInsertDistance: the proposed distance and the title's string resource. */
public final class DistanceArg extends CogoArg {
	public double distance = Double.NaN;
	public int title;
}
