package com.bratania.CAD;

/** Arguments of eInsertScale: the proposed scale factor (1 is 100%). */
public final class ScaleArg extends CogoArg {
	public double scale = Double.NaN;
}
