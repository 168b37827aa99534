package com.bratania.project.data.sql;

/** Total station setups as the journal records them. */
public final class TotalStationRecord {

    private TotalStationRecord() {
    }

    /**
     * The active setup: its point, time, linked record, the setup's text and number parameters
     * (instrument and target heights, orientation) and flags; Active while it is in force.
     */
    public static final class Entry {
        public long ID = -1;
        public boolean Active;
        public long PointID = -1;
        public String UTCDate = "";
        public String UTCTime = "";
        public int LinkedActionRecID = -1;
        public String ParamS1 = "", ParamS2 = "", ParamS3 = "", ParamS4 = "";
        public double ParamF1, ParamF2, ParamF3, ParamF4;
        public int InfoFlags;

        /** No setup in force. */
        public void reset() {
            ID = -1;
            Active = false;
            PointID = -1;
            UTCDate = "";
            UTCTime = "";
            LinkedActionRecID = -1;
            ParamS1 = ParamS2 = ParamS3 = ParamS4 = "";
            ParamF1 = ParamF2 = ParamF3 = ParamF4 = 0.0;
            InfoFlags = 0;
        }
    }
}
