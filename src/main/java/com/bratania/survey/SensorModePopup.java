package com.bratania.survey;

/**
 * The tilt-sensor mode chooser of the survey screen's top bar.
 */
public interface SensorModePopup {

    /** Id of the chosen mode: 0 none, 1 e-bubble, 2 tilt correction. */
    int getSelected();
}
