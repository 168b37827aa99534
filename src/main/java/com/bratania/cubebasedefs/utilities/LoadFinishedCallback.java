package com.bratania.cubebasedefs.utilities;

/**
 * What to do once a load has finished, run on the main thread (NetworkUtils.post). While
 * shouldWait() is true the run is put off; then perform() and onFinished() run, when the callback
 * is ready and active and shouldProceed() is true.
 */
public abstract class LoadFinishedCallback implements Runnable {

    public boolean shouldWait() {
        return false;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    /** False stops the run before perform(). */
    public boolean shouldProceed() {
        return true;
    }

    public void perform() {
    }

    public void onFinished() {
    }

    @Override
    public void run() {
        if (isReady() && isActive() && shouldProceed()) {
            perform();
            onFinished();
        }
    }
}
