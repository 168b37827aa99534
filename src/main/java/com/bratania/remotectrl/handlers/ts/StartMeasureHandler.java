/*
 * Starts a total station measurement for a remote client, using the target type, measure mode,
 * repetition count, focus flag and name carried in the packet.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.StartMeasurePacket;

public final class StartMeasureHandler extends TsHandlerBase {

    private static final String TAG = "CRCPH_TS_StrtMs";

    @Override
    public final boolean executeQuery(RemotePacket pkt)
    {
        // Queries are not handled and return false.
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket pkt)
    {
        StartMeasurePacket ptPkt = (StartMeasurePacket)pkt;

        TSTargetType tt = ptPkt.getTargetType();
        TSMeasureMode mM = ptPkt.getMeasureMode();
        int nRep = ptPkt.getRepetitionCount();
        boolean hasFocused = ptPkt.hasFocused();
        String name = ptPkt.getName();

        // The measurement starts only with an active connection, a driver and a current activity.
        // If any of them is missing, the request is dropped without a log, yet true is still
        // returned.
        if (TSDeviceController.getInstance().getActiveConnection()!=null) {
            BrataniaTSBaseDriver drv = TSDeviceController.getDriver();
            if (drv!=null) {
                GeoBaseActivity act = AppContext.getCurrentActivity();
                if(act !=null)
                    drv.StartMeasureNoStore(new BrataniaTSBaseDriver.StartMeasureNoStoreParams(act, tt, mM, nRep, hasFocused, false, name, null));
            }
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
