/*
 * Maps the extra data values of a coordinate system to rows of the ExtraData table, all sharing
 * one UUID, and writes them in one transaction. toContentValues builds each row, and saveExtraData
 * assigns the UUID when the system has none, then updates or inserts each value. The caller reads
 * the UUID back from the state object afterwards.
 */
package com.bratania.setting.coordsystem.sql;

import android.content.ContentValues;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.exapp.ExtraDataHolder;

import java.util.Objects;

import java.util.Iterator;
import java.util.UUID;

public final class ExtraDataTable {

    public static final String
            TableName_ExtraData = "ExtraData";
    public static final String[] TableFieldDefs_ExtraData = {
            "ID INTEGER PRIMARY KEY",
            "UUID CHAR NOT NULL DEFAULT ''",
            "CLASSID CHAR NOT NULL DEFAULT ''",
            "NAME CHAR NOT NULL DEFAULT ''",
            "VALUE CHAR NOT NULL DEFAULT ''",
            "DELETED INT NOT NULL DEFAULT 0" // 是否删除标记(值非0则表示已删除)
    };

    /**
     * The class is stored as its int code, the same form the lookup in saveExtraData compares
     * against, and DELETED is always written as 0.
     */
    public static ContentValues toContentValues(String extradata_uuid, ExtraDataHolder.ExtraDataValue edv) {
        ContentValues values = new ContentValues();
        values.put("UUID", extradata_uuid);
        values.put("CLASSID", edv.dtClass.asInt());
        values.put("NAME", edv.dtName);
        values.put("VALUE", edv.dtValue);
        values.put("DELETED", 0);
        return values;
    }

    /**
     * Needs a read-write database and a system with extra data, otherwise nothing is written. A
     * missing UUID is created and stored in csfile before any row is written, so it stays set even
     * if the transaction later fails. With skipExistingCheck true every value is inserted. With
     * false, a live row matching UUID, class and name is updated, and an insert follows only when
     * none matched.
     */
    public static void saveExtraData(SqlDatabase database, CoordinateSystemState csfile, boolean skipExistingCheck) {
        if (!SqlDatabase.checkOpen(database, SqlDatabase.OpenMode.OpenReadWrite)) {
            return;
        }
        if (csfile.hasExtraData()) {
            csfile.prepareExtraData();
        } else {
            return;
        }
        if (csfile.hasExtraData() && !csfile.hasExtraDataUUID()) {
            csfile.strExtraDataUUID = UUID.randomUUID().toString();
        }
        ExtraDataHolder holder = csfile.extraDataHolder;
        Objects.requireNonNull(holder);
        Iterator<ExtraDataHolder.ExtraDataValue> edvs = holder.valuesIterator();
        try {
            // An exception leaves the transaction unmarked, so endTransaction in finally discards
            // the rows written so far.
            database.beginTransaction();
            ExtraDataHolder.ExtraDataValue edv;
            while (edvs.hasNext()) {
                edv = edvs.next();
                ContentValues dataitem_values = toContentValues(csfile.strExtraDataUUID, edv);
                int rowcount = 0;
                if (!skipExistingCheck) {
                    rowcount = database.updateRows(TableName_ExtraData, dataitem_values,
                            "DELETED=0 and UUID=? and CLASSID=? and NAME=?",
                            new String[]{csfile.strExtraDataUUID, String.valueOf(edv.dtClass.asInt()), edv.dtName});
                    //检测也要带有效条件，防止重复记录
                }
                if (rowcount == 0) {
                    long id = database.insertRow(TableName_ExtraData, dataitem_values);
                    if (id < 0) {
                        // A failed insert ends the method without marking the transaction
                        // successful, so no rows of this set are committed.
                        return;
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
