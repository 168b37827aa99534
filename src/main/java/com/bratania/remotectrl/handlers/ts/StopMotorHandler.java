/*
 * Sends a remote stop-motor request to the active total station driver; queries and result storage
 * are not handled.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.StopMotorPacket;

public final class StopMotorHandler extends TsHandlerBase {

    private static final String TAG = "CRCPH_TS_StopMotor";

    @Override
    public final boolean executeQuery(RemotePacket pkt)
    {
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket pkt)
    {
        StopMotorPacket ptPkt = (StopMotorPacket)pkt;

        // The stop command goes out only when both a connection and a driver exist. Otherwise
        // nothing is sent, but true is still returned.
        if(TSDeviceController.getInstance().getActiveConnection()!=null) {
            TSDataStore.getInstance();
            BrataniaTSBaseDriver drv=TSDeviceController.getDriver();
            if (drv!=null)
                drv.SendStopMotorCmd(false);
        }

        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket pkt, TSDataStore ds)
    {
        // Nothing from a reply is stored.
        return false;
    }

}
