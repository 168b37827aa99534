package com.bratania.jobxml;

/** The order a JobXML job shows grid coordinates in (DisplaySettings/CoordinateOrder). */
public enum CoordinateOrder { NotSpecified, NorthEastElevation, EastNorthElevation }
