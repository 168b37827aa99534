/*
 * When the launched screen ends with RESULT_OK, puts the point it left in the global pool under
 * PtListAct_IOPtNode back into the old point library's full and filtered lists, then tells the
 * activity the list changed.
 */
package com.bratania.project.points_ui;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.data.LayerPoint;

import globalpool.GlobalObjectPool;

final public class PointListResultHandler extends ActivityResultListener {
    final Old_PointLibraryActivity activity;

    public PointListResultHandler(Old_PointLibraryActivity refCls) {
        super();
        activity = refCls;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        super.onActivityResult(resultCode, data);

        GlobalObjectPool globalObjPool = GlobalObjectPool.getInstance();
        LayerPoint ptNode = (LayerPoint) globalObjPool.get("PtListAct_IOPtNode");

        if ((resultCode == Activity.RESULT_OK) && (ptNode != null)) {
            // The selected index is mirrored before writing. With 10 points and selection 0, the
            // slot written is 10 - 0 - 1 = 9, so displayed row i maps to stored index size - i -
            // 1.
            Old_PointLibraryActivity.getPointList(activity).set(activity.mnPointListSize - activity.getSelectedIndex() - 1, ptNode);
            Old_PointLibraryActivity.getFilteredPointList(activity).set(activity.mnPointListSize - activity.getSelectedIndex() - 1, ptNode);
            activity.notifyListChanged();
        }
    }
}
