package com.bratania.survey.stakeout;

import com.bratania.stxroadlib.swig.TRoadCrossSection;

/**
 * The current point of a road cross-section acquisition: where it is (east, north, height), its
 * chainage and offset on the road, the cross section it lies on (index and section) and the entry
 * length. MainSurveyActivity fills the cross-section panel labels from it.
 */
public class StakeoutPoint2 {

    private final double mEast;
    private final double mNorth;
    private final double mHeight;
    private final double mChainage;
    private final double mOffset;
    private final double mEntryLength;
    private final int mSectionIndex;
    private final TRoadCrossSection mSection;

    public StakeoutPoint2(double east, double north, double height, double chainage, double offset,
                          double entryLength, int sectionIndex, TRoadCrossSection section) {
        mEast = east;
        mNorth = north;
        mHeight = height;
        mChainage = chainage;
        mOffset = offset;
        mEntryLength = entryLength;
        mSectionIndex = sectionIndex;
        mSection = section;
    }

    /** East coordinate. */
    public double getEast() {
        return mEast;
    }

    /** North coordinate. */
    public double getNorth() {
        return mNorth;
    }

    /** Height. */
    public double getHeight() {
        return mHeight;
    }

    /** Offset from the alignment, metres (negative = left). */
    public double getOffset() {
        return mOffset;
    }

    /** Index of the cross section the point lies on, from 0; -1 when none. */
    public int getSectionIndex() {
        return mSectionIndex;
    }

    /** Chainage of the point, metres. */
    public double getChainage() {
        return mChainage;
    }

    /** The cross section the point lies on; fallback when it lies on none. */
    public TRoadCrossSection getSection(TRoadCrossSection fallback) {
        return mSection != null ? mSection : fallback;
    }

    /** Entry length, metres. */
    public double getEntryLength() {
        return mEntryLength;
    }
}
