package com.bratania.project.data;

import com.bratania.survey.record.RecordPoint;

/** A project data source that takes recorded points (DataManager is the open project's). */
public interface ProjectDataSource {

    /** Stores the recorded point; its id, or -1. */
    long addRecord(RecordPoint record);

    /** The entity being drawn and whether it is paused; null when none. */
    default com.bratania.cubeminicad.CadSnapshotHolder.Snapshot getActiveSnapshot() { return null; }
}
