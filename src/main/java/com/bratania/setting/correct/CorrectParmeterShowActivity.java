/*
 * Shows the stored correction offsets from ConfigManager with three decimals, lets the user edit
 * or clear them, and saves them on OK. Saving builds a new PointCalibrationConfig from the three
 * fields alone and then closes the screen. The clear and back buttons save nothing.
 */
package com.bratania.setting.correct;

import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.cube.v6.R;

import java.util.Locale;

import textformat.StringFormat;

public class CorrectParmeterShowActivity extends GeoBaseActivityNoIMUPopups {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate. The click registrations below need its buttons
        // to exist.
        setContentView(R.layout.activity_cezhan_correctparm);
        setOnClickListenerToThis(new int[]{R.id.button_ok});
        setOnClickListenerToThis(new int[]{R.id.button_back});
        setOnClickListenerToThis(new int[]{R.id.button_clear});

        PointCalibrationConfig correctpar = ConfigManager.getInstance().getCorrectPar();

        // Locale.ENGLISH forces a '.' decimal separator whatever the device locale. Each value
        // passes through convertAngle before formatting.
        setTextViewText(R.id.editText_jiaozhun_north, StringFormat.format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(correctpar.dCorrect84x)));
        setTextViewText(R.id.editText_jiaozhun_east, StringFormat.format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(correctpar.dCorrect84y)));
        setTextViewText(R.id.editText_jiaozhun_z,  StringFormat.format(Locale.ENGLISH,"%.3f", UnitUtils.convertAngle(correctpar.dCorrect84h)));

    }

    @Override
    public void onClick(View v) {
        if (R.id.button_ok == v.getId()) {
            // A new object is used rather than the loaded one. Only the three offsets come from
            // this screen, and its other fields keep the constructor's values.
            PointCalibrationConfig CorrectBasePar = new PointCalibrationConfig();
            // An empty field saves as 0. For example, pressing clear and then OK stores offsets of
            // 0, 0 and 0.
            if(getTextViewString(R.id.editText_jiaozhun_north).equals("")){
                CorrectBasePar.dCorrect84x=0 ;
            } else {
                CorrectBasePar.dCorrect84x=UnitUtils.parseSpecialValue(getTextViewString(R.id.editText_jiaozhun_north));
            }

            if(getTextViewString(R.id.editText_jiaozhun_east).equals("")){
                CorrectBasePar.dCorrect84y=0 ;
            } else {
                CorrectBasePar.dCorrect84y=UnitUtils.parseSpecialValue(getTextViewString(R.id.editText_jiaozhun_east));
            }

            if(getTextViewString(R.id.editText_jiaozhun_z).equals("")){
                CorrectBasePar.dCorrect84h=0 ;
            } else {
                CorrectBasePar.dCorrect84h=UnitUtils.parseSpecialValue(getTextViewString(R.id.editText_jiaozhun_z));
            }

            // The offsets are saved first, and then the screen is closed.
            ConfigManager.getInstance().saveCorrectPar(CorrectBasePar);

            finish();
        } else if (R.id.button_clear == v.getId()) {
            setTextViewText(R.id.editText_jiaozhun_north, "");
            setTextViewText(R.id.editText_jiaozhun_east, "");
            setTextViewText(R.id.editText_jiaozhun_z, "");
        } else if (R.id.button_back == v.getId()) {
            finish();
        }
    }
}
