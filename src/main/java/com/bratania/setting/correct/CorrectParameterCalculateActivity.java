/*
 * A menu screen whose buttons open CorrectForBasePointActivity, CorrectForMarkPointActivity or
 * CorrectParmeterShowActivity, or close the screen. Each target is started with an empty Bundle
 * and no result is expected back. The button for CorrectForBasePointActivity is disabled in
 * onCreate when LocationService reports no current solution.
 */
package com.bratania.setting.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.cube.v6.R;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;

public class CorrectParameterCalculateActivity extends ActivityWithTopDeviceBar {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ContentViewId = R.layout.activity_jiaozun_cezhan;
        AllowDeviceSwitch = false;
        HideTSCtrlPanelButton = true;
        super.onCreate(savedInstanceState);

        GnssReceiver locientserve=LocationService.getInstance();
        // The check runs only once, at creation. Nothing in this class enables the button again if
        // a solution arrives while the screen is open.
        if(locientserve.getCurrentSolution()==null){
            setEnabled(R.id.button_jiaozun_jizhan,false);

        }
    }

    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);

        // Each call registers one id, and all clicks are routed through onClick below.
        setOnClickListenerToThis(new int[]{R.id.button_back});
        setOnClickListenerToThis(new int[]{R.id.button_jiaozun_jizhan});
        setOnClickListenerToThis(new int[]{R.id.button_jiaozhun_markpoint});
        setOnClickListenerToThis(new int[]{R.id.button_show_parm});
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> type) {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bd;
        // The switch runs on v.getId(); unmatched ids fall through to the base class handler.
        switch (v.getId()) {
            case R.id.button_back: {
                finish();
            }
            break;

            case R.id.button_jiaozun_jizhan: {
                intent = new Intent(this, CorrectForBasePointActivity.class);
                bd = new Bundle();
                // The Bundle is empty, so the target activity receives no extras.
                intent.putExtras(bd);
                startActivity(intent);
            }
            break;

            case R.id.button_jiaozhun_markpoint: {
                intent = new Intent(this, CorrectForMarkPointActivity.class);
                bd = new Bundle();
                intent.putExtras(bd);
                startActivity(intent);
            }
            break;

            case R.id.button_show_parm: {
                intent = new Intent(this, CorrectParmeterShowActivity.class);
                bd = new Bundle();
                intent.putExtras(bd);
                startActivity(intent);
            }
            break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public final void onTopBarBackPressed() {
        finish();
    }
}
