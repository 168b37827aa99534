/*
 * Defines the Stakeout table schema and the static helpers that create or upgrade it, insert
 * records, and read them back as StakeoutInfo objects. createOrUpgradeTable should run before the
 * other calls so that every column they read or write exists. Each row points at a row in the
 * Point table through PointID, and a record is hidden by setting DeletedSign rather than being
 * removed. Reads map cursor columns through StakeoutColumns index objects, which come either from
 * TableCache or from a new instance built on the cursor.
 */
package com.bratania.project.data.sql;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.bratania.base.BaseUtils;
import com.bratania.base.task.TaskProgress;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.model.PointStakeout;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.stakeout.StakeoutInfo;

import java.util.ArrayList;
import java.util.Locale;

import com.bratania.base.LongOpCallback;
import util.StringFormat;

public final class StakeoutTable
{
    /**
     * Many SQL strings below spell out "Stakeout" directly instead of using this constant, so
     * renaming the table means editing both.
     */
    public static final String TableName = "Stakeout";
    /**
     * Holds the full current schema for new databases. Any column added in createOrUpgradeTable
     * must also appear here with the same default, so that new and upgraded databases match.
     */
    public static final String Stakeout =
    "CREATE TABLE Stakeout" +
    " (" +
        "ID INTEGER PRIMARY KEY," +
        "GPSID CHAR NOT NULL," +
        "WorkMode INTEGER NOT NULL," +
        "Target CHAR NOT NULL DEFAULT ''," +
        "Dx DOUBLE," +
        "Dy DOUBLE," +
        "Dh DOUBLE," +
        "Mileage DOUBLE," +
        "Distance DOUBLE," +
        "Sub_WorkMode INTEGER," +
        "Sub_Target CHAR," +
        "Sub_Dx DOUBLE," +
        "Sub_Dy DOUBLE," +
        "Sub_Dh DOUBLE," +
        "Sub_Mileage DOUBLE," +
        "Sub_Distance DOUBLE," +
        "Sub_HorizontalDis DOUBLE," +
        "SublineOffset INT," +
        "HostIMEI CHAR NOT NULL DEFAULT ''," +
        "DeletedSign INT DEFAULT 0," +
        "YawAngle DOUBLE DEFAULT -9999," +
        "WantedYawAngle DOUBLE DEFAULT -9999," +
        "YawAngleDiff DOUBLE DEFAULT -9999," +
        "PointID INT NOT NULL DEFAULT -1," +
        "TiltX DOUBLE DEFAULT -9999," +
        "TiltY DOUBLE DEFAULT -9999," +
        "Tilt DOUBLE DEFAULT -9999," +
        "StakedPointID INT NOT NULL DEFAULT -1," +
        "InstrType CHAR NOT NULL DEFAULT 'GPS'," +
        "DateTimeUTC INTEGER NOT NULL DEFAULT -1" +
    ");";

    //删除放样记录属于“逻辑删除“，记录仍保存在数据库里
    //多表联合查询中加DeletedSign==0的条件后，可以避免引用已删除的记录

