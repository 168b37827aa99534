/*
 * Keeps process-wide hint state in two static sets: the enabled kinds, all on at start, and the
 * ids of hints already shown; every access is synchronized on the class.
 */
package com.bratania.survey;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Which kinds of hints are shown, and which numbered hints were already shown once.
 */
public final class HintSettings {

    public enum Kind {
        scHints,
        scWarnings
    }

    private static final EnumSet<Kind> sEnabled = EnumSet.allOf(Kind.class);
    /**
     * Ids are only added, never removed, so a hint marked shown stays shown for the life of the
     * process.
     */
    private static final Set<Integer> sShown = new HashSet<>();

    private HintSettings() {
    }

    public static synchronized boolean isEnabled(Kind kind) {
        return sEnabled.contains(kind);
    }

    public static synchronized void setEnabled(Kind kind, boolean enabled) {
        if (enabled) {
            sEnabled.add(kind);
        } else {
            sEnabled.remove(kind);
        }
    }

    public static synchronized void markShown(int hintId) {
        sShown.add(hintId);
    }

    public static synchronized boolean wasShown(int hintId) {
        return sShown.contains(hintId);
    }
}
