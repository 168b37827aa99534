package com.bratania.survey.record;

import androidx.appcompat.app.PointCollectNotifier;

import com.bratania.base.AppContext;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointType;
import com.bratania.cubebasedefs.PointIdSeq;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.sql.GpsCoordinateSql;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;
import com.bratania.survey.SurveyWorkMode;

import java.util.Locale;

/**
 * A point recorder of one work mode and record mode: idle, recording or paused. Subclasses
 * collect the positions; this base keeps the state and the recording time.
 */
public class PointRecorderBase extends BaseRecorder {

    public enum State {
        Idle,
        Recording,
        Paused
    }

    /**
     * A point a recorder has stored: GeneralPoint holds its name, database id and coordinates.
     */
    public static class PointData {
        public PointRecord GeneralPoint;

        public PointData(PointRecord point) {
            GeneralPoint = point;
        }
    }

    /**
     * The point stored last, null before the first.
     */
    public PointData mLastPtData = null;

    /**
     * What the recorded position is for: Off stores a point; NoStore and NoStoreNoUserInput hand
     * the position to the screen that asked for it (the latter without asking the antenna height).
     */
    public enum PickPointMode {
        Off,
        NoStore,
        NoStoreNoUserInput
    }

    /** How the position being recorded is used. */
    public static final class PickPointParams {
        public PickPointMode mode = PickPointMode.Off;
    }

    public final PickPointParams mPickPointParams = new PickPointParams();
    /** The quality a position needs to be collected, and the epochs averaged. */
    public RecordStoreCondition recordStoreCondition = new RecordStoreCondition();
    /** Collection state: NULL idle, START collecting epochs, PAUSE (continuous recording) waiting. */
    public volatile StoreRecordMode recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
    /** The averaged position of the collected epochs; null until calculateAverage succeeds. */
    public GpsPosData mAveragePositionData = null;
    /** The epochs collected for the point. */
    protected final PositionDataList mPositionDataList = new PositionDataList();
    /** The position shown as the one being recorded; null when none. */
    protected GpsPosData mCurrentPosition = null;
    /** Rejected epochs in a row (a recorder shows its prompt only now and then). */
    protected int nTimeCount = 0;

    protected SurveyWorkMode mWorkMode = SurveyWorkMode.WORK_MODE_SURVEY;
    protected PointRecordMode mRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
    protected State mState = State.Idle;
    protected long mStartTime = -1L;
    protected long mRecordedTime = 0L;

    public PointRecorderBase() {
    }

    public PointRecorderBase(SurveyWorkMode workMode, PointRecordMode recordMode) {
        if (workMode != null) {
            mWorkMode = workMode;
        }
        if (recordMode != null) {
            mRecordMode = recordMode;
        }
    }

    /**
     * Readies the recorder for a new point: idle, no recording time, no point stored yet.
     */
    public synchronized void prepare() {
        mState = State.Idle;
        mStartTime = -1L;
        mRecordedTime = 0L;
        mLastPtData = null;
    }

    public synchronized void startRecording() {
        if (mState != State.Recording) {
            mStartTime = System.currentTimeMillis();
            mState = State.Recording;
        }
    }

    public synchronized void pauseRecording() {
        if (mState == State.Recording) {
            mRecordedTime += System.currentTimeMillis() - mStartTime;
            mState = State.Paused;
        }
    }

    public synchronized void stopRecording() {
        pauseRecording();
        mState = State.Idle;
    }

    public synchronized boolean isRecording() {
        return mState == State.Recording;
    }

    public synchronized State getState() {
        return mState;
    }

    /**
     * Time spent recording (ms), pauses excluded.
     */
    public synchronized long getRecordedTime() {
        return mRecordedTime + (mState == State.Recording ? System.currentTimeMillis() - mStartTime : 0L);
    }

    /**
     * The recording time; with pickMode (a position picked for another screen) only the time of
     * the current collection counts, the pauses of a continuous record do too otherwise.
     */
    protected long computeRecordedTime(boolean pickMode) {
        if (mStartTime < 0L) {
            return pickMode ? 0L : mRecordedTime;
        }
        return getRecordedTime();
    }

    public int getCollectedCount() {
        return mPositionDataList.size();
    }

    /**
     * Epochs averaged into one point (at least one).
     */
    public synchronized int getSmoothNumber() {
        return recordStoreCondition == null ? 1 : Math.max(1, recordStoreCondition.nSmoothNumber);
    }

