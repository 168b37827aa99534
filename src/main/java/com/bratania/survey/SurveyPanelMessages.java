package com.bratania.survey;

/**
 * Messages the survey panels send to their screen.
 */
public final class SurveyPanelMessages {
    /** Message ids. */
    public enum MessageId {
        CodeBtnClicked
    }

    private SurveyPanelMessages() {
    }
}
