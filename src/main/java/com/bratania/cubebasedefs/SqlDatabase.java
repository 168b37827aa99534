package com.bratania.cubebasedefs;

import android.content.Context;

/**
 * A project, library or settings database file; see DbConnection for what it offers.
 */
public class SqlDatabase extends DbConnection implements MiniCadDatabase {

    public SqlDatabase(Context context, String path) {
        super(context, path);
    }

    public SqlDatabase(Context context, String path, boolean bReadOnly) {
        super(context, path, bReadOnly);
    }

    /**
     * Opens (creating when missing) the database read-write; null when it can't be opened.
     */
    public static SqlDatabase open(Context context, String path) {
        SqlDatabase db = new SqlDatabase(context, path);
        OpenResult r = db.open(OpenMode.OpenReadWrite);
        return (r == OpenResult.Ok || r == OpenResult.AlreadyOpen) ? db : null;
    }
}
