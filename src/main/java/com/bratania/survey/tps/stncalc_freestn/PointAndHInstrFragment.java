/*
 * Shows the free-station input on the first page: the fields are filled once from the hosting
 * screen's parameters when the view is created. The fields are public, so code outside the page
 * can reach them.
 */
package com.bratania.survey.tps.stncalc_freestn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bratania.base.custom.EditText_new;
import com.bratania.cube.v6.R;

import java.util.Locale;

/**
 * First page of the free-station screen: station name, instrument height and the ground-to-grid
 * scale factor option (computed, or set to a value).
 */
public class PointAndHInstrFragment extends FreeStnPageFragment {

    public EditText_new edStnPointName;
    public EditText_new edInstrHeight;
    public EditText_new edScaleFactor;
    public RadioButton rbScaleOptCalc;
    public RadioButton rbScaleOptSetTo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_freestn_pointandhinstr, container, false);
        edStnPointName = v.findViewById(R.id.ed_stnpointname);
        edInstrHeight = v.findViewById(R.id.ed_instrheight);
        edScaleFactor = v.findViewById(R.id.ed_scalefactor);
        rbScaleOptCalc = v.findViewById(R.id.rb_scaleopt_calc);
        rbScaleOptSetTo = v.findViewById(R.id.rb_scaleopt_setto);
        // Without parameters (no listener yet), the fields keep their layout defaults.
        final TPSFreeStationParams p = getParams();
        if (p != null) {
            edStnPointName.setText(p.getStnPtName());
            // An existing station keeps its stored name.
            edStnPointName.setEnabled(p.getJournalID() < 0);
            // A NaN height (not entered) leaves the field empty rather than showing "NaN".
            if (!Double.isNaN(p.getInstrHeight())) {
                edInstrHeight.setText(String.format(Locale.ENGLISH, "%.3f", p.getInstrHeight()));
            }
            // The given factor is shown with six decimals even when the computed option is chosen;
            // its default of 1.0 appears as "1.000000".
            edScaleFactor.setText(String.format(Locale.ENGLISH, "%.6f", p.getGivenGroundToGridScaleFactor()));
            // Each radio button follows its own flag rather than one shared choice.
            rbScaleOptCalc.setChecked(p.getFlgAdjustGroundToGridScaleFactor());
            rbScaleOptSetTo.setChecked(p.getFlgUseGivenGroundToGridScaleFactor());
        }
        return v;
    }

    /**
     * Moves the focus to field and selects its text.
     */
    public void setFocusTo(EditText_new field) {
        if (field != null) {
            // Selecting all after taking the focus lets the next typing replace the whole value.
            field.requestFocus();
            field.selectAll();
        }
    }
}
