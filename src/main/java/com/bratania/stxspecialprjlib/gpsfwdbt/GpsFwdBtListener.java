package com.bratania.stxspecialprjlib.gpsfwdbt;

/**
 * Told about the forwarding session's connection changes. The default does nothing.
 */
public interface GpsFwdBtListener {
    default void onGpsFwdBtStateChanged(boolean connected) {
    }
}
