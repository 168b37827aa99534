/*
 * Turns a remote rotate request into a TPSActionRequest and passes it to the device controller's
 * action executor. The packet's mode picks the action type. FineAdjust, SearchWnd and SearchVert
 * rotate to an absolute position and then fine-adjust or search. Any other mode does a plain
 * rotation, relative or absolute according to the packet's flag. The request is built from the
 * current activity, so the set fails when either the executor or the activity is missing.
 */
package com.bratania.remotectrl.handlers.ts;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.RotateToPacket;
import com.bratania.survey.tps.TPSActionExecutor;
import com.bratania.survey.tps.TPSActionRequest;
import com.bratania.survey.tps.TPSActionType;

final public class RotateToHandler extends TsHandlerBase {
    private static final String TAG = "CRCPH_TS_RotTo";

    @Override
    public final boolean executeQuery(RemotePacket packet) {
        return false;
    }

    @Override
    public final boolean executeSet(RemotePacket packet) {
        final RotateToPacket pkt = (RotateToPacket) packet;
        boolean is_rel = pkt.isRelative();
        final RotateToPacket.RotateToMode mode = pkt.getMode();
        final double hz = pkt.getHorzAngle();
        final double vt = pkt.getVertAngle();
        final double dst = pkt.getDistance();

        final TPSActionExecutor ex = TSDeviceController.getInstance().getActionExecutor();
        if (null != ex) {
            final GeoBaseActivity act = AppContext.getCurrentActivity();
            if (null != act) {
                final TPSActionRequest rq = new TPSActionRequest(act);
                // The relative flag is only consulted in the default branch. FineAdjust, SearchWnd
                // and SearchVert always build absolute actions: for example, SearchVert with
                // isRelative true still yields ratRotateAbsoluteAndSearchVert.
                switch (mode) {
                    case FineAdjust:
                        rq.actionType = TPSActionType.ratRotateAbsoluteAndFineAdjust;
                        break;
                    case SearchWnd:
                        rq.actionType = TPSActionType.ratRotateAbsoluteAndSearchWnd;
                        break;
                    case SearchVert:
                        rq.actionType = TPSActionType.ratRotateAbsoluteAndSearchVert;
                        break;
                    default:
                        rq.actionType = is_rel ?
                                TPSActionType.ratRotateRelative :
                                TPSActionType.ratRotateAbsolute;
                        break;
                }
                rq.horzAngle = hz;
                rq.vertAngle = vt;
                // The packet's distance goes into the request's approximate instrument-to-prism
                // distance field.
                rq.tsToPrismApproxDistance = dst;
                ex.execute(rq);
                // True means the request was handed to the executor, not that the rotation has
                // finished.
                return true;
            }
        }
        // Reached when the executor or the current activity is null; nothing is executed.
        return false;
    }

    @Override
    public final boolean storeResult(RemotePacket packet, TSDataStore store) {
        return false;
    }
}
