package com.bratania.CAD;

/** Arguments of eEnableSearchNearPoints: whether the near point search runs. */
public final class EnableArg extends CogoArg {
	public boolean enable;
}
