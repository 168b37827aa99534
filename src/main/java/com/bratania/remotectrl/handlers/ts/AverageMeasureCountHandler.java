/*
 * Answers queries for the average-measure count from the TSDataStore singleton and forwards set
 * requests to TSDeviceController. When a packet reports success, the reported count is written
 * back under "int.avgmscount". The query and storeResult share that key, so a change to it in one
 * place must be made in both.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.AverageMeasureCountPacket;

final public class AverageMeasureCountHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_MsAvgC";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        AverageMeasureCountPacket pkt = (AverageMeasureCountPacket) packet;
        // Falls back to 1 when no count has been stored yet.
        int stack = TSDataStore.getInstance().getInt("int.avgmscount", 1);
        pkt.setCount(stack);
        return replyDone(pkt);
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        AverageMeasureCountPacket pkt = (AverageMeasureCountPacket) packet;
        int v = pkt.getCount();
        TSDeviceController.getInstance().setAverageMeasureCount(v);
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        AverageMeasureCountPacket pkt = (AverageMeasureCountPacket) packet;
        int v = pkt.getCount();
        // A failed packet leaves the stored count unchanged and returns false.
        if (pkt.isSuccess()) {
            store.put("int.avgmscount", v);
            return true;
        } else {
            return false;
        }
    }
}
