package com.bratania.survey.record;

/**
 * Values computed from a GNSS position: the distance to the base station (m), the speed (km/h)
 * and the course angle (degrees).
 */
public final class CalData {
    public float dDistanceToBase = 0.0f;
    public float dVelocity_Km_h = 0.0f;
    public float dCourseAngle = 0.0f;
}
