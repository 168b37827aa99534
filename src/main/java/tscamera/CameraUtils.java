package tscamera;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bratania.base.AppContext;

/**
 * Camera availability checks.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** True when the device has any camera (back or front). */
    public static boolean isCameraAvailable() {
        Context ctx = AppContext.getContext();
        if (ctx == null)
            return false;
        PackageManager pm = ctx.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
