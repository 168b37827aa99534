/*
 * Records a landform point by storing repeated GNSS epochs and averaging them once the smooth
 * number is reached. requestStart reloads the condition and calls startRecord. startRecordActivity
 * opens the recording screen, gating on the raw-data PDOP status in survey work modes. It then
 * either enters CONTINUE_START directly or first sends marker commands to the receiver through
 * launchWithDeviceSetup, waiting in CONTINUE_WAITDEVSETUP until the command sequence ends.
 * onGpsData reads the latest position under the provider lock, checks prompts and e-bubble
 * leveling, and appends the epoch. stopCollecting averages the stored epochs and, when raw
 * recording is on, sends a marker stop or cancel command.
 */
package com.bratania.survey.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.PointCollectNotifier;

import com.bratania.base.AppContext;
import com.bratania.calibration.fragment.ElectronBubbleActivity;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.ConfigRegistry;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.config.SensorConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.devcore.cmd.CommandRunner.CmdCallback;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.geoparse.SensorModelType;
import com.bratania.device.location.LocationProvider;
import com.bratania.device.location.LocationService;
import com.bratania.project.data.sql.PointTable;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyMessages;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.gps.GpsCommandSender;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Locale;

import util.StringFormat;

public class LandformRecorder extends PointRecorderBase {

    public LandformRecorder() {

        super();

        recordStoreCondition = ConfigStore.getInstance().getLandformCondition();
    }


    /**
     * Does nothing, so the state is unchanged and epochs keep being collected.
     */
    @Override
    public final void pauseRecording() {
    }


    @Override
    public final long getRecordedTime() {
        return computeRecordedTime(mPickPointParams.mode != PickPointMode.Off);
    }


    @Override
    public final void startCollecting() {
        recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
    }


