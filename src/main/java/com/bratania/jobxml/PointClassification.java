package com.bratania.jobxml;

/** The JobXML class of a point. */
public enum PointClassification { NotSpecified, Control }
