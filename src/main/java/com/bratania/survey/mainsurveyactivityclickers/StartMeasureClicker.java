package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;

import com.bratania.App;
import com.bratania.cube.config.DeviceType;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.TpsRecord;
import com.bratania.survey.record.TpsRecordManager;

/**
 * The start-measure buttons. With the GNSS receiver a tap records a point in the record mode in
 * force; with the total station it measures and stores a point (btStore) or measures in the
 * control record mode (btMeasureNoStore). A long tap measures a landform point at once.
 */
public class StartMeasureClicker implements View.OnClickListener, View.OnLongClickListener {

    /** What the button does. */
    public enum ButtonType {
        btStore,
        btMeasureNoStore
    }

    private final StartMeasureClickTarget mTarget;
    private final ButtonType mType;
    private final boolean mApplyHeight;
    private boolean mEnabled = true;

    /**
     * applyHeight is handed on to the total-station store (StartMeasureClickTarget.storePointRecord).
     */
    public StartMeasureClicker(StartMeasureClickTarget target, ButtonType type, boolean applyHeight) {
        mTarget = target;
        mType = type == null ? ButtonType.btStore : type;
        mApplyHeight = applyHeight;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public ButtonType getButtonType() {
        return mType;
    }

    @Override
    public void onClick(View view) {
        startMeasure(false);
    }

    @Override
    public boolean onLongClick(View view) {
        startMeasure(true);
        return true;
    }

    /**
     * Measures as a tap (quick false) or a long tap (quick true) on the button does; nothing while
     * disabled.
     */
    public void startMeasure(boolean quick) {
        if (!mEnabled || mTarget == null) {
            return;
        }
        if (App.getInstance().getDeviceType() == DeviceType.TPS) {
            final PointRecordMode mode;
            if (quick) {
                mode = PointRecordMode.POINT_RECORD_MODE_LANDFORM;
            } else if (mType == ButtonType.btMeasureNoStore) {
                mode = PointRecordMode.POINT_RECORD_MODE_CONTROL;
            } else {
                final TpsRecord rec = TpsRecordManager.getCurrentRecord();
                mode = rec != null ? rec.getPointRecordMode() : PointRecordMode.POINT_RECORD_MODE_LANDFORM;
            }
            mTarget.storePointRecord(mode, mApplyHeight);
        } else {
            final PointRecordMode mode = quick ? PointRecordMode.POINT_RECORD_MODE_LANDFORM
                    : RecordManager.getInstance().getSettings().getRecordMode();
            mTarget.recordPoint(mode);
        }
    }
}
