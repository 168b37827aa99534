package com.bratania.cubeminicad;

/**
 * The drawing state of the active CAD document as its data source hands it out.
 */
public final class CadSnapshotHolder {

	/** The entity being drawn and whether its drawing is paused (see CadEditor.ActionState). */
	public static class Snapshot extends CadEditor.ActionState {
		public Snapshot(final CadEntity entity, final boolean paused) {
			super(entity, paused);
		}
	}

	private CadSnapshotHolder() {
	}
}
