/*
 * Indicator a status panel draws; each constant has an int id equal to its position, 0 to 19.
 * BaseStatusPanel converts to and from StatusPanelContentsType by constant name, so a constant
 * here without the same name there makes valueOf throw.
 */
package com.bratania.survey.ViewStatusPanels.base;

/**
 * Indicator drawn by a status panel (same constants as StatusPanelContentsType).
 */
public enum PanelContent {
    ctMenuBtn(0),
    ctBackBtn(1),
    ctWorkMode(2),
    ctCoordsENZ(3),
    ctCoordsLLH(4),
    ctRMS(5),
    ctLatLonRMS(6),
    ctFixStatus(7),
    ctFixStatusAndSatInfo(8),
    ctAcqMode(9),
    ctRTCMInfo(10),
    ctCloudInfo(11),
    ctBatteryInfo(12),
    ctSensor(13),
    ctSensorHPanel(14),
    ctSwitchToTPS(15),
    ctCAN2BTStatus(16),
    ctCAN2BTStatus2(17),
    ctVoice(18),
    ctActiveStn(19);

    private final int mValue;

    PanelContent(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * Unknown values give the first constant.
     */
    public static PanelContent fromValue(int value) {
        for (PanelContent v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        // For example, 42 or -1 gives ctMenuBtn.
        return values()[0];
    }

    public static PanelContent fromId(int value) {
        return fromValue(value);
    }

    public static PanelContent fromInt(int value) {
        return fromValue(value);
    }
}
