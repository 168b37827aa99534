package com.bratania.project.data;

/** Base of the stored survey entities (points): the measurement time span. */
public class EntityBase extends TimeSpanRecord {

    public EntityBase() {
    }

    /** With stampNow, start and end time are set to the current time. */
    public EntityBase(boolean stampNow) {
        super(stampNow);
    }
}
