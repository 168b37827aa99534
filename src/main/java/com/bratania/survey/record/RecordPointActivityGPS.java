package com.bratania.survey.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.survey.StoreRecordMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.PointCollectStateEvent;

/**
 * Records a GNSS point with the current recorder: each epoch of the receiver (its GGA sentence)
 * goes to the recorder, which collects and averages them; the collect progress is shown. With
 * "GetGpsPoint" the averaged position is returned to the caller (str_point_name, dbl_point_north,
 * dbl_point_east, dbl_point_orthoelev, dbl_point_lat, dbl_point_lon, dbl_point_hell), else it is
 * stored in the project under the name entered (a control point after its report is written).
 */
public class RecordPointActivityGPS extends com.bratania.base.GeoBaseActivityNoIMUPopups implements View.OnClickListener {

	private PointRecorderBase mRecorder;
	private boolean mGetGpsPoint;
	private TextView mStateText;
	private EditText mPointName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordpoint_gps);
		final Intent intent = getIntent();
		mGetGpsPoint = intent.getBooleanExtra("GetGpsPoint", false);
		mStateText = findViewById(R.id.text_collect_state);
		mPointName = findViewById(R.id.edit_point_name);
		mPointName.setText(PointRecordState.getInstance().getPointName());
		mPointName.setVisibility(mGetGpsPoint || intent.getBooleanExtra("hideptnameandcode", false) ? View.GONE : View.VISIBLE);
		mPointName.setEnabled(!intent.getBooleanExtra("disableptnameediting", false));
		findViewById(R.id.button_cancel).setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);

		mRecorder = RecordSessionManager.getInstance().getCurrentRecorder();
		// A caller that opened this screen itself (not through the recorder) has only made the
		// recorder: collection starts here.
		if (mRecorder.recordModeState == StoreRecordMode.STORERECORD_MODE_NULL) {
			mRecorder.mPickPointParams.mode = mGetGpsPoint ? PointRecorderBase.PickPointMode.NoStore : PointRecorderBase.PickPointMode.Off;
			mRecorder.resetRecord();
			mRecorder.startCollecting();
		}
	}

	/** A sentence of the receiver came: each epoch's GGA gives the recorder a new position. */
	@Override
	public void onEventMainThread(GpsPositionEvent event) {
		super.onEventMainThread(event);
		if (event.isPositionSentence()) {
			mRecorder.onGpsData();
		}
	}

	/** Progress of the collection: shown; when it has ended the point is returned or stored. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PointCollectStateEvent event) {
		mStateText.setText(event.message);
		if (event.state == 2 && mRecorder.mAveragePositionData != null) {
			onCollected(mRecorder.mAveragePositionData);
		} else if (event.state == 3) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	private void onCollected(GpsPosData position) {
		final String name = mPointName.getText().toString().trim();
		if (mGetGpsPoint) {
			final Intent data = new Intent();
			data.putExtra("str_point_name", name);
			data.putExtra("dbl_point_north", position.getEpochCoord().getDx());
			data.putExtra("dbl_point_east", position.getEpochCoord().getDy());
			data.putExtra("dbl_point_orthoelev", position.getEpochCoord().getDh());
			data.putExtra("dbl_point_lat", position.getWGS84CorLat());
			data.putExtra("dbl_point_lon", position.getWGS84CorLon());
			data.putExtra("dbl_point_hell", position.getWGS84CorAlt());
			setResult(Activity.RESULT_OK, data);
			finish();
			return;
		}
		// a refused point stays collected: OK stores it under the name typed then
		findViewById(R.id.button_ok).setVisibility(View.VISIBLE);
		if (name.isEmpty()) {
			makeTextString(R.string.toast_point_name_null, false);
			return;
		}
		PointRecordState.getInstance().setPointName(name);
		// a control point's report, under the point's name; its average of the nearest epochs is the one stored
		mRecorder.writeControlReport(this);
		if (mRecorder.savePoint(PointRecordState.getInstance().isOverwrite()) < 0) {
			// not stored (a point of that name exists and may not be replaced): the screen says so
			mStateText.setText(R.string.record_point_not_stored);
			return;
		}
		PointRecordTask.notifyRecorded(mRecorder);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			mRecorder.resetRecord();
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.button_ok) {
			onCollected(mRecorder.mAveragePositionData);
		}
	}
}
