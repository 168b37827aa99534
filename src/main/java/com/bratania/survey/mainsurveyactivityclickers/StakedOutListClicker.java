package com.bratania.survey.mainsurveyactivityclickers;

import android.content.Intent;
import android.view.View;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.survey.MainSurveyActivity;

/**
 * Staked-out list button of CubeSP stakeout: opens the point list to pick the stakeout point; the pick
 * goes to the handler.
 */
public class StakedOutListClicker implements View.OnClickListener {

    public static final int REQCODE = 10006;

    private final MainSurveyActivity mActivity;
    private final ActivityResultHandler mHandler;

    public StakedOutListClicker(MainSurveyActivity activity, ActivityResultHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    @Override
    public void onClick(View view) {
        if (mActivity == null) {
            return;
        }
        final Intent intent = new Intent(mActivity, NewPointListActivity.class);
        intent.putExtra(NewPointListActivity.selpointflag_key, PointSelectMode.SelectStkPt.asInt());
        intent.putExtra(NewPointListActivity.hideselfromcadbtn_key, true);
        mActivity.startActivityForResultWithHandler(intent, REQCODE, mHandler);
    }
}
