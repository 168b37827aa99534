/*
 * Stores and reads survey points in the SQLite "Point" table through SqlDatabase.
 * createOrUpgradeTable runs before other calls: it creates the table or adds missing columns to an
 * older one, fixes old data and indexes NAME. Rows are never removed; the delete methods set
 * DeleteSign=1, and most reads filter on DeleteSign=0. Points go in from SurveyPoint or
 * PointRecord through toContentValues, and come out of cursors whose column positions are looked
 * up through Point2. Each point carries geodetic (Latitude/Longitude/Altitude) and grid
 * (North/East/Height) coordinates, each with an Initial copy that several update methods write
 * together with the current values.
 */
package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.pellatec.coordconvert.xyhCoord;
import com.bratania.PointSymbols.PointSymbol;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.types.CodeMode;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectInfo;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.stxgnsscore.util.GeodeticUtil;
import com.bratania.stxrefsys.imp.DefaultValues;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.record.PointRecordList;
import com.bratania.survey.record.PointTypeFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import format.StringFormat;
import tasks.TaskCallback;

/**
 * Holds only static methods and constants. The only state the methods share is the database passed
 * to each call.
 */
public final class PointTable {
  public static final String TableName_Point = "Point";
  /**
   * Full schema for a new database. A column added here also needs a matching ALTER step in
   * createOrUpgradeTable, or older databases will not gain it and reads of that column will fail
   * there.
   */
  public static final String SQL_CreateTable_Point = "CREATE TABLE Point ( ID INTEGER PRIMARY KEY, NAME CHAR NOT NULL DEFAULT '', CODE CHAR NOT NULL DEFAULT '', Latitude DOUBLE DEFAULT 0, Longitude DOUBLE DEFAULT 0, Altitude DOUBLE DEFAULT 0, North DOUBLE DEFAULT 0, East DOUBLE DEFAULT 0, Height DOUBLE DEFAULT 0, CoordinateType INTEGER DEFAULT 0, PointType INTEGER DEFAULT 3, DeleteSign INTEGER DEFAULT 0, GPSID CHAR DEFAULT '', EntityID INT64 NOT NULL DEFAULT 0, NetConvertType INTEGER DEFAULT 0, HostIMEI CHAR NOT NULL DEFAULT '', TotalxyhDis DOUBLE DEFAULT 0, LastxyhDis DOUBLE DEFAULT 0, TotalspaceDis DOUBLE DEFAULT 0, LastspaceDis DOUBLE DEFAULT 0, ElevMask INTEGER DEFAULT 0, StartTime CHAR NOT NULL DEFAULT '', EndTime CHAR NOT NULL DEFAULT '', ScanGoR DOUBLE DEFAULT 0, CODEMode INTEGER DEFAULT 0, InfoFlags INTEGER DEFAULT 0, InitialLatitude DOUBLE DEFAULT 0, InitialLongitude DOUBLE DEFAULT 0, InitialAltitude DOUBLE DEFAULT 0, InitialNorth DOUBLE DEFAULT 0, InitialEast DOUBLE DEFAULT 0, InitialHeight DOUBLE DEFAULT 0, LayerID INTEGER DEFAULT 0, AgriFlags INTEGER DEFAULT 0, POINT_SYMBOL_ID INTEGER DEFAULT -1, SYMBOL_SCALE DOUBLE DEFAULT 1.0, SYMBOL_ANGLE DOUBLE DEFAULT 0.0, SYMBOL_REF_X DOUBLE DEFAULT 0.0, SYMBOL_REF_Y DOUBLE DEFAULT 0.0, SYMBOL_COLOR INTEGER DEFAULT 256, YawAngle DOUBLE DEFAULT -9999, PitchAngle DOUBLE DEFAULT -9999, RollAngle DOUBLE DEFAULT -9999, Depth DOUBLE DEFAULT -999999, CodeName CHAR NOT NULL DEFAULT '' );";

