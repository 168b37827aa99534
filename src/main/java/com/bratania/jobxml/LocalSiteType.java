package com.bratania.jobxml;

/** Kind of a JobXML local site (LocalSite/Type). */
public enum LocalSiteType {
    NotSpecified,
    Grid
}