    /**
     * 创建或修改表
     * @param stkDB 数据库
     */
    public static void createOrUpgradeTable(SqlDatabase stkDB)
    {
        if (stkDB.tableExists(TableName))
        {//表已存在，修改表
            Cursor cursor = null;
            try
            {
                // The limit 1 query is run only to learn the column layout. A cursor reports its
                // columns even when the table has no rows.
                cursor = stkDB.rawQuery("select * from " + TableName + " limit 1;", (String[])null);

                // Every index checked below that is less than 0 marks a column the existing table
                // lacks.
                StakeoutColumns s = new StakeoutColumns(cursor);
                //缺少的字段逐个判断后再添加

                if (s.iSub_HorizontalDis < 0)
                {//新加字段
                    // Only Sub_HorizontalDis is tested, so these three columns are added together
                    // as a single group.
                    stkDB.execSQL("ALTER TABLE Stakeout" +
                        " ADD COLUMN Sub_HorizontalDis DOUBLE DEFAULT 0;");

                    stkDB.execSQL("ALTER TABLE Stakeout" +
                        " ADD COLUMN SublineOffset INT DEFAULT 0;");

                    stkDB.execSQL("ALTER TABLE Stakeout" +
                        " ADD COLUMN HostIMEI CHAR DEFAULT '';");
                }

                if (s.iDeletedSign < 0)
                {
                    stkDB.execSQL("ALTER TABLE Stakeout" +
                        " ADD COLUMN DeletedSign INT DEFAULT 0;");
                }

                // The three yaw columns form one group keyed on YawAngle. They get the same -9999
                // default as the CREATE statement.
                if (s.iYawAngle < 0)
                {
                    stkDB.execSQL("ALTER TABLE Stakeout ADD COLUMN YawAngle DOUBLE DEFAULT -9999;");
                    stkDB.execSQL("ALTER TABLE Stakeout ADD COLUMN WantedYawAngle DOUBLE DEFAULT -9999;");
                    stkDB.execSQL("ALTER TABLE Stakeout ADD COLUMN YawAngleDiff DOUBLE DEFAULT -9999;");
                }

                if (s.iPointID < 0)
                {//加入PointID
                    stkDB.execSQL("ALTER TABLE Stakeout ADD COLUMN PointID INT NOT NULL DEFAULT -1;");
                }
                // The tilt group is keyed on TiltX alone.
                if (s.iTiltX < 0)
                {//加入倾斜补偿信息
                    stkDB.execSQL("ALTER TABLE Stakeout ADD COLUMN TiltX DOUBLE DEFAULT -9999;");
                    stkDB.execSQL("ALTER TABLE Stakeout ADD COLUMN TiltY DOUBLE DEFAULT -9999;");
                    stkDB.execSQL("ALTER TABLE Stakeout ADD COLUMN Tilt DOUBLE DEFAULT -9999;");
                }

                if (s.iStakedPointID < 0)
                {//添加字段StakedPointID
                    stkDB.execSQL("ALTER TABLE " + TableName + " ADD COLUMN StakedPointID INT NOT NULL DEFAULT -1;");
                }
                if (s.iInstrType < 0)
                {//添加字段InstrType
                    stkDB.execSQL("ALTER TABLE " + TableName + " ADD COLUMN InstrType CHAR NOT NULL DEFAULT 'GPS';");
                }
                if (s.iDateTimeUTC < 0)
                {//添加字段DateTimeUTC
                    stkDB.execSQL("ALTER TABLE " + TableName + " ADD COLUMN DateTimeUTC INTEGER NOT NULL DEFAULT -1;");
                }
            }
            catch (Exception e)
            {
                // A failed ALTER is only logged and skips the ALTERs after it. A later call adds
                // the rest, because each step first checks whether its column is present.
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }
        else if (stkDB.isOpen())
        {//创建表
            // If the table is missing and the database is closed, nothing is created and no error
            // is reported.
            stkDB.execSQL(Stakeout);
        }
    }

    @SuppressLint("Range")
    public static int countStakeouts(SqlDatabase stkDB)
    {
        int cnt = 0;

        Cursor cursor = null;
        try
        {
            // Counts only stakeouts whose referenced point exists, where neither side is marked
            // deleted. Note that Point spells its flag DeleteSign. On an empty result or any
            // exception, 0 is returned.
            cursor = stkDB.rawQuery("select count(*) as cnt from Stakeout as S inner join Point as P where S.PointID==P.ID and S.DeletedSign==0 and P.DeleteSign==0;", (String[]) null);
            if (cursor != null && cursor.moveToFirst())
            {
                cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return cnt;
    }

    /**
     * 讲一条放样记录保存进数据表
     * @param Values sp_values
     * @return true 成功
     */
    public static boolean saveStakeout(SqlDatabase stkDB, StakeoutInfo Values)
    {
        // Returns false without writing anything when the database is closed or the main work mode
        // is invalid.
        if (!stkDB.isOpen())
            return false;

        if (!Values.m_Stakeout.nWorkMode.isValid())
            return false;

        // In single-record mode, every earlier record for the same staked point is flagged as
        // deleted before the insert. The new row is then the only one that queries filtering on
        // DeletedSign==0 can see. If the update fails, it is logged and the insert still goes
        // ahead.
        if (BaseUtils.isSingleRecordMode())
        {//将同一被放样点的原有记录标记为删除
            long lPointToBeStakedID = Values.m_Stakeout.lPointToBeStakedID;
            try
            {
                String sql = "update Stakeout set DeletedSign = 1" +
                        " where PointID = " + lPointToBeStakedID;
                stkDB.execSQL(sql);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            // Column values are built from the StakeoutInfo by StakeoutColumns.toContentValues. A
            // failed insert falls through and returns false.
            stkDB.insert(TableName, StakeoutColumns.toContentValues(Values));
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 根据被放样点ID获取放样所创建的点ID，如果不存在则返回-1
     * @param stkDB 数据库
     * @param lPointID 被放样点ID
     * @return 放样所创建的点ID
     */
    public static long getCreatedByStakeoutId(SqlDatabase stkDB, long lPointID)
    {
        //调用下方的多表查询方法
        String strWhere = StringFormat.format(Locale.ENGLISH, " and P.ID = %s;", lPointID);
        ArrayList<PointStakeout> listData = new ArrayList<>();
        // The where fragment is appended after the join conditions. For example, lPointID 42
        // yields "... and P.DeleteSign==0 and P.ID = 42;", which matches stakeouts whose PointID
        // is 42.
        boolean ret = StakeoutTable.queryStakeouts(stkDB, null, strWhere, listData);

        // Takes the first matching row. Returns -1 if the query failed or found no rows.
        return ret && listData.size() > 0 ? listData.get(0).pStk.m_Stakeout.lPointCreatedByStakeoutID : -1;
    }

    /**
     * 获取上一次放样记录
     * @param stkDB 数据库
     * @return 放样记录
     */
    public static StakeoutInfo getLastStakeout(SqlDatabase stkDB)
    {
        StakeoutInfo Values = null;

        Cursor cursor = null;
        try
        {
            // "Last" means the non-deleted row with the largest ID.
            String sql = StringFormat.format(Locale.ENGLISH, "select * from %s where DeletedSign==0 order by id desc limit 1;", TableName);
            cursor = stkDB.rawQuery(sql, (String[])null);
            if (cursor != null && cursor.moveToFirst())
            {
                StakeoutColumns sp_Stakeout = TableCache.getStakeout(cursor);
                // The record is created with an empty instrument type, whereas findByGpsId reads
                // InstrType from the row.
                StakeoutInfo record = new StakeoutInfo("");
                sp_Stakeout = sp_Stakeout == null ? TableCache.getStakeout(cursor) : sp_Stakeout;
                sp_Stakeout.readInto(cursor, record);
                Values = record;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return Values;
    }

    /**
     * 根据GPSID获取放样记录
     * @param GPSID GPSID
     * @return 放样记录，未找到时为null
     */
    public static StakeoutInfo findByGpsId(SqlDatabase stkDB, String GPSID)
    {
        StakeoutInfo Values = null;

        // A null or blank GPSID, or the literal text NULL in any case, returns null without
        // touching the database.
        if (GPSID != null && !GPSID.trim().isEmpty() && !GPSID.trim().equalsIgnoreCase("NULL"))
        {
            if (stkDB != null && stkDB.isOpen())
            {
                Cursor cursor = null;
                try
                {
                    String sql = StringFormat.format(Locale.ENGLISH, "select * from %s where DeletedSign==0 and GPSID==?;", TableName);

                    // The trimmed GPSID is passed as a bound argument, not spliced into the SQL.
                    cursor = stkDB.rawQuery(sql, new String[] {GPSID.trim()});
                    // On a fresh cursor, moveToNext lands on the first row. If several non-deleted
                    // rows share the GPSID, only that first one is read.
                    if (cursor != null && cursor.moveToNext())
                    {
                        StakeoutColumns stk = TableCache.getStakeout(cursor);

                        String instrType = cursor.getString(stk.iInstrType);
                        StakeoutInfo record = new StakeoutInfo(instrType);

                        record.m_strGPSID = cursor.getString(stk.iGPSID);

                        record.m_Stakeout.nWorkMode = SurveyWorkMode.fromValue(cursor.getInt(stk.iWorkMode));
                        record.m_Stakeout.strTarget = cursor.getString(stk.iTarget);
                        // Dx and Dy are stored as the north and east deltas, in that order.
                        record.m_Stakeout.dDeltaN = cursor.getDouble(stk.iDx);
                        record.m_Stakeout.dDeltaE = cursor.getDouble(stk.iDy);
                        record.m_Stakeout.dDeltaH = cursor.getDouble(stk.iDh);
                        record.m_Stakeout.dMileage = cursor.getDouble(stk.iMileage);
                        record.m_Stakeout.dDistance = cursor.getDouble(stk.iDistance);

                        record.m_Stakeout.dYawAngle = cursor.getDouble(stk.iYawAngle);
                        record.m_Stakeout.dWantedYawAngle = cursor.getDouble(stk.iWantedYawAngle);
                        record.m_Stakeout.dYawAngleDiff = cursor.getDouble(stk.iYawAngleDiff);

                        // PointID holds the point that was staked. StakedPointID, read further
                        // down, holds the point the stakeout created.
                        record.m_Stakeout.lPointToBeStakedID = cursor.getLong(stk.iPointID);

                        record.m_Stakeout.dTiltX = cursor.getDouble(stk.iTiltX);
                        record.m_Stakeout.dTiltY = cursor.getDouble(stk.iTiltY);
                        record.m_Stakeout.dTilt = cursor.getDouble(stk.iTilt);

                        record.m_Sub_Stakeout.nWorkMode = SurveyWorkMode.fromValue(cursor.getInt(stk.iSub_WorkMode));
                        record.m_Sub_Stakeout.strTarget = cursor.getString(stk.iSub_Target);
                        record.m_Sub_Stakeout.dDeltaN = cursor.getDouble(stk.iSub_Dx);
                        record.m_Sub_Stakeout.dDeltaE = cursor.getDouble(stk.iSub_Dy);
                        record.m_Sub_Stakeout.dDeltaH = cursor.getDouble(stk.iSub_Dh);
                        record.m_Sub_Stakeout.dMileage = cursor.getDouble(stk.iSub_Mileage);
                        record.m_Sub_Stakeout.dDistance = cursor.getDouble(stk.iSub_Distance);

                        record.m_Stakeout.lPointCreatedByStakeoutID = cursor.getLong(stk.iStakedPointID);

                        record.m_DateTimeUTC = cursor.getLong(stk.iDateTimeUTC);

                        Values = record;
                    }
                }
                catch (SQLiteException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }

        return Values;
    }

    /**
     * 获取放样记录及其被放样点的详细数据
     * @param stkDB 数据库
     * @param callback 进度
     * @return true 成功
     */
    public static boolean queryStakeouts(SqlDatabase stkDB, LongOpCallback callback, String strAdditionalWhere, ArrayList<PointStakeout> listData)
    {
        boolean bRet = true;

        Cursor cursor = null;
        try
        {
            // S.* comes first, so the stakeout columns start at index 0. SQLite treats the
            // double-quoted "#" as a literal column, which separates the stakeout columns from the
            // point columns, since both tables share names such as ID.
            String sql = "select S.*, \"#\", P.*" +
                    " from Stakeout as S" +
                    " inner join Point as P" +
                    " where S.PointID==P.ID" +
                    " and S.DeletedSign==0" +
                    " and P.DeleteSign==0";
            // The fragment is appended raw, so it must begin with " and"; it may end with a
            // semicolon, as getCreatedByStakeoutId's does.
            if (strAdditionalWhere != null)
            {
                sql = sql + strAdditionalWhere;
            }

            // A callback must also be a TaskProgress. Otherwise the cast throws inside the try,
            // and the method returns false.
            if (callback != null)
            {
                ((TaskProgress) callback).resetTaskProgress();
            }

            cursor = stkDB.rawQuery(sql, (String[]) null);
            // For an empty result, isAfterLast is already true, so the loop is skipped and true is
            // returned with listData unchanged.
            if (cursor != null && !cursor.isAfterLast())
            {
                // Both column readers are built once from the cursor and reused for every row.
                StakeoutColumns stakeout = new StakeoutColumns(cursor, 0);
                Point2 point = new Point2(cursor, 0);

                int total = cursor.getCount();
                int iNowPercent = 0;
                int i = 0;
                PointStakeout pRec;
                while (cursor.moveToNext())
                {
                    pRec = new PointStakeout();
                    pRec.pGen = new PointRecord(false);

                    point.readInto(cursor, pRec.pGen);
                    // The stakeout reader is passed null, and its return value becomes the record
                    // stored in pStk.
                    pRec.pStk = stakeout.readInto(cursor, null);
                    listData.add(pRec);

                    if (callback != null)
                    {
                        i++;
                        // For example, with 40 rows, i=2 gives 5.0, which is 5 above the last
                        // reported 0, so 5% is reported. Progress is sent only in steps of at
                        // least 5 points.
                        double percent = i * 100 / (double)total;
                        int iPercent = (int)Math.floor(percent);
                        if (iPercent - iNowPercent >= 5)
                        {//增加进度条
                            iNowPercent = iPercent;
                            ((TaskProgress) callback).updateTaskProgressAndMsg(iNowPercent, null);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Rows already added before the failure stay in listData even though false is
            // returned.
            bRet = false;
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return bRet;
    }
}
