package com.bratania.survey.record;

import com.bratania.device.geoparse.AntennaInfo;

/**
 * Stored data of one GNSS observation (e.g. a baseline's station): id, position data and antenna.
 */
public class SurveyRecordData {
    public String m_strID = "";
    public GpsPosData m_GPSData = new GpsPosData();
    public AntennaInfo m_Antenna = new AntennaInfo();
}
