/*
 * Builds fixed lookup tables that turn enum constants into small consecutive case numbers, one int
 * array per enum type, all filled once during class initialization. Each array is sized by that
 * enum's values().length, so every ordinal of the loaded enum is a valid index. Each listed
 * constant's slot receives its 1-based position in the list below, and any slot not written stays
 * 0. The tables are static state shared by everything in the package. Nothing here needs to be
 * called: the first access to any field triggers the static block, and the JVM finishes
 * initialization before another thread can read the arrays.
 */
package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.cubeminicad.SnapType;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

/**
 * Holds only static tables and has no instance members, so it is never instantiated or subclassed.
 * The arrays are package-private and final, but their contents can still be written by any class
 * in com.bratania.CAD.
 */
public final class DrawPanelViewCADSwitchMaps
{
    /**
     * Indexed by CogoRequest ordinals; values run 1 to 27 in the order listed in the static block.
     * This is the only array sized at its declaration. Field initializers run in textual order
     * before the static block, so it already exists when the first assignment below runs.
     */
    static final int[] $SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest = new int[CogoRequest.values().length];
    /**
     * Indexed by DrawPanelViewCAD.WorkMode ordinals; values 1 to 3. It is created and filled in
     * the static block.
     */
    static final int[] $SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tWork;
    /**
     * Indexed by Scr2MapRefreshReason ordinals; only DirtyRefresh (1) and PeriodicRefresh (2) are
     * assigned, so any other constant of that enum reads 0.
     */
    static final int[] $SwitchMap$com$bratania$stxbasenative$swig$Scr2MapRefreshReason;
    /**
     * Despite its name, this array is indexed by RtkFileSelectHandler ordinals; values 1 to 3 for
     * eDrawNone, eDrawCircles and eDrawIcons.
     */
    static final int[] $SwitchMap$com$bratania$CAD$tDrawNearPointType;
    /**
     * Indexed by SnapType ordinals; values 1 to 12, from ePoint through eMoveVertex.
     */
    static final int[] $SwitchMap$com$bratania$cubeminicad$SnapType;
    /**
     * Indexed by DrawPanelViewCAD.SelectionMode ordinals; values 1 to 11. The numbering follows
     * the listing order below, not the enum's own declaration order.
     */
    static final int[] $SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection;
    /**
     * Indexed by CogoSession.CogoAction ordinals; values 1 to 8, from eNoAction through
     * eCogoClose.
     */
    static final int[] $SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction;
    /**
     * Indexed by DrawPanelViewCAD.FingerprintAction ordinals; values 1 to 8. The constant names
     * and numbering match the CogoAction table, but the two arrays are separate and keyed by
     * different enums.
     */
    static final int[] $SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton;
    
