/*
 * Reports the instrument's lock status, which is kept as an integer under "int.lockstatus" and
 * converted to and from TSLockStatus. Remotely it is read-only: set requests are refused, and only
 * successful packets given to storeResult update the stored value.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.TSLockStatus;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.LockStatusPacket;

final public class LockStatusHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_LckSts";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        LockStatusPacket pkt = (LockStatusPacket) packet;
        // A missing key defaults to the integer form of Unknown, so fromInt always receives a
        // value.
        int v = TSDataStore.getInstance().getInt("int.lockstatus", TSLockStatus.Unknown.asInt());
        TSLockStatus ls = TSLockStatus.fromInt(v);
        pkt.setStatus(ls);
        return replyDone(pkt);
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        // Lock status has no set path here, so every set request is refused with false.
        return false;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        LockStatusPacket pkt = (LockStatusPacket) packet;
        TSLockStatus ls = pkt.getStatus();
        if (pkt.isSuccess()) {
            store.put("int.lockstatus", ls.asInt());
            return true;
        } else {
            return false;
        }
    }
}
