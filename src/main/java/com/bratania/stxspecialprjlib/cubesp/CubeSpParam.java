package com.bratania.stxspecialprjlib.cubesp;

/**
 * One stakeout parameter sent to the CubeSP machine: which one and its value (metres, or degrees
 * for heading and inclination).
 */
public class CubeSpParam {

    /**
     * The parameter; the int value is its code in the parameter packet.
     */
    public enum ParamId {
        StkMaxRadiusForAutoPos_0(0),
        StkTollXY_1(1),
        StkTollZ_2(2),
        StkTollHeading_3(3),
        StkTollInclination_4(4);

        private final int mCode;

        ParamId(int code) {
            mCode = code;
        }

        public int asInt() {
            return mCode;
        }
    }

    public ParamId paramId = ParamId.StkMaxRadiusForAutoPos_0;
    public double value = 0.0;
}
