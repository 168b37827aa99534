package com.bratania.cubebasedefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * A connection to one SQLite database file: opened read-only or read-write, with the statement,
 * query and schema helpers the data layers use. Values always go in as bound arguments.
 */
public class DbConnection implements SqlLayer {
    public enum OpenMode {
        OpenReadOnly,
        OpenReadWrite,
        OpenReadOrReadWrite
    }

    public enum OpenResult {
        Ok,
        AlreadyOpen,
        FileNotFound,
        Failed,
        /** Opened or created without error (project data files). */
        None,
        /** A file that belongs to the database could not be loaded. */
        SecondaryFileLoadError,
        DBIsCorrupted,
        DBOpenFailed
    }

    public enum LoadStatus {
        None,
        FileNotFound,
        OpenFailed,
        WrongVersion,
        Cancelled,
        /** A file that belongs to the database could not be loaded. */
        SecondaryFileLoadError,
        DBIsCorrupted,
        DBOpenFailed
    }

    protected final Context mContext;
    protected final String mPath;
    protected SQLiteDatabase mDb = null;
    /**
     * The table last named to the query and schema helpers; addColumn(column, type) adds to it.
     */
    protected String mCurrentTable = null;

    public DbConnection(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    /**
     * Opens the file at once: read-only when bReadOnly, else read-write (created when missing).
     */
    public DbConnection(Context context, String path, boolean bReadOnly) {
        this(context, path);
        open(bReadOnly ? OpenMode.OpenReadOnly : OpenMode.OpenReadWrite);
    }

    /**
     * Opens the database in the mode, reopening it when it is open in a weaker one.
     */
    public synchronized OpenResult open(OpenMode mode) {
        if (isOpen(mode))
            return OpenResult.AlreadyOpen;
        close();
        File f = new File(mPath);
        try {
            switch (mode) {
                case OpenReadOnly:
                    if (!f.isFile())
                        return OpenResult.FileNotFound;
                    mDb = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READONLY);
                    break;
                case OpenReadWrite:
                    if (f.getParentFile() != null)
                        f.getParentFile().mkdirs();
                    mDb = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
                    break;
                default:
                    if (!f.isFile())
                        return OpenResult.FileNotFound;
                    try {
                        mDb = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
                    } catch (Exception e) {
                        mDb = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READONLY);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDb = null;
            return OpenResult.Failed;
        }
        return mDb != null ? OpenResult.Ok : OpenResult.Failed;
    }

    /**
     * Opens db in the mode when needed; true when it is then open in that mode.
     */
    public static boolean open(DbConnection db, OpenMode mode) {
        if (db == null)
            return false;
        OpenResult r = db.open(mode);
        return r == OpenResult.Ok || r == OpenResult.AlreadyOpen;
    }

    public static boolean isOpen(DbConnection db, OpenMode mode) {
        return db != null && db.isOpen(mode);
    }

    public static boolean checkOpen(DbConnection db, OpenMode mode) {
        return isOpen(db, mode);
    }

    public static boolean ensureOpen(DbConnection db, OpenMode mode) {
        return open(db, mode);
    }

    public synchronized boolean isOpen() {
        return mDb != null && mDb.isOpen();
    }

    public synchronized boolean isOpen(OpenMode mode) {
        if (!isOpen())
            return false;
        return mode != OpenMode.OpenReadWrite || !mDb.isReadOnly();
    }

    public synchronized boolean isWritable() {
        return isOpen() && !mDb.isReadOnly();
    }

    public synchronized void close() {
        if (mDb != null) {
            try {
                mDb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDb = null;
        }
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return new File(mPath).getName();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The open SQLite database, or null.
     */
    public synchronized SQLiteDatabase getDatabase() {
        return mDb;
    }

    // ---- statements ---------------------------------------------------------------------------

    /**
     * False when the database is closed or the statement fails.
     */
    public synchronized boolean execSQL(String sql) {
        if (!isOpen())
            return false;
        try {
            mDb.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the statement (no arguments); when it fails, errorMsg[0] (if there is one) receives the
     * database's message.
     */
    public synchronized boolean execSQL(String sql, String[] errorMsg) {
        if (!isOpen())
            return false;
        try {
            mDb.execSQL(sql);
            return true;
        } catch (Exception e) {
            if (errorMsg != null && errorMsg.length > 0)
                errorMsg[0] = e.getMessage();
            return false;
        }
    }

    public synchronized boolean execSQL(String sql, Object[] args) {
        if (!isOpen())
            return false;
        try {
            mDb.execSQL(sql, args != null ? args : new Object[0]);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean execSql(String sql) {
        return execSQL(sql);
    }

    public boolean execSql(String sql, Object[] args) {
        return execSQL(sql, args);
    }

    public boolean execute(String sql) {
        return execSQL(sql);
    }

    public boolean execute(String sql, Object[] args) {
        return execSQL(sql, args);
    }

    /**
     * Null when the database is closed or the query fails.
     */
    public synchronized Cursor rawQuery(String sql, String[] args) {
        if (!isOpen())
            return null;
        try {
            return mDb.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                     String groupBy, String having, String orderBy) {
        if (!isOpen())
            return null;
        mCurrentTable = table;
        try {
            return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor query(String sql, String[] args) {
        return rawQuery(sql, args);
    }

    public Cursor queryWhere(String table, String[] columns, String selection, String[] selectionArgs) {
        return query(table, columns, selection, selectionArgs, null, null, null);
    }

    /**
     * All columns of the rows of table that match selection.
     */
    public Cursor queryWhere(String table, String selection, String[] selectionArgs) {
        return query(table, null, selection, selectionArgs, null, null, null);
    }

    public Cursor query(String table, String selection, String[] selectionArgs) {
        return query(table, null, selection, selectionArgs, null, null, null);
    }

    public synchronized Cursor distinctQuery(boolean distinct, String table, String[] columns, String selection,
                                             String[] selectionArgs, String groupBy, String orderBy) {
        if (!isOpen())
            return null;
        mCurrentTable = table;
        try {
            return mDb.query(distinct, table, columns, selection, selectionArgs, groupBy, null, orderBy, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first column of the first row as an int, or def.
     */
    public int queryForInt(String sql, String[] args, int def) {
        Cursor c = rawQuery(sql, args);
        if (c == null)
            return def;
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : def;
        } finally {
            c.close();
        }
    }

    /** The first column of the first row of sql as an int, 0 when there is none. */
    public int queryForInt(String sql) {
        return queryForInt(sql, null);
    }

    public int queryForInt(String sql, String[] args) {
        return queryForInt(sql, args, 0);
    }

    /**
     * The new row id, or -1.
     */
    public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
        if (!isOpen())
            return -1;
        try {
            return mDb.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public long insert(String table, ContentValues values) {
        return insert(table, null, values);
    }

    public long insertRow(String table, ContentValues values) {
        return insert(table, null, values);
    }

    public long insertRow(String table, String nullColumnHack, ContentValues values) {
        return insert(table, nullColumnHack, values);
    }

    public long insertValues(String table, ContentValues values) {
        return insert(table, null, values);
    }

    /**
     * The number of rows changed, or -1.
     */
    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (!isOpen())
            return -1;
        try {
            return mDb.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int updateRow(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return update(table, values, whereClause, whereArgs);
    }

    public int updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return update(table, values, whereClause, whereArgs);
    }

    public int updateRowWhere(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return update(table, values, whereClause, whereArgs);
    }

    /**
     * The number of rows deleted, or -1.
     */
    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        if (!isOpen())
            return -1;
        try {
            return mDb.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // ---- schema -------------------------------------------------------------------------------

    public boolean tableExists(String table) {
        mCurrentTable = table;
        Cursor c = rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        if (c == null)
            return false;
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public boolean hasTable(String table) {
        return tableExists(table);
    }

    public boolean columnExists(String table, String column) {
        Cursor c = rawQuery("PRAGMA table_info(" + DatabaseUtils.sqlEscapeString(table) + ")", null);
        if (c == null)
            return false;
        try {
            int idx = c.getColumnIndex("name");
            while (c.moveToNext())
                if (column.equalsIgnoreCase(c.getString(idx)))
                    return true;
            return false;
        } finally {
            c.close();
        }
    }

    /**
     * Adds the column when the table lacks it; true when the column is there afterwards.
     */
    public boolean addColumn(String table, String column, String type) {
        if (columnExists(table, column))
            return true;
        return execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column) + " " + type);
    }

    /**
     * Adds the column to the table last used (see mCurrentTable).
     */
    public boolean addColumn(String column, String type) {
        if (mCurrentTable == null)
            return false;
        return addColumn(mCurrentTable, column, type);
    }

    /**
     * columnsDef is the part between the brackets of CREATE TABLE.
     */
    public boolean createTable(String table, String columnsDef) {
        mCurrentTable = table;
        return execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + columnsDef + ")");
    }

    /**
     * The table with one column definition per entry ("NAME TEXT", "ID INTEGER PRIMARY KEY ...").
     */
    public boolean createTable(String table, String[] columnDefs) {
        StringBuilder sb = new StringBuilder();
        if (columnDefs != null) {
            for (String def : columnDefs) {
                if (def == null || def.isEmpty())
                    continue;
                if (sb.length() > 0)
                    sb.append(", ");
                sb.append(def);
            }
        }
        return createTable(table, sb.toString());
    }

    /**
     * Adds the column to the table when add is true; false otherwise or when it failed.
     */
    public boolean addColumn(String table, String column, String type, boolean add) {
        return add && addColumn(table, column, type);
    }

    public boolean createIndex(String index, String table, String columns) {
        return execSQL("CREATE INDEX IF NOT EXISTS " + quote(index) + " ON " + quote(table) + " (" + columns + ")");
    }

    /**
     * An index named after the table and column.
     */
    public boolean createIndex(String table, String column) {
        return createIndex("IDX_" + table + "_" + column, table, quote(column));
    }

    protected static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // ---- transactions -------------------------------------------------------------------------

    public synchronized void beginTransaction() {
        if (isOpen())
            mDb.beginTransaction();
    }

    public synchronized void setTransactionSuccessful() {
        if (isOpen())
            mDb.setTransactionSuccessful();
    }

    public synchronized void endTransaction() {
        if (isOpen() && mDb.inTransaction())
            mDb.endTransaction();
    }
}
