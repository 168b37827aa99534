/*
 * Reads, sets and records the laser plummet level as a TSLaserPlummetLevel. A query fills the
 * packet from the store's typed getter, and a set passes the packet's level to TSDeviceController.
 * On success, storeResult saves the level in its integer form under "int.lsrplmt".
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.LaserPlummetLevelPacket;

final public class LaserPlummetLevelHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_LsrPlm";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        LaserPlummetLevelPacket pkt = (LaserPlummetLevelPacket) packet;
        TSLaserPlummetLevel level = TSDataStore.getInstance().getLaserPlummetLevel();
        pkt.setLevel(level);
        return replyDone(pkt);
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        LaserPlummetLevelPacket pkt = (LaserPlummetLevelPacket) packet;
        TSLaserPlummetLevel level = pkt.getLevel();
        // Returns true right after handing the level to the controller, without waiting for or
        // checking any device response.
        TSDeviceController.getInstance().setLaserPlummetLevel(level);
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        LaserPlummetLevelPacket pkt = (LaserPlummetLevelPacket) packet;
        TSLaserPlummetLevel level = pkt.getLevel();
        // On failure nothing is written and false is returned.
        if (pkt.isSuccess()) {
            store.put("int.lsrplmt", level.asInt());
            return true;
        } else {
            return false;
        }
    }
}
