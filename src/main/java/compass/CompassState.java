package compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.bratania.base.AppContext;

/**
 * Whether the on-screen compass can work: it needs the sensor fusion (rotation vector) and the
 * magnetometer; a missing sensor counts as "off".
 */
public final class CompassState {

    private CompassState() {
    }

    private static boolean hasSensor(int type) {
        Context ctx = AppContext.getContext();
        if (ctx == null)
            return false;
        SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(type) != null;
    }

    /** True when there is no sensor fusion (rotation vector sensor). */
    public static boolean isFusionOff() {
        return !hasSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /** True when there is no magnetometer. */
    public static boolean isMagneticOff() {
        return !hasSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /** True while the compass calibration is switched off; nothing in this build switches it off. */
    public static boolean isCalibOff() {
        return false;
    }
}
