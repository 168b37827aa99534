package com.bratania.jobxml;

/** The volume unit of a JobXML job (DisplaySettings/VolumeUnits). */
public enum VolumeUnit { NotSpecified }
