/*
 * Asks ContextCompat whether the app currently holds the camera permission and hands back its
 * integer answer.
 */
package permissions;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The camera permission state: 0 (PERMISSION_GRANTED) when granted.
 */
public final class CameraPermission {
    private CameraPermission() {
    }

    /**
     * When the permission is not granted, this returns PackageManager.PERMISSION_DENIED, which is
     * -1.
     */
    public static int check(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
    }
}
