package com.bratania.cubeminicad;

import geometry.CircleData;

/** A circle entity. */
public interface CadCircle {

	/** Centre and radius, or null while the circle is incomplete. */
	CircleData getCircle();
}
