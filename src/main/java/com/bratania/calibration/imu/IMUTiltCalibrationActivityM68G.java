/*
 * Guides an IMU tilt calibration through a state machine kept in mCalState. A ticker running every
 * 200 ms on the main-thread handler, and position-change events, both call advanceCalState. It
 * moves from waiting for a fixed solution, to waiting for the IMU, to waiting for the user to
 * start, and falls back to waiting for a fixed solution when the fix is lost. The start button
 * calls syncStart, which starts recording and activates the effect point view; stop, back and exit
 * go through resetCalibration. While calibration runs, GpsPositionEvents carrying an InsDataRecord
 * feed the point view and the heading texts, and GpsEvents watch status flags to detect
 * completion. The static IsShowing flag follows the activity's visibility.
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
import com.bratania.stxgnsscore.nmeaparser.sentences.proprietary.NmeaMessage;
import com.bratania.survey.GPSQueryAntHeightActivity;
import com.bratania.survey.record.PosData;

import gnss.GpsManager;
import gnss.GpsStatus;
import insdata.InsDataRecord;

import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class IMUTiltCalibrationActivityM68G extends ActivityWithTopDeviceBar {
    /**
     * Written under the class monitor: set in onCreate and onStart, and cleared in onStop and
     * exitCalibration.
     */
    public static volatile boolean IsShowing = false;
    public enum CalState { csInvalid, csUIInit, csWaitingFixedPosition, csWaitingIMUReady, csWaitingStart, csStartFailed, csRunning, csCompleted }
    /**
     * Replaced by csWaitingFixedPosition at the end of onCreate.
     */
    private CalState mCalState = CalState.csUIInit;
    private EffectPointView mEffectPointView;

    /**
     * Reschedules itself every 200 ms, so advanceCalState is polled even when no events arrive.
     * The chain ends when a run finds the activity finishing or destroyed and does not post again.
     * The handler is captured once, at construction.
     */
    public final class CalibrationTicker implements Runnable {
        final Handler genMTHandler;
        CalibrationTicker() {
            genMTHandler = IMUTiltCalibrationActivityM68G.this.getMainThreadGenericHandler();
        }

        @Override
        public final void run() {
            if (ActivityStateUtils.isFinishingOrDestroyed(IMUTiltCalibrationActivityM68G.this)) {
                return;
            }
            advanceCalState();
            genMTHandler.postDelayed(this, 200L);
        }
    }

    @Override
    public final void onTopBarBackPressed()
    {
        exitCalibration();
    }

    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);
        mEffectPointView = (EffectPointView)findViewById(R.id.effectPointView);

        // setup buttons
        setOnClickListenerToThis(new int[] { R.id.button_exit, R.id.button_back });

        setOnClickListenerToThis( new int[]{R.id.ll_poleheight} );

        setOnClickListenerToThis(new int[] { R.id.button_startstop });
    }

    /**
     * Latest INS record from a position event. updateInsDataText drops it whenever the state is
     * not csRunning, so stale values are not shown.
     */
    private InsDataRecord mLastINSData = null;


    @Override
    public final void MainThread_HandleEvent_GPSPOSCHG(Object obj) {
        super.MainThread_HandleEvent_GPSPOSCHG(obj);
        advanceCalState();
    }

    private static final int REQCODE_EDITANTHEIGHT = 1;

    /**
     * Buffer reused on every call to getPosData. Because hasFixedSolution is synchronized, calls
     * on this instance do not fill it concurrently.
     */
    private final PosData CheckWeGotAFixedSolution_PosData = new PosData();
    /**
     * Returns false when the receiver is disconnected; that early return still passes through
     * finally, so the receiver is always released. A fixed solution needs a non-null PosData whose
     * solution status reports fixed.
     */
    public final synchronized boolean hasFixedSolution() {
        boolean bReady = false;
        LocationReceiver pLR = LocationManager.getReceiver();
        PosData posData;
        try {
            pLR.acquire("CheckWeGotAFixedSolution()");
            if (false == pLR.isConnected())
            {
                return bReady;
            }
            posData = pLR.getPosData(CheckWeGotAFixedSolution_PosData);
        }
        finally {
            pLR.release("CheckWeGotAFixedSolution()");
        }

        if (posData != null && posData.getSolutionStatus().isFixed())
        {
            bReady = true;
        }
        return bReady;
    }

    /**
     * Same acquire and release pattern as hasFixedSolution. A disconnected receiver or a null
     * status counts as not ready.
     */
    public final synchronized boolean isImuReady() {
        boolean bReady = false;
        LocationReceiver pLR = LocationManager.getReceiver();
        GpsStatus status;
        try {
            pLR.acquire("CheckIMUIsReady()");
            if (false == pLR.isConnected())
            {
                return bReady;
            }
            status = pLR.getGpsStatus();
            if (status != null) {
                if (status.isImuReady()) {
                    bReady = true;
                }
            }
        }
        finally {
            pLR.release("CheckIMUIsReady()");
        }
        return bReady;
    }

    /**
     * When not running and called from a back press, the state goes straight to csWaitingStart
     * without a fix check. In every other case, a running calibration first stops recording, and
     * the new state follows the fix: for example, the stop button while running with a fix stops
     * recording and leaves csWaitingStart.
     */
    public final void resetCalibration(boolean bFromBackPress) {
        synchronized (this) {
            mEffectPointView.setActive(false);
            boolean cancelled = (mCalState == CalState.csRunning);
            if (cancelled == false && bFromBackPress) {
                mCalState = CalState.csWaitingStart;
            } else {
                if (cancelled) {
                    GpsDataManager.getInstance().stopRecording();
                }
                boolean gotafixedsol = hasFixedSolution();
                if (gotafixedsol) {
                    mCalState = CalState.csWaitingStart;
                } else {
                    mCalState = CalState.csWaitingFixedPosition;
                }
            }
        }
    }

    /**
     * Resets as a back press, so a running calibration stops recording before the flag is cleared
     * and the screen closes.
     */
    public final void exitCalibration() {
        resetCalibration(true);
        synchronized(IMUTiltCalibrationActivityM68G.class) {
            IMUTiltCalibrationActivityM68G.IsShowing = false;
        }
        finish();
    }

    public final void updatePoleHeightButton() {
        String sLabel = "";
        double dPoleHeight = CubeConfig.getInstance().getPoleHeight();
        // Uses an English locale so the decimal separator is always a point; a display length of
        // 1.8 becomes "1.800".
        sLabel = StringFormatter.format(Locale.ENGLISH, "%.3f", UnitConverter.toDisplayLength(dPoleHeight));
        // With paging buttons the label goes on the button; otherwise it falls back to the pole
        // height TextView, if that view is a TextView.
        if (getPagesButtons() != null) {
            setButtonText(R.id.ll_poleheight, sLabel);
            return;
        }
        View poleheight = findViewById(R.id.textView_PoleHeight);
        if (poleheight instanceof TextView) {
            ((TextView)poleheight).setText(sLabel);
            return;
        }
    }

    /**
     * Negative angles get one turn added, so -30 is shown as 330.00°. Without a record, every
     * field shows dashes.
     */
    public final void updateInsDataText()
    {
        String sTarget = "", sChkId = "", sCurHdg = "", sCurAng = "";
        if (mCalState != CalState.csRunning) {
            mLastINSData = null;
        }
        if (mLastINSData != null) {
            float t = mLastINSData.targetHeadingDeg;
            float c = mLastINSData.curHeadingDeg;
            float e = mLastINSData.curInsAngleDeg;
            if (t < 0.0f) {
                t += 360.0f;
            }
            if (c < 0.0f) {
                c += 360.0f;
            }
            if (e < 0.0f) {
                e += 360.0f;
            }
            sTarget = StringFormatter.format(Locale.ENGLISH, "%.2f\u00b0", t);
            sChkId = String.valueOf(mLastINSData.stepId);
            sCurHdg = StringFormatter.format(Locale.ENGLISH, "%.2f\u00b0", c);
            sCurAng = StringFormatter.format(Locale.ENGLISH, "%.2f\u00b0", e);
        } else {
            sTarget = "---";
            sChkId = "-";
            sCurHdg = "---";
            sCurAng = "---";
        }
        setTextViewText(R.id.tv_Target_Heading, sTarget);
        setTextViewText(R.id.tv_Check_Step_Id, sChkId);
        setTextViewText(R.id.tv_Cur_Heading, sCurHdg);
        setTextViewText(R.id.tv_Cur_Ins_Angle, sCurAng);
    }

    /**
     * Never enters csRunning itself; only syncStart does. csWaitingStart and csCompleted stay as
     * they are while the fix holds, but losing the fix sends any state back to
     * csWaitingFixedPosition.
     */
    public final void advanceCalState() {
        // There are a series of initialization stages we need to pass:

        // (1) wait for a valid fixed position
        if (!hasFixedSolution()) {
            if (mCalState == CalState.csRunning) {
                // lost the fixed solution mid-calibration: the only option here is abort
                resetCalibration(false);
            }
            mCalState = CalState.csWaitingFixedPosition;
        }
        else {
            // (2) once there's a fixed position, wait for the IMU to be ready
            if (mCalState == CalState.csWaitingFixedPosition) {
                mCalState = CalState.csWaitingIMUReady;
            }
            else {
                if (mCalState == CalState.csWaitingIMUReady) {
                    if (isImuReady()) {
                        mCalState = CalState.csWaitingStart;
                        // Clears the completion gate so that readiness from before a start cannot
                        // complete a later run.
                        mOkBitSeenAtZero = false;
                    }
                }
            }
        }


        // process the state change
        updateStatusUi();
        updateInsDataText();
    }

    /**
     * Completion gate: becomes true once, while running, the watched status bits are seen not all
     * set; only then can a fully set value complete the calibration.
     */
    private boolean mOkBitSeenAtZero;

    /**
     * Maps the state to the wait message and toggles the start/stop button; csInvalid leaves the
     * message as it was.
     */
    public final void updateStatusUi()
    {

        switch (mCalState)
        {
            case csUIInit:
            case csWaitingFixedPosition:
                setTextViewText(R.id.tv_waitmsg, R.string.string_tilt_survey_calibration_waitingfixedsol);
                break;
            case csWaitingIMUReady:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_waitingimuinit);
                break;
            case csWaitingStart:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_imuready);
                break;
            case csStartFailed:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_calibrationcouldnotstart);
                break;
            case csInvalid:
                break;
            case csRunning:
                setTextViewText(R.id.tv_waitmsg, "");
                break;
            case csCompleted:
                setTextViewText(R.id.tv_waitmsg, R.string.msg_ins_calibrationcomplete);
                break;
        }
        if (mCalState == CalState.csRunning) {
            setButtonData(R.id.button_startstop, R.string.button_stop, R.drawable.svg_stop);
        }
        else {
            setButtonData(R.id.button_startstop, R.string.button_start, R.drawable.svg_start);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
            case R.id.button_exit:
                exitCalibration();
                break;
            case R.id.ll_poleheight:
                // Opens the antenna height screen; its result is handed to a PoleHeightListener
                // built with this activity.
                startActivityForResultWithHandler(new Intent(this, GPSQueryAntHeightActivity.class), REQCODE_EDITANTHEIGHT, new PoleHeightListener(this));
                break;
            case R.id.button_startstop:
                // The same button stops a running calibration, or tries to start one in any other
                // state.
                if (mCalState == CalState.csRunning) {
                    resetCalibration(false);
                }
                else {
                    syncStart();
                }
                updateStatusUi();
                updateInsDataText();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Rechecks the fix and the IMU when the user presses start, rather than relying on mCalState,
     * and shows a toast with the reason when start is refused. A successful start clears the
     * completion gate before recording begins.
     */
    private void syncStart() {
        synchronized (this) {
            mEffectPointView.setActive(false);
            if (hasFixedSolution() == false) {
                mCalState = CalState.csWaitingFixedPosition;
                makeTextString(R.string.string_tilt_survey_pleasewaitfixedsol, false);
            }
            else {
                if (isImuReady() == false) {
                    mCalState = CalState.csWaitingIMUReady;
                    makeTextString(R.string.msg_ins_waitingimuinit, false);
                }
                else {
                    mCalState = CalState.csRunning;
                    mOkBitSeenAtZero = false;
                    GpsDataManager.getInstance().startRecording();
                    mEffectPointView.setActive(true);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        synchronized(IMUTiltCalibrationActivityM68G.class) {
            IMUTiltCalibrationActivityM68G.IsShowing = true;
        }

        ContentViewId = R.layout.activity_tilt_survey_calibration_m68g;
        AllowDeviceSwitch=false;
        HideTSCtrlPanelButton=true;

        super.onCreate(savedInstanceState);

        updatePoleHeightButton();

        // start a "ticker" that periodically advances the calibration state
        getMainThreadGenericHandler().postDelayed(new CalibrationTicker(), 200L);

        GpsDataManager gpsDataManager = GpsDataManager.getInstance();
        // Stops any recording still running before this calibration begins.
        gpsDataManager.stopRecording();
        gpsDataManager.getSessionName();

        // reset sync state
        mCalState = CalState.csWaitingFixedPosition;
        updateStatusUi();
        updateInsDataText();
    }

    /**
     * While waiting for a fix, INS data is discarded. In other states, a message whose params are
     * an InsDataRecord is cached and added to the point view, and anything else clears the cache.
     * A null message or another failure is caught and printed.
     */
    @Override
    public void onEventMainThread(GpsPositionEvent event) {
        super.onEventMainThread(event);

        if (event == null) {
            return;
        }

        if (mCalState == CalState.csWaitingFixedPosition) {
            mLastINSData = null;
            updateInsDataText();
            return;
        }

        try {
            NmeaMessage message = event.getMessage();
            Object params = message.params;
            if (params instanceof InsDataRecord) {
                InsDataRecord insData = mLastINSData = (InsDataRecord) params;
                mEffectPointView.addData(insData);
            } else {
                mLastINSData = null;
            }
            updateStatusUi();
            updateInsDataText();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart()
    {
        // Set again on start, so returning from the pole height screen restores the flag that
        // onStop cleared.
        synchronized(IMUTiltCalibrationActivityM68G.class) {
            IMUTiltCalibrationActivityM68G.IsShowing = true;
        }
        super.onStart();
    }

    @Override
    public final void onStop(){
        super.onStop();
        synchronized(IMUTiltCalibrationActivityM68G.class) {
            IMUTiltCalibrationActivityM68G.IsShowing = false;
        }
    }

    /**
     * Completion detection is two-phase. While running, the bits 0x402 of the status flags must
     * first be seen not both set, and a later status with both set completes the run. For example,
     * flags 0x400 open the gate and a later 0x402 completes; if the flags already read 0x402 at
     * start, the first event leaves the gate closed.
     */
    @Override
    public void onEventMainThread(GpsEvent event) {
        super.onEventMainThread(event);

        if (event == null) {
            return;
        }

        synchronized (this) {
            GpsStatus gpslogonstate = GpsManager.getLatestStatus();
            if (gpslogonstate != null && mCalState == CalState.csRunning) {
                if (!this.mOkBitSeenAtZero) {
                    // completion is only accepted after the status bits were seen not all set
                    this.mOkBitSeenAtZero = ((gpslogonstate.statusFlags & 0x402) != 0x402);
                } else if ((gpslogonstate.statusFlags & 0x402) == 0x402) {
                    mCalState = CalState.csCompleted;
                    GpsDataManager.getInstance().stopRecording();
                    // With the fix still held, advanceCalState keeps csCompleted and refreshes the
                    // status and INS text.
                    this.advanceCalState();
                    makeTextString(R.string.msg_ins_calibrationcomplete, false);
                }
            }
        }
    }
}
