/*
 * Clears the shared repeat-question cell before running the follow-up, so later checks of
 * repeatQuestion[0] see false.
 */
package com.bratania.setting.coordsystem;

public final class ClearFlagAndRun implements Runnable {
    final boolean[] repeatQuestion;
    final Runnable runAfter;

    public ClearFlagAndRun(boolean[] repeatQuestion, Runnable runAfter) {
        this.repeatQuestion = repeatQuestion;
        this.runAfter = runAfter;
    }

    @Override
    public final void run() {
        repeatQuestion[0] = false;
        runAfter.run();
    }
}
