package com.bratania.photoandsketch;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cubebasedefs.ui.ResultHandler;

/**
 * Starts the photo screen for one point or entity. The request carries the point's name, codes and
 * coordinates (they name the photo and go into its record) and the photo number; the result
 * (extra "photoname") goes to the request's handler, or to the calling activity's
 * onActivityResult under reqNumber when there is no handler.
 */
public final class PhotoAndSketchLauncher {

    public static final String EXTRA_PT_NAME = "ptName";
    public static final String EXTRA_PT_CODE_ID = "ptCodeID";
    public static final String EXTRA_PT_CODE_NAME = "ptCodeName";
    public static final String EXTRA_PT_EAST = "ptEast";
    public static final String EXTRA_PT_NORTH = "ptNorth";
    public static final String EXTRA_PT_ELEV = "ptElev";
    public static final String EXTRA_PT_LATITUDE = "ptLatitude";
    public static final String EXTRA_PT_LONGITUDE = "ptLongitude";
    public static final String EXTRA_PT_GPS_ALTITUDE = "ptGPSAltitude";
    public static final String EXTRA_PHOTO_NUMBER = "photoNumber";
    public static final String EXTRA_USE_USB_CAMERA = "useUSBCamera";
    /** The result extra: the file name of the photo taken. */
    public static final String EXTRA_PHOTO_NAME = "photoname";

    /** One photo request. */
    public static class PhotoRequest {
        public Activity callingActivity;
        public String ptName = "";
        public String ptCodeID = "";
        public String ptCodeName = "";
        public double ptEast;
        public double ptNorth;
        public double ptElev;
        public double ptLatitude;
        public double ptLongitude;
        public double ptGPSAltitude;
        public int photoNumber;
        public int reqNumber;
        public ResultHandler activityResultHandler;
    }

    private PhotoAndSketchLauncher() {
    }

    /** The intent of the photo screen with the request's values. */
    public static Intent createIntent(PhotoRequest request) {
        Intent intent = new Intent(request.callingActivity, PhotoAndSketchActivity.class);
        intent.putExtra(EXTRA_PT_NAME, request.ptName);
        intent.putExtra(EXTRA_PT_CODE_ID, request.ptCodeID);
        intent.putExtra(EXTRA_PT_CODE_NAME, request.ptCodeName);
        intent.putExtra(EXTRA_PT_EAST, request.ptEast);
        intent.putExtra(EXTRA_PT_NORTH, request.ptNorth);
        intent.putExtra(EXTRA_PT_ELEV, request.ptElev);
        intent.putExtra(EXTRA_PT_LATITUDE, request.ptLatitude);
        intent.putExtra(EXTRA_PT_LONGITUDE, request.ptLongitude);
        intent.putExtra(EXTRA_PT_GPS_ALTITUDE, request.ptGPSAltitude);
        intent.putExtra(EXTRA_PHOTO_NUMBER, request.photoNumber);
        return intent;
    }

    public static void start(PhotoRequest request) {
        start(request, createIntent(request));
    }

    static void start(PhotoRequest request, Intent intent) {
        if (request.callingActivity == null)
            return;
        if (request.activityResultHandler != null && request.callingActivity instanceof GeoBaseActivity)
            ((GeoBaseActivity) request.callingActivity).startActivityForResultWithHandler(intent, request.reqNumber, request.activityResultHandler);
        else
            request.callingActivity.startActivityForResult(intent, request.reqNumber);
    }
}
