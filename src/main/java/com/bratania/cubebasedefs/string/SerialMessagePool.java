package com.bratania.cubebasedefs.string;

import java.util.ArrayDeque;

/**
 * Pool of {@link SerialMessage} buffers, so that parsing a received sentence allocates nothing:
 * obtain() one, release() it when done.
 */
public final class SerialMessagePool {
	private static final SerialMessagePool sInstance = new SerialMessagePool();
	/** Buffers kept for reuse at most. */
	private static final int MAX_FREE = 32;

	private final ArrayDeque<SerialMessage> mFree = new ArrayDeque<>();

	public static SerialMessagePool getInstance() {
		return sInstance;
	}

	/** An empty buffer. */
	public synchronized SerialMessage obtain() {
		SerialMessage m = mFree.poll();
		return m != null ? m : new SerialMessage(this);
	}

	synchronized void recycle(SerialMessage message) {
		if (mFree.size() < MAX_FREE && !mFree.contains(message))
			mFree.push(message);
	}
}
