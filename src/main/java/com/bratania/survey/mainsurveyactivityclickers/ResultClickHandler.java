package com.bratania.survey.mainsurveyactivityclickers;

/**
 * Remembers the result code of the last GIS-attributes screen opened from the survey screen.
 */
public final class ResultClickHandler {

    private static int sLastResultCode = 0;

    private ResultClickHandler() {
    }

    public static synchronized void onResult(int resultCode) {
        sLastResultCode = resultCode;
    }

    public static synchronized int getLastResultCode() {
        return sLastResultCode;
    }
}
