package com.bratania.cubeminicad;

/** The data the CAD screen and the near point search share about the pointer's surroundings. */
public interface CadExchange {

	/** The snap points near the pointer, nearest first. */
	SensiblePointsList getNearestPoints();
}
