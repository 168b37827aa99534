package com.bratania.project.data;

/**
 * Base of the items a data list (the field book) shows: an id, whether it was changed, and the
 * start and end time of its measurement (text "yyyy-MM-dd HH:mm:ss").
 */
public abstract class DataItem extends TimeSpanRecord {

    protected long mId = -1;
    protected boolean mModified;

    public DataItem() {
    }

    /** With stampNow, start and end time are set to the current time. */
    public DataItem(boolean stampNow) {
        super(stampNow);
    }

    public long getId() { return mId; }
    public void setId(long id) { mId = id; }
    public boolean isModified() { return mModified; }
    public void setModified(boolean modified) { mModified = modified; }

    public String getStart() { return getStartTime(); }
    public String getEnd() { return getEndTime(); }
    public void setStart(String s) { setStartTime(s); }
    public void setEnd(String s) { setEndTime(s); }
    public String getStartTimeString() { return getStartTime(); }
    public String getEndTimeString() { return getEndTime(); }
}
