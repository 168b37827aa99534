package com.bratania.stxspecialprjlib;

/**
 * Event of a machine alarm: the machine status code that raised it.
 */
public class SpecialProjectAlarmEvent {
    public final int alarmCode;

    public SpecialProjectAlarmEvent(int alarmCode) {
        this.alarmCode = alarmCode;
    }
}
