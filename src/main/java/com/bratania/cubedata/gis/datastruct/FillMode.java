package com.bratania.cubedata.gis.datastruct;

/**
 * How the attribute form of a new entity is filled: with the fields' defaults, or with the values
 * of the last entity (text fields still start at their defaults).
 */
public enum FillMode
{
	Defaults,
	FromLast
}
