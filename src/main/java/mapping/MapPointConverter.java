package mapping;

import android.graphics.PointF;

import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.stxbasenative.swig.Point2DNative;

/**
 * Screen pixel of a map point (x east, y north) in a map view.
 */
public final class MapPointConverter {

	private MapPointConverter() {
	}

	public static PointF toScreen(final MapView view, final Point2DNative point) {
		return MapCoordConverter.toScreen(view, point.getY(), point.getX());
	}
}
