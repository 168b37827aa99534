package com.bratania.base.cubesp;

import com.bratania.cubebasedefs.EnumKey;

/**
 * Machine status that the CubeSP controller reports. Codes 10 and above are alarms that have a
 * message; NotReceived and Invalid are negative.
 */
public enum MachineStatus implements EnumKey {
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

    private static final MachineStatus[] mValues = values();
    private final int mValue;

    MachineStatus(int value) {
        mValue = value;
    }

    /**
     * A code with no constant returns Invalid.
     */
    public static MachineStatus fromInt(int code) {
        for (MachineStatus s : mValues)
            if (s.mValue == code)
                return s;
        return Invalid;
    }

    @Override
    public int asInt() {
        return mValue;
    }

    /**
     * True for EmergencyStop and for the alarm codes 10 to 33.
     */
    public boolean isAlarm() {
        return this == EmergencyStop || mValue >= 10;
    }
}