    static {
        // The slot at eNoSelection's ordinal receives 1. Example: if eNoSelection happened to be
        // ordinal 5, then element 5 would hold 1. The numbers written here never depend on the
        // ordinals themselves.
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eNoSelection.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // The catch is empty on purpose. An unresolved constant is not reported anywhere; its slot
        // simply reads 0, which falls outside the assigned range of 1 to 27.
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eShowResult.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eShowResultWithCancel.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectVertex.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectBasePoint.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectDestPoint.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eNewOrSelectPoint.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // Entries 8 to 11 cover the input-style requests (coordinate, distance, angle, scale).
            // They follow the selection requests in this numbering only because of the listing
            // order.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eInsertCoord2D3D.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eInsertDistance.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eInsertAngle.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eInsertScale.ordinal()] = 11;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectOption.ordinal()] = 12;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectSide.ordinal()] = 13;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectPoint.ordinal()] = 14;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectPointNode.ordinal()] = 15;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectPointNodes.ordinal()] = 16;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectOneEntity.ordinal()] = 17;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectMultiEntities.ordinal()] = 18;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSelectLayer.ordinal()] = 19;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // Each number is unique within this array. The mapping is one-to-one, so a nonzero
            // value read back identifies exactly one listed constant.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eClearAllSelection.ordinal()] = 20;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eEnableSearchNearPoints.ordinal()] = 21;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eInvalidate.ordinal()] = 22;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eSaveNewPoint.ordinal()] = 23;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eMessageOK.ordinal()] = 24;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eAskConfirm.ordinal()] = 25;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eEndProcess.ordinal()] = 26;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // eEndProcessWithError is the last entry, so 27 is the largest value in this table.
            // Any CogoRequest constant declared beyond these 27 would keep slot value 0.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$ICogoRequest$tCogoRequest[CogoRequest.eEndProcessWithError.ordinal()] = 27;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // The array length is taken from WorkMode.values().length at initialization time, so
        // indexing by the ordinal of any constant of the loaded enum stays in bounds, even for
        // constants not listed here.
        $SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tWork = new int[DrawPanelViewCAD.WorkMode.values().length];
        try {
            // eNoWork receives 1, not 0. That keeps 0 free to mean "not assigned", distinct from
            // every listed mode.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tWork[DrawPanelViewCAD.WorkMode.eNoWork.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tWork[DrawPanelViewCAD.WorkMode.eDraw.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tWork[DrawPanelViewCAD.WorkMode.eCogo.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // Scr2MapRefreshReason comes from the stxbasenative.swig package. The array is sized to
        // its full constant count even though only two slots are written below.
        $SwitchMap$com$bratania$stxbasenative$swig$Scr2MapRefreshReason = new int[Scr2MapRefreshReason.values().length];
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$stxbasenative$swig$Scr2MapRefreshReason[Scr2MapRefreshReason.DirtyRefresh.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // With two entries, a PeriodicRefresh constant reads 2 and DirtyRefresh reads 1. Every
            // other refresh reason yields 0.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$stxbasenative$swig$Scr2MapRefreshReason[Scr2MapRefreshReason.PeriodicRefresh.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // This array is sized by RtkFileSelectHandler.values().length, and all three entries below
        // use RtkFileSelectHandler constants.
        $SwitchMap$com$bratania$CAD$tDrawNearPointType = new int[RtkFileSelectHandler.values().length];
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$tDrawNearPointType[RtkFileSelectHandler.eDrawNone.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$tDrawNearPointType[RtkFileSelectHandler.eDrawCircles.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$tDrawNearPointType[RtkFileSelectHandler.eDrawIcons.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // SnapType is imported from com.bratania.cubeminicad, so this table depends on that
        // package's enum being loadable. If the class itself is missing, the resulting error is
        // not a NoSuchFieldError and is not caught here.
        $SwitchMap$com$bratania$cubeminicad$SnapType = new int[SnapType.values().length];
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.ePoint.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eEndPoint.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eMidPoint.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eNearest.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eIntersection.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // eIntersProjected takes 6, directly after eIntersection at 5. Changing the listing
            // order here renumbers every later SnapType value.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eIntersProjected.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eCircleCenter.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eTangent.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.ePerpendicular.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eProjection.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // The vertex-editing snaps eDeleteVertex (11) and eMoveVertex (12) close the SnapType
            // table.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eDeleteVertex.ordinal()] = 11;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$cubeminicad$SnapType[SnapType.eMoveVertex.ordinal()] = 12;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // SelectionMode is nested in DrawPanelViewCAD. Creating this array requires that enum to
        // initialize, which does not by itself initialize DrawPanelViewCAD.
        $SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection = new int[DrawPanelViewCAD.SelectionMode.values().length];
        try {
            // The area-selection pair gets 1 and 2: eMultiSelAreaStart and then eMultiSelAreaEnd.
            // eNoSelection does not come first; it takes 6 further down.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eMultiSelAreaStart.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eMultiSelAreaEnd.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eSelectSide.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eSelectEntity.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eMultiSelEach.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eNoSelection.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eSelectPoint.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eSelectOrAddPoint.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eSelectPointNode.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eSelectPointNodes.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // eSelectVertex is the last entry, giving 11. A SelectionMode constant not listed
            // above reads 0.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tSelection[DrawPanelViewCAD.SelectionMode.eSelectVertex.ordinal()] = 11;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // This array is indexed by CogoSession.CogoAction, which is imported from the COGO
        // package, unlike the DrawPanelViewCAD enums used by the neighbouring tables.
        $SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction = new int[CogoSession.CogoAction.values().length];
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eNoAction.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eInformation.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eSelectionOK.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eSelectionAdd.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eObjectAdd.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eSelectionRemove.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eObjectDelete.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // eCogoClose takes 8, the highest CogoAction value. It sits at the same position as
            // the matching FingerprintAction entry below.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$COGO$CogoBase$tAction[CogoSession.CogoAction.eCogoClose.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        // This is the last table filled. Once this block returns, all eight arrays are complete,
        // and the class is never initialized again during the run.
        $SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton = new int[DrawPanelViewCAD.FingerprintAction.values().length];
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eNoAction.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eInformation.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eSelectionOK.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eSelectionAdd.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eObjectAdd.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eSelectionRemove.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eObjectDelete.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            // If eCogoClose cannot be resolved, only this final slot is left at 0. All earlier
            // entries in every table are already written by then.
            DrawPanelViewCADSwitchMaps.$SwitchMap$com$bratania$CAD$DrawPanelViewCAD$tActionButton[DrawPanelViewCAD.FingerprintAction.eCogoClose.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
