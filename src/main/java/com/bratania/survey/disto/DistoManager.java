package com.bratania.survey.disto;

import android.app.Activity;
import android.content.Intent;

/**
 * The laser distance meter (Disto) function: opens its screen.
 */
public final class DistoManager {

    private static DistoManager sInstance;

    private DistoManager() {
    }

    public static synchronized DistoManager getInstance() {
        if (sInstance == null) {
            sInstance = new DistoManager();
        }
        return sInstance;
    }

    /**
     * Opens the Disto screen; with requestCode >= 0 its result comes back to the caller. flags are
     * added to the intent when >= 0.
     */
    public void launch(Activity caller, int requestCode, int flags) {
        if (caller == null) {
            return;
        }
        final Intent intent = new Intent(caller, DistoActivity.class);
        if (flags >= 0) {
            intent.addFlags(flags);
        }
        if (requestCode >= 0) {
            caller.startActivityForResult(intent, requestCode);
        } else {
            caller.startActivity(intent);
        }
    }
}
