package com.bratania.FloatKeyboard;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.bratania.cubebasedefs.Point3D;

/**
 * A coordinate keyboard for a new point near two given points; it starts from the second one.
 */
public class TwoPointKeyboard extends CoordKeyboard {
    protected final Point3D mFirst = new Point3D();
    protected final Point3D mSecond = new Point3D();
    private final Button mLayerButton;

    public TwoPointKeyboard(Context context, Object listener) {
        super(context, listener);
        mLayerButton = new Button(context);
        mLayerButton.setVisibility(View.GONE);
    }

    public void setPoints(Point3D first, Point3D second) {
        if (first != null)
            mFirst.set(first);
        if (second != null)
            mSecond.set(second);
        setCoordinate(mSecond);
    }

    /**
     * The button that chooses the layer (hidden unless a screen shows it).
     */
    public View getLayerButton() {
        return mLayerButton;
    }
}
