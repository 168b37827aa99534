/*
 * Supplies display names for GIS geometry types from string resources, along with the context and
 * error display that the base class needs, all obtained through AppContext.
 */
package com.bratania.cube;

import android.content.Context;

import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import gis.GeomTypeNameProviderBase;

public final class GeomTypeNameProvider extends GeomTypeNameProviderBase
{
    @Override
    public final String getGeomTypeName(GeometryType geometryType)
    {
        int resourceID;
        // Six types map to their own string, and any other value falls to empty_string. A null
        // geometryType throws NullPointerException at the switch.
        switch( geometryType )
        {
            case Point:
                resourceID = R.string.gis_geomtype_point;
                break;
            case Polyline:
                resourceID = R.string.gis_geomtype_polyline;
                break;
            case Polygon:
                resourceID = R.string.gis_geomtype_polygon;
                break;
            case Invalid:
                resourceID = R.string.gis_geomtype_invalid;
                break;
            case Arc:
                resourceID = R.string.gis_geomtype_arcofcircle;
                break;
            case Circle:
                resourceID = R.string.gis_geomtype_circle;
                break;
            default:
                resourceID = R.string.empty_string;
                break;
        }
        return AppContext.getContext().getResources().getString(resourceID);
    }
    @Override
    public final Context getContext()
    {
        return AppContext.getContext();
    }
    @Override
    public final void showError(String errorMsg)
    {
        // The message and the flag true go straight to AppContext.showMessage.
        AppContext.showMessage(errorMsg, true);
    }
}
