package com.bratania.jobxml;

/** The local site of a JobXML coordinate system: its type and project location. */
public class LocalSite {
    public LocalSiteType Type = LocalSiteType.NotSpecified;
    public double ProjectLocationLatitude = 0.0;
    public double ProjectLocationLongitude = 0.0;
    public double ProjectLocationHeight = 0.0;
}
