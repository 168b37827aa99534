/*
 * Java handle to a native list of tagNodeText items, filled by CStakeRoadManage.GetNodeTextList
 * according to its longitudinal, transverse and height flags. Calls pass the stored pointer to
 * roadLibJNI. delete releases the native list only when this handle owns it, and finalize calls
 * delete.
 */
package com.pellatec.roadlib;

/**
 * Vector container: VectorNodeText
 */
public class VectorNodeText {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	// Wraps an existing native pointer.
	public VectorNodeText(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for a null handle, which is the pointer value handed to GetNodeTextList when no
	 * list is given.
	 */
	public static long getCPtr(VectorNodeText obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

  public void add(tagNodeText x) { roadLibJNI.VectorNodeText_add(swigCPtr, this, tagNodeText.getCPtr(x), x); }

  // 向量容量描述
  public long capacity() { return roadLibJNI.VectorNodeText_capacity(swigCPtr, this); }

  public void clear() { roadLibJNI.VectorNodeText_clear(swigCPtr, this); }

	/**
	 * Resets the pointer to 0 even when the list is not owned, so this handle stops referring to
	 * it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				roadLibJNI.delete_VectorNodeText(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public void finalize() {
		delete();
	}

  // 获取内部容器元素
	public tagNodeText get(int index) { return new tagNodeText(roadLibJNI.VectorNodeText_get(swigCPtr, this, index), false); }

  // 空判断
  public boolean isEmpty() { return roadLibJNI.VectorNodeText_isEmpty(swigCPtr, this); }

  public void reserve(long n) { roadLibJNI.VectorNodeText_reserve(swigCPtr, this, n); }

  // 内部元素修改
  public void set(int index, tagNodeText val) { roadLibJNI.VectorNodeText_set(swigCPtr, this, index, tagNodeText.getCPtr(val), val); }

  public long size() { return roadLibJNI.VectorNodeText_size(swigCPtr, this); }

  public VectorNodeText() {
    this(roadLibJNI.new_VectorNodeText__SWIG_0(), true);
  }

  public VectorNodeText(long n) {
    this(roadLibJNI.new_VectorNodeText__SWIG_1(n), true);
  }
}
