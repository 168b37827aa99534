package com.bratania.jobxml;

/** How a JobXML job shows azimuths (DisplaySettings/AzimuthFormat). */
public enum AzimuthFormat { NotSpecified, Azimuth }
