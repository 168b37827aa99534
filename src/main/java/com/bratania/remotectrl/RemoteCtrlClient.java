package com.bratania.remotectrl;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

/**
 * Client side of the remote-control session. send() answers the other side's state request with
 * the project name and port; the session's wire is attached with setChannel() by the transport.
 */
public final class RemoteCtrlClient {

    /**
     * The session's wire.
     */
    public interface Channel {
        boolean write(byte[] data);
    }

    private static RemoteCtrlClient sInstance;

    private Channel mChannel;

    private RemoteCtrlClient() {
    }

    public static synchronized RemoteCtrlClient getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteCtrlClient();
        }
        return sInstance;
    }

    public synchronized boolean isConnected() {
        return mChannel != null;
    }

    public void setChannel(Channel channel) {
        final boolean connected;
        synchronized (this) {
            mChannel = channel;
            connected = channel != null;
        }
        EventBus.getDefault().post(new RemoteCtrlStatusEvent(connected));
        if (connected) {
            RemoteControl.onSessionConnected();
        }
    }

    /**
     * Sends "STATE|projectName|port" as one line; false when no session is up.
     */
    public boolean send(String projectName, Object port) {
        final Channel channel;
        synchronized (this) {
            channel = mChannel;
        }
        if (channel == null) {
            return false;
        }
        final String line = "STATE|" + (projectName == null ? "" : projectName) + "|" + port + "\n";
        return channel.write(line.getBytes(StandardCharsets.UTF_8));
    }
}
