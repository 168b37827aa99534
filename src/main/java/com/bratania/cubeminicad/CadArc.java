package com.bratania.cubeminicad;

import geometry.CircleData;

/** An arc entity. */
public interface CadArc {

	/** Centre and radius of the arc's circle, or null while the arc is incomplete. */
	CircleData getCircle();
}
