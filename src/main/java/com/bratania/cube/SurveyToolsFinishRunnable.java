package com.bratania.cube;

/**
 * Runnable that calls finish on the stored SurveyTools object when run, for use as a deferred
 * close step.
 */
public final class SurveyToolsFinishRunnable implements Runnable {

    final SurveyTools tools;

    public SurveyToolsFinishRunnable(SurveyTools tools) {
        this.tools = tools;
    }

    @Override
    public final void run() {
        this.tools.finish();
    }

}
