package com.bratania.project.points_ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.bratania.cube.v6.R;
import com.bratania.project.data.LayerPoint;
import com.bratania.survey.record.PointFilterSettings;

import globalrefs.ParamStore;

import java.util.ArrayList;

/**
 * The point library page that menus and commands open: the project's point list. The picking
 * screens start it with "PointLibraryFlag" and read the chosen point's extras. Its point type
 * filter dialog saves with SavePointTypesClickListener, and an edited point comes back through
 * PointListResultHandler.
 */
public class Old_PointLibraryActivity extends NewPointListActivity {

    /** The size of the list when the edit was started (PointListResultHandler counts from it). */
    int mnPointListSize;

    /** The list's points. */
    static ArrayList<LayerPoint> getPointList(Old_PointLibraryActivity activity) {
        return activity.mLocalData.pointList;
    }

    /** The points the list shows: the filter is applied when they are loaded, so the same list. */
    static ArrayList<LayerPoint> getFilteredPointList(Old_PointLibraryActivity activity) {
        return activity.mLocalData.pointList;
    }

    /** Shows the list's current values again. */
    public final void notifyListChanged() {
        notifyDataChanged();
    }

    /** Loads the list again with the type filter of the scope and the search text. */
    public final void applyPointFilter(PointFilterSettings.FilterScope scope, String filter) {
        mLocalData.setFilter(filter);
        loadPointList(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_options:
            showPointTypesDialog();
            break;
        case R.id.btn_edit:
            editPoint();
            break;
        default:
            super.onClick(view);
            break;
        }
    }

    private void showPointTypesDialog() {
        final View layout = LayoutInflater.from(this).inflate(R.layout.point_filter, null);
        final int[] ids = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6, R.id.checkBox7 };
        final CheckBox[] cb = new CheckBox[ids.length];
        for (int i = 0; i < ids.length; i++)
            cb[i] = (CheckBox) layout.findViewById(ids[i]);
        final PointFilterSettings f = PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal);
        final boolean[] flags = { f.flgPOINT_TYPE_AUX, f.flgPOINT_TYPE_SURVEY, f.flgPOINT_TYPE_CONTROL, f.flgPOINT_TYPE_INPUT,
                f.flgPOINT_TYPE_CALCULATE, f.flgPOINT_TYPE_STAKEOUT, f.flgPOINT_TYPE_SCREEN };
        for (int i = 0; i < ids.length; i++)
            cb[i].setChecked(flags[i]);
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_filter_operation).setView(layout)
                .setPositiveButton(R.string.button_ok, new SavePointTypesClickListener(this, cb[0], cb[1], cb[2], cb[3], cb[4], cb[5], cb[6]))
                .setNegativeButton(R.string.button_cancel, null).show();
    }

    /** Opens the editor of the selected point; PointListResultHandler puts the result in the list. */
    private void editPoint() {
        final int row = getSelectedIndex();
        if (row < 0 || row >= mLocalData.pointList.size()) {
            makeTextString(R.string.toast_select_point_first, false, false);
            return;
        }
        final LayerPoint p = mLocalData.pointList.get(mLocalData.pointList.size() - row - 1);
        mnPointListSize = mLocalData.pointList.size();
        ParamStore.getInstance().put(p, "PtListAct_IOPtNode");
        final Intent i = new Intent(this, EditLocalCoordsPointActivity.class);
        i.putExtra("bol_edit_mode", true);
        i.putExtra("lng_point_id", p.getPointId());
        i.putExtra("str_point_name", p.getName());
        startActivityForResultWithHandler(i, REQCODE_EDITPOINT, new PointListResultHandler(this));
    }
}
