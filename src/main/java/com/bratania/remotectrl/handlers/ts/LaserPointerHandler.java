/*
 * Keeps the laser pointer's on/off state in step between remote packets, the device and the
 * TSDataStore. Queries answer from the stored boolean "bln.lsrptron", and sets go to
 * TSDeviceController. storeResult records the packet's state only when the packet reports success.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.LaserPointerPacket;

final public class LaserPointerHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_LsrPntr";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        LaserPointerPacket pkt = (LaserPointerPacket) packet;
        // An unset key reads as off.
        boolean on = TSDataStore.getInstance().getBoolean("bln.lsrptron", false);
        pkt.setOn(on);
        return replyDone(pkt);
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        LaserPointerPacket pkt = (LaserPointerPacket) packet;
        boolean on = pkt.isOn();
        // True is returned without waiting on the device, and this handler writes the store only
        // in storeResult.
        TSDeviceController.getInstance().setLaserPointer(on);
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        LaserPointerPacket pkt = (LaserPointerPacket) packet;
        boolean on = pkt.isOn();
        if (pkt.isSuccess()) {
            store.put("bln.lsrptron", on);
            return true;
        } else {
            return false;
        }
    }
}
