/*
 * Applies a photo request's result: a non-null photoname extra becomes the field's value and the
 * row label's text.
 */
package com.bratania.gis.ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;

public final class PhotoResultCallback extends ActivityResultHandler {
    final PhotoButtonListener buttonListener;

    public PhotoResultCallback(PhotoButtonListener _buttonListener) {
        buttonListener = _buttonListener;
    }

    @Override
    public final void onResult(Intent data) {
        // A missing Intent or extra leaves the field unchanged.
        if (data != null) {
            final String photoName = data.getStringExtra("photoname");
            if (photoName != null) {
                EnterGISAttributesActivity.FeatRef.getDfValue(PhotoButtonListener.getFeatRef(buttonListener)).setValue(photoName);
                buttonListener.valueView.setText(photoName);
            }
        }
    }
}
