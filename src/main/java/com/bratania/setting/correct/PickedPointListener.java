/*
 * Receives a newly surveyed point and copies its name, latitude, longitude, altitude and plane
 * coordinates into either the reference point or the direction point of the localization data,
 * then refreshes the views. The which string given at construction chooses the target. Records
 * that are not PointSurveyRecord, or that have no mLastPtData, are ignored.
 */
package com.bratania.setting.correct;

import com.bratania.survey.record.PointRecorder;
import com.bratania.survey.record.PointSurveyRecord;
import com.bratania.survey.record.SurveyRecord;

import java.util.List;

public final class PickedPointListener implements PointRecorder.RecordCallback
{
  final GPSOnePtLocalizationActivity activity;
  /**
   * Exactly "origin" selects the reference point, and any other value selects the direction point.
   */
  final String which;

  public PickedPointListener(GPSOnePtLocalizationActivity activity, String which)
  {
    this.activity = activity;
    this.which = which;
  }

  @Override
  public final void onPointRecorded(SurveyRecord record)
  {
    if (record instanceof PointSurveyRecord)
    {
      SurveyRecord landform = (PointSurveyRecord)record;
      // Without last point data there is nothing to copy, so the views are not refreshed either.
      if (landform.mLastPtData != null)
      {
        if (this.which.equals("origin"))
        {
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointName = landform.mLastPtData.GeneralPoint.m_strName;
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.lat = landform.mLastPtData.GeneralPoint.m_BLH_lat;
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.lon = landform.mLastPtData.GeneralPoint.m_BLH_lon;
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointLLH.height = landform.mLastPtData.GeneralPoint.m_BLH_alt;
          // East (x) is taken from getDy and north (y) from getDx. Keep this pairing the same in
          // both branches.
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.setX(landform.mLastPtData.GeneralPoint.m_xyh.getDy());
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.setY(landform.mLastPtData.GeneralPoint.m_xyh.getDx());
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblRefPointENZ.setZ(landform.mLastPtData.GeneralPoint.m_xyh.getDh());
        }
        else
        {
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointName = landform.mLastPtData.GeneralPoint.m_strName;
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.lat = landform.mLastPtData.GeneralPoint.m_BLH_lat;
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.lon = landform.mLastPtData.GeneralPoint.m_BLH_lon;
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointLLH.height = landform.mLastPtData.GeneralPoint.m_BLH_alt;
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.setX(landform.mLastPtData.GeneralPoint.m_xyh.getDy());
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.setY(landform.mLastPtData.GeneralPoint.m_xyh.getDx());
          GPSOnePtLocalizationActivity.getLocalizationData(this.activity).gblDirPointENZ.setZ(landform.mLastPtData.GeneralPoint.m_xyh.getDh());
        }
        // Unlike the picker-result handlers, this path does no validity check and no save.
        GPSOnePtLocalizationActivity.updateViews(this.activity, false);
      }
    }
  }

  @Override
  public final List getPoints(SurveyRecord record)
  {
    // Returns null, so this listener supplies no point list to the recorder.
    return null;
  }
}
