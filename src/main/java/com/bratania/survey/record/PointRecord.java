/*
 * Holds one survey point as it is kept in the point table: name and codes,
 * latitude/longitude/altitude, grid north/east/height in an xyhCoord, type enums, distances,
 * initial coordinates, symbol, orientation angles and depth, with start and end times from
 * TimeSpanRecord. loadFromCursor fills it from the cursor's current row, toContentValues turns it
 * back into column values with ID left null, and toPointData copies it into a SurveyPoint.
 * toWgs84Point converts the geodetic coordinates to a Point3D through the WGS84 ellipsoid from the
 * system database. getEpoch and getUtcTime derive a decimal year and an instant from the
 * start-time text, and the last three methods delegate to getEpoch or toPointData.
 */
package com.bratania.survey.record;

import android.content.ContentValues;
import android.database.Cursor;

import com.pellatec.coordconvert.xyhCoord;
import com.bratania.PointSymbols.PointSymbol;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.types.CodeMode;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.NetConvertType;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.TimeSpanRecord;
import com.bratania.project.data.sql.Point2;
import com.bratania.project.data.sql.TableCache;

import geodesy.Ellipsoid;
import symbol.SymbolTransform;
import sysdb.DataProvider;

public final class PointRecord extends TimeSpanRecord
{
    /**
     * Row id; -1 until loadFromCursor reads one. toPointData passes it on, but toContentValues
     * writes ID as null instead.
     */
    public long Lng_m_nID;
    public String m_strName;
    public String m_strCodeID;
    /**
     * Geodetic coordinates; toWgs84Point runs them through toRadians, so they are held in degrees.
     */
    public double m_BLH_lat;
    public double m_BLH_lon;
    public double m_BLH_alt;
    /**
     * Grid coordinates: getDx goes to North, getDy to East and getDh to Height in every conversion
     * here, and loadFromCursor reads them back the same way.
     */
    public xyhCoord m_xyh;
    public CoordinateType m_nCoordinateType;
    public PointType m_nPointType;
    public String m_strGPSID;
    public long m_nEntityID;
    public NetConvertType _m_nPtNetConvertType;
    public String HostIMEI;
    public double dTotalxyhDis;
    public double dLastxyhDis;
    public double dTotalspaceDis;
    public double dLastspaceDis;
    public int nElevMask;
    public double ScanGoR;
    public int InfoFlags;
    public double InitialGPSLatitude;
    public double InitialGPSLongitude;
    public double InitialGPSAltitude;
    public double InitialGridNorth;
    public double InitialGridEast;
    public double InitialGridHeight;
    public long Lng_LayerID;
    public int CubeSP_Flags;
    /**
     * May be null; toContentValues then writes a default end-point symbol, while toPointData
     * passes the null on.
     */
    public PointSymbol m_oPointSymbol;
    public double yawAngle;
    public double pitchAngle;
    public double rollAngle;
    public int symbolColor;
    public double depth;
    public String CodeName;
    
    
    /**
     * nID goes to TimeSpanRecord unchanged; the angle, colour and depth defaults set below are
     * written to the database as they are unless a caller or loadFromCursor replaces them.
     */
    public PointRecord(final boolean nID) {
        super(nID);
        this.Lng_m_nID = -1L;
        this.m_strName = "";
        this.m_strCodeID = "";
        this.m_BLH_lat = 0.0;
        this.m_BLH_lon = 0.0;
        this.m_BLH_alt = 0.0;
        this.m_xyh = new xyhCoord();
        this.m_nCoordinateType = CoordinateType.Local;
        this.m_nPointType = PointType.POINT_TYPE_INPUT;
        this.m_strGPSID = "";
        this.m_nEntityID = 0L;
        this._m_nPtNetConvertType = NetConvertType.LocalCoordinateConversion;
        this.HostIMEI = "";
        this.dTotalxyhDis = 0.0;
        this.dLastxyhDis = 0.0;
        this.dTotalspaceDis = 0.0;
        this.dLastspaceDis = 0.0;
        this.nElevMask = 0;
        this.ScanGoR = 0.0;
        this.InfoFlags = 0;
        this.InitialGPSLatitude = 0.0;
        this.InitialGPSLongitude = 0.0;
        this.InitialGPSAltitude = 0.0;
        this.InitialGridNorth = 0.0;
        this.InitialGridEast = 0.0;
        this.InitialGridHeight = 0.0;
        this.Lng_LayerID = 0L;
        this.CubeSP_Flags = 0;
        this.m_oPointSymbol = null;
        this.yawAngle = -9999.0;
        this.pitchAngle = -9999.0;
        this.rollAngle = -9999.0;
        this.symbolColor = 256;
        this.depth = -999999.0;
        this.CodeName = "";
    }
    
