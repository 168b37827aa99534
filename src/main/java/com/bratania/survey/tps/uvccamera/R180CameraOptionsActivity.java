package com.bratania.survey.tps.uvccamera;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

/**
 * Options screen of the total-station camera, opened from its options button: the calibrated
 * aiming point of each face (picture pixels x, y; both empty = not calibrated), filled in with the
 * stored calibration. OK stores them and returns RESULT_OK, so the camera redraws its aim cross.
 */
public class R180CameraOptionsActivity extends GeoBaseActivityNoIMUPopups {
	private EditText mF1x, mF1y, mF2x, mF2y;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_r180_camera_options);
		mF1x = (EditText) findViewById(R.id.edit_f1_x);
		mF1y = (EditText) findViewById(R.id.edit_f1_y);
		mF2x = (EditText) findViewById(R.id.edit_f2_x);
		mF2y = (EditText) findViewById(R.id.edit_f2_y);
		CalibrationHolder ch = CalibrationManager.getInstance().getCalibration();
		show(ch.getPointForF1(), mF1x, mF1y);
		show(ch.getPointForF2(), mF2x, mF2y);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel);
	}

	private static void show(CalibrationPoint cp, EditText x, EditText y) {
		x.setText(cp.isSet ? String.valueOf(cp.pictXOfTrueImgPt) : "");
		y.setText(cp.isSet ? String.valueOf(cp.pictYOfTrueImgPt) : "");
	}

	/** Reads one face's point into {@code cp}; false (cp unchanged) when only one field is filled or one is no number. */
	private boolean read(EditText x, EditText y, CalibrationPoint cp) {
		String sx = x.getText().toString().trim(), sy = y.getText().toString().trim();
		if (sx.isEmpty() && sy.isEmpty()) {
			cp.isSet = false;
			return true;
		}
		EditText bad = x;
		try {
			int px = Integer.parseInt(sx);
			bad = y;
			int py = Integer.parseInt(sy);
			cp.pictXOfTrueImgPt = px;
			cp.pictYOfTrueImgPt = py;
			cp.isSet = true;
			return true;
		} catch (NumberFormatException e) {
			bad.setError(getString(R.string.r180cam_opt_badpixel));
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_ok) {
			CalibrationManager cmgr = CalibrationManager.getInstance();
			CalibrationHolder ch = cmgr.getCalibration();
			CalibrationPoint f1 = new CalibrationPoint(), f2 = new CalibrationPoint();
			if (!read(mF1x, mF1y, f1) || !read(mF2x, mF2y, f2)) return;
			copy(f1, ch.getPointForF1());
			copy(f2, ch.getPointForF2());
			cmgr.save(ch);
			setResult(RESULT_OK);
			finish();
		} else if (id == R.id.button_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.onClick(v);
		}
	}

	private static void copy(CalibrationPoint from, CalibrationPoint to) {
		to.isSet = from.isSet;
		to.pictXOfTrueImgPt = from.pictXOfTrueImgPt;
		to.pictYOfTrueImgPt = from.pictYOfTrueImgPt;
	}
}