    @Override
    public final void startRecordActivity() {

        try {

            Intent intent = null;

            // Prefers the top activity so the screen can be started for a result, and falls back
            // to the application context with a plain start.
            Context context = AppContext.getTopActivity() != null ? AppContext.getTopActivity() : AppContext.getContext();

            GnssReceiver recModel = AppConfig2.getInstance().getGnssReceiver();

            boolean rawfilestarted = false;

            SurveyWorkMode workMode = SurveyManager.getInstance().getWorkMode();

            // Only these two work modes apply the raw-recording gate. Other modes open the screen
            // directly with no extras.
            if ((workMode == SurveyWorkMode.WORK_MODE_SURVEY) || (workMode == SurveyWorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS)) {

                // 如果设置为原始数据记录，则根据DeviceWorkMode中的状态判断，只有PDOP收敛后才能开始采集，否则给出提示。

                boolean pdop_2_ok = false;
                boolean deviceReady = false;

                // The PDOP gate applies only when both the device rover setting and the app
                // setting enable raw recording. Otherwise collection is allowed at once.
                if (DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw && ConfigManager2.getInstance().isRawRecordEnabled()) {

                    // NoStore modes proceed without checking PDOP status, and rawfilestarted stays
                    // false, so no marker commands are sent.
                    if (mPickPointParams.mode == PickPointMode.NoStore || mPickPointParams.mode == PickPointMode.NoStoreNoUserInput) {
                        pdop_2_ok = true;
                    } else {

                        int nPDOPInitStatus = DeviceSettings.getInstance().mDeviceWorkMode.StaticMode.nStatus;

                        // In storing modes, only status 502 allows collection, and it also routes
                        // the launch through launchWithDeviceSetup. Status 500 shows the
                        // PDOP-limit toast, any other status shows the not-started toast, and in
                        // both cases the intent stays null, so nothing opens.
                        if (nPDOPInitStatus == 502) {
                            pdop_2_ok = true;
                            rawfilestarted = true;
                        } else {
                            if (nPDOPInitStatus == 500) {
                                AppContext.showToast(StringFormat.format(Locale.ENGLISH, AppContext.getString(R.string.string_pdop_over_limit), 36.0), false, false);
                            } else {
                                AppContext.showToastResource(R.string.toast_rawdatarecordnostartedyet, false, false);
                            }
                        }
                    }
                } else {
                    pdop_2_ok = true;
                }

                if (pdop_2_ok) {
                    intent = new Intent(context, RecordPointActivityGPS.class);

                    // NoStore hides the point name and code. NoStoreNoUserInput also hides the
                    // antenna height. Every other mode shows both.
                    switch (mPickPointParams.mode) {

                        case NoStore:
                            intent.putExtra("hideptnameandcode", true);
                            intent.putExtra("hideantennaheight", false);
                            break;

                        case NoStoreNoUserInput:
                            intent.putExtra("hideptnameandcode", true);
                            intent.putExtra("hideantennaheight", true);
                            break;

                        default:
                            intent.putExtra("hideptnameandcode", false);
                            intent.putExtra("hideantennaheight", false);
                            break;
                    }

                    // When the raw file has started, the antenna height is always hidden,
                    // overriding the switch above. Point name editing is locked only for the one
                    // receiver model checked here.
                    if (rawfilestarted) {
                        if (recModel == GnssReceiver.DevecentM68G) {
                            deviceReady = true;
                        }

                        if (deviceReady) {
                            intent.putExtra("disableptnameediting", true); /* 点名不能修改 */
                        }
                        intent.putExtra("hideantennaheight", true);
                    }
                }
            } else {
                intent = new Intent(context, RecordPointActivityGPS.class);
            }

            if (intent != null) {

                // The direct path enters CONTINUE_START right after launching. The raw-file path
                // leaves the state change to the command callback.
                if (!rawfilestarted) {

                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 9999);
                    } else {
                        context.startActivity(intent);
                    }

                    recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;

                    // With a condition set and one effective epoch, collection stops at once. This
                    // checks getSmoothNumber, so the raw recording minimum applies.
                    if ((recordStoreCondition != null) && (getSmoothNumber() == 1)) {
                        // 平滑次数为1时直接结束采集
                        RecordSessionManager.getInstance().getCurrentRecorder().stopCollecting();
                    }
                } else {
                    launchWithDeviceSetup(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void stopCollecting() {

        // A second call returns at once, which matters because both onGpsData and
        // startRecordActivity can trigger it.
        if (recordModeState == StoreRecordMode.STORERECORD_MODE_NULL) {
            return;
        }

        GnssReceiver recModel = AppConfig2.getInstance().getGnssReceiver();

        // baseRecording briefly holds the extended rover flag and is then overwritten with the
        // base flags. For example, if only the extended rover flag is true, roverRecording is
        // true, baseRecording is false, and no marker command is sent.
        boolean roverRecording = recModel.recordsRoverRaw();
        boolean baseRecording = recModel.recordsRoverRawExt();

        roverRecording |= baseRecording;

        baseRecording = recModel.recordsBaseRaw();
        baseRecording |= recModel.recordsBaseRawExt();

        // Leaving collecting mode before averaging makes later onGpsData calls return immediately.
        recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;

        if (calculateAverage()) {

            // A marker stop is sent only when raw recording is enabled in both settings and the
            // receiver reports neither rover nor base raw recording.
            if (ConfigManager2.getInstance().isRawRecordEnabled() && DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw
                    && (!roverRecording)
                    && (!baseRecording)) {
                GpsDeviceData.getInstance().sendCommand("SET,DEVICE.RECORD.MARKER_STOP\r\n");
            }

            PointCollectNotifier.notifyCollectState(
                    2,
                    "<" + getCollectedCount() + "/" + getSmoothNumber() + "> " + AppContext.getString(R.string.string_collected),
                    mAveragePositionData
            );

            // Single-epoch collections skip the end-of-collection message.
            if (getSmoothNumber() > 1) {
                // 点采集结束
                SurveyMessages.post(12);
            }
        } else {

            if (ConfigManager2.getInstance().isRawRecordEnabled() && DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw
                    && (!roverRecording)
                    && (!baseRecording)) {
                GpsDeviceData.getInstance().sendCommand("SET,DEVICE.RECORD.MARKER_CANCEL\r\n");
            }

            PointCollectNotifier.notifyCollectState(3, AppContext.getString(R.string.dialog_message_collect_data_failed), mAveragePositionData);

            // The failure message is posted regardless of the smooth number.
            SurveyMessages.post(2);
        }
    }


    public final void launchWithDeviceSetup(final Intent intent) {

        // While commands are in flight, onGpsData ignores epochs because the state is not
        // CONTINUE_START.
        recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_WAITDEVSETUP;

        SqlDatabase dbHandle = DbProvider.getDatabase();
        // A missing database or condition throws NullPointerException. When reached from
        // startRecordActivity, that exception is printed there and the state stays
        // CONTINUE_WAITDEVSETUP.
        Objects.requireNonNull(dbHandle);
        // The condition comes from the session's current recorder, not necessarily from this
        // object.
        PointRecorderBase recordState = RecordSessionManager.getInstance().getCurrentRecorder();
        Objects.requireNonNull(recordState.recordStoreCondition);

        // 点名
        String strPtName = PointRecordState.getInstance().getPointName();

        // 点号
        int nPtNumber = PointTable.getLastPointNumber(dbHandle) + 1;

        // The raw nSmoothNumber is used here, so the minimum of 5 from getSmoothNumber does not
        // enter the marker commands.
        int nPointNumber = recordState.recordStoreCondition.nSmoothNumber;

        final GpsDeviceData devMgr = GpsDeviceData.getInstance();

        final ArrayList<String> cmds = GpsDeviceData.buildMarkerCommands(nPtNumber, nPointNumber, strPtName);

        GpsCommandSender.send(AppContext.getContext(), cmds, new CmdCallback() {
            @Override
            public void run() {

                // Cancellation or timeout returns to NULL, drops pending device commands and tells
                // the user which of the two happened.
                if (cancelled || timeoutError) {

                    recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;

                    devMgr.cancelCommands();

                    if (cancelled) {
                        AppContext.showToastResource(R.string.toast_record_stop_and_go_cancelled, false, false);
                    } else {
                        AppContext.showToastResource(R.string.toast_record_marker_send_failed, false, false);
                    }
                } else {

                    // Only the final phase opens the screen and starts collecting. Earlier phases
                    // do nothing, and with no context the state stays CONTINUE_WAITDEVSETUP.
                    if (phaseID.equalsIgnoreCase("*end*")) {

                        Context context = AppContext.getContext();

                        if (context != null) {
                            context.startActivity(intent);
                            recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
                        }
                    }
                }
            }
        });
    }


    @Override
    public synchronized void resetRecord() {

        super.resetRecord();

        // LandformAuxRecorder calls this and then replaces the condition with its own.
        recordStoreCondition = ConfigStore.getInstance().getLandformCondition();
    }


    @Override
    public final void onGpsData() {

        // Epochs arriving in any state other than CONTINUE_START, including CONTINUE_WAITDEVSETUP,
        // are ignored.
        if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START != recordModeState) {
            return;
        }

        // If the target count is already reached with no average yet, collection is finished
        // instead of storing more epochs.
        if ((getCollectedCount() >= getSmoothNumber()) && (mAveragePositionData == null)) {
            stopCollecting();
            return;
        }

        GpsPosData gpsPosData;

        LocationProvider receiver = LocationService.getProvider();

        try {
            // The provider is unlocked in finally, so a failing read does not leave it locked.
            receiver.lock("ProcessGpsData()");

            // 获取最新解
            gpsPosData = receiver.getLatestPosition(new GpsPosData());
        } finally {
            receiver.unlock("ProcessGpsData()");
        }

        String strPromptMessage = getPromptMessage(gpsPosData);

        // A non-empty prompt rejects the epoch without counting it.
        if (!strPromptMessage.isEmpty()) {
            PointCollectNotifier.notifyCollectState(1, "<" + getCollectedCount() + "/" + getSmoothNumber() + "> " + strPromptMessage, gpsPosData);
            return;
        }

        // 仪器模块是否存在且使用Ebubble模式
        if ((DeviceSettings.getInstance().mDeviceInfo.SensorModel == SensorModelType.E_Bubble) || (DeviceSettings.getInstance().mDeviceInfo.SensorModel == SensorModelType.Incline)) {

            ConfigRegistry.getInstance();

            boolean isEBubble = SensorConfig.getInstance().getSensorMode() == SensorMode.smEBubble;

            if (isEBubble) {
                // eBubble气泡是否居中
                ElectronBubbleActivity.BubbleRangeState bubbleState = ElectronBubbleActivity.stateFromNewSensor(null);

                // The state from the new sensor is used first, and the old sensor is consulted
                // only when the new one has no data.
                if ((bubbleState == ElectronBubbleActivity.BubbleRangeState.noData)) {
                    bubbleState = ElectronBubbleActivity.stateFromOldSensor(null);
                }

                // An off-level epoch is dropped. The bubble screen opens only if it is not already
                // showing, and collection resumes with later epochs once the bubble is in range.
                if (bubbleState != ElectronBubbleActivity.BubbleRangeState.inRange) {
                    if (!ElectronBubbleActivity.isShowing()) {

                        Context context = AppContext.getContext();

                        Intent intent = new Intent();
                        intent.setClass(context, ElectronBubbleActivity.class);
                        intent.putExtra("CollectionAlreadyStarted", true);
                        context.startActivity(intent);

                        ElectronBubbleActivity.setShowing(true);
                    }
                    return;
                }
            }
        }

        // A progress message is posted for each accepted epoch, but only for multi-epoch
        // collections.
        if (getSmoothNumber() > 1) {
            // 点采集中
            SurveyMessages.post(11);
        }

        mPositionDataList.addPosition(gpsPosData);

        PointCollectNotifier.notifyCollectState(0, "<" + getCollectedCount() + "/" + getSmoothNumber() + "> " + AppContext.getString(R.string.string_collecting), gpsPosData);

        // Reaching the smooth number ends collection here, on the epoch that completes it.
        if (getCollectedCount() >= getSmoothNumber()) {
            stopCollecting();
        }
    }


    @Override
    public void requestStart() {

        // The landform condition is reloaded on every start so current settings apply.
        recordStoreCondition = ConfigStore.getInstance().getLandformCondition();

        startRecord();
    }


    @Override
    public PointRecordMode getRecordMode() {
        return PointRecordMode.POINT_RECORD_MODE_LANDFORM;
    }


    @Override
    public synchronized final int getSmoothNumber() {

        int nSmoothNumber = super.getSmoothNumber();

        // With raw recording enabled in both settings, at least 5 epochs are required. For
        // example, a configured 1 becomes 5 and 10 stays 10; otherwise the base value is returned
        // unchanged.
        if (ConfigManager2.getInstance().isRawRecordEnabled() && DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw) {

            // 记录原始数据时，平滑次数不小于5。
            nSmoothNumber = Math.max(nSmoothNumber, 5);
        }

        return nSmoothNumber;
    }
}
