package com.bratania.survey;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Spoken messages of the survey screens. Each channel can be switched on or off, and voice output
 * as a whole too. Speech needs init(context) first; before that, and with voice off, speak() says
 * nothing.
 */
public final class SpeechHelper {

    public enum SpeechChannel {
        scHints,
        scGNSSFix,
        scImportantWarning
    }

    private static final EnumSet<SpeechChannel> sEnabledChannels = EnumSet.allOf(SpeechChannel.class);
    private static boolean sVoiceEnabled = false;
    private static TextToSpeech sTts;
    private static boolean sTtsReady = false;
    private static final long[] sLastSpokenAt = new long[SpeechChannel.values().length];

    private SpeechHelper() {
    }

    public static synchronized void init(Context context) {
        if (sTts != null || context == null) {
            return;
        }
        sTts = new TextToSpeech(context.getApplicationContext(), status -> {
            synchronized (SpeechHelper.class) {
                sTtsReady = status == TextToSpeech.SUCCESS;
                if (sTtsReady) {
                    sTts.setLanguage(Locale.getDefault());
                }
            }
        });
    }

    public static synchronized void release() {
        if (sTts != null) {
            sTts.shutdown();
            sTts = null;
        }
        sTtsReady = false;
    }

    public static synchronized boolean isVoiceEnabled() {
        return sVoiceEnabled;
    }

    public static synchronized void setVoiceEnabled(boolean enabled) {
        sVoiceEnabled = enabled;
    }

    /**
     * True when voice output is on and the channel is on.
     */
    public static synchronized boolean isEnabled(SpeechChannel channel) {
        return sVoiceEnabled && sEnabledChannels.contains(channel);
    }

    public static synchronized void setEnabled(SpeechChannel channel, boolean enabled) {
        if (enabled) {
            sEnabledChannels.add(channel);
        } else {
            sEnabledChannels.remove(channel);
        }
    }

    public static boolean speak(SpeechChannel channel, String text) {
        return speak(channel, 0, text);
    }

    /**
     * Speaks text on channel unless the same channel spoke less than minIntervalMs ago. Returns
     * true when the text was queued.
     */
    public static synchronized boolean speak(SpeechChannel channel, int minIntervalMs, String text) {
        if (text == null || text.isEmpty() || !isEnabled(channel) || sTts == null || !sTtsReady) {
            return false;
        }
        final long now = System.currentTimeMillis();
        final int idx = channel.ordinal();
        if (minIntervalMs > 0 && now - sLastSpokenAt[idx] < minIntervalMs) {
            return false;
        }
        sLastSpokenAt[idx] = now;
        sTts.speak(text, TextToSpeech.QUEUE_ADD, null, channel.name() + now);
        return true;
    }

    /**
     * Plays a short beep: 1 = confirmation, 2 = warning, other values = error.
     */
    public static void playSound(int soundId) {
        ToneGenerator tone = null;
        try {
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            final int type = soundId == 1 ? ToneGenerator.TONE_PROP_ACK
                    : soundId == 2 ? ToneGenerator.TONE_PROP_BEEP2 : ToneGenerator.TONE_PROP_NACK;
            tone.startTone(type, 150);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            if (tone != null) {
                final ToneGenerator started = tone;
                new Handler(Looper.getMainLooper()).postDelayed(started::release, 300);
            }
        }
    }
}
