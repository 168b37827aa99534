package com.bratania.device.data.gps.dirandvel;

/**
 * Estimates a direction of travel or heading of one kind (DirectionType).
 */
public abstract class DirectionEstimator {
}
