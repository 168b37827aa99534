package com.bratania.survey;

/**
 * State of a continuous (auto-store) recording session: none, waiting for the device set-up,
 * running, paused.
 */
public enum StoreRecordMode {
    STORERECORD_MODE_NULL,
    STORERECORD_MODE_CONTINUE_WAITDEVSETUP,
    STORERECORD_MODE_CONTINUE_START,
    STORERECORD_MODE_CONTINUE_PAUSE;

    public boolean isRecording() {
        return this == STORERECORD_MODE_CONTINUE_START;
    }
}
