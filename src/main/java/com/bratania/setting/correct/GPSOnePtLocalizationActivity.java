/*
 * Collects the four points of a one-point GPS localization into one CoordConvType (mData),
 * computes it and applies it to the project's coordinate system under a name the user gives. The
 * global reference and direction points come back from the point list or the map through result
 * handlers. The local points live in two rows of three edit fields, and updateViews(…, true)
 * copies those fields into mData. Calling it without reading lets show overwrite the fields with
 * mData's values. Given a name, saveWithName computes the localization, installs a changed copy of
 * the current parameter set and commits it behind a wait dialog.
 */
package com.bratania.setting.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.AppSettings;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.UnitUtils;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.stxrefsys.common.GeodeticPoint;
import com.bratania.survey.SelectPtOnCADViewActivity;

/**
 * One-point GPS localization (grid to ground from a reference and a direction point), opened from
 * the adjust menu. The global points are picked from the point list or on the map, the local
 * coordinates of both points typed or picked from the list; OK asks for the name of the localized
 * system and applies it.
 */
public class GPSOnePtLocalizationActivity extends ActivityWithTopDeviceBar {

	/**
	 * Request codes that tell the results apart; the list pick and the map pick of the same global
	 * point share a code.
	 */
	private static final int REQCODE_GBLREF = 1;
	private static final int REQCODE_GBLDIR = 2;
	private static final int REQCODE_LCLREF = 3;
	private static final int REQCODE_LCLDIR = 4;
	private static final int REQCODE_NAME = 5;

	/** The points and, once computed, the parameters of the localization. */
	private final CoordConvType mData = new CoordConvType();
	/**
	 * Fields in E, N, Z order (indexes 0, 1, 2), which read stores as the point's X, Y and Z; an
	 * unknown coordinate shows as an empty field.
	 */
	private EditText[] mLocalRef;
	private EditText[] mLocalDir;

	/**
	 * Returns the live object, so changes made through it are what the screen shows and computes
	 * with.
	 */
	public static CoordConvType getLocalizationData(GPSOnePtLocalizationActivity activity) {
		return activity.mData;
	}

	/** Same as getLocalizationData. */
	public static CoordConvType getOnePointParams(GPSOnePtLocalizationActivity activity) {
		return activity.mData;
	}

	/** True while the program works with a GNSS receiver (not a total station). */
	public static boolean isGpsMode() {
		// Every device type other than TPS counts as GPS mode.
		return AppSettings.getInstance().getDeviceType() != DeviceType.TPS;
	}

	/**
	 * Shows the points; with readFields the typed local coordinates are taken into the data first.
	 */
	public static void updateViews(GPSOnePtLocalizationActivity activity, boolean readFields) {
		// Without readFields, show below replaces whatever the user typed with mData's values, so
		// typed local coordinates must be read first whenever they are to be kept.
		if (readFields) {
			read(activity.mLocalRef, activity.mData.lclRefPointENZ);
			read(activity.mLocalDir, activity.mData.lclDirPointENZ);
		}
		// The global points are shown only as text; they change only through the pick results.
		activity.setTextViewText(R.id.tv_gblref, describe(activity.mData.gblRefPointName, activity.mData.gblRefPointENZ, activity.mData.gblRefPointLLH));
		activity.setTextViewText(R.id.tv_gbldir, describe(activity.mData.gblDirPointName, activity.mData.gblDirPointENZ, activity.mData.gblDirPointLLH));
		show(activity.mLocalRef, activity.mData.lclRefPointENZ);
		show(activity.mLocalDir, activity.mData.lclDirPointENZ);
	}

	/** Same as updateViews. */
	public static void updateDisplay(GPSOnePtLocalizationActivity activity, boolean readFields) {
		updateViews(activity, readFields);
	}

	public static void setResultCode(GPSOnePtLocalizationActivity activity, int resultCode) {
		activity.setResult(resultCode);
	}

	/** Same as setResultCode. */
	public static void sendResult(GPSOnePtLocalizationActivity activity, int resultCode) {
		setResultCode(activity, resultCode);
	}

