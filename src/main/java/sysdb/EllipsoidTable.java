package sysdb;

import geodesy.Ellipsoid;

/**
 * The ellipsoid table of the system database.
 */
public interface EllipsoidTable {
	/** The ellipsoid with that system id or name, or null. */
	Ellipsoid findByKey(String key);
}
