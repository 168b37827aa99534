package com.bratania.jobxml;

/** Axis orientation of a JobXML grid. */
public enum GridOrientation { NotSpecified, IncreasingNorthEast }
