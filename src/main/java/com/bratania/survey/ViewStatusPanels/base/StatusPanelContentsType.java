/*
 * Public type of the indicator a status panel shows, with the same names and ints 0 to 19 as
 * PanelContent. BaseStatusPanel maps between the two with valueOf on the name, so both enums must
 * keep identical names.
 */
package com.bratania.survey.ViewStatusPanels.base;

/**
 * What a status panel shows.
 */
public enum StatusPanelContentsType {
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

    StatusPanelContentsType(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    /**
     * Unknown values give the first constant.
     */
    public static StatusPanelContentsType fromValue(int value) {
        // This is a linear scan over the constants. An unknown value such as 20 falls back to
        // ctMenuBtn, and fromId and fromInt give the same result.
        for (StatusPanelContentsType v : values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return values()[0];
    }

    public static StatusPanelContentsType fromId(int value) {
        return fromValue(value);
    }

    public static StatusPanelContentsType fromInt(int value) {
        return fromValue(value);
    }
}
