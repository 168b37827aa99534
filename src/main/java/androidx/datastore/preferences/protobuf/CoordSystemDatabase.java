package androidx.datastore.preferences.protobuf;

import android.content.ContentValues;
import android.content.Context;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.CountryTable;
import com.bratania.setting.coordsystem.sql.ExtraDataTable;
import com.bratania.setting.coordsystem.sql.RefSystemTable;

import java.util.ArrayList;

/**
 * Base of the coordinate-system databases (standard and user): the country names, the coordinate
 * systems and the lookup of one system. Its static helpers open (or create and fill) such a
 * database and update one column of one row.
 */
public abstract class CoordSystemDatabase {

    /**
     * Fills dst with the country names; without isAddMode it is cleared first.
     */
    public abstract void fillCountryNames(ArrayList<String> dst, boolean isAddMode);

    /**
     * Fills dst with the coordinate systems; without isAddMode it is cleared first.
     */
    public abstract void fillCoordSystems(ArrayList<CoordinateSystemState> dst, boolean isAddMode);

    /**
     * The coordinate system with the key, or null.
     */
    public abstract CoordinateSystemState findRefSystem(String key);

    /**
     * Opens the database file, made when missing, with its tables (countries, systems, extra
     * data); with bCreate a new file is filled with the countries and the systems' extra data.
     * Null when it can't be opened.
     */
    public static SqlDatabase openOrCreateDatabase(Context context, String path, ArrayList<String> countries,
                                ArrayList<CoordinateSystemState> templates, boolean bCreate) {
        boolean existed = path != null && new java.io.File(path).isFile();
        SqlDatabase db = SqlDatabase.open(context, path);
        if (db == null)
            return null;
        if (!db.tableExists(CountryTable.TableName_Countries))
            db.execSQL(CountryTable.SQL_CreateTable_Countries);
        if (!db.tableExists(RefSystemTable.TableName_RefSystems))
            db.execSQL(RefSystemTable.SQL_CreateTable_RefSystems);
        if (!db.tableExists(ExtraDataTable.TableName_ExtraData)) {
            StringBuilder defs = new StringBuilder();
            for (String d : ExtraDataTable.TableFieldDefs_ExtraData) {
                if (defs.length() > 0)
                    defs.append(", ");
                defs.append(d);
            }
            db.createTable(ExtraDataTable.TableName_ExtraData, defs.toString());
        }
        if (!existed && bCreate) {
            if (countries != null) {
                for (String c : countries) {
                    ContentValues cv = new ContentValues();
                    cv.put("NAME", c);
                    db.insert(CountryTable.TableName_Countries, null, cv);
                }
            }
            if (templates != null)
                for (CoordinateSystemState t : templates)
                    ExtraDataTable.saveExtraData(db, t, true);
        }
        return db;
    }

    /**
     * Sets column of the row with the id in table to value; false when the database is not open
     * or the update fails.
     */
    public static boolean updateColumn(SqlDatabase db, String table, long id, String column, String value) {
        if (db == null || !db.isOpen())
            return false;
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        return db.update(table, cv, "ID=?", new String[]{String.valueOf(id)}) >= 0;
    }
}
