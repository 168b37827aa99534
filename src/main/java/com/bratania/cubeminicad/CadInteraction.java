package com.bratania.cubeminicad;

/**
 * A CAD interaction that a screen ends when its work is done (the entity edit screen finishes
 * it with the status of the edit).
 */
public interface CadInteraction {

	/** Ends the interaction with the status and its result (null when it has none). */
	void finishInteraction(CadStatus status, Object result);
}