    /**
     * Why position may not be collected under the store conditions, "" when it may.
     */
    public String getPromptMessage(GpsPosData position) {
        if (position == null || !position.getValidate() || position.getPosType() == null
                || position.getPosType() == GpsFixStatus.ST_INVALID_FIX) {
            return AppContext.getString(R.string.toast_no_gps_data);
        }
        final RecordStoreCondition c = recordStoreCondition;
        if (c == null) {
            return "";
        }
        if (!GpsRecord.isPosStateAccepted(rank(position.getPosType()), c.nPosState)) {
            return AppContext.getString(R.string.record_posstate_not_accepted);
        }
        if (!c.flgNoHRMSCheck && position.getHRMS() > c.dHRMS) {
            return AppContext.getString(R.string.string_hrms_over_limit);
        }
        if (!c.flgNoVRMSCheck && position.getVRMS() > c.dVRMS) {
            return AppContext.getString(R.string.string_vrms_over_limit);
        }
        if (!c.flgNoPDOPCheck && position.getPDOP() > c.dPDOP) {
            return String.format(Locale.ENGLISH, AppContext.getString(R.string.string_pdop_over_limit), c.dPDOP);
        }
        return "";
    }

    /** The rank of a fix status in GnssSolutionStatus order (single, DGPS, float, fixed). */
    private static int rank(GpsFixStatus status) {
        switch (status) {
            case ST_DGPS_FIX:
                return 1;
            case ST_FRTK_FIX:
                return 2;
            case ST_RTK_FIX:
            case ST_FIXEDPOS_FIX:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Averages the collected epochs into mAveragePositionData (the last epoch's quality,
     * satellites, DOPs, state and time, the mean plane and WGS84 coordinates); false when there is none.
     */
    public boolean calculateAverage() {
        final int n = mPositionDataList.size();
        if (n == 0) {
            return false;
        }
        double x = 0, y = 0, h = 0, lat = 0, lon = 0, alt = 0, orgLat = 0, orgLon = 0, orgAlt = 0;
        GpsPosData last = null;
        for (int i = 0; i < n; i++) {
            last = mPositionDataList.getPosition(i);
            final XyhEpochCoord c = last.getEpochCoord();
            x += c.getDx();
            y += c.getDy();
            h += c.getDh();
            lat += last.getWGS84CorLat();
            lon += last.getWGS84CorLon();
            alt += last.getWGS84CorAlt();
            orgLat += last.getWGS84CorOrgLat();
            orgLon += last.getWGS84CorOrgLon();
            orgAlt += last.getWGS84CorOrgAlt();
        }
        final GpsPosData avg = new GpsPosData();
        avg.setValidate(true);
        avg.setPosType(last.getPosType());
        avg.setHRMS(last.getHRMS());
        avg.setVRMS(last.getVRMS());
        avg.setLatRMS(last.getLatRMS());
        avg.setLonRMS(last.getLonRMS());
        avg.setPDOP(last.getPDOP());
        avg.setHDOP(last.getHDOP());
        avg.setVDOP(last.getVDOP());
        avg.setTDOP(last.getTDOP());
        avg.setGDOP(last.getGDOP());
        avg.setSatSolutionNum(last.getSatSolutionNum());
        avg.setSatTrackeNum(last.getSatTrackeNum());
        avg.setSatGPSLocked(last.getSatGPSLocked());
        avg.setSatGPSTracked(last.getSatGPSTracked());
        avg.setSatGLOLocked(last.getSatGLOLocked());
        avg.setSatGLOTracked(last.getSatGLOTracked());
        avg.setSatGALLocked(last.getSatGALLocked());
        avg.setSatGALTracked(last.getSatGALTracked());
        avg.setSatBDULocked(last.getSatBDULocked());
        avg.setSatBDUTracked(last.getSatBDUTracked());
        avg.setSatIRNSSLocked(last.getSatIRNSSLocked());
        avg.setSatIRNSSTracked(last.getSatIRNSSTracked());
        avg.setSatQZSSLocked(last.getSatQZSSLocked());
        avg.setSatQZSSTracked(last.getSatQZSSTracked());
        avg.setStatusMark(last.getStatusMark());
        avg.setRefStationData(last.getRefStationData());
        avg.setAgeofDiffFloat(last.getAgeofDiffFloat());
        avg.setUTCDateTime(last.getUTCDateTime());
        avg.setLocalDateTime(last.getLocalDateTime());
        avg.setDAntennaHeight(last.getDAntennaHeight());
        avg.setWGS84Cor(lat / n, lon / n, alt / n);
        avg.setWGS84CorOrg(orgLat / n, orgLon / n, orgAlt / n);
        if (!Double.isNaN(avg.getRefStationData().getLatitude()))
            avg.updateDistanceToBase(); // from the base the receiver reported
        avg.setPlaneCor(new XyhEpochCoord(y / n, x / n, h / n, last.getEpochCoord().getMJDEpoch()));
        mAveragePositionData = avg;
        return true;
    }

    /**
     * Forgets the collected epochs and their average; collection stops.
     */
    public synchronized void resetRecord() {
        recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
        mAveragePositionData = null;
        mCurrentPosition = null;
        mPositionDataList.clear();
        prepare();
    }

    /**
     * A new point: the epochs of the last one are forgotten and the recording screen opens.
     */
    public void startRecord() {
        resetRecord();
        startRecording();
        startRecordActivity();
    }

    /** Reads the store conditions again and starts a new point (the control point recorder opens its measuring screen). */
    public void requestStart() {
        restartMeasure();
    }

    /** Opens the screen the point is recorded on; collection starts there. */
    public void startRecordActivity() {
        startCollecting();
    }

    /** Epochs are collected from now on. */
    public void startCollecting() {
        recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
    }

    /** Collection ends: the epochs are averaged and the screens told. */
    public void stopCollecting() {
        recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
        if (calculateAverage()) {
            PointCollectNotifier.notifyCollectState(2, AppContext.getString(R.string.string_collected), mAveragePositionData);
        } else {
            PointCollectNotifier.notifyCollectState(3, AppContext.getString(R.string.dialog_message_collect_data_failed), null);
        }
    }

    /** A new epoch of the receiver: the recorders that collect take it here. */
    public void onGpsData() {
        processGpsData();
    }

    /** The name of onGpsData that the continuous and control point recorders implement. */
    public void processGpsData() {
    }

    /** The name of calculateAverage that the continuous recorder calls. */
    public boolean completeAveraging() {
        return calculateAverage();
    }

    /** The name of getPromptMessage that the continuous recorder calls. */
    public String checkPosition(GpsPosData position) {
        return getPromptMessage(position);
    }

    /** The name of startRecord that the continuous recorder calls. */
    public void beginRecording() {
        startRecord();
    }

    /** Starts a new point when none is being collected. */
    public void beginRecordingIfIdle() {
        if (recordModeState == StoreRecordMode.STORERECORD_MODE_NULL) {
            requestStart();
        }
    }

    /** Reads the store conditions again (the recorders of a mode read theirs). */
    public synchronized void reloadConditions() {
    }

    /** Forgets the collected epochs, keeping the state. */
    public void resetAveraging() {
        mPositionDataList.clear();
    }

    public void setCurrentPosition(GpsPosData position) {
        mCurrentPosition = position;
    }

    /** The averaged position is stored; a continuous recorder goes on collecting. */
    public void storeCurrentPosition() {
        stopCollecting();
    }

    /** Stores the averaged position and collects the next one; returns the stored point's id. */
    public long resumeRecording() {
        final long id = savePoint(false);
        startCollecting();
        return id;
    }

    /**
     * Stores mAveragePositionData in the open project as a survey point under the name and code
     * being recorded (PointRecordState, PointNameGenerator), with its GNSS record (GPSCoordinate,
     * keyed by the point's GPSID) and its journal entry (a GNSS point measured, as the fieldbook
     * and the exporters read it); the next name is then taken. Returns the point's id, -1 when
     * nothing was stored (no average, no project, the name exists and bOverwrite is false).
     */
    public long savePoint(boolean bOverwrite) {
        final GpsPosData data = mAveragePositionData;
        final SqlDatabase db = DataManager.getInstance().getDatabase();
        if (data == null || db == null) {
            return -1L;
        }
        final String name = PointRecordState.getInstance().getPointName();
        if (!bOverwrite && PointTable.findPointIdByName(db, name) >= 0) {
            return -1L;
        }
        final PointRecord pt = new PointRecord(true);
        final XyhEpochCoord c = data.getEpochCoord();
        pt.m_xyh = new com.pellatec.coordconvert.xyhCoord(c.getDx(), c.getDy(), c.getDh());
        pt.m_BLH_lat = data.getWGS84CorLat();
        pt.m_BLH_lon = data.getWGS84CorLon();
        pt.m_BLH_alt = data.getWGS84CorAlt();
        pt.m_nCoordinateType = CoordinateType.GPS;
        pt.m_nPointType = getRecordMode() == PointRecordMode.POINT_RECORD_MODE_CONTROL ? PointType.POINT_TYPE_CONTROL : PointType.POINT_TYPE_SURVEY;
        pt.m_strName = name;
        final PointRecordData code = PointNameGenerator.getInstance().getRecordData();
        pt.m_strCodeID = code.getCodeId();
        pt.CodeName = code.getCodeName();
        pt.m_strGPSID = nextGpsId(db);
        final long id = PointTable.insertSurveyPoint(db, pt);
        if (id >= 0) {
            final SurveyRecord gps = new SurveyRecord();
            gps.m_strID = pt.m_strGPSID;
            gps.m_GPSData = data;
            GpsCoordinateSql.saveRecord(db, gps, GpsCoordinateSql.TABLE);
            final JournalTable.JournalRecord journal = new JournalTable.JournalRecord();
            journal.ActionClass = com.bratania.Fieldbook.SurveyRecord.ACTION_CLASS_GPS;
            journal.ActionType = JournalTable.ACTION_TYPE_POINT_MEASURED;
            journal.MainPointID = (int) id;
            JournalTable.ensureTable(db);
            JournalTable.insert(db, journal);
            mLastPtData = new PointData(pt);
            PointRecordState.getInstance().setStored(true);
            PointNameGenerator.getInstance().usePointName(name);
            PointRecordState.getInstance().setPointName(PointNameGenerator.getInstance().getPointName());
        }
        return id;
    }

    /** A GNSS record id (GPS00001, GPS00002, ...) that no GPSCoordinate row holds. */
    private static String nextGpsId(SqlDatabase db) {
        final boolean table = db.tableExists(GpsCoordinateSql.TABLE);
        final PointIdSeq id = new PointIdSeq(String.format(java.util.Locale.US, "GPS%05d",
                1 + (table ? db.queryForInt("SELECT COUNT(*) FROM " + GpsCoordinateSql.TABLE) : 0)));
        while (table && db.queryForInt("SELECT COUNT(*) FROM " + GpsCoordinateSql.TABLE + " WHERE ID = ?", new String[]{id.toString()}, 0) > 0) {
            id.advance();
        }
        return id.toString();
    }

    public PointRecordMode getRecordMode() {
        return mRecordMode;
    }

    public SurveyWorkMode getWorkMode() {
        return mWorkMode;
    }

    /** The other name of computeRecordedTime that the control point recorder calls. */
    protected long computeDuration(boolean pickMode) {
        return computeRecordedTime(pickMode);
    }

    /** The observation time of the point (ms). */
    public long getObservationDuration() {
        return computeRecordedTime(false);
    }

    /** The collected epochs that a point's average may use; all of them here. */
    public PositionDataList getQualifiedPositions() {
        final PositionDataList list = new PositionDataList();
        for (int i = 0; i < mPositionDataList.size(); i++) {
            list.addPosition(mPositionDataList.getPosition(i));
        }
        return list;
    }

    /** Called when the recorder has nothing to collect. */
    public void onRecordIdle() {
    }

    /** Collection starts again from no epochs. */
    public void restartMeasure() {
        startRecord();
    }

    /** Collection ends (the name the control point recorder implements). */
    public void finishRecord() {
        stopCollecting();
    }

    /** Forgets the collected epochs and their average. */
    public void clearRecordData() {
        mPositionDataList.clear();
        mAveragePositionData = null;
    }

    /** Averages the collected epochs; false when there is none. */
    public boolean isRecordSuccessful() {
        return calculateAverage();
    }

    /** The report of the point, its file's path; "" when the recorder writes none. */
    public String writeControlReport(android.content.Context context) {
        return "";
    }

    /** Readies a new point while idle. */
    public void prepareRecord() {
        if (recordModeState == StoreRecordMode.STORERECORD_MODE_NULL) {
            initRecord();
        }
    }

    /** Forgets the last point's epochs and state. */
    public void initRecord() {
        resetRecord();
    }

    /** Epochs a complete point takes. */
    public int getTotalRecordCount() {
        return getSmoothNumber();
    }

    /** The other name of clearRecordData. */
    public void clearData() {
        clearRecordData();
    }

    /** No progress is shown while a collection is paused. */
    protected boolean isUpdateSuppressed() {
        return recordModeState == StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE;
    }

    /** A new point: the last one's epochs and state are forgotten; params, when given, say what the position is for. */
    public void resetSession(PickPointParams params) {
        resetRecord();
        if (params != null) {
            mPickPointParams.mode = params.mode;
        }
    }
}
