package com.bratania.survey.record;

/**
 * What a set of point records is taken for.
 */
public final class RecordTypes {

    private RecordTypes() {
    }

    public enum RecordFunction {
        fuList,
        fuExport,
        fuStakeout,
        fuDelete
    }
}
