package sysdb;

/**
 * The program's system database, as the reference-frame conversion sees it.
 */
public interface SystemDatabase {

	/** The reference ellipsoids, looked up by system id ("SYSTEM.ELL.GRS1980"). */
	EllipsoidTable getEllipsoidTable();
}
