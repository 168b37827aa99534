package com.bratania.setting.coordsystem;

/**
 * Chooses which libraries CoordSystemCatalog.loadCoordSystems reads. Only Both deduplicates and
 * sorts.
 */
public enum CoordSystemScope {
	// only standard coord systems
	Standard,
	// only user coord systems
	User,
	// both standard and user coord systems
	Both
}
