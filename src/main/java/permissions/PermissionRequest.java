package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for permissions, with the app's generic permissions request code.
 */
public final class PermissionRequest {
    public static final int REQUEST_CODE = 65000;

    private PermissionRequest() {
    }

    public static void request(Activity activity, String[] permissions) {
        if (permissions != null && permissions.length > 0)
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
