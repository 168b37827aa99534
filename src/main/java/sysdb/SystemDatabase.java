package sysdb;

/**
 * The program's system database, as the reference-frame conversion sees it.
 */
public interface SystemDatabase {
}