	/**
	 * Computes the localization and applies it to the project's coordinate system under name;
	 * after is told once it is committed. Refused (with a message) while the reference point is
	 * not known in both systems.
	 */
	public static void saveWithName(GPSOnePtLocalizationActivity activity, String name, PointNameAfterUpdate after) {
		// Reads the fields first, so local coordinates typed since the last redraw count in the
		// computation.
		updateViews(activity, true);
		// compute needs the global and the local reference point valid in 2D. For example, with
		// local E 1000, N 2000 typed but no global reference picked, nothing is applied. The
		// direction points are optional, and without them the rotation is 0.
		if (!activity.mData.compute()) {
			activity.makeTextString(R.string.onept_refpoint_missing, false);
			return;
		}
		CoordinateSystemManager manager = CoordinateSystemManager.getInstance();
		// The changes go onto a copy of the current parameter set; the manager's set is replaced
		// only through setParameterSet, with the localization and the name added.
		CoordinateSystemParameterEx par = new CoordinateSystemParameterEx();
		par.copyFrom(manager.getParameterSet());
		par.setOnePtGpsLocCalc(activity.mData, true);
		par.setStrName(name);
		manager.setParameterSet(activity, par);
		// The commit itself runs in OnePointDataTask behind the wait dialog, and after is handed
		// on to that task.
		LongOpProgressDialog.executeWithMessageRes("GPSOnePtLocalizationActivity.Apply", activity, R.string.longop_waitdlg_wait,
				new OnePointDataTask(activity, manager, after), false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ContentViewId = R.layout.activity_gps_oneptlocalization;
		AllowDeviceSwitch = false;
		HideTSCtrlPanelButton = true;
		super.onCreate(savedInstanceState);
		mLocalRef = new EditText[] { (EditText) findViewById(R.id.et_lclref_e), (EditText) findViewById(R.id.et_lclref_n), (EditText) findViewById(R.id.et_lclref_z) };
		mLocalDir = new EditText[] { (EditText) findViewById(R.id.et_lcldir_e), (EditText) findViewById(R.id.et_lcldir_n), (EditText) findViewById(R.id.et_lcldir_z) };
		// All four points start as NaN, so isValid2D fails until a point is picked or typed, and
		// the local fields come up empty.
		mData.gblRefPointENZ.setAllNaNs3D();
		mData.gblDirPointENZ.setAllNaNs3D();
		mData.lclRefPointENZ.setAllNaNs3D();
		mData.lclDirPointENZ.setAllNaNs3D();
		setOnClickListenerToThis(new int[] { R.id.btn_gblref_list, R.id.btn_gbldir_list, R.id.btn_gblref_map, R.id.btn_gbldir_map,
				R.id.btn_lclref_list, R.id.btn_lcldir_list, R.id.button_ok, R.id.button_back });
		// Nothing is typed yet, so this only fills both field rows from the NaN points, that is
		// with blanks.
		updateViews(this, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_gblref_list) {
			startActivityForResultWithHandler(pickIntent(), REQCODE_GBLREF, new RefPointResultHandler(this));
		} else if (id == R.id.btn_gbldir_list) {
			startActivityForResultWithHandler(pickIntent(), REQCODE_GBLDIR, new DirPointResultHandler(this));
		} else if (id == R.id.btn_gblref_map) {
			SelectPtOnCADViewActivity.startForResult(this, REQCODE_GBLREF, null, new PointSelectResultCallback(this, "origin"));
		} else if (id == R.id.btn_gbldir_map) {
			SelectPtOnCADViewActivity.startForResult(this, REQCODE_GBLDIR, null, new PointSelectResultCallback(this, "direction"));
		} else if (id == R.id.btn_lclref_list) {
			// Saves the typed local values into mData before the list opens, so a later redraw
			// without reading shows them rather than older values.
			updateViews(this, true);
			startActivityForResultWithHandler(pickIntent(), REQCODE_LCLREF, new LocalRefPointResultHandler(this));
		} else if (id == R.id.btn_lcldir_list) {
			updateViews(this, true);
			startActivityForResultWithHandler(pickIntent(), REQCODE_LCLDIR, new LocalDirPointResultHandler(this));
		} else if (id == R.id.button_ok) {
			// The name must be 1 to 32 characters long and starts as the project's name.
			QueryUserForOneValue.Params params = new QueryUserForOneValue.Params();
			params.title = getString(R.string.localization_name);
			params.message = getString(R.string.localization_entername);
			params.minLen = 1;
			params.maxLen = 32;
			params.defValue = ProjectManager.getInstance().getName();
			startActivityForResultWithValidatorHandler(new Intent(this, QueryUserForOneValue.class), REQCODE_NAME,
					new PointNameQueryCallback(this, params));
		} else if (id == R.id.button_back) {
			onBackPressed();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the screen directly; ReturnAfterLocalizationRunnable is the action
		// handed to the yes/no prompt.
		DialogHelper.showYesNoMessageWithCancel(this, getString(R.string.prompt_quitcurrfunction), new ReturnAfterLocalizationRunnable(this), null);
	}

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}

	/** The point list, returning a point's grid and geodetic coordinates. */
	private Intent pickIntent() {
		Intent intent = new Intent(this, Old_PointLibraryActivity.class);
		intent.putExtra("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
		return intent;
	}

	private static String describe(String name, Point3D enz, GeodeticPoint llh) {
		// A null name becomes "". E, N and Z are appended only when all three are valid, and
		// latitude and longitude (DMS) only when the geodetic point is valid. A point never picked
		// therefore shows as its name alone, or as nothing.
		StringBuilder sb = new StringBuilder(name == null ? "" : name);
		if (enz.isValid3D())
			sb.append("  E ").append(UnitUtils.formatWithOptions(enz.getX(), 3, false)).append("  N ")
					.append(UnitUtils.formatWithOptions(enz.getY(), 3, false)).append("  Z ")
					.append(UnitUtils.formatWithOptions(enz.getZ(), 3, false));
		if (llh.isValid())
			sb.append("  ").append(AngleFormatter.formatAngle(llh.lat, AngleFormatter.AngleFormat.DMS, 6)).append("  ")
					.append(AngleFormatter.formatAngle(llh.lon, AngleFormatter.AngleFormat.DMS, 6));
		return sb.toString();
	}

	/** An empty field is an unknown (NaN) coordinate. */
	private static void read(EditText[] fields, Point3D enz) {
		enz.set(value(fields[0]), value(fields[1]), value(fields[2]));
	}

	private static double value(EditText field) {
		// After trimming, an empty field gives NaN, so clearing a field makes that coordinate
		// unknown rather than 0; any other text goes to parseSpecialValue.
		String text = field.getText().toString().trim();
		return text.isEmpty() ? Double.NaN : UnitUtils.parseSpecialValue(text);
	}

	private static void show(EditText[] fields, Point3D enz) {
		// NaN shows as an empty field, which value reads back as NaN, so a show and read round
		// trip keeps unknown coordinates unknown.
		fields[0].setText(Double.isNaN(enz.getX()) ? "" : UnitUtils.formatWithOptions(enz.getX(), 3, false));
		fields[1].setText(Double.isNaN(enz.getY()) ? "" : UnitUtils.formatWithOptions(enz.getY(), 3, false));
		fields[2].setText(Double.isNaN(enz.getZ()) ? "" : UnitUtils.formatWithOptions(enz.getZ(), 3, false));
	}
}
