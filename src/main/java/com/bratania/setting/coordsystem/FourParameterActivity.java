/*
 * Edits a four-parameter planar transformation (two lengths, an angle, a factor and two origin
 * lengths) and writes it back when the left button is pressed. onCreate picks the source. When the
 * intent asks for RTCM 1021/1027 without the new-RTCM flag, the values and a use-input toggle come
 * from the shared RTCM converter; otherwise they come from the coordinate system manager.
 * updateDisplayFields formats the held values in the current length unit and runs again whenever
 * the unit drop-down changes. onClick parses the fields back, stores them through the converter or
 * the manager, and closes with RESULT_OK.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.bratania.base.ActivityAngleInputOrConverter;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitFormatter;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.CubeFormUtils;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.config.AppConfig;
import com.bratania.project.CoordinateSystemManager;

import java.util.Locale;

import textformat.StringFormat;
import units.UnitConverter;

/**
 * Implements the drop-down listener so that the unit spinner can call back into this activity.
 */
public class FourParameterActivity extends GeoBaseActivityNoIMUPopups implements GeoDropDownSpinner.OnDropDownItemChangedListener {
    GeoDropDownSpinner spnLengthUnit;

    /**
     * Set in onCreate from either the RTCM converter or the manager, and read by
     * updateDisplayFields, so it must be assigned before the first display.
     */
    private CoordinateSystem_FourParameter mFourParameter = null;
    /**
     * Non-null only in RTCM 1021/1027 mode; onClick treats null as the signal to save through the
     * manager instead of the converter.
     */
    private RtcmCoordConverter mRtcm31Convert = null;

    /**
     * The same formatter both shows and parses lengths, so after a unit change the display and the
     * values saved in onClick use the same unit.
     */
    private final UnitConverter mUnitConv = new UnitFormatter();

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Set the view
        setContentView(R.layout.activity_coor_sys_common_four);
        spnLengthUnit = (GeoDropDownSpinner)findViewById(R.id.spinner_Unit);

        // Set the click listener
        setOnClickListenerToThis(new int[]{ R.id.btn_l, R.id.btn_r });

        // When this module is enabled the rotation-angle converter button is hidden and gets no
        // listener; otherwise it is shown and wired to onClick.
        if(BaseUtils.isModuleEnabled(5)) {
            setVisibility(R.id.btn_cvtrotangle, View.GONE);
        } else {
            setVisibility(R.id.btn_cvtrotangle, View.VISIBLE);
            setOnClickListenerToThis(new int[]{ R.id.btn_cvtrotangle });
        }

        // Get the application settings
        AppConfig rParam = AppConfig.getInstance();

        String[] strsUnitArray = getResources().getStringArray(R.array.UnitType);
        if ( BaseUtils.isDemoMode() || (BaseUtils.isProVersion() && BaseUtils.isModuleAvailable(6)) ) {
            spnLengthUnit.setAllItems(strsUnitArray);
        } else {
            spnLengthUnit.setBasicItems(strsUnitArray);
        }
        // The spinner item ids are the unit integer values written as strings, so the stored
        // length unit setting selects its matching entry.
        spnLengthUnit.setSelectedItemId(String.valueOf(rParam.getLengthUnitSetting().asInt()));
        // Without the module and outside demo mode, the whole unit row is hidden and no listener
        // is set, so the unit never changes on this screen.
        if ( BaseUtils.isDemoMode() || BaseUtils.isModuleAvailable(6) ) {
            spnLengthUnit.setOnDropDownItemChangedListener(this);
        } else {
            setVisibility(R.id.ll_units, View.GONE);
        }


