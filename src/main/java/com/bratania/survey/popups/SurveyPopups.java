package com.bratania.survey.popups;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.device.activity.gps.GPSStateActivity;
import com.bratania.device.rtk_setting.WorkPatternSetActivity;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.survey.BasePopup;

/**
 * The menu popup of the survey screen's GNSS top bar: receiver state, work pattern and sensor
 * settings; a tap opens the screen and closes the popup.
 */
public final class SurveyPopups extends BasePopup {

    private final Activity mActivity;

    private SurveyPopups(Activity activity) {
        super(activity, 0);
        mActivity = activity;
        addEntry(R.string.main_menu_device_gps_state, GPSStateActivity.class);
        addEntry(R.string.main_menu_device_work_pattern, WorkPatternSetActivity.class);
        addEntry(R.string.main_menu_device_sensor_config, SensorConfigActivity.class);
    }

    public static SurveyPopups create(Activity activity) {
        return new SurveyPopups(activity);
    }

    private void addEntry(int textResId, final Class<? extends Activity> target) {
        final TextView row = new TextView(mActivity);
        final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mActivity.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.BLACK);
        row.setText(textResId);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!mActivity.isFinishing()) {
                    mActivity.startActivity(new Intent(mActivity, target));
                }
            }
        });
        mContent.addView(row);
    }
}
