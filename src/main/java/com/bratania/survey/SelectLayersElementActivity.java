package com.bratania.survey;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Lets the user pick the layer element of a peg point stakeout. MainSurveyActivity starts it for
 * a result and loads the peg point on RESULT_OK.
 */
public class SelectLayersElementActivity extends GeoBaseActivityNoIMUPopups {
}
