package com.bratania.project.data.sql;

import android.database.Cursor;

/** Column positions of the Stakeout table, as TableCache keeps them. */
public class Stakeout extends StakeoutColumns {

    public Stakeout(Cursor cursor) {
        super(cursor);
    }
}
