/*
 * Serves the last horizontal angle, vertical angle and slope distance, and records new ones.
 * Queries read the three doubles from the store. On success, storeResult writes them and sets
 * "bln.isnewms" to true to mark a fresh measurement.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.MeasureResultPacket;

final public class MeasureResultHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_MsRslt";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        MeasureResultPacket pkt = (MeasureResultPacket) packet;
        TPSData data = TSDataStore.getInstance();
        // With NaN as the default, a query made before any measurement is stored returns NaN for
        // each missing value rather than zero.
        double ha = data.getDouble("dbl.ha", Double.NaN);
        double va = data.getDouble("dbl.va", Double.NaN);
        double sd = data.getDouble("dbl.sd.org", Double.NaN);
        pkt.setHorzAngle(ha);
        pkt.setVertAngle(va);
        pkt.setSlopeDistance(sd);
        return replyDone(pkt);
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        // Nothing is sent to the device: set requests are accepted with true and otherwise
        // ignored.
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        MeasureResultPacket pkt = (MeasureResultPacket) packet;
        double ha = pkt.getHorzAngle();
        double va = pkt.getVertAngle();
        double sd = pkt.getSlopeDistance();
        // The success flag is also the return value, so a failed packet writes nothing and returns
        // false.
        boolean done = pkt.isSuccess();
        if (done) {
            store.put("dbl.ha", ha);
            store.put("dbl.va", va);
            store.put("dbl.sd.org", sd);
            // The flag is set here, but nothing in this handler clears it.
            store.put("bln.isnewms", true);
        }
        return done;
    }
}
