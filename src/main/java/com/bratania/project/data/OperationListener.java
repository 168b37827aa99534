package com.bratania.project.data;

/**
 * Base of the project database holders. The flag tells whether operations on the database
 * are reported to listeners.
 */
public class OperationListener extends CoordinateTypeNames {

    private final boolean notify;

    public OperationListener(boolean notify) {
        this.notify = notify;
    }

    public final boolean isNotifying() { return notify; }

    /**
     * Opens the database file (created when missing, with its Point table) as this holder's
     * database; None when it is open. The progress arguments belong to the caller's progress
     * dialog.
     */
    public com.bratania.cubebasedefs.SqlDatabase.LoadStatus loadDatabase(String path, Object progress, int from, int to) {
        java.io.File dir = new java.io.File(path).getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs())
            return com.bratania.cubebasedefs.SqlDatabase.LoadStatus.FileNotFound;
        com.bratania.cubebasedefs.SqlDatabase db = com.bratania.cubebasedefs.SqlDatabase.open(null, path);
        if (db == null)
            return com.bratania.cubebasedefs.SqlDatabase.LoadStatus.DBOpenFailed;
        com.bratania.project.data.sql.PointTable.createOrUpgradeTable(db);
        setDatabase(db, path);
        return com.bratania.cubebasedefs.SqlDatabase.LoadStatus.None;
    }
}
