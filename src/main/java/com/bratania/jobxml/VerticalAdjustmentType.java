package com.bratania.jobxml;

/** JobXML vertical adjustment types the import understands. */
public enum VerticalAdjustmentType { NotSpecified, InclinedPlane }
