/*
 * Handles the measurement mode and the target type as a pair. Queries read both from the store,
 * and sets hand both to TSDeviceController in one call. On success, storeResult saves both as
 * integers under "int.measmode" and "int.tgttype".
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.MeasureModePacket;

final public class MeasureModeHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_MeasMd";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        MeasureModePacket pkt = (MeasureModePacket) packet;
        TSMeasureMode mode = TSDataStore.getInstance().getMeasureMode();
        TSTargetType type = TSDataStore.getInstance().getTargetType();
        pkt.setMeasureMode(mode);
        pkt.setTargetType(type);
        return replyDone(pkt);
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        MeasureModePacket pkt = (MeasureModePacket) packet;
        TSMeasureMode mode = pkt.getMeasureMode();
        TSTargetType type = pkt.getTargetType();
        // The controller takes the target type first and the mode second, the reverse of the order
        // in which they are read from the packet.
        TSDeviceController.getInstance().setMeasureMode(type, mode);
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        MeasureModePacket pkt = (MeasureModePacket) packet;
        TSMeasureMode mode = pkt.getMeasureMode();
        TSTargetType type = pkt.getTargetType();
        if (pkt.isSuccess()) {
            store.put("int.measmode", mode.asInt());
            store.put("int.tgttype", type.asInt());
            // Both puts come before the commit, so both values are written before it runs. Among
            // these handlers, only this one calls commit after storing.
            store.commit();
            return true;
        } else {
            return false;
        }
    }
}
