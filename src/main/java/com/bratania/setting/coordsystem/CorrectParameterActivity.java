/*
 * Edits the coordinate system's correction parameters (a use flag plus east, north and height
 * offsets) and writes them back when confirmed. onCreate reads two Intent extras to pick the
 * source. The values come either from the RTCM converter held by CoordinateSystemManager or from
 * the manager's own correction parameter. onClick writes to the same place, using whether
 * mRtcm31Convert is null as the switch. Confirming returns RESULT_OK, and the other button just
 * closes.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;

public class CorrectParameterActivity extends GeoBaseActivityNoIMUPopups {
    public static final int DEFAULT_INDEX = 0;
	CoordinateSystem_CorrectParameter mCorrectParameter = null;
    /**
     * Non-null only in RTCM 1021–1027 mode, where onClick saves to this converter instead of to
     * the manager.
     */
    RtcmCoordConverter mRtcm31Convert = null;

	@Override
	public void onClick(View v) {
        switch (v.getId()) {   	
        case R.ViewIds.btn_l:
        	// A new object is filled from the form. The east field maps to Ddy and north to Ddx,
        	// matching how onCreate displays them.
        	CoordinateSystem_CorrectParameter mCorrectParameter = new CoordinateSystem_CorrectParameter();
        	mCorrectParameter.setBUse(getToggleButtonChecked(R.ViewIds.mTogBtn));
    		mCorrectParameter.setDdy(UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.et_CorrectParameter_east)));
    		mCorrectParameter.setDdx(UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.et_CorrectParameter_north)));
    		mCorrectParameter.setDdh(UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.et_CorrectParameter_dh)));
            // Read in both modes but passed on only in the RTCM branch, together with the
            // parameters.
            boolean isUseInputValue = getToggleButtonChecked(R.ViewIds.mTogUseInputBtn);
            if (null == mRtcm31Convert) {
        		CoordinateSystemManager.getInstance().setCorrectParameter(mCorrectParameter);
            }else {
                mRtcm31Convert.setCorrectPar(isUseInputValue, mCorrectParameter);
            	// The converter is updated directly, so the manager is then asked to persist its
            	// settings.
            	CoordinateSystemManager.getInstance().saveToSettings();
			}
            setResult(RESULT_OK, new Intent());
            finish();
			break;
		case R.ViewIds.btn_r:
            finish();
			break;
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coor_sys_common_correct);
        Intent intent = getIntent();
        boolean bUsingNewRtcm3 = intent.getBooleanExtra("UsingNewRTCM", false);
        // RTCM mode needs the 1021–1027 extra set and the new-RTCM extra unset. Both default to
        // false when absent.
        boolean isRTCM_1021_1027 = intent.getBooleanExtra("UseRTCM1021_1027", false) && !bUsingNewRtcm3;
        if (isRTCM_1021_1027) {
            setVisibility(R.ViewIds.linearLayout_UseInput, View.VISIBLE);
            ToggleButton mUseInputBtn = (ToggleButton) findViewById(R.ViewIds.mTogUseInputBtn);
            // The use toggle and the three offsets can be edited only while "use input" is
            // checked. setChecked fires this listener only on a real state change, so the same
            // rule is also applied directly below for the initial state.
            mUseInputBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setEnabled(R.ViewIds.mTogBtn, isChecked);
                    setEnabled(R.ViewIds.et_CorrectParameter_east, isChecked);
                    setEnabled(R.ViewIds.et_CorrectParameter_north, isChecked);
                    setEnabled(R.ViewIds.et_CorrectParameter_dh, isChecked);
                }
            });
            mRtcm31Convert = CoordinateSystemManager.getInstance().getRtcmConvert();
            mUseInputBtn.setChecked(mRtcm31Convert.isUseInputCorrectPar());

            boolean isUseInputValue = mRtcm31Convert.isUseInputCorrectPar();
            setEnabled(R.ViewIds.mTogBtn, isUseInputValue);
            setEnabled(R.ViewIds.et_CorrectParameter_east, isUseInputValue);
            setEnabled(R.ViewIds.et_CorrectParameter_north, isUseInputValue);
            setEnabled(R.ViewIds.et_CorrectParameter_dh, isUseInputValue);
            mCorrectParameter = mRtcm31Convert.getCorrectPar();
        } else {
            setVisibility(R.ViewIds.linearLayout_UseInput, View.GONE);
            mRtcm31Convert = null;
            mCorrectParameter = CoordinateSystemManager.getInstance().getCorrectParameter();
        }
		int[] ids ={R.ViewIds.btn_l,
					R.ViewIds.btn_r,				
				};
		setOnClickListenerToThis(ids);
		setToggleButtonChecked(R.ViewIds.mTogBtn,mCorrectParameter.getBUse());
		// Each value is formatted with 6 as the precision argument.
		setTextViewText(R.ViewIds.et_CorrectParameter_east,UnitUtils.formatWithOptions(mCorrectParameter.getDdy(), 6, false));
		setTextViewText(R.ViewIds.et_CorrectParameter_north,UnitUtils.formatWithOptions(mCorrectParameter.getDdx(), 6, false));
		setTextViewText(R.ViewIds.et_CorrectParameter_dh,UnitUtils.formatWithOptions(mCorrectParameter.getDdh(), 6, false));

    }
}
