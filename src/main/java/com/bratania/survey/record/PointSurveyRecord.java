package com.bratania.survey.record;

/**
 * The survey record of a point that a recorder has just stored, carrying that point
 * (mLastPtData) to the recorder's listeners.
 */
public class PointSurveyRecord extends SurveyRecord {

	public PointSurveyRecord(PointRecorderBase.PointData point) {
		super();
		mLastPtData = point;
	}
}
