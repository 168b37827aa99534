/*
 * Runs an on-screen tilt calibration for the inertial unit as a state machine. It waits for a
 * fixed GNSS solution, then for the IMU to report ready, then for the user to press Start, then
 * runs until the device signals completion. A PollTask reposted every 200 ms and each
 * position-change event both call refreshCalibrationState, which re-checks the fix and IMU
 * readiness under the receiver lock and redraws the message, button and heading fields. Position
 * events feed InsStepData samples into the effect-point view, and GpsEvent status flags decide
 * completion. onCreate stops and resets any device calibration first, and exitActivity stops it
 * again before finishing.
 */
package com.bratania.calibration.imu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.custom.inscal.EffectPointView;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.project.StringFormatter;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser.Sentence.NmeaMessage;
import com.bratania.survey.GPSQueryAntHeightActivity;
import com.bratania.survey.record.PosData;

import gnss.GpsManager;
import insdata.InsStepData;
import gnss.GpsStatus;

import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class IMUTiltCalibrationActivityS790 extends ActivityWithTopDeviceBar {

    /**
     * Request code sent with the antenna-height editor launch, so its result can be told apart
     * from other activity results.
     */
    private static final int REQCODE_EDITANTHEIGHT = 1;

    /**
     * Set true in onCreate and onStart and false in onStop and exitActivity, each write inside a
     * lock on the class object; volatile so other threads read the latest value.
     */
    public static volatile boolean IsShowing = false;

    private EffectPointView mEffectPointView;

    /**
     * refreshCalibrationState moves WaitingFixedPosition to WaitingIMUReady to WaitingStart, the
     * Start button moves to Running, and the GpsEvent handler moves Running to Completed; losing
     * the fix drops any state back to WaitingFixedPosition.
     */
    public enum CalibrationState {
        csInvalid,
        csUIInit,
        csWaitingFixedPosition,
        csWaitingIMUReady,
        csWaitingStart,
        csStartFailed,
        csRunning,
        csCompleted;

        CalibrationState() {
        }
    }

    /**
     * csUIInit shows the same waiting-for-fix message, and onCreate replaces it with
     * csWaitingFixedPosition.
     */
    private CalibrationState mCalState = CalibrationState.csUIInit;

    /**
     * Latest INS step sample; updateTargetDisplay clears it in every state but Running, so the
     * heading fields fall back to placeholders.
     */
    private InsStepData mLastINSData = null;

    /**
     * Completion needs the 0x402 mask bits to be seen not all set after Start and then all set
     * again, so flags already set before Start do not count; reset to false on entering
     * WaitingStart and on Start.
     */
    private boolean mOkBitSeenAtZero;

    /**
     * One PosData reused by every fix check; hasFixedSolution is synchronized, so two checks never
     * fill it at once.
     */
    private final PosData CheckWeGotAFixedSolution_PosData = new PosData();

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> wndclass) {
        return false;
    }

    @Override
    public final void MainThread_HandleEvent_GPSPOSCHG(Object obj) {
        // Base handling runs first, then the calibration state follows each position change
        // between polls.
        super.MainThread_HandleEvent_GPSPOSCHG(obj);
        refreshCalibrationState();
    }

    /**
     * Returns false when the receiver is disconnected or has no status; the unlock in finally
     * releases the receiver lock on each early return as well.
     */
    public final synchronized boolean isImuReady() {
        final LocationReceiver gps = LocationManager.getReceiver();
        try {
            gps.lock("CheckIMUIsReady()");
            if (!gps.isConnected()) {
                return false;
            }
            final GpsStatus GS = gps.getGpsStatus();
            if (GS == null) {
                return false;
            }
            return GS.isImuReady();
        } finally {
            gps.unlock("CheckIMUIsReady()");
        }
    }

    /**
     * Only getPosition runs under the receiver lock; the fixed-solution test runs after unlocking
     * on the returned object, and a null position counts as no fix.
     */
    public final synchronized boolean hasFixedSolution() {
        final LocationReceiver gps = LocationManager.getReceiver();
        final PosData gpsto;
        try {
            gps.lock("CheckWeGotAFixedSolution()");
            if (!gps.isConnected()) {
                return false;
            }
            gpsto = gps.getPosition(CheckWeGotAFixedSolution_PosData);
        } finally {
            gps.unlock("CheckWeGotAFixedSolution()");
        }
        return (gpsto != null) && gpsto.getSolution().isFixed();
    }


    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);
        // Each registered view's clicks are routed to onClick below.
        mEffectPointView = findViewById(R.id.effectPointView);

        setOnClickListenerToThis(
                R.id.button_exit, R.id.button_back
        );

        setOnClickListenerToThis(
                R.id.ll_poleheight
        );

        setOnClickListenerToThis(
                R.id.button_startstop
        );
    }

    public final void updatePoleHeightDisplay() {
        // The configured height is converted to display units and printed with three decimals in
        // an English locale, so the separator is always a dot.
        final double poleHeight = CubeConfig.getInstance().getPoleHeight();
        final String disp = StringFormatter.format(Locale.ENGLISH, "%.3f", UnitConverter.toDisplayLength(poleHeight));
        // The text goes on the page button when page buttons exist, otherwise on the pole-height
        // view only if it is a TextView.
        if (getPagesButtons() != null) {
            setButtonText(R.id.ll_poleheight, disp);
        } else {
            final View v = findViewById(R.id.textView_PoleHeight);
            if (v instanceof TextView) {
                ((TextView) v).setText(disp);
            }
        }
    }

    public final void updateTargetDisplay() {
        String Time_Target_Heading = "---";
        String Time_Cur_Heading = "---";
        String Time_Cur_Ins_Angle = "---";
        String Time_Check_Step_Id = "-";

        // Clears the sample outside Running, so a sample from a stopped run is never shown.
        if (mCalState != CalibrationState.csRunning) {
            mLastINSData = null;
        }

        if (mLastINSData != null) {
            float RefTime_Target_Heading = mLastINSData.targetHeadingDeg;
            float RefTime_Cur_Heading = mLastINSData.curHeadingDeg;

            float RefTime_Cur_Ins_Angle = mLastINSData.curInsAngleDeg;

            // A single +360 maps negatives into range: -30.5 becomes 329.5 and shows as "329.50°";
            // a value below -360 would stay negative.
            if (RefTime_Target_Heading < 0) RefTime_Target_Heading += 360;
            if (RefTime_Cur_Heading < 0) RefTime_Cur_Heading += 360;
            if (RefTime_Cur_Ins_Angle < 0) RefTime_Cur_Ins_Angle += 360;

            final Locale en = Locale.ENGLISH;
            Time_Target_Heading = StringFormatter.format(en, "%.2f°", RefTime_Target_Heading);
            Time_Cur_Heading = StringFormatter.format(en, "%.2f°", RefTime_Cur_Heading);
            Time_Cur_Ins_Angle = StringFormatter.format(en, "%.2f°", RefTime_Cur_Ins_Angle);
            Time_Check_Step_Id = String.valueOf(mLastINSData.stepId);
        }
        setTextViewText(R.id.tv_Target_Heading, Time_Target_Heading);
        setTextViewText(R.id.tv_Check_Step_Id, Time_Check_Step_Id);
        setTextViewText(R.id.tv_Cur_Heading, Time_Cur_Heading);
        setTextViewText(R.id.tv_Cur_Ins_Angle, Time_Cur_Ins_Angle);
    }

    public final void refreshCalibrationState() {
        // Each call moves at most one step: with a fix, WaitingFixedPosition becomes
        // WaitingIMUReady on one call and WaitingStart on a later call once the IMU is ready.
        // Other states are left unchanged while the fix holds.
        if (!hasFixedSolution()) {
            // Lost the fix. Make sure we stop the calibration process.
            if (mCalState == CalibrationState.csRunning) {
                stopCalibration(false);
            }
            // Applies from every state, Completed included, so a lost fix always needs a new
            // Start.
            mCalState = CalibrationState.csWaitingFixedPosition;
        } else {
            if (mCalState == CalibrationState.csWaitingFixedPosition) {
                mCalState = CalibrationState.csWaitingIMUReady;
            } else if (mCalState == CalibrationState.csWaitingIMUReady) {
                if (isImuReady()) {
                    mCalState = CalibrationState.csWaitingStart;
                    // Restarts the clear-then-set sequence the completion check waits for.
                    mOkBitSeenAtZero = false;
                }
            }
        }

        updateCalibrationUi();

        updateTargetDisplay();
    }

    public final void updateCalibrationUi() {
        // csInvalid falls to default and leaves the previous message in place.
        switch (mCalState) {
            case csWaitingFixedPosition:
            case csUIInit:
                setTextViewText(R.id.tv_waitmsg, R.string.string_tilt_survey_calibration_waitingfixedsol);
                break;

            case csWaitingIMUReady:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_waitingimuinit);
                break;

            case csWaitingStart:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_imuready);
                break;

            case csRunning:
                setTextViewText(R.id.tv_waitmsg, "");
                break;

            case csStartFailed:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_calibrationcouldnotstart);
                break;

            case csCompleted:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_calibrationcomplete);
                break;

            default:
                break;
        }

        if (mCalState == CalibrationState.csRunning) {
            // An on-going calibration. Show the Stop button.
            setButtonData(
                    R.id.button_startstop,
                    R.string.button_stop,
                    R.drawable.svg_stop
            );
        } else {
            setButtonData(
                    R.id.button_startstop,
                    R.string.button_start,
                    R.drawable.svg_start
            );
        }
    }

    /**
     * Always deactivates the effect view. When exiting with nothing running it only sets
     * WaitingStart, with no device command and no fix query. Otherwise it stops the device
     * calibration if one was running and picks WaitingStart or WaitingFixedPosition from the
     * current fix.
     */
    public final void stopCalibration(boolean exiting) {
        synchronized (this) {
            mEffectPointView.setActive(false);
            boolean stopISync = (mCalState == CalibrationState.csRunning);
            if (!stopISync && exiting) {
                // Nothing is running and we are leaving: just reset the state.
                mCalState = CalibrationState.csWaitingStart;
            } else {
                if (stopISync) {
                    // We were running: stop the calibration on the device.
                    final GpsDataManager device = GpsDataManager.getInstance();
                    device.stopInsCalibration();
                }
                if (hasFixedSolution()) {
                    mCalState = CalibrationState.csWaitingStart;
                } else {
                    mCalState = CalibrationState.csWaitingFixedPosition;
                }
            }
        }
    }

    /**
     * Set when onCreate posts the first poll; finish uses it to end the loop.
     */
    private PollTask mTimedProgress;

    @Override
    public final void finish() {
        final PollTask php = mTimedProgress;
        if (php != null) {
            // The callback already posted is not removed; it sees the flag on its next run and
            // returns without reposting.
            php.mStopping = true;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_exit:
            case R.id.button_back:
                exitActivity();
                break;

            case R.id.ll_poleheight:
                // Edit Antenna Height
                startActivityForResultWithHandler(
                        new Intent(this, GPSQueryAntHeightActivity.class),
                        REQCODE_EDITANTHEIGHT,
                        new AntHeightResultListener(this)
                );
                break;
            case R.id.button_startstop:
                // Stop is offered only while Running; every other state treats the button as
                // Start.
                if (mCalState == CalibrationState.csRunning) {
                    stopCalibration(false);
                } else { // Start!
                    // Fix and IMU readiness are checked again at click time, since mCalState can
                    // lag the device by up to one poll; a failed check sets the matching wait
                    // state and shows its message.
                    synchronized (this) {
                        mEffectPointView.setActive(false);
                        if (!hasFixedSolution()) {
                            mCalState = CalibrationState.csWaitingFixedPosition;
                            makeTextString(R.string.string_tilt_survey_pleasewaitfixedsol, false);
                        } else if (!isImuReady()) {
                            mCalState = CalibrationState.csWaitingIMUReady;
                            makeTextString(R.string.msg_ins_waitingimuinit, false);
                        } else {
                            mCalState = CalibrationState.csRunning;
                            mOkBitSeenAtZero = false;
                            final GpsDataManager device = GpsDataManager.getInstance();
                            device.startInsCalibration();
                            mEffectPointView.setActive(true);
                        }
                    }
                }
                // Runs after both Start and Stop so the button and fields match the new state at
                // once.
                updateCalibrationUi();
                updateTargetDisplay();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    // Exit request coming from the base activity.
    @Override
    public final void onExitRequested() {
        exitActivity();
    }

    public final void exitActivity() {
        // Stops a running device calibration before the activity finishes.
        stopCalibration(true);
        synchronized (IMUTiltCalibrationActivityS790.class) {
            IsShowing = false;
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        synchronized (IMUTiltCalibrationActivityS790.class) {
            IsShowing = true;
        }
        // Assigned before super.onCreate so the values are in place when the base onCreate runs.
        ContentViewId = R.layout.activity_tilt_survey_calibration_s790;
        AllowDeviceSwitch = false;
        HideTSCtrlPanelButton = true;
        super.onCreate(savedInstanceState);
        updatePoleHeightDisplay();
        // First poll runs 200 ms after creation; the task then reposts itself.
        getMainThreadGenericHandler().postDelayed(
                mTimedProgress = new PollTask(),
                200L
        );

        final GpsDataManager dev = GpsDataManager.getInstance();
        // Stopping and resetting the device on every open keeps an earlier calibration from
        // carrying into this session.
        dev.stopInsCalibration();
        dev.resetInsCalibration();
        mCalState = CalibrationState.csWaitingFixedPosition;
        updateCalibrationUi();
        updateTargetDisplay();
    }

    @Override
    public void onEventMainThread(GpsPositionEvent event) {
        super.onEventMainThread(event);
        if (event == null) return;
        // While waiting for a fix the sample is dropped and the fields show placeholders.
        if (mCalState == CalibrationState.csWaitingFixedPosition) {
            mLastINSData = null;
            updateTargetDisplay();
        } else {
            try {
                final NmeaMessage msg = event.getMessage();
                String gnssstr = msg.fullDataStr;

                Object PoseDat = msg.params;
                // Outside Running the sample still reaches the effect view, but
                // updateTargetDisplay clears mLastINSData straight after.
                if (PoseDat instanceof InsStepData) {
                    mLastINSData = ((InsStepData) PoseDat);
					mEffectPointView.updateInsData(mLastINSData);
                } else mLastINSData = null;
                updateCalibrationUi();
                updateTargetDisplay();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onStart() {
        synchronized (IMUTiltCalibrationActivityS790.class) {
            IsShowing = true;
        }
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        synchronized (IMUTiltCalibrationActivityS790.class) {
            IsShowing = false;
        }
    }

    /**
     * Calls refreshCalibrationState every 200 ms on the main-thread handler until mStopping is set
     * or the activity is finishing or destroyed.
     */
    public final class PollTask implements Runnable {
        /**
         * Captured once when the task is built; every repost uses this handler.
         */
        final Handler genMTHandler = getMainThreadGenericHandler();
        public volatile boolean mStopping = false;

        @Override
        public final void run() {
            if (mStopping) return;
            if (ActivityStateUtils.isFinishingOrDestroyed(IMUTiltCalibrationActivityS790.this)) return;
            refreshCalibrationState();
            // The flag is volatile and checked again after the refresh, so a stop request made
            // meanwhile prevents the repost.
            if (!mStopping) {
                genMTHandler.postDelayed(this, 200L);
            }
        }
    }

    @Override
    public void onEventMainThread(GpsEvent event) {
        super.onEventMainThread(event);
        if (event == null) return;

        synchronized (this) {
            // Status comes from GpsManager directly, not from the locked receiver used by the
            // readiness checks.
            final GpsStatus gpsStatus = GpsManager.getStatus();
            if (gpsStatus == null) return;

            if (mCalState != CalibrationState.csRunning) return;

            if (!mOkBitSeenAtZero) {
                mOkBitSeenAtZero = !((gpsStatus.statusFlags & 0x402) == 0x402);
                return;
            }

            // Calibration is complete once the OK bits are set again after having been seen cleared
            final boolean okBitSet = (gpsStatus.statusFlags & 0x402) == 0x402;

            if (okBitSet) {
                mCalState = CalibrationState.csCompleted;
                // With the fix still present, refreshCalibrationState leaves Completed unchanged
                // and only redraws the message and button.
                refreshCalibrationState();
                makeTextString(R.string.msg_ins_calibrationcomplete, false);
            }
        }
    }
}
