package com.bratania.cubebasedefs.utilities;

/**
 * What to do once a load has finished, run on the main thread (NetworkUtils.post). While
 * shouldWait() is true the run is put off; then perform() and onFinished() run, when the callback
 * is ready and active.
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

    public void perform() {
    }

    public void onFinished() {
    }

    @Override
    public void run() {
        if (isReady() && isActive()) {
            perform();
            onFinished();
        }
    }
}
