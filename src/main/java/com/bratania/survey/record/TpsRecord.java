package com.bratania.survey.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.cube.config.DeviceType;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;

/**
 * One total-station point record and the listener told about its course.
 */
public class TpsRecord {

    /**
     * Told about the course of a record. Defaults do nothing.
     */
    public interface SurveyRecordListener {
        default void onTpsRecordDone(TpsRecord record) {
        }

        default void onTpsRecordCancelled(TpsRecord record) {
        }
    }

    private final RecordPoint mPoint = new RecordPoint(true);
    private PointRecordMode mRecordMode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
    private boolean mNoName = false;

    /** Told when the point is stored (the screen that shows it); may be null. */
    public SurveyRecordListener mPointStoredListener;

    public RecordPoint getPoint() {
        return mPoint;
    }

    public PointRecordMode getPointRecordMode() {
        return mRecordMode;
    }

    public void setPointRecordMode(PointRecordMode mode) {
        if (mode != null) {
            mRecordMode = mode;
        }
    }

    /**
     * A total-station record is a single measure: no continuous recording runs.
     */
    public StoreRecordMode getStoreRecordMode() {
        return StoreRecordMode.STORERECORD_MODE_NULL;
    }

    /**
     * Measures the point with the instrument (angles and distance) and, once measured, takes the
     * measurement into the recording session (RecordSessionHolder) with the next point name and
     * the code in use, and opens the confirm screen (RecordPointActivityTPS) over the listener's
     * screen, which stores the point; then tells the listener. noName: the point is measured
     * without asking for a name. Nothing happens without a connected instrument.
     */
    public void storePoint(boolean noName) {
        mNoName = noName;
        final BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
        if (driver == null || !TSDriverManager.getInstance().isConnected()) {
            return;
        }
        final Activity screen = mPointStoredListener instanceof Activity ? (Activity) mPointStoredListener : null;
        final TPSDataStore store = TPSDataStore.getInstance();
        store.ClearMeasurementData(false, false);
        driver.StartMeasureNoStore(new BrataniaTSBaseDriver.StartMeasureNoStoreParams(screen, store.getTargetType(),
                TSMeasureMode.SingleFine, 1, true, false, "TpsRecord", new ActivityResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        new Handler(Looper.getMainLooper()).post(() -> measured(screen, resultCode == Activity.RESULT_OK));
                    }
                }));
    }

    /** The instrument's measurement came in (ok) or failed. */
    private void measured(Activity screen, boolean ok) {
        if (!ok) {
            if (mPointStoredListener != null) {
                mPointStoredListener.onTpsRecordCancelled(this);
            }
            return;
        }
        final RecordSession session = RecordSessionHolder.getCurrent();
        session.reset();
        session.setMode(mRecordMode);
        session.startRecord();
        PointRecordState.getInstance().setPointName(PointNameGenerator.getInstance().getPointName());
        final PointRecordData code = PointNameGenerator.getInstance().getRecordData();
        PointRecordState.getInstance().getCodeInfo().setCodeId(code.getCodeId());
        PointRecordState.getInstance().getCodeInfo().setCodeName(code.getCodeName());
        if (screen != null && !screen.isFinishing()) {
            ActivityWithTopDeviceBar.startPointRecording(screen, DeviceType.TPS, null, mRecordMode, null);
        }
        if (mPointStoredListener != null) {
            mPointStoredListener.onTpsRecordDone(this);
        }
    }

    /**
     * Whether the last stored point was stored without a name.
     */
    public boolean isStoredWithoutName() {
        return mNoName;
    }
}
