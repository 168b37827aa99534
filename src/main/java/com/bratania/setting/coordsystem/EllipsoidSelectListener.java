/*
 * Handles a choice in the ellipsoid drop-down. The selected value string is parsed as a list
 * position, and an ellipsoid at that position fills a new parameter holder that is stored on the
 * activity before its fields are refreshed.
 */
package com.bratania.setting.coordsystem;

import android.view.View;

import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.EllipsoidParamHolder;

public final class EllipsoidSelectListener implements GeoDropDownSpinner.OnItemSelectListener {
    final EllipsoidActivity activity;

    public EllipsoidSelectListener(EllipsoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, String value) {
        // A non-numeric value throws NumberFormatException here.
        int pos = Integer.parseInt(value);
        EllipsoidList.Ellipsoid e = EllipsoidActivity.getEllipsoidList(this.activity).getEllipsoid(pos - 0);
        if (e != null) {
            // 显示椭球参数
            this.activity.mEllipsoidParameterEx = new EllipsoidParamHolder();
            this.activity.mEllipsoidParameterEx.setName(e.strName);
            this.activity.mEllipsoidParameterEx.setDa(e.dA);
            this.activity.mEllipsoidParameterEx.setDf(e.dF);

            this.activity.refreshEllipsoidFields(false);
        }
        else {
            // When no ellipsoid is at that position, the fields are refreshed with true and the
            // previous parameter holder stays in place.
            this.activity.refreshEllipsoidFields(true);
        }
    }
}
