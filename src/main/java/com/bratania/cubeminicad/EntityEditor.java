package com.bratania.cubeminicad;

/** Tracks the entity that is being edited (drawn) in a CAD document. */
public class EntityEditor {

	/** One running edit: the entity and whether drawing is paused. */
	public static final class ActiveEdit {
		private final CadEntity mEntity;
		private boolean mPaused;

		public ActiveEdit(final CadEntity entity) {
			mEntity = entity;
		}

		public final CadEntity getEntity() {
			return mEntity;
		}

		public final boolean isPaused() {
			return mPaused;
		}

		public final void setPaused(final boolean paused) {
			mPaused = paused;
		}
	}
}
