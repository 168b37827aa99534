package com.bratania.jobxml;

/** Direction of the JobXML datum parameters: from WGS84 to the local datum, or unspecified. */
public enum DatumDirection { NotSpecified, WGS84ToLocal }
