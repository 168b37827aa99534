/*
 * Handles the result of a point-pick activity. When the returned intent names a point-table record
 * that is in the activity's loaded point list, that point is shown. Otherwise the user is asked
 * whether to add it to the library, and on confirmation the inner click listener passes the same
 * intent to addPointToLibrary.
 */
package com.bratania.project.points_ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratania.base.DialogUtils;
import com.bratania.cube.project_db.PointRecord.PointOrigin;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class CheckPointInLibraryListener extends ActivityResultListener {
    final NewPointListActivity activity;

    public CheckPointInLibraryListener(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleResult(Intent data) {
        // With no intent or no loaded list there is nothing to look up, so the result is ignored.
        if (data == null || this.activity.mLocalData.pointList == null) return;
        PointOrigin ptOrig = PointOrigin.fromInt(data.getIntExtra("int_ptorigin", PointOrigin.poUnknown.asInt()));
        long origID = data.getLongExtra("lng_point_id", -1);
        int selPtIndex = -1;
        // Only a non-negative id with point-table origin is searched. Any other origin, or the
        // missing-id default of -1, leaves selPtIndex at -1 and leads to the add-to-library
        // prompt.
        if (origID >= 0 && ptOrig == PointOrigin.poPointTable) {
            for (int i = 0; i < this.activity.mLocalData.pointList.size(); i++) {
                if (this.activity.mLocalData.pointList.get(i).getId() == origID) {
                    selPtIndex = i;
                    break;
                }
            }
        }

        if (selPtIndex >= 0) {
            // The list index is mirrored before display: with 5 points and a match at index 1,
            // showPoint receives 5 - 1 - 1 = 3.
            this.activity.showPoint(this.activity.mLocalData.pointList.size() - selPtIndex - 1);
        } else {
            String s = this.activity.getString(R.string.selptnotinlibrary) + "\r\n" + this.activity.getString(R.string.askaddthepointtolibrary);
            DialogUtils.showDialog(this.activity, new AddPointToLibraryClickListener(this, data), s);
        }
    }


    public final class AddPointToLibraryClickListener implements android.content.DialogInterface.OnClickListener {
        final CheckPointInLibraryListener owner;
        final Intent data;

        public AddPointToLibraryClickListener(CheckPointInLibraryListener owner, Intent data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            owner.activity.addPointToLibrary(this.data);
        }
    }
}
