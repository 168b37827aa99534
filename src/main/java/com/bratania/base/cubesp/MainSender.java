package com.bratania.base.cubesp;

import android.os.Handler;

/**
 * Starts the CubeSP main-packet loop (MainPacketSender) on the given handler's thread. The loop
 * runs until that thread is quit.
 */
public final class MainSender implements Runnable {
    private final Handler mHandler;
    private final MainPacketSender mSender;

    public MainSender(Handler handler) {
        mHandler = handler;
        mSender = new MainPacketSender(handler);
    }

    public void start() {
        mHandler.post(this);
    }

    /**
     * Runs one round, which schedules the next.
     */
    @Override
    public void run() {
        mSender.run();
    }
}
