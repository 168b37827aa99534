package com.bratania.stxspecialprjlib;

import com.bratania.stxspecialprjlib.cubesp.CubeSpPacket;
import com.bratania.stxspecialprjlib.cubesp.CubeSpParam;
import com.bratania.stxspecialprjlib.cubesp.InclinometerResult;
import com.bratania.stxspecialprjlib.cubesp.LevelBarData;
import com.bratania.stxspecialprjlib.cubesp.MountingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meeting point of the special-project (machine CAN) link: keeps the packets last received per
 * command id, hands each new one to the registered receivers, and decodes the inclinometer,
 * level-bar and link-quality packets. getFixStatus() is null while no link is up.
 */
public final class SpecialProjectHub {

    /** Inclinometer packet of the current firmware: pitch, roll (0.01 deg), machine type, status. */
    public static final int PKT_INCLINOMETER = 0x2A0;
    /** Inclinometer packet of older firmware: pitch, roll (0.01 deg) only. */
    public static final int PKT_INCLINOMETER_OLD = 0x1A0;
    /** Level bar: cross, along (0.01 deg), flags (bit 0 = ECU source), azimuth (0.01 deg). */
    public static final int PKT_LEVELBAR = 0x2A1;
    /** Link quality: fix quality, correction age (s). */
    public static final int PKT_LINKQUALITY = 0x2A2;
    /** Stakeout parameter: code, value (float, little-endian). */
    public static final int PKT_PARAM = 0x2C3;
    /** Messages older than this (ms) are stale when the caller gives no timeout. */
    public static final int DEFAULT_MSG_TIMEOUT_MS = 1000;

    private static SpecialProjectHub sInstance;

    private final List<PacketReceiver> mReceivers = new ArrayList<>();
    private final Map<Integer, ReceivedPacket> mLastPackets = new HashMap<>();
    private final QualityStatus mLinkState = new QualityStatus();
    private FixStatus mFixStatus = null;

    private SpecialProjectHub() {
    }

    public static synchronized SpecialProjectHub getInstance() {
        if (sInstance == null) {
            sInstance = new SpecialProjectHub();
        }
        return sInstance;
    }

    public void addReceiver(PacketReceiver receiver) {
        synchronized (mReceivers) {
            if (receiver != null && !mReceivers.contains(receiver)) {
                mReceivers.add(receiver);
            }
        }
    }

    public void removeReceiver(PacketReceiver receiver) {
        synchronized (mReceivers) {
            mReceivers.remove(receiver);
        }
    }

    /**
     * The established link, or null when not connected.
     */
    public synchronized FixStatus getFixStatus() {
        return mFixStatus;
    }

    public synchronized void setFixStatus(FixStatus fixStatus) {
        mFixStatus = fixStatus;
        mLinkState.setConnected(fixStatus != null);
        if (fixStatus == null) {
            mLinkState.invalidate();
        }
    }

    public boolean isReady() {
        return getFixStatus() != null;
    }

    /**
     * True while the link to the machine is up.
     */
    public boolean isActive() {
        return getFixStatus() != null;
    }

    /**
     * The link to send through (same as getFixStatus()).
     */
    public FixStatus getConnection() {
        return getFixStatus();
    }

    /**
     * The wire bytes of a CubeSP stakeout packet (see FixStatus.write(byte[])).
     */
    public byte[] encode(CubeSpPacket packet) {
        return packet.toPacket().toBytes();
    }

    public FixStatus getDriver() {
        return getFixStatus();
    }

    /**
     * The packet that sets a stakeout parameter: byte 0 the parameter code, bytes 1..4 the value
     * as a float (little-endian).
     */
    public ReceivedPacket buildCommand(CubeSpParam param) {
        final ReceivedPacket pkt = createPacket(PKT_PARAM);
        final int bits = Float.floatToIntBits((float) param.value);
        pkt.setBytes((byte) param.paramId.asInt(),
                (byte) (bits & 0xFF), (byte) ((bits >> 8) & 0xFF),
                (byte) ((bits >> 16) & 0xFF), (byte) ((bits >> 24) & 0xFF));
        return pkt;
    }

    public ReceivedPacket createPacket(int command) {
        return new ReceivedPacket(command);
    }

