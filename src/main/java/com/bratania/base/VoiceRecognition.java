package com.bratania.base;

import android.content.Context;
import android.speech.SpeechRecognizer;

/**
 * Whether the device offers speech input for the edit fields.
 */
public final class VoiceRecognition {
    private static volatile boolean sAvailable = false;

    private VoiceRecognition() {
    }

    /**
     * Checks the device's speech recognition once the app context is known.
     */
    public static void init() {
        Context ctx = AppContext.getContext();
        sAvailable = ctx != null && SpeechRecognizer.isRecognitionAvailable(ctx);
    }

    public static boolean isAvailable() {
        return sAvailable;
    }
}
