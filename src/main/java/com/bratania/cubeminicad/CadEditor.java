package com.bratania.cubeminicad;

import java.lang.ref.WeakReference;

/**
 * Drawing of CAD entities: the state of the entity being drawn.
 */
public final class CadEditor {

	/** The entity being drawn (held weakly) and whether its drawing is paused. */
	public static class ActionState {
		public final WeakReference<CadEntity> entity;
		public boolean isPaused;

		public ActionState(final CadEntity entity, final boolean paused) {
			this.entity = new WeakReference<>(entity);
			this.isPaused = paused;
		}
	}

	private CadEditor() {
	}
}
