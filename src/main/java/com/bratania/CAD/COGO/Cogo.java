package com.bratania.CAD.COGO;

/** A COGO (coordinate geometry) command of the CAD screen, driven by the user's events. */
public abstract class Cogo {

	/** What the user did on the command's panel. */
	public enum Event {
		/** The shown result or selection is accepted. */
		eSelectionOK,
		/** The last step is undone (Cancel on a result with cancel). */
		eCogoUndo
	}

	/** Handles an event of the user. */
	public abstract void onEvent(Event event);
}
