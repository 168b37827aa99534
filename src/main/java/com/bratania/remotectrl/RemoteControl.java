package com.bratania.remotectrl;

/**
 * Runs device actions either here or, when a remote device is configured, once the remote-control
 * session to it is up.
 */
public final class RemoteControl {

    private static Runnable sPendingAction;

    private RemoteControl() {
    }

    /**
     * Runs action now when remoteDevice is empty (no remote control) or when runLocally is true.
     * Otherwise the action is kept and runs when RemoteCtrlClient reports the session connected;
     * a later call replaces a kept action.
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
