/*
 * Declares an activity with no members, so it behaves exactly like its base activity.
 */
package com.bratania.project.data;

public class PointDetailActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
