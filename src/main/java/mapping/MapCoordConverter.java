package mapping;

import android.graphics.PointF;

import com.bratania.cubebasedefs.mapview.MapView;

/**
 * Screen pixel of map coordinates (north, east) in a map view.
 */
public final class MapCoordConverter {

	private MapCoordConverter() {
	}

	public static PointF toScreen(final MapView view, final double north, final double east) {
		final float[] xy = new float[2];
		view.worldToScreen(north, east, xy);
		return new PointF(xy[0], xy[1]);
	}
}
