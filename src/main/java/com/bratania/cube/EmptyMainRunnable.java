package com.bratania.cube;

/**
 * Runnable whose run does nothing. It serves as a no-op callback, for example for
 * DialogHelper.showMessage.
 */
public final class EmptyMainRunnable implements Runnable {

    final AppMainActivityBase base;

    public EmptyMainRunnable(AppMainActivityBase base) {
        this.base = base;
    }

    @Override
    public final void run() {
    }

}
