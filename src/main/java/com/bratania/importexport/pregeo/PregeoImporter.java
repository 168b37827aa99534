/*
 * Imports GPS survey points from a Pregeo data file into the user database, using two passes over
 * the rows loaded by mDAT. importData's first pass builds in-memory SurveyPoint objects. Each
 * r1GPS row becomes the active station through selectStation. Each following r2GPS row becomes a
 * point at the station position plus the vector through addGpsPoint, and both kinds of point are
 * collected in mCreatedPoints. The second pass walks the same rows again: it rebuilds the
 * reference station for each r1GPS row, and for each r2GPS row it looks the point up by name and
 * writes point, session, GPS coordinate and covariance records. mActiveStnRow carries station
 * state between calls in the first pass, so rows must be fed in file order.
 */
package com.bratania.importexport.pregeo;

import android.database.Cursor;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.config.CompensationMode;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.PointIdSeq;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubecore.italy.pregeo.GpsStationRow;
import com.bratania.cubecore.italy.pregeo.GpsVectorRow;
import com.bratania.cubecore.italy.pregeo.ObservationTimeRow;
import com.bratania.cubecore.italy.pregeo.PregeoDat;
import com.bratania.cubecore.italy.pregeo.PregeoFile;
import com.bratania.cubecore.italy.pregeo.PregeoRow;
import com.bratania.cubecore.italy.pregeo.RowType;
import com.bratania.cubecore.italy.pregeo.TsRow;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.CovarianceData;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.NetConvertType;
import com.bratania.project.data.PointList;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.CovarianceTable;
import com.bratania.project.data.sql.GpsCoordinateSql;
import com.bratania.project.data.sql.PointCalcLinkDao;
import com.bratania.project.data.sql.PointInsertHelper;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.data.sql.UtcClock;
import com.bratania.stxgnsscore.util.CoordinateTransforms;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.record.GpsPosData;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.record.SurveyRecord;

import app.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

final public class PregeoImporter {

    /**
     * Pairs a built point with the row it came from, plus the extra values the second pass needs;
     * instances live only in mCreatedPoints.
     */
    public static final class CreatedPoint {
        public CreatedPoint( SurveyPoint node, PregeoRow row )
        {
            pointNode = node;
            datRow = row;
        }

        public SurveyPoint  pointNode;
        public PregeoRow    datRow;
        /**
         * Antenna height from the vector row, later written as the session antenna height; it
         * stays 0 for station points.
         */
        public double       hInstrOrPole;
        /**
         * Upper triangle of the 3x3 vector covariance in the order xx, xy, xz, yy, yz, zz; the
         * other three entries follow by symmetry, and the array is null for station points.
         */
        public double       vcvMtx[];
    }

    /**
     * Holds the parsed rows; load fills it and replaceCode renames codes inside it.
     */
    private final PregeoDat mDAT = new PregeoDat( DbFileManager.getInstance().getSysDb());
    /**
     * Cleared at the start of each importData, filled in the first pass and searched by name,
     * ignoring case, in the second.
     */
    private final List<CreatedPoint> mCreatedPoints = new ArrayList<>(64);
    /**
     * Last station-type row seen in the first pass; addGpsPoint accepts vectors only while this is
     * an r1GPS row, and importData sets it to a TS row or to null to end a GPS block.
     */
    private PregeoRow   mActiveStnRow = null;
    /**
     * Point of the active station, either reused from mCreatedPoints or newly created by
     * selectStation.
     */
    private SurveyPoint mActiveStnPtNode = null;
    /**
     * Reset before each toPlane call so that one conversion's info does not carry into the next.
     */
    private final ProgressListener ecInfo = new ProgressListener();
    PointList mPtLbMgr = PointList.getInstance();


