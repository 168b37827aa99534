package com.bratania.survey.record;

import com.bratania.base.UnitConverter;

/**
 * Names of new points: the last name used with its trailing number raised by one
 * (UnitConverter.incrementName: "P9" gives "P10", "A-007" gives "A-008"; a name without a number
 * gets "1" appended), and the point code in use.
 */
public final class PointNameGenerator {

    /**
     * A point code: its id and name.
     */
    public static final class Code {
        private final String mId;
        private final String mName;

        public Code(String id, String name) {
            mId = id == null ? "" : id;
            mName = name == null ? "" : name;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }
    }

    public static final String DEFAULT_FIRST_NAME = "P1";

    private static PointNameGenerator sInstance;

    private String mLastName = "";
    private String mCurrentName; // null until a name is set
    private boolean mAutoIncrement = true;
    private final PointRecordData mRecordData = new PointRecordData();

    private PointNameGenerator() {
    }

    public static synchronized PointNameGenerator getInstance() {
        if (sInstance == null) {
            sInstance = new PointNameGenerator();
        }
        return sInstance;
    }

    /**
     * name with its trailing number raised by one; the default first name for an empty name.
     */
    private static String increment(String name) {
        return name == null || name.isEmpty() ? DEFAULT_FIRST_NAME : UnitConverter.incrementName(name);
    }

    /**
     * The name the next point gets (the last name is not changed).
     */
    public synchronized String getNextName() {
        return increment(mLastName);
    }

    /**
     * Takes the next name: it becomes the last name used.
     */
    public synchronized String nextName() {
        mLastName = getNextName();
        return mLastName;
    }

    /**
     * Starts again from the default first name.
     */
    public synchronized void refresh() {
        mLastName = "";
    }

    /**
     * The code in use: the one set for the point being recorded (getRecordData).
     */
    public Code getCurrentCode() {
        return new Code(mRecordData.getCodeId(), mRecordData.getCodeName());
    }

    /**
     * The name the point being recorded gets: the one set (empty if emptied), else the next name.
     */
    public synchronized String getPointName() {
        return mCurrentName == null ? getNextName() : mCurrentName;
    }

    /**
     * The other name of getPointName.
     */
    public String getCurrentName() {
        return getPointName();
    }

    /**
     * Sets the name of the point being recorded; autoIncrement: after a point is stored the name
     * moves on to the next one.
     */
    public synchronized void setPointName(String name, boolean autoIncrement) {
        mCurrentName = name == null ? "" : name;
        mAutoIncrement = autoIncrement;
    }

    /**
     * The other name of setPointName.
     */
    public void setCurrentName(String name, boolean autoIncrement) {
        setPointName(name, autoIncrement);
    }

    /**
     * A point was stored with name: it becomes the last name used and, with auto increment, the
     * name moves on to the next one.
     */
    public synchronized void usePointName(String name) {
        mLastName = name == null ? "" : name;
        if (mAutoIncrement) {
            mCurrentName = increment(mLastName);
        }
    }

    public synchronized boolean isAutoIncrement() {
        return mAutoIncrement;
    }

    /**
     * The other name of isAutoIncrement.
     */
    public boolean isAutoNumbering() {
        return isAutoIncrement();
    }

    /**
     * Code id and name that go with the point being recorded.
     */
    public PointRecordData getRecordData() {
        return mRecordData;
    }
}
