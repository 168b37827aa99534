package com.bratania.survey.tps;

/**
 * Free-station (resection) computation. Its class monitor guards the station records while a
 * resection result is written.
 */
public final class ResectionCalc {

    /**
     * Whether a resection is new or re-computes a stored one (with the same or a changed number of
     * reference points).
     */
    public enum ResectionType {
        NewResection,
        EditOfExistingResectionNoRefPtsCountChange,
        EditOfExistingResectionRefPtsCountChanged
    }

    private ResectionCalc() {
    }
}
