/*
 * Handles a tap on a photo row's button. It builds a PhotoAndSketchLauncher request from the
 * entity data exposed by the activity's static getters and starts it, with a PhotoResultCallback
 * that later writes the returned photo name into the field value and label held here.
 */
package com.bratania.gis.ui;

import android.view.View;
import android.widget.TextView;

import com.bratania.cubedata.gis.datastruct.FieldInterpretation;
import com.bratania.photoandsketch.PhotoAndSketchLauncher;

public final class PhotoButtonListener implements View.OnClickListener {
    final EnterGISAttributesActivity activity;
    final EnterGISAttributesActivity.FeatRef featRef;
    final FieldInterpretation fieldInterpretation;
    final TextView valueView;
    private final EnterGISAttributesActivity.FeatRef mFeatRef;

    public PhotoButtonListener(EnterGISAttributesActivity _activity, EnterGISAttributesActivity.FeatRef _featRef, FieldInterpretation _fieldInterpretation, TextView _valueView) {
        activity = _activity;
        featRef = _featRef;
        fieldInterpretation = _fieldInterpretation;
        valueView = _valueView;
        mFeatRef = featRef;
    }

    /**
     * PhotoResultCallback reaches the field value to update through this.
     */
    public static EnterGISAttributesActivity.FeatRef getFeatRef(PhotoButtonListener _this) {
        return _this.mFeatRef;
    }

    @Override
    public void onClick(View v) {
        final PhotoAndSketchLauncher.PhotoRequest photoRequest = new PhotoAndSketchLauncher.PhotoRequest();

        photoRequest.callingActivity = activity;

        photoRequest.ptName = EnterGISAttributesActivity.getGeometryEntityName(activity);
        photoRequest.ptCodeID = EnterGISAttributesActivity.getGeometryEntityCodeID(activity);
        photoRequest.ptCodeName = EnterGISAttributesActivity.getGeometryEntityCodeName(activity);
        photoRequest.ptNorth = EnterGISAttributesActivity.getGeometryEntityNorth(activity);
        photoRequest.ptEast = EnterGISAttributesActivity.getGeometryEntityEast(activity);
        photoRequest.ptElev = EnterGISAttributesActivity.getGeometryEntityElev(activity);
        photoRequest.ptLatitude = EnterGISAttributesActivity.getGeometryEntityGPSLatitude(activity);
        photoRequest.ptLongitude = EnterGISAttributesActivity.getGeometryEntityGPSLongitude(activity);
        photoRequest.ptGPSAltitude = EnterGISAttributesActivity.getGeometryEntityGPSAltitude(activity);
        // Photo1 gives 1; the other photo interpretations count up from there by their asInt
        // distance from Photo1.
        photoRequest.photoNumber = 1 + fieldInterpretation.asInt() - FieldInterpretation.Photo1.asInt();

        // 100 is also the value of the activity's REQCODE_PHOTOANDSKETCH constant.
        photoRequest.reqNumber = 100;
        photoRequest.activityResultHandler = new PhotoResultCallback(PhotoButtonListener.this);

        PhotoAndSketchLauncher.start(photoRequest);
    }
}
