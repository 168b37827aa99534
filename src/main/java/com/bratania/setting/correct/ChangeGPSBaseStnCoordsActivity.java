package com.bratania.setting.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bratania.base.ActivityAngleInputOrConverter;
import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.location.LocationService;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;

import java.util.Locale;

import textformat.StringFormat;

/**
 * Changes the coordinates of a stored GPS base station, opened from the adjust menu (the base of
 * the receiver's current solution) or from the fieldbook (the base given as BASE-NAME,
 * BASE-LATITUDE, BASE-LONGITUDE, BASE-QUOTE). The new latitude, longitude and height are typed,
 * converted from an angle or taken from a point of the list; OK moves the base and the points
 * measured from it (BaseCoordsChangeTask).
 */
public class ChangeGPSBaseStnCoordsActivity extends ActivityWithTopDeviceBar {

	EditText et_llh_lat;
	EditText et_llh_lon;
	EditText et_llh_hgt;
	EditText et_gnd_offset;
	EditText et_ant_height;
	RadioGroup rg_hgtrefpt;
	/** The base whose coordinates change; null when there is none. */
	private BaselineVector mBase;

	/** The new base coordinates typed in (latitude and longitude in DMS). */
	public static GpsCoordinates getNewCoordinates(ChangeGPSBaseStnCoordsActivity activity) {
		return new GpsCoordinates(
				AngleFormatter.parseAngle(activity.et_llh_lat.getText().toString(), AngleFormatter.AngleFormat.DMS),
				AngleFormatter.parseAngle(activity.et_llh_lon.getText().toString(), AngleFormatter.AngleFormat.DMS),
				UnitUtils.parseSpecialValue(activity.et_llh_hgt.getText().toString()));
	}

	/** Height of the antenna reference point above the ground mark's measuring point. */
	public static double getGroundOffset(ChangeGPSBaseStnCoordsActivity activity) {
		return UnitUtils.parseSpecialValue(activity.et_gnd_offset.getText().toString());
	}

	public static double getAntennaHeight(ChangeGPSBaseStnCoordsActivity activity) {
		return UnitUtils.parseSpecialValue(activity.et_ant_height.getText().toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ContentViewId = R.layout.activity_chggpsbasestncoords;
		AllowDeviceSwitch = false;
		HideTSCtrlPanelButton = true;
		super.onCreate(savedInstanceState);
		et_llh_lat = (EditText) findViewById(R.id.et_llh_lat);
		et_llh_lon = (EditText) findViewById(R.id.et_llh_lon);
		et_llh_hgt = (EditText) findViewById(R.id.et_llh_hgt);
		et_gnd_offset = (EditText) findViewById(R.id.et_gnd_offset);
		et_ant_height = (EditText) findViewById(R.id.et_ant_height);
		rg_hgtrefpt = (RadioGroup) findViewById(R.id.rg_hgtrefpt);
		setOnClickListenerToThis(new int[] { R.id.btn_picklat, R.id.btn_picklon, R.id.btn_pickpoint, R.id.btn_pickpoint_plane,
				R.id.button_ok, R.id.button_back });

		Intent intent = getIntent();
		if (intent.hasExtra("BASE-LATITUDE")) {
			mBase = new BaselineVector();
			mBase.setName(intent.getStringExtra("BASE-NAME"));
			mBase.setStationId(intent.getStringExtra("BASE-NAME"));
			mBase.setLatitude(intent.getDoubleExtra("BASE-LATITUDE", Double.NaN));
			mBase.setLongitude(intent.getDoubleExtra("BASE-LONGITUDE", Double.NaN));
			mBase.setHeight(intent.getDoubleExtra("BASE-QUOTE", Double.NaN));
		} else {
			mBase = LocationService.getInstance().getBaseline();
		}
		rg_hgtrefpt.check(R.id.radio_href_apc);
		if (mBase != null) {
			setTextViewText(R.id.tv_basename, mBase.getName());
			et_llh_lat.setText(AngleFormatter.formatAngle(mBase.getLat(), AngleFormatter.AngleFormat.DMS, 9));
			et_llh_lon.setText(AngleFormatter.formatAngle(mBase.getLon(), AngleFormatter.AngleFormat.DMS, 9));
			et_llh_hgt.setText(StringFormat.format(Locale.ENGLISH, "%.4f", mBase.getHeight()));
		} else {
			makeTextString(R.string.chgbase_nobase, false);
		}
	}

	/**
	 * Takes the point picked from the list as the new base position: its latitude and longitude,
	 * and, with withHeight, its height as the ground height.
	 */
	public void simulateTargetModePickResult(Intent data, boolean withHeight) {
		et_llh_lat.setText(AngleFormatter.formatAngle(data.getDoubleExtra("dbl_point_lat", 0.0), AngleFormatter.AngleFormat.DMS, 9));
		et_llh_lon.setText(AngleFormatter.formatAngle(data.getDoubleExtra("dbl_point_lon", 0.0), AngleFormatter.AngleFormat.DMS, 9));
		if (withHeight) {
			et_llh_hgt.setText(StringFormat.format(Locale.ENGLISH, "%.4f", data.getDoubleExtra("dbl_point_hell", 0.0)));
			rg_hgtrefpt.check(R.id.radio_href_gnd);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_picklat || id == R.id.btn_picklon) {
			EditText field = id == R.id.btn_picklat ? et_llh_lat : et_llh_lon;
			Intent intent = new Intent(this, ActivityAngleInputOrConverter.class);
			intent.putExtra("AngleValue", AngleFormatter.parseAngle(field.getText().toString(), AngleFormatter.AngleFormat.DMS, 0.0));
			startActivityForResultWithHandler(intent, id == R.id.btn_picklat ? new BaseLatPickHandler(this) : new BaseLonPickHandler(this));
		} else if (id == R.id.btn_pickpoint || id == R.id.btn_pickpoint_plane) {
			Intent intent = new Intent(this, Old_PointLibraryActivity.class);
			intent.putExtra("PointLibraryFlag", PointListAction.SelectPtRetWGS84LLH.asInt());
			startActivityForResultWithHandler(intent, id == R.id.btn_pickpoint ? new TargetBaseResultHandlerTrue(this) : new TargetBaseResultHandlerFalse(this));
		} else if (id == R.id.button_ok) {
			GpsCoordinates llh = getNewCoordinates(this);
			if (mBase == null || !llh.isValid() || Double.isNaN(llh.height)) {
				makeTextString(R.string.toast_point_set_error, false);
				return;
			}
			LongOpProgressDialog.executeWithMessageRes("ChangeGPSBaseStnCoordsActivity.Change", this, R.string.longop_waitdlg_wait,
					new BaseCoordsChangeTask(this, mBase), false);
		} else if (id == R.id.button_back) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
