/*
 * Lets the user pick or type a reference ellipsoid (semi-major axis and inverse flattening) and
 * saves it either to the RTCM converter or to CoordinateSystemManager. onCreate picks the source
 * from two Intent extras. It loads the known ellipsoids into a name spinner, adds a custom entry
 * after them, and selects the entry matching the current values. The length-unit spinner only
 * changes how the axis is shown and parsed through mUnitConv. onClick uses the same converter to
 * turn the typed axis back before saving.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitFormatter;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.config.AppConfig;
import com.bratania.project.CoordinateSystemManager;

import java.util.Locale;

import app.util.GeoUtils;
import text.StringFormat;
import units.UnitConverter;

public class EllipsoidActivity extends GeoBaseActivityNoIMUPopups implements GeoDropDownSpinner.OnSelectionChangedListener {
    public static final int DEFAULT_INDEX = 0;

    GeoDropDownSpinner spnLengthUnit;
    private GeoDropDownSpinner mspinnerEllipsoidName = null;
    private final EllipsoidList mEllipsoids = new EllipsoidList();
    EllipsoidParamHolder mEllipsoidParameterEx = null;
    /**
     * Null outside RTCM 1021–1027 mode. onClick then saves to the manager instead of this
     * converter.
     */
    private RtcmCoordConverter mRtcm31Convert = null;
    private EditText edAxisA;
    private EditText edInvFlatRate;

    /**
     * Holds the on-screen length unit. refreshEllipsoidFields and onClick both go through it, so
     * the axis is shown and read back in the same unit.
     */
    private final UnitConverter mUnitConv = new UnitFormatter();

    /**
     * Static access to the activity's loaded ellipsoid list for code that holds only an activity
     * reference.
     */
    public static EllipsoidList getEllipsoidList(EllipsoidActivity activity) {
        return activity.mEllipsoids;
    }

	/**
	 * Rewrites both fields from mEllipsoidParameterEx, then switches focusability, touch focus and
	 * enabled state together so the fields are fully locked or unlocked.
	 */
	public final void refreshEllipsoidFields(boolean isEditable) {
        edAxisA.setText(mUnitConv.formatLength(mEllipsoidParameterEx.getDa()));
        // The English locale keeps "." as the decimal separator whatever the device locale is. Ten
        // decimals are shown.
        edInvFlatRate.setText(StringFormat.formatWithLocale(Locale.ENGLISH, "%.10f", mEllipsoidParameterEx.getDf()));
        edAxisA.setFocusable(isEditable);
        edInvFlatRate.setFocusable(isEditable);
        edAxisA.setFocusableInTouchMode(isEditable);
        edInvFlatRate.setFocusableInTouchMode(isEditable);
        edAxisA.setEnabled(isEditable);
        edInvFlatRate.setEnabled(isEditable);
	}

    /**
     * Works by view id rather than through edAxisA and edInvFlatRate, because onCreate calls it
     * before those fields are assigned.
     */
    public final void setListNameMode(boolean isInputMode) {
        setVisibility(R.ViewIds.linearLayout_ListName, isInputMode ? View.VISIBLE : View.GONE);
        setVisibility(R.ViewIds.linearLayout_TextName, isInputMode ? View.GONE : View.VISIBLE);
        setEnabled(R.ViewIds.et_EllipsoidParameter_Axis, isInputMode);
        setEnabled(R.ViewIds.et_EllipsoidParameter_ReciprocalofFlatRate, isInputMode);
    }

	@Override
	public final void onSelectionChanged(View v, String value, Object tag) {
        if (v.getId() == R.ViewIds.spinner_Unit) {
            // Spinner values are unit integers as strings (see setSelectedValue in onCreate). The
            // current unit's integer is passed in alongside the text.
            int curIndex = androidx.appcompat.app.ProgramHelpers.parseInt(mUnitConv.getLengthUnit().asInt(), value);
            LengthUnit curUnit = LengthUnit.fromIndex(curIndex);
            mUnitConv.setLengthUnit(curUnit);
            // Re-displays the axis in the new unit and keeps the fields' current editability.
            refreshEllipsoidFields(edAxisA.isEnabled());
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.ViewIds.btn_r:
        	finish();
        	break;
        case R.ViewIds.btn_l:
        	EllipsoidParamHolder mEllipsoidParameter = new EllipsoidParamHolder();
        	mEllipsoidParameter.setName(mspinnerEllipsoidName.getText());
        	String strAxis = edAxisA.getText().toString();
        	// The typed axis is in the unit chosen on screen, and parseUiLength converts it back
        	// before it is stored.
        	mEllipsoidParameter.setDa(mUnitConv.parseUiLength(strAxis));
        	String strFlatRate = edInvFlatRate.getText().toString();
        	mEllipsoidParameter.setDf(androidx.appcompat.app.ProgramHelpers.parseDouble(strFlatRate));
        	boolean isUseInputValue = getToggleButtonChecked(R.ViewIds.mTogUseInputBtn);
            if (null == mRtcm31Convert) {
        		CoordinateSystemManager.getInstance().setEllipsoidParameter(mEllipsoidParameter);
            }else {
                // The converter takes the native form of the parameters along with the use-input
                // flag. The manager is then asked to persist its settings.
                mRtcm31Convert.setDestEllipsoid(isUseInputValue, mEllipsoidParameter.getNativeProxy());
            	CoordinateSystemManager.getInstance().saveToSettings();
			}
            
            setResult(RESULT_OK,new Intent());
        	finish();
        	break;
		default:
			super.onClick(v);	
			break;
		}

	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coor_sys_common_ellipsoid);
        spnLengthUnit = (GeoDropDownSpinner)findViewById(R.ViewIds.spinner_Unit);
		int[] ids ={
					R.ViewIds.btn_r,
					R.ViewIds.btn_l,
				};
		setOnClickListenerToThis(ids);	
        LengthUnit lenUnit = AppConfig.getInstance().getLengthUnit();
		final String[] lengthUnits = this.getResources().getStringArray(R.array.UnitType);
        // Units can be chosen with geo units enabled, or in non-geo mode with permission 6.
        // Otherwise the list is fixed.
        if (BaseUtils.isGeoUnitsEnabled() || (BaseUtils.isNonGeoMode() && BaseUtils.hasPermission(6))) {
            spnLengthUnit.setSelectableItems(lengthUnits);
        } else {
            spnLengthUnit.setFixedItems(lengthUnits);
        }
        // The spinner is keyed by the unit's integer written as a string.
        String curLengthUnit = String.valueOf(lenUnit.asInt());
        spnLengthUnit.setSelectedValue(curLengthUnit);
        // Without geo units or permission 6, no listener is attached and the unit row is hidden,
        // so the configured unit stays in use.
        if (BaseUtils.isGeoUnitsEnabled() || BaseUtils.hasPermission(6)) {
            spnLengthUnit.setOnSelectionChangedListener(this);
        } else {
            setVisibility(R.ViewIds.ll_units, View.GONE);
        }
        Intent intent = getIntent();
        boolean bUsingNewRtcm3 = intent.getBooleanExtra("UsingNewRTCM", false);
        // RTCM mode needs the 1021–1027 extra set and the new-RTCM extra unset.
        boolean isRTCM_1021_1027 = intent.getBooleanExtra("UseRTCM1021_1027", false) && !bUsingNewRtcm3;
        if (isRTCM_1021_1027) {
            setVisibility(R.ViewIds.linearLayout_UseInput, View.VISIBLE);

            ToggleButton mUseInputBtn = (ToggleButton) findViewById(R.ViewIds.mTogUseInputBtn);
            mUseInputBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setListNameMode(isChecked);
                }
            });
            mRtcm31Convert = CoordinateSystemManager.getInstance().getRtcmConvert();
            // setChecked fires the listener only on a change, so setListNameMode is also called
            // directly to apply the initial state.
            mUseInputBtn.setChecked(mRtcm31Convert.isUseInputDestEllipsoid());

            setListNameMode(mRtcm31Convert.isUseInputDestEllipsoid());

            mEllipsoidParameterEx = new EllipsoidParamHolder();
            mEllipsoidParameterEx.loadFromNative(mRtcm31Convert.getDestinationEllipsoid());
        } else {
            setVisibility(R.ViewIds.linearLayout_UseInput, View.GONE);
            mRtcm31Convert = null;
            mEllipsoidParameterEx = new EllipsoidParamHolder();
            mEllipsoidParameterEx.copyFrom(CoordinateSystemManager.getInstance().getEllipsoidParameter());
            setListNameMode(true);
        }

        edAxisA = (EditText) findViewById(R.ViewIds.et_EllipsoidParameter_Axis);
        edInvFlatRate = (EditText) findViewById(R.ViewIds.et_EllipsoidParameter_ReciprocalofFlatRate);
        mspinnerEllipsoidName = (GeoDropDownSpinner) findViewById(R.ViewIds.geo_spinner_EllipsoidName);
        // Known ellipsoids are added first and the custom entry last, so the custom entry's index
        // equals getCount().
        mEllipsoids.loadEllipsoids();
        for (int i = 0; i < mEllipsoids.getCount(); i++) {
            mspinnerEllipsoidName.addItem(mEllipsoids.getEllipsoid(i).strName);
        }
        mspinnerEllipsoidName.addItem(getString(R.string.activity_rover_network_set_cors_custom));
        mspinnerEllipsoidName.setOnSelectionChangedListener(new EllipsoidSelectListener(this));

        if (null != mEllipsoidParameterEx) {
            int totalEllipsoidCount = mEllipsoids.getCount();
            String name = mEllipsoidParameterEx.getName();
            setTextViewText(R.ViewIds.et_EllipsoidParameter_DistName, name);
            double a = mEllipsoidParameterEx.getDa();
            double r = mEllipsoidParameterEx.getDf();
            // Finds the first listed ellipsoid whose name matches case-insensitively and whose
            // axis and inverse flattening agree within 0.0001 and 1e-5. If none matches, the loop
            // ends at totalEllipsoidCount, which is the custom entry. Example: with 12 listed
            // ellipsoids and edited values, curSelection becomes 12.
            int curSelection = 0;
            for (; curSelection < totalEllipsoidCount; curSelection++) {
                EllipsoidList.Ellipsoid e = mEllipsoids.getEllipsoid(curSelection);
                if (name.equalsIgnoreCase(e.strName)) {
                    if (Math.abs(e.dA - a) < 0.0001 &&
                            Math.abs(e.dF - r)  < 1e-5) {
                        break;
                    }
                }
            }
            mspinnerEllipsoidName.setSelectedValue("" + curSelection);
            // Fields are editable only when the custom entry is selected. A listed ellipsoid shows
            // its values locked.
            refreshEllipsoidFields(curSelection == totalEllipsoidCount);
        } else {
            if (GeoUtils.isChineseLocale()) {
                mspinnerEllipsoidName.setSelectedValue("0");
            } else {
                mspinnerEllipsoidName.setSelectedValue("3");
            }
            refreshEllipsoidFields(false);
        }
	}
}
