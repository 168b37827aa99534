// Stands in for the native road library (stxroadlib, JNI): its object pointers. Each wrapped object
// gets a handle here, so that the JNI entry points and the "new X(cPtr)" wrappers find it again.
package com.bratania.stxroadlib.swig;

import java.util.HashMap;
import java.util.Map;

final class Handles {
	private static final Map<Long, Object> sObjects = new HashMap<>();
	private static long sNext = 1;

	private Handles() {
	}

	static synchronized long register(Object o) {
		long h = sNext++;
		sObjects.put(h, o);
		return h;
	}

	static synchronized <T> T get(long handle, Class<T> type) {
		return type.cast(sObjects.get(handle));
	}
}
