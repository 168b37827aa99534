package com.bratania.survey.record;

/**
 * The total-station record the survey screen creates for a work mode; it knows whether a
 * measurement is being recorded into it.
 */
public class TpsRecordImpl extends TpsRecord {

    private boolean mRecording = false;

    public synchronized boolean isRecording() {
        return mRecording;
    }

    public synchronized void setRecording(boolean recording) {
        mRecording = recording;
    }
}
