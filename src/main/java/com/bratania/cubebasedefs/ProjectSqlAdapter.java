package com.bratania.cubebasedefs;

import android.content.Context;

/**
 * A project database opened for the exporters and the statistics queries (see DbConnection).
 */
public class ProjectSqlAdapter extends SqlDatabase {
    public ProjectSqlAdapter(Context context, String path) {
        super(context, path);
    }

    public ProjectSqlAdapter(Context context, String path, boolean bReadOnly) {
        super(context, path, bReadOnly);
    }
}
