package com.bratania.survey.record;

/**
 * A datum name and two values for one GPSID. The strings start empty and the numbers at zero.
 */
public final class GpsDatumInfo
{
    public String strGPSID;
    public String strDatumName;
    public double dDeviationValue;
    public double dArgValue;
    
    public GpsDatumInfo() {
        this.strGPSID = "";
        this.strDatumName = "";
        this.dDeviationValue = 0.0;
        this.dArgValue = 0.0;
    }
}
