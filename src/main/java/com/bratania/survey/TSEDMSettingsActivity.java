/*
 * Shows the total station's EDM settings in a form and writes them back on OK. onCreate reads one
 * EDMSettings object from TSDataStore and copies each of its fields into the matching edit text or
 * check box. The OK handler reads every control back into that same object, hands it to
 * setEDMSettings and closes the screen. Leaving the screen any other way never calls
 * setEDMSettings.
 */
package com.bratania.survey;

import android.os.Bundle;

import com.bratania.cube.v6.R;
import com.bratania.device.data.ts.TSDataStore;

import edm.EDMSettings;

/**
 * Distance-meter (EDM) settings of the total station: the ppm, refraction, temperature and
 * pressure, and sphere or ellipsoid reductions that the total-station data keeps
 * (TPSData.getEDMSettings); OK stores the edited ones with TPSData.setEDMSettings.
 */
public class TSEDMSettingsActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts_edm_settings);
        // The OK handler captures s, so OK writes onto the object read here when the screen was
        // created. Numbers are shown with String.valueOf, so a ppm of 0 shows as "0.0".
        final EDMSettings s = TSDataStore.getInstance().getEDMSettings(null);
        setEditTextText(R.id.et_edm_ppm, String.valueOf(s.getPpm()));
        setCheckBoxChecked(R.id.cb_edm_atmref_use, s.isAtmRefUse());
        setEditTextText(R.id.et_edm_atmref, String.valueOf(s.getAtmRefValue()));
        setCheckBoxChecked(R.id.cb_edm_temppress_use, s.isTempPressUse());
        setEditTextText(R.id.et_edm_temp, String.valueOf(s.getInstrumentTemp()));
        setEditTextText(R.id.et_edm_press, String.valueOf(s.getPressValue()));
        setCheckBoxChecked(R.id.cb_edm_sph_corrsd, s.isSphCorrSd());
        setEditTextText(R.id.et_edm_avghgt, String.valueOf(s.getSurveyAvgHeight()));
        setCheckBoxChecked(R.id.cb_edm_sph_corrdh, s.isSphCorrDh());
        setEditTextText(R.id.et_edm_ell_name, s.getEllName());
        setEditTextText(R.id.et_edm_ell_mjraxis, String.valueOf(s.getEllMjrAxis()));
        setEditTextText(R.id.et_edm_ell_invf, String.valueOf(s.getEllInvF()));
        setEditTextText(R.id.et_edm_applat, String.valueOf(s.getSurveyAppLat()));
        setCheckBoxChecked(R.id.cb_edm_sph_byavglat, s.isSphByAvgLat());
        setEditTextText(R.id.et_edm_sphradius, String.valueOf(s.getSphRadius()));
        // Fields are read back in the order they were filled. Edit texts go through
        // getTextViewDouble or getTextViewString and check boxes through getCheckBoxChecked, so a
        // new setting needs a line in both blocks.
        findViewById(R.id.btn_OK).setOnClickListener(v -> {
            s.setPpm(getTextViewDouble(R.id.et_edm_ppm));
            s.setAtmRefUse(getCheckBoxChecked(R.id.cb_edm_atmref_use));
            s.setAtmRefValue(getTextViewDouble(R.id.et_edm_atmref));
            s.setTempPressUse(getCheckBoxChecked(R.id.cb_edm_temppress_use));
            s.setInstrumentTemp(getTextViewDouble(R.id.et_edm_temp));
            s.setPressValue(getTextViewDouble(R.id.et_edm_press));
            s.setSphCorrSd(getCheckBoxChecked(R.id.cb_edm_sph_corrsd));
            s.setSurveyAvgHeight(getTextViewDouble(R.id.et_edm_avghgt));
            s.setSphCorrDh(getCheckBoxChecked(R.id.cb_edm_sph_corrdh));
            s.setEllName(getTextViewString(R.id.et_edm_ell_name));
            s.setEllMjrAxis(getTextViewDouble(R.id.et_edm_ell_mjraxis));
            s.setEllInvF(getTextViewDouble(R.id.et_edm_ell_invf));
            s.setSurveyAppLat(getTextViewDouble(R.id.et_edm_applat));
            s.setSphByAvgLat(getCheckBoxChecked(R.id.cb_edm_sph_byavglat));
            s.setSphRadius(getTextViewDouble(R.id.et_edm_sphradius));
            // The store gets the object only after every field has been set, and the screen closes
            // right after.
            TSDataStore.getInstance().setEDMSettings(s);
            finish();
        });
    }
}
