/*
 * Builds display strings for one survey point by reading up to three tables in turn: the Point
 * row, then the GPSCoordinate row named by its GPS record ID, then, only when the point's
 * net-convert type is 1, the NetCoordinateConvert row keyed by that same record ID. Each stage
 * fills more fields of a PointDetail and returns early on a null cursor, a missing row or a
 * missing link, so callers get a partly filled object rather than null. Numeric codes for point
 * type, record mode, antenna measure mode, compensation and solution state are mapped to localized
 * resource strings.
 */
package com.bratania.project.data.sql;

import android.content.Context;
import android.database.Cursor;

import com.bratania.base.AppContext;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.CompensationMode;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.location.SensorType;
import text.StringFormat;

import java.util.Locale;

public final class PointQuery {

    /**
     * Text-only result of loadPointDetail; every field starts as an empty string, so any stage
     * that is skipped or fails leaves its fields blank instead of null.
     */
    public static final class PointDetail {
        public String sName = "";
        public String sCode = "";
        public String sLatitude = "";
        public String sLongitude = "";
        public String sAltitude = "";
        public String sNorth = "";
        public String sEast = "";
        public String sHeight = "";
        public String sPointType = "";
        // GPS
        public String sRecordMode = "";
        public String sSatsLocked = "";
        public String sSatsUsed = "";
        public String sHRMS = "";
        public String sVRMS = "";
        public String sPDOP = "";
        public String sHDOP = "";
        public String sVDOP = "";
        public String sTDOP = "";
        public String sGDOP = "";
        public String sPosState = "";
        public String sPosDelay = "";
        public String sLocalDate = "";
        public String sLocalTime = "";
        public String sUTCDate = "";
        public String sUTCTime = "";
        public String sBaseDist = "";
        public String sAntHeightMeasType = "";
        public String sAntHeightMeasValue = "";
        public String sAntHeight = "";
        public String sBaseID = "";
        public String sBaseLatitude = "";
        public String sBaseLongitude = "";
        public String sBaseAltitude = "";
        public String sCompensationType = "";
        // NetConvert
        public String sDatumName = "";
        public String sDeviationValue = "";
        public String sArgValue = "";
    }

    /**
     * Mutable holder for an instrument's antenna height setup and tilt-sensor state; it defaults
     * to upright antenna mode, zero heights, no sensor and disabled compensation, with pitch, roll
     * and yaw held as floats.
     */
    public static final class InstrumentSettings {
        public String sInstrumentID = "";
        public AntennaType eAntenna_MeasureMode = AntennaType.Upright_1;
        public double dAntenna_MeasuredHeight = 0.0;
        public double dAntenna_AntennaHeightAtAPC = 0.0;

        public SensorType eSensorType = SensorType.stNoSensor;
        public CompensationMode eCompensationType = CompensationMode.smDisabled;
        public float dAnglePitchDeg = 0.0f;
        public float dAngleRollDeg = 0.0f;
        public float dAngleYawDeg = 0.0f;
    }

    /**
     * Maps the stored point-type code 0–6 to its localized name; any other code, negatives
     * included, yields the all-points string, e.g. 3 gives the input-point label and 7 the
     * all-points label.
     */
    public static String getPointTypeName(int pointType, Context context) {
        switch (pointType) {
            case 0:
                return context.getString(R.string.string_auxiliary_point);
            case 1:
                return context.getString(R.string.string_measurement_point);
            case 2:
                return context.getString(R.string.string_control_point);
            case 3:
                return context.getString(R.string.string_input_point);
            case 4:
                return context.getString(R.string.string_calculate_point);
            case 5:
                return context.getString(R.string.string_stakeout_point);
            case 6:
                return context.getString(R.string.string_screen_point);
            default:
                return context.getString(R.string.string_all_point);
        }
    }

