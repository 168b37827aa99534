/*
 * Java handle to a native list of ints that CStakeRoadManage.GetValidIndexList fills. Every method
 * forwards the stored pointer and this object to roadLibJNI. delete frees the native list only
 * when this handle owns it, and finalize calls delete as a fallback.
 */
package com.pellatec.roadlib;

/**
 * Vector container: VectorInt
 */
public class VectorInt {
	/**
	 * Set when this handle must free the native list. delete clears it before freeing, so a repeat
	 * call frees nothing.
	 */
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public VectorInt(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(VectorInt obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

  public void add(int x) { roadLibJNI.VectorInt_add(swigCPtr, this, x); }

  public long capacity() { return roadLibJNI.VectorInt_capacity(swigCPtr, this); }

  public void clear() { roadLibJNI.VectorInt_clear(swigCPtr, this); }

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				roadLibJNI.delete_VectorInt(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public void finalize() {
		delete();
	}

	public int get(int index) { return roadLibJNI.VectorInt_get(swigCPtr, this, index); }

  public boolean isEmpty() { return roadLibJNI.VectorInt_isEmpty(swigCPtr, this); }

  public void reserve(long n) { roadLibJNI.VectorInt_reserve(swigCPtr, this, n); }

  public void set(int index, int val) { roadLibJNI.VectorInt_set(swigCPtr, this, index, val); }

  public long size() { return roadLibJNI.VectorInt_size(swigCPtr, this); }

  public VectorInt() {
    this(roadLibJNI.new_VectorInt__SWIG_0(), true);
  }

  public VectorInt(long n) {
    this(roadLibJNI.new_VectorInt__SWIG_1(n), true);
  }
}
