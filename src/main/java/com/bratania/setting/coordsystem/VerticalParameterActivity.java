/*
 * Editor for vertical balancing parameters: use flag, height shift, north and east slopes, and an
 * origin x and y. onCreate reads from the RTCM converter when the intent sets UseRTCM1021_1027 and
 * not UsingNewRTCM, otherwise from CoordinateSystemManager, and fills the fields; the use-input
 * toggle then enables or disables them. OK parses the fields, stores the result in the matching
 * place and finishes with RESULT_OK, while btn_r just finishes.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import textformat.StringFormat;

import java.util.Locale;

public class VerticalParameterActivity extends GeoBaseActivityNoIMUPopups {
    public static final int DEFAULT_INDEX = 0;
    private CoordinateSystem_VerticalBalancingParameter mVerticalBalancingParameter = null;
    /**
     * Non-null only in RTCM mode; OK uses it to choose where to save.
     */
    private RtcmCoordConverter mRtcm31Convert = null;

    /**
     * Enables or disables every editable field and the use toggle together, following the
     * use-input toggle in RTCM mode.
     */
    public final void setInputsEnabled(boolean enabled) {
        setEnabled(R.ViewIds.mTogBtn, enabled);
        setEnabled(R.ViewIds.et_VerticalParameter_DH, enabled);
        setEnabled(R.ViewIds.et_VerticalParameter_NorthSlope, enabled);
        setEnabled(R.ViewIds.et_VerticalParameter_EastSlope, enabled);
        setEnabled(R.ViewIds.et_CF_Orgx, enabled);
        setEnabled(R.ViewIds.et_CF_Orgy, enabled);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.ViewIds.btn_l:
                // The fields are written into the object the manager returns, not into
                // mVerticalBalancingParameter, and that object goes to whichever store is chosen
                // below.
                CoordinateSystem_VerticalBalancingParameter new_vert_balancing_params = CoordinateSystemManager.getInstance().getVerticalBalancingParameter();

                new_vert_balancing_params.setBUse(getToggleButtonChecked(R.ViewIds.mTogBtn));
                // The height shift and origin go through UnitUtils.parseLength; the slopes are
                // parsed as plain numbers with no unit step.
                new_vert_balancing_params.setDdH(UnitUtils.parseLength(getTextViewString(R.ViewIds.et_VerticalParameter_DH)));
                new_vert_balancing_params.setDNorthSlope(androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.ViewIds.et_VerticalParameter_NorthSlope)));
                new_vert_balancing_params.setDEastSlope(androidx.appcompat.app.ProgramHelpers.parseDouble(getTextViewString(R.ViewIds.et_VerticalParameter_EastSlope)));
                new_vert_balancing_params.setDOrgx(UnitUtils.parseLength(getTextViewString(R.ViewIds.et_CF_Orgx)));
                new_vert_balancing_params.setDOrgy(UnitUtils.parseLength(getTextViewString(R.ViewIds.et_CF_Orgy)));

                boolean fromInput = getToggleButtonChecked(R.ViewIds.mTogUseInputBtn);
                // Without a converter the manager stores the parameters; with one, the converter
                // gets them with the use-input state, and the manager's settings are then saved.
                if (mRtcm31Convert == null) {
                    CoordinateSystemManager.getInstance().setVerticalBalancingParameter(new_vert_balancing_params);
                } else {
                    mRtcm31Convert.setVerticalBalancingPar(fromInput, new_vert_balancing_params);
                    CoordinateSystemManager.getInstance().saveToSettings();
                }

                Intent resultIntent = new Intent();
                //Activity.RESULT_OK or others
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.ViewIds.btn_r:
                finish();
                break;
            // Other view ids are ignored.
            default:
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coor_sys_common_vertical);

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

            // setChecked fires the listener only on a change, so the explicit call below sets the
            // enabled state either way.
            ckbUseInputRTCM.setChecked(mRtcm31Convert.isUseInputVerticalBalancingPar());

            setInputsEnabled(mRtcm31Convert.isUseInputVerticalBalancingPar());
            mVerticalBalancingParameter = mRtcm31Convert.getVerticalBalancingPar();
        } else {
            setVisibility(R.ViewIds.linearLayout_UseInput, View.GONE);
            mRtcm31Convert = null;

            // In this branch the fields show the manager's parameters, and the use-input row stays
            // hidden.
            mVerticalBalancingParameter = CoordinateSystemManager.getInstance().getVerticalBalancingParameter();
        }

        setOnClickListenerToThis(new int[] {R.ViewIds.btn_l, R.ViewIds.btn_r});
        setToggleButtonChecked(R.ViewIds.mTogBtn, mVerticalBalancingParameter.getBUse());

        // Lengths are shown with six decimals via UnitUtils; slopes use Locale.ENGLISH with six
        // decimals, e.g. 0.0123456 shows as 0.012346.
        setTextViewText(R.ViewIds.et_VerticalParameter_DH, UnitUtils.formatWithOptions(mVerticalBalancingParameter.getDdH(), 6, false));
        setTextViewText(R.ViewIds.et_VerticalParameter_NorthSlope, StringFormat.format(Locale.ENGLISH, "%.6f", mVerticalBalancingParameter.getDNorthSlope()));
        setTextViewText(R.ViewIds.et_VerticalParameter_EastSlope, StringFormat.format(Locale.ENGLISH, "%.6f", mVerticalBalancingParameter.getDEastSlope()));
        setTextViewText(R.ViewIds.et_CF_Orgx, UnitUtils.formatWithOptions(mVerticalBalancingParameter.getDOrgx(), 6, false));
        setTextViewText(R.ViewIds.et_CF_Orgy, UnitUtils.formatWithOptions(mVerticalBalancingParameter.getDOrgy(), 6, false));
    }
}