    /**
     * Called by the link for each packet read from the wire.
     */
    public void dispatch(ReceivedPacket packet) {
        if (packet == null) {
            return;
        }
        synchronized (this) {
            mLastPackets.put(packet.getCommand(), packet);
            mLinkState.setLastMessageTime(packet.getTime());
            if (packet.getCommand() == PKT_LINKQUALITY) {
                mLinkState.setQuality(packet.getByteAt(0) & 0xFF, packet.getByteAt(1) & 0xFF);
            }
        }
        List<PacketReceiver> receivers;
        synchronized (mReceivers) {
            receivers = new ArrayList<>(mReceivers);
        }
        for (PacketReceiver r : receivers) {
            r.OnReceivePacket(packet);
        }
    }

    public synchronized ReceivedPacket getLastPacket(int command) {
        return mLastPackets.get(command);
    }

    public synchronized void clear() {
        mLastPackets.clear();
        mLinkState.invalidate();
        mLinkState.setLastMessageTime(-1L);
    }

    /**
     * Link state with the quality last reported; never null.
     */
    public QualityStatus getLinkState() {
        return mLinkState;
    }

    private static boolean isFresh(ReceivedPacket pkt, int timeoutMs) {
        if (pkt == null) {
            return false;
        }
        final int timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_MSG_TIMEOUT_MS;
        final long age = System.currentTimeMillis() - pkt.getTime();
        return age >= 0 && age <= timeout;
    }

    /**
     * Decodes the last inclinometer packet and turns pitch and roll to the mounting. The roof
     * trolley sends no machine type (taken as 0, single head). Invalid when no packet arrived
     * within the timeout (ms; 0 or less uses the default, -1 included).
     */
    public InclinometerResult parseInclinometer(boolean isRoofTrolley, boolean useOlderPkt, MountingType mounting, int timeoutMs) {
        final InclinometerResult res = new InclinometerResult();
        final ReceivedPacket pkt = getLastPacket(useOlderPkt ? PKT_INCLINOMETER_OLD : PKT_INCLINOMETER);
        if (!isFresh(pkt, timeoutMs)) {
            return res;
        }
        final double x = pkt.getInt16At(0) / 100.0;
        final double y = pkt.getInt16At(2) / 100.0;
        switch (mounting == null ? MountingType.Mounting_0 : mounting) {
            case Mounting_1:
                res.pitchDeg = y;
                res.rollDeg = -x;
                break;
            case Mounting_2:
                res.pitchDeg = -x;
                res.rollDeg = -y;
                break;
            case Mounting_3:
                res.pitchDeg = -y;
                res.rollDeg = x;
                break;
            default:
                res.pitchDeg = x;
                res.rollDeg = y;
                break;
        }
        final double tp = Math.tan(Math.toRadians(res.pitchDeg));
        final double tr = Math.tan(Math.toRadians(res.rollDeg));
        res.tiltDeg = Math.toDegrees(Math.atan(Math.sqrt(tp * tp + tr * tr)));
        if (useOlderPkt || isRoofTrolley) {
            res.machineType = 0;
            res.machineStatus = useOlderPkt ? 0 : pkt.getByteAt(5) & 0xFF;
        } else {
            res.machineType = pkt.getByteAt(4) & 0xFF;
            res.machineStatus = pkt.getByteAt(5) & 0xFF;
        }
        res.time = pkt.getTime();
        res.isValid = true;
        return res;
    }

    public InclinometerResult readInclinometer(boolean isRoofTrolley, boolean useOlderPkt, MountingType mounting, int timeoutMs) {
        return parseInclinometer(isRoofTrolley, useOlderPkt, mounting, timeoutMs);
    }

    public InclinometerResult getInclinometerResult(boolean isRoofTrolley, boolean useOlderPkt, MountingType mounting, int timeoutMs) {
        return parseInclinometer(isRoofTrolley, useOlderPkt, mounting, timeoutMs);
    }

    /**
     * Last level-bar reading; invalid when none arrived within the default timeout.
     */
    public LevelBarData getLevelBar() {
        final LevelBarData data = new LevelBarData();
        final ReceivedPacket pkt = getLastPacket(PKT_LEVELBAR);
        if (!isFresh(pkt, DEFAULT_MSG_TIMEOUT_MS)) {
            return data;
        }
        data.crossAngleDeg = pkt.getInt16At(0) / 100.0;
        data.alongAngleDeg = pkt.getInt16At(2) / 100.0;
        data.sourceIsECU = (pkt.getByteAt(4) & 0x01) != 0;
        data.AzimuthDegAngle = data.sourceIsECU ? pkt.getUInt16At(5) / 100.0 : Double.NaN;
        data.time = pkt.getTime();
        data.isValid = true;
        return data;
    }

    public LevelBarData getLevelBarData() {
        return getLevelBar();
    }
}
