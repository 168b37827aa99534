package com.bratania.survey.record;

import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;

/**
 * The total-station point being recorded: the measurements taken for it (each a shot of the
 * instrument; the last one is the point's position), its record mode and the continuous-recording
 * state. saveRecordId stores the point in the open project (name and code from PointRecordState, as
 * the confirm screen sets them); the next point's name then follows it (PointNameGenerator).
 */
public class RecordSession {

    /** Conditions the record is stored under. */
    public RecordStoreCondition recordStoreCondition = new RecordStoreCondition();
    /** Continuous recording state (NULL: single point). */
    public volatile StoreRecordMode recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
    /** The measurement the point is stored with; null before the first one. */
    public TPSData mAveragePositionData = null;

    private PointRecordMode mMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
    private int mCollected = 0;

    public synchronized PointRecordMode getMode() {
        return mMode;
    }

    public synchronized void setMode(PointRecordMode mode) {
        if (mode != null) {
            mMode = mode;
        }
    }

    /**
     * Takes the instrument's current measurement for the point; in continuum mode the continuous
     * recording runs from now on.
     */
    public synchronized void startRecord() {
        mAveragePositionData = TSDataStore.getInstance().Clone();
        mCollected++;
        if (mMode == PointRecordMode.POINT_RECORD_MODE_CONTINUUM) {
            recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
        }
    }

    public synchronized int getCollectedCount() {
        return mCollected;
    }

    public synchronized TPSData getAveragePositionData() {
        return mAveragePositionData;
    }

    /**
     * Forgets the measurements and stops continuous recording.
     */
    public synchronized void reset() {
        mAveragePositionData = null;
        mCollected = 0;
        recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
    }

    /**
     * Stores the point (target coordinates of the measurement, the name set in PointRecordState,
     * the code of the point being recorded) in the open project, with its journal entry (the
     * measure as the fieldbook and the LandXML export read it: target height, angles, distance,
     * prism constant and height offset in mm, 0x10 for a total-station pole); returns its id, -1
     * when there is no measurement or nothing was stored.
     */
    public synchronized long saveRecordId() {
        final TPSData data = mAveragePositionData;
        if (data == null) {
            return -1L;
        }
        final Point3D target = data.getTargetCoords(null);
        if (target == null) {
            return -1L;
        }
        final SurveyPoint pt = new SurveyPoint(target);
        pt.setName(PointRecordState.getInstance().getPointName());
        final PointCodeInfo code = PointRecordState.getInstance().getCodeInfo();
        pt.setCodeID(code.getCodeId());
        pt.setCodeName(code.getCodeName());
        pt.setPointType(mMode == PointRecordMode.POINT_RECORD_MODE_CONTROL ? PointType.POINT_TYPE_CONTROL : PointType.POINT_TYPE_SURVEY);
        final long id = PointTable.insertPoint(DataManager.instance().getDbConnection(), pt, false);
        if (id >= 0) {
            final SqlDatabase db = DataManager.instance().getDbConnection();
            final JournalTable.JournalRecord j = new JournalTable.JournalRecord();
            j.ActionClass = com.bratania.Fieldbook.SurveyRecord.ACTION_CLASS_TPS;
            j.ActionType = JournalTable.ACTION_TYPE_POINT_MEASURED;
            j.MainPointID = (int) id;
            j.ParamF1 = data.getDouble("dbl.tgthgt", 0);
            j.ParamF2 = target.getX();
            j.ParamF3 = target.getY();
            j.ParamF4 = target.getZ();
            j.ParamF5 = data.getDouble("dbl.ha", Double.NaN);
            j.ParamF6 = data.getDouble("dbl.va", Double.NaN);
            j.ParamF7 = data.getDouble("dbl.sd.org", Double.NaN);
            j.ParamF10 = data.getDouble("dbl.psm.dstofs", 0);
            j.ParamF13 = data.getDouble("dbl.psm.hgtofs", 0);
            j.InfoFlags = data.getUsingTSPole() ? 0x10 : 0;
            JournalTable.ensureTable(db);
            JournalTable.insert(db, j);
            PointRecordState.getInstance().setStored(true);
            // the code stays for the next point, whose name follows this one
            PointNameGenerator.getInstance().getRecordData().setCodeId(code.getCodeId());
            PointNameGenerator.getInstance().getRecordData().setCodeName(code.getCodeName());
            PointNameGenerator.getInstance().usePointName(pt.getName());
        }
        return id;
    }
}
