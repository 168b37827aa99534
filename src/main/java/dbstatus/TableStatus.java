/*
 * Four plain constants with no data, naming a table operation's outcome.
 */
package dbstatus;

public enum TableStatus {
    Failed, TableCreated, TableExists, TableUpgraded
}
