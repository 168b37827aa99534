/*
 * Keeps the peg's name and coordinates from when the dialog was built, and on the click turns them
 * into a point, puts it in the activity's GeneralPoint and hands the activity to savePoint with
 * true.
 */
package com.bratania.survey.stakeout;

import android.content.DialogInterface;

import com.bratania.project.data.PointType;
import com.bratania.survey.record.PointRecord;

/**
 * "Stake out" in the coordinate peg dialog: the typed point (name, north, east, height) becomes
 * a calculated point, is stored and returned for stakeout.
 */
public class ConfirmCoordListener implements DialogInterface.OnClickListener {

    private final StakeoutLineAddPegActivity mActivity;
    private final String mName;
    private final double mNorth;
    private final double mEast;
    private final double mHeight;

    public ConfirmCoordListener(StakeoutLineAddPegActivity activity, String name, double north, double east, double height) {
        mActivity = activity;
        // A null name is stored as an empty string, so the point's name is never null.
        mName = name == null ? "" : name;
        mNorth = north;
        mEast = east;
        mHeight = height;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final PointRecord pt = new PointRecord(true);
        pt.m_nPointType = PointType.POINT_TYPE_CALCULATE;
        pt.m_strName = mName;
        pt.m_strCodeID = "";
        pt.CodeName = "";
        pt.m_xyh.setDx(mNorth);
        pt.m_xyh.setDy(mEast);
        pt.m_xyh.setDh(mHeight);
        // The point reaches savePoint only through the activity, so GeneralPoint must be set
        // before that call.
        mActivity.GeneralPoint = pt;
        StakeoutLineAddPegActivity.savePoint(mActivity, true);
    }
}
