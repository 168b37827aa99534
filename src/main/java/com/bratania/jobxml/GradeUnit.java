package com.bratania.jobxml;

/** How a JobXML job shows grades (DisplaySettings/GradeUnits). */
public enum GradeUnit { NotSpecified, RatioRiseRun, Percentage, Angle, RatioRunRise }
