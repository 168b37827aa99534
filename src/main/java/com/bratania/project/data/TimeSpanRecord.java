package com.bratania.project.data;

/**
 * A record with the start and end time of its measurement, as the text stored in the
 * StartTime and EndTime columns ("yyyy-MM-dd HH:mm:ss"); "" when unknown.
 */
public class TimeSpanRecord {

    private String startTime = "";
    private String endTime = "";

    public TimeSpanRecord() {
    }

    /** With stampNow, start and end time are set to the current time. */
    public TimeSpanRecord(boolean stampNow) {
        if (stampNow) {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
            startTime = now;
            endTime = now;
        }
    }

    public final String getStartTime() { return startTime; }

    public final void setStartTime(String s) { startTime = s == null ? "" : s; }

    public final String getEndTime() { return endTime; }

    public final void setEndTime(String s) { endTime = s == null ? "" : s; }
}
