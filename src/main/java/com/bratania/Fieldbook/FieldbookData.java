/*
 * Holds a fieldbook's four record lists (GPS bases, GPS baselines, TPS stations, TPS measures),
 * the selected row in each and the record ids ticked by checkboxes. Each list is built with a
 * reference back to this object, so its records can reach the fieldbook. copyFrom replaces the
 * whole content with another instance's lists and either resets or keeps the selection state.
 */
package com.bratania.Fieldbook;

import java.util.ArrayList;

/// <summary>
/// class to store all fieldbook data
/// </summary>
public final class FieldbookData
{
    //////////////////////////////////////////////////////////////////////////////
    // Shared Data
    //////////////////////////////////////////////////////////////////////////////

    // Lists
    protected final GpsBasesList mGPSBasesList = new GpsBasesList(this);
    protected final GpsBaselinesList mGPSBaselinesList = new GpsBaselinesList(this);
    protected final TpsStationsList mTPSStationsList = new TpsStationsList(this);
    protected final TpsMeasuresList mTPSMeasuresList = new TpsMeasuresList(this);

    // List Selection
    protected int m_iBaseIndexSelected = -1;
    protected int m_iBaselineIndexSelected = -1;
    protected int m_iStationIndexSelected = -1;
    protected int m_iMeasureIndexSelected = -1;
    /**
     * Record ids ticked by the selection checkboxes; FieldbookListFragment.onClick adds and
     * removes entries here.
     */
    protected final ArrayList<Integer> m_aiListIndexSelected = new ArrayList<>();

    /**
     * tool function for cloning data
     */
    public final void copyFrom(FieldbookData oCopyFrom, boolean bResetIndexes)
    {
        // clear
        mGPSBasesList.clear();
        mGPSBaselinesList.clear();
        mTPSStationsList.clear();
        mTPSMeasuresList.clear();

        // copy
        mGPSBasesList.addAll(oCopyFrom.mGPSBasesList);
        mGPSBaselinesList.addAll(oCopyFrom.mGPSBaselinesList);
        mTPSStationsList.addAll(oCopyFrom.mTPSStationsList);
        mTPSMeasuresList.addAll(oCopyFrom.mTPSMeasuresList);

        // copy indexes...
        m_aiListIndexSelected.clear();
        if (bResetIndexes) {
            m_iBaseIndexSelected = -1;
            m_iBaselineIndexSelected = -1;
            m_iStationIndexSelected = -1;
            m_iMeasureIndexSelected = -1;
        }
        else {
            m_aiListIndexSelected.addAll(oCopyFrom.m_aiListIndexSelected);
        }
    }
}