    /**
     * Builds one point from a vector row relative to the active station; when no GPS station is
     * active it creates nothing and returns false, and importData then stops both passes.
     */
    public
    boolean	addGpsPoint( GpsVectorRow row )
    {
        if( mActiveStnRow == null || mActiveStnRow.getRowType() != RowType.r1GPS ) {
            return false;
        }

        // Create a point and add into create list
        // Make this name unique
        GpsStationRow stnRow = (GpsStationRow)mActiveStnRow;
        String usedName = row.code;
        // The name is made unique against the user database; when it changes, the code in the
        // loaded data is replaced too, because the second pass finds points by matching the row
        // code to the point name.
        String uniqName = GeoUtils.makeUniqueName(DbFileManager.getInstance().getUserDb(), usedName);
        if( !usedName.equalsIgnoreCase(uniqName)) {
            mDAT.replaceCode(usedName, uniqName);
            usedName = uniqName;
        }

        // Prepare some variables needed
        SurveyPoint ptNode = new SurveyPoint();
        Point3D ptPos = new Point3D();
        GpsCoordinates ptGps = new GpsCoordinates();

        // Initialize
        ptNode.setPointType(PointType.POINT_TYPE_SURVEY );
        ptNode.resetEntityID();
        ptNode.setMileage(0);
        ptNode.setDistance(0);
        ptNode.setTotalXyhDistance(0);
        ptNode.setLastXyhDistance(0);
        ptNode.setTotalSpaceDistance(0);
        ptNode.setLastSpaceDistance(0);
        ptNode.setNetConvertType(NetConvertType.LocalCoordinateConversion );
        ptNode.setCoordinateType(CoordinateType.GPS );

        // Fill all fields
        ptPos.setX(stnRow.xyz.getX() + row.comps.getX());
        ptPos.setY(stnRow.xyz.getY() + row.comps.getY());
        ptPos.setZ(stnRow.xyz.getZ() + row.comps.getZ());
        CoordinateTransforms.toGeodetic(ptPos, ptGps);
        ptGps.height -= row.antHeight; // get position to pole tip

        ptNode.setLatitude(ptGps.lat);
        ptNode.setLongitude(ptGps.lon);
        ptNode.setAltitude(ptGps.height);
        ecInfo.reset();
        // The height passed here is already reduced by the antenna height, so the plane height
        // also refers to the pole tip.
        XyhEpochCoord cSysCoord = CoordinateSystemManager.getInstance().toPlane(
                ptGps.lat, ptGps.lon, ptGps.height, 0, ecInfo);
        // Plane Dx is stored as north and Dy as east.
        ptNode.setNorth( cSysCoord.getDx() );
        ptNode.setEast(  cSysCoord.getDy() );
        ptNode.setHeight(cSysCoord.getDh() );

        ptNode.setGPSID("");
        ptNode.setName( usedName );
        ptNode.setCodeID(row.remark);
        ptNode.setCodeName("");
        ptNode.setHostIMEI("");

        // Save created point
        CreatedPoint createInfo = new CreatedPoint(ptNode, row );
        createInfo.hInstrOrPole = row.antHeight;
        createInfo.vcvMtx = new double[]{
            row.vcMtx00, row.vcMtx01, row.vcMtx02,
            row.vcMtx11, row.vcMtx12, row.vcMtx22 };
        mCreatedPoints.add(createInfo);

        return true;
    }

