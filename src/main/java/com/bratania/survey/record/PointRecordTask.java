package com.bratania.survey.record;

import android.app.Activity;

import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;

/**
 * Records one topographic point for a screen that is not a survey screen (the CAD keyboards): the
 * landform recorder of the survey work mode opens the GNSS record screen, and the listener is told
 * when the point has been recorded (in the recorder's mLastPtData).
 */
public final class PointRecordTask {

	/** The listener of the task whose point is being recorded; null when none. */
	private static RecordNotifier.Listener sPending;

	private final Activity mActivity;
	private final RecordMode mStoreMode;
	private final RecordNotifier.Listener mListener;

	/**
	 * storeMode: NoStore only measures the position; the other modes store the point (the
	 * optional ones take their default answer, yes).
	 */
	public PointRecordTask(Activity activity, RecordMode storeMode, RecordNotifier.Listener listener) {
		mActivity = activity;
		mStoreMode = storeMode;
		mListener = listener;
	}

	/** Starts the recording. */
	public void start() {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		final PointRecorderBase recorder = RecordSessionManager.getInstance().createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
		SurveyManager.getInstance().setWorkMode(SurveyWorkMode.WORK_MODE_SURVEY);
		recorder.mPickPointParams.mode = mStoreMode == RecordMode.NoStore ? PointRecorderBase.PickPointMode.NoStore : PointRecorderBase.PickPointMode.Off;
		synchronized (PointRecordTask.class) {
			sPending = mListener;
		}
		recorder.requestStart();
	}

	/** The record screen has recorded the point of recorder: the waiting listener is told. */
	static void notifyRecorded(PointRecorderBase recorder) {
		final RecordNotifier.Listener listener;
		synchronized (PointRecordTask.class) {
			listener = sPending;
			sPending = null;
		}
		if (listener != null) {
			listener.onRecordCompleted(recorder);
		}
	}
}
