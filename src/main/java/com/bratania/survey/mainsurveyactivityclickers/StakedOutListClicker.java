package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.survey.MainSurveyActivity;

/**
 * Staked-out list button of CubeSP stakeout: opens the point list to pick the stakeout point; the pick
 * goes to the handler.
 */
public class StakedOutListClicker extends PointListClicker {

    public static final int REQCODE = 10006;

    public StakedOutListClicker(MainSurveyActivity activity, ActivityResultHandler handler) {
        super(activity, true, PointSelectMode.SelectStkPt, handler, REQCODE);
    }
}
