package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.cube.v6.R;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.stakeout.StakeoutManager;

/**
 * The left and right arrows of line stakeout: step to the previous or next point of the stakeout
 * list (both wrap around) and redraw the stakeout.
 */
public class StakeSideClicker implements View.OnClickListener {

    private final MainSurveyActivity mActivity;

    public StakeSideClicker(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        final StakeoutManager mgr = StakeoutManager.getInstance();
        final int count = mgr.getPointCount();
        if (count <= 0) {
            return;
        }
        // one step back is count - 1 steps forward on the wrapping list
        final int steps = view.getId() == R.id.imageButton_StakeLeft ? count - 1 : 1;
        for (int i = 0; i < steps; i++) {
            mgr.nextTarget();
        }
        if (mActivity != null) {
            mActivity.refreshStakeoutView();
        }
    }
}