    public final ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        // ID is written as null rather than Lng_m_nID, so the column value is left to the
        // database; DeleteSign below is always 0 on write.
        contentValues.putNull("ID");
        contentValues.put("NAME", this.m_strName);
        contentValues.put("CODE", this.m_strCodeID);
        contentValues.put("Latitude", this.m_BLH_lat);
        contentValues.put("Longitude", this.m_BLH_lon);
        contentValues.put("Altitude", this.m_BLH_alt);
        contentValues.put("North", this.m_xyh.getDx());
        contentValues.put("East", this.m_xyh.getDy());
        contentValues.put("Height", this.m_xyh.getDh());
        contentValues.put("CoordinateType", this.m_nCoordinateType.asInt());
        contentValues.put("PointType", this.m_nPointType.asInt());
        contentValues.put("DeleteSign", 0);
        contentValues.put("GPSID", this.m_strGPSID);
        contentValues.put("EntityID", this.m_nEntityID);
        contentValues.put("NetConvertType", this._m_nPtNetConvertType.asInt());
        contentValues.put("HostIMEI", this.HostIMEI);
        contentValues.put("TotalxyhDis", this.dTotalxyhDis);
        contentValues.put("LastxyhDis", this.dLastxyhDis);
        contentValues.put("TotalspaceDis", this.dTotalspaceDis);
        contentValues.put("LastspaceDis", this.dLastspaceDis);
        contentValues.put("ElevMask", this.nElevMask);
        // The times are the same text strings that getEpoch and getUtcTime parse.
        contentValues.put("StartTime", this.getStartTime());
        contentValues.put("EndTime", this.getEndTime());
        contentValues.put("ScanGoR", this.ScanGoR);
        // CODEMode is fixed to CodeIsIDOfFeatureCode for every row, whatever the code field holds.
        contentValues.put("CODEMode", CodeMode.CodeIsIDOfFeatureCode.asInt());
        contentValues.put("InfoFlags", this.InfoFlags);
        contentValues.put("InitialLatitude", this.InitialGPSLatitude);
        contentValues.put("InitialLongitude", this.InitialGPSLongitude);
        contentValues.put("InitialAltitude", this.InitialGPSAltitude);
        contentValues.put("InitialNorth", this.InitialGridNorth);
        contentValues.put("InitialEast", this.InitialGridEast);
        contentValues.put("InitialHeight", this.InitialGridHeight);
        contentValues.put("LayerID", this.Lng_LayerID);
        // CubeSP_Flags goes to the AgriFlags column; loadFromCursor reads it back through
        // iCubeSPFlags.
        contentValues.put("AgriFlags", this.CubeSP_Flags);
        PointSymbol symbolToWrite = this.m_oPointSymbol;
        // A missing or invalid symbol is replaced by a fresh eEndPoint symbol so the five symbol
        // columns are always filled; the record's own field is left unchanged.
        if (symbolToWrite == null || !this.m_oPointSymbol.isValid(true)) {
            symbolToWrite = new PointSymbol(PointSymbol.SymbolType.eEndPoint);
        }
        contentValues.put("POINT_SYMBOL_ID", symbolToWrite.getSymbolId());
        contentValues.put("SYMBOL_SCALE", symbolToWrite.getScale(false));
        contentValues.put("SYMBOL_ANGLE", symbolToWrite.getAngle(false));
        contentValues.put("SYMBOL_REF_X", symbolToWrite.getRefPoint(false).getX());
        contentValues.put("SYMBOL_REF_Y", symbolToWrite.getRefPoint(false).getY());
        contentValues.put("SYMBOL_COLOR", this.symbolColor);
        contentValues.put("YawAngle", this.yawAngle);
        contentValues.put("PitchAngle", this.pitchAngle);
        contentValues.put("RollAngle", this.rollAngle);
        contentValues.put("Depth", this.depth);
        contentValues.put("CodeName", this.CodeName);
        return contentValues;
    }
    
    public final SurveyPoint toPointData() {
        final SurveyPoint surveyPoint = new SurveyPoint();
        surveyPoint.setGPSID(this.m_strGPSID);
        surveyPoint.setLngIDUnflagged(this.Lng_m_nID);
        surveyPoint.setCodeID(this.m_strCodeID);
        surveyPoint.setName(this.m_strName);
        surveyPoint.setLatitude(this.m_BLH_lat);
        surveyPoint.setLongitude(this.m_BLH_lon);
        surveyPoint.setAltitude(this.m_BLH_alt);
        surveyPoint.setNorth(this.m_xyh.getDx());
        surveyPoint.setEast(this.m_xyh.getDy());
        surveyPoint.setHeight(this.m_xyh.getDh());

        surveyPoint.setCoordinateType(this.m_nCoordinateType);
        surveyPoint.setPointType(this.m_nPointType);
        surveyPoint.setHostIMEI(this.HostIMEI);
        surveyPoint.setLastXyhDistance(this.dLastxyhDis);
        surveyPoint.setTotalXyhDistance(this.dTotalxyhDis);
        surveyPoint.setLastSpaceDistance(this.dLastspaceDis);
        surveyPoint.setTotalSpaceDistance(this.dTotalspaceDis);
        surveyPoint.setElevMask(this.nElevMask);
        surveyPoint.setStartTime(this.getStartTime());
        surveyPoint.setEndTime(this.getEndTime());
        surveyPoint.setScanGoR(this.ScanGoR);
        surveyPoint.setInfoFlags(this.InfoFlags);
        surveyPoint.InitialLatitude = this.InitialGPSLatitude;
        surveyPoint.InitialLongitude = this.InitialGPSLongitude;
        surveyPoint.InitialGPSAltitude = this.InitialGPSAltitude;
        surveyPoint.InitialNorth = this.InitialGridNorth;
        surveyPoint.InitialEast = this.InitialGridEast;
        surveyPoint.InitialGridHeight = this.InitialGridHeight;
        surveyPoint.setLayerID(this.Lng_LayerID);
        surveyPoint.setCubeSPFlags(this.CubeSP_Flags);
        // Unlike toContentValues, no default is substituted here, so a null or invalid symbol is
        // passed on as it is.
        surveyPoint.setPointSymbol(this.m_oPointSymbol);
        surveyPoint.m_YawAngle = this.yawAngle;
        surveyPoint.m_PitchAngle = this.pitchAngle;
        surveyPoint.m_RollAngle = this.rollAngle;

        surveyPoint.m_iPointSymbolColor = symbolColor;
        surveyPoint.m_Depth = depth;
        surveyPoint.setCodeName(CodeName);
        return surveyPoint;
    }
    
    public final Point3D toWgs84Point() {
        final Point3D point3D = new Point3D();
        final DataProvider internalDb = DbFileManager.getInstance().getSysDb();
        if (internalDb != null) {
            // Looked up by its key in the system database's ellipsoid provider.
            final Ellipsoid wgs84 = internalDb.getEllipsoidProvider().getEllipsoid("SYSTEM.ELL.WGS1984");
            final GpsCoordinates coordinates = new GpsCoordinates(this.m_BLH_lat, this.m_BLH_lon, this.m_BLH_alt);
            // The conversion to radians is done on the new GpsCoordinates, so the record's own
            // fields stay in degrees.
            coordinates.toRadians();
            wgs84.toXyz(point3D, coordinates);
        }
        else {
            // Without the system database the point is all NaN, which callers can test for instead
            // of receiving zeros.
            point3D.setAllNaNs3D();
        }
        return point3D;
    }
    

    /**
     * Reads the cursor's current row, so the cursor must already be positioned. ci holds the
     * column indices; when null they are resolved from the cursor by TableCache.getPoint, so
     * callers reading many rows can pass one Point2 and skip that lookup.
     */
    public final void loadFromCursor(final Cursor cursor, Point2 ci) {
        if (ci == null) {
            ci = TableCache.getPoint(cursor);
        }
        this.Lng_m_nID = cursor.getLong(ci.iID);
        final String name = cursor.getString(ci.iNAME);
        String m_strName;
        // Null text becomes "" here and likewise for code, GPS id, host IMEI and code name,
        // matching the constructor's defaults.
        if (name == null) {
            m_strName = "";
        }
        else {
            m_strName = name;
        }
        this.m_strName = m_strName;
        final String code = cursor.getString(ci.iCODE);
        String m_strCodeID;
        if (code == null) {
            m_strCodeID = "";
        }
        else {
            m_strCodeID = code;
        }
        this.m_strCodeID = m_strCodeID;
        this.m_BLH_lat = cursor.getDouble(ci.iLatitude);
        this.m_BLH_lon = cursor.getDouble(ci.iLongitude);
        this.m_BLH_alt = cursor.getDouble(ci.iAltitude);
        this.m_xyh.setDx(cursor.getDouble(ci.iNorth));
        this.m_xyh.setDy(cursor.getDouble(ci.iEast));
        this.m_xyh.setDh(cursor.getDouble(ci.iHeight));
        // Enum columns are read with fromValue; toContentValues writes them with asInt.
        this.m_nCoordinateType = CoordinateType.fromValue(cursor.getInt(ci.iCoordinateType));
        this.m_nPointType = PointType.fromValue(cursor.getInt(ci.iPointType));
        final String gpsId = cursor.getString(ci.iGPSID);
        String m_strGPSID;
        if (gpsId == null) {
            m_strGPSID = "";
        }
        else {
            m_strGPSID = gpsId;
        }
        this.m_strGPSID = m_strGPSID;
        this.m_nEntityID = cursor.getLong(ci.iEntityID);
        this._m_nPtNetConvertType = NetConvertType.fromValue(cursor.getInt(ci.iNetConvertType));
        final String hostImei = cursor.getString(ci.iHostIMEI);
        String hostIMEI;
        if (hostImei == null) {
            hostIMEI = "";
        }
        else {
            hostIMEI = hostImei;
        }
        this.HostIMEI = hostIMEI;
        this.dTotalxyhDis = cursor.getDouble(ci.iTotalxyhDis);
        this.dLastxyhDis = cursor.getDouble(ci.iLastxyhDis);
        this.dTotalspaceDis = cursor.getDouble(ci.iTotalspaceDis);
        this.dLastspaceDis = cursor.getDouble(ci.iLastspaceDis);
        this.nElevMask = cursor.getInt(ci.iElevMask);
        // Times are stored as text and handed to the TimeSpanRecord setters unchanged.
        this.setStartTime(cursor.getString(ci.iStartTime));
        this.setEndTime(cursor.getString(ci.iEndTime));
        this.ScanGoR = cursor.getDouble(ci.iScanGoR);
        this.InfoFlags = cursor.getInt(ci.iInfoFlags);
        this.InitialGPSLatitude = cursor.getDouble(ci.iInitialLatitude);
        this.InitialGPSLongitude = cursor.getDouble(ci.iInitialLongitude);
        this.InitialGPSAltitude = cursor.getDouble(ci.iInitialAltitude);
        this.InitialGridNorth = cursor.getDouble(ci.iInitialNorth);
        this.InitialGridEast = cursor.getDouble(ci.iInitialEast);
        this.InitialGridHeight = cursor.getDouble(ci.iInitialHeight);
        this.Lng_LayerID = cursor.getLong(ci.iLayerID);
        this.CubeSP_Flags = cursor.getInt(ci.iCubeSPFlags);
        final int symbolId = cursor.getInt(ci.iPointSymbolID);
        PointSymbol oPointSymbol = null;
        // A symbol id of -1 leaves the symbol null; any other id rebuilds an eEndPoint symbol from
        // the stored reference point, scale and angle.
        if (symbolId != -1) {
            final SymbolTransform symbolTransform = new SymbolTransform(false);
            final double refX = cursor.getDouble(ci.iPointSymbolRefX);
            final double refY = cursor.getDouble(ci.iPointSymbolRefY);
            symbolTransform.m_oPoint = new Point2D(refX, refY);
            symbolTransform.m_dScale = cursor.getDouble(ci.iPointSymbolScale);
            symbolTransform.m_dAngle = cursor.getDouble(ci.iPointSymbolAngle);
            oPointSymbol = new PointSymbol(PointSymbol.SymbolType.eEndPoint, symbolId, symbolTransform);
        }
        this.setPointSymbol(oPointSymbol);
        // 3个角度参数
        this.yawAngle = cursor.getDouble(ci.iYawAngle);
        this.pitchAngle = cursor.getDouble(ci.iPitchAngle);
        this.rollAngle = cursor.getDouble(ci.iRollAngle);
        this.symbolColor = cursor.getInt(ci.iPointSymbolColor);
        this.depth = cursor.getDouble(ci.iDepth);
        final String codeName = cursor.getString(ci.iCodeName);
        this.CodeName = codeName == null ? "" : codeName;
    }
    
    public final void setPointSymbol(final PointSymbol pointSymbol) {
        if (pointSymbol != null) {
            // Stores pointSymbol.copy(null) rather than the caller's object, so later changes to
            // the argument do not reach this record.
            this.m_oPointSymbol = pointSymbol.copy(null);
        }
        else {
            this.m_oPointSymbol = null;
        }
    }

    /**
     * The point's epoch for coordinate conversion: its start time ("yyyy-MM-dd HH:mm:ss", the
     * device's local time, as TimeSpanRecord and SurveyPoint.setTimestampsNow stamp it) as a UTC
     * decimal year, 0 when the time is unknown.
     */
    public final double getEpoch() {
        final String text = this.getStartTime();
        if (text == null || text.isEmpty()) {
            return 0.0;
        }
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared. It
            // parses in the JVM's default time zone, and the UTC calendar then reads the same
            // instant, so the fields below are UTC.
            final java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            final java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
            cal.setTime(fmt.parse(text));
            final int year = cal.get(java.util.Calendar.YEAR);
            // 365 or 366, so leap years are scaled by their own length.
            final int days = cal.getActualMaximum(java.util.Calendar.DAY_OF_YEAR);
            // Zero-based day of year plus the fraction of the day. Example: noon on day-of-year 2
            // in a 365-day year gives 1 + 43200/86400 = 1.5, so the result is year + 1.5/365,
            // about year + 0.0041.
            final double day = cal.get(java.util.Calendar.DAY_OF_YEAR) - 1
                    + (cal.get(java.util.Calendar.HOUR_OF_DAY) * 3600.0 + cal.get(java.util.Calendar.MINUTE) * 60.0
                    + cal.get(java.util.Calendar.SECOND)) / 86400.0;
            return year + day / days;
        } catch (java.text.ParseException ex) {
            return 0.0;
        }
    }

    /**
     * Puts the point's start time ("yyyy-MM-dd HH:mm:ss", the device's local time) into out;
     * false (out unchanged) when the time is unknown.
     */
    public final boolean getUtcTime(final java.util.Date out) {
        final String text = this.getStartTime();
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            final java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            // out must not be null; it is changed in place to the parsed instant, read in the
            // JVM's default time zone.
            out.setTime(fmt.parse(text).getTime());
            return true;
        } catch (java.text.ParseException ex) {
            return false;
        }
    }

    /**
     * The epoch handed to the coordinate conversion (getEpoch).
     */
    public final double getTransformParam() {
        return this.getEpoch();
    }

    /**
     * The point for the CAD change notification (toPointData).
     */
    public final SurveyPoint toCadPoint() {
        return this.toPointData();
    }

    /**
     * The point's epoch (getEpoch).
     */
    public final double getTime() {
        return this.getEpoch();
    }
}
