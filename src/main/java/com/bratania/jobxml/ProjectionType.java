package com.bratania.jobxml;

/** JobXML projection types the import understands. */
public enum ProjectionType { NotSpecified, TransverseMercator }