    /**
     * The table argument picks the filter: null matches the ID among rows with DeleteSign 0,
     * otherwise the row must also have NAME equal to table. The result is never null.
     */
    public static PointDetail loadPointDetail(Context context, SqlDatabase sqlData, long id, String table) {
        PointDetail detail = new PointDetail();
        Cursor cursor = null;
        String sGPSRecordID;
        int iCoordType;
        try {
            if (table == null) {
                cursor = sqlData.query("Point", null,
                        "ID = ? and DeleteSign = ? ",
                        new String[]{"" + id, "0"}, null);
            } else {
                cursor = sqlData.query("Point", null,
                        "ID = ? and NAME = ?",
                        new String[]{"" + id, table}, null);
            }
            if (cursor == null) {
                return detail;
            }
            // Only the first matching row is used; with none, detail keeps all its blanks.
            if (!cursor.moveToFirst()) {
                return detail;
            }
            // Column indices come from TableCache for this cursor, so the reads below use resolved
            // indices rather than fixed positions.
            Point2 fields = TableCache.getPoint(cursor);
            detail.sName = cursor.getString(fields.iNAME);
            detail.sCode = cursor.getString(fields.iCODE);
            double dLatitude = cursor.getDouble(fields.iLatitude);
            // Latitude and longitude are rendered as degree-minute-second text, with 6 passed as
            // the precision argument.
            detail.sLatitude = AngleFormatter.formatAngle(dLatitude,
                    AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
            double dLongitude = cursor.getDouble(fields.iLongitude);
            detail.sLongitude = AngleFormatter.formatAngle(dLongitude,
                    AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
            double dAltitude = cursor.getDouble(fields.iAltitude);
            // Altitude and the plane coordinates below go through UnitUtils.convertAngle and are
            // fixed to three decimals in an English locale, so the separator is always a dot, e.g.
            // a converted 12.3456 becomes "12.346".
            detail.sAltitude = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dAltitude));
            double dNorth = cursor.getDouble(fields.iNorth);
            detail.sNorth = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dNorth));
            double dEast = cursor.getDouble(fields.iEast);
            detail.sEast = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dEast));
            double dHeight = cursor.getDouble(fields.iHeight);
            detail.sHeight = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dHeight));
            int iPointType = cursor.getInt(fields.iPointType);
            detail.sPointType = getPointTypeName(iPointType, context);
            // The GPS record ID and net-convert type are kept for the later stages, which run
            // after this cursor is closed.
            sGPSRecordID = cursor.getString(fields.iGPSID);
            iCoordType = cursor.getInt(fields.iNetConvertType);
        } catch (Exception e) {
            e.printStackTrace();
            return detail;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (sGPSRecordID == null) {
            return detail;
        }
        // An empty ID or the literal text "null" in any case means no linked GPS record, so both
        // the GPS and net-convert stages are skipped.
        if (sGPSRecordID.isEmpty() || sGPSRecordID.equalsIgnoreCase("null")) {
            return detail;
        }
        // GPS observation record linked to the point
        cursor = null;
        try {
            cursor = sqlData.query("GPSCoordinate", null, "ID = ?",
                    new String[]{sGPSRecordID}, null);
            if (cursor == null) {
                return detail;
            }
            if (!cursor.moveToFirst()) {
                return detail;
            }
            GpsRecords gpsfields = TableCache.getGps(cursor);
            int iRecordMode = cursor.getInt(gpsfields.iRecordMode);
            // Record modes 0–4 map to labels; any other code sets the field to an empty string.
            switch (iRecordMode) {
                case 0:
                    detail.sRecordMode = AppContext.getString(R.string
                            .string_topo_point);
                    break;
                case 1:
                    detail.sRecordMode = AppContext.getString(R.string
                            .string_control_point);
                    break;
                case 2:
                    detail.sRecordMode = AppContext.getString(R.string
                            .string_quick_point);
                    break;
                case 3:
                    detail.sRecordMode = AppContext.getString(R.string
                            .string_auto_point);
                    break;
                case 4:
                    detail.sRecordMode = AppContext.getString(R.string
                            .string_house_corner_point);
                    break;
                default:
                    detail.sRecordMode = "";
            }
            int iSatellite_Locked = cursor.getInt(gpsfields.iSatellite_Locked);
            detail.sSatsLocked = "" + iSatellite_Locked;
            int iSatellite_Tracked = cursor.getInt(gpsfields.iSatellite_Tracked);
            detail.sSatsUsed = "" + iSatellite_Tracked;
            double dHRMS = cursor.getDouble(gpsfields.iHRMS);
            // RMS values are concatenated after conversion without a format, unlike the
            // three-decimal fields, so they keep the full double text.
            detail.sHRMS = "" + UnitUtils.convertAngle(dHRMS);
            double dVRMS = cursor.getDouble(gpsfields.iVRMS);
            detail.sVRMS = "" + UnitUtils.convertAngle(dVRMS);
            double dPDOP = cursor.getDouble(gpsfields.iPDOP);
            detail.sPDOP = "" + dPDOP;
            double dHDOP = cursor.getDouble(gpsfields.iHDOP);
            detail.sHDOP = "" + dHDOP;
            double dVDOP = cursor.getDouble(gpsfields.iVDOP);
            detail.sVDOP = "" + dVDOP;
            double dTDOP = cursor.getDouble(gpsfields.iTDOP);
            detail.sTDOP = "" + dTDOP;
            double dGDOP = cursor.getDouble(gpsfields.iGDOP);
            detail.sGDOP = "" + dGDOP;
            String sPos_State = cursor.getString(gpsfields.iPos_State);
            detail.sPosState = getSolutionName(context, sPos_State);
            // When the float delay column index is not -1 it is read as a double, otherwise the
            // integer _iPos_Delay column is used, so the text looks like "1.0" or "1"
            // respectively.
            if (gpsfields.iPos_Delay_F != -1) {
                double dPos_Delay_F = cursor.getDouble(gpsfields.iPos_Delay_F);
                detail.sPosDelay = "" + dPos_Delay_F;
            } else {
                int iPos_Delay = cursor.getInt(gpsfields._iPos_Delay);
                detail.sPosDelay = "" + iPos_Delay;
            }
            String sLocalDate = cursor.getString(gpsfields.iLocalDate);
            // Concatenating with "" turns a SQL NULL, which getString returns as null, into the
            // text "null" rather than leaving the field empty.
            detail.sLocalDate = "" + sLocalDate;
            String sLocalTime = cursor.getString(gpsfields.iLocalTime);
            detail.sLocalTime = "" + sLocalTime;
            String sUTCDate = cursor.getString(gpsfields.iUTCDate);
            detail.sUTCDate = "" + sUTCDate;
            String sUTCTime = cursor.getString(gpsfields.iUTCTime);
            detail.sUTCTime = "" + sUTCTime;
            double dDistancetoBase = cursor.getDouble(gpsfields.iDistancetoBase);
            detail.sBaseDist = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dDistancetoBase));
            int iAntenna_MeasureMode = cursor.getInt(gpsfields.iAntenna_MeasureMode);
            // There is no default branch: modes outside 0–3 leave the empty string set in
            // PointDetail.
            switch (iAntenna_MeasureMode) {
                case 0:
                    detail.sAntHeightMeasType = AppContext.getString(R.string
                            .spinner_item_measure_type_pole);
                    break;
                case 1:
                    detail.sAntHeightMeasType = AppContext.getString(R.string
                            .spinner_item_measure_type_upright);
                    break;
                case 2:
                    detail.sAntHeightMeasType = AppContext.getString(R.string
                            .spinner_item_measure_type_slanting);
                    break;
                case 3:
                    detail.sAntHeightMeasType = AppContext.getString(R.string
                            .spinner_item_measure_type_altimetrytablet);
            }
            double dAntenna_MeasureHeight = cursor.getDouble(gpsfields.iAntenna_MeasureHeight);
            detail.sAntHeightMeasValue = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dAntenna_MeasureHeight));
            double dAntenna_AntennaHeight = cursor.getDouble(gpsfields.iAntenna_AntennaHeight);
            detail.sAntHeight = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dAntenna_AntennaHeight));
            String sBase_ID = cursor.getString(gpsfields.iBase_ID);
            detail.sBaseID = sBase_ID;
            double dBase_Latitude = cursor.getDouble(gpsfields.iBase_Latitude);
            detail.sBaseLatitude = AngleFormatter.formatAngle(dBase_Latitude,
                    AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
            double dBase_Longitude = cursor.getDouble(gpsfields.iBase_Longitude);
            detail.sBaseLongitude = AngleFormatter.formatAngle(dBase_Longitude,
                    AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
            double dBase_AltAtAPC = cursor.getDouble(gpsfields.iBase_AltitudeAtAPC);
            detail.sBaseAltitude = StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(dBase_AltAtAPC));
            int iCompensationType = cursor.getInt(gpsfields.iCompensationType);
            // Compensation 0 shows a no label, 1 the e-bubble label and 2 a yes label; other codes
            // keep the empty default.
            switch (iCompensationType) {
                case 0:
                    detail.sCompensationType = AppContext.getString(R.string
                            .button_no);
                    break;
                case 1:
                    detail.sCompensationType = AppContext.getString(R.string
                            .radiobutton_e_bubble);
                    break;
                case 2:
                    detail.sCompensationType = AppContext.getString(R.string
                            .button_yes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor = null;
        // Only net-convert type 1 has a NetCoordinateConvert record to show.
        if (iCoordType != 1) {
            return detail;
        }
        String stTableBase = "NetCoordinateConvert";
        // The table is created on demand when missing and the database is writable; on a read-only
        // database the query below is still attempted and its failure is caught.
        if (!sqlData.tableExists(stTableBase)) {
            if (sqlData.isWritable()) {
                //create table
                String sql =
                    "CREATE TABLE [" + stTableBase + "] (" +
                    "[ID] CHAR PRIMARY KEY," +
                    "[DatumName] CHAR," +
                    "[DeviationValue] DOUBLE," +
                    "[ArgValue] DOUBLE);"
                ;
                sqlData.execSQL(sql);
            }
        }
        try {
            // Lookup uses the GPS record ID, not the point ID.
            cursor = sqlData.query(stTableBase, null,
                    "ID = ?", new String[]{sGPSRecordID}, null);
            if (cursor == null) {
                return detail;
            }
            if (cursor.moveToFirst()) {
                // Columns are read by position 1–3, which relies on select-all returning ID,
                // DatumName, DeviationValue and ArgValue in the order created above.
                detail.sDatumName = cursor.getString(1);
                // Deviation gets one decimal and a cm suffix, e.g. 2.34 gives "2.3cm"; the arg
                // value gets two decimals and an s suffix, e.g. 1.5 gives "1.50s".
                detail.sDeviationValue = StringFormat.format(Locale.ENGLISH, "%.1fcm",
                        cursor.getFloat(2));
                detail.sArgValue = StringFormat.format(Locale.ENGLISH, "%.2fs",
                        cursor.getFloat(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return detail;
    }

    /**
     * Tests substrings in fixed order NONE, SINGLE, DIF3D, FLOAT, then an exact FIXED; e.g.
     * "RTK_FLOAT" gives the float label while "RTK_FIXED" matches nothing and is returned
     * unchanged. state must be non-null, since contains is called on it directly.
     */
    public static String getSolutionName(Context context, String state) {
        int iState = -1;
        if (state.contains("NONE"))
            iState = R.string.string_solution_no_signal;
        else if (state.contains("SINGLE"))
            iState = R.string.string_solution_single;
        else if (state.contains("DIF3D"))
            iState = R.string.string_solution_dgnss_3d;
        else if (state.contains("FLOAT"))
            iState = R.string.string_solution_float;
        else if (state.equals("FIXED"))
            iState = R.string.string_solution_fixed;

        return iState != -1 ? context.getString(iState) : state;
    }
}
