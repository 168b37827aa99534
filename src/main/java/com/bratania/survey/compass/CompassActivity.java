package com.bratania.survey.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

import java.util.Locale;

/**
 * Full-screen compass: the device's heading from its rotation-vector sensor, shown by a
 * SimpleCompass and as degrees. Without the sensor the heading stays "-".
 */
public class CompassActivity extends GeoBaseActivityNoIMUPopups implements SensorEventListener {

    private SensorManager mSensors;
    private Sensor mRotation;
    private SimpleCompass mCompass;
    private TextView mText;
    private final float[] mRotMatrix = new float[9];
    private final float[] mOrientation = new float[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mText = new TextView(this);
        mText.setText("-");
        root.addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mCompass = new SimpleCompass(this);
        root.addView(mCompass, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        mSensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mRotation = mSensors == null ? null : mSensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRotation != null) {
            mSensors.registerListener(this, mRotation, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        if (mRotation != null) {
            mSensors.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(mRotMatrix, event.values);
        SensorManager.getOrientation(mRotMatrix, mOrientation);
        double deg = Math.toDegrees(mOrientation[0]);
        if (deg < 0) {
            deg += 360.0;
        }
        mCompass.setAzimuth(deg);
        mText.setText(String.format(Locale.ENGLISH, "%.1f\u00b0", deg));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
