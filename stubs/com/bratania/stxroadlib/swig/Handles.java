// Stands in for the native road library (stxroadlib, JNI): its object pointers. Each object gets a
// handle; those that the JNI entry points and the "new X(cPtr)" wrappers look up again are kept here.
package com.bratania.stxroadlib.swig;

import java.util.HashMap;
import java.util.Map;

final class Handles {
	private static final Map<Long, Object> sObjects = new HashMap<>();
	private static long sNext = 1;

	private Handles() {
	}

	/** A new handle for an object that nothing looks up by it. */
	static synchronized long next() {
		return sNext++;
	}

	static synchronized long register(Object o) {
		long h = next();
		sObjects.put(h, o);
		return h;
	}

	static synchronized <T> T get(long handle, Class<T> type) {
		return type.cast(sObjects.get(handle));
	}
}
