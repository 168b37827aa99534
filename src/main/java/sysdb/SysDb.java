package sysdb;

/**
 * The program's system database, as the geoid code sees it.
 */
public interface SysDb {

	/** The manager of the geoid model in use. */
	GeoidManager getGeoidManager();
}
