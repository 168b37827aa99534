/*
 * Writes the project's non-deleted survey points to a delimited text file, one line per point,
 * with the columns and their order given by an ExportSpec. exportToFile can first write a header
 * of field names, in which the GIS attribute column is replaced by the feature set's attribute
 * names from loadAttributeNames. It then runs each point through the export filter and loads its
 * GPS record, covariance and epoch statistics when it has a GPS id. Each requested field is
 * formatted, and joinLine assembles the line. loadAttributeValues returns per-point attribute
 * values, padded to the attribute count counted for the header, so data columns line up with
 * header columns.
 */
package com.bratania.importexport.customfmt;

import android.database.Cursor;

import com.ntx.ntxsensors.gps.nmeaparser.geo.at.InclinationCheck;
import com.bratania.base.FileUtils;
import com.bratania.base.NumberUtils;
import com.bratania.cube.config.InclinationMode;
import com.bratania.cube.project_db.ExportFormatData;
import com.bratania.cube.project_db.GpsRecordLoader;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.IoUtils;
import com.bratania.cubebasedefs.ProjectSqlAdapter;
import com.bratania.cubedata.gis.datastruct.FeatureValue;
import com.bratania.cubedata.gis.datastruct.FeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.device.geoparse.Covariance;
import com.bratania.device.geoparse.GpsDateTime;
import com.bratania.filtering.CriterionType;
import com.bratania.filtering.PointFilter;
import com.bratania.project.data.sql.CovarianceQuery;
import com.bratania.project.data.sql.EpochStatsQuery;
import com.bratania.project.data.sql.FeatureValueQuery;
import com.bratania.project.dataexport.ExportFormatType;
import com.bratania.project.dataexport.FormatFieldType;
import com.bratania.stxbasenative.swig.Point3DNative;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.PointFilters;
import com.bratania.survey.record.SurveyPoint;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import kotlinx.coroutines.g0_2;
import pointtype.PointTypes;
import textformat.TextFormat;
import tilt.TiltSolution;

/**
 * Stateless holder of static export helpers; every value a call needs comes in through its
 * parameters.
 */
public final class CustomFormatExporter {

    /**
     * Describes which columns to export and which feature set supplies the GIS attribute columns.
     */
    public static final class ExportSpec {
        /**
         * Ordered column list; the same order drives the header and every data line, and a
         * FORMAT_FIELD_GISATTRIBUTES entry expands into one column per feature-set attribute.
         */
        public ArrayList<FormatFieldType> fieldItems;
        /**
         * Repository holding the feature set; when empty, no attribute names or values are loaded.
         */
        public String strFeatureSetRepoName;
        /**
         * Name of the feature set whose attributes replace the GIS attribute column; when empty,
         * no attributes are loaded.
         */
        public String strFeatureSetName;
    }

