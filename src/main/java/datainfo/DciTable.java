package datainfo;

import android.database.Cursor;

/** Column positions of the data collection index table. */
public class DciTable {
    public int iID = -1, iName = -1, iDescr = -1;

    public DciTable(Cursor cursor) {
        iID = cursor.getColumnIndex("ID");
        iName = cursor.getColumnIndex("Name");
        iDescr = cursor.getColumnIndex("Descr");
    }
}
