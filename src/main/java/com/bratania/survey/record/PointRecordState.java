package com.bratania.survey.record;

/**
 * State of the point being recorded by a tool: its name and whether it was stored.
 */
public final class PointRecordState {

    private static PointRecordState sInstance;

    private String mPointName = "";
    private boolean mStored = false;

    private PointRecordState() {
    }

    public static synchronized PointRecordState getInstance() {
        if (sInstance == null) {
            sInstance = new PointRecordState();
        }
        return sInstance;
    }

    public synchronized void reset() {
        mPointName = "";
        mStored = false;
    }

    public synchronized String getPointName() {
        return mPointName;
    }

    public synchronized void setPointName(String name) {
        mPointName = name == null ? "" : name;
    }

    public synchronized boolean isStored() {
        return mStored;
    }

    public synchronized void setStored(boolean stored) {
        mStored = stored;
    }
}
