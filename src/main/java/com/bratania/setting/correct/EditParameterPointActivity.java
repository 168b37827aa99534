/*
 * Lets the user enter or edit one control point that pairs a source position (latitude B,
 * longitude L, height H) with known plane coordinates (x, y, z) and two flags, and stores it
 * through the ControlPointManager singleton. When started with the edit-mode extra, it loads the
 * record at the given position into the fields; otherwise the fields start empty and a new record
 * is appended. The fields can be typed in or filled from child activities. The point list or CAD
 * picker fills the known x, y, z and name, while the point list or a live GPS recording fills B, L
 * and H. onActivityResult routes each result by request code into the matching fields, and the OK
 * button checks, parses and writes the record, then finishes with RESULT_OK.
 */
package com.bratania.setting.correct;

import static util.StringUtils.getDoubleExtra;
import static textformat.StringFormat.format;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.ControlPointManager;
import com.bratania.cube.ControlPointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubeaprjmgr.common.AngleFormatter.AngleFormat;
import com.bratania.device.location.LocationService;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.project.points_ui.PointListLauncher.LaunchRequest;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SelectPtOnCADViewActivity;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.record.PointRecorderBase;
import com.bratania.survey.record.RecordPointActivityGPS;
import com.bratania.survey.record.RecordSessionManager;

import java.util.Locale;

public class EditParameterPointActivity extends GeoBaseActivityNoIMUPopups {

	// request codes
	private static final int REQCODE_SELPTFROMLIST_LOCALPT = 1;
	/**
	 * Codes 1 and 2 both fill the known x, y, z and name fields, and codes 3 and 4 both fill B, L,
	 * H, so onActivityResult tests them in those pairs.
	 */
	private static final int REQCODE_SELPTFROMCAD_LOCALPT = 2;
	private static final int REQCODE_SELPTFROMLIST_GPSPT = 3;
	private static final int REQCODE_GETCURRGPSPOS = 4;