    /**
     * Returns true when the file was written completely, and false after any exception that
     * reaches the outer handler, in which case the partial file is deleted. The file is opened in
     * overwrite mode.
     */
    public static boolean exportToFile(ProjectSqlAdapter roProjectSqlAdapter, String strFileName, ExportFormatData formatData, int nUsedPrecision, ExportSpec exportSpec) {
        // A precision below 1 falls back to 3 decimals, e.g. 0 or -2 both become 3; it applies to
        // altitude, ECEF, local coordinates, antenna height, reference distance and tilt
        // corrections.
        if (nUsedPrecision < 1) {
            nUsedPrecision = 3;
        }

        boolean bRetVal = true;
        String strLine;
        Cursor cursorPoint = null;
        FileOutputStream fosOutputData = null;

        try {
            // The attribute count is set only while the header is written; without a header it
            // stays 0, and loadAttributeValues then adds no padding.
            ArrayList<String> feaureSetValuesItems = null;
            int nFeatureSet_AttrCount = 0;
            int nGisAttributesIndex = -1;

            // Opening the stream first means a bad path fails straight into the catch block, which
            // deletes the file and returns false.
            fosOutputData = new FileOutputStream(strFileName);

            if (formatData.bWriteHeader) {
                StringBuilder stringBuilder = new StringBuilder();
                // Only the first GIS attribute entry is located; it splits the header into the
                // fields before it, the attribute names, and the fields after it.
                nGisAttributesIndex = exportSpec.fieldItems.indexOf(FormatFieldType.FORMAT_FIELD_GISATTRIBUTES);

                // The loop stops on reaching the GIS index, so only the fields before it are
                // written here. With no GIS entry the index is -1, and all fields are written.
                for (int i = 0; i < exportSpec.fieldItems.size() && i!=nGisAttributesIndex; i++) {
                    // The separator goes between names only, so the header never starts with a
                    // separator.
                    if (i != 0) {
                        stringBuilder.append(formatData.strListSeparator);
                    }
                    stringBuilder.append(exportSpec.fieldItems.get(i).toString());
                }
                // When the GIS entry is first, the first loop wrote nothing, so the separator
                // checks below test the builder length instead of the index.
                if (nGisAttributesIndex >= 0) {
                    // The attribute names come from the first value set of the feature set; an
                    // empty repository or set name yields an empty list and so no attribute
                    // columns.
                    ArrayList<String> fieldSetItems = loadAttributeNames(roProjectSqlAdapter, exportSpec.strFeatureSetRepoName, exportSpec.strFeatureSetName);
                    // Saved for the data lines so that each point's attribute list is padded to
                    // the same width as the header.
                    nFeatureSet_AttrCount = fieldSetItems.size();
                    for (int i = 0; i < nFeatureSet_AttrCount; i++) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(formatData.strListSeparator);
                        }
                        stringBuilder.append(fieldSetItems.get(i));
                    }
                    // Resumes after the GIS entry so that the fields following it appear after the
                    // attribute names, the same order the data lines use.
                    for (int i = nGisAttributesIndex + 1; i < exportSpec.fieldItems.size(); i++) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(formatData.strListSeparator);
                        }
                        stringBuilder.append(exportSpec.fieldItems.get(i).toString());
                    }
                }
                // Header and data lines both end in CRLF and are encoded as UTF-8.
                strLine = stringBuilder.append("\r\n").toString();
                fosOutputData.write(strLine.getBytes("UTF-8"));
            }
            strLine = "";

            // Reused for every point and cleared at the start of each, collecting the point's
            // column values before they are joined.
            ArrayList<String> items = new ArrayList<String>();

            // Only rows with DeleteSign 0 are read; a null cursor leaves the file with just the
            // header, if any, and the result stays true.
            cursorPoint = roProjectSqlAdapter.rawQuery("select * from Point where DeleteSign=0;", null);
            if (cursorPoint != null) {
                SurveyPoint point = null;
                GpsRecord gpsObject = null;

                // The export filter decides per point whether it is written; points it rejects are
                // skipped before any GPS data is loaded.
                PointFilter filter = PointFilters.getFilter(PointFilters.Usage.fuExport);
                // For the survey point CSV format, the point type criterion is narrowed to survey
                // points, if the filter has such a criterion.
                if (formatData.strFormatUID.equals(ExportFormatType.FormatType_SURVEY_POINT_CSV.getUid())) {
                    PointFilter.PointTypeCriterion filterType = (PointFilter.PointTypeCriterion) filter.getCriterion(CriterionType.ByPointType);
                    if (filterType != null) {
                        filterType.setPointType(PointTypes.POINT_TYPE_SURVEY);
                    }
                }

                while (cursorPoint.moveToNext()) {
                    // A fresh SurveyPoint is built for each row, so nothing read from one row
                    // carries over to the next.
                    point = new SurveyPoint(false);
                    point.readFromCursor(cursorPoint, null);
                    if (!filter.accept(point)) {
                        continue;
                    }

                    Covariance covariance = null;
                    boolean bCovSuccess = false;
                    EpochStatsQuery.EpochStats epochsStat = null;

                    // Reset for each point so that GPS fields of a point without a GPS id stay
                    // empty instead of repeating the previous point's values.
                    gpsObject = null;
                    // An empty GPS id or the text NULL in any letter case means the point has no
                    // GPS record, and every GPS-dependent field is then empty.
                    if (!point.mGPSID.isEmpty()) {
                        if (!point.mGPSID.equalsIgnoreCase("NULL")) {
                            gpsObject = GpsRecordLoader.loadGpsRecord(roProjectSqlAdapter, null, point.mGPSID);
                        }
                    }
                    // Covariance is loaded only with a GPS record, and its fields are written only
                    // when the load reports success.
                    if (gpsObject != null) {
                        covariance = new Covariance();
                        bCovSuccess = CovarianceQuery.load(roProjectSqlAdapter, point.mGPSID, covariance);
                    }
                    // The epoch statistics load result is not checked; the counts are written
                    // whenever a GPS record exists.
                    if (gpsObject != null) {
                        epochsStat = new EpochStatsQuery.EpochStats();
                        EpochStatsQuery.load(roProjectSqlAdapter, point.mGPSID, epochsStat);
                    }

                    // Local grid coordinates are fetched once per point and shared by the north,
                    // east and elevation fields.
                    Point3DNative ptNative = point.getLocalPoint();
                    strLine = "";
                    items.clear();

                    // Every field adds exactly one value, except the GIS attribute field, which
                    // adds its whole list; this keeps each line's columns matched with the header.
                    for (int i = 0; i < exportSpec.fieldItems.size(); i++) {
                        // Reset per field so that a field with no data contributes an empty column
                        // rather than the previous field's text.
                        strLine = "";
                        // Reset per field so that only the GIS attribute field expands into a
                        // list; any other field adds its single string.
                        feaureSetValuesItems = null;
                        FormatFieldType item = exportSpec.fieldItems.get(i);
                        switch (item) {
                            case FORMAT_FIELD_NAME:
                                strLine = point.m_strName;
                                break;
                            case FORMAT_FIELD_CODEID:
                                strLine = point.getCodeId();
                                break;
                            case FORMAT_FIELD_LATITUDE:
                            case FORMAT_FIELD_LONGITUDE:
                                // The inner switch picks latitude or longitude; both use the
                                // format's angle setting and pass 9 to formatAngle.
                                switch (item) {
                                    case FORMAT_FIELD_LATITUDE:
                                        strLine = AngleFormatter.formatAngle(point.m_BLH_lat, formatData.nAngleFormat, 9);
                                        break;
                                    case FORMAT_FIELD_LONGITUDE:
                                        strLine = AngleFormatter.formatAngle(point.m_BLH_lon, formatData.nAngleFormat, 9);
                                        break;
                                }
                                g0_2.Q();
                                break;
                            // Ellipsoidal height uses the shared decimal precision.
                            case FORMAT_FIELD_ALTITUDE:
                                double dAltitude = point.m_BLH_alt;
                                strLine = NumberUtils.formatDouble(dAltitude, nUsedPrecision, false);
                                break;
                            case FORMAT_FIELD_ECEF_X:
                            case FORMAT_FIELD_ECEF_Y:
                            case FORMAT_FIELD_ECEF_Z:
                                // The ECEF point is fetched only for these three fields and then
                                // split into X, Y or Z.
                                Point3DNative pntECEF = point.getEcefPoint();
                                switch (item) {
                                    case FORMAT_FIELD_ECEF_X:
                                        strLine = NumberUtils.formatDouble(pntECEF.getX(), nUsedPrecision, false);
                                        break;
                                    case FORMAT_FIELD_ECEF_Y:
                                        strLine = NumberUtils.formatDouble(pntECEF.getY(), nUsedPrecision, false);
                                        break;
                                    case FORMAT_FIELD_ECEF_Z:
                                        strLine = NumberUtils.formatDouble(pntECEF.getZ(), nUsedPrecision, false);
                                        break;
                                }
                                break;
                            // North maps to the local Y coordinate and east to X, while elevation
                            // maps to Z.
                            case FORMAT_FIELD_NORTH:
                                strLine = NumberUtils.formatDouble(ptNative.getY(), nUsedPrecision, false);
                                break;
                            case FORMAT_FIELD_EAST:
                                strLine = NumberUtils.formatDouble(ptNative.getX(), nUsedPrecision, false);
                                break;
                            case FORMAT_FIELD_ELEVATION:
                                strLine = NumberUtils.formatDouble(ptNative.getZ(), nUsedPrecision, false);
                                break;
                            // HRMS and VRMS always use 5 decimals, whatever precision the caller
                            // passed.
                            case FORMAT_FIELD_HRMS:
                                if (gpsObject != null) {
                                    strLine = NumberUtils.formatDouble(gpsObject.m_GPSData.getHrms(), 5, false);
                                }
                                break;
                            case FORMAT_FIELD_VRMS:
                                if (gpsObject != null) {
                                    strLine = NumberUtils.formatDouble(gpsObject.m_GPSData.getVrms(), 5, false);
                                }
                                break;
                            // Latitude and longitude RMS are normalized and written with 5
                            // decimals in the English locale, so the decimal mark is always a dot.
                            case FORMAT_FIELD_LatRMS:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.5f", NumberUtils.normalize(gpsObject.m_GPSData.getLatRms()));
                                }
                                break;
                            case FORMAT_FIELD_LonRMS:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.5f", NumberUtils.normalize(gpsObject.m_GPSData.getLonRms()));
                                }
                                break;
                            // DOP values use 3 decimals in the English locale.
                            case FORMAT_FIELD_PDOP:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.3f", gpsObject.m_GPSData.getPdop());
                                }
                                break;
                            case FORMAT_FIELD_HDOP:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.3f", gpsObject.m_GPSData.getHdop());
                                }
                                break;
                            case FORMAT_FIELD_VDOP:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.3f", gpsObject.m_GPSData.getVdop());
                                }
                                break;
                            case FORMAT_FIELD_TDOP:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.3f", gpsObject.m_GPSData.getTdop());
                                }
                                break;
                            case FORMAT_FIELD_GDOP:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.3f", gpsObject.m_GPSData.getGdop());
                                }
                                break;
                            // Satellite counts per constellation are written as plain integers;
                            // without a GPS record the column is empty.
                            case FORMAT_FIELD_USEDSAT_GPS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getUsedSatGps());
                                }
                                break;
                            case FORMAT_FIELD_USEDSAT_GLONASS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getUsedSatGlonass());
                                }
                                break;
                            case FORMAT_FIELD_USEDSAT_GALILEO:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getUsedSatGalileo());
                                }
                                break;
                            case FORMAT_FIELD_USEDSAT_BEIDOU:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getUsedSatBeidou());
                                }
                                break;
                            case FORMAT_FIELD_USEDSAT_QZSS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getUsedSatQzss());
                                }
                                break;
                            case FORMAT_FIELD_USEDSAT_IRNSS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getUsedSatIrnss());
                                }
                                break;
                            case FORMAT_FIELD_TRACKEDSAT_GPS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getTrackedSatGps());
                                }
                                break;
                            case FORMAT_FIELD_TRACKEDSAT_GLONASS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getTrackedSatGlonass());
                                }
                                break;
                            case FORMAT_FIELD_TRACKEDSAT_GALILEO:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getTrackedSatGalileo());
                                }
                                break;
                            case FORMAT_FIELD_TRACKEDSAT_BEIDOU:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getTrackedSatBeidou());
                                }
                                break;
                            case FORMAT_FIELD_TRACKEDSAT_QZSS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getTrackedSatQzss());
                                }
                                break;
                            case FORMAT_FIELD_TRACKEDSAT_IRNSS:
                                if (gpsObject != null) {
                                    strLine = String.valueOf(gpsObject.m_GPSData.getTrackedSatIrnss());
                                }
                                break;
                            // Integer counts go through the English-locale format, so the digits
                            // don't depend on the device locale.
                            case FORMAT_FIELD_SOLUTION_NUM:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%d", gpsObject.m_GPSData.getSolutionNum());
                                }
                                break;
                            case FORMAT_FIELD_TRACKED_SATE_NUM:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%d", gpsObject.m_GPSData.getTrackedSatNum());
                                }
                                break;
                            // Without a GPS record the state defaults to FIXED instead of empty.
                            case FORMAT_FIELD_SOLUTION_STATE:
                                strLine = "FIXED";
                                if (gpsObject != null) {
                                    strLine = gpsObject.m_GPSData.getSolutionState();
                                }
                                break;
                            // Differential delay is written with one decimal.
                            case FORMAT_FIELD_DIFF_DELAY:
                                if (gpsObject != null) {
                                    strLine = TextFormat.format(Locale.ENGLISH, "%.1f", gpsObject.m_GPSData.getDiffDelay());
                                }
                                break;
                            // Date is year-month-day with zero-padded month and day, e.g. month 3
                            // and day 5 become "03" and "05".
                            case FORMAT_FIELD_LOCAL_DATE:
                                if (gpsObject != null) {
                                    GpsDateTime localDateTime = gpsObject.m_GPSData.getLocalDateTime();
                                    strLine = TextFormat.format(Locale.ENGLISH, "%d-%02d-%02d", localDateTime.getYear(), localDateTime.getMonth(), localDateTime.getDay());
                                }
                                break;
                            // Time is zero-padded to two digits per part, e.g. 7, 5 and 9 become
                            // "07:05:09".
                            case FORMAT_FIELD_LOCAL_TIME:
                                if (gpsObject != null) {
                                    GpsDateTime localDateTime = gpsObject.m_GPSData.getLocalDateTime();
                                    strLine = TextFormat.format(Locale.ENGLISH, "%02d:%02d:%02d", localDateTime.getHour(), localDateTime.getMinute(), localDateTime.getSecond());
                                }
                                break;
                            // Antenna height uses the shared precision; the speed below is fixed
                            // at 2 decimals.
                            case FORMAT_FIELD_ANTENNA_HEIGHT:
                                if (gpsObject != null) {
                                    strLine = NumberUtils.formatDouble(gpsObject.m_Antenna.getHeight(), nUsedPrecision, false);
                                }
                                break;
                            case FORMAT_FIELD_REF_DISTANCE:
                                if (gpsObject != null) {
                                    strLine = NumberUtils.formatDouble(gpsObject.m_GPSData.getNavInfo().dDistanceToBase, nUsedPrecision, false);
                                }
                                break;
                            case FORMAT_FIELD_SPEED:
                                if (gpsObject != null) {
                                    strLine = NumberUtils.formatDouble(gpsObject.m_GPSData.getNavInfo().dVelocity_Km_h, 2, false);
                                }
                                break;
                            // Without a GPS record this reports the disabled inclination mode
                            // rather than leaving the column empty.
                            case FORMAT_FIELD_INCLINATION_CORRECTION:
                                strLine = InclinationMode.smDisabled.toString();
                                if (gpsObject != null) {
                                    strLine = gpsObject.m_GPSData.getInclinationMode().toString();
                                }
                                break;
                            case FORMAT_FIELD_CODENAME:
                                strLine = point.getCodeName();
                                break;
                            // Epoch count and total duration are written only when the epoch
                            // statistics object exists, that is, when the point has a GPS record.
                            case FORMAT_FIELD_EPOCHSCOUNT:
                                if (epochsStat != null) {
                                    strLine = String.valueOf(epochsStat.nEpochs);
                                }
                                break;
                            case FORMAT_FIELD_EPOCHSTOTALTIME:
                                if (epochsStat != null) {
                                    strLine = TextFormat.formatDuration(epochsStat.nTotalTimeSeconds);
                                }
                                break;

                            // Tilt columns prefer the inclination check and fall back to the tilt
                            // solution; with neither, or with no GPS record, the columns stay
                            // empty.
                            case FORMAT_FIELD_CORRECTION_X:
                            case FORMAT_FIELD_CORRECTION_Y:
                            case FORMAT_FIELD_CORRECTION_H:
                            case FORMAT_FIELD_INCLINED_ANGLE:
                            case FORMAT_FIELD_PROJECTED_ANGLE:
                                // Exceptions raised while reading tilt data are caught here, so
                                // the value stays as it was set before the failure and the export
                                // continues.
                                if (gpsObject != null) {
                                    try {
                                        TiltSolution solution = gpsObject.m_GPSData.getTiltSolution();
                                        InclinationCheck inclChecking = gpsObject.m_GPSData.getInclinationCheck();
                                        if (inclChecking != null) {
                                            double dAngle;
                                            switch (item) {
                                                case FORMAT_FIELD_CORRECTION_X:
                                                    strLine = NumberUtils.formatDouble(inclChecking.getCorrectionX(), nUsedPrecision, false);
                                                    break;
                                                case FORMAT_FIELD_CORRECTION_Y:
                                                    strLine = NumberUtils.formatDouble(inclChecking.getCorrectionY(), nUsedPrecision, false);
                                                    break;
                                                case FORMAT_FIELD_CORRECTION_H:
                                                    strLine = NumberUtils.formatDouble(inclChecking.getCorrectionH(), nUsedPrecision, false);
                                                    break;
                                                case FORMAT_FIELD_INCLINED_ANGLE:
                                                    // Combined tilt from pitch and roll:
                                                    // asin(sqrt(sin²pitch + sin²roll)) in degrees. For
                                                    // example, pitch 30 and roll 0 give sqrt(0.25) =
                                                    // 0.5, which is 30°, and pitch 30 and roll 30 give
                                                    // sqrt(0.5) ≈ 0.707, which is 45°.
                                                    dAngle = Math.asin(Math.sqrt(Math.pow(Math.sin(inclChecking.getPitch() * Math.PI / 180.0), 2.0) + Math.pow(Math.sin(inclChecking.getRoll() * Math.PI / 180.0), 2.0))) * 180.0 / Math.PI;
                                                    // When the roll magnitude exceeds 80°, the roll
                                                    // itself is reported instead of the combined value,
                                                    // e.g. roll -85 gives 85.
                                                    if (Math.abs(inclChecking.getRoll()) > 80.0) {
                                                        dAngle = Math.abs(inclChecking.getRoll());
                                                    }
                                                    strLine = AngleFormatter.formatAngle(dAngle, formatData.nAngleFormat, 1);
                                                    break;
                                                case FORMAT_FIELD_PROJECTED_ANGLE:
                                                    // The projected angle starts from the same combined
                                                    // tilt and is kept only when the roll magnitude is
                                                    // 80° or more.
                                                    dAngle = Math.asin(Math.sqrt(Math.pow(Math.sin(inclChecking.getPitch() * Math.PI / 180.0), 2.0) + Math.pow(Math.sin(inclChecking.getRoll() * Math.PI / 180.0), 2.0))) * 180.0 / Math.PI;
                                                    // Below 80° of roll the angle becomes 90 minus the
                                                    // roll magnitude, e.g. roll 10 gives 80 and roll -30
                                                    // gives 60.
                                                    if (Math.abs(inclChecking.getRoll()) < 80.0) {
                                                        dAngle = 90.0 - Math.abs(inclChecking.getRoll());
                                                    }
                                                    strLine = AngleFormatter.formatAngle(dAngle, formatData.nAngleFormat, 1);
                                                    break;
                                            }
                                        } else if (solution != null) {
                                            // without an inclination check, fall back to the tilt solution
                                            switch (item) {
                                                // With only a tilt solution, the three corrections
                                                // are written as zero at the requested precision.
                                                case FORMAT_FIELD_CORRECTION_X:
                                                    strLine = NumberUtils.formatDouble(0, nUsedPrecision, false);
                                                    break;
                                                case FORMAT_FIELD_CORRECTION_Y:
                                                    strLine = NumberUtils.formatDouble(0, nUsedPrecision, false);
                                                    break;
                                                case FORMAT_FIELD_CORRECTION_H:
                                                    strLine = NumberUtils.formatDouble(0, nUsedPrecision, false);
                                                    break;
                                                // A NaN tilt angle, which is also the default passed
                                                // in, leaves the column empty.
                                                case FORMAT_FIELD_INCLINED_ANGLE:
                                                    double dDegree = solution.getTiltAngle(Double.NaN, false);
                                                    if (!Double.isNaN(dDegree)) {
                                                        strLine = AngleFormatter.formatAngle(dDegree, formatData.nAngleFormat, 1);
                                                    }
                                                    break;
                                                // The projected angle is the complement of the
                                                // solution's tilt, e.g. a tilt of 12° gives 78°.
                                                case FORMAT_FIELD_PROJECTED_ANGLE:
                                                    double dDegree2 = solution.getTiltAngle(Double.NaN, false);
                                                    if (!Double.isNaN(dDegree2)) {
                                                        strLine = AngleFormatter.formatAngle(90.0 - dDegree2, formatData.nAngleFormat, 1);
                                                    }
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;

                            // Each obsolete reversed-axis entry is written from the same value as
                            // its counterpart, e.g. CYX from the XY term, so older field lists
                            // keep exporting values.
                            case FORMAT_FIELD_COVARIANCE_CXX:
                            case FORMAT_FIELD_COVARIANCE_CYY:
                            case FORMAT_FIELD_COVARIANCE_CZZ:
                            case FORMAT_FIELD_COVARIANCE_CXY:
                            case FORMAT_FIELD_COVARIANCE_CXZ:
                            case FORMAT_FIELD_COVARIANCE_CYZ:
                            case obsolete_FORMAT_FIELD_COVARIANCE_CYX:
                            case obsolete_FORMAT_FIELD_COVARIANCE_CZX:
                            case obsolete_FORMAT_FIELD_COVARIANCE_CZY:
                                // Covariance columns are filled only when the load succeeded;
                                // otherwise they remain empty.
                                if (bCovSuccess && covariance != null) {
                                    switch (item) {
                                        case FORMAT_FIELD_COVARIANCE_CXX:
                                            strLine = TextFormat.format(Locale.ENGLISH, "%.9f", NumberUtils.normalize(covariance.m_dCovxx));
                                            break;
                                        case FORMAT_FIELD_COVARIANCE_CYY:
                                            strLine = TextFormat.format(Locale.ENGLISH, "%.9f", NumberUtils.normalize(covariance.m_dCovyy));
                                            break;
                                        case FORMAT_FIELD_COVARIANCE_CZZ:
                                            strLine = TextFormat.format(Locale.ENGLISH, "%.9f", NumberUtils.normalize(covariance.m_dCovzz));
                                            break;
                                        case FORMAT_FIELD_COVARIANCE_CXY:
                                        case obsolete_FORMAT_FIELD_COVARIANCE_CYX:
                                            strLine = TextFormat.format(Locale.ENGLISH, "%.9f", NumberUtils.normalize(covariance.m_dCovxy));
                                            break;
                                        case FORMAT_FIELD_COVARIANCE_CXZ:
                                        case obsolete_FORMAT_FIELD_COVARIANCE_CZX:
                                            strLine = TextFormat.format(Locale.ENGLISH, "%.9f", NumberUtils.normalize(covariance.m_dCovxz));
                                            break;
                                        case FORMAT_FIELD_COVARIANCE_CYZ:
                                        case obsolete_FORMAT_FIELD_COVARIANCE_CZY:
                                            strLine = TextFormat.format(Locale.ENGLISH, "%.9f", NumberUtils.normalize(covariance.m_dCovyz));
                                            break;
                                    }
                                }
                                break;

                            // Loads the point's attribute values for its entity id, padded with
                            // empty strings to the attribute count taken from the header.
                            case FORMAT_FIELD_GISATTRIBUTES:
                                feaureSetValuesItems = loadAttributeValues(roProjectSqlAdapter, point.getEntityId(), exportSpec.strFeatureSetRepoName, exportSpec.strFeatureSetName, nFeatureSet_AttrCount);
                                break;
                        }

                        // A non-null list means the GIS field was processed, and its values are
                        // spliced in place as several columns.
                        if (feaureSetValuesItems == null) {
                            items.add(strLine);
                        }
                        else {
                            items.addAll(feaureSetValuesItems);
                        }
                    }

                    // The line is joined and written per point, so rows already written stay in
                    // the stream even if a later point throws.
                    strLine = joinLine(formatData, items);
                    fosOutputData.write(strLine.getBytes("UTF-8"));
                }
            }

        } catch (Exception e) {
            // Any failure in the loop or the header removes the partly written file, so no
            // truncated export is left behind.
            IoUtils.deleteFile(strFileName);
            bRetVal = false;
        } finally {
            // Cursor and stream are released whether the export succeeded or failed.
            if (cursorPoint != null) {
                cursorPoint.close();
            }
            if (fosOutputData != null) {
                IoUtils.closeQuietly(fosOutputData);
            }
        }

        // Change notification runs on both paths, also after the file was deleted on failure.
        FileUtils.notifyFileChanged(strFileName);
        return bRetVal;
    }

    /**
     * Returns the attribute names of the named feature set, or an empty list when either name is
     * empty, the query fails or it returns no value sets.
     */
    public static ArrayList<String> loadAttributeNames(ProjectSqlAdapter roProjectSqlAdapter, String strFeatureSetRepoName, String strFeatureSetName) {
        ArrayList<String> attributeNames = new ArrayList<String>();
        // load attribute names
        if (!strFeatureSetRepoName.isEmpty() && !strFeatureSetName.isEmpty()) {
            // Unlike the value query, no real entity is given; buildAttributeNamesForAllElements
            // is set instead to request the names.
            FeatureValueQuery.Params params = new FeatureValueQuery.Params();
            params.db = roProjectSqlAdapter;
            params.lngEntityID = -1;    // dummy value
            params.geometryType = GeometryType.Point;
            params.featureSetRepoName = strFeatureSetRepoName;
            params.featureSetName = strFeatureSetName;
            params.compatFeatSets = null;
            params.buildAttributeNamesForAllElements = true;
            // Only the first value set is read; its order defines the order of the attribute
            // columns.
            if (FeatureValueQuery.execute(params) == FeatureValueQuery.Result.Ok) {
                if (!params.valueSetList.isEmpty()) {
                    FeatureValueSet valSet = params.valueSetList.get(0);
                    for (int i=0; i<valSet.size(); i++) {
                        FeatureValue featureValue = valSet.getValue(i, false);
                        // A null entry at an index within the set's size raises
                        // NullPointerException, which exportToFile treats as a failed export.
                        Objects.requireNonNull(featureValue);
                        attributeNames.add(featureValue.getAttribute().getName());
                    }
                }
            }
        }
        return attributeNames;
    }

    /**
     * Returns the display text of each attribute value for one point entity, in query order,
     * padded with empty strings up to nFeatureSet_AttrCount.
     */
    public static ArrayList<String> loadAttributeValues(ProjectSqlAdapter roProjectSqlAdapter, long lngEntityID, String strFeatureSetRepoName, String strFeatureSetName, int nFeatureSet_AttrCount) {
        ArrayList<String> attributeValues = new ArrayList<String>();
        // load attribute values
        if (!strFeatureSetRepoName.isEmpty() && !strFeatureSetName.isEmpty()) {
            FeatureValueQuery.Params params = new FeatureValueQuery.Params();
            params.db = roProjectSqlAdapter;
            // Here a real entity id is used, and names are not built for all elements.
            params.lngEntityID = lngEntityID;
            params.geometryType = GeometryType.Point;
            params.featureSetRepoName = strFeatureSetRepoName;
            params.featureSetName = strFeatureSetName;
            params.compatFeatSets = null;
            params.buildAttributeNamesForAllElements = false;
            if (FeatureValueQuery.execute(params) == FeatureValueQuery.Result.Ok) {
                if (!params.valueSetList.isEmpty()) {
                    FeatureValueSet valSet = params.valueSetList.get(0);
                    for (int i=0; i<valSet.size(); i++) {
                        FeatureValue featureValue = valSet.getValue(i, false);
                        Objects.requireNonNull(featureValue);
                        attributeValues.add(featureValue.getValueText());
                    }
                }
            }
        }
        // Pads missing values so the row keeps the header's width, e.g. 5 names and 3 values add
        // two empty strings. A list already longer than the count is not trimmed.
        for (int i = attributeValues.size(); i < nFeatureSet_AttrCount; i++) {
            attributeValues.add("");
        }
        return attributeValues;
    }

    /**
     * Joins the values with the format's separator and ends the line with CRLF; values that
     * contain the separator are wrapped in double quotes.
     */
    public static String joinLine(ExportFormatData formatData, ArrayList<String> items) {
        String strLine;

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i != 0) {
                stringBuilder.append(formatData.strListSeparator);
            }
            String item = items.get(i);
            // quote values that contain the separator
            if (item.contains(formatData.strListSeparator)) {
                // A value is quoted unless it already both starts and ends with a quote, e.g. with
                // a comma separator, a,b becomes "a,b" while "a,b" stays as it is.
                if (!item.startsWith("\"") || !item.endsWith("\"")) {
                    item = "\"" + item + "\"";
                }
            }
            stringBuilder.append(item);
        }
        // Each line ends in CRLF like the header, so the file keeps one line ending throughout.
        strLine = stringBuilder.append("\r\n").toString();

        return strLine;
    }
}
