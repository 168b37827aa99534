package com.bratania.survey.tps;

/**
 * An area to scan with the robotic total station, as stored in the TSScanAreas table: row id,
 * name and the angular window (horizontal and zenith angles, radians) the scan covers.
 */
public class ScanArea {
    public long sqlID = -1L;
    public String Name = "";
    public double hzStartRad = Double.NaN;
    public double hzEndRad = Double.NaN;
    public double vStartRad = Double.NaN;
    public double vEndRad = Double.NaN;

    /**
     * True when the window is set.
     */
    public boolean isDefined() {
        return !Double.isNaN(hzStartRad) && !Double.isNaN(hzEndRad) && !Double.isNaN(vStartRad) && !Double.isNaN(vEndRad);
    }
}
