package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.survey.MainSurveyActivity;

/**
 * Point-list button of triangle (height stakeout) mode: opens the point list to pick points; the
 * pick goes to the handler.
 */
public class TrianglePointListClicker extends PointListClicker {

    public TrianglePointListClicker(MainSurveyActivity activity, ActivityResultHandler handler) {
        super(activity, true, PointSelectMode.SelectListPoints, handler);
    }
}
