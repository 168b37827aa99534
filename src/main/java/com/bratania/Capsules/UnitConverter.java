package com.bratania.Capsules;

/**
 * Marks a capsule whose value is a length shown in the project's length unit.
 */
public class UnitConverter {
}
