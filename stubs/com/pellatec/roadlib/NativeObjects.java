// Stand-in for the road library (roadlib JNI): the handle table that replaces its native pointers.
package com.pellatec.roadlib;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out handles ("pointers") for the objects of the road library stand-in; an object lives
 * until its owner deletes it.
 */
final class NativeObjects {
	private static final Map<Long, Object> sObjects = new HashMap<>();
	private static long sNext = 1;

	private NativeObjects() {
	}

	static synchronized long register(Object o) {
		long h = sNext++;
		sObjects.put(h, o);
		return h;
	}

	static synchronized <T> T get(long handle, Class<T> type) {
		Object o = sObjects.get(handle);
		if (!type.isInstance(o))
			throw new IllegalStateException("no " + type.getSimpleName() + " at handle " + handle);
		return type.cast(o);
	}

	static synchronized void free(long handle) {
		sObjects.remove(handle);
	}
}
