package com.bratania.jobxml;

/** The angle unit of a JobXML job (DisplaySettings/AngleUnits). */
public enum AngleUnit { NotSpecified, DMSDegrees, Gons, Mils, QuadrantBearings, DecimalDegrees }
