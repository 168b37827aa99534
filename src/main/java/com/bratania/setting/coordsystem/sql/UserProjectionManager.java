/*
 * Manages the user's own reference systems in UserProjections.db in the RefSys folder through one
 * shared handle. openDatabase or reload must run first; until then the methods here return early
 * or hand a null handle to the table helpers. Deleting a reference system only sets DELETED to 1,
 * and the queries here filter RefSystems on DELETED=0. saveRefSystem writes a system as an
 * update-or-insert keyed by its UUID, then saves its extra data through ExtraDataTable, then adds
 * its country when the name is new.
 */
package com.bratania.setting.coordsystem.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.datastore.preferences.protobuf.CoordSystemDatabase;

import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.bratania.base.AppContext;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.exapp.SevenParameterMode;

import settings.AppSettings;
import settings.StorageFolderKeys;
import text.StringFormat;

import java.util.ArrayList;
import java.util.Calendar;

public final class UserProjectionManager extends CoordSystemDatabase {

    /**
     * Created on the first synchronized getInstance call and shared afterwards.
     */
    private static UserProjectionManager mInstance = null;
    /**
     * Set by openDatabase and cleared by reload before reopening.
     */
    private SqlDatabase mUserPrjDatabase = null;

    public synchronized static UserProjectionManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserProjectionManager();
        }
        return mInstance;
    }

    /**
     * Does nothing without an open handle. Only live rows with this UUID get the new LASTUSED, and
     * UUID is written back with its own value, so the key is unchanged.
     */
    public void updateLastUsed(long lastused, String UUID) {
        if (mUserPrjDatabase == null || !mUserPrjDatabase.isOpen()) return;
        ContentValues values = new ContentValues();
        values.put("UUID", UUID);
        values.put("LASTUSED", lastused);
        mUserPrjDatabase.update("RefSystems", values, "DELETED=0 and UUID=?", new String[]{UUID});
    }

    /**
     * Matches SYSTEMNAME case-insensitively after trimming the argument, which must not be null.
     * Returns the first live match converted by RefSystemConverter, or null when nothing matches,
     * no handle is held or the query throws.
     */
    public CoordinateSystemState findBySystemName(String systemName) {
        CoordinateSystemState rs = null;
        if (mUserPrjDatabase == null) return rs;
        String upperSystemName = systemName.trim().toUpperCase();
        String s = "select * from RefSystems where DELETED=0 and UPPER(SYSTEMNAME)=?;";
        Cursor cursor = null;
        try {
            cursor = mUserPrjDatabase.rawQuery(s, new String[]{upperSystemName});
            if (cursor != null && cursor.moveToNext()) {
                RefSystemConverter converter = new RefSystemConverter(cursor);
                rs = converter.convert(mUserPrjDatabase, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rs;
    }


    /**
     * Both arguments must be non-null, and an empty uuid does nothing.
     */
    public void deleteRefSystem(String uuid, String extradata_uuid) {
        if (mUserPrjDatabase == null) return;
        if (uuid.isEmpty()) return;
        ContentValues cvalues = new ContentValues();
        cvalues.put("DELETED", 1);
        int ret = mUserPrjDatabase.update("RefSystems", cvalues, "DELETED=0 and UUID=?", new String[]{uuid});
        boolean r = (ret > 0);
        // The follow-up steps run only when some live row was actually marked, so an unknown or
        // already deleted uuid changes nothing else. The left join keeps countries with no live
        // system whose COUNTRY equals their name, and those rows are deleted outright. For
        // example, if a country's only system was just marked deleted, R.COUNTRY is null for it
        // and the country is removed.
        if (r) {
            // 只设置删除标记，不真正删除扩展数据记录
            if (!extradata_uuid.isEmpty()
                    && SqlDatabase.checkOpen(mUserPrjDatabase, SqlDatabase.OpenMode.OpenReadWrite)) {
                // The UUID goes into the SQL text, so each single quote is doubled to keep the
                // literal intact: a'b becomes a''b.
                mUserPrjDatabase.execSql(StringFormat.formatString(
                        "update EXTRADATA set DELETED=1 where DELETED=0 and UUID='%s'",
                        extradata_uuid.replace("'", "''")));
            }
            // 删除不再被任何有效参考系统使用的国家
            mUserPrjDatabase.execSql("delete from COUNTRIES where ID in (select C.ID from COUNTRIES as C left join REFSYSTEMS as R on R.DELETED=0 and C.NAME=R.COUNTRY where R.COUNTRY is null)");
        }
    }

    /**
     * Trims the new name and refuses an empty one. Returns true when at least one live row with
     * this uuid was renamed.
     */
    public boolean renameRefSystem(String uuid, String newname) {
        newname = newname.trim();
        if (newname.isEmpty()) return false;
        if (mUserPrjDatabase == null || uuid.isEmpty()) return false;
        ContentValues cvalues = new ContentValues();
        cvalues.put("SYSTEMNAME", newname);
        int ret = mUserPrjDatabase.update("RefSystems", cvalues, "DELETED=0 and UUID=?", new String[]{uuid});
        return (ret > 0);
    }

    /**
     * 数据库实现插入或修改坐标系数据和扩展数据表
     *
     * @param csfile：要保存的坐标系
     */
    public void saveRefSystem(CoordSystemFileReader csfile) {
        if (mUserPrjDatabase == null) return;
        //参考系统
        CoordinateSystemParameterEx cpar = csfile.getCoordSystemParameter();
        // LASTUSED is stamped with the current time in milliseconds before the row is built.
        cpar.setLastUsed(Calendar.getInstance().getTimeInMillis());

        EllipsoidParamHolder eph = cpar.getEllipsoidParEx();

        CoordinateSystem_ProjectParameter prjpar = cpar.getProjectParameter();

        CoordinateSystemSevenParameterEx csevpar = cpar.getSevenParEx();

        // 使用参考系统UUID面列值更新表，如有更新行成功，则直接等于更新成功(修改)。
        // 如果一行也未更新，说明表中无参考系统UUID列值，直接插入(新增)。
        // 如果插入也失败，说明参考系统列值错误，直接跳过(不处理)。
        ContentValues values = new ContentValues();
        values.put("UUID", cpar.getRefSysUUID());
        values.put("COUNTRY", cpar.getCountry());
        values.put("SYSTEMNAME", cpar.getStrName());
        values.put("ELLIPSOIDNAME", eph.getName());
        values.put("ELLIPSOIDA", eph.getDa());
        values.put("ELLIPSOIDINVFLAT", eph.getDf());
        values.put("PROJECTION", ""); //强制空字符串
        values.put("PROJECTIONTYPEID", prjpar.getNTypeCubeA());
        values.put("CENTRALMERIDIAN", prjpar.getDCentralMeridian());
        values.put("FALSENORTHING", prjpar.getDTx());
        values.put("FALSEEASTING", prjpar.getDTy());
        values.put("SCALEFACTOR", prjpar.getDTK());
        values.put("LATOFORIGIN", prjpar.getDReferenceLatitude());
        values.put("STDPARALLEL1", prjpar.getDParallel1());
        values.put("STDPARALLEL2", prjpar.getDParallel2());
        values.put("AZIMUTH", prjpar.getDAzimuth());
        values.put("GRIDANGLE", prjpar.getDGridAngle());
        boolean buse = csevpar.getBUse();
        if (buse) {
            values.put("ORIGINAL7PMODE", csevpar.getNMode().asInt());
            values.put("SEVPAR_MODE", csevpar.getNMode().asInt());
            values.put("SEVPAR_DX", csevpar.getDdX());
            values.put("SEVPAR_DY", csevpar.getDdY());
            values.put("SEVPAR_DZ", csevpar.getDdZ());
            // Rotations are multiplied by 3600 and the scale by one million before they are
            // stored. For example, a rotation of 0.0001 is stored as 0.36 and a scale of 0.0000025
            // as 2.5.
            values.put("SEVPAR_RXAS", csevpar.getDRX() * 3600.0);
            values.put("SEVPAR_RYAS", csevpar.getDRY() * 3600.0);
            values.put("SEVPAR_RZAS", csevpar.getDRZ() * 3600.0);
            values.put("SEVPAR_SCALEPPM", csevpar.getDK() * 1000000.0);
        } else {
            // Without seven parameters the row still gets the BursaWolf mode and zero shifts,
            // rotations and scale.
            values.put("ORIGINAL7PMODE", SevenParameterMode.BursaWolf.asInt());
            values.put("SEVPAR_MODE", SevenParameterMode.BursaWolf.asInt());
            values.put("SEVPAR_DX", 0);
            values.put("SEVPAR_DY", 0);
            values.put("SEVPAR_DZ", 0);
            values.put("SEVPAR_RXAS", 0);
            values.put("SEVPAR_RYAS", 0);
            values.put("SEVPAR_RZAS", 0);
            values.put("SEVPAR_SCALEPPM", 0);
        }
        values.put("EXTRADATAUUID", cpar.getExtraDataUUID());
        values.put("ORIGINALRSUUID", cpar.getOriginalRSUUID());
        values.put("EPSG", cpar.getEPSG());
        values.put("LASTUSED", cpar.getLastUsed());
        values.put("DELETED", 0);
        // Only a live row with the same UUID is updated.
        int ret = mUserPrjDatabase.update("RefSystems", values, "DELETED=0 and UUID=?", new String[]{cpar.getRefSysUUID()});

        // Exactly one updated row counts as success. Otherwise a new row is inserted, and success
        // then means insert did not return -1.
        boolean isok = (ret == 1) || (mUserPrjDatabase.insert("RefSystems", null, values) != -1);
        //无更新时成功(即是插入)

        if (isok) {
            // When a row was updated, ExtraDataTable gets false and looks for existing extra rows
            // before inserting. For a newly inserted system it gets true and inserts every value
            // without the lookup.
            boolean skipExistingCheck = (ret != 0);
            // saveExtraData may fill this new state object with a fresh extra data UUID, so the
            // UUID is read from it afterwards.
            CoordinateSystemState csstate = new CoordinateSystemState();
            csstate.loadFrom(cpar);
            ExtraDataTable.saveExtraData(mUserPrjDatabase, csstate, !skipExistingCheck);
            // The row gets the UUID only when extra data exists and now has one, because
            // saveExtraData may have created it.
            if (csstate.hasExtraData() && csstate.hasExtraDataUUID()) {
                ContentValues cvvalues = new ContentValues();
                cvvalues.put("EXTRADATAUUID", csstate.strExtraDataUUID);
                mUserPrjDatabase.update("RefSystems", cvvalues, "DELETED=0 and UUID=?", new String[]{cpar.getRefSysUUID()});
            }
            // 更新Csfile中参数的ExtraDataUUID
            cpar.setExtraDataUUID(csstate.strExtraDataUUID);
            // Stores the parameter, now holding the extra data UUID, back into csfile.
            csfile.setCoordSystemParameter(cpar);

            // 国家不存在时添加
            if (!csstate.strCountry.isEmpty()) {
                String strCountry = csstate.strCountry;
                // The lookup is case-insensitive, so a name that differs from a stored one only in
                // letter case is not added again.
                Cursor cursor = mUserPrjDatabase.rawQuery("select * from COUNTRIES where UPPER(NAME) = ?",
                        new String[]{strCountry.toUpperCase()});
                if (cursor != null) {
                    if (!cursor.moveToNext()) {
                        ContentValues countryValues = new ContentValues();
                        countryValues.put("NAME", strCountry);
                        countryValues.put("CODE", "");
                        mUserPrjDatabase.insert("Countries", null, countryValues);
                    }
                    cursor.close();
                }
            }
        }
    }

    /**
     * Does nothing when a handle is already held; reload replaces it. The path first goes through
     * openOrCreateDatabase with no seed lists and the create flag false. That handle is closed and
     * replaced by SqlDatabase.open on the same path.
     */
    public void openDatabase(Context ctx) {
        if (mUserPrjDatabase == null) {
            AppSettings settings = AppSettings.getInstance();
            String dbname = settings.getFilePath(StorageFolderKeys.Folder_RefSys, "UserProjections.db");
            mUserPrjDatabase = CoordSystemDatabase.openOrCreateDatabase(ctx, dbname, null, null, false);
            mUserPrjDatabase.close();
            mUserPrjDatabase = SqlDatabase.open(ctx, dbname);
            AppContext.notifyFileUpdated(dbname);
        }
    }

    /**
     * Closes the held handle, if any, and opens the database again.
     */
    public void reload(Context ctx) {
        if (mUserPrjDatabase != null) {
            mUserPrjDatabase.close();
            mUserPrjDatabase = null;
        }
        openDatabase(ctx);
    }

    @Override
    public void fillCountryNames(ArrayList<String> dstCountryNames, boolean isAddMode) {
        CountryTable.fillCountryNames(mUserPrjDatabase, dstCountryNames, isAddMode);
    }

    @Override
    public void fillCoordSystems(ArrayList<CoordinateSystemState> dstCoordSystemStates, boolean isAddMode) {
        RefSystemTable.fillRefSystems(mUserPrjDatabase, dstCoordSystemStates, isAddMode);
    }

    @Override
    public CoordinateSystemState findRefSystem(String UUID) {
        return RefSystemTable.findRefSystem(mUserPrjDatabase, UUID);
    }

    /**
     * Returns up to ten CoordinateSystemState items ordered by LASTUSED descending, then by country and name.
     * The list is empty if the database is not open. On an error, the items read before it are
     * kept.
     */
    public ArrayList listRecentRefSystems() {
        int expectcount = 10;
        // The capacity comes from expectcount, but the row count is set by the limit 10 in the
        // SQL, and changing one does not change the other.
        ArrayList vlist = new ArrayList(Math.max(0, expectcount));

        if (mUserPrjDatabase == null || !mUserPrjDatabase.isOpen()) return vlist;

        String sql = "select * from REFSYSTEMS where DELETED=0 order by LASTUSED desc, COUNTRY, SYSTEMNAME asc limit 10;";
        vlist.clear();
        Cursor cursor = null;
        try {
            cursor = mUserPrjDatabase.rawQuery(sql, null);
            RefSystemConverter converter = null;
            if (cursor != null) {
                converter = new RefSystemConverter(cursor);
                // One converter, built from the cursor, is reused for every row.
                while (cursor.moveToNext()) {
                    CoordinateSystemState cstate = converter.convert(mUserPrjDatabase, cursor);
                    vlist.add(cstate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vlist;
    }

}
