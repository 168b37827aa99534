package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.cube.v6.R;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.popups.GpsSurveyPopups;
import com.bratania.survey.popups.TpsSurveyPopups;

/**
 * The acquisition bar of the survey screen: the entity buttons choose what the next measured
 * points build (type/subtype as shown by the entity-type button: 1 point, 2 polyline with
 * subtypes 0 line, 1 parcel, 2 square, 3 rectangle by side, 4 rectangle by centre, 3 circle with
 * subtypes 1 two-point, 2 three-point, 4 arc, 6 triangle, 7 TIN); "end" goes back to points. The
 * record mode button opens the record mode menu.
 */
public class AcquisitionClicker implements View.OnClickListener, View.OnLongClickListener {

    private static int sEntityType = 1;
    private static int sEntitySubType = 0;

    private final MainSurveyActivity mActivity;

    public AcquisitionClicker(MainSurveyActivity activity) {
        mActivity = activity;
    }

    public static synchronized int getEntityType() {
        return sEntityType;
    }

    public static synchronized int getEntitySubType() {
        return sEntitySubType;
    }

    private static synchronized void choose(int type, int subType) {
        sEntityType = type;
        sEntitySubType = subType;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_change_acqmode) {
            showRecordModeMenu(view);
            return;
        }
        if (id == R.id.btn_surveytools) { // the survey tools; the survey screen reads their result under request code 100
            mActivity.startActivityForResult(new android.content.Intent(mActivity, com.bratania.cube.SurveyTools.class), 100);
            return;
        }
        if (id == R.id.btn_acq_point_parent || id == R.id.btn_end_entacq) {
            choose(1, 0);
        } else if (id == R.id.btn_acq_pline_parent) {
            choose(2, 0);
        } else if (id == R.id.btn_acq_parcel_parent) {
            choose(2, 1);
        } else if (id == R.id.btn_acq_square2p_parent) {
            choose(2, 2);
        } else if (id == R.id.btn_acq_rectable_sideplus3rd_parent) {
            choose(2, 3);
        } else if (id == R.id.btn_acq_rectable_centerplusmidpoints_parent) {
            choose(2, 4);
        } else if (id == R.id.btn_acq_circle2p_parent) {
            choose(3, 1);
        } else if (id == R.id.btn_acq_circle3p_parent) {
            choose(3, 2);
        } else if (id == R.id.btn_acq_arc3p_parent) {
            choose(4, 0);
        } else if (id == R.id.btn_acq_triangle_parent) {
            choose(6, 0);
        } else if (id == R.id.btn_acq_tin_parent) {
            choose(7, 0);
        }
        if (mActivity != null) {
            mActivity.updateEntityTypeButton(false);
        }
    }

    /** Opens under the record mode button the record mode menu of the device in use. */
    private void showRecordModeMenu(View anchor) {
        if (mActivity == null || mActivity.isFinishing())
            return;
        if (com.bratania.App.getInstance().getDeviceType() == com.bratania.cube.config.DeviceType.TPS)
            TpsSurveyPopups.createRecordModeMenu(mActivity).show(anchor, null);
        else
            GpsSurveyPopups.createRecordModeMenu(mActivity).show(anchor, null);
    }

    @Override
    public boolean onLongClick(View view) {
        onClick(view);
        return true;
    }
}
