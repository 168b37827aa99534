/*
 * Lets the user edit the fastpoint recording condition held by the ConfigStore singleton. onCreate
 * caches the four edit fields and the spinner, fills them and the ignore checkboxes from the
 * stored condition, and maps its solution state to a spinner position; the spinner's listener maps
 * positions back into mnPosState. Pressing btn_save copies the fields into the fastpoint condition
 * and saves it, while button_back and the system back key close without saving.
 */
package com.bratania.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ProgramHelpers;

import com.pellatec.parse.GnssSolutionStatus;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.cube.v6.R.ViewIds;
import text.StringFormat;

import java.util.Locale;

public class SettingFastpointConfigActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * Current solution state: first taken from the stored condition, replaced on each spinner
	 * selection and copied into the condition on save.
	 */
	GnssSolutionStatus mnPosState;
	/**
	 * Found once in onCreate and read again in onClick when saving.
	 */
	EditText_new edHMRSLimit;
	EditText_new edVMRSLimit;
	EditText_new edAgeOfDiff;
	EditText_new edPDOPLimit;
	Spinner spnSolutionState;

	@Override
	public final void onBackPressed() {
		finish();
	}

    @Override
	public void onClick(View v) {
		if(ViewIds.btn_save == v.getId()){
			ConfigStore configStore = ConfigStore.getInstance();
			RecordStoreCondition cd = configStore.getFastpointCondition();
			cd.nPosState = mnPosState;

			cd.dHRMS = UnitUtils.parseSpecialValue(edHMRSLimit.getTextStr());
			cd.dVRMS = UnitUtils.parseSpecialValue(edVMRSLimit.getTextStr());
			cd.flgNoHRMSCheck = this.getCheckBoxChecked(ViewIds.cbIgnoreHRMS);
			cd.flgNoVRMSCheck = this.getCheckBoxChecked(ViewIds.cbIgnoreVRMS);
			cd.flgNoPDOPCheck = this.getCheckBoxChecked(ViewIds.cbIgnorePDOP);

			cd.dPDOP = ProgramHelpers.parseDouble(edPDOPLimit.getTextStr());

			// Passes 4.0f with the differential age text, where the control screen passes 3.0f;
			// onCreate shows this value with two decimals.
			cd.nAgeOfDiffFloat = ProgramHelpers.parseFloat(edAgeOfDiff.getTextStr(), 4.0f);
			// The smoothing number has no field on this form and is fixed at 1 for fastpoint
			// records.
			cd.nSmoothNumber = 1;
			cd.dStepLength2D = 1;

			configStore.saveFastpointCondition(cd);

			finish();
		}
		else if(ViewIds.button_back == v.getId()){
			finish();
		}
		else{
			super.onClick(v);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_recordset_fastpoint_new);

		//*** Android UI Initialize
		edHMRSLimit = (EditText_new)findViewById(ViewIds.editText1);
		edVMRSLimit = (EditText_new)findViewById(ViewIds.editText2);
		edAgeOfDiff = (EditText_new)findViewById(ViewIds.editText3);
		edPDOPLimit = (EditText_new)findViewById(ViewIds.editText_PDOP);
		spnSolutionState = (Spinner)findViewById(ViewIds.spinner_fastpoint);

		this.setOnClickListenerToThis(new int[]{ViewIds.button_back});
		this.setOnClickListenerToThis(new int[]{ViewIds.btn_save});


		//获取配置文件
		ConfigStore configStore = ConfigStore.getInstance();
		RecordStoreCondition cd = configStore.getFastpointCondition();

		edHMRSLimit.setText(UnitUtils.formatDefault(cd.dHRMS));
		//水平限差

		edVMRSLimit.setText(UnitUtils.formatDefault(cd.dVRMS));
		//垂直限差

		edPDOPLimit.setText(String.valueOf(cd.dPDOP));

		this.setCheckBoxChecked(ViewIds.cbIgnoreHRMS, cd.flgNoHRMSCheck);

		this.setCheckBoxChecked(ViewIds.cbIgnoreVRMS, cd.flgNoVRMSCheck);

		this.setCheckBoxChecked(ViewIds.cbIgnorePDOP, cd.flgNoPDOPCheck);
		
		//差分龄期
		edAgeOfDiff.setText(StringFormat.format(Locale.ENGLISH, "%.2f", cd.nAgeOfDiffFloat));

		//*** POSITION STATE 解状态
		final String[] items = getResources().getStringArray(R.array.point_solution_state);
		// The empty braces make an anonymous ArrayAdapter subclass with no overrides, using the
		// platform dropdown item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items) {};
		spnSolutionState.setAdapter(adapter);

		mnPosState = cd.nPosState;

		// Same position order as the listener below: ST_GPS_FIX 0, ST_DGPS_FIX 1, ST_FRTK_FIX 2,
		// ST_RTK_FIX 3; any other stored state leaves the spinner on its first item.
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

		// Attached after setSelection; a callback for the current position maps back to the same
		// state, except when the stored state was unmapped, where position 0 turns mnPosState into
		// ST_GPS_FIX. Positions above 3 leave mnPosState unchanged.
		spnSolutionState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch(position){
					case 0:
						mnPosState = GnssSolutionStatus.ST_GPS_FIX;
						break;
					case 1:
						mnPosState = GnssSolutionStatus.ST_DGPS_FIX;
						break;
					case 2:
						mnPosState = GnssSolutionStatus.ST_FRTK_FIX;
						break;
					case 3:
						mnPosState = GnssSolutionStatus.ST_RTK_FIX;
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

}
