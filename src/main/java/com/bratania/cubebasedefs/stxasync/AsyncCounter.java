package com.bratania.cubebasedefs.stxasync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The hub of the named asynchronous events: observers register for event names and fire()
 * delivers an event to the observers of its name, on the caller's thread. getCount is how many
 * events were fired so far.
 */
public final class AsyncCounter {
    private static final AsyncCounter sInstance = new AsyncCounter();

    private final HashMap<String, ArrayList<AsyncEventObserver>> mObservers = new HashMap<String, ArrayList<AsyncEventObserver>>();
    private int mCount = 0;

    private AsyncCounter() {
    }

    public static AsyncCounter getInstance() {
        return sInstance;
    }

    public synchronized void register(String eventName, AsyncEventObserver observer) {
        ArrayList<AsyncEventObserver> list = mObservers.get(eventName);
        if (list == null) {
            list = new ArrayList<AsyncEventObserver>();
            mObservers.put(eventName, list);
        }
        if (!list.contains(observer))
            list.add(observer);
    }

    /**
     * Removes the observer from every event except those named in keep (null keeps none).
     */
    public synchronized void unregister(AsyncEventObserver observer, String[] keep) {
        List<String> kept = keep != null ? Arrays.asList(keep) : null;
        for (String name : mObservers.keySet()) {
            if (kept != null && kept.contains(name))
                continue;
            mObservers.get(name).remove(observer);
        }
    }

    public void fire(String eventName, Object param) {
        ArrayList<AsyncEventObserver> targets;
        synchronized (this) {
            mCount++;
            ArrayList<AsyncEventObserver> list = mObservers.get(eventName);
            if (list == null)
                return;
            targets = new ArrayList<AsyncEventObserver>(list);
        }
        for (AsyncEventObserver o : targets) {
            try {
                o.IAsyncEventObserver_HandleEvent(eventName, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized int getCount() {
        return mCount;
    }
}
