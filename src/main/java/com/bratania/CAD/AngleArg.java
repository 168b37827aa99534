package com.bratania.CAD;

/** Arguments of eInsertAngle: the proposed angle in degrees. */
public final class AngleArg extends CogoArg {
	public double angleDeg = Double.NaN;
}
