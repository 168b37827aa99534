package com.bratania.survey;

import android.os.Bundle;

/**
 * What the survey screen does with the point name and code panel of survey mode.
 */
public interface SurveyPanelController {

    /** Takes the code (keys "codeid", "codename") chosen on a code button. */
    void applyCode(Bundle codeData);

    /** Takes the name and code typed into the panel. */
    void applyEdits();

    /** Shows the current point name again. */
    void refreshPointName();

    /** With true, the next {@link #updateContent()} rebuilds the panel's content. */
    void setForceDetachChild(boolean forceDetachChild);

    /** Shows the current code again. */
    void refreshCode();

    /** The panel's own refresh step. */
    void updateContent();
}
