// Stand-in for the coordconvert JNI library: the handle table that replaces its native pointers.
package com.pellatec.coordconvert;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hands out handles ("pointers") for parameter blocks, so that two wrappers made for the same
 * handle share one block, as with the native library. A block is kept only while a wrapper or
 * its owner refers to it.
 */
final class NativeHeap {
	private static final Map<Long, WeakReference<Object>> sBlocks = new HashMap<>();
	private static long sNext = 1;

	private NativeHeap() {
	}

	static synchronized long register(Object block) {
		if ((sNext & 1023) == 0) {
			for (Iterator<WeakReference<Object>> it = sBlocks.values().iterator(); it.hasNext(); )
				if (it.next().get() == null)
					it.remove();
		}
		long h = sNext++;
		sBlocks.put(h, new WeakReference<>(block));
		return h;
	}

	static synchronized <T> T get(long handle, Class<T> type) {
		WeakReference<Object> ref = sBlocks.get(handle);
		Object o = ref == null ? null : ref.get();
		return type.isInstance(o) ? type.cast(o) : null;
	}
}
