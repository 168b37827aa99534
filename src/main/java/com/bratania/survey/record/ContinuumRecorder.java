/*
 * Records points continuously from the live position stream by driving a three-state mode (NULL,
 * CONTINUE_START, CONTINUE_PAUSE) held in recordModeState. processGpsData does work only in START:
 * it validates the current position, and once a previous epoch exists it waits until the time or
 * distance step in recordStoreCondition is reached. It then switches to PAUSE, clears the
 * averaging state, adds the position to mPositionDataList and calls storeCurrentPosition.
 * storeCurrentPosition saves through resumeRecording, which puts the state back to START, or opens
 * the point-record screen when recording was stopped and auto-store is off. Rejection messages
 * reach the user as toasts posted through a main-looper Handler.
 */
package com.bratania.survey.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.bratania.base.AppContext;
import com.bratania.calibration.fragment.ElectronBubbleActivity;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.SensorModelType;
import com.bratania.device.location.LocationService;
import com.bratania.stxrefsys.common.BLHPoint;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;

import java.util.Objects;

public final class ContinuumRecorder extends PointRecorderBase
{
    /**
     * Bound to the main looper, so the toast in handleMessage is built and shown on the main
     * thread whichever thread posts the message.
     */
    private final Handler mHandler;
    
    public ContinuumRecorder() {
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(final Message message) {
                // Only what 0 is handled; it carries the text under the "Toast_Data" key and shows
                // it with duration 0 (Toast.LENGTH_SHORT). Null or empty text, or no application
                // context, shows nothing.
                if (message.what == 0) {
                    try {
                        final String string = message.getData().getString("Toast_Data");
                        if (string != null && !string.isEmpty()) {
                            final Context context = AppContext.getContext();
                            if (context != null) {
                                Toast.makeText(context, (CharSequence)string, 0).show();
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        // Loaded here so processGpsData has step conditions before any call to reloadConditions or
        // beginRecordingIfIdle.
        this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
    }
    
    @Override
    public final void pauseRecording() {
        // While the state is PAUSE, processGpsData returns at once, so no epochs are taken until
        // startRecording or resumeRecording sets START again.
        this.recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE;
    }
    
    @Override
    public final synchronized void reloadConditions() {
        super.reloadConditions();
        this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
    }
    
    @Override
    public final long resumeRecording() {
        // The point is saved before the state goes back to START, so processGpsData cannot begin a
        // new epoch while this one is still being written; the id from savePoint is returned.
        final long id = this.savePoint(false);
        this.recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
        return id;
    }
    
    @Override
    public final void startRecording() {
        this.recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
    }
    
    @Override
    public final void storeCurrentPosition() {
        try {
            // While averaging is not yet complete nothing is stored, and the state goes back to
            // START so the next epochs keep feeding the average.
            if (!this.completeAveraging()) {
                this.recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
                return;
            }
            androidx.appcompat.app.PointCollectNotifier.notifyCollectState(2, AppContext.getString(R.string.string_collected), this.mAveragePositionData);
            // NULL means recording was stopped; without auto-store the user finishes the point on
            // the RecordPointActivityGPS screen and nothing is saved here. Coming from
            // processGpsData the state is PAUSE or START, so that path always reaches
            // resumeRecording.
            if (this.recordModeState == StoreRecordMode.STORERECORD_MODE_NULL) {
                if (!PointRecordState.getInstance().isAutoStore()) {
                    final Context context = AppContext.getContext();
                    if (context != null) {
                        final Intent intent = new Intent();
                        intent.setClass(context, (Class)RecordPointActivityGPS.class);
                        context.startActivity(intent);
                    }
                    return;
                }
                this.resumeRecording();
            }
            else {
                this.resumeRecording();
            }
        }
        catch (Exception ex) {
            // A failure while saving is only logged; the state then stays as it was before the
            // call.
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void stopRecording() {
        this.recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
    }
    
    @Override
    public final void processGpsData() {
        // Stopped (NULL) and paused (PAUSE) recorders ignore incoming positions.
        if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START != this.recordModeState) {
            return;
        }
        final GpsPosData position = LocationService.getInstance().getCurrentPosition(null, "ProcessGpsData");
        try {
            // An empty string means the position passed checkPosition; any other text is the
            // reason it was rejected.
            final String error = this.checkPosition(position);
            // nTimeCount counts rejections in a row and is incremented before the test, so the
            // toast appears on the 3rd, 8th, 13th rejection and so on; it restarts at 0 on the
            // next accepted position.
            if (!error.isEmpty()) {
                // show the message only on every fifth rejected position
                if (++this.nTimeCount % 5 == 3) {
                    final Message message = new Message();
                    message.what = 0;
                    final Bundle bundle = new Bundle();
                    bundle.putString("Toast_Data", error);
                    message.setData(bundle);
                    if (this.mHandler != null) {
                        this.mHandler.sendMessage(message);
                    }
                }
                return;
            }
            // Past this point position is non-null; a null would throw here and be caught below,
            // storing nothing.
            Objects.requireNonNull(position);
            this.nTimeCount = 0;
            // With no previous epoch (mAveragePositionData null) the accepted position is stored
            // at once, without any step test.
            if (this.mAveragePositionData != null) {
                final int nAutoMode = this.recordStoreCondition.nAutoMode;
                if (nAutoMode != 0) {
                    // nAutoMode values other than 0 and 1 never store once a previous epoch
                    // exists.
                    if (nAutoMode != 1) {
                        return;
                    }
                    // mode 1: horizontal distance, or height difference
                    final BLHPoint lastPoint = this.mAveragePositionData.getEpochCoord().getPoint();
                    final BLHPoint currentPoint = position.getEpochCoord().getPoint();
                    // The epoch is skipped unless both points have valid 2D coordinates and either
                    // the horizontal distance reaches dStepLength2D or both heights are valid and
                    // differ by at least a tenth of it. Example with a step of 5 m: 3 m horizontal
                    // with 0.6 m height difference is stored, 3 m with 0.4 m is not.
                    if (!lastPoint.isValid2D() || !currentPoint.isValid2D()
                            || lastPoint.distance2D(currentPoint) < this.recordStoreCondition.dStepLength2D
                            && (!lastPoint.hasValidZ() || !currentPoint.hasValidZ()
                            || Math.abs(lastPoint.getZ() - currentPoint.getZ()) < this.recordStoreCondition.dStepLength2D * 0.1)) {
                        return;
                    }
                }
                else {
                    // mode 0: time interval in seconds, wrapping at midnight
                    final GnssTimestamp lastTime = this.mAveragePositionData.getTimestamp();
                    final GnssTimestamp currentTime = position.getTimestamp();
                    // Only seconds of the day are compared: last 23:59:50 (86390 s) and current
                    // 00:00:05 (5 s) give -86385, which the wrap below turns into 15 s, so gaps
                    // are taken modulo one day.
                    int elapsedSeconds = currentTime.getHour() * 3600 + currentTime.getMinute() * 60 + currentTime.getSecond() - (lastTime.getHour() * 3600 + lastTime.getMinute() * 60 + lastTime.getSecond());
                    if (elapsedSeconds < 0) {
                        elapsedSeconds += 86400;
                    }
                    // In this mode dStepLength2D is read as a number of seconds.
                    if (elapsedSeconds < this.recordStoreCondition.dStepLength2D) {
                        return;
                    }
                }
            }
            // PAUSE is set first so further calls return at the top while this epoch is stored;
            // clearing the current position, the previous epoch and the averaging starts a fresh
            // average for it.
            this.recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE;
            this.setCurrentPosition(null);
            this.mAveragePositionData = null;
            this.resetAveraging();
            // In electronic-bubble mode, an epoch taken while the device is not leveled is not
            // stored: the bubble screen opens and the state stays PAUSE. When it is leveled the
            // state returns to START and the epoch is stored.
            if (DeviceSettings.getInstance().mDeviceInfo.SensorModel == SensorModelType.E_Bubble || DeviceSettings.getInstance().mDeviceInfo.SensorModel == SensorModelType.Incline) {
                // electronic bubble mode
                ConfigManager.getInstance().getClass();
                if (CubeConfigSettings.getInstance().getSensorMode() == SensorMode.smEBubble) {
                    if (!ElectronBubbleActivity.isLeveled()) {
                        final Context context = AppContext.getContext();
                        final Intent intent = new Intent();
                        intent.setClass(context, (Class)ElectronBubbleActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    else {
                        this.recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
                    }
                }
            }
            // The position is added only after the level check, so an epoch turned away for
            // leveling is dropped rather than queued.
            this.mPositionDataList.addPosition(position);
            this.storeCurrentPosition();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void beginRecordingIfIdle() {
        // Does nothing while recording or paused; only an idle recorder reloads its conditions and
        // begins.
        if (StoreRecordMode.STORERECORD_MODE_NULL != this.recordModeState) {
            return;
        }
        this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
        this.beginRecording();
    }
    
    @Override
    public final PointRecordMode getRecordMode() {
        return PointRecordMode.POINT_RECORD_MODE_CONTINUUM;
    }
}