  /**
   * Creates the CalcPointInfo table, then either creates Point or upgrades it column by column.
   * The NAME index is built last, so it is not built when the upgrade threw.
   */
  public static void createOrUpgradeTable(SqlDatabase db) {
    if (db.isOpen()) {
      db.execSql(CalcPointInfo.SQL_CREATE);
    }
    // The existence check picks between a fresh CREATE and the ALTER path. A table created by the
    // line below already has every column, so it skips the upgrade.
    boolean existsTable = db.tableExists(TableName_Point);
    // the NAME index is built unless upgrading an existing table failed
    boolean needCreateIndex = true;
    if (!existsTable) {
      if (db.isOpen()) {
        db.execSql(SQL_CreateTable_Point);
      }
    } else {
      Cursor c = null;
      try {
        // One row is read only for its column layout; the cursor carries column names even when
        // the table is empty. Point2 turns it into column indices, and each negative index is
        // treated as a missing column that the ALTER statements below add.
        c = db.rawQuery("select * from Point limit 1;", null);
        boolean needUpdate = true;
        if (c != null) {
          Point2 cin = new Point2(c);
          if (cin.iEntityID<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN EntityID INT64 NOT NULL DEFAULT 0;");
          }
          if (cin.iNetConvertType<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN NetConvertType INT DEFAULT -1;");
          }
          if (cin.iHostIMEI<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN HostIMEI CHAR DEFAULT '';");
          }
          if (cin.iTotalxyhDis<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN TotalxyhDis DOUBLE DEFAULT 0;");
          }
          if (cin.iLastxyhDis<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN LastxyhDis DOUBLE DEFAULT 0;");
          }
          if (cin.iTotalspaceDis<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN TotalspaceDis DOUBLE DEFAULT 0;");
          }
          if (cin.iLastspaceDis<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN LastspaceDis DOUBLE DEFAULT 0;");
          }
          if (cin.iElevMask<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN ElevMask INT NOT NULL DEFAULT 0;");
          }
          if (cin.iStartTime<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN StartTime CHAR NOT NULL DEFAULT '';");
          }
          if (cin.iEndTime<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN EndTime CHAR NOT NULL DEFAULT '';");
          }
          if (cin.iScanGoR<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN ScanGoR DOUBLE DEFAULT 0;");
          }
          if (cin.iCODEMode<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN CODEMode INT DEFAULT 0;");
          }
          if (cin.iInfoFlags<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN InfoFlags INT DEFAULT 0;");
          }
          // The six Initial columns are added together, so only InitialLatitude is checked. When
          // they are newly added here, needUpdate becomes false and migrateInitialCoordinates
          // skips its copy for this run.
          if (cin.iInitialLatitude<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN InitialLatitude  DOUBLE DEFAULT 0;");
            db.execSql("ALTER TABLE Point ADD COLUMN InitialLongitude  DOUBLE DEFAULT 0;");
            db.execSql("ALTER TABLE Point ADD COLUMN InitialAltitude  DOUBLE DEFAULT 0;");
            db.execSql("ALTER TABLE Point ADD COLUMN InitialNorth  DOUBLE DEFAULT 0;");
            db.execSql("ALTER TABLE Point ADD COLUMN InitialEast  DOUBLE DEFAULT 0;");
            db.execSql("ALTER TABLE Point ADD COLUMN InitialHeight  DOUBLE DEFAULT 0;");
            needUpdate = false;
          }
          if (cin.iLayerID<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN LayerID INT NOT NULL DEFAULT 0;");
          }
          // The index named iCubeSPFlags guards the AgriFlags column, the same column
          // toContentValues fills from getCubeSPFlags.
          if (cin.iCubeSPFlags<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN AgriFlags INT NOT NULL DEFAULT 0;");
          }
          if (cin.iPointSymbolID<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN POINT_SYMBOL_ID INTEGER DEFAULT -1;");
          }
          if (cin.iPointSymbolScale<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN SYMBOL_SCALE DOUBLE DEFAULT 1.0;");
          }
          if (cin.iPointSymbolAngle<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN SYMBOL_ANGLE DOUBLE DEFAULT 0.0;");
          }
          if (cin.iPointSymbolRefX<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN SYMBOL_REF_X DOUBLE DEFAULT 0.0;");
          }
          if (cin.iPointSymbolRefY<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN SYMBOL_REF_Y DOUBLE DEFAULT 0.0;");
          }
          if (cin.iPointSymbolColor < 0) {
            db.execSql("ALTER TABLE Point ADD COLUMN SYMBOL_COLOR INTEGER DEFAULT 256;");
          }
          if (cin.iYawAngle < 0) {
            db.execSql("ALTER TABLE Point ADD COLUMN YawAngle DOUBLE DEFAULT -9999;");
          }
          // PitchAngle and RollAngle are added as a pair, so RollAngle is only added when
          // PitchAngle is missing.
          if (cin.iPitchAngle < 0) {
            db.execSql("ALTER TABLE Point ADD COLUMN PitchAngle DOUBLE DEFAULT -9999;");
            db.execSql("ALTER TABLE Point ADD COLUMN RollAngle DOUBLE DEFAULT -9999;");
          }
          if (cin.iDepth < 0) {
            db.execSql("ALTER TABLE Point ADD COLUMN Depth DOUBLE DEFAULT -999999;");
          }
          if (cin.iCodeName<0) {
            db.execSql("ALTER TABLE Point ADD COLUMN CodeName CHAR NOT NULL DEFAULT '';");
          }
          c.close();
        }
        // Runs even when the cursor was null, in which case needUpdate is still true.
        migrateInitialCoordinates(db, needUpdate);
        // These fixes run on every upgrade and change nothing once the data is fixed, so repeating
        // them has no effect.
        db.execSql("update Point set PointType=3 where PointType is NULL;");
        db.execSql("update Point set HostIMEI='' where HostIMEI is NULL;");
        // Rows still at CODEMode 1 get their CODE copied into CodeName and their mode set to 0.
        // After that the condition no longer matches, so a later run does not overwrite CodeName
        // again.
        db.execSql("update Point set CodeName=CODE, CODEMode=0 where CODEMode==1;");
      } catch (Exception e) {
        e.printStackTrace();
        // Any failure in the upgrade or the data fixes leaves the index uncreated for this call.
        needCreateIndex = false;
      } finally {
        if (c != null)
          c.close();
      }
    }
    if (needCreateIndex) {
      db.createIndex(TableName_Point, "NAME");
    }
  }

