package com.bratania.layer;

/** A loaded drawing layer whose objects are found by id, under the layer's lock. */
public abstract class DxfLayer {

	private final Object mLock = new Object();

	public Object getLock() {
		return mLock;
	}

	/** The object with the id, or null. */
	public abstract Object getObjectById(long id);
}