    /**
     * Makes the row the active station and ensures a point for it exists in mCreatedPoints,
     * reusing an earlier point of the same name if one exists, for example when the station was
     * itself measured as a vector earlier in the file.
     */
    public
    void        selectStation( GpsStationRow row )
    {
        mActiveStnRow = row;
        String usedName = row.code;
        // A code that parses as an integer, so that parseInt does not fall back to -9999, gets the
        // "RTCM-Ref " prefix; code 12 becomes "RTCM-Ref 12".
        if( ProgramHelpers.parseInt(-9999, usedName) != -9999 ) {
            usedName = util.StringUtils.concat("RTCM-Ref ", usedName);
            mDAT.replaceCode( row.code, usedName);
        }

        // Search the station in created points
        mActiveStnPtNode = null;
        for (CreatedPoint chk : mCreatedPoints) {
            if (chk.pointNode.getName().equalsIgnoreCase(usedName)) {
                mActiveStnPtNode = chk.pointNode;
                break;
            }
        }

        // If not station-point found - create it
        if( mActiveStnPtNode == null )
        {
            // Naming restarts from the row code, and the unique-name check below may rename it
            // again to a name not yet in the user database.
            usedName = row.code;
            if( ProgramHelpers.parseInt(-9999, usedName) != -9999 ) {
                usedName = util.StringUtils.concat("RTCM-Ref ", usedName);
                mDAT.replaceCode( row.code, usedName);
            }
            // Make this name unique
            String uniqName = GeoUtils.makeUniqueName(DbFileManager.getInstance().getUserDb(), usedName);
            if( !usedName.equalsIgnoreCase(uniqName)) {
                mDAT.replaceCode(usedName, uniqName);
                usedName = uniqName;
            }

            // Prepare some variables needed
            SurveyPoint ptNode = new SurveyPoint();
            GpsCoordinates ptGps = new GpsCoordinates();

            // Initialize
            ptNode.setPointType(PointType.POINT_TYPE_SURVEY );
            ptNode.resetEntityID();
            ptNode.setMileage(0);
            ptNode.setDistance(0);
            ptNode.setTotalXyhDistance(0);
            ptNode.setLastXyhDistance(0);
            ptNode.setTotalSpaceDistance(0);
            ptNode.setLastSpaceDistance(0);
            ptNode.setNetConvertType(NetConvertType.LocalCoordinateConversion );
            ptNode.setCoordinateType(CoordinateType.GPS );

            // Fill all fields
            Point3D ptPos = row.xyz;
            // The station position is the row's own Cartesian coordinates, with no vector added.
            CoordinateTransforms.toGeodetic(ptPos, ptGps);

            ptNode.setLatitude(ptGps.lat);
            ptNode.setLongitude(ptGps.lon);
            // The antenna height comes off the ellipsoidal height before projection, matching
            // addGpsPoint.
            ptNode.setAltitude(ptGps.height - row.antHeight);
            ecInfo.reset();
            XyhEpochCoord cSysCoord = CoordinateSystemManager.getInstance().toPlane(
                    ptNode.getLatitude(), ptNode.getLongitude(), ptNode.getAltitude(), 0, ecInfo);
            ptNode.setNorth( cSysCoord.getDx() );
            ptNode.setEast(  cSysCoord.getDy() );
            ptNode.setHeight(cSysCoord.getDh() );
            ptNode.setGPSID("");
            ptNode.setName( usedName );
            ptNode.setCodeID(row.remark);
            ptNode.setCodeName("");
            ptNode.setHostIMEI("");

            CreatedPoint createInfo = new CreatedPoint(ptNode, row );
            mCreatedPoints.add(createInfo);
        }

        return;
    }


