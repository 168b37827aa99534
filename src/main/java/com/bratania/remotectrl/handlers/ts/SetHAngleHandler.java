/*
 * Forwards a remote horizontal-angle request to the instrument driver, together with the packet's
 * label and code. It needs the current activity and a live connection. Queries and result storage
 * return false.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.SetHAnglePacket;

/*
  Sets horizontal angle
 */
final public class SetHAngleHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_SetHA";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        final SetHAnglePacket pkt = (SetHAnglePacket) packet;
        final double angle = pkt.getAngle();
        final String d = pkt.getLabel();
        final String code = pkt.getCode();

        final GeoBaseActivity act = AppContext.getCurrentActivity();
        // The activity, the connection and a driver must all be present; otherwise no command is
        // sent, though true is still returned.
        if ((null != act) && (TSDeviceController.getInstance().getConnection() != null)) {
            BrataniaTSBaseDriver drv = TSDeviceController.getDriver();
            if (null != drv)
                drv.SendSetHAAngle(act, d, angle, null, code);
        }
        return true;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        return false;
    }
}
