package com.bratania.remotectrl;

import com.bratania.cube.config.DeviceType;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import java.util.EnumMap;
import java.util.Map;

import remotecore.RemoteCids;

/**
 * Runs device actions either here or, when a remote device is configured, once the remote-control
 * session to it is up. One instance per device type holds the listeners that the generic handlers
 * notify and sends packets for that device to the peer.
 */
public final class RemoteControl {

    private static Runnable sPendingAction;
    private static final Map<DeviceType, RemoteControl> sByDevice = new EnumMap<>(DeviceType.class);

    private final DeviceType mDevice;
    private final Map<RemoteCids.RemoteCid, RemoteCids.Listener> mListeners =
            new EnumMap<>(RemoteCids.RemoteCid.class);

    private RemoteControl(DeviceType device) {
        mDevice = device;
    }

    /** The remote control of {@code device} (of DeviceType.Invalid for null). */
    public static synchronized RemoteControl forDevice(DeviceType device) {
        if (device == null)
            device = DeviceType.Invalid;
        RemoteControl rc = sByDevice.get(device);
        if (rc == null) {
            rc = new RemoteControl(device);
            sByDevice.put(device, rc);
        }
        return rc;
    }

    public DeviceType getDevice() {
        return mDevice;
    }

    public synchronized RemoteCids.Listener getListener(RemoteCids.RemoteCid cid) {
        return mListeners.get(cid);
    }

    /** Sets the listener of {@code cid}; null removes it. */
    public synchronized void setListener(RemoteCids.RemoteCid cid, RemoteCids.Listener listener) {
        if (listener == null)
            mListeners.remove(cid);
        else
            mListeners.put(cid, listener);
    }

    /** True while the session to the peer is up. */
    public boolean isReady() {
        return RemoteCtrlClient.getInstance().isConnected();
    }

    /** Sends {@code packet}, for this device, to the peer; false when no session is up. */
    public boolean send(RemotePacket packet) {
        packet.setDeviceId(mDevice);
        return RemoteCtrlClient.getInstance().send(packet);
    }

    /**
     * Runs action now when remoteDevice is empty (no remote control) or when runLocally is true.
     * Otherwise the session to remoteDevice ("host:port") is opened, and the action is kept and
     * runs when RemoteCtrlClient reports the session connected; a later call replaces a kept action.
     */
    public static void execute(String remoteDevice, boolean runLocally, Runnable action) {
        if (action == null) {
            return;
        }
        if (runLocally || remoteDevice == null || remoteDevice.trim().isEmpty()) {
            action.run();
            return;
        }
        final RemoteCtrlClient client = RemoteCtrlClient.getInstance();
        synchronized (RemoteControl.class) {
            if (!client.isConnected()) {
                sPendingAction = action;
                client.connect(remoteDevice);
                return;
            }
        }
        action.run();
    }

    /**
     * Called by RemoteCtrlClient when the session comes up.
     */
    static void onSessionConnected() {
        final Runnable action;
        synchronized (RemoteControl.class) {
            action = sPendingAction;
            sPendingAction = null;
        }
        if (action != null) {
            action.run();
        }
    }

    public static synchronized boolean hasPendingAction() {
        return sPendingAction != null;
    }
}
