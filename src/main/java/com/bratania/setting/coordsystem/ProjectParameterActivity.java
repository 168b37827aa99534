/*
 * onCreate lists every ProjectTypeEnum value in the type spinner, loads the manager's projection
 * parameter into the text fields, and lets showObliqueFields hide the azimuth and grid angle rows
 * the chosen type does not use. The spinner listener keeps those rows in step with later
 * selections. On btn_l, onClick reads the fields back, writes the same type id to both type
 * fields, and stores the parameter. It then hands off to ProjectParameterCallback behind a wait
 * dialog. The rows' visibility at that moment decides whether azimuth and grid angle are written.
 */
package com.bratania.setting.coordsystem;

import android.os.Bundle;
import android.view.View;

import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.CoordinateTypeNames;

import java.util.Locale;

import projection.ProjectTypeEnum;
import textformat.StringFormat;

/**
 * Projection parameters of the coordinate system being edited, opened from the coordinate system
 * editor: type, central meridian and latitude of origin, false northing and easting, scale,
 * projection height, standard parallels, the oblique types' azimuth and grid angle (decimal degrees
 * and metres; stored only while their rows show) and the south flag. btn_l sets them on the project's system and commits it
 * (ProjectParameterCallback, which returns RESULT_OK); btn_r leaves them unchanged.
 */
public class ProjectParameterActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * Same order as the angles array in onCreate, which formats each with 10 decimals.
	 */
	private static final int[] ANGLE_FIELDS = { R.id.et_ProjectParameter_CentralMeridian,
			R.id.et_ProjectParameter_ReferenceLatitude, R.id.et_ProjectParameter_Parallel1, R.id.et_ProjectParameter_Parallel2,
			R.id.et_ProjectParameter_Azimuth, R.id.et_ProjectParameter_GridAngle };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_l: {
			CoordinateSystem_ProjectParameter par = CoordinateSystemManager.getInstance().getProjectParameter();
			// The spinner ids are the ProjectTypeEnum ints added in onCreate, so this is the
			// enum's int value.
			int type = ((GeoDropDownSpinner) findViewById(R.id.geo_spinner_projection_type)).getSelectedIdAsInt();
			// Both type fields get the same value, so the next onCreate shows this type whichever
			// field it reads.
			par.setNTypeCubeA(type);
			par.setNTypeMe(type);
			par.setDCentralMeridian(number(R.id.et_ProjectParameter_CentralMeridian));
			par.setDReferenceLatitude(number(R.id.et_ProjectParameter_ReferenceLatitude));
			par.setDTx(number(R.id.et_ProjectParameter_Tx));
			par.setDTy(number(R.id.et_ProjectParameter_Ty));
			par.setDTK(number(R.id.et_ProjectParameter_TK));
			par.setDProjectionHeight(number(R.id.et_ProjectParameter_ProjectionHeight));
			par.setDParallel1(number(R.id.et_ProjectParameter_Parallel1));
			par.setDParallel2(number(R.id.et_ProjectParameter_Parallel2));
			// A hidden row keeps the stored value. For example, switching from an oblique Mercator
			// type to Krovak leaves the old grid angle in the parameter unchanged.
			if (findViewById(R.id.ll_ProjectParameter_Azimuth).getVisibility() == View.VISIBLE)
				par.setDAzimuth(number(R.id.et_ProjectParameter_Azimuth));
			if (findViewById(R.id.ll_ProjectParameter_GridAngle).getVisibility() == View.VISIBLE)
				par.setDGridAngle(number(R.id.et_ProjectParameter_GridAngle));
			par.setBSouth(getToggleButtonChecked(R.id.mTogBtn_South));
			CoordinateSystemManager.getInstance().setProjectParameter(par);
			// This case does not call finish; ending the screen is left to the callback.
			LongOpProgressDialog.executeWithMessageRes("ProjectParameterActivity.Save", this, R.string.longop_waitdlg_wait,
					new ProjectParameterCallback(this), false);
			break;
		}
		// Leaves without setResult, so the caller gets RESULT_CANCELED and nothing was stored.
		case R.id.btn_r:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private double number(int id) {
		return androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(id));
	}

	/** Azimuth and grid angle rows for the oblique Mercator types, azimuth only for Krovak (as CoordModelDetailActivity_v5 shows them). */
	private void showObliqueFields(int type) {
		// PRJ_OMERC and PRJ_SOMERC show both rows. PRJ_KROVAK shows only azimuth, with grid angle
		// GONE. Every other type hides both.
		boolean omerc = type == ProjectTypeEnum.PRJ_OMERC.asInt() || type == ProjectTypeEnum.PRJ_SOMERC.asInt();
		setVisibility(R.id.ll_ProjectParameter_Azimuth, omerc || type == ProjectTypeEnum.PRJ_KROVAK.asInt() ? View.VISIBLE : View.GONE);
		setVisibility(R.id.ll_ProjectParameter_GridAngle, omerc ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coor_sys_common_project);
		setOnClickListenerToThis(R.id.btn_l, R.id.btn_r);

		CoordinateSystem_ProjectParameter par = CoordinateSystemManager.getInstance().getProjectParameter();
		GeoDropDownSpinner spnType = (GeoDropDownSpinner) findViewById(R.id.geo_spinner_projection_type);
		for (ProjectTypeEnum t : ProjectTypeEnum.values())
			spnType.addItem(CoordinateTypeNames.getProjectionName(t.asInt(), this), String.valueOf(t.asInt()));
		// NTypeMe is used when non-negative; a stored NTypeMe of -1 falls back to NTypeCubeA.
		spnType.selectById(par.getNTypeMe() >= 0 ? par.getNTypeMe() : par.getNTypeCubeA());
		// Called directly so the rows already match the loaded type before the listener is
		// attached.
		showObliqueFields(spnType.getSelectedIdAsInt());
		// key is the String.valueOf id given to addItem, so parseInt recovers the enum int.
		spnType.setOnItemSelectListener((v, key) -> showObliqueFields(Integer.parseInt(key)));

		// Order must match ANGLE_FIELDS: central meridian, reference latitude, both parallels,
		// azimuth, grid angle.
		double[] angles = { par.getDCentralMeridian(), par.getDReferenceLatitude(), par.getDParallel1(), par.getDParallel2(),
				par.getDAzimuth(), par.getDGridAngle() };
		for (int i = 0; i < ANGLE_FIELDS.length; i++)
			setTextViewText(ANGLE_FIELDS[i], StringFormat.format(Locale.ENGLISH, "%.10f", angles[i]));
		// Offsets and projection height use 4 decimals, while the scale uses 10 like the angles.
		setTextViewText(R.id.et_ProjectParameter_Tx, StringFormat.format(Locale.ENGLISH, "%.4f", par.getDTx()));
		setTextViewText(R.id.et_ProjectParameter_Ty, StringFormat.format(Locale.ENGLISH, "%.4f", par.getDTy()));
		setTextViewText(R.id.et_ProjectParameter_TK, StringFormat.format(Locale.ENGLISH, "%.10f", par.getDTK()));
		setTextViewText(R.id.et_ProjectParameter_ProjectionHeight, StringFormat.format(Locale.ENGLISH, "%.4f", par.getDProjectionHeight()));
		setToggleButtonChecked(R.id.mTogBtn_South, par.getBSouth());
	}
}
