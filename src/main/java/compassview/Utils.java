package compassview;

import android.view.View;

import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.survey.compass.SimpleCompass;

/**
 * Shows the sensor azimuth (radians) on the compass over a map and redraws the map.
 */
public final class Utils {
    private Utils() {
    }

    public static void updateSensorAzimuth(double azimuthRad, View drawPanel, MapView map, SimpleCompass compass) {
        if (compass != null && !Double.isNaN(azimuthRad))
            compass.setAzimuth(Math.toDegrees(azimuthRad));
        if (drawPanel != null)
            drawPanel.invalidate();
    }
}
