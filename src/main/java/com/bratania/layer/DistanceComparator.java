/*
 * Orders selection hits by ascending minDist2, so the nearest vertex comes first.
 */
package com.bratania.layer;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {

	final DwgDrawLayer owner;
    public DistanceComparator(DwgDrawLayer oLayer){
    	owner = oLayer;
    }
	@Override
	public int compare(Object a, Object b) {
		DrawLayer.SelectResult oEntry1 = (DrawLayer.SelectResult)a;
		DrawLayer.SelectResult oEntry2 = (DrawLayer.SelectResult)b;
		if(oEntry1 == oEntry2)
			return  0;
		double nDiff = oEntry1.minDist2 - oEntry2.minDist2;
		// Differences under 1e-6 count as ties: for example, 4.0000001 against 4.0 returns 0.
		if(Math.abs(nDiff) < 1e-6)
			return  0;
		if(nDiff < 0)
			return  -1;
		if(nDiff > 0)
			return  1;
		return  0;
	}

}
