package com.bratania.tools;

import com.bratania.base.UnitConverter;

/**
 * Puts a chosen centre point into the random points tool: its parameters and its fields.
 */
final class RandomPointsCenter {

    private RandomPointsCenter() {
    }

    static void set(ToolsAddRandomPointsActivity activity, double north, double east, double height) {
        activity.mParams.modecr_Center.setY(north);
        activity.mParams.modecr_Center.setX(east);
        activity.mParams.modecr_Center.setZ(height);
        activity.edModeCRNorth1.setText(UnitConverter.format(north));
        activity.edModeCREast1.setText(UnitConverter.format(east));
        activity.edModeCRHeight1.setText(UnitConverter.format(height));
    }
}
