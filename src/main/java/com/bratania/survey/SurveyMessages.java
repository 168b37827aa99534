package com.bratania.survey;

/**
 * Messages of the survey work to the user, spoken on the matching speech channel. post(id) posts
 * one of the recorder's numbered messages (its code).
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
     * Announces text (announce).
     */
    public static void postMessage(MessageCategory category, String text) {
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
}
