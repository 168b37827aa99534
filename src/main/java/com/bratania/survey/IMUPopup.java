package com.bratania.survey;

/**
 * IMU calibration prompts that may open over a screen.
 */
public final class IMUPopup {
    /** A screen that is asked before an IMU prompt opens over it. */
    public interface IMUPopupListener {
        /** true lets the prompt of class cls open. */
        boolean OnNewIMUPopupAboutToBeShown(Class<?> cls);
    }

    private IMUPopup() {
    }
}
