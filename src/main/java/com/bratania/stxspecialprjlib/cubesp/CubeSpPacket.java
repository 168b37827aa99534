package com.bratania.stxspecialprjlib.cubesp;

import com.bratania.stxspecialprjlib.ReceivedPacket;
import com.bratania.survey.CubeSpDrawExtender;

/**
 * The stakeout packet sent to the CubeSP machine: the processed level-bar (encoder) value, as a
 * float (little-endian) in bytes 0..3; NaN when no target is staked out.
 */
public class CubeSpPacket {
    /** Command id of the stakeout packet. */
    public static final int PKT_STAKEOUT = 0x2C4;

    /** The processed encoder value to send. */
    public double EncoderProcessed = Double.NaN;

    private final CubeSpDrawExtender mExtender;

    /** extender: the map drawing of the stakeout the packet goes with (may be null). */
    public CubeSpPacket(CubeSpDrawExtender extender) {
        mExtender = extender;
    }

    public CubeSpDrawExtender getExtender() {
        return mExtender;
    }

    /** The packet to put on the link. */
    public ReceivedPacket toPacket() {
        final int bits = Float.floatToIntBits((float) EncoderProcessed);
        return new ReceivedPacket(PKT_STAKEOUT, 0, new byte[]{
                (byte) (bits & 0xFF), (byte) ((bits >> 8) & 0xFF),
                (byte) ((bits >> 16) & 0xFF), (byte) ((bits >> 24) & 0xFF)});
    }
}
