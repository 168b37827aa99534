package com.bratania.FloatKeyboard;

import android.content.Context;

import com.bratania.cubebasedefs.Point3D;

/**
 * A keyboard for a coordinate (east, north, height); the input mode 2 asks for east and north
 * only. A Coord3DListener gets the point.
 */
public class CoordKeyboard extends NumberKeyboard {
    protected final Point3D mCoord = new Point3D();
    protected int mInputMode = 3;

    public CoordKeyboard(Context context, Object listener) {
        super(context, listener);
        setupFields();
    }

    private void setupFields() {
        int n = mInputMode == 2 ? 2 : 3;
        setFieldCount(n);
        setFieldPrompt(0, "E");
        setFieldPrompt(1, "N");
        if (n > 2)
            setFieldPrompt(2, "H");
        setFieldValue(mCoord.x, 0);
        setFieldValue(mCoord.y, 1);
        if (n > 2)
            setFieldValue(mCoord.z, 2);
    }

    public void setCoordinate(Point3D pt) {
        if (pt != null)
            mCoord.set(pt);
        setupFields();
    }

    /**
     * 2: east and north only; other modes: east, north and height.
     */
    public NumberKeyboard setInputMode(int mode) {
        mInputMode = mode;
        setupFields();
        return this;
    }

    @Override
    protected void onValues(double[] values) {
        Point3D p = new Point3D(mCoord);
        if (values.length > 0 && !Double.isNaN(values[0]))
            p.x = values[0];
        if (values.length > 1 && !Double.isNaN(values[1]))
            p.y = values[1];
        if (values.length > 2 && !Double.isNaN(values[2]))
            p.z = values[2];
        if (mListener instanceof Coord3DListener)
            ((Coord3DListener) mListener).onCoordinate(p);
        else
            super.onValues(values);
    }
}
