/*
 * Maps the integer status codes a machine reports to named constants. It provides lookup from a
 * raw code, a stop-state test and a short text label built from the code.
 */
package com.bratania.base.cubesp;

import com.bratania.cubebasedefs.EnumKey;

public enum MachineStatusCode implements EnumKey {
    NotReceived(-2),
    Invalid(-1),
    Normal_Or_NoAuto(0),
    AutoPositioning(1),
    AutoPolePlanting(2),
    AutoLevelling(3),
    EmergencyStop(4),
    AutoSteering(5),
    GPSNotFixed_Or_MachineNotInRange(10),
    MainEncoderError_CheckCabling(11),
    EmergencyPressed_Or_RemoteDisabled(12),
    LineDistanceNotInRangeForAutosteering(13),
    SafetySensor1(14),
    SafetySensor2(15),
    SafetySensor3(16),
    SafetySensor4(17),
    SafetySensor5(18),
    SafetySensor6(19),
    MachineOrGPSNotInRangeForAutosteering(20),
    MachineOrientationNotInRangeForAutosteering(21),
    MastSlopeNotInRangeForAutosteering(22),
    NextPoleTooNear_AutoSteeringNotPermitted(23),
    NearestPoleBehindYou_AutosteeringNotPermitted(24),
    MastTiltSensorError_CheckCabling(25),
    MachineFrameSensorError_CheckCabling(26),
    FirstIOFault(27),
    SecondIOFault(28),
    LinearEncoder_TSlide_Error_CheckCabling(29),
    LinearEncoder_LSlide_Error_CheckCabling(30),
    MastPosition_EncoderError_CheckCabling(31),
    OilHeatingActive_PleaseWait(32),
    MachineFrameNotInRange(33);

    /**
     * Cached once because values() returns a new array on each call; fromCode scans this copy
     * instead.
     */
    private static final MachineStatusCode[] mValues = values();
    private final int mValue;

    MachineStatusCode (int value) {
        this.mValue = value;
    }

    /**
     * Linear scan returning the constant with a matching value; any unmatched code, such as 6 or
     * 9, yields Invalid, while -2 yields NotReceived.
     */
    public static MachineStatusCode fromCode(int code) {
        MachineStatusCode[] statuses;
        int count = (statuses = mValues).length;

        for(int index = 0; index < count; ++index) {
            MachineStatusCode status;
            if ((status = statuses[index]).mValue == code) {
                return status;
            }
        }

        return Invalid;
    }

    @Override
    public final int asInt() {
        return this.mValue;
    }

    /**
     * Compares numeric values, so every constant from EmergencyStop (4) upward counts, including
     * AutoSteering (5) and all codes 10 to 33; NotReceived through AutoLevelling do not.
     */
    public final boolean isStopState() {
        return this.mValue >= EmergencyStop.mValue;
    }

    @Override
    public final String toString() {
        return "SPEM" + this.mValue;
    }
}
