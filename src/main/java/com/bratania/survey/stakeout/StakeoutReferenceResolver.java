package com.bratania.survey.stakeout;

import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.StakeoutReferenceTypeEnum;

/**
 * The stakeout reference chosen for each device type: GNSS references (north, south, sun,
 * shadow, point, line) start at north, total-station references (polar, deltas for one or two
 * persons) at polar.
 */
public final class StakeoutReferenceResolver {

    private static final StakeoutReferenceTypeEnum[] GNSS_REFS = {
            StakeoutReferenceTypeEnum.North, StakeoutReferenceTypeEnum.South, StakeoutReferenceTypeEnum.Sun,
            StakeoutReferenceTypeEnum.Shadow, StakeoutReferenceTypeEnum.Point, StakeoutReferenceTypeEnum.Line};
    private static final StakeoutReferenceTypeEnum[] TPS_REFS = {
            StakeoutReferenceTypeEnum.TSPolar, StakeoutReferenceTypeEnum.TSDeltas_1Man, StakeoutReferenceTypeEnum.TSDeltas_2Man};

    private static StakeoutReferenceTypeEnum sGnssRef = StakeoutReferenceTypeEnum.North;
    private static StakeoutReferenceTypeEnum sTpsRef = StakeoutReferenceTypeEnum.TSPolar;

    private StakeoutReferenceResolver() {
    }

    /** The reference in use for the device type. */
    public static synchronized StakeoutReferenceTypeEnum resolve(DeviceType deviceType) {
        return deviceType == DeviceType.TPS ? sTpsRef : sGnssRef;
    }

    /** Chooses the reference for the device type it belongs to. */
    public static synchronized void set(StakeoutReferenceTypeEnum ref) {
        if (ref == null) {
            return;
        }
        for (StakeoutReferenceTypeEnum r : TPS_REFS) {
            if (r == ref) {
                sTpsRef = ref;
                return;
            }
        }
        sGnssRef = ref;
    }

    /** Chooses the next reference of the device type (wrapping) and returns it. */
    public static synchronized StakeoutReferenceTypeEnum next(DeviceType deviceType) {
        final StakeoutReferenceTypeEnum[] refs = deviceType == DeviceType.TPS ? TPS_REFS : GNSS_REFS;
        final StakeoutReferenceTypeEnum curr = resolve(deviceType);
        int i = 0;
        while (i < refs.length && refs[i] != curr) {
            i++;
        }
        final StakeoutReferenceTypeEnum nxt = refs[(i + 1) % refs.length];
        set(nxt);
        return nxt;
    }
}
