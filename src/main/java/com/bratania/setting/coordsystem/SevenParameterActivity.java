/*
 * Editor for a seven-parameter datum transformation: three shifts, three rotations, a scale, a
 * mode and a use flag. onCreate takes the parameters from the RTCM converter when the intent sets
 * UseRTCM1021_1027 and not UsingNewRTCM, otherwise from CoordinateSystemManager, and works on a
 * new object filled by copyFrom. readFromViews and showParameters move values between that object
 * and the text fields, and the unit spinner, the invert button and OK all go through them. OK
 * writes the object back to the store it came from and finishes with RESULT_OK.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitFormatter;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.config.AppConfig;
import com.bratania.exapp.SevenParameterMode;
import com.bratania.project.CoordinateSystemManager;
import textformat.StringFormat;
import units.UnitConverter;

import java.util.Locale;

public class SevenParameterActivity extends GeoBaseActivityNoIMUPopups implements GeoDropDownSpinner.OnItemSelectedListener {
    public static final int DEFAULT_INDEX = 0;
    GeoDropDownSpinner spnLengthUnit;
    /**
     * Working copy edited by this screen; it is set in onCreate before any method reads it.
     */
    private CoordinateSystemSevenParameterEx mSevenParameter = null;
    /**
     * Non-null only in RTCM mode, and OK uses that to pick where the parameters are saved.
     */
    private RtcmCoordConverter mRtcm31Convert = null;
    /**
     * Declared as UnitConverter, but every use casts it to UnitFormatter; its current length unit
     * governs how the shift fields are parsed and displayed.
     */
    private final UnitConverter mUnitConv = new UnitFormatter();

    /**
     * Fills par from the fields: the mode comes from the mode spinner's selected id, the shifts
     * are parsed in the formatter's length unit, and the rotations and scale are scaled down by
     * fixed factors.
     */
    public final void readFromViews(CoordinateSystemSevenParameterEx par) {
        par.setBUse(getToggleButtonChecked(R.ViewIds.mTogBtn));
        GeoDropDownSpinner ddsp = (GeoDropDownSpinner) findViewById(R.ViewIds.geo_spinner_mode);
        SevenParameterMode mode = SevenParameterMode.fromInt(ddsp.getSelectedIdAsInt());
        double dDDX = ((UnitFormatter) mUnitConv).parseUiLength(getTextViewString(R.ViewIds.et_SevenParameter_DX));
        double dDDY = ((UnitFormatter) mUnitConv).parseUiLength(getTextViewString(R.ViewIds.et_SevenParameter_DY));
        double dDDZ = ((UnitFormatter) mUnitConv).parseUiLength(getTextViewString(R.ViewIds.et_SevenParameter_DZ));
        // These divisors are the inverse of showParameters' factors, so the two round-trip: typed
        // 36 is stored as 0.01 and shown again as 36.
        double dDRX = androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.ViewIds.et_SevenParameter_RX)) / 3600.0;
        double dDRY = androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.ViewIds.et_SevenParameter_RY)) / 3600.0;
        double dDRZ = androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.ViewIds.et_SevenParameter_RZ)) / 3600.0;
        // Typed 2.5 is stored as 0.0000025.
        double dDK = androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.ViewIds.et_SevenParameter_K)) / 1e6;

        par.setNMode(mode);
        par.setDdX(dDDX);
        par.setDdY(dDDY);
        par.setDdZ(dDDZ);
        par.setDRX(dDRX);
        par.setDRY(dDRY);
        par.setDRZ(dDRZ);
        par.setDK(dDK);
    }

    /**
     * Renders mSevenParameter, not the text boxes. Shifts go through the formatter at 10 decimals;
     * rotations are multiplied by 3600 and the scale by 1e6, then formatted with Locale.ENGLISH at
     * 10 and 13 decimals.
     */
    public final void showParameters() {
        setTextViewText(R.ViewIds.et_SevenParameter_DX, ((UnitFormatter) mUnitConv).formatLengthWithSuffix(mSevenParameter.getDdX(), 10, false));
        setTextViewText(R.ViewIds.et_SevenParameter_DY, ((UnitFormatter) mUnitConv).formatLengthWithSuffix(mSevenParameter.getDdY(), 10, false));
        setTextViewText(R.ViewIds.et_SevenParameter_DZ, ((UnitFormatter) mUnitConv).formatLengthWithSuffix(mSevenParameter.getDdZ(), 10, false));

        setTextViewText(R.ViewIds.et_SevenParameter_RX, StringFormat.format(Locale.ENGLISH, "%.10f", mSevenParameter.getDRX() * 3600.0));
        setTextViewText(R.ViewIds.et_SevenParameter_RY, StringFormat.format(Locale.ENGLISH, "%.10f", mSevenParameter.getDRY() * 3600.0));
        setTextViewText(R.ViewIds.et_SevenParameter_RZ, StringFormat.format(Locale.ENGLISH, "%.10f", mSevenParameter.getDRZ() * 3600.0));
        setTextViewText(R.ViewIds.et_SevenParameter_K, StringFormat.format(Locale.ENGLISH, "%.13f", mSevenParameter.getDK() * 1e6));
    }

    /**
     * Turns every editable view, the invert button included, on or off together; in RTCM mode it
     * is driven by the use-input toggle.
     */
    public final void setInputsEnabled(boolean enabled) {
        setEnabled(R.ViewIds.mTogBtn, enabled);
        setEnabled(R.ViewIds.geo_spinner_mode, enabled);
        setEnabled(R.ViewIds.et_SevenParameter_DX, enabled);
        setEnabled(R.ViewIds.et_SevenParameter_DY, enabled);
        setEnabled(R.ViewIds.et_SevenParameter_DZ, enabled);
        setEnabled(R.ViewIds.et_SevenParameter_RX, enabled);
        setEnabled(R.ViewIds.et_SevenParameter_RY, enabled);
        setEnabled(R.ViewIds.et_SevenParameter_RZ, enabled);
        setEnabled(R.ViewIds.et_SevenParameter_K, enabled);
        setEnabled(R.ViewIds.btn_invertparameters, enabled);
    }

    // GeoDropDownSpinner.OnItemSelectedListener
    @Override
    public final void onItemSelected(View view, String value, Object extra) {
        // Only events from the unit spinner act.
        int id = view.getId();
        if (id == R.ViewIds.spinner_Unit) {
            // The selected value is parsed to a unit code, with the formatter's current code also
            // passed to parseInt, and the result becomes the formatter's unit.
            LengthUnit unit = LengthUnit.fromInt(androidx.appcompat.app.ProgramHelpers.parseInt(((UnitFormatter) mUnitConv).getLengthUnit().asInt(), value));
            ((UnitFormatter) mUnitConv).setLengthUnit(unit);
            // Redisplays in the new unit; the stored values are unchanged, and the fields are
            // refilled from mSevenParameter.
            showParameters();
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.ViewIds.btn_r:
                // Cancel: finishes without setting a result or saving.
                finish();
                return;
            case R.ViewIds.btn_l:
                // Field values reach the working copy before either store sees it.
                readFromViews(mSevenParameter);
                boolean fromInput = getToggleButtonChecked(R.ViewIds.mTogUseInputBtn);
                // Outside RTCM mode the manager gets the copy; in RTCM mode the converter receives
                // it with the use-input state, and the manager's settings are then saved.
                if (mRtcm31Convert == null) {
                    CoordinateSystemManager.getInstance().setSevenParameter(mSevenParameter);
                } else {
                    mRtcm31Convert.setSevenParamSet(fromInput, mSevenParameter);
                    CoordinateSystemManager.getInstance().saveToSettings();
                }
                Intent resultIntent = new Intent();
                //Activity.RESULT_OK or others
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.ViewIds.btn_invertparameters:
                // Inverts what is currently typed, not the last saved values, then shows the
                // result.
                readFromViews(mSevenParameter);
                mSevenParameter.invert();
                showParameters();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coor_sys_common_seven);
        spnLengthUnit = (GeoDropDownSpinner) findViewById(R.ViewIds.spinner_Unit);

        setOnClickListenerToThis(new int[]{R.ViewIds.btn_l});
        setOnClickListenerToThis(new int[]{R.ViewIds.btn_r});
        setOnClickListenerToThis(new int[]{R.ViewIds.btn_invertparameters});

        // Unit spinner
        AppConfig config = AppConfig.getInstance();
        String[] units = getResources().getStringArray(R.array.UnitType);
        // The extended unit list is used only in primary mode, or in secondary mode with feature
        // 6; every other case gets the basic list.
        if (!BaseUtils.isPrimaryMode() && (!BaseUtils.isSecondaryMode() || !BaseUtils.hasFeature(6))) {
            spnLengthUnit.setItemsBasic(units);
        } else {
            spnLengthUnit.setItemsExtended(units);
        }
        // Preselects the configured unit before the listener is attached below, so this selection
        // can't reach onItemSelected.
        spnLengthUnit.selectByValue(String.valueOf(config.getLengthUnit().asInt()));
        // The units row is hidden unless primary mode or feature 6 is present, and only a visible
        // spinner gets the listener.
        if (!BaseUtils.isPrimaryMode() && !BaseUtils.hasFeature(6)) {
            setVisibility(R.ViewIds.ll_units, View.GONE);
        } else {
            spnLengthUnit.setOnItemSelectedListener(this);
        }

        // use input parameters from RTCM
        if (getIntent().getBooleanExtra("UseRTCM1021_1027", false) && !getIntent().getBooleanExtra("UsingNewRTCM", false)) {
            setVisibility(R.ViewIds.linearLayout_UseInput, View.VISIBLE);
            final ToggleButton ckbUseInputRTCM = (ToggleButton) findViewById(R.ViewIds.mTogUseInputBtn);
            ckbUseInputRTCM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setInputsEnabled(isChecked);
                }
            });
            mRtcm31Convert = CoordinateSystemManager.getInstance().getRtcmConverter();

            // setChecked calls the listener only when the state changes, so setInputsEnabled is
            // also called directly to cover the unchanged case.
            ckbUseInputRTCM.setChecked(mRtcm31Convert.isUseInputSevenPar());
            setInputsEnabled(mRtcm31Convert.isUseInputSevenPar());
            CoordinateSystemSevenParameterEx par = mRtcm31Convert.getSevenParamSet();
            // Edits go to a new object filled from the converter's set, which is handed back only
            // on OK.
            CoordinateSystemSevenParameterEx new_par = new CoordinateSystemSevenParameterEx();
            new_par.copyFrom(par);
            mSevenParameter = new_par;
        } else {
            setVisibility(R.ViewIds.linearLayout_UseInput, View.GONE);
            mRtcm31Convert = null;

            CoordinateSystemSevenParameterEx par = CoordinateSystemManager.getInstance().getSevenParameter();
            CoordinateSystemSevenParameterEx new_par = new CoordinateSystemSevenParameterEx();
            new_par.copyFrom(par);
            mSevenParameter = new_par;
        }

        // 7 parameter mode
        GeoDropDownSpinner spnMode = (GeoDropDownSpinner) findViewById(R.ViewIds.geo_spinner_mode);
        // Item codes 0, 1 and 2 are what readFromViews passes to SevenParameterMode.fromInt and
        // what selectById matches below, so they must line up with the mode's int codes.
        spnMode.addItem(getString(R.string.spinner_item_7parameter_mode_bursa), "0");
        spnMode.addItem(getString(R.string.spinner_item_7parameter_mode_bursa_strict), "1");
        spnMode.addItem(getString(R.string.spinner_item_7parameter_mode_helmert), "2");

        //bind values to view
        setToggleButtonChecked(R.ViewIds.mTogBtn, mSevenParameter.getBUse());
        spnMode.selectById(mSevenParameter.getNMode().asInt());

        // Runs last, once mSevenParameter is set, to fill the fields.
        showParameters();
    }
}
