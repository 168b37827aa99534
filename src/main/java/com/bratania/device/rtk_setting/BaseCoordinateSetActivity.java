package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.widget.EditText;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.stxrefsys.common.GeodeticPoint;
import com.bratania.survey.record.RecordManager;

import java.util.Locale;

/**
 * Coordinates of the base station: a point name and its latitude, longitude and height, taken
 * from the point recorded last while the screen is open.
 */
public class BaseCoordinateSetActivity extends GeoBaseActivityNoIMUPopups {

	EditText et_PointName;
	private final GeodeticPoint mBasePosition = new GeodeticPoint();
	private LastPointListener mLastPointListener;

	public static GeodeticPoint getBasePosition(BaseCoordinateSetActivity activity) {
		return activity.mBasePosition;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_coordinate_set);
		et_PointName = findViewById(R.id.edittext_point_name);
		refreshCoordinate(false);
		mLastPointListener = new LastPointListener(this);
		RecordManager.getInstance().addOnRecordListener(mLastPointListener);
	}

	@Override
	public void onDestroy() {
		RecordManager.getInstance().removeOnRecordListener(mLastPointListener);
		super.onDestroy();
	}

	/**
	 * Shows the base position (degrees, m; empty fields while it is unknown). clearName: the
	 * position is no longer that of the named point, and the name is cleared.
	 */
	public final void refreshCoordinate(boolean clearName) {
		if (clearName)
			et_PointName.setText("");
		boolean known = mBasePosition.isValid();
		setTextViewText(R.id.textview_latitude, known ? String.format(Locale.ENGLISH, "%.9f", mBasePosition.lat) : "");
		setTextViewText(R.id.textview_longitude, known ? String.format(Locale.ENGLISH, "%.9f", mBasePosition.lon) : "");
		setTextViewText(R.id.textview_height, known ? String.format(Locale.ENGLISH, "%.4f", mBasePosition.height) : "");
	}
}
