package com.bratania.cubebasedefs;

/**
 * A SQL database the edit screens write through (see DbConnection).
 */
public interface Database {

    boolean isOpen();

    /** Runs one SQL statement that returns no rows; false when it failed or the database is closed. */
    boolean execSQL(String sql);

    boolean execSQL(String sql, Object[] args);
}
