package com.bratania.cubeminicad;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Creation of CAD entities on the CAD screen. */
public final class EntityCreation {

	/** An entity whose drawing was left open (or paused) to be finished later. */
	public static final class Pending {
		public final Reference<CadShape> entity;
		public boolean isPaused;

		public Pending(final CadShape entity, final boolean paused) {
			this.entity = new WeakReference<>(entity);
			this.isPaused = paused;
		}
	}

	private EntityCreation() {
	}
}
