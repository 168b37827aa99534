// Stand-in for the coordconvert JNI library: the handle plumbing its parameter-block wrappers share.
package com.pellatec.coordconvert;

import java.util.function.Supplier;

/**
 * Base of the parameter-block wrappers: the block (a D) is found by its handle in NativeHeap, so
 * two wrappers made for the same handle share one block; an unknown handle gets a new block.
 */
public abstract class NativeBlockWrapper<D extends NativeBlockWrapper.Block<D>> {
	/** The values of a parameter block. */
	interface Block<D> {
		/** Copies all values of {@code o}. */
		void copyFrom(D o);

		/** Back to the default values. */
		void reset();
	}

	final D d;
	protected final long swigCPtr;

	NativeBlockWrapper(long cPtr, Class<D> type, Supplier<D> newBlock) {
		D found = NativeHeap.get(cPtr, type);
		if (found == null) {
			found = newBlock.get();
			cPtr = NativeHeap.register(found);
		}
		d = found;
		swigCPtr = cPtr;
	}

	static long ptrOf(NativeBlockWrapper<?> obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	/** Frees nothing: the block lives as long as a wrapper refers to it. */
	public synchronized void delete() {
	}

	/** Back to the default values. */
	public void Initialize() {
		d.reset();
	}

	/** Copies all values of {@code other} into this block. */
	final void copyBlock(NativeBlockWrapper<D> other) {
		if (other != null && other.d != d)
			d.copyFrom(other.d);
	}
}
