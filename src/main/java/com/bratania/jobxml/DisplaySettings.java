/*
 * Holds a job's display units and formats as public fields. Each starts at NotSpecified, or empty
 * for StationingFormat, until a handler sets it.
 */
package com.bratania.jobxml;

/** How a JobXML job shows its values (jobfile/environment/displaysettings). */
public class DisplaySettings {
    /**
     * Each field has the same name as its enum type. Inside this class the simple name means the
     * field, so the initializers must name the enum by its full package name.
     */
    public com.bratania.jobxml.GradeUnit GradeUnit = com.bratania.jobxml.GradeUnit.NotSpecified;
    public com.bratania.jobxml.AzimuthFormat AzimuthFormat = com.bratania.jobxml.AzimuthFormat.NotSpecified;
    public com.bratania.jobxml.PressureUnit PressureUnit = com.bratania.jobxml.PressureUnit.NotSpecified;
    public com.bratania.jobxml.AngleUnit AngleUnit = com.bratania.jobxml.AngleUnit.NotSpecified;
    public com.bratania.jobxml.CoordinateOrder CoordinateOrder = com.bratania.jobxml.CoordinateOrder.NotSpecified;
    public com.bratania.jobxml.AreaUnit AreaUnit = com.bratania.jobxml.AreaUnit.NotSpecified;
    public com.bratania.jobxml.TemperatureUnit TemperatureUnit = com.bratania.jobxml.TemperatureUnit.NotSpecified;
    public com.bratania.jobxml.LatitudeLongitudeUnit LatitudeLongitudeUnit = com.bratania.jobxml.LatitudeLongitudeUnit.NotSpecified;
    /**
     * Height and distance both use LengthUnit, which no field shadows, so it needs no qualifier.
     */
    public LengthUnit HeightUnit = LengthUnit.NotSpecified;
    public LengthUnit DistanceUnit = LengthUnit.NotSpecified;
    public com.bratania.jobxml.VolumeUnit VolumeUnit = com.bratania.jobxml.VolumeUnit.NotSpecified;
    public String StationingFormat = "";
}
