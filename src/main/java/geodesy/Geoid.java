package geodesy;

import com.bratania.cubebasedefs.GeoPoint;
import com.bratania.stxrefsys.common.UndulationInterpolationMode;

/**
 * A loaded geoid model that gives the undulation (geoid height above the ellipsoid).
 */
public interface Geoid {

	/** The path of the index-th file the model was loaded from. */
	String getFilePath(int index);

	boolean isLoaded();

	/**
	 * Puts the undulation at pt (latitude and longitude in radians) into undulation[0]. Returns
	 * false when the point lies outside the model.
	 */
	boolean computeUndulation(UndulationInterpolationMode mode, GeoPoint pt, double[] undulation);
}
