/*
 * Receives an edited coordinate system item, serialized under the "item" key, and hands it to the
 * activity. A missing intent or item does nothing.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;

public final class ItemResultHandler extends ActivityResultListener {
    final CoordModelActivity activity;

    public ItemResultHandler(CoordModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if(data != null) {
            CoordinateSystemState item = (CoordinateSystemState)data.getSerializableExtra("item");
            if(item != null) {
                this.activity.applyItem(item);
            }
        }

    }
}
