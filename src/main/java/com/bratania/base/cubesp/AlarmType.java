package com.bratania.base.cubesp;

/**
 * The machine alarm states the survey screen remembers, as MachineStatus values.
 */
public final class AlarmType {

    /** No alarm: normal operation or no automatic function running. */
    public static final MachineStatus Normal_Or_NoAuto = MachineStatus.Normal_Or_NoAuto;
    public static final MachineStatus EmergencyStop = MachineStatus.EmergencyStop;
    public static final MachineStatus NotReceived = MachineStatus.NotReceived;
    public static final MachineStatus Invalid = MachineStatus.Invalid;

    private AlarmType() {
    }

    /** True for a status that is an alarm (not normal, not unknown). */
    public static boolean isAlarm(MachineStatus status) {
        return status != null && status != Normal_Or_NoAuto && status != NotReceived && status != Invalid;
    }
}
