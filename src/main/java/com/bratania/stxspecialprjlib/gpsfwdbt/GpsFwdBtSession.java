package com.bratania.stxspecialprjlib.gpsfwdbt;

import org.greenrobot.eventbus.EventBus;

/**
 * The running position-forwarding session. connect() opens the Bluetooth link to the remote
 * ("name|address") through the opener that the Bluetooth layer registers; forward() writes one
 * sentence to it.
 */
public final class GpsFwdBtSession {

    /**
     * The Bluetooth wire to the remote.
     */
    public interface Link {
        boolean write(byte[] data);

        void close();
    }

    /**
     * Opens the link to a remote address; null on failure.
     */
    public interface LinkOpener {
        Link open(String name, String address);
    }

    private static GpsFwdBtSession sInstance;
    private static LinkOpener sLinkOpener;

    private GpsFwdBtListener mListener;
    private GpsFwdBtEntry mEntry;
    private boolean mAutoConnect = false;
    private String mRemote = "";
    private Link mLink;

    private GpsFwdBtSession() {
    }

    public static synchronized GpsFwdBtSession getInstance() {
        if (sInstance == null) {
            sInstance = new GpsFwdBtSession();
        }
        return sInstance;
    }

    public static synchronized void setLinkOpener(LinkOpener opener) {
        sLinkOpener = opener;
    }

    public synchronized void setListener(GpsFwdBtListener listener) {
        mListener = listener;
    }

    public synchronized void setEntry(GpsFwdBtEntry entry) {
        mEntry = entry;
    }

    public synchronized GpsFwdBtEntry getEntry() {
        return mEntry;
    }

    public synchronized void setAutoConnect(boolean autoConnect) {
        mAutoConnect = autoConnect;
    }

    public synchronized boolean isAutoConnect() {
        return mAutoConnect;
    }

    /**
     * remote is "name|address".
     */
    public synchronized void setRemote(String remote) {
        mRemote = remote == null ? "" : remote;
    }

    public synchronized boolean isConnected() {
        return mLink != null;
    }

    /**
     * Returns true when the link is up.
     */
    public boolean connect() {
        final String name;
        final String address;
        final LinkOpener opener;
        synchronized (this) {
            final int sep = mRemote.indexOf('|');
            name = sep < 0 ? "" : mRemote.substring(0, sep);
            address = sep < 0 ? mRemote : mRemote.substring(sep + 1);
            opener = sLinkOpener;
        }
        if (address.isEmpty() || opener == null) {
            return false;
        }
        final Link link = opener.open(name, address);
        final Link old;
        synchronized (this) {
            old = mLink;
        }
        if (old != null && old != link) {
            old.close();
        }
        setLink(link);
        return link != null;
    }

    public void disconnect() {
        Link old;
        synchronized (this) {
            old = mLink;
        }
        if (old != null) {
            old.close();
            setLink(null);
        }
    }

    private void setLink(Link link) {
        final GpsFwdBtListener listener;
        synchronized (this) {
            mLink = link;
            listener = mListener;
        }
        if (listener != null) {
            listener.onGpsFwdBtStateChanged(link != null);
        }
        EventBus.getDefault().post(new GpsForwardBtEvent(false, link != null));
    }

    /**
     * Writes one sentence (e.g. an NMEA line) to the remote; false when not connected.
     */
    public synchronized boolean forward(byte[] sentence) {
        return mLink != null && mLink.write(sentence);
    }
}
