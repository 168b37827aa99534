package com.bratania.cube.config;

/**
 * Which points a list shows.
 */
public enum PointFilterType {
	NoFiltering,
	FilterByNameOrCode,
	LimitToLastNPoints
}
