package com.bratania.jobxml;

/** The pressure unit of a JobXML job (DisplaySettings/PressureUnits). */
public enum PressureUnit { NotSpecified, mmHg, MilliBar, InchHg }
