package com.bratania.photoandsketch;

import com.bratania.survey.tps.uvccamera.R180CameraActivity;

/**
 * Told how a photo capture of the instrument's camera goes (started, done, failed).
 */
public interface PhotoStatusListener extends R180CameraActivity.PhotoCaptureCallback {

    void onStatusChanged(R180CameraActivity.PhotoCaptureCallback.CaptureStatus status);
}
