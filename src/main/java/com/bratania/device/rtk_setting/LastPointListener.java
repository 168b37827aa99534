/*
 * Feeds the last recorded survey point into the base coordinate screen. On each point-data change
 * it copies the point's latitude, longitude and height into the activity's base position, copies
 * its name when the point's ID is positive, and redraws the coordinates.
 */
package com.bratania.device.rtk_setting;

import com.bratania.survey.record.BaseRecorder;
import com.bratania.survey.record.PointRecorder;
import com.bratania.survey.record.RecordManager;

import java.util.List;

public final class LastPointListener implements RecordManager.OnRecordListener {
    final BaseCoordinateSetActivity activity;

    public LastPointListener(BaseCoordinateSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPointDataChanged(BaseRecorder recorder) {
        // Other recorder types, and a recorder with no last point, leave the screen unchanged.
        if (!(recorder instanceof PointRecorder)) return;
        PointRecorder pointData = (PointRecorder) recorder;
        if (pointData.mLastPtData == null) return;
        if (pointData.mLastPtData.GeneralPoint.Lng_m_nID > 0) {
            activity.et_PointName.setText(pointData.mLastPtData.GeneralPoint.m_strName);
        }
        BaseCoordinateSetActivity.getBasePosition(activity).lat = pointData.mLastPtData.GeneralPoint.m_BLH_lat;
        BaseCoordinateSetActivity.getBasePosition(activity).lon = pointData.mLastPtData.GeneralPoint.m_BLH_lon;
        BaseCoordinateSetActivity.getBasePosition(activity).height = pointData.mLastPtData.GeneralPoint.m_BLH_alt;
        activity.refreshCoordinate(false);
    }

    @Override
    public final List getRecordList(BaseRecorder recorder) {
        // No record list is supplied to the record manager.
        return null;
    }
}
