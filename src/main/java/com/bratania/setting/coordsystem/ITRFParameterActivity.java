package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.CoordinateTypeNames;

import java.util.Locale;

import textformat.StringFormat;

/**
 * ITRF frame conversion parameters of the coordinate system being edited, opened from the
 * coordinate system editor when the older frame conversion is in use: whether it is used, the
 * frame change, the source epoch (decimal year) and, when given, the station velocity (m/year).
 * ITRFEnableListener and ITRFVelocityVisibilityListener follow the two switches. button_ok sets the
 * values on the project's system and returns RESULT_OK; button_Back leaves them unchanged.
 */
public class ITRFParameterActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok: {
			CoordinateSystem_ITRFParameter par = CoordinateSystemManager.getInstance().getItrfParameter();
			par.setBUse(getToggleButtonChecked(R.id.mTogBtn_UseITRF));
			par.setNType(((GeoDropDownSpinner) findViewById(R.id.geo_spinner_irtf_type)).getSelectedIdAsInt());
			par.setDSrcEph(number(R.id.editText_ItrfEph));
			par.setBInputVelocity(getToggleButtonChecked(R.id.mTogBtn_InputVelocity));
			par.setDVelocityX(number(R.id.editText_VelocityX));
			par.setDVelocityY(number(R.id.editText_VelocityY));
			par.setDVelocityZ(number(R.id.editText_VelocityZ));
			CoordinateSystemManager.getInstance().setItrfParameter(par);
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
		case R.id.button_Back:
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

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coor_sys_common_itrf);
		setOnClickListenerToThis(R.id.button_ok, R.id.button_Back);
		CoordinateSystem_ITRFParameter par = CoordinateSystemManager.getInstance().getItrfParameter();

		GeoDropDownSpinner spnType = (GeoDropDownSpinner) findViewById(R.id.geo_spinner_irtf_type);
		for (int type = 0; type < CoordinateTypeNames.getItrfModeCount(); type++)
			spnType.addItem(CoordinateTypeNames.getItrfModeName(type), String.valueOf(type));
		spnType.selectById(par.getNType());
		setTextViewText(R.id.editText_ItrfEph, StringFormat.format(Locale.ENGLISH, "%.4f", par.getDSrcEph()));
		setTextViewText(R.id.editText_VelocityX, StringFormat.format(Locale.ENGLISH, "%.6f", par.getDVelocityX()));
		setTextViewText(R.id.editText_VelocityY, StringFormat.format(Locale.ENGLISH, "%.6f", par.getDVelocityY()));
		setTextViewText(R.id.editText_VelocityZ, StringFormat.format(Locale.ENGLISH, "%.6f", par.getDVelocityZ()));

		ToggleButton use = (ToggleButton) findViewById(R.id.mTogBtn_UseITRF);
		ToggleButton velocity = (ToggleButton) findViewById(R.id.mTogBtn_InputVelocity);
		use.setOnCheckedChangeListener(new ITRFEnableListener(this));
		velocity.setOnCheckedChangeListener(new ITRFVelocityVisibilityListener(this));
		use.setChecked(par.getBUse());
		velocity.setChecked(par.getBInputVelocity());
		// the listeners run on a change only: bring the inputs in line with the starting state
		new ITRFEnableListener(this).onCheckedChanged(use, use.isChecked());
		new ITRFVelocityVisibilityListener(this).onCheckedChanged(velocity, velocity.isChecked());
	}
}