        // Show and get inputs fields when use Input parameters
        final boolean usingNewRTCM = getIntent().getBooleanExtra("UsingNewRTCM", false);
        final boolean isRTCM1021_1027 = getIntent().getBooleanExtra("UseRTCM1021_1027", false);
        // Don't show input parameters when using new RTCM
        if (isRTCM1021_1027 && !usingNewRTCM) {
            setVisibility(R.id.linearLayout_UseInput, View.VISIBLE);

            ToggleButton btnUseInput = (ToggleButton)findViewById(R.id.mTogUseInputBtn);
            btnUseInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //enable the input fields
                    setInputsEnabled(isChecked);
                }
            });

            //get the RTCM converter and whether its input parameters are used
            CoordinateSystemManager projCoordSys = CoordinateSystemManager.getInstance();
            mRtcm31Convert = projCoordSys.getRtcm31Convert();
            boolean isUseInput = mRtcm31Convert.isUseInputFourPar();
            // setChecked fires the listener only when the state actually changes, so
            // setInputsEnabled is also called directly to sync the fields in every case.
            btnUseInput.setChecked(isUseInput);
            setInputsEnabled(isUseInput);

            //get the input four parameter
            mFourParameter = mRtcm31Convert.getFourPar();

        } else {
            setVisibility(R.id.linearLayout_UseInput, View.GONE);
            mRtcm31Convert = null;

            //get the input four parameter
            CoordinateSystemManager projCoordSys = CoordinateSystemManager.getInstance();
            mFourParameter = projCoordSys.getFourParameter();
        }

        // Display the four params
        setToggleButtonChecked(R.id.mTogBtn, mFourParameter.getBUse());
        updateDisplayFields();
    }

    /**
     * Rewrites every field from mFourParameter: lengths with 6 as the precision argument in the
     * current unit, the angle in DMS form, and the factor with sixteen decimals.
     */
    public final void updateDisplayFields() {
        // Display the four params
        setTextViewText(R.id.et_FourParameter_Cx, mUnitConv.formatLengthWithSuffix(mFourParameter.getDCx(), 6, false));
        setTextViewText(R.id.et_FourParameter_Cy, mUnitConv.formatLengthWithSuffix(mFourParameter.getDCy(), 6, false));
        setTextViewText(R.id.et_FourParameter_Ca, CubeFormUtils.formatAngle(mFourParameter.getDCa(), CubeFormUtils.AngleFormat.DMS, 8));

        // The English locale keeps a point as the decimal separator whatever the device language,
        // so the factor text is formatted the same way everywhere.
        final Locale LOCALE = Locale.ENGLISH;
        setTextViewText(R.id.et_FourParameter_K, StringFormat.format(LOCALE, "%.16f", mFourParameter.getDCk()));

        // Display the four params of CF
        setTextViewText(R.id.et_FourParameter_CF_Orgx, mUnitConv.formatLengthWithSuffix(mFourParameter.getDOrgx(), 6, false));
        setTextViewText(R.id.et_FourParameter_CF_Orgy, mUnitConv.formatLengthWithSuffix(mFourParameter.getDOrgy(), 6, false));
    }

    @Override
    public final void onDropDownItemChanged(View v, String id, Object item){
        if (v.getId() == R.id.spinner_Unit) {
            // Update unit value
            LengthUnit unit = LengthUnit.fromValue(androidx.appcompat.app.ProgramHelpers.parseInt(mUnitConv.getLengthUnit().asInt(), id));
            mUnitConv.setLengthUnit(unit);

            updateDisplayFields();
        }
    }

    /**
     * Enables or disables every editable control together, including the use toggle and the angle
     * converter button; it is called from onCreate and from the use-input toggle listener.
     */
    public final void setInputsEnabled(boolean isChecked) {
        setEnabled(R.id.mTogBtn, isChecked);

        //enable the text input
        setEnabled(R.id.et_FourParameter_Cx, isChecked);
        setEnabled(R.id.et_FourParameter_Cy, isChecked);
        setEnabled(R.id.et_FourParameter_Ca, isChecked);
        setEnabled(R.id.btn_cvtrotangle, isChecked);
        setEnabled(R.id.et_FourParameter_K, isChecked);
        setEnabled(R.id.et_FourParameter_CF_Orgx, isChecked);
        setEnabled(R.id.et_FourParameter_CF_Orgy, isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.btn_l:
                // Save to params
                CoordinateSystem_FourParameter rFourParams = CoordinateSystemManager.getInstance().getFourParameter();
                rFourParams.setBUse(getToggleButtonChecked(R.id.mTogBtn));
                // Lengths are parsed in the currently selected unit, matching how
                // updateDisplayFields displayed them.
                rFourParams.setDCx(mUnitConv.parseUiLength(getTextViewString(R.id.et_FourParameter_Cx)));
                rFourParams.setDCy(mUnitConv.parseUiLength(getTextViewString(R.id.et_FourParameter_Cy)));
                rFourParams.setDCa(CubeFormUtils.parseAngle(getTextViewString(R.id.et_FourParameter_Ca), CubeFormUtils.AngleFormat.DMS, 0.0));
                rFourParams.setDCk(androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.id.et_FourParameter_K)));
                // Save the four params of CF
                rFourParams.setDOrgx(mUnitConv.parseUiLength(getTextViewString(R.id.et_FourParameter_CF_Orgx)));
                rFourParams.setDOrgy(mUnitConv.parseUiLength(getTextViewString(R.id.et_FourParameter_CF_Orgy)));

                // Save to project
                // Get whether the input parameters are used
                boolean shouldUseFourParam = getToggleButtonChecked(R.id.mTogUseInputBtn);

                if (mRtcm31Convert == null) { //general input
                    CoordinateSystemManager.getInstance().setFourParameter(rFourParams);

                } else { //RTCM 1021/1027 input
                    //save to manager
                    mRtcm31Convert.setFourPar(shouldUseFourParam, rFourParams);
                    CoordinateSystemManager.getInstance().saveToSettings();
                }

                setResult(RESULT_OK, new Intent());
                finish();
                break;

            case  R.id.btn_r:
                finish();
                break;

            // Opens the angle input/converter screen prefilled with the current DMS angle (0.0 is
            // passed when parsing); the result handler is given this activity.
            case R.id.btn_cvtrotangle: {
                final String textToProcess = getTextViewString(R.id.et_FourParameter_Ca);
                double inputvalue = CubeFormUtils.parseAngle(textToProcess, CubeFormUtils.AngleFormat.DMS, 0.0);

                Intent intent = new Intent(this, ActivityAngleInputOrConverter.class);
                intent.putExtra("AngleValue", inputvalue);
                intent.putExtra("HideOkButton", false);

                startActivityForResultWithHandler(intent, new AngleResultHandler(this));
                break;
            }
            default:
                // Any other click goes to the base activity's handler.
                super.onClick(v);
                break;
        }
    }

}
