/*
 * Keeps one shared handle to the standard projections database, StdProjections.db in the RefSys
 * storage folder, and answers country, reference-system and ellipsoid lookups against it.
 * initDatabase must run before the lookups have a database to read. When forced, or when the file
 * is missing, it unpacks raw resources and builds the file from the unpacked country and template
 * lists; otherwise it opens the existing file. In either case it ends holding a new SqlDatabase on
 * that path. The fill and find methods hand the handle to CountryTable and RefSystemTable.
 */
package com.bratania.setting.coordsystem.sql;

import android.content.Context;
import android.database.Cursor;

import androidx.datastore.preferences.protobuf.CoordSystemDatabase;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubebasedefs.FileNameUtils;
import com.bratania.cubebasedefs.SqlDatabase;

import fileio.FileUtils;
import com.bratania.base.LongOpCallback;
import settings.AppSettings;
import settings.StorageFolderKeys;
import text.StringFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class StdProjectionManager extends CoordSystemDatabase {

    /**
     * Created on the first getInstance call, which is synchronized so two threads cannot create
     * two managers.
     */
    private static StdProjectionManager mInstance = null;
    /**
     * Null until initDatabase sets it. The delegating lookups pass it on as it is, and
     * CountryTable returns without reading when it is null.
     */
    private SqlDatabase mStdPrjDatabase = null;

    public synchronized static StdProjectionManager getInstance(){
        if(mInstance == null){
            mInstance = new StdProjectionManager();
        }
        return mInstance;
    }

    @Override
    public void fillCountryNames(ArrayList<String> dstCountryNames, boolean isAddMode) {
        CountryTable.fillCountryNames(mStdPrjDatabase, dstCountryNames, isAddMode);
    }

    @Override
    public void fillCoordSystems(ArrayList<CoordinateSystemState> dstCoordSystemStates, boolean isAddMode) {
        RefSystemTable.fillRefSystems(mStdPrjDatabase, dstCoordSystemStates, isAddMode);
    }

    @Override
    public CoordinateSystemState findRefSystem(String upperstr) {
        return RefSystemTable.findRefSystem(mStdPrjDatabase, upperstr);
    }

    /**
     * Returns the ellipsoid name of the first live reference system whose semi-major axis is
     * within 0.001 and inverse flattening within 0.000001 of the arguments. Returns an empty
     * string when nothing matches or the database is not open. Query errors are not caught, but
     * the cursor is still closed.
     */
    public String findEllipsoidName(double ellipsoida, double iflat){
        if(mStdPrjDatabase != null && SqlDatabase.checkOpen(mStdPrjDatabase, SqlDatabase.OpenMode.OpenReadOnly)){
            String result = "";
            Cursor cursor = null;
            try{
                String sql = "select * from RefSystems where DELETED=0 and ABS(ELLIPSOIDA-?)<0.001 and ABS(ELLIPSOIDINVFLAT-?)<0.000001 limit 1;";
                // Both numbers are formatted with an English locale so the decimal separator is a
                // point, and SQLite turns the text back into a number inside ABS. The digit counts
                // are finer than the tolerances: 298.257223563 becomes 298.257223563000.
                String[] params = {
                        StringFormat.formatWithLocale(Locale.ENGLISH, "%.5f", ellipsoida),
                        StringFormat.formatWithLocale(Locale.ENGLISH, "%.12f", iflat)
                };
                cursor = mStdPrjDatabase.rawQuery(sql, params);
                if(cursor != null && cursor.moveToNext()){
                    cursor.getColumnIndex("ID");
                    cursor.getColumnIndex("UUID");
                    cursor.getColumnIndex("COUNTRY");
                    cursor.getColumnIndex("SYSTEMNAME");
                    int ellipsoidNameIdx = cursor.getColumnIndex("ELLIPSOIDNAME");
                    cursor.getColumnIndex("ELLIPSOIDA");
                    cursor.getColumnIndex("ELLIPSOIDINVFLAT");
                    cursor.getColumnIndex("PROJECTION");
                    cursor.getColumnIndex("PROJECTIONTYPEID");
                    cursor.getColumnIndex("CENTRALMERIDIAN");
                    cursor.getColumnIndex("FALSENORTHING");
                    cursor.getColumnIndex("FALSEEASTING");
                    cursor.getColumnIndex("SCALEFACTOR");
                    cursor.getColumnIndex("LATOFORIGIN");
                    cursor.getColumnIndex("STDPARALLEL1");
                    cursor.getColumnIndex("STDPARALLEL2");
                    cursor.getColumnIndex("AZIMUTH");
                    cursor.getColumnIndex("GRIDANGLE");
                    cursor.getColumnIndex("ORIGINAL7PMODE");
                    cursor.getColumnIndex("SEVPAR_MODE");
                    cursor.getColumnIndex("SEVPAR_DX");
                    cursor.getColumnIndex("SEVPAR_DY");
                    cursor.getColumnIndex("SEVPAR_DZ");
                    cursor.getColumnIndex("SEVPAR_RXAS");
                    cursor.getColumnIndex("SEVPAR_RYAS");
                    cursor.getColumnIndex("SEVPAR_RZAS");
                    cursor.getColumnIndex("SEVPAR_SCALEPPM");
                    cursor.getColumnIndex("EXTRADATAUUID");
                    cursor.getColumnIndex("ORIGINALRSUUID");
                    cursor.getColumnIndex("DELETED");
                    cursor.getColumnIndex("EPSG");
                    cursor.getColumnIndex("LASTUSED");
                    result = cursor.getString(ellipsoidNameIdx);
                }
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
            return result;
        }
        return "";
    }

    /**
     * Does work only when isForceCreate is true or no handle is held yet. A non-null
     * longOpCallback must be a LongOpProgressDialog.DialogCallback, because it is cast to one to
     * report 100 percent at the end.
     */
    public void initDatabase(GeoBaseActivity activity, Context ctx, boolean isForceCreate, LongOpCallback longOpCallback) {
        if(isForceCreate || mStdPrjDatabase == null){
            AppSettings settings = AppSettings.getInstance();
            String dbname = settings.getFilePath(StorageFolderKeys.Folder_RefSys, "StdProjections.db");
            boolean isExistDb = FileUtils.fileExists(dbname);
            // A missing file forces the rebuild even when isForceCreate is false.
            boolean isCreateDb = isForceCreate | (!isExistDb);
            if(isCreateDb){
                RawResDepacker.Task rawResDepacker = new RawResDepacker.Task(activity, ctx, settings, longOpCallback);
                rawResDepacker.ignoreAppVersion = true;
                boolean r = RawResDepacker.depack(rawResDepacker);
                if(r){
                    // The old file and its -shm and -wal companions are deleted only when a handle
                    // was held, and that handle is closed before the delete.
                    if(mStdPrjDatabase != null) {
                        mStdPrjDatabase.close();
                        mStdPrjDatabase = null;
                        // 删除旧的数据库文件
                        if (dbname != null) {
                            try {
                                if (!dbname.isEmpty()) {
                                    new File(dbname).delete();
                                    String shmName = FileNameUtils.changeFileExt(dbname, ".db-shm");
                                    String walName = FileNameUtils.changeFileExt(dbname, ".db-wal");
                                    File shmFile = new File(shmName);
                                    if (shmFile.exists()) {
                                        shmFile.delete();
                                    }
                                    File walFile = new File(walName);
                                    if (walFile.exists()) {
                                        walFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The unpacked lists seed the new database. The handle returned here is closed
                    // at once, and the kept handle is opened again below.
                    mStdPrjDatabase = CoordSystemDatabase.openOrCreateDatabase(ctx, dbname, rawResDepacker.countryList, rawResDepacker.templateList, isCreateDb);
                    mStdPrjDatabase.close();
                    AppContext.notifyFileUpdated(dbname);
                }else if(mStdPrjDatabase != null){
                    mStdPrjDatabase.close();
                    mStdPrjDatabase = null;
                }
            }else {
                // For an existing file, the path is passed with no seed lists and the create flag
                // false, then the handle is closed.
                mStdPrjDatabase = CoordSystemDatabase.openOrCreateDatabase(ctx, dbname, null, null, false);
                mStdPrjDatabase.close();
                AppContext.notifyFileUpdated(dbname);
            }

            Context dbappctx = AppContext.getContext();
            // The handle kept for lookups is opened with the application context rather than the
            // ctx argument.
            mStdPrjDatabase = new SqlDatabase(dbappctx, dbname, true);
            if (longOpCallback != null) {
                ((LongOpProgressDialog.DialogCallback) longOpCallback).updateTaskProgressAndMsg(100, null);
            }
        }
    }

    /**
     * Reports false whenever a handle is held, without checking the file. Otherwise it returns
     * true only when StdProjections.db does not exist in the RefSys folder.
     */
    public boolean isDatabaseAbsent() {
        if(mStdPrjDatabase != null)
            return false;
        AppSettings settings = AppSettings.getInstance();
        String stdPrjDbName = settings.getFilePath(StorageFolderKeys.Folder_RefSys, "StdProjections.db");
        return !FileUtils.fileExists(stdPrjDbName);
    }

}
