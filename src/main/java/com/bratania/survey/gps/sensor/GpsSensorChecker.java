package com.bratania.survey.gps.sensor;

import android.app.Activity;
import android.widget.Toast;

import com.bratania.cube.v6.R;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;

/**
 * Checks that the GNSS receiver can deliver a point to record: connected and with a valid
 * position.
 */
public final class GpsSensorChecker {

    /** Outcome of a check. */
    public enum GpsSensorState {
        ssOk,
        ssNotConnected,
        ssNoPosition
    }

    /** The outcomes of {@link GpsSensorState} under their other name. */
    public static final class SensorStatus {
        public static final GpsSensorState ssOk = GpsSensorState.ssOk;
        public static final GpsSensorState ssNotConnected = GpsSensorState.ssNotConnected;
        public static final GpsSensorState ssNoPosition = GpsSensorState.ssNoPosition;

        private SensorStatus() {
        }
    }

    private GpsSensorChecker() {
    }

    /** With showMessage, a failed check is told to the user in a toast. */
    public static GpsSensorState check(Activity activity, boolean showMessage) {
        final LocationReceiver recv = LocationManager.getReceiver();
        final GpsSensorState state;
        if (!recv.isConnected()) {
            state = GpsSensorState.ssNotConnected;
        } else if (!recv.isPositionValid()) {
            state = GpsSensorState.ssNoPosition;
        } else {
            state = GpsSensorState.ssOk;
        }
        if (showMessage && state != GpsSensorState.ssOk && activity != null) {
            Toast.makeText(activity, state == GpsSensorState.ssNotConnected ? R.string.toast_gps_not_connected : R.string.toast_gps_no_position, Toast.LENGTH_SHORT).show();
        }
        return state;
    }
}
