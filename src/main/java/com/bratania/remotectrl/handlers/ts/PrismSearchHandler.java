/*
 * Triggers a prism search on the connected instrument through its driver. Queries and result
 * storage are not supported and return false.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.PrismSearchPacket;

final public class PrismSearchHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_PsSrc";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        final PrismSearchPacket pkt = (PrismSearchPacket) packet;
        // Needs both a connection and a driver; without either one, no command is sent.
        if ((TSDeviceController.getInstance().getConnection() != null)) {
            BrataniaTSBaseDriver drv = TSDeviceController.getDriver();
            if (null != drv)
                drv.SendSearchPrism();
        }
        // True is returned whether or not the search command was issued.
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        return false;
    }
}
