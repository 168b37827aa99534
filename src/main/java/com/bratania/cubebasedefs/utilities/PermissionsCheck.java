package com.bratania.cubebasedefs.utilities;

import android.content.Context;

import com.bratania.software.PermissionsQueryActivity;

/**
 * Whether the runtime permissions the program needs (see PermissionsQueryActivity) are granted.
 */
public final class PermissionsCheck {

    /** Outcome of a check. */
    public enum Result {
        cprGranted,
        cprMissing,
        cprNoContext
    }

    private PermissionsCheck() {
    }

    public static Result check(Context context) {
        if (context == null)
            return Result.cprNoContext;
        return PermissionsQueryActivity.needsAuthorization(context) ? Result.cprMissing : Result.cprGranted;
    }
}
