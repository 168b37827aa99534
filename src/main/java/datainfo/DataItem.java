package datainfo;

import android.database.Cursor;

/** Column positions of the data items table (named values of a data collection). */
public class DataItem {
    public int iID = -1, iName = -1, iValue = -1, iType = -1;

    public DataItem(Cursor cursor) {
        iID = cursor.getColumnIndex("ID");
        iName = cursor.getColumnIndex("Name");
        iValue = cursor.getColumnIndex("Value");
        iType = cursor.getColumnIndex("Type");
    }
}
