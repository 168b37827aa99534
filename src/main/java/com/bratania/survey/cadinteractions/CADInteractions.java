package com.bratania.survey.cadinteractions;

import com.bratania.survey.MainSurveyActivity;

/**
 * The link between the survey screen and the CAD drawing shown on its map.
 */
public final class CADInteractions {

    private final MainSurveyActivity mActivity;

    public CADInteractions(MainSurveyActivity activity) {
        mActivity = activity;
    }

    public MainSurveyActivity getActivity() {
        return mActivity;
    }
}
