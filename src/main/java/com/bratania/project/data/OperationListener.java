package com.bratania.project.data;

import com.bratania.cubebasedefs.SqlDatabase;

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

    /** The path of the holder's database file ("" while none is open). */
    public static String getFilePath(OperationListener holder) {
        return holder.getDatabasePath();
    }

    /** Closes the holder's database. */
    public void closeDatabase() {
        SqlDatabase db = getDatabase();
        close();
        if (db != null) db.close();
    }

    /**
     * Opens the database file (created when missing, with its Point table) as this holder's
     * database; None when it is open. The progress arguments belong to the caller's progress
     * dialog.
     */
    public SqlDatabase.LoadStatus loadDatabase(String path, Object progress, int from, int to) {
        java.io.File dir = new java.io.File(path).getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs())
            return SqlDatabase.LoadStatus.FileNotFound;
        SqlDatabase db = SqlDatabase.open(null, path);
        if (db == null)
            return SqlDatabase.LoadStatus.DBOpenFailed;
        com.bratania.project.data.sql.PointTable.createOrUpgradeTable(db);
        setDatabase(db, path);
        return SqlDatabase.LoadStatus.None;
    }
}
