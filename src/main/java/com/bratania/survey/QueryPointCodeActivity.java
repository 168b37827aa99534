package com.bratania.survey;

/**
 * Asks the code of the point to store and returns it to the caller.
 */
public class QueryPointCodeActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
