/*
 * Lets the user edit a base antenna's L1 offset and measured height, shows the resulting antenna
 * height, and returns the edited antenna and offset objects to the calling activity. onCreate
 * reads both objects from the intent extras or builds defaults. It then fills the three fields,
 * computes the height once, and only after that attaches the two text watchers. Each watcher
 * parses its field, writes into the shared antenna or offsets object, and calls showAntennaHeight
 * to refresh the result field. OK returns both objects under the same extra keys used for input;
 * Cancel and Back return RESULT_CANCELED with no data.
 */
package com.bratania.device.rtk_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.device.geoparse.AntennaOffsets;
import com.bratania.device.geoparse.AntennaType;

import java.io.Serializable;

import java.util.Objects;

public class GetBaseAntennaHeightWithSchema extends GeoBaseActivityNoIMUPopups
{
    
    /**
     * Extra keys used both to read the objects in onCreate and to return them from OK, so the
     * caller passes and reads them under the same names.
     */
    public static final String serAntennaParams = "setAntennaParams";
    public static final String serAntennaOffsets = "setAntennaOffsets";
    
    /**
     * Both are set in onCreate, from the extras or from defaults, and the watchers then modify
     * these same objects in place.
     */
    private AntennaInfo temAntenna = null;
    private AntennaOffsets mAntennaOffsets = null;

    EditText_new et_L1Offset;
    EditText_new et_MeasureHeight;
    EditText_new et_AntennaHeight;

    /*
        Functions for external invocation
     */
    
    public static AntennaOffsets getAntennaOffsets(GetBaseAntennaHeightWithSchema thisActivity)
    {
        // Returns the field itself, so the caller sees the current edits, and any change it makes
        // reaches the object that OK returns.
        return thisActivity.mAntennaOffsets;
    }

    public static AntennaInfo getAntenna(GetBaseAntennaHeightWithSchema thisActivity)
    {
        return thisActivity.temAntenna;
    }
    
    /*
        Other functions
     */

    public final void showAntennaHeight()
    {
        // Throws NullPointerException if called before onCreate has set the antenna.
        Objects.requireNonNull(temAntenna);
        double dAntHeight = temAntenna.getAntennaHeight(mAntennaOffsets);
        // Uses the same formatting options as the two input fields filled in onCreate, so all
        // three read alike.
        String strAntHeight = UnitUtils.formatWithOptions(dAntHeight,3,false);
        et_AntennaHeight.setText(strAntHeight);
    }

    public class BaseL1OffsetWatcher implements TextWatcher
    {
        public void afterTextChanged(Editable s) {
            double dL1Ofs;
            try {
                // An empty field counts as 0. Text that Double.valueOf rejects, such as a lone "-"
                // while typing a negative number, leaves the offsets unchanged and the shown
                // height stale until the text parses.
                dL1Ofs = s.toString().isEmpty() ? 0 : Double.valueOf(s.toString());
            } catch (NumberFormatException e) {
                return;
            }
            // The field shows DH plus DHl1, so the entered value less DH is written to both
            // the L1 and L2 offsets.
            mAntennaOffsets.DHl1 = dL1Ofs - mAntennaOffsets.DH;
            // Example: with DH 0.10 and 0.25 typed, DHl1 and DHl2 both become 0.15, so onCreate
            // would show 0.10 + 0.15 = 0.25 again.
            mAntennaOffsets.DHl2 = dL1Ofs - mAntennaOffsets.DH;
            showAntennaHeight();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public class BaseMeasureHeightWatcher implements TextWatcher
    {
        public void afterTextChanged(Editable s) {
            double dAntennaHeight;
            try {
                // Same parsing rules as the L1 watcher: an empty field is 0 and unparsable text is
                // ignored.
                dAntennaHeight = s.toString().isEmpty() ? 0 : Double.valueOf(s.toString());
            } catch (NumberFormatException e) {
                return;
            }
            Objects.requireNonNull(temAntenna);
            // The value goes into the antenna object, which showAntennaHeight then combines with
            // the current offsets.
            temAntenna.setMeasuredValue(dAntennaHeight);
            showAntennaHeight();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
    
    
    /*
        Activity's basic functions
     */
    @Override
    public final void onBackPressed()
    {
        // Back behaves like Cancel: no result data, and any edits stay only in this activity's
        // objects.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        Intent ResultData;
        switch (v.getId())
        {
            case  R.id.button_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.button_ok:
                ResultData = new Intent();
                // Both objects go back as Serializable extras under the same keys they arrived
                // with.
                ResultData.putExtra(serAntennaParams, temAntenna);
                ResultData.putExtra(serAntennaOffsets, mAntennaOffsets);
                setResult(RESULT_OK,ResultData);
                finish();
                break;
            default:
                // Any other view id is left to the base activity's click handling.
                super.onClick(v);
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_base_ant_height_with_schema);

        et_L1Offset = findViewById(R.id.ed_l1ofs);
        et_MeasureHeight = findViewById(R.id.edittext1);
        et_AntennaHeight = findViewById(R.id.edittext2);

        setOnClickListenerToThis(R.id.button_cancel);
        setOnClickListenerToThis(R.id.button_ok);
        
        Serializable getSer = getIntent().getSerializableExtra(serAntennaParams);
        temAntenna = (AntennaInfo)getSer;
        // With no antenna extra, a default antenna of type Pole_0 with measured height 0 is used.
        if(temAntenna==null)
        {
            temAntenna = new AntennaInfo();
            temAntenna.setAntennaType(AntennaType.Pole_0);
            temAntenna.setMeasureHeight(0);
        }

        getSer = getIntent().getSerializableExtra(serAntennaOffsets);
        mAntennaOffsets = (AntennaOffsets)getSer;
        if(mAntennaOffsets==null)
        {
            // Default L1/L2 offsets derived from the antenna parameters
            double dvl = temAntenna.getPhaseCenterHeight() - temAntenna.getReferenceHeight();
            mAntennaOffsets = AntennaOffsets.fromName("GENERIC");
            mAntennaOffsets.DHl1 = dvl;
            mAntennaOffsets.DHl2 = dvl;
        }
        Objects.requireNonNull(mAntennaOffsets);
        // The L1 field shows DH plus DHl1, the inverse of what BaseL1OffsetWatcher stores.
        double dL1Ofs = mAntennaOffsets.DH + mAntennaOffsets.DHl1;
        String strAntL1Ofs = UnitUtils.formatWithOptions(dL1Ofs,3,false);
        et_L1Offset.setText(strAntL1Ofs);

        Objects.requireNonNull(temAntenna);
        double dAntennaHeight = temAntenna.getMeasureHeight();
        String strAntennaHeight = UnitUtils.formatWithOptions(dAntennaHeight, 3, false);
        et_MeasureHeight.setText(strAntennaHeight);

        showAntennaHeight();

        // The watchers are attached only after the fields are filled, so the setText calls above
        // do not parse the formatted text back into the model.
        et_L1Offset.addTextChangedListener(new BaseL1OffsetWatcher());
        et_MeasureHeight.addTextChangedListener(new BaseMeasureHeightWatcher());

    }

}
