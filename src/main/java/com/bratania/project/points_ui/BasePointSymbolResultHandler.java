/*
 * Receives the point-symbol picker's result for the save-base-point screen. The symbol arrives as
 * a Bundle under POINT_SYMBOL, is rebuilt by PointSymbolUtils and stored on the activity, and then
 * the symbol label is refreshed.
 */
package com.bratania.project.points_ui;

import android.content.Intent;
import android.os.Bundle;

import com.bratania.PointSymbols.PointSymbolUtils;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

final public class BasePointSymbolResultHandler extends ActivityResultListener {
    final SaveBasePointActivity activity;

    public BasePointSymbolResultHandler(SaveBasePointActivity refCls) {
        super();
        activity = refCls;
    }

    @Override
    public final void onResult(Intent data) {
        // A null Intent leaves the stored symbol and the label unchanged.
        if (data != null) {
            Bundle bundle = data.getBundleExtra("POINT_SYMBOL");
            SaveBasePointActivity.setPointSymbol(activity, PointSymbolUtils.fromBundle(bundle));
            activity.updateSymbolText();
        }
    }
}
