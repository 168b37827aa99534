package com.bratania.exapp;

import java.util.Comparator;

/**
 * Orders stored coordinate systems by country, then by name, ignoring case.
 */
public final class CoordSystemComparator implements Comparator<RefSystemRecord> {

	@Override
	public int compare(RefSystemRecord a, RefSystemRecord b) {
		int c = a.strCountry.compareToIgnoreCase(b.strCountry);
		if (c != 0)
			return c;
		return a.strSystemName.compareToIgnoreCase(b.strSystemName);
	}
}
