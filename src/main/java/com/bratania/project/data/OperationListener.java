package com.bratania.project.data;

import com.bratania.base.AppContext;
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
     * Opens the database file path as the holder's database; progress (with the range from..to)
     * belongs to the caller's progress display.
     */
    public SqlDatabase.LoadStatus loadDatabase(String path, Object progress, int from, int to) {
        SqlDatabase db = path == null || !new java.io.File(path).isFile() ? null : SqlDatabase.open(AppContext.getContext(), path);
        if (db == null) return SqlDatabase.LoadStatus.FileNotFound;
        setDatabase(db, path);
        return SqlDatabase.LoadStatus.None;
    }
}
