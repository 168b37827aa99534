package com.bratania.cubeminicad;

/** Reading a drawing's entities while it is locked for reading (between beginSession and endSession). */
public final class CadSession {

	private final CadDocument mCAD;

	CadSession(final CadDocument cad) {
		mCAD = cad;
	}

	public void beginSession(final String owner) {
		mCAD.LockForReading(owner);
	}

	public void endSession(final String owner) {
		mCAD.UnlockForReading(owner);
	}

	public EntityIterator<CadEntity> iterate(final boolean forward) {
		return mCAD.iterate(forward);
	}
}
