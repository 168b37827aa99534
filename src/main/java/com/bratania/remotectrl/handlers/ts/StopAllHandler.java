/*
 * Passes a remote stop-all request to the device controller; queries and result storage are not
 * handled.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.StopAllPacket;

public final class StopAllHandler extends TsHandlerBase {

    private static final String TAG = "CRCPH_TS_StopAll";

    @Override
    public final boolean executeQuery(RemotePacket pkt)
    {
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket pkt)
    {
        StopAllPacket ptPkt = (StopAllPacket)pkt;

        TSDeviceController tdc=TSDeviceController.getInstance();
        // The controller is called with false, and true is returned whatever it stops.
        tdc.stopAll(false);

        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket pkt, TSDataStore ds)
    {
        return false;
    }

}
