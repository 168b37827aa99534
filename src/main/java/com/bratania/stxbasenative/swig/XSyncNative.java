package com.bratania.stxbasenative.swig;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock of a synchronised object, as the base library hands it out to code that guards the
 * same data outside the object's own methods.
 */
public class XSyncNative {
	private final ReentrantLock mLock;

	public XSyncNative(ReentrantLock lock) {
		mLock = lock;
	}

	public void lock() {
		mLock.lock();
	}

	public void unlock() {
		mLock.unlock();
	}
}
