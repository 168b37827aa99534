package com.bratania.base.cubesp;

import android.os.Handler;

/**
 * Starts the CubeSP keep-alive loop (KeepAlivePacketSender) on the given handler's thread. The
 * loop runs until that thread is quit.
 */
public final class KeepAliveSender implements Runnable {
    private final Handler mHandler;
    private final KeepAlivePacketSender mSender;

    public KeepAliveSender(Handler handler) {
        mHandler = handler;
        mSender = new KeepAlivePacketSender(handler);
    }

    public void start() {
        mHandler.post(this);
    }

    /**
     * Runs one keep-alive round, which schedules the next.
     */
    @Override
    public void run() {
        mSender.run();
    }
}
