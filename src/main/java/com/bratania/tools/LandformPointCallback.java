package com.bratania.tools;

import com.bratania.base.XyhEpochCoord;
import com.bratania.survey.record.GpsRecord;

/**
 * The GNSS position recorded for the circle centre of the random points tool: it becomes the
 * centre (north, east, height) on the screen.
 */
public final class LandformPointCallback implements GpsRecord.SurveyRecordListener {
    final ToolsAddRandomPointsActivity activity;

    public LandformPointCallback(ToolsAddRandomPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordDone(GpsRecord record) {
        XyhEpochCoord p = record.m_GPSData.getPlaneCor();
        RandomPointsCenter.set(activity, p.getDx(), p.getDy(), p.getDh());
    }
}
