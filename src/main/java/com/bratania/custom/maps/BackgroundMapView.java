package com.bratania.custom.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer behind a drawing panel that shows the background map of the chosen mode; the map
 * tiles come from the map view placed in it.
 */
public class BackgroundMapView extends FrameLayout {
    private MapMode mMode = MapMode.mmOff;

    public BackgroundMapView(Context context) {
        super(context);
    }

    public BackgroundMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapMode getMapMode() {
        return mMode;
    }

    /**
     * mmOff hides the view.
     */
    public void setMapMode(MapMode mode) {
        mMode = mode != null ? mode : MapMode.mmOff;
        setVisibility(mMode == MapMode.mmOff ? GONE : VISIBLE);
    }
}
