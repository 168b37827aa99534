package com.bratania.custom.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer behind a drawing panel that shows the background map; the map tiles come from the
 * map view placed in it.
 */
public class BackgroundMapView extends FrameLayout {
    public BackgroundMapView(Context context) {
        super(context);
    }

    public BackgroundMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
