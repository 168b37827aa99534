package com.bratania.survey.mainsurveyactivityclickers;

import android.content.Intent;
import android.view.View;

import com.bratania.cube.v6.R;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.stakeout.road.RoadLibraryActivity;
import com.bratania.survey.stakeout.road.RoadSectionPointListActivity;
import com.bratania.survey.stakeout.road.RoadStakeoutDisplayMode;

/**
 * Road stakeout buttons. The mode switch toggles the display between the alignment and the cross
 * section; the section button opens the road library,
 * the section point button the section point list.
 */
public class RoadsClicker implements View.OnClickListener {

    private final MainSurveyActivity mActivity;
    private RoadStakeoutDisplayMode mMode = RoadStakeoutDisplayMode.Alignment;

    public RoadsClicker(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (mActivity == null) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.btn_roadstkmodeswitch) {
            mMode = mMode == RoadStakeoutDisplayMode.Alignment ? RoadStakeoutDisplayMode.CrossSection : RoadStakeoutDisplayMode.Alignment;
            mActivity.setRoadStakeoutDisplayMode(mMode);
        } else if (id == R.id.btn_roads_mirrorcs) {
            mActivity.refreshStakeoutView();
        } else if (id == R.id.btn_roadsection) {
            mActivity.startActivity(new Intent(mActivity, RoadLibraryActivity.class));
        } else if (id == R.id.btn_roadeditsectionpoint) {
            mActivity.startActivity(new Intent(mActivity, RoadSectionPointListActivity.class));
        }
    }
}
