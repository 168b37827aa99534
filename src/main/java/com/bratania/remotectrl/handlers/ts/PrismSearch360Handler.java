/*
 * Starts a 360-degree prism search on the connected instrument, pausing between measures if the
 * packet asks for it. Only the set path does any work; queries and result storage return false.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.PrismSearch360Packet;

final public class PrismSearch360Handler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_PsSr360";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        final PrismSearch360Packet pkt = (PrismSearch360Packet) packet;
        boolean is_withPauseBetweenMeasures = pkt.isWithPauseBetweenMeasures();
        // Both a live connection and a driver are required. If either is missing, the search is
        // skipped without any error.
        if ((TSDeviceController.getInstance().getConnection() != null)) {
            BrataniaTSBaseDriver drv = TSDeviceController.getDriver();
            if (null != drv)
                drv.SendSearchPrism360(is_withPauseBetweenMeasures);
        }
        // Returns true even when the search was skipped, so this result does not show whether a
        // command was sent.
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        return false;
    }
}
