/*
 * Lets the user edit the control-point recording condition held by the ConfigStore singleton.
 * onCreate loads that condition, forces its solution state to RTK fixed, and shows each limit in
 * the edit texts, the ignore checkboxes and a spinner the user cannot change. Pressing button1
 * reads every field back into the control condition, saves it through ConfigStore and closes,
 * while button2 closes without saving. mnPosState carries the solution state from onCreate to the
 * save.
 */
package com.bratania.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ProgramHelpers;

import com.pellatec.parse.GnssSolutionStatus;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.cube.v6.R.ViewIds;
import util.StringUtils;
import text.StringFormat;

import java.util.Locale;

public class SettingControlConfigActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * Solution state written into the condition on save; set from the loaded condition in
	 * onCreate.
	 */
	GnssSolutionStatus mnPosState;

	@Override
	public void onClick(View v) {
		// 确定
		if(ViewIds.button1 == v.getId()){
			ConfigStore configStore = ConfigStore.getInstance();
			// The condition is fetched again rather than kept from onCreate; each value shown on
			// the form is overwritten below before saveControlCondition.
			RecordStoreCondition cd = configStore.getControlCondition();
			cd.nPosState = mnPosState;

			EditText edHRMS_SC = (EditText) this.findViewById(ViewIds.editText1);
			EditText edVRMS_SC = (EditText) this.findViewById(ViewIds.editText2);
			EditText edDiffAge_SC = (EditText) this.findViewById(ViewIds.editText3);
			EditText edHorizontalLimit_SC = (EditText) this.findViewById(ViewIds.editText4);
			EditText edVerticalLimit_SC = (EditText) this.findViewById(ViewIds.editText5);
			EditText edSC_SC = (EditText) this.findViewById(ViewIds.editText6);
			EditText edSR_SC = (EditText) this.findViewById(ViewIds.editText7);

			EditText edIRC_SC = (EditText) this.findViewById(ViewIds.editText8);
			EditText edIRS = (EditText) this.findViewById(ViewIds.editText9);

			EditText editText_PDOP = (EditText) this.findViewById(ViewIds.editText_PDOP);

			// HRMS, VRMS and the two limits go through UnitUtils.parseSpecialValue; PDOP, shown
			// with String.valueOf, goes through plain parseDouble.
			cd.dHRMS = UnitUtils.parseSpecialValue(edHRMS_SC.getText().toString());
			cd.dVRMS = UnitUtils.parseSpecialValue(edVRMS_SC.getText().toString());
			cd.dPDOP = ProgramHelpers.parseDouble(editText_PDOP.getText().toString());

			cd.flgNoHRMSCheck = this.getCheckBoxChecked(ViewIds.cbIgnoreHRMS);

			cd.flgNoVRMSCheck = this.getCheckBoxChecked(ViewIds.cbIgnoreVRMS);
			
			cd.flgNoPDOPCheck = this.getCheckBoxChecked(ViewIds.cbIgnorePDOP);

			// The differential age is parsed with 3.0f as the second argument, where the fastpoint
			// and landform screens pass 4.0f.
			cd.nAgeOfDiffFloat = ProgramHelpers.parseFloat(edDiffAge_SC.getText().toString(), 3.0f);

			cd.dLimitPlane = UnitUtils.parseSpecialValue(edHorizontalLimit_SC.getText().toString());
			cd.dLimitHeight = UnitUtils.parseSpecialValue(edVerticalLimit_SC.getText().toString());
			// nSmoothNumber and nSmoothCount both come from editText6; readIntOrDefault takes the
			// EditText itself, with 0 as the second argument.
			cd.nSmoothNumber = StringUtils.readIntOrDefault(edSC_SC, 0);
			// Auto mode and the 2D step length are not on the form and are set to 0 and 1 on every
			// save.
			cd.nAutoMode = 0;
			cd.dStepLength2D = 1;

			cd.nSmoothCount = StringUtils.readIntOrDefault(edSC_SC, 0);
			cd.nSmoothInterval = StringUtils.readIntOrDefault(edSR_SC, 0);

			cd.nRepeatCount = StringUtils.readIntOrDefault(edIRC_SC, 0);
			cd.nFixedDelay = StringUtils.readIntOrDefault(edIRS, 0);

			// No result code is set, so the caller sees only that the screen closed.
			configStore.saveControlCondition(cd);

			finish();
		}
		else if(ViewIds.button2 == v.getId()){
			finish();
		}
		else{
			super.onClick(v);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_configure_recordset_control_new);

		//获取配置文件
		final ConfigStore configStore = ConfigStore.getInstance();
		// Right after loading, the condition's state is overwritten with ST_RTK_FIX, so the switch
		// below always selects index 3 and the disabled spinner keeps it there.
		final RecordStoreCondition cd = configStore.getControlCondition();

		//*** POSITION
		cd.nPosState = GnssSolutionStatus.ST_RTK_FIX;

		this.setTextViewText(ViewIds.editText1, UnitUtils.formatDefault(cd.dHRMS));
		//最不确定的

		this.setTextViewText(ViewIds.editText2, UnitUtils.formatDefault(cd.dVRMS));
		//最不确定高程

		this.setTextViewText(ViewIds.editText_PDOP, String.valueOf(cd.dPDOP));
		
		// Shown with three decimals and an English locale, so 3.0 appears as 3.000.
		this.setTextViewText(ViewIds.editText3, StringFormat.format(Locale.ENGLISH, "%.3f", cd.nAgeOfDiffFloat));

		this.setTextViewText(ViewIds.editText4, UnitUtils.formatDefault(cd.dLimitPlane));

		this.setTextViewText(ViewIds.editText5, UnitUtils.formatDefault(cd.dLimitHeight));

		this.setTextViewText(ViewIds.editText6, String.valueOf(cd.nSmoothCount));

		this.setTextViewText(ViewIds.editText7, String.valueOf(cd.nSmoothInterval));

		this.setTextViewText(ViewIds.editText8, String.valueOf(cd.nRepeatCount));

		this.setTextViewText(ViewIds.editText9, String.valueOf(cd.nFixedDelay));

		this.setCheckBoxChecked(ViewIds.cbIgnoreHRMS, cd.flgNoHRMSCheck);
		this.setCheckBoxChecked(ViewIds.cbIgnoreVRMS, cd.flgNoVRMSCheck);
		this.setCheckBoxChecked(ViewIds.cbIgnorePDOP, cd.flgNoPDOPCheck);



		final Spinner spnSolutionState = (Spinner)findViewById(ViewIds.spinner_controlpoint1);
		final String[] items = getResources().getStringArray(R.array.point_solution_state);

		final PointStateAdapter adapter3 = new PointStateAdapter(this, this, items);
		spnSolutionState.setAdapter(adapter3);
		spnSolutionState.setEnabled(false);
		mnPosState = cd.nPosState;

		// Spinner positions follow point_solution_state: ST_GPS_FIX 0, ST_DGPS_FIX 1, ST_FRTK_FIX
		// 2, ST_RTK_FIX 3; any other state leaves the selection untouched.
		switch(mnPosState){
            case ST_GPS_FIX:
                spnSolutionState.setSelection(0);
                break;
            case ST_DGPS_FIX:
                spnSolutionState.setSelection(1);
                break;
            case ST_RTK_FIX:
				spnSolutionState.setSelection(3);
                break;
            case ST_FRTK_FIX:
                spnSolutionState.setSelection(2);
                break;
        }

		spnSolutionState.setOnItemSelectedListener(new SolutionStateSelectListener(this));

		// Registers the two ids that onClick handles: button1 saves and button2 cancels.
		this.setOnClickListenerToThis(new int[]{ViewIds.button1,ViewIds.button2 });

	}

}
