package compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.bratania.base.AppContext;

/**
 * Whether the on-screen compass can work: it needs the sensor fusion (rotation vector) and the
 * magnetometer, and it is hidden while the compass calibration is switched off. Missing sensors
 * count as "off"; the compass code can also switch each part off and on.
 */
public final class CompassState {

    private static Boolean sFusionOff = null;
    private static Boolean sMagneticOff = null;
    private static volatile boolean sCalibOff = false;

    private CompassState() {
    }

    private static boolean hasSensor(int type) {
        Context ctx = AppContext.getContext();
        if (ctx == null)
            return false;
        SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(type) != null;
    }

    /** True when there is no sensor fusion (rotation vector sensor) or it was switched off. */
    public static synchronized boolean isFusionOff() {
        if (sFusionOff == null)
            return !hasSensor(Sensor.TYPE_ROTATION_VECTOR);
        return sFusionOff;
    }

    /** True when there is no magnetometer or it was switched off. */
    public static synchronized boolean isMagneticOff() {
        if (sMagneticOff == null)
            return !hasSensor(Sensor.TYPE_MAGNETIC_FIELD);
        return sMagneticOff;
    }

    /** True while the compass calibration is switched off. */
    public static boolean isCalibOff() {
        return sCalibOff;
    }

    /** Switches the fusion off (true) or back to the sensor's availability (false). */
    public static synchronized void setFusionOff(boolean off) {
        sFusionOff = off ? Boolean.TRUE : null;
    }

    /** Switches the magnetometer off (true) or back to the sensor's availability (false). */
    public static synchronized void setMagneticOff(boolean off) {
        sMagneticOff = off ? Boolean.TRUE : null;
    }

    public static void setCalibOff(boolean off) {
        sCalibOff = off;
    }
}
