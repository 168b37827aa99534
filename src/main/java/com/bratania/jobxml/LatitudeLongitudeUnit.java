package com.bratania.jobxml;

/** How a JobXML job shows latitudes and longitudes (DisplaySettings/LatitudeLongitudeUnits). */
public enum LatitudeLongitudeUnit { NotSpecified, DMSDegrees, DecimalDegrees }
