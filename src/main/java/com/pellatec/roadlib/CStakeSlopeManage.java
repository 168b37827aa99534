package com.pellatec.roadlib;

/*
* Slope stakeout manager based on a datum plane and a set of triangle items.
*/
public class CStakeSlopeManage {
  /**
   * True only while this wrapper is responsible for freeing the native slope manager.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  // Wraps an existing native pointer.
  public CStakeSlopeManage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  // Internal method to retrieve the native pointer address.
  public static long getCPtr(CStakeSlopeManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  // Runs the stakeout calculation for the given position.
  public boolean StakeCalculate(double x, double y, double mileage, tagStakeResult data) { return roadLibJNI.CStakeSlopeManage_StakeCalculate(swigCPtr, this, x, y, mileage, tagStakeResult.getCPtr(data), data); }

  // Adds a triangle item.
  public boolean addTriangleItem(tagTriangleItem data) { return roadLibJNI.CStakeSlopeManage_addTriangleItem(swigCPtr, this, tagTriangleItem.getCPtr(data), data); }

  // Clears the triangle items.
  public  void clearTriangle() { roadLibJNI.CStakeSlopeManage_clearTriangle(swigCPtr, this); }

  /**
   * Synchronized so an explicit delete() and the finalizer cannot both free the object. The flag
   * is cleared before the native free and the pointer zeroed afterwards, so repeated calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        roadLibJNI.delete_CStakeSlopeManage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  // Removes the specified triangle item.
  public boolean deleteTriangleItem(int position) { return roadLibJNI.CStakeSlopeManage_deleteTriangleItem(swigCPtr, this, position); }

  @Override
  public void finalize() {
    // Native memory is held until the garbage collector finalizes this wrapper; call delete()
    // directly to release it promptly.
    delete();
  }

  // Gets the number of triangle items.
  public int getTriangleCount() { return roadLibJNI.CStakeSlopeManage_getTriangleCount(swigCPtr, this); }

  // Gets the specified triangle item.
  public boolean getTriangleItem(int position, tagTriangleItem data) { return roadLibJNI.CStakeSlopeManage_getTriangleItem(swigCPtr, this, position, tagTriangleItem.getCPtr(data), data); }

  // Loads triangle data from a file.
  public  void loadTriangleFile(String path) { roadLibJNI.CStakeSlopeManage_loadTriangleFile(swigCPtr, this, path); }

  // Sets the datum plane.
  public  void setDatumPalne(tagDatumPalne item) { roadLibJNI.CStakeSlopeManage_setDatumPalne(swigCPtr, this, tagDatumPalne.getCPtr(item), item); }

  // Modifies the specified triangle item.
  public boolean setTriangleItem(int position, tagTriangleItem data) { return roadLibJNI.CStakeSlopeManage_setTriangleItem(swigCPtr, this, position, tagTriangleItem.getCPtr(data), data); }

  /**
   * Creates a new native slope manager that this wrapper owns and frees on delete().
   */
  public CStakeSlopeManage() {
    this(roadLibJNI.new_CStakeSlopeManage(), true);
  }
}
