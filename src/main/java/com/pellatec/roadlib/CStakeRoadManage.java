package com.pellatec.roadlib;

/*
 * Road stakeout manager: alignment elements, intersections, vertical sections, broken chains and road nodes.
 */
public class CStakeRoadManage extends CStakeManage {
  /**
   * Kept apart from the base class pointer: the base receives the upcast address, which need not
   * equal this one, and every CStakeRoadManage_* call in this class expects the derived address
   * stored here.
   */
  private long swigCPtr;

  // Wraps an existing native pointer.
  public CStakeRoadManage(long cPtr, boolean cMemoryOwn) {
    // The base class gets the address converted to its own type so its native calls see the right
    // object. The ownership flag is stored there too, which is why delete() uses swigCMemOwn
    // without declaring it.
    super(roadLibJNI.CStakeRoadManage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  // Internal method to retrieve the native pointer address.
  public static long getCPtr(CStakeRoadManage obj) {
    // A null wrapper maps to address 0, the same value a deleted wrapper holds, so both reach
    // native code as a zero pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  // Adds a broken chain item.
  public boolean AddChainItem(tagBrokenChainItem data) { return roadLibJNI.CStakeRoadManage_AddChainItem(swigCPtr, this, tagBrokenChainItem.getCPtr(data), data); }

  // Adds a road element item. (Index-based version)
  public boolean AddElementItem(tagElementItem data, int index) { return roadLibJNI.CStakeRoadManage_AddElementItem__SWIG_0(swigCPtr, this, tagElementItem.getCPtr(data), data, index); }

  // Adds an intersection item. (Index-based version)
  public boolean AddIntersectItem(tagIntersectItem data, int index) { return roadLibJNI.CStakeRoadManage_AddIntersectItem__SWIG_0(swigCPtr, this, tagIntersectItem.getCPtr(data), data, index); }

  // Adds a road node item. (Index-based version)
  public boolean AddRoadNodeItem(tagStakeNode data, int index) { return roadLibJNI.CStakeRoadManage_AddRoadNodeItem__SWIG_0(swigCPtr, this, tagStakeNode.getCPtr(data), data, index); }

  // Adds a vertical section item.
  public boolean AddVtcSectionItem(tagVtcSectionItem data) { return roadLibJNI.CStakeRoadManage_AddVtcSectionItem(swigCPtr, this, tagVtcSectionItem.getCPtr(data), data); }

  // Clears all broken chain items.
  public void BrokenChainClear() { roadLibJNI.CStakeRoadManage_BrokenChainClear(swigCPtr, this); }

  // Calculates the mileage and angle based on coordinates; results are written to the output arrays.
  public boolean CalculateMileageAndAngle(double x, double y, double offset, double z, double[] mileage, double[] angle) { return roadLibJNI.CStakeRoadManage_CalculateMileageAndAngle(swigCPtr, this, x, y, offset, z, mileage, angle); }

  /**
   * Overrides the base version so clearing goes through the road-specific native entry point with
   * the derived address rather than the base one.
   */
  @Override
  public void ClearFile() { roadLibJNI.CStakeRoadManage_ClearFile(swigCPtr, this); }

  // Deletes a broken chain item.
  public boolean DeleteBrokenChainItem(int position) { return roadLibJNI.CStakeRoadManage_DeleteBrokenChainItem(swigCPtr, this, position); }

  // Deletes a road element item.
  public boolean DeleteElementItem(int position) { return roadLibJNI.CStakeRoadManage_DeleteElementItem(swigCPtr, this, position); }

  // Deletes a road intersection item.
  public boolean DeleteIntersectItem(int position) { return roadLibJNI.CStakeRoadManage_DeleteIntersectItem(swigCPtr, this, position); }

  // Deletes a road node item by index.
  public boolean DeleteRoadNodeItem(int index) { return roadLibJNI.CStakeRoadManage_DeleteRoadNodeItem(swigCPtr, this, index); }

  // Deletes a vertical section item.
  public boolean DeleteVtcSectionItem(int position) { return roadLibJNI.CStakeRoadManage_DeleteVtcSectionItem(swigCPtr, this, position); }

  // Runs the design calculation for the given design type.
  public eStakeErrorType DesignCalculate(eRoadDesignType mode) { return eStakeErrorType.swigToEnum(roadLibJNI.CStakeRoadManage_DesignCalculate(swigCPtr, this, mode.swigValue())); }

  // Clears the element list.
  public void ElementClear() { roadLibJNI.CStakeRoadManage_ElementClear(swigCPtr, this); }

  // Exports the road to a file.
  public boolean ExportRoadFile(String path) { return roadLibJNI.CStakeRoadManage_ExportRoadFile(swigCPtr, this, path); }

  // Gets the assist road node list.
  public boolean GetAssistRoadNodeList(double xSpace, double ySpace, VectorNodeNE vectorList) { return roadLibJNI.CStakeRoadManage_GetAssistRoadNodeList__SWIG_0(swigCPtr, this, xSpace, ySpace, VectorNodeNE.getCPtr(vectorList), vectorList); }

  // Returns the count of broken chain items.
  public int GetBrokenChainCount() { return roadLibJNI.CStakeRoadManage_GetBrokenChainCount(swigCPtr, this); }

  // Returns a broken chain item by index.
  public boolean GetBrokenChainItem(int position, tagBrokenChainItem data) { return roadLibJNI.CStakeRoadManage_GetBrokenChainItem(swigCPtr, this, position, tagBrokenChainItem.getCPtr(data), data); }

  // Returns the count of road elements.
  public int GetElementCount() { return roadLibJNI.CStakeRoadManage_GetElementCount(swigCPtr, this); }

  // Gets information about a specific road element.
  public boolean GetElementItem(int position, tagElementItem data) { return roadLibJNI.CStakeRoadManage_GetElementItem(swigCPtr, this, position, tagElementItem.getCPtr(data), data); }

  // Returns the count of intersection items.
  public int GetIntersectCount() { return roadLibJNI.CStakeRoadManage_GetIntersectCount(swigCPtr, this); }

  // Gets information about a specific intersection item.
  public boolean GetIntersectItem(int position, tagIntersectItem data) { return roadLibJNI.CStakeRoadManage_GetIntersectItem(swigCPtr, this, position, tagIntersectItem.getCPtr(data), data); }

  // Gets the minimum and maximum values of the mileage bound.
  public boolean GetMileageBound(double[] minVal, double[] maxVal) { return roadLibJNI.CStakeRoadManage_GetMileageBound(swigCPtr, this, minVal, maxVal); }

  // Gets the road node list.
  public boolean GetNodeList(double xSpace, VectorNodeNE vectorList) { return roadLibJNI.CStakeRoadManage_GetNodeList__SWIG_0(swigCPtr, this, xSpace, VectorNodeNE.getCPtr(vectorList), vectorList); }

  // Gets the node text list.
  public boolean GetNodeTextList(VectorNodeText vectorList, boolean longitudinal, boolean transverse, boolean height) { return roadLibJNI.CStakeRoadManage_GetNodeTextList(swigCPtr, this, VectorNodeText.getCPtr(vectorList), vectorList, longitudinal, transverse, height); }

  // Gets road coordinates based on mileage.
  public boolean GetNodeformMileage(double mileage, double offset, double height, tagStakeNode data) { return roadLibJNI.CStakeRoadManage_GetNodeformMileage__SWIG_0(swigCPtr, this, mileage, offset, height, tagStakeNode.getCPtr(data), data); }

  // Returns the offset angle.
  public double GetOffsetAngle() { return roadLibJNI.CStakeRoadManage_GetOffsetAngle(swigCPtr, this); }

  // Returns the count of road nodes.
  public int GetRoadNodeCount() { return roadLibJNI.CStakeRoadManage_GetRoadNodeCount(swigCPtr, this); }

  // Gets information about a specific road node.
  public boolean GetRoadNodeItem(int position, tagStakeNode data) { return roadLibJNI.CStakeRoadManage_GetRoadNodeItem(swigCPtr, this, position, tagStakeNode.getCPtr(data), data); }

  // Gets the skew bridge node list.
  public boolean GetSkewBridgeNodeList(double mileage, double xSpace, double ySpace, VectorNodeNE vectorList) { return roadLibJNI.CStakeRoadManage_GetSkewBridgeNodeList(swigCPtr, this, mileage, xSpace, ySpace, VectorNodeNE.getCPtr(vectorList), vectorList); }

  // Returns the current stakeout mode of the road manager.
  public eRoadStakeMode GetStakeMode() { return eRoadStakeMode.swigToEnum(roadLibJNI.CStakeRoadManage_GetStakeMode(swigCPtr, this)); }

  // Returns the target mileage.
  public double GetTargetMileage() { return roadLibJNI.CStakeRoadManage_GetTargetMileage(swigCPtr, this); }

  // Gets the cross-section node list.
  public boolean GetTransectNodeList(double mileage, double xSpace, VectorNodeNE vectorList) { return roadLibJNI.CStakeRoadManage_GetTransectNodeList(swigCPtr, this, mileage, xSpace, VectorNodeNE.getCPtr(vectorList), vectorList); }

  // Gets the list of valid indices.
  public boolean GetValidIndexList(VectorInt IndexlList, boolean needElement, boolean needAssistRoad, boolean isSorts) { return roadLibJNI.CStakeRoadManage_GetValidIndexList__SWIG_0(swigCPtr, this, VectorInt.getCPtr(IndexlList), IndexlList, needElement, needAssistRoad, isSorts); }

  // Returns the count of vertical section items.
  public int GetVtcSectionCount() { return roadLibJNI.CStakeRoadManage_GetVtcSectionCount(swigCPtr, this); }

  // Gets information about a specific vertical section item.
  public boolean GetVtcSectionItem(int position, tagVtcSectionItem data) { return roadLibJNI.CStakeRoadManage_GetVtcSectionItem(swigCPtr, this, position, tagVtcSectionItem.getCPtr(data), data); }

  // Clears the intersection item list.
  public void IntersectClear() { roadLibJNI.CStakeRoadManage_IntersectClear(swigCPtr, this); }

  // Loads a road file.
  public boolean LoadRoadFile(String path) { return roadLibJNI.CStakeRoadManage_LoadRoadFile(swigCPtr, this, path); }

  // Sets the broken chain item by index.
  public boolean SetBrokenChainItem(int position, tagBrokenChainItem data) { return roadLibJNI.CStakeRoadManage_SetBrokenChainItem(swigCPtr, this, position, tagBrokenChainItem.getCPtr(data), data); }

  // Sets the road element item by index.
  public boolean SetElementItem(int category, tagElementItem data) { return roadLibJNI.CStakeRoadManage_SetElementItem(swigCPtr, this, category, tagElementItem.getCPtr(data), data); }

  // Sets the intersection item by index.
  public boolean SetIntersectItem(int position, tagIntersectItem data) { return roadLibJNI.CStakeRoadManage_SetIntersectItem(swigCPtr, this, position, tagIntersectItem.getCPtr(data), data); }

   // Sets the mileage bound.
   public void SetMileageBound(boolean enabled, double startMileage, double endMileage) { roadLibJNI.CStakeRoadManage_SetMileageBound(swigCPtr, this, enabled, startMileage, endMileage); }

  // Sets the stakeout mode.
  public void SetStakeMode(eRoadStakeMode mode, double mileageRange, double centerNorth, double centerEast) { roadLibJNI.CStakeRoadManage_SetStakeMode(swigCPtr, this, mode.swigValue(), mileageRange, centerNorth, centerEast); }

  // Sets the vertical section item by index.
  public boolean SetVtcSectionItem(int position, tagVtcSectionItem data) { return roadLibJNI.CStakeRoadManage_SetVtcSectionItem(swigCPtr, this, position, tagVtcSectionItem.getCPtr(data), data); }

  // Runs the stakeout calculation for the given position.
  public eStakeErrorType StakeCalculate(double north, double east, double mileage, tagStakeResult data) { return eStakeErrorType.swigToEnum(roadLibJNI.CStakeRoadManage_StakeCalculate(swigCPtr, this, north, east, mileage, tagStakeResult.getCPtr(data), data)); }

  // Clears the vertical section item list.
  public void VtcSectionClear() { roadLibJNI.CStakeRoadManage_VtcSectionClear(swigCPtr, this); }

  /**
   * Synchronized so an explicit delete() and the finalizer thread cannot both see a non-zero
   * pointer and free the native object twice.
   */
  @Override
  public synchronized void delete() {
    // A zero pointer means the object was already released, so repeated calls skip straight to the
    // base cleanup.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so any later call on this object finds
        // nothing left to own.
        swigCMemOwn = false;
        // Freed through the derived address, so the whole road manager is destroyed, not only its
        // base part.
        roadLibJNI.delete_CStakeRoadManage(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the memory. A borrowed wrapper just forgets the
      // address, and later calls pass 0 instead of a stale pointer.
      swigCPtr = 0;
    }
    // Runs last, when the shared ownership flag is already false, so the base class sees the
    // native object as not owned.
    super.delete();
  }

  /**
   * Only a fallback: the native memory stays allocated until the garbage collector finalizes this
   * wrapper, and that time is not predictable. Call delete() directly once the manager is no
   * longer needed.
   */
  @Override
  public void finalize() {
    // After an explicit delete() the pointer is already 0, so only the base class cleanup runs
    // again.
    delete();
  }

  // Returns the mileage after broken chain correction.
  public double getAfterMileage(double mileage) { return roadLibJNI.CStakeRoadManage_getAfterMileage(swigCPtr, this, mileage); }

  // Returns the last azimuth of the road element at the given index.
  public double getElementLastAzimuth(int category) { return roadLibJNI.CStakeRoadManage_getElementLastAzimuth(swigCPtr, this, category); }

  // Returns the design height at the specified mileage.
  public double getVtcSectionDesignHeight(double mileage) { return roadLibJNI.CStakeRoadManage_getVtcSectionDesignHeight(swigCPtr, this, mileage); }

  // Checks whether the input mileage is a double mileage.
  public boolean isDoubleMileage(double mileage) { return roadLibJNI.CStakeRoadManage_isDoubleMileage(swigCPtr, this, mileage); }

  // Whether the mileage after broken chain correction is used
  public boolean isUseBrokenChainAfterMileage() { return roadLibJNI.CStakeRoadManage_isUseBrokenChainAfterMileage(swigCPtr, this); }

  // Sets whether the mileage after broken chain correction is used
  public void setUseBrokenChainAfterMileage(boolean isUse) { roadLibJNI.CStakeRoadManage_setUseBrokenChainAfterMileage(swigCPtr, this, isUse); }

  // Adds a road element item.
  public boolean AddElementItem(tagElementItem data) { return roadLibJNI.CStakeRoadManage_AddElementItem__SWIG_1(swigCPtr, this, tagElementItem.getCPtr(data), data); }

  // Adds an intersection item
  public boolean AddIntersectItem(tagIntersectItem data) { return roadLibJNI.CStakeRoadManage_AddIntersectItem__SWIG_1(swigCPtr, this, tagIntersectItem.getCPtr(data), data); }

  // Adds a road node item.
  public boolean AddRoadNodeItem(tagStakeNode data) { return roadLibJNI.CStakeRoadManage_AddRoadNodeItem__SWIG_1(swigCPtr, this, tagStakeNode.getCPtr(data), data); }

  // Gets the assist road node list within the given rectangle
  public boolean GetAssistRoadNodeList(tagRect vision, double avoid, double startNorth, VectorNodeNE vectorList) { return roadLibJNI.CStakeRoadManage_GetAssistRoadNodeList__SWIG_1(swigCPtr, this, tagRect.getCPtr(vision), vision, avoid, startNorth, VectorNodeNE.getCPtr(vectorList), vectorList); }

  // Gets the road node list within the given rectangle.
  public boolean GetNodeList(tagRect vision, double avoid, VectorNodeNE vectorList) { return roadLibJNI.CStakeRoadManage_GetNodeList__SWIG_1(swigCPtr, this, tagRect.getCPtr(vision), vision, avoid, VectorNodeNE.getCPtr(vectorList), vectorList); }

  // Retrieves road coordinates based on the input mileage.
  public boolean GetNodeformMileage(double Mileage, double Offset, double centerHeight, boolean double_swipe, tagStakeNode data) { return roadLibJNI.CStakeRoadManage_GetNodeformMileage__SWIG_1(swigCPtr, this, Mileage, Offset, centerHeight, double_swipe, tagStakeNode.getCPtr(data), data); }

  // Gets the list of valid indices.
  public boolean GetValidIndexList(VectorInt IndexlList, boolean needElement, boolean isSorts) { return roadLibJNI.CStakeRoadManage_GetValidIndexList__SWIG_1(swigCPtr, this, VectorInt.getCPtr(IndexlList), IndexlList, needElement, isSorts); }

  /**
   * Creates a new native road manager and owns it, so delete() or the finalizer frees it. Wrappers
   * made with the two-argument constructor and false only borrow the object and never free it.
   */
  public CStakeRoadManage() {
    this(roadLibJNI.new_CStakeRoadManage(), true);
  }

  // Gets the list of valid indices.
  public boolean GetValidIndexList(VectorInt IndexlList, boolean needElement) { return roadLibJNI.CStakeRoadManage_GetValidIndexList__SWIG_2(swigCPtr, this, VectorInt.getCPtr(IndexlList), IndexlList, needElement); }

  // Gets the list of valid indices.
  public boolean GetValidIndexList(VectorInt IndexlList) { return roadLibJNI.CStakeRoadManage_GetValidIndexList__SWIG_3(swigCPtr, this, VectorInt.getCPtr(IndexlList), IndexlList); }

}
