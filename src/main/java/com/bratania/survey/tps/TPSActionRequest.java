package com.bratania.survey.tps;

import android.app.Activity;

/**
 * A request to the total station's motor control: the action, angles (horizontal, vertical; a
 * vertical angle of 9999 keeps the current one), approximate distance to the prism, and the
 * handler told when it is done (may be null).
 */
public class TPSActionRequest {

    /**
     * Told when the request has been carried out (ok) or failed.
     */
    public interface Handler {
        void onActionDone(TPSActionRequest request, boolean ok);
    }

    /** Vertical angle value that means "leave the vertical angle as it is". */
    public static final double KEEP_VERT_ANGLE = 9999;

    public final Activity caller;
    public TPSActionType actionType = TPSActionType.ratNone;
    public Handler handler = null;
    public double horzAngle = 0.0;
    public double vertAngle = 0.0;
    public double tsToPrismApproxDistance = Double.NaN;
    /** Rotate with the quick, coarse positioning (no fine final approach). */
    public boolean coarsePositioning = false;

    public TPSActionRequest(Activity caller) {
        this.caller = caller;
    }

    public TPSActionRequest(Activity caller, TPSActionType type) {
        this.caller = caller;
        this.actionType = type == null ? TPSActionType.ratNone : type;
    }

    /**
     * Tells the handler, on the caller's UI thread when there is a caller.
     */
    public void notifyDone(final boolean ok) {
        final Handler h = handler;
        if (h == null) {
            return;
        }
        if (caller != null) {
            caller.runOnUiThread(() -> h.onActionDone(this, ok));
        } else {
            h.onActionDone(this, ok);
        }
    }
}
