package com.bratania.cubeminicad;

/** Events of the CAD editor sent to its view. */
public final class CADEvents {

	/** Receives the result of a near point search. */
	public interface Listener {

		/** The search finished; the exchange holds the points found. */
		void onNearPointsFound(SnapExchange exchange);
	}

	private CADEvents() {
	}
}