	/**
	 * Set from the bol_edit_mode extra; decides whether OK overwrites the record at mnPosition or
	 * appends a new one.
	 */
	private boolean mbEditMode=false;
	/**
	 * List index of the record being edited; stays -1 when the Position extra is absent, and is
	 * read only in edit mode.
	 */
	private int mnPosition=-1;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coor_sys_point_new);

		// Hides the CAD pick button when the capability check passes; INVISIBLE keeps its layout
		// space, so the other buttons do not shift.
		if (BaseUtils.isSupported(4)) {
			setVisibility(R.ViewIds.button_pickfromcad, View.INVISIBLE);
		}

		text_x=(EditText)findViewById(R.ViewIds.editText_x);
		text_y=(EditText)findViewById(R.ViewIds.editText_y);
		text_z=(EditText)findViewById(R.ViewIds.editText_z);

		text_B=(EditText)findViewById(R.ViewIds.editText_B);
		text_L=(EditText)findViewById(R.ViewIds.editText_L);
		text_H=(EditText)findViewById(R.ViewIds.editText_H);
		text_pointname=(EditText)findViewById(R.ViewIds.editText_pointname);

		mTogBtn1=(ToggleButton)findViewById(R.ViewIds.mTogBtn1);
		mTogBtn2=(ToggleButton)findViewById(R.ViewIds.mTogBtn2);

		// Routes these buttons' clicks to onClick below; any other id reaching onClick is passed
		// to the base class.
		setOnClickListenerToThis(new int[]{R.ViewIds.button_back, R.ViewIds.button_cancel});
		setOnClickListenerToThis(new int[]{R.ViewIds.button_knownPoint, R.ViewIds.button_currentPoint, R.ViewIds.button_currentGPS});
		setOnClickListenerToThis(new int[]{R.ViewIds.button_pickfromcad});
		setOnClickListenerToThis(new int[]{R.ViewIds.button_ok});

		Intent intent=getIntent();
		mbEditMode = intent.getBooleanExtra("bol_edit_mode", false);
		mnPosition = intent.getIntExtra("Position", -1);

		// Prefills every field from the stored record; values are rounded for display, with x, y,
		// z and H shown to three decimals.
		if (mbEditMode)
		{
			ControlPointRecord record = new ControlPointRecord();

			ControlPointManager.getInstance().getControlPointAt(mnPosition, record);

			text_pointname.setText(record.getStrKnownName());
			// Locale.ENGLISH forces a period as the decimal separator whatever the device locale,
			// e.g. 1234.5 is shown as 1234.500.
			text_x.setText(format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(record.getDKnownx())));
			text_y.setText(format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(record.getDKnowny())));
			text_z.setText(format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(record.getDKnownh())));

			text_B.setText(AngleFormatter.formatAngle(record.getDSourceB(), AngleFormat.DMS, 6));
			text_L.setText(AngleFormatter.formatAngle(record.getDSourceL(), AngleFormat.DMS, 6));
			text_H.setText(format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(record.getDSourceH())));

			// mTogBtn1 maps to the use-plane flag and mTogBtn2 to the use-height flag, the same
			// pairing the OK handler writes back.
			mTogBtn1.setChecked(record.getBUsePlane());
			mTogBtn2.setChecked(record.getBUseHeight());
		}
	}

	/**
	 * Bound in onCreate, so onClick and onActivityResult rely on onCreate having run first.
	 */
	private ToggleButton mTogBtn1, mTogBtn2;
	private EditText text_x, text_y, text_z, text_B, text_L, text_H, text_pointname;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both point-list branches request SelectPtRetENZAndLLH; only the request code differs,
		// and that code decides which fields the result fills.
		if (R.ViewIds.button_knownPoint == id) { // 已知点选择
			// Chooses between the new list launcher and the older library activity; either way the
			// pick returns through onActivityResult.
			if (AppContext.isNewPointListEnabled())  {
				LaunchRequest request = new LaunchRequest(this, REQCODE_SELPTFROMLIST_LOCALPT, PointListAction.SelectPtRetENZAndLLH);
				PointListLauncher.launchPointList(request);
			}else {
				Intent intent = new Intent(this, Old_PointLibraryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
				intent.putExtras(bundle);
				startActivityForResult(intent, REQCODE_SELPTFROMLIST_LOCALPT);
			}
		} else if (R.ViewIds.button_currentPoint == id) { // 当前点选择
			if (AppContext.isNewPointListEnabled())  {
				LaunchRequest request = new LaunchRequest(this, REQCODE_SELPTFROMLIST_GPSPT, PointListAction.SelectPtRetENZAndLLH);
		    	PointListLauncher.launchPointList(request);
			} else {
				Intent intent = new Intent(this, Old_PointLibraryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
				intent.putExtras(bundle);
				startActivityForResult(intent, REQCODE_SELPTFROMLIST_GPSPT);
			}
		} else if (R.ViewIds.button_ok == id) { // 确定
			// Saves only when all six coordinate fields and the name are non-empty; any single
			// empty field shows the toast instead. The text is checked only for emptiness here,
			// before parsing.
			if (!(text_L.getText().toString().equals("")
					|| text_B.getText().toString().equals("")
					|| text_H.getText().toString().equals("")
					|| text_x.getText().toString().equals("")
					|| text_y.getText().toString().equals("")
					|| text_z.getText().toString().equals(""))
					&& !text_pointname.getText().toString().equals("")) {
					ControlPointRecord record = new ControlPointRecord();
					String strKnowname = text_pointname.getText().toString();
					record.setStrKnownName(strKnowname);
					// The one entered name serves as both the known and the source name.
					record.setStrSourceName(strKnowname);
					record.setDSourceB(AngleFormatter.parseAngle(text_B.getText().toString(), AngleFormat.DMS, 0));
					record.setDSourceL(AngleFormatter.parseAngle(text_L.getText().toString(), AngleFormat.DMS, 0));
					record.setDSourceH(
							UnitUtils.parseSpecialValue(text_H.getText().toString()));

					record.setDKnownx(UnitUtils.parseSpecialValue(text_x.getText().toString()));

					record.setDKnowny(UnitUtils.parseSpecialValue(text_y.getText().toString()));

					record.setDKnownh(UnitUtils.parseSpecialValue(text_z.getText().toString()));

					record.setBUsePlane(mTogBtn1.isChecked());
					record.setBUseHeight(mTogBtn2.isChecked());
					// Edit mode replaces the entry at mnPosition; otherwise the record is
					// appended.
					if (mbEditMode)
						ControlPointManager.getInstance().setControlPointAt(mnPosition, record);
					else
						ControlPointManager.getInstance().addControlPoint(record);

					// Signals success with an empty intent; cancel and back finish without
					// setResult, so the caller receives RESULT_CANCELED.
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					makeTextString(R.string.toast_set_coordinate_point,
							false, false);
				}
		} else if (R.ViewIds.button_cancel == id || R.ViewIds.button_back == id){
			finish();
		} else if (R.ViewIds.button_currentGPS == id) { // 获取当前GPS
			// Runs only with a connected receiver. A survey recorder is created, the survey work
			// mode set and recording started before RecordPointActivityGPS opens with GetGpsPoint
			// set, and its result returns as REQCODE_GETCURRGPSPOS.
			if (LocationService.getInstance().isConnected()) { // 连接GPS成功
				RecordSessionManager sessionMgr = RecordSessionManager
						.getInstance();
				PointRecorderBase recorder = sessionMgr.createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
				SurveyManager.getInstance().setWorkMode(SurveyWorkMode.WORK_MODE_SURVEY);
				recorder.startRecording();

				Intent intent = new Intent();
				intent.putExtra("GetGpsPoint", true);
				intent.setClass(this, RecordPointActivityGPS.class);

				startActivityForResult(intent, REQCODE_GETCURRGPSPOS);
			} else { // GPS 未连接
				makeTextString(R.string.toast_communication_not_connected_checked, Gravity.CENTER, false);
			}
		} else if (v.getId() == R.ViewIds.button_pickfromcad) {
			// The CAD pick uses the same result handling as the known-point list pick.
			SelectPtOnCADViewActivity.startForResult(this, REQCODE_SELPTFROMCAD_LOCALPT, null, null);
		} else {
			super.onClick(v);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
									   Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent carries no extras, so it is ignored, as are non-OK results; the fields
		// keep their previous text.
		if(intent==null) return;
		if (resultCode == RESULT_OK) { // 操作成功
			if (requestCode == REQCODE_SELPTFROMCAD_LOCALPT || requestCode == REQCODE_SELPTFROMLIST_LOCALPT) { // 选择已知点
				String name = intent.getStringExtra("str_point_name");
				// North goes to x and east to y; a missing extra becomes 0.0, shown as 0.000.
				text_x.setText(format(Locale.ENGLISH,"%.3f",
						getDoubleExtra(intent, "dbl_point_north", 0.0)));
				text_y.setText(format(Locale.ENGLISH,"%.3f",
						getDoubleExtra(intent, "dbl_point_east", 0.0)));
				text_z.setText(format(Locale.ENGLISH,"%.3f",
						getDoubleExtra(intent, "dbl_point_orthoelev",0.0)));
				text_pointname.setText(name);
			} else if (requestCode == REQCODE_SELPTFROMLIST_GPSPT
					|| requestCode == REQCODE_GETCURRGPSPOS) { // 选择当前点
				// Latitude fills B and longitude L in DMS form, and the height extra fills H.
				text_B.setText(AngleFormatter.formatAngle(
						intent.getDoubleExtra("dbl_point_lat", 0.0),
						AngleFormat.DMS, 6));
				text_L.setText(AngleFormatter
						.formatAngle(intent.getDoubleExtra("dbl_point_lon", 0.0),
								AngleFormat.DMS, 6));
				text_H.setText(format(Locale.ENGLISH,"%.3f", getDoubleExtra(intent, "dbl_point_hell", 0.0)));
			}
		}
	}
}
