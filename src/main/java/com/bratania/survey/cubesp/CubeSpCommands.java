package com.bratania.survey.cubesp;

import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClicker;

/**
 * Commands the CubeSP machine sends to the survey screen.
 */
public final class CubeSpCommands {

    private CubeSpCommands() {
    }

    /** The machine asks for a measurement: it runs as if the measure button was tapped. */
    public static void startMeasure(StartMeasureClicker clicker) {
        if (clicker != null) {
            clicker.startMeasure(false);
        }
    }
}