  /**
   * Copies the current coordinates into the Initial columns of GPS points whose Initial geodetic
   * values are all zero. When needUpdate is false on entry, no query or update runs. Errors are
   * printed and swallowed.
   */
  public static void migrateInitialCoordinates(SqlDatabase db, boolean needUpdate) {
    Cursor c = null;
    try {
      if (needUpdate) {
        c = db.rawQuery("select * from Point where CoordinateType=" + CoordinateType.GPS.asInt() + " and InitialLatitude=0 and InitialLongitude=0 and InitialAltitude=0; limit 1;", null);
        if (c != null) {
          // needUpdate now means at least one matching GPS row exists; a null cursor clears it.
          needUpdate = c.moveToNext();
          c.close();
        } else
          needUpdate = false;
      }
      // One GPS row with all three Initial geodetic values at 0 is enough to trigger the copy. The
      // copy then fills the Initial columns of the zeroed GPS rows only.
      if (needUpdate) {
        db.execSql("update Point set InitialLatitude=Latitude, InitialLongitude=Longitude, InitialAltitude=Altitude, InitialNorth=North, InitialEast=East, InitialHeight=Height where CoordinateType=" + CoordinateType.GPS.asInt() + " and InitialLatitude=0 and InitialLongitude=0 and InitialAltitude=0;");
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }
  }

  //table query
  public static long findPointIdByName(SqlDatabase db, String namestr) {
    // -1 is the result for a closed or null database, no match, a missing ID column, or any
    // exception.
    long ID = -1;
    if (db != null && db.isOpen()) {

      Cursor c = null;

      try {
        // Both sides are upper-cased, so "p1" finds "P1". A null namestr throws inside the try and
        // ends up returning -1.
        c  = db.queryWhere(TableName_Point, "UPPER(NAME)=? AND DELETESIGN=0", new String[] {namestr.toUpperCase()});

        if (c == null)
          return ID;

        // When several active points share the name, the ID of the first row the cursor returns is
        // used.
        c.moveToFirst();
        if (c.getCount() <= 0) {
          return ID;
        }
        final int n = c.getColumnIndex("ID");
        if (n < 0) {
          return ID;
        }

        ID = c.getLong(n);

      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (c != null)
          c.close();
      }

    }
    return ID;
  }

  /** Same as existsPointName. */
  public static boolean nameExists(SqlDatabase db, String namestr) {
    return existsPointName(db, namestr);
  }

  /** Same as getLastPoint. */
  public static PointRecord findLast(SqlDatabase db, PointType pointTypeFilter) {
    return getLastPoint(db, pointTypeFilter);
  }

  /** Stores a new point type for the point; false when nothing was written. */
  public static boolean setType(SqlDatabase db, long pointId, PointType type) {
    if (db == null || !db.isOpen() || type == null) {
      return false;
    }
    ContentValues v = new ContentValues();
    v.put("PointType", type.asInt());
    // The id is bound as a string parameter. The result is true only when the UPDATE reports at
    // least one changed row, so an unknown id gives false.
    return db.updateRow(TableName_Point, v, "ID = ?", new String[] {String.valueOf(pointId)}) > 0;
  }

  public static boolean existsPointName(SqlDatabase db, String namestr) {
    // Uses the same case-insensitive, active-only match as findPointIdByName. A closed database,
    // no match or an exception (for example a null name) all give false.
    boolean exists = false;
    if (db != null && db.isOpen()) {

      Cursor c = null;

      try {
        c  = db.queryWhere(TableName_Point, "UPPER(NAME)=? AND DELETESIGN=0", new String[] {namestr.toUpperCase()});

        if (c == null)
          return exists;

        c.moveToFirst();
        if (c.getCount() <= 0) {
          return exists;
        }
        exists = true;

      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (c != null)
          c.close();
      }

    }
    return exists;
  }

  /**
   * POINT_TYPE_ALL drops the PointType condition, so the count covers every active point. There is
   * no open check here; queryForInt gets the database as passed.
   */
  public static int countPoints(SqlDatabase db, PointType pointTypeFilter) {
    String strSQL;
    if (pointTypeFilter != PointType.POINT_TYPE_ALL) {
      strSQL = "select count(*) as ptCount from Point where DeleteSign=0 and PointType=" + pointTypeFilter.asInt() + ";";
    } else {
      strSQL = "select count(*) as ptCount from Point where DeleteSign=0;";
    }
    return db.queryForInt(strSQL);
  }

  /**
   * Builds an OR chain from the filter's type values. For types {1, 4} the WHERE becomes
   * "DeleteSign=0 and ((PointType = 1) or (PointType = 4))". A null filter, a null value array or
   * an empty one all count every active point.
   */
  public static int countPointsOfTypes(SqlDatabase db, PointTypeFilter filter) {
    String strSQL;
    if (filter != null) {
      int[] pointTypeFilter = filter.getTypeValues();
      String inPTypes = "";
      if (pointTypeFilter != null) {
        for (int pointType: pointTypeFilter) {
          if (!inPTypes.isEmpty())
            inPTypes = inPTypes.concat(" or ");
          inPTypes = inPTypes + "(PointType = " + pointType + ")";
        }
      }
      if (!inPTypes.isEmpty()) {
        inPTypes = "DeleteSign=0 and (" + inPTypes + ")";
      }
      if (!inPTypes.isEmpty()) {
        strSQL = "select count(*) as ptCount from Point where " + inPTypes;
      } else {
        strSQL = "select count(*) as ptCount from Point where DeleteSign=0";
      }
    } else {
      strSQL = "select count(*) as ptCount from Point where DeleteSign=0";
    }
    return db.queryForInt(strSQL);
  }

  /**
   * Rewrites every column that toContentValues fills, matched by the point's ID. That includes
   * DeleteSign=0 and a fixed CODEMode, so a soft-deleted row becomes active again. Returns the
   * number of rows updated.
   */
  public static int updatePoint(SqlDatabase db, SurveyPoint pt) {
    return db.updateRow(TableName_Point, toContentValues(pt), "ID = ?", new String[] {"" + pt.getID()});
  }

  /**
   * Moves the four height columns of one point down by the difference. A positive difference is
   * subtracted, and any other value has its absolute value added, so the net change is always
   * minus dPantheightDiff. For example, 0.5 turns Altitude 100.0 into 99.5, and -0.5 turns it into
   * 100.5. Double-to-string conversion writes a '.' decimal point, whatever the default locale.
   */
  public static String offsetAltitude(SqlDatabase db, double dPantheightDiff,
                                      long sPointID) {
    String strsql;
    if (dPantheightDiff>0) {
      strsql = "Update Point set Altitude=Altitude - " + dPantheightDiff + ",InitialAltitude=InitialAltitude - " + dPantheightDiff + ",Height=Height - " + dPantheightDiff + ",InitialHeight=InitialHeight - " + dPantheightDiff + " where  ID=" + sPointID;
    }
    else {
      strsql = "Update Point set Altitude=Altitude + " + Math.abs(dPantheightDiff) + ",InitialAltitude=InitialAltitude + " + Math.abs(dPantheightDiff) + ",Height=Height + " + Math.abs(dPantheightDiff) + ",InitialHeight=InitialHeight +" + Math.abs(dPantheightDiff) + " where  ID=" + sPointID;
    }
    db.execSql(strsql);
    // The GPSID of the changed point is returned so the caller can update the linked GPS record.
    return getGpsId(db, sPointID );
  }

  /**
   * Writes the geodetic values from npt and the grid values from ptavg_ECEF into both the current
   * and Initial columns. X goes to East, Y to North and Z to Height. Returns the point's GPSID, or
   * "" when it cannot be read.
   */
  public static String updateCoordinates(SqlDatabase db, GpsCoordinates npt, Point3D ptavg_ECEF, long sPointID) {
    String strsql = "Update Point set Latitude=" + String.valueOf(npt.lat) +
        ",Longitude=" + String.valueOf(npt.lon) +
        ",Altitude=" + String.valueOf(npt.height) +
        ",InitialLatitude=" + String.valueOf(npt.lat) +
        ",InitialLongitude=" + String.valueOf(npt.lon) +
        ",InitialAltitude=" + String.valueOf(npt.height) +
        ",East=" + String.valueOf(ptavg_ECEF.getX()) +
        ",North=" + String.valueOf(ptavg_ECEF.getY()) +
        ",Height=" + String.valueOf(ptavg_ECEF.getZ()) +
        ",InitialEast=" + String.valueOf(ptavg_ECEF.getX()) +
        ",InitialNorth=" + String.valueOf(ptavg_ECEF.getY()) +
        ",InitialHeight=" + String.valueOf(ptavg_ECEF.getZ()) +
        " where  ID=" + sPointID;
    db.execSql(strsql);
    return getGpsId(db, sPointID );
  }

  public static void setInfoFlags(SqlDatabase db,long pntid, int flags) {
    String strsql = StringFormat.format("update Point set InfoFlags=%d where ID=%d;",
        flags,pntid);
    db.execSql(strsql);
  }

  /**
   * Writes 1 when any sketch file for the name exists, else 0. The write goes through PointList
   * while holding its lock, so it does not interleave with other code that synchronises on the
   * same list.
   */
  public static void setPointSketchFlag(long lngID, String strName) {
    boolean exist1 = hasSketchFile(strName);
    int flag = exist1 ? 1 : 0;
    PointList pointList = PointList.getInstance();
    synchronized (pointList) {
      pointList.setSketchFlag(DbFileManager.getInstance(), lngID, 1, flag);//更新草图标志
    }
  }

  /**
   * Probes up to seven files: the base name and then suffixes _1 to _6, stopping at the first that
   * exists. Without named sketches, name "A" tries "A.sketch", "A_1.sketch" up to "A_6.sketch".
   * With named sketches, each name gets the data directory name in brackets and an underscore in
   * front.
   */
  public static boolean hasSketchFile(String strName) {
    boolean exist1 = false;
    ProjectInfo prjinfo = ProjectManager.getCurrent();
    String projPath = ProjectManager.getCurrent().getProjectPath();
    if (prjinfo.usesNamedSketches()) {
      String sketchbase = CubeFileUtils.getDirName(ProjectManager.getCurrent().getDataDir(), true);
      for (int n1 = 0; n1 <= 6; n1++) {
        String strSketchName = "[" + sketchbase + "]_" + strName + (n1 == 0 ? "" : "_" + n1) + ".sketch";
        if (CubeFileUtils.fileExists(projPath + CubeFileUtils.toFilePath(strSketchName))) {
          exist1 = true;
          break;
        }
      }
    } else {
      for (int n1 = 0; n1 <= 6; n1++) {
        String strSketchName = strName + (n1 == 0 ? "" : "_" + n1) + ".sketch";
        if (CubeFileUtils.fileExists(projPath + CubeFileUtils.toFilePath(strSketchName))) {
          exist1 = true;
          break;
        }
      }
    }
    return exist1;
  }

  /** Same as loadPointNameSet; an empty set when db is not a SqlDatabase. */
  public static HashSet<String> getAllNames(com.bratania.cubebasedefs.MiniCadDatabase db) {
    return (db instanceof SqlDatabase) ? loadPointNameSet((SqlDatabase) db) : new HashSet<>();
  }

  /**
   * Names are lower-cased, so callers must lower-case a name before checking membership for the
   * test to be case-insensitive. An exception part-way returns the names read so far.
   */
  public static HashSet<String> loadPointNameSet(SqlDatabase db) {
    HashSet<String> namelist = new HashSet<>(197);
    Cursor c = null;
    try {
      c  = db.rawQuery("Select ID, NAME From Point where DeleteSign=0;", null);
      if (c == null)
        return namelist;
      Point2 cin = TableCache.getPoint(c);
      while (c.moveToNext()) {
        namelist.add(c.getString(cin.iNAME).toLowerCase());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }
    return namelist;
  }

  /**
   * Reads the row by ID whether or not it is soft-deleted. When no row exists, reading from the
   * unpositioned cursor throws, and the exception path returns "".
   */
  public static String getGpsId(SqlDatabase db, long sPointID) {
    String gpsId = "";
    Cursor c = null;
    try {
      c = db.query(TableName_Point, null, "ID=?", new String[] {String.valueOf(sPointID)}, null);
      if (c != null) {
        c.moveToFirst();
        String value = c.getString(TableCache.getPoint(c).iGPSID);
        if (value != null)
          gpsId = value;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }
    return gpsId;
  }

  /**
   * For each point linked through GPSID to a GPSCoordinate row of the given base, shifts its
   * position by the base's ECEF delta, then writes new current and Initial geodetic and grid
   * values. Returns true when no rows match. Returns false when an update changes no row or
   * anything throws; rows updated before that keep their new values.
   */
  public static boolean updateAltitudesFromBase(SqlDatabase db, RefStationTable.RefStationInfo sl_info) {
    Cursor c = null;
    try {
      String sqlstr = "SELECT P.ID, P.Latitude, P.Longitude, P.Altitude, G.Antenna_AntennaHeight as Antenna_AntennaHeight FROM Point AS P INNER JOIN GPSCoordinate AS G ON P.GPSID IS NOT NULL AND G.ID=P.GPSID AND G.Base_ID=?;";
      String[] param = {sl_info.refStnID};
      c =  db.rawQuery(sqlstr, param);
      if (c==null)
        return true;
      // A result with no rows counts as success, so nothing is updated.
      if (c.isAfterLast())
        return true;
      final Point2 cin = new Point2(c);
      final GpsCoordinates nptGps = new GpsCoordinates();
      final int ANTENNAHEIGHT_INDEX = c.getColumnIndex("Antenna_AntennaHeight");
      double dPrjDefH = DefaultValues.getDefaultHeight();
      final ContentValues updCV = new ContentValues();
      while (c.moveToNext()) {
        updCV.clear();
        double antheight = c.getDouble(ANTENNAHEIGHT_INDEX);
        nptGps.setLatLonHeight(c.getDouble(cin.iLatitude),
            c.getDouble(cin.iLongitude),
            c.getDouble(cin.iAltitude));
        // The shift is applied at the antenna, not at the ground mark. Adding the antenna height
        // here and removing it after the conversion back keeps the stored altitude at the ground
        // mark.
        nptGps.height += antheight;
        Point3D point3D = new Point3D();
        GeodeticUtil.toEcef(point3D, nptGps);
        Point3D point3D_ECEF = point3D.copy();

        point3D_ECEF.setX(point3D_ECEF.getX() + sl_info.deltaECEF.getX());
        point3D_ECEF.setY(point3D_ECEF.getY() + sl_info.deltaECEF.getY());
        point3D_ECEF.setZ(point3D_ECEF.getZ() + sl_info.deltaECEF.getZ());
        GpsCoordinates nptTrns = new GpsCoordinates();
        GeodeticUtil.toGps(point3D_ECEF, nptTrns);
        nptTrns.height -= antheight;
        updCV.put("Latitude",nptTrns.lat);
        updCV.put("Longitude",nptTrns.lon);
        updCV.put("Altitude",nptTrns.height);
        updCV.put("InitialLatitude",nptTrns.lat);
        updCV.put("InitialLongitude",nptTrns.lon);
        updCV.put("InitialAltitude",nptTrns.height);

        // Grid coordinates are recomputed from the shifted position, not shifted directly. getDx
        // is stored as North and getDy as East.
        XyhEpochCoord grdCoord = CoordinateSystemManager.getInstance().toGridCoord(nptTrns.lat, nptTrns.lon, nptTrns.height,
            dPrjDefH, null);

        updCV.put("North", grdCoord.getDx());
        updCV.put("East",grdCoord.getDy());
        updCV.put("Height",grdCoord.getDh());
        updCV.put("InitialNorth", grdCoord.getDx());
        updCV.put("InitialEast",grdCoord.getDy());
        updCV.put("InitialHeight",grdCoord.getDh());
        final int nRows = db.updateRowWhere(TableName_Point,updCV,"ID=?",
            new String[]{ "" + c.getLong(cin.iID)});
        if (nRows<1)
          return false;
      }
      return true;
    }
    catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }
    return false;
  }

  /**
   * Looks up an active point by ID, and also by a case-insensitive name when pName is given.
   * Returns null when the row is missing, soft-deleted, the name does not match, or an error
   * occurs.
   */
  public static PointRecord getPointByIdAndName(long ptID, SqlDatabase db, String pName) {
    Cursor c = null;
    PointRecord pt = null;
    try {
      if (pName == null) {
        c = db.query(TableName_Point, null, "DELETESIGN=0 and ID=?", new String[] {""+ptID}, null);
      }
      else {
        c = db.query(TableName_Point, null, "DELETESIGN=0 and ID=? and UPPER(NAME)=?", new String[] {""+ptID, pName.toUpperCase() }, null);
      }
      if (c==null)
        return pt;
      if (c.moveToFirst()) {
        Point2 cin = TableCache.getPoint(c);
        pt = new PointRecord(false);
        cin.loadInto(c, pt);
      }
    }
    catch(Exception ex){
      ex.printStackTrace();
      pt = null;
    } finally {
      if (c != null)
        c.close();
    }
    return pt;
  }

  /**
   * Returns null for a closed or null database, a missing or soft-deleted ID, or any exception.
   */
  public static PointRecord getPointById(SqlDatabase db, long pID) {
    PointRecord pt = null;
    if (db == null || !db.isOpen())
      return pt;
    Cursor c = null;
    try {
      String strSQL = StringFormat.format("select * from Point where DELETESIGN=0 and ID = %d;", pID);
      c  = db.rawQuery(strSQL, null);
      if (c==null)
        return pt;
      if (c.moveToFirst()) {
        Point2 cin = TableCache.getPoint(c);
        pt = new PointRecord(false);
        pt.loadFromCursor(c, cin);
      }
    } catch (Exception e) {
      e.printStackTrace();
      pt = null;
    } finally {
      if (c != null)
        c.close();
    }
    return pt;
  }

  /**
   * Finds the active point with the highest ID, optionally of one type. Names starting with
   * "BASE_" (any case) are skipped; the escaped underscore matches a literal '_' rather than any
   * character. With no match or a null cursor, an empty PointRecord is returned rather than null.
   * Null is returned only for a closed database or an exception.
   */
  public static PointRecord getLastPoint(SqlDatabase db, PointType pointTypeFilter) {
    String strSQL = "";
    PointRecord piLast = new PointRecord(false);
    if (db==null || !db.isOpen())
    {
      return null;
    }
    Cursor c = null;
    try {
      if (pointTypeFilter != PointType.POINT_TYPE_ALL) {
        // In this format string "%%" becomes the LIKE wildcard "%", while the plain string on the
        // other branch writes "%" directly.
        strSQL = StringFormat.formatLocale(Locale.ENGLISH, "select * from Point where PointType == %d and DeleteSign=0 and UPPER(NAME) not like 'BASE\\_%%' ESCAPE '\\' order by ID;", pointTypeFilter.asInt());
      }
      else {
        strSQL = "select * from Point where DeleteSign=0 and UPPER(NAME) not like 'BASE\\_%' ESCAPE '\\' order by ID ;";
      }
      c  = db.rawQuery(strSQL, null);
      if (c==null)
        return piLast;
      // The rows are ordered by ID, so the last row holds the highest ID.
      if (c.moveToLast() && c.isLast()) {
        PointRecord pt = new PointRecord(false);
        pt.loadFromCursor(c, null);
        return pt;
      }
      else
        return piLast;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }
    return null;
  }

  /**
   * Clears pointlist and refills it with every active point while holding the list's lock, so
   * readers that synchronise on it never see a half-filled list. A non-null taskCallback must be a
   * LongOpProgressDialog.LongOpCallback. Returns true even when reading stopped on an exception,
   * leaving a partial list.
   */
  public static boolean loadAllPoints(SqlDatabase db,
                                      PointRecordList pointlist,
                                      PointType pointTypeFilter,
                                      TaskCallback taskCallback,
                                      int iTaskStart, int iTaskEnd) {
    if (db == null || pointTypeFilter == null || !db.isOpen()) {
      return false;
    }

    synchronized (pointlist) {
      pointlist.clear();
      if (taskCallback != null)
        ((LongOpProgressDialog.LongOpCallback)taskCallback).resetTaskProgress();
      String sqlstr = "";
      Cursor c = null;
      try {
        sqlstr = StringFormat.formatLocale(Locale.ENGLISH, "select * from Point where DeleteSign=0;");
        c = db.rawQuery(sqlstr, null);
        if (c==null)
          return true;
        final Point2 cin = new Point2(c);
        int UPDTMRKNDX = iTaskStart;
        long timeTask = iTaskStart;
        int cc = c.getCount();
        int jj = 0;
        while (c.moveToNext()) {
          PointRecord pt = new PointRecord(false);
          pt.loadFromCursor(c, cin);
          pointlist.add(pt);
          jj++;
          if (taskCallback != null) {
            // The position scales the rows read into the range from iTaskStart to iTaskEnd, using
            // long multiplication to avoid int overflow. It is reported only after moving more
            // than 4 past the last report. For example, with start 10, end 60 and 200 rows, row 20
            // gives 10 + 50*20/200 = 15, and since 15 - 10 = 5 > 4 it is reported.
            int prgrPos = (int)(UPDTMRKNDX + (iTaskEnd - iTaskStart)* ((long)jj)/cc);
            if ((prgrPos - timeTask) > 4) {
              ((LongOpProgressDialog.LongOpCallback)taskCallback).updateTaskProgressAndMsg(prgrPos, null);
              timeTask = prgrPos;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (c != null)
          c.close();
      }
    }
    return true;
  }

  /**
   * Maps a SurveyPoint to column values for insert or update. ID is left out, so an insert gets a
   * new ID from SQLite. Depth is not written, so inserts keep its default and updates leave it
   * unchanged. DeleteSign is always 0, and CODEMode is always CodeIsIDOfFeatureCode.
   */
  public static ContentValues toContentValues(SurveyPoint pt) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("NAME", pt.getName());
    initialValues.put("CODE", pt.getCodeID());
    initialValues.put("Latitude", pt.getLatitude());
    initialValues.put("Longitude", pt.getLongitude());
    initialValues.put("Altitude", pt.getAltitude());
    initialValues.put("North", pt.getNorth());
    initialValues.put("East", pt.getEast());
    initialValues.put("Height", pt.getHeight());
    initialValues.put("CoordinateType", pt.getCoordinateType().asInt());
    initialValues.put("PointType", pt.getPointType().asInt());
    initialValues.put("DeleteSign", 0);
    initialValues.put("GPSID", pt.getGPSID());
    initialValues.put("EntityID", pt.getEntityID());
    initialValues.put("NetConvertType", pt.getNetConvertType().asInt());
    initialValues.put("HostIMEI", pt.getHostIMEI());
    initialValues.put("TotalxyhDis", pt.getTotalXyhDistance());
    initialValues.put("LastxyhDis", pt.getLastXyhDistance());
    initialValues.put("TotalspaceDis", pt.getTotalSpaceDistance());
    initialValues.put("LastspaceDis", pt.getLastSpaceDistance());
    initialValues.put("ElevMask", pt.getElevMask());
    initialValues.put("StartTime", pt.getStartTime());
    initialValues.put("EndTime", pt.getEndTime());
    initialValues.put("CODEMode", CodeMode.CodeIsIDOfFeatureCode.asInt());
    initialValues.put("InfoFlags", pt.getInfoFlags());
    initialValues.put("InitialLatitude", pt.InitialLatitude);
    initialValues.put("InitialLongitude", pt.InitialLongitude);
    initialValues.put("InitialAltitude", pt.InitialGPSAltitude);
    initialValues.put("InitialNorth", pt.InitialNorth);
    initialValues.put("InitialEast", pt.InitialEast);
    initialValues.put("InitialHeight", pt.InitialGridHeight);
    initialValues.put("LayerID", Long.valueOf(pt.getLayerID()));
    initialValues.put("AgriFlags", pt.getCubeSPFlags());
    PointSymbol pointSym = pt.getPointSymbol();
    // A missing or invalid symbol is stored as a default end-point symbol, so the symbol columns
    // are always filled from a PointSymbol.
    if (pointSym == null || !pointSym.isValid(false)) {
      pointSym = new PointSymbol(PointSymbol.PointSymbolKind.eEndPoint);
    }
    initialValues.put("POINT_SYMBOL_ID", pointSym.getId());
    initialValues.put("SYMBOL_SCALE", pointSym.getScale(false));
    initialValues.put("SYMBOL_ANGLE", pointSym.getAngle(false));
    initialValues.put("SYMBOL_REF_X", pointSym.getRefPoint(false).getX());
    initialValues.put("SYMBOL_REF_Y", pointSym.getRefPoint(false).getY());

    double val = pt.m_YawAngle;
    // NaN is stored as -9999, the same value the column gets by default, so a missing angle looks
    // the same either way.
    if (Double.isNaN(val)) {
      val = -9999;
    }
    initialValues.put("YawAngle", val);

    val = pt.m_PitchAngle;
    if (Double.isNaN(val)) {
      val = -9999;
    }
    initialValues.put("PitchAngle", val);

    val = pt.m_RollAngle;
    if (Double.isNaN(val)) {
      val = -9999;
    }
    initialValues.put("RollAngle", val);

    initialValues.put("SYMBOL_COLOR", pt.m_iPointSymbolColor);
    initialValues.put("CodeName", pt.getCodeName());
    return initialValues;
  }

  /**
   * Counts by fetching the distinct (ID, DeleteSign) rows of active points. ID is the primary key,
   * so this equals the number of active rows. Returns 0 when the cursor is null or the query
   * throws.
   */
  public static int countActivePoints(SqlDatabase db) {
    Cursor c = null;
    int count = 0;
    try {
      c = db.distinctQuery(true, TableName_Point, new String[] {"ID", "DeleteSign" }, "DeleteSign==0", null, null, null);
      if (c != null)
        count = c.getCount();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }
    return count;
  }

  //返回新增加点的ID
  public static long insertSurveyPoint(SqlDatabase db, PointRecord newInsPoint) {
    if (db != null) {
      if (!db.isOpen())
        return -1;

      // Grid heights beyond ±10000 are stored as 0. For example, 12000 becomes 0, while -9999.5 is
      // kept.
      if (newInsPoint.m_xyh.getDh() > 10000.0
          || newInsPoint.m_xyh.getDh() < -10000.0)
        newInsPoint.m_xyh.setDh(0); // Ensure dH is zero if it is out of range

      try {
        // The Initial values are set from the current ones before building the row, so a new point
        // starts with both sets equal.
        newInsPoint.InitialGPSLatitude = newInsPoint.m_BLH_lat;
        newInsPoint.InitialGPSLongitude = newInsPoint.m_BLH_lon;
        newInsPoint.InitialGPSAltitude = newInsPoint.m_BLH_alt;
        newInsPoint.InitialGridNorth = newInsPoint.m_xyh.getDx();
        newInsPoint.InitialGridEast = newInsPoint.m_xyh.getDy();
        newInsPoint.InitialGridHeight = newInsPoint.m_xyh.getDh();
        ContentValues vs = newInsPoint.toContentValues();
        // The new row ID is stored back into the record. An exception here returns -1 and leaves
        // the record's ID unchanged.
        newInsPoint.Lng_m_nID = db.insertValues(TableName_Point, vs);
        return newInsPoint.Lng_m_nID;
      } catch (Exception e) {
        return -1;
      }
    }
    return -1;
  }

  /**
   * Updates only the current grid columns; the Initial ones stay unchanged (updateGridCoords
   * writes those). Six decimals are written, with Locale.ENGLISH keeping '.' as the separator SQL
   * needs; for example, 1234.5678912 is stored as 1234.567891. True means the statement ran, even
   * when no row has that ID.
   */
  public static boolean updateLocalCoords(SqlDatabase db, long ID, xyhCoord coord) {
    if (db == null || coord == null || !db.isOpen())
      return false;
    try {
      String sqlstr = StringFormat.formatLocale(Locale.ENGLISH,
          "update Point set North=%.6f,East=%.6f,Height=%.6f where ID==%d;",
          coord.getDx(),
          coord.getDy(),
          coord.getDh(),
          ID);
      db.execSql(sqlstr);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Does not check whether the new name is already used. True means the statement ran, even when
   * no row has that ID.
   */
  public static boolean renamePoint(long ID, SqlDatabase db,String newName) {
    if (db == null || newName == null || !db.isOpen())
      return false;
    try {
      // quotes are doubled so the name stays inside the SQL literal
      String sqlstr = StringFormat.formatLocale(Locale.ENGLISH,
          "update Point set NAME='%s' where ID==%d;",
          newName.replace("'", "''"),
          ID);
      db.execSql(sqlstr);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Writes only the Initial grid columns, each rounded to six decimals. A null coord throws inside
   * the try and gives false.
   */
  public static boolean updateGridCoords(SqlDatabase db, long ID, xyhCoord coord) {
    if (db == null || !db.isOpen())
      return false;
    try {
      String sqlstr = StringFormat.formatLocale(Locale.ENGLISH,
          "update Point set InitialNorth=%.6f,InitialEast=%.6f,InitialHeight=%.6f where ID==%d;",
          coord.getDx(),
          coord.getDy(),
          coord.getDh(),
          ID);
      db.execSql(sqlstr);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Reads every active row and filters by type in Java through pointTypeFilter.matches. Progress
   * runs over a fixed 0 to 100 range. Because jj is counted after the report, row k reports
   * progress for k-1 rows. A null filter throws inside the try and returns the points collected so
   * far.
   */
  public static ArrayList<SurveyPoint> loadPointsByFilter(SqlDatabase db, PointTypeFilter pointTypeFilter, TaskCallback taskCallback) {
    ArrayList<SurveyPoint> pointlist = new ArrayList<>();

    String sqlstr = "Select * From Point where DeleteSign=0";
    Cursor cr = null;
    try {
      cr = db.rawQuery(sqlstr, null);
      if (cr != null && cr.moveToFirst()) {
        Point2 pntmgr = TableCache.getPoint(cr);
        int UPDTMRKNDX = 0;
        long timeTask = 0;
        int cc = cr.getCount();
        int jj = 0;
        do {
          PointType ptType = PointType.fromValue(cr.getInt(pntmgr.iPointType));
          if (pointTypeFilter.matches(ptType)) {
            SurveyPoint pt = new SurveyPoint(cr, pntmgr);
            pointlist.add(pt);
          }
    
          if (taskCallback != null) {
            int prgrPos = (int)(UPDTMRKNDX + 100* ((long)jj)/cc);
            if ((prgrPos - timeTask) > 4) {
              ((LongOpProgressDialog.LongOpCallback)taskCallback).updateTaskProgressAndMsg(prgrPos, null);
              timeTask = prgrPos;
            }
          }
          jj++;
        } while (cr.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cr != null)
        cr.close();
    }
    return pointlist;
  }
  
  /**
   * Returns a new list of every active point as SurveyPoint. Progress is reported at iTaskStart
   * before the query, then scaled into the range up to iTaskEnd as in loadAllPoints. A null cursor
   * or an exception returns what was read so far.
   */
  public static ArrayList<SurveyPoint> loadAllPointsList(SqlDatabase db, TaskCallback taskCallback, int iTaskStart, int iTaskEnd) {

    ArrayList<SurveyPoint> pointlist = new ArrayList<>();

    String sqlstr = "Select * From "+TableName_Point+" where DeleteSign=0;";
    Cursor c = null;
    try {
      if (taskCallback != null)
        ((LongOpProgressDialog.LongOpCallback)taskCallback).updateTaskProgressAndMsg(iTaskStart, null);
      c  = db.rawQuery(sqlstr, null);
      if (c==null)
        return pointlist;
      final Point2 cin = TableCache.getPoint(c);
      int UPDTMRKNDX = iTaskStart;
      long timeTask = iTaskStart;
      int cc = c.getCount();
      int jj = 0;
      while (c.moveToNext()) {
        SurveyPoint pt = new SurveyPoint(c, cin);
        pointlist.add(pt);
        jj++;

        if (taskCallback != null) {
          int prgrPos = (int)(UPDTMRKNDX + (iTaskEnd - iTaskStart)* ((long)jj)/cc);
          if ((prgrPos - timeTask) > 4) {
            ((LongOpProgressDialog.LongOpCallback)taskCallback).updateTaskProgressAndMsg(prgrPos, null);
            timeTask = prgrPos;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null)
        c.close();
    }
    return pointlist;
  }

  /**
   * Marks the row deleted by ID, and only when the name also matches if pName is given. That name
   * comparison is exact and case-sensitive, unlike the UPPER(NAME) lookups above.
   */
  public static void deletePointByIdAndName(long ptID, SqlDatabase db, String pName) {
    String sqlstr =  "";
    if (pName == null) {
      sqlstr = "Update " + TableName_Point +
          " set DeleteSign = 1 Where ID = " + ptID;
    }
    else {
      // quotes are doubled so the name stays inside the SQL literal
      sqlstr =  "Update " + TableName_Point +
          " set DeleteSign = 1 Where ID = " + ptID +
          " and NAME = \"" + pName.replace("\"", "\"\"")+"\"";
    }
    db.execSql(sqlstr);
  }

  /**
   * With a specific type, the row is marked deleted only when its PointType matches, so a wrong
   * type changes nothing.
   */
  public static void deletePointOfType(SqlDatabase db, long ptID, PointType pointType) {
    String sqlstr = "";
    if (pointType == PointType.POINT_TYPE_ALL) {
      sqlstr = "Update " + TableName_Point +
          " set DeleteSign = 1 where (ID = " + ptID +");";
    }
    else {
      sqlstr = "Update " + TableName_Point +
          " set DeleteSign = 1 where (ID = " + ptID + ") and (PointType = " +
          pointType.asInt() + ");";
    }
    db.execSql(sqlstr);
  }

  /**
   * "(1 = 0)" is false, so it starts the OR chain and every type can be appended with " or ".
   * Types {2, 5} give "where (1 = 0) or (PointType = 2) or (PointType = 5)". A null filter or an
   * empty type list leaves no WHERE clause, so every row in the table is marked deleted.
   */
  public static void deletePointsOfTypes(SqlDatabase db, PointTypeFilter pointTypeFilter) {
    String sqlstr = "Update " + TableName_Point +
        " set DeleteSign = 1";
    if (pointTypeFilter != null) {
      int[] pointTypeFilterVals = pointTypeFilter.getTypeValues();
      String inPTypes = "";
      for (int pointType: pointTypeFilterVals) {
        inPTypes = inPTypes + " or (PointType = " + pointType + ")";
      }
      if (!inPTypes.isEmpty()) {
        sqlstr += " where (1 = 0)" + inPTypes;
      }
    }
    db.execSql(sqlstr + ";");
  }

  /**
   * Inserts the record's point (as its SurveyPoint, grid coordinates as given) and stores the new
   * id in the record; -1 when it was not inserted.
   */
  public static long insertPoint(SqlDatabase db, PointRecord rec) {
    if (rec == null) {
      return -1;
    }
    long id = insertPoint(db, rec.toPointData(), false);
    if (id >= 0) {
      rec.Lng_m_nID = id;
    }
    return id;
  }

  /**
   * Synchronised on the class, so two calls to this method with empty names cannot both pick the
   * same free name. With bAutoInitGridCoords, syncInitialValues runs on the point before its
   * column values are built. On success the new ID is stored in the point and it is flagged as
   * new; -1 means nothing was inserted.
   */
  public static synchronized long insertPoint(SqlDatabase db, SurveyPoint pt, boolean bAutoInitGridCoords) {
    if (db == null || pt == null || !db.isOpen()) {
      return -1;
    }

    if (bAutoInitGridCoords) {
      pt.syncInitialValues();
    }
    if (pt.getName().isEmpty()) {
      // An empty name becomes "pt" plus the number of active points, counted up while that name is
      // taken; for example, 12 active points give "pt12" when it is free.
      int n = PointTable.countActivePoints(db);
      // Each probe is a separate case-insensitive query, so a long run of taken names costs one
      // query per step.
      while (existsPointName(db, "pt" + n)) {
        n++;
      }
      pt.setName("pt" + n);
    }
    long id = db.insertRow(TableName_Point, null, toContentValues(pt));
    if (id >= 0) {
      boolean bNew = true;
      pt.setLngIDFlagged(id, bNew);
    }
    return id;
  }

  /** The number of the last point stored in the project (its largest ID), 0 when there is none. */
  public static int getLastPointNumber(SqlDatabase db) {
    // max runs over every row, so soft-deleted points also count.
    return db.queryForInt("select max(ID) from Point;", null, 0);
  }

}
