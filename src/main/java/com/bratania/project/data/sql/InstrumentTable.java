package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.geoparse.AntennaOffsets;

/**
 * Antenna offsets of the instruments that measured the project's GNSS records (table
 * {@link #TABLE}, one row per instrument id).
 */
public final class InstrumentTable {

    public static final String TABLE = "Instrument";

    private InstrumentTable() {
    }

    /** The offsets stored for the instrument; all zero when there are none. */
    public static AntennaOffsets getAntennaInfo(SqlDatabase db, String instrumentId) {
        AntennaOffsets offsets = new AntennaOffsets();
        if (db == null || instrumentId == null || !db.tableExists(TABLE)) return offsets;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT DH, DHl1, DHl2 FROM " + TABLE + " WHERE ID = ?", new String[]{instrumentId});
            if (c != null && c.moveToFirst()) {
                offsets.DH = c.getDouble(0);
                offsets.DHl1 = c.getDouble(1);
                offsets.DHl2 = c.getDouble(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return offsets;
    }
}
