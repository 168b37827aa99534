/*
 * Reads and changes the total station's target type and measure mode for a remote client. Queries
 * answer from the data store, sets go through the device controller, and successful replies are
 * written back into the store.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.MeasureModePacket;
import com.bratania.remotectrl.packets.tps.TargetTypePacket;

public final class TargetTypeHandler extends TsHandlerBase {

    private static final String TAG = "CRCPH_TS_TgtType";

    @Override
    public final boolean executeQuery(RemotePacket pkt)
    {
        // The reply takes the store's current target type and measure mode and is sent back as
        // done.
        MeasureModePacket ptPkt = (MeasureModePacket)pkt;
        TSMeasureMode mm;

        mm = TSDataStore.getInstance().getMeasureMode();
        ptPkt.setTargetType(TSDataStore.getInstance().getTargetType());
        ptPkt.setMeasureMode(mm);
        return replyDone(ptPkt);
    }

    @Override
    public final boolean executeSet(RemotePacket pkt)
    {
        TSTargetType tt;
        TSMeasureMode mm;
        TargetTypePacket ptPkt = (TargetTypePacket)pkt;

        tt = ptPkt.getTargetType();
        mm = ptPkt.getMeasureMode();
        // Both values are applied in one controller call, and true is returned without checking
        // the outcome.
        TSDeviceController.getInstance().setTargetType(tt, mm);
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket pkt, TSDataStore ds)
    {
        TSTargetType tt;
        TSMeasureMode mm;
        TargetTypePacket ptPkt = (TargetTypePacket)pkt;

        tt = ptPkt.getTargetType();
        mm = ptPkt.getMeasureMode();

        if(ptPkt.isSuccessful()) {
            // Both values are stored as integers under fixed keys and committed together. A failed
            // reply stores nothing and returns false.
            ds.put("int.tgttype", tt.asInt());
            ds.put("int.measmode", mm.asInt());
            ds.commit();
            return true;
        }

        return false;
    }

}
