package com.bratania.jobxml;

/** How a JobXML datum transforms from WGS84. */
public enum DatumType { NotSpecified, ThreeParameter, SevenParameter }
