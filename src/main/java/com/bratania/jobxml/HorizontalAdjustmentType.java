package com.bratania.jobxml;

/** JobXML horizontal adjustment types the import understands. */
public enum HorizontalAdjustmentType { NotSpecified, PlaneAdjustment }
