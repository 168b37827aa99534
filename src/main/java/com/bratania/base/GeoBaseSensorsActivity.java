package com.bratania.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Base of the screens that use the device sensors for an augmented-reality view.
 */
public abstract class GeoBaseSensorsActivity extends GeoBaseActivityNoIMUPopups {

    /**
     * The augmented-reality view shown: none, or the app's own.
     */
    public enum ARMode {
        Off,
        Bratania
    }

    protected ARMode mARMode = ARMode.Off;

    /**
     * Called with each orientation sensor reading while the augmented-reality view is on.
     */
    public void onSensorUpdate(SensorEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mARMode != ARMode.Off) {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = sm != null ? sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
            if (sensor != null)
                sm.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sm != null)
            sm.unregisterListener(mSensorListener);
        super.onPause();
    }

    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onSensorUpdate(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