    /**
     * Loads filePath as ftype and imports its GPS vector points while a progress dialog is shown.
     * It returns false when loading fails, when a vector row appears with no active GPS station,
     * or when an exception is thrown.
     */
    public
    boolean	importData( GeoBaseActivity actHolder, PregeoFile ftype, String filePath )
    {
        // Scale factors that derive HDOP, VDOP and whichever of PDOP or GDOP is missing from the
        // single DOP value of a vector row.
        final double HOR_STD_RATIO = 0.8;
        final double HOR_VRT_RATIO = 1.2;

        LongOpProgressDialog ldlg = new LongOpProgressDialog(actHolder);

        boolean ok;
        try {
            ldlg.showWithMessageRes(R.string.string_loading_data);
            ok = mDAT.load(ftype, filePath);
            if( !ok ) {
                ldlg.dismiss();
                return ok;
            }

            // Points from an earlier import are dropped before rebuilding; mActiveStnRow is reset
            // for the same reason.
            mCreatedPoints.clear();
            List<PregeoRow> rows = mDAT.getDatFile();
            int count = rows.size();
            mActiveStnRow = null;

            // Extract creation of points only
            for( int i = 0; ok && i < count; i++ )
            {
                PregeoRow row = rows.get(i);
                // First pass: only station, vector and station-ending rows change state, and every
                // other type is passed over.
                switch( row.getRowType() )
                {
                    case r1GPS:
                        selectStation( (GpsStationRow) row );
                        break;

                    case r2GPS:
                        // A false result ends this loop, and because the second pass is guarded by
                        // ok, nothing is written.
                        ok = addGpsPoint( (GpsVectorRow) row );
                        break;

                    case r0DAT:
                    case r3GPS:
                    case r4GPS:
                        // eat nothing
                        break;

                    case r5GPS:
                    case r6GPS:
                    case r7GPS:
                        // EAT & SKIP
                        break;

                    case r1TS:
                        // A total-station row replaces the GPS station, so a following r2GPS row
                        // fails addGpsPoint.
                        mActiveStnRow = row;
                        break;

                    case r2TSHAHD:
                    case r2TSHASD:
                    case r2TSHASDHP:
                        // EAT & SKIP
                        break;

                    case r0L1:
                        // Leaving the GPS block clears the station, so a later r2GPS row without a
                        // new r1GPS row fails the import.
                        mActiveStnRow = null;
                        break;

                    case r1L1:
                        mActiveStnRow = null;
                        break;

                    case r2L1:
                    case r0L2:
                    case r1L2:
                    case r2L213:
                    case r3L2:
                    case r4L2:
                    case r5L2:
                    case r6L2:
                    case r7L2:
                    case rOTHER:
                        // EAT & SKIP
                        break;
                }
            } // for each loaded row

            // Loop again and solve station poses and vectors to remote points
            // Note: every station row must be paired with station point
            if( ok ) {
                // Second pass: refVector and activeStation follow the rows the same way
                // mActiveStnRow did in the first pass.
                BaselineVector refVector = null;
                GpsStationRow activeStation = null;
                SqlDatabase dstDb = DbFileManager.getInstance().getUserDb();
                long now = System.currentTimeMillis();
                GnssTimestamp timeVector = UtcClock.fromMillis(now);
                // Both stamps default to the moment of import and are replaced once a station's
                // r6GPS observation row is found; timeTag is a single object updated in place for
                // each station.
                GnssTimestamp timeTag = UtcClock.fromMillisUtc(now);
                // One ID sequence is shared by all points of this import; the loop below skips IDs
                // already present in GPSCoordinate.
                PointIdSeq IdSeq = new PointIdSeq("PGEOIN00000");
                for (int i = 0; ok && i < count; i++) {
                    PregeoRow row = rows.get(i);
                    switch (row.getRowType()) {
                        case r1GPS:
                            // The reference vector carries the station's code and geodetic
                            // position and is attached to the GPS data of every vector point that
                            // follows.
                            activeStation = (GpsStationRow) row;
                            GpsCoordinates stnGps = activeStation.getCoordinates();
                            stnGps.validate();
                            refVector = new BaselineVector();
                            refVector.setName(activeStation.code);
                            refVector.setFlag(0);
                            refVector.setLatitude(stnGps.lat);
                            refVector.setLongitude(stnGps.lon);
                            refVector.setHeight(stnGps.height);
                            // time of point
                            ObservationTimeRow obsRow = (ObservationTimeRow) mDAT.getRowOfType(i, RowType.r6GPS);
                            // Only the date, hour and minute come from the observation row;
                            // seconds and milliseconds are zeroed below, and timeVector is rebuilt
                            // from the updated timeTag.
                            if (obsRow != null) {
                                timeTag.setYear(obsRow.osDateYear);
                                timeTag.setMonth(obsRow.osDateMonth);
                                timeTag.setDay(obsRow.osDateDay);
                                timeTag.setHour(obsRow.osTimeHour);
                                timeTag.setMinute(obsRow.osTimeMin);

                                // set some static time data
                                timeTag.setSecond(0);
                                timeTag.setMilliseconds(0);
                                timeVector = UtcClock.fromTimestamp(timeTag);
                            }
                            break;

                        case r2GPS:
                            // Can continue only when we have station data
                            if( activeStation == null || refVector == null )
                                break;

                            // Vector rows before any station, or after a TS row, are skipped by
                            // the check above.
                            GpsVectorRow dstRow = (GpsVectorRow) row;
                            String ptName = dstRow.code;

                            // Find the required point
                            CreatedPoint chk = null;
                            // The name match ignores case; a code with no created point makes the
                            // row be skipped.
                            for( CreatedPoint cpChk : mCreatedPoints ) {
                                if( cpChk.pointNode.getName().equalsIgnoreCase(ptName) ) {
                                    chk = cpChk;
                                    break;
                                }
                            }
                            if( chk == null )
                            {
                                // point is not imported ?
                                break;
                            }

                            // create survey point and insert session and GPS coord
                            PointRecord ptRecord = new PointRecord(false);
                            SurveyRecord sessionRecord = new SurveyRecord();

                            ptRecord.m_strName = chk.pointNode.getName();
                            ptRecord.m_BLH_lat = chk.pointNode.getLatitude();
                            ptRecord.m_BLH_lon = chk.pointNode.getLongitude();
                            ptRecord.m_BLH_alt = chk.pointNode.getAltitude();
                            ptRecord.m_xyh.setDx(chk.pointNode.getNorth());
                            ptRecord.m_xyh.setDy(chk.pointNode.getEast());
                            ptRecord.m_xyh.setDh(chk.pointNode.getHeight());

                            ptRecord.m_nPointType = PointType.POINT_TYPE_SURVEY;
                            ptRecord.m_nCoordinateType = CoordinateType.GPS;
                            ptRecord.m_strCodeID = chk.pointNode.getCodeID();
                            ptRecord.CodeName = "";

                            // Each point is stored as a single-epoch session, the first of a total
                            // of one.
                            sessionRecord.m_nSub_Index = 1;
                            sessionRecord.m_nSub_Total = 1;
                            sessionRecord.m_nRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM.asInt();
                            sessionRecord.m_Antenna.setAntennaType(AntennaType.Upright_1);
                            sessionRecord.m_Antenna.setHeight(chk.hInstrOrPole);

                            GpsPosData gpsData = new GpsPosData();
                            gpsData.setValidate(true);
                            gpsData.setWGS84Cor(ptRecord.m_BLH_lat, ptRecord.m_BLH_lon, ptRecord.m_BLH_alt);
                            gpsData.setWGS84CorOrg(ptRecord.m_BLH_lat, ptRecord.m_BLH_lon, ptRecord.m_BLH_alt);
                            gpsData.setPlaneCor(new XyhEpochCoord());
                            // Satellite counts and RMS values are fixed figures, not read from the
                            // file.
                            gpsData.setSatTrackeNum( 15 );
                            gpsData.setSatSolutionNum( 11 );
                            // sqrt(0.0002) equals sqrt(0.01² + 0.01²), about 0.0141, which
                            // combines the latitude and longitude RMS set below.
                            gpsData.setHRMS(Math.sqrt( 0.0002 ) );
                            gpsData.setVRMS(0.02);
                            gpsData.setLatRMS(0.01);
                            gpsData.setLonRMS(0.01);

                            // Position DOPs
                            double PDOP = dstRow.dopValue;
                            // With a dopValue of 2.0, HDOP is 1.6 and VDOP is 2.4 whatever the
                            // flag.
                            double HDOP = PDOP * HOR_STD_RATIO;
                            double VDOP = PDOP * HOR_VRT_RATIO;
                            // With the flag set, the value counts as GDOP, so PDOP is scaled down:
                            // 2.0 gives PDOP 1.6 and GDOP 2.0. With the flag clear, it counts as
                            // PDOP, giving PDOP 2.0 and GDOP 2.4.
                            if( dstRow.flgGDOPorPDOP ) {
                                PDOP = PDOP * HOR_STD_RATIO;
                            }

                            gpsData.setPDOP(PDOP);
                            gpsData.setHDOP(HDOP);
                            gpsData.setVDOP(VDOP);
                            gpsData.setTDOP(0);

                            double GDOP = dstRow.dopValue;
                            if( !dstRow.flgGDOPorPDOP ) {
                                GDOP = GDOP * HOR_VRT_RATIO;
                            }
                            gpsData.setGDOP(GDOP);

                            // Every imported point is marked as an RTK fixed solution.
                            gpsData.setStatusMark("FIXED");
                            gpsData.setAgeofDiffFloat(1.0f);
                            gpsData.setPosType(GpsFixStatus.ST_RTK_FIX);
                            gpsData.setLocalDateTime(timeTag);
                            gpsData.setUTCDateTime(timeVector);
                            gpsData.setRecordStartTime(timeVector);
                            gpsData.setRecordEndTime(timeVector);

                            gpsData.setRefStationData( refVector );
                            // Ellipsoidal altitude minus plane height, both computed in the first
                            // pass.
                            double undulation = chk.pointNode.getAltitude() - chk.pointNode.getHeight();
                            gpsData.setDUndulation(undulation);
                            gpsData.setDAntennaHeight( dstRow.antHeight );
                            gpsData.setCompensationMode( CompensationMode.smDisabled);
                            gpsData.setCovarianceData( null );
                            sessionRecord.m_GPSData = gpsData;

                            sessionRecord.m_strInstrumentID = "PREGEOIMPORT";
                            ptRecord.HostIMEI = sessionRecord.m_strInstrumentID;
                            sessionRecord.m_BaseChangeCorrectPar = new PointCalibrationConfig();

                            // Generate the ID and save session into tables
                            SqlDatabase queryDb = DbFileManager.getInstance().getUserDb();
                            // Probes GPSCoordinate for the current ID and advances until a free
                            // one is found. IdSeq is not advanced after saving, so the next vector
                            // point finds this ID taken and moves on at that point.
                            while(true) {
                                Cursor gpsCoordCur = null;
                                try {
                                    String[] selectionArgs = {IdSeq.toString()};
                                    gpsCoordCur = queryDb.query("GPSCoordinate",
                                            null, "ID = ?",
                                            selectionArgs, null );
                                    if (gpsCoordCur == null || !gpsCoordCur.moveToFirst()) {
                                        break;
                                    }
                                    IdSeq.advance();
                                }
                                catch (Exception e) {
                                    // a failed lookup is simply retried
                                }
                                finally {
                                    if (gpsCoordCur != null) {
                                        gpsCoordCur.close();
                                    }
                                }
                            };

                            ptRecord.m_strGPSID = IdSeq.toString();
                            ptRecord._m_nPtNetConvertType = NetConvertType.LocalCoordinateConversion;
                            // The point record and the session share this ID, which ties the GPS
                            // coordinate row to the point.
                            sessionRecord.m_strID = ptRecord.m_strGPSID;
                            gpsData.updateDistanceToBase();

                            PointTable.insertSurveyPoint(dstDb, ptRecord);
                            long dstTo = PointInsertHelper.insertSourceRecord(mDAT.getCurrentFile(), true, false, ptRecord);
                            // Links the point ID in ptRecord to the source record ID returned just
                            // above, so this must follow both inserts.
                            PointCalcLinkDao.link(dstDb, 0, ptRecord.Lng_m_nID, dstTo);
                            GpsCoordinateSql.saveRecord(dstDb, sessionRecord, "GPSCoordinate");
                            // Covariance is saved under the same GPS ID, and its indices follow
                            // the order filled in addGpsPoint.
                            if( chk.vcvMtx != null ) {
                                CovarianceData cvd = sessionRecord.m_GPSData.getCovarianceData();
                                cvd.bReceived = true;
                                cvd.m_dCovxx = chk.vcvMtx[0];
                                cvd.m_dCovxy = chk.vcvMtx[1];
                                cvd.m_dCovxz = chk.vcvMtx[2];
                                cvd.m_dCovyy = chk.vcvMtx[3];
                                cvd.m_dCovyz = chk.vcvMtx[4];
                                cvd.m_dCovzz = chk.vcvMtx[5];
                                CovarianceTable.saveCovariance( dstDb, ptRecord.m_strGPSID, cvd );
                            }
                            break;

                        case r1TS:
                            // TS rows end the GPS station, so vector rows after them are skipped
                            // until the next r1GPS row.
                            TsRow tsRow = (TsRow) row;
                            // a total station row ends the active GPS station
                            refVector = null;
                            activeStation = null;
                            break;

                        case r2TSHAHD:
                        case r2TSHASD:
                        case r2TSHASDHP:
                            refVector = null;
                            activeStation = null;
                            break;
                    }
                } // for each row
            } // if solve referenced points
        }
        catch( Exception ex )
        {
            // Any failure turns the result to false; the dialog is still dismissed below.
            ok = false;
            ex.printStackTrace();
        }

        ldlg.dismiss();
        return ok;
    }


}
