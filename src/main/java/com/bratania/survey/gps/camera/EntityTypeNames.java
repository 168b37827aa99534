/*
 * Maps an entity type id to its localized name from string resources.
 */
package com.bratania.survey.gps.camera;

import android.content.Context;

import com.bratania.cube.v6.R;

/**
 * Display name of a drawing entity type: 1 point, 2 polyline (sub-type 1 = closed), 3 circle,
 * 4 arc, 5 text, 6 triangle, 7 TIN.
 */
public final class EntityTypeNames {

    private EntityTypeNames() {
    }

    public static String describe(Context context, int typeId, int subTypeId) {
        final int resId;
        switch (typeId) {
            case 1:
                resId = R.string.cad_entitytype_point;
                break;
            case 2:
                // The subtype matters only for polylines: 1 selects the closed polyline, any other
                // value the open one.
                resId = subTypeId == 1 ? R.string.cad_entitytype_closedpolyline : R.string.cad_entitytype_polyline;
                break;
            case 3:
                resId = R.string.cad_entitytype_circle;
                break;
            case 4:
                resId = R.string.cad_entitytype_arc;
                break;
            case 5:
                resId = R.string.cad_entitytype_text;
                break;
            case 6:
                resId = R.string.cad_entitytype_triangle;
                break;
            case 7:
                resId = R.string.cad_entitytype_tin;
                break;
            default:
                // Unknown types get no resource lookup; type 9 gives "#9".
                return "#" + typeId;
        }
        return context.getString(resId);
    }
}
