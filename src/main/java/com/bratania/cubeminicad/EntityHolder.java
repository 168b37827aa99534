package com.bratania.cubeminicad;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Holds the entity being drawn. */
public final class EntityHolder {

	/** A weak reference to the entity being drawn, so that a deleted entity is not kept. */
	public static final class EntityRef {
		public final Reference<CadEntity> entity;

		public EntityRef(final CadEntity entity) {
			this.entity = new WeakReference<>(entity);
		}

		public final CadEntity getEntity() {
			return entity.get();
		}
	}

	private EntityHolder() {
	}
}
