/*
 * Java handle to a native list of tagNodeNE items that the road manager fills, for example through
 * GetNodeList and GetTransectNodeList. Each call passes the stored pointer to roadLibJNI. delete
 * releases the native list only when this handle owns it, and finalize falls back to delete.
 */
package com.pellatec.roadlib;

/**
 * Vector container: VectorNodeNE
 */
public class VectorNodeNE {
	/**
	 * Cleared by delete before freeing, so the native list is released at most once.
	 */
	protected boolean swigCMemOwn;
	private long swigCPtr;

	// Wraps an existing native pointer.
	public VectorNodeNE(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

  // Internal method getCPtr
	public static long getCPtr(VectorNodeNE obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

  public void add(tagNodeNE x) { roadLibJNI.VectorNodeNE_add(swigCPtr, this, tagNodeNE.getCPtr(x), x); }

  public long capacity() { return roadLibJNI.VectorNodeNE_capacity(swigCPtr, this); }

  public void clear() { roadLibJNI.VectorNodeNE_clear(swigCPtr, this); }

	/**
	 * The tagNodeNE wrappers returned by get do not own their data, so they must not be used after
	 * this list is deleted.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				roadLibJNI.delete_VectorNodeNE(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public void finalize() {
		delete();
	}

  // Returns a non-owning wrapper of the element
	public tagNodeNE get(int index) { return new tagNodeNE(roadLibJNI.VectorNodeNE_get(swigCPtr, this, index), false); }

  public boolean isEmpty() { return roadLibJNI.VectorNodeNE_isEmpty(swigCPtr, this); }

  public void reserve(long n) { roadLibJNI.VectorNodeNE_reserve(swigCPtr, this, n); }

  public void set(int index, tagNodeNE val) { roadLibJNI.VectorNodeNE_set(swigCPtr, this, index, tagNodeNE.getCPtr(val), val); }

  public long size() { return roadLibJNI.VectorNodeNE_size(swigCPtr, this); }

  public VectorNodeNE() {
    this(roadLibJNI.new_VectorNodeNE__SWIG_0(), true);
  }

  public VectorNodeNE(long n) {
    this(roadLibJNI.new_VectorNodeNE__SWIG_1(n), true);
  }
}
