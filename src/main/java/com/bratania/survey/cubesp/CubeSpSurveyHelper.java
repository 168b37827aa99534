package com.bratania.survey.cubesp;

import com.bratania.stxspecialprjlib.FixStatus;
import com.bratania.stxspecialprjlib.ReceivedPacket;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.DeltaCalcLogicType;
import com.bratania.stxspecialprjlib.cubesp.FixType;
import com.bratania.survey.stakeout.StakeoutResult;

/**
 * Builds the CubeSP packets for the machine and sends them over the special-project link.
 * Values are little-endian; a value that does not fit its field is clamped to the field's range.
 */
public final class CubeSpSurveyHelper {

    /** Keep-alive: survey active, fix, satellites, height MSL (dm), h/v deviation (cm), heading uncertainty (deg). */
    public static final int PKT_KEEPALIVE = 0x2C0;
    /** Stakeout deltas: lateral, longitudinal, normal (mm or movement steps), fix, satellites. */
    public static final int PKT_MAIN_DELTAS = 0x2C1;
    /** Position quality: height MSL (dm), h/v deviation (cm), reference distance (dm). */
    public static final int PKT_MAIN_QUALITY = 0x2C2;
    /** Settings key of the movement step (m) used by clMovementSteps. */
    public static final String KEY_MOVEMENT_STEP = "movementstepm";
    public static final double DEFAULT_MOVEMENT_STEP_M = 0.1;

    private CubeSpSurveyHelper() {
    }

    private static int clamp(double v, int min, int max) {
        if (Double.isNaN(v)) {
            return 0;
        }
        return (int) Math.max(min, Math.min(max, Math.round(v)));
    }

    private static void putInt16(byte[] b, int pos, int v) {
        b[pos] = (byte) (v & 0xFF);
        b[pos + 1] = (byte) ((v >> 8) & 0xFF);
    }

    private static boolean send(int id, byte[] data) {
        final SpecialProjectHub hub = SpecialProjectHub.getInstance();
        final FixStatus link = hub.getFixStatus();
        if (link == null) {
            return false;
        }
        final ReceivedPacket pkt = hub.createPacket(id);
        pkt.setBytes(data);
        return link.sendPacket(pkt, false);
    }

    /**
     * Returns false when no link is up or the packet could not be written.
     */
    public static boolean sendKeepAlivePacket(int surveyActive, FixType fixType, int satCount, float heightMsl,
                                              float horzDev, float vertDev, float headingUncertainty) {
        final byte[] b = new byte[8];
        b[0] = (byte) (surveyActive != 0 ? 1 : 0);
        b[1] = (byte) (fixType == null ? 0 : fixType.asInt());
        b[2] = (byte) clamp(satCount, 0, 255);
        putInt16(b, 3, clamp(heightMsl * 10.0, Short.MIN_VALUE, Short.MAX_VALUE));
        b[5] = (byte) clamp(horzDev * 100.0, 0, 255);
        b[6] = (byte) clamp(vertDev * 100.0, 0, 255);
        b[7] = (byte) clamp(headingUncertainty, 0, 255);
        return send(PKT_KEEPALIVE, b);
    }

    /**
     * Converts a distance (m) to the unit of the delta logic: mm, or whole movement steps.
     */
    public static int toDeltaUnits(DeltaCalcLogicType logic, CubeSpSettings settings, double distM) {
        if (logic == DeltaCalcLogicType.clMovementSteps) {
            double step = settings == null ? DEFAULT_MOVEMENT_STEP_M : settings.getDouble(KEY_MOVEMENT_STEP, DEFAULT_MOVEMENT_STEP_M);
            if (!(step > 0)) {
                step = DEFAULT_MOVEMENT_STEP_M;
            }
            return clamp(distM / step, Short.MIN_VALUE, Short.MAX_VALUE);
        }
        return clamp(distM * 1000.0, Short.MIN_VALUE, Short.MAX_VALUE);
    }

    public static boolean sendMainPacket(DeltaCalcLogicType logic, CubeSpSettings settings, float heightMsl, float horzDev,
                                         float vertDev, float referenceDistance, FixType fixType, int satCount,
                                         StakeoutResult result) {
        final byte[] d = new byte[8];
        putInt16(d, 0, toDeltaUnits(logic, settings, result.lateralDistFromNearestRow));
        putInt16(d, 2, toDeltaUnits(logic, settings, result.longitudinalDistFromNearestPt));
        putInt16(d, 4, toDeltaUnits(logic, settings, result.normalDistanceFromRefLine));
        d[6] = (byte) (fixType == null ? 0 : fixType.asInt());
        d[7] = (byte) clamp(satCount, 0, 255);
        final byte[] q = new byte[8];
        putInt16(q, 0, clamp(heightMsl * 10.0, Short.MIN_VALUE, Short.MAX_VALUE));
        q[2] = (byte) clamp(horzDev * 100.0, 0, 255);
        q[3] = (byte) clamp(vertDev * 100.0, 0, 255);
        putInt16(q, 4, clamp(referenceDistance * 10.0, 0, 0xFFFF));
        final boolean ok = send(PKT_MAIN_DELTAS, d);
        return send(PKT_MAIN_QUALITY, q) && ok;
    }
}
