package com.bratania.cubeminicad;

/** The drawing the CAD screen edits. */
public interface MiniCadDrawing {

	/** Starts a run of changes (they are announced together when the run ends). */
	void beginChanges();

	/** Ends the run of changes started by beginChanges, announcing them together. */
	void endChanges();

	/** Ends the entity being drawn, keeping what it has. */
	void closePendingEntity();
}
