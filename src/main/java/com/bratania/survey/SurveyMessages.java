package com.bratania.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of the survey work to the user: spoken on the matching speech channel, and kept as the
 * last posted ones for the screens to show. post(id) posts one of the recorder's numbered
 * messages (its code).
 */
public final class SurveyMessages {

    public enum MessageCategory {
        scGNSSFix(SpeechHelper.SpeechChannel.scGNSSFix),
        scImportantWarning(SpeechHelper.SpeechChannel.scImportantWarning),
        scHints(SpeechHelper.SpeechChannel.scHints);

        private final SpeechHelper.SpeechChannel mChannel;

        MessageCategory(SpeechHelper.SpeechChannel channel) {
            mChannel = channel;
        }

        public SpeechHelper.SpeechChannel getChannel() {
            return mChannel;
        }
    }

    private static final int MAX_KEPT = 20;
    private static final List<String> sLastMessages = new ArrayList<>();
    private static int sLastCode = 0;

    private SurveyMessages() {
    }

    /**
     * Speaks text on the category's channel.
     */
    public static void announce(MessageCategory category, String text) {
        if (category == null || text == null) {
            return;
        }
        SpeechHelper.speak(category.getChannel(), text);
    }

    /**
     * Keeps text as the last message and announces it.
     */
    public static void postMessage(MessageCategory category, String text) {
        if (text == null) {
            return;
        }
        synchronized (sLastMessages) {
            sLastMessages.add(text);
            while (sLastMessages.size() > MAX_KEPT) {
                sLastMessages.remove(0);
            }
        }
        announce(category, text);
    }

    /**
     * Posts a numbered recorder message.
     */
    public static synchronized void post(int code) {
        sLastCode = code;
    }

    public static synchronized int getLastCode() {
        return sLastCode;
    }

    public static List<String> getLastMessages() {
        synchronized (sLastMessages) {
            return new ArrayList<>(sLastMessages);
        }
    }
}
