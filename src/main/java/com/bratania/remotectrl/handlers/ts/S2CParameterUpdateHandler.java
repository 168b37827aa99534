/*
 * Applies a single typed parameter, pushed in a packet, to the TSDataStore singleton. The key's
 * first four characters decide which typed getter of the packet is read and which put overload is
 * called. Queries and sets are refused with false.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.S2CParameterUpdatePacket;

final public class S2CParameterUpdateHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_S2CParUpd";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        return false;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        S2CParameterUpdatePacket pkt = (S2CParameterUpdatePacket) packet;
        String k = pkt.getKey();
        if (pkt.isSuccess()) {
            // Values are written to the singleton fetched here, not through the store parameter.
            TPSData data  = TSDataStore.getInstance();
            // the key prefix selects the value type
            String pfx = k.substring(0, 4);
            // A prefix that matches no case stores nothing, but the method still returns true.
            switch(pfx) {
                case "bln." :
                    data.put(k, pkt.getBooleanValue());
                    break;
                case "dbl." :
                    data.put(k, pkt.getDoubleValue());
                    break;
                case "int." :
                    data.put(k, pkt.getIntValue());
                    break;
                case "lng." :
                    data.put(k, pkt.getLongValue());
                    break;
                case "str." :
                    data.put(k, pkt.getStringValue());
                    break;
            }
            return true;
        } else {
            return false;
        }
    }
}
