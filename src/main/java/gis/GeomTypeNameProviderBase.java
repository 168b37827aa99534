package gis;

import android.content.Context;

import com.bratania.cubedata.gis.datastruct.GeometryType;

/**
 * Gives the GIS code the display names of the geometry types, a context and a way to show an
 * error; the app supplies it (com.bratania.cube.GeomTypeNameProvider).
 */
public abstract class GeomTypeNameProviderBase {

	public abstract String getGeomTypeName(GeometryType geometryType);

	public abstract Context getContext();

	public abstract void showError(String errorMsg);
}
