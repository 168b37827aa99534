/*
 * Shows or hides the CORS account and access point sections whenever the connection mode value
 * changes. NTRIP shows both sections; TCP and any value the parser maps to another mode hide them.
 * Each branch calls refreshPanel after setting visibility, so the panel is redrawn with the new
 * layout.
 */
package com.bratania.device.rtk_setting;

import android.view.View;

import com.bratania.base.widget.GeoRadioGroup;
import com.bratania.cube.v6.R;
import com.bratania.device.CorsManage.CorsModeParser;

/**
 * CORS连接模式切换监听<br>
 * 
 */
public final class DatalinkModeChangeListener implements GeoRadioGroup.OnValueChangeListener {
    final Datalink_BlueTooth_Activity activity;

    public DatalinkModeChangeListener(Datalink_BlueTooth_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCorsModeChanged(String value) {
        switch (CorsModeParser.parse(value)) {
        case CORS_CONNECT_MODE_NTRIP: {
            activity.setVisibility(R.ViewIds.linearLayout_CorsAccount, View.VISIBLE);
            activity.setVisibility(R.ViewIds.linearLayout_AccessPoint, View.VISIBLE);
            activity.refreshPanel();
            break;
        }
        case CORS_CONNECT_MODE_TCP: {
            activity.setVisibility(R.ViewIds.linearLayout_CorsAccount, View.GONE);
            activity.setVisibility(R.ViewIds.linearLayout_AccessPoint, View.GONE);
            activity.refreshPanel();
            break;
        }
        // Unrecognised modes are treated like TCP, so both sections are hidden rather than left in
        // their previous state.
        default: {
            activity.setVisibility(R.ViewIds.linearLayout_CorsAccount, View.GONE);
            activity.setVisibility(R.ViewIds.linearLayout_AccessPoint, View.GONE);
            activity.refreshPanel();
            break;
        }
        }
    }

}
