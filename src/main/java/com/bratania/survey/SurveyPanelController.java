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

    /** With true, the next {@link #o()} rebuilds the panel's content. */
    void r(boolean forceDetachChild);

    /** Shows the current point name again (same as {@link #refreshPointName()}). */
    void q();

    /** Shows the current code again. */
    void p();

    /** The panel's own refresh step. */
    void o();
}
