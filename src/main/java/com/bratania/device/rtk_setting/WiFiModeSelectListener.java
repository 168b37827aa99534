/*
 * Reacts to the Wi-Fi mode dropdown: each of the three known mode names is passed to the
 * activity's setWifiMode, and the client settings view is hidden for MASTER and shown for CLIENTAP
 * and CLIENT.
 */
package com.bratania.device.rtk_setting;

import android.view.View;

import com.bratania.base.widget.GeoDropDownSpinner;

public final class WiFiModeSelectListener implements GeoDropDownSpinner.OnItemSelectListener {
    final WiFiModeSettingActivity activity;

    public WiFiModeSelectListener(WiFiModeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(View view, String text) {
        // The text must match a case exactly, including upper case. Any other text changes
        // nothing, and a null text throws NullPointerException from the string switch.
        switch (text) {
            case "MASTER":
                WiFiModeSettingActivity.setWifiMode(activity, "MASTER");
                WiFiModeSettingActivity.getClientSettingView(activity)
                        .setVisibility(View.INVISIBLE);
                break;
            case "CLIENTAP":
                WiFiModeSettingActivity.setWifiMode(activity, "CLIENTAP");
                WiFiModeSettingActivity.getClientSettingView(activity)
                        .setVisibility(View.VISIBLE);
                break;
            case "CLIENT":
                WiFiModeSettingActivity.setWifiMode(activity, "CLIENT");
                WiFiModeSettingActivity.getClientSettingView(activity)
                        .setVisibility(View.VISIBLE);
                break;
        }
    }
}
