package com.bratania.jobxml;

/** The temperature unit of a JobXML job (DisplaySettings/TemperatureUnits). */
public enum TemperatureUnit { NotSpecified, Fahrenheit, Celsius }
