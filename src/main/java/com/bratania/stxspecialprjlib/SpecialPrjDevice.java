/*
 * Holds the chosen protocol version, connection kind, parameter string and enabled flag of the one
 * device instance, and turns them into a link on connect(). connect() hands the opener's wire to
 * the hub wrapped in a new FixStatus, or clears the hub's status when no wire comes back, and
 * posts a state event either way; disconnect() clears it and posts only if a status was set.
 * Settings changed by setDevice or setConnectionParams take effect at the next connect().
 */
package com.bratania.stxspecialprjlib;

import org.greenrobot.eventbus.EventBus;

import control.ChangeSource;

/**
 * The special-project device connection. connect() opens the wire through the link opener that
 * the transport layer registers (Bluetooth or CAN); with none, or when the opener fails, the hub
 * stays without a link.
 */
public final class SpecialPrjDevice {

    /**
     * Opens the wire for a connection kind and a "first|second" parameter string; null on failure.
     */
    public interface LinkOpener {
        PacketLink open(SpecialPrjVersion version, SpecialPrjConnectionKind kind, String params);
    }

    private static SpecialPrjDevice sInstance;
    /**
     * Static, so one opener serves the singleton; it stays null until the transport layer
     * registers one, and then connect() fails.
     */
    private static LinkOpener sLinkOpener;

    private SpecialPrjVersion mVersion = SpecialPrjVersion.V2;
    private SpecialPrjConnectionKind mKind = SpecialPrjConnectionKind.Can;
    private String mConnectionParams = "";
    private boolean mEnabled = false;

    private SpecialPrjDevice() {
    }

    public static synchronized SpecialPrjDevice getInstance() {
        if (sInstance == null) {
            sInstance = new SpecialPrjDevice();
        }
        return sInstance;
    }

    public static synchronized void setLinkOpener(LinkOpener opener) {
        sLinkOpener = opener;
    }

    public synchronized void setDevice(SpecialPrjVersion version, SpecialPrjConnectionKind kind) {
        mVersion = version;
        mKind = kind;
    }

    public synchronized void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            // Turning off also drops any current link and posts an inactive event when there was
            // one.
            disconnect();
        }
    }

    public synchronized boolean isEnabled() {
        return mEnabled;
    }

    public synchronized void setConnectionParams(String params) {
        mConnectionParams = params == null ? "" : params;
    }

    public synchronized String getConnectionParams() {
        return mConnectionParams;
    }

    public synchronized SpecialPrjConnectionKind getConnectionKind() {
        return mKind;
    }

    public synchronized SpecialPrjVersion getVersion() {
        return mVersion;
    }

    /**
     * Returns true when the link is up.
     */
    public boolean connect() {
        final LinkOpener opener;
        final SpecialPrjVersion version;
        final SpecialPrjConnectionKind kind;
        final String params;
        synchronized (this) {
            if (!mEnabled) {
                // Disabled: returns at once without touching the hub or posting an event.
                return false;
            }
            opener = sLinkOpener;
            version = mVersion;
            kind = mKind;
            params = mConnectionParams;
        }
        // The snapshot taken under the lock lets open(), which may take time, run without holding
        // this monitor, so the synchronized getters and setters stay usable meanwhile.
        final PacketLink link = opener == null ? null : opener.open(version, kind, params);
        SpecialProjectHub.getInstance().setFixStatus(link == null ? null : new FixStatus(link));
        EventBus.getDefault().post(new SpecialPrjStateEvent(link != null, ChangeSource.Programmatic));
        return link != null;
    }

    public void disconnect() {
        final SpecialProjectHub hub = SpecialProjectHub.getInstance();
        if (hub.getFixStatus() != null) {
            hub.setFixStatus(null);
            EventBus.getDefault().post(new SpecialPrjStateEvent(false, ChangeSource.Programmatic));
        }
    }
}
