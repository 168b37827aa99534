package com.bratania.survey.mainsurveyactivityclickers;

/**
 * A screen that its click listeners ask before handling a click and tell after it.
 */
public interface ClickHost {

    /** Whether the click on the view with this id may be handled. */
    boolean isClickAllowed(int viewId);

    /** The click on the view with this id was handled. */
    void onButtonClicked(int viewId);
}
