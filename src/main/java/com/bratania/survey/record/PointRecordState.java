package com.bratania.survey.record;

/**
 * State of the point being recorded by a tool: its name and whether it was stored.
 */
public final class PointRecordState {

    private static PointRecordState sInstance;

    private String mPointName = "";
    private boolean mStored = false;
    private boolean mOverwrite = false;
    private final PointCodeInfo mCodeInfo = new PointCodeInfo();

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
        mOverwrite = false;
    }

    public synchronized String getPointName() {
        return mPointName;
    }

    public synchronized void setPointName(String name) {
        mPointName = name == null ? "" : name;
    }

    /**
     * Sets the name of the point; overwrite: a stored point of that name may be replaced.
     */
    public synchronized void setPointName(String name, boolean overwrite) {
        setPointName(name);
        mOverwrite = overwrite;
    }

    /**
     * Whether a stored point with the same name may be replaced (see setPointName).
     */
    public synchronized boolean isOverwrite() {
        return mOverwrite;
    }

    /** The code of the point being recorded. */
    public PointCodeInfo getCodeInfo() {
        return mCodeInfo;
    }

    /** The other name of getPointName. */
    public String getName() {
        return getPointName();
    }

    public synchronized boolean isStored() {
        return mStored;
    }

    public synchronized void setStored(boolean stored) {
        mStored = stored;
    }

    /** Whether points are stored without the confirmation screen (the store condition of the record mode). */
    public boolean isAutoStore() {
        return com.bratania.cube.config.ConfigStore.getInstance().getRecordStoreCondition().flgNoConfirmationGUI;
    }
}
