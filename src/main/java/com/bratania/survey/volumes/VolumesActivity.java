package com.bratania.survey.volumes;

/**
 * 3D volume computation screen.
 */
public class VolumesActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
