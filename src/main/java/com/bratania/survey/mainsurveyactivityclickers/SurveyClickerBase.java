package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.survey.BaseSurveyActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the click listeners of a survey map screen: holds the screen weakly, so a listener
 * left behind does not keep a closed screen alive.
 */
public abstract class SurveyClickerBase {

    /** The screen; get() is null once it is gone. */
    protected final WeakReference<BaseSurveyActivity> mMSA;

    protected SurveyClickerBase(BaseSurveyActivity activity) {
        mMSA = new WeakReference<>(activity);
    }
}
