/*
 * Runs a timed IMU tilt-calibration screen for a GNSS receiver. It waits for a fixed position,
 * lets the user start tracking, and then steps through four shake phases (A to D) with a rotation
 * phase between each pair. Receiver messages arriving as position events drive the state: a POLE
 * message starts the PhaseChanger timer chain, a FINISH message ends it, and an ",ERROR," suffix
 * records an error code. PhaseChanger reposts itself on the main-thread handler with each phase's
 * duration, and ProgressUpdater polls every 200 ms to fill the progress bar from the recorded
 * start time and delay. mCalState, mPendingCalState and mCalStateError are shared by the
 * runnables, click handlers and event callbacks, and updateUI renders whatever mCalState holds.
 */
package com.bratania.calibration.imu;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.MeasureScreenUtils;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.device.data.gps.GpsDataManager;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.project.StringFormatter;
import com.bratania.stxgnsscore.nmeaparser.parser.message.NmeaMessage;
import com.bratania.survey.GPSQueryAntHeightActivity;
import com.bratania.survey.record.PosData;

import gnss.GpsManager;
import gnss.GpsStatus;

import java.util.Locale;

public class IMUTiltCalibrationActivity extends ActivityWithTopDeviceBar {

    /**
     * How long each shake phase (DirA to DirD) stays on screen before PhaseChanger moves on, in
     * milliseconds.
     */
    private static final int ShakeTime = 1000 * 14; // 14 seconds
    /**
     * How long each rotation phase between two shake directions stays on screen, in milliseconds.
     */
    private static final int RotateTime = 2500; // 2.5 seconds
    private static final boolean bTestUIMode = false;

    /**
     * Request code passed with the antenna-height activity so its result can be matched to that
     * request.
     */
    private static final int REQCODE_EDITANTHEIGHT = 1;

    /**
     * isActive compares ordinals, so the running states must stay contiguous and ordered between
     * csRunning_DirA and csFinished.
     */
    public enum CalibrationState {
        csInvalid,

        csUIInit,
        csWaitingFixedPosition,
        csWaitingStart,
        csStartFailed,
        csRunning_DirA,
        csRunning_RotAToB,
        csRunning_DirB,
        csRunning_RotBToC,
        csRunning_DirC,
        csRunning_RotCToD,
        csRunning_DirD,
        csFinished;

        /**
         * True for the seven states csRunning_DirA through csRunning_DirD, including the
         * rotations. It is false for csFinished and for every waiting, failed or initial state.
         */
        public final boolean isActive() {
            return ((ordinal() >= csRunning_DirA.ordinal()) && (ordinal() < csFinished.ordinal()));
        }
    }
    /**
     * State currently shown; updateUI and the start/stop button read it.
     */
    private CalibrationState mCalState = CalibrationState.csUIInit;
    /**
     * State that PhaseChanger will apply on its next run; csInvalid means nothing is pending.
     */
    private CalibrationState mPendingCalState = CalibrationState.csInvalid;
    /**
     * Wall-clock time in milliseconds at which the latest transition was scheduled, or -1 before
     * any; ProgressUpdater measures elapsed time from it.
     */
    private long mLastStateChangeTime = -1;
    /**
     * Duration of the scheduled transition, i.e. how long the current phase lasts; ProgressUpdater
     * divides by it.
     */
    private int mLastStateChangeDelay = -1;
    /**
     * -1 means no error; any other value is the code parsed after ",ERROR," in a receiver message,
     * and it freezes the phase sequence.
     */
    private int mCalStateError = -1;

    /**
     * Cached receiver status, refreshed in the GpsEvent handler only when absent or no longer
     * valid.
     */
    private GpsStatus _mLastIMUInfo = null;

    /**
     * Each run promotes the pending state to current, then picks the next state and the time the
     * current state should last, and posts itself again with that delay. This chains the phases A,
     * rotate, B, rotate, C, rotate, D and finished.
     */
    public final class PhaseChanger implements Runnable {
        /**
         * Set when the chain is abandoned. The instance may still be queued on the handler, so run
         * checks this flag first and does nothing.
         */
        public boolean bStop = false;
        @Override
        public final void run() {
            if (bStop) return;
            // Locks the activity so the state fields change together with abortCalibration and the
            // start path in onClick, which use the same monitor.
            synchronized (IMUTiltCalibrationActivity.this) {
                // While an error is recorded, nothing is promoted or rescheduled, so the sequence
                // stops where it is.
                if (mCalStateError == -1) {
                    if (mPendingCalState != CalibrationState.csInvalid) {
                        mCalState = mPendingCalState;
                        mPendingCalState = CalibrationState.csInvalid;
                        updateUI();
                    }
                    // States without a successor keep the current state
                    CalibrationState newCalState = mCalState;
                    int newCalStateDelay = -1;
                    // The delay belongs to the state being left, so it is how long that state is
                    // shown. Example: entering DirA schedules RotAToB after 14000 ms, and entering
                    // RotAToB then schedules DirB after 2500 ms.
                    switch (mCalState) {
                        case csRunning_DirA: {
                            newCalState = CalibrationState.csRunning_RotAToB;
                            newCalStateDelay = ShakeTime;
                        }
                        break;
                        case csRunning_RotAToB: {
                            newCalState = CalibrationState.csRunning_DirB;
                            newCalStateDelay = RotateTime;
                        }
                        break;
                        case csRunning_DirB: {
                            newCalState = CalibrationState.csRunning_RotBToC;
                            newCalStateDelay = ShakeTime;
                        }
                        break;
                        case csRunning_RotBToC: {
                            newCalState = CalibrationState.csRunning_DirC;
                            newCalStateDelay = RotateTime;
                        }
                        break;
                        case csRunning_DirC: {
                            newCalState = CalibrationState.csRunning_RotCToD;
                            newCalStateDelay = ShakeTime;
                        }
                        break;
                        case csRunning_RotCToD: {
                            newCalState = CalibrationState.csRunning_DirD;
                            newCalStateDelay = RotateTime;
                        }
                        break;
                        // The last shake also lasts ShakeTime before csFinished is applied.
                        case csRunning_DirD: {
                            newCalState = CalibrationState.csFinished;
                            newCalStateDelay = ShakeTime;
                        }
                        break;
                        // csInvalid here means no successor, so the check below stops the chain
                        // after csFinished.
                        case csFinished: {
                            newCalState = CalibrationState.csInvalid;
                        }
                        break;
                        default:
                            break;
                    }
                    // Recording the time and delay with the pending state lets ProgressUpdater
                    // turn elapsed time into a percentage for this phase.
                    if (newCalState != CalibrationState.csInvalid) {
                        mPendingCalState = newCalState;
                        mLastStateChangeTime = System.currentTimeMillis();
                        mLastStateChangeDelay = newCalStateDelay;
                        // Reposts this same instance, so setting bStop later still cancels the
                        // queued run.
                        getMainThreadGenericHandler().postDelayed(PhaseChanger.this, newCalStateDelay);
                    }
                }
            }
        }
    }

    /**
     * The one live timer chain; the start button, abortCalibration and the FINISH message stop it
     * and clear this reference.
     */
    private PhaseChanger mPhaseChanger = null;

    /**
     * Stops the timer chain and returns to a waiting state; callers call updateUI or finish
     * afterwards. With bOnlyWhenIdle true and no running phase, it goes straight to csWaitingStart
     * without checking the fix or stopping tracking. Otherwise it stops tracking if a phase was
     * running and picks csWaitingStart or csWaitingFixedPosition from hasFixedSolution.
     */
    public final void abortCalibration(boolean bOnlyWhenIdle) {
        synchronized (this) {
            if (mPhaseChanger != null) {
                mPhaseChanger.bStop = true;
                mPhaseChanger = null;
            }
            // Example: exiting from csFinished with bOnlyWhenIdle true lands in csWaitingStart and
            // returns here.
            if (!mCalState.isActive() && bOnlyWhenIdle) {
                mCalState = CalibrationState.csWaitingStart;
                mCalStateError = -1;
                return;
            }
            if (mCalState.isActive()) {
                GpsDataManager.getInstance().stopTracking();
            }
            // hasFixedSolution is synchronized on this same monitor, which is already held here,
            // so the call does not block.
            if (hasFixedSolution()) {
                mCalState = CalibrationState.csWaitingStart;
                mCalStateError = -1;
            } else {
                mCalState = CalibrationState.csWaitingFixedPosition;
                mCalStateError = -1;
            }
        }
    }

    /**
     * Reused buffer handed to getPosition on every check; the synchronized method keeps two
     * callers from filling it at once.
     */
    private final PosData CheckWeGotAFixedSolution_PosData = new PosData();
    /**
     * True only when the location source reports a fix and the returned position's solution is
     * fixed. endQuery sits in finally so the query bracket is closed even if hasFix or getPosition
     * throws.
     */
    public final synchronized boolean hasFixedSolution() {
        boolean result = false;
        LocationReceiver locMgr = LocationManager.getInstance();
        try {
            locMgr.beginQuery("CheckWeGotAFixedSolution()");
            if (locMgr.hasFix()) {
                PosData currentPos = locMgr.getPosition(CheckWeGotAFixedSolution_PosData);
                if ((currentPos != null) && currentPos.getSolution().isFixed()) {
                    result = true;
                }
            }
        } finally {
            locMgr.endQuery("CheckWeGotAFixedSolution()");
        }
        return result;
    }

    /**
     * Static flag that is true while this screen is shown. onCreate and onStart set it, onStop and
     * exitCalibration clear it, and writes take the class lock.
     */
    public static volatile boolean IsShowing = false;

    /**
     * Abort uses bOnlyWhenIdle true, so leaving while idle skips the fix check and the
     * stopTracking call.
     */
    public final void exitCalibration() {
        abortCalibration(true);
        synchronized (IMUTiltCalibrationActivity.class) {
            IsShowing = false;
        }
        finish();
    }

    @Override
    public final void handleBackPressed() { exitCalibration(); }

    /**
     * Views bound in InitUIEx; updateUI and showAnimation use them afterwards.
     */
    ImageView ivManAnimation;
    TextView tvStatus;
    ProgressBar calStepProgressBar;
    ImageView ivCalibrationImage;

    /**
     * Three frame animations for the figure and four still direction images, loaded in onCreate.
     */
    AnimationDrawable mAnimStandingStill;
    AnimationDrawable mAnimRotateGPS;
    AnimationDrawable mAnimShakeGPS;
    Drawable mDrwShakeDirA;
    Drawable mDrwShakeDirB;
    Drawable mDrwShakeDirC;
    Drawable mDrwShakeDirD;

    /**
     * Binds the views and routes the exit, back, pole-height and start/stop clicks to onClick.
     */
    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);

        ivManAnimation = findViewById(R.id.iv_man_animation);
        tvStatus = findViewById(R.id.tv_status);
        calStepProgressBar = findViewById(R.id.calstep_progressbar);
        ivCalibrationImage = findViewById(R.id.iv_dir_animation);

        setOnClickListenerToThis(new int[]{R.id.button_exit, R.id.button_back});
        setOnClickListenerToThis(new int[]{R.id.ll_poleheight});
        setOnClickListenerToThis(new int[]{R.id.button_startstop});
    }

    /**
     * Re-checks the fix on each position change. Losing it aborts any running phase and forces
     * csWaitingFixedPosition, and regaining it while waiting moves to csWaitingStart.
     */
    @Override
    public final void MainThread_HandleEvent_GPSPOSCHG(Object posSource) {
        super.MainThread_HandleEvent_GPSPOSCHG(posSource);
        if (!hasFixedSolution()) {
            abortCalibration(false);
            mCalState = CalibrationState.csWaitingFixedPosition;
            mCalStateError = -1;
        } else if (mCalState == CalibrationState.csWaitingFixedPosition) {
            mCalState = CalibrationState.csWaitingStart;
            mCalStateError = -1;
        }
        updateUI();
    }

    /**
     * Swaps the figure animation only when a different instance is requested, stopping the old one
     * first, so repeated updateUI calls do not restart the animation. The direction image changes
     * only for a non-null, different drawable. Any exception, such as a background that is not an
     * AnimationDrawable, is printed and ignored.
     */
    public final void showAnimation(AnimationDrawable animationDrawable, Drawable drawable) {
        try {
            AnimationDrawable curAnimation = (AnimationDrawable) ivManAnimation.getBackground();
            if (curAnimation != animationDrawable) {
                if (curAnimation != null) {
                    curAnimation.stop();
                }
                ivManAnimation.setBackgroundDrawable(animationDrawable);
                animationDrawable.start();
            }
            if ((drawable != null) && (ivCalibrationImage.getDrawable() != drawable)) {
                ivCalibrationImage.setImageDrawable(drawable);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * A running calibration is aborted before the popup appears; the method returns true in every
     * case.
     */
    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> imuNotificationClass) {
        if (mCalState.isActive()) {
            abortCalibration(false);
            updateUI();
        }
        return true;
    }

    /**
     * Takes a percentage and passes it to the progress bar unchanged.
     */
    public final void setStepProgress(int progressInPercentage) {
        calStepProgressBar.setProgress(progressInPercentage);
    }

    /**
     * Copies the state under the lock, then sets the status text, colours, progress, figure
     * animation and exit button for that state. csUIInit and csInvalid leave the widgets as they
     * are; csInvalid only lasts from a POLE message until PhaseChanger's first run.
     */
    public final void updateUI() {
        CalibrationState curCalState;
        synchronized (this) { curCalState = mCalState; }
        switch (curCalState) {
            case csUIInit:
            case csInvalid: break;
            case csWaitingFixedPosition: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_waitingfixedsol);
                tvStatus.setTextColor(0xFFFFFF00);
                tvStatus.setBackgroundColor(0xFF0000FF);
                setStepProgress(0);
                showAnimation(mAnimStandingStill, mDrwShakeDirA);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csWaitingStart: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_readytogo);
                tvStatus.setTextColor(0xFF00FF00);
                tvStatus.setBackgroundColor(0xFF444444);
                setStepProgress(0);
                showAnimation(mAnimStandingStill, mDrwShakeDirA);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csStartFailed: {
                String errTxt = MeasureScreenUtils.calibrationErrorText(mCalStateError);
                String statusStr = StringFormatter.format(Locale.ENGLISH, "%1$s\n(%2$s)",
                        getString(R.string.string_tilt_survey_calibration_notstarted), errTxt);
                tvStatus.setText(statusStr);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFC0C0);
                setStepProgress(0);
                showAnimation(mAnimStandingStill, mDrwShakeDirA);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            // Whether calibration succeeded depends only on mCalStateError: -1 shows the done text
            // and an OK button, and any code shows the failure text with the code's description.
            case csFinished: {
                if (mCalStateError == -1) {
                    setButtonData(R.id.button_exit, R.string.button_ok, R.drawable.svg_ok);
                    tvStatus.setText(R.string.string_tilt_survey_calibration_done);
                    tvStatus.setTextColor(0xFFFFFFFF);
                    tvStatus.setBackgroundColor(0xFF00FF00);
                } else {
                    setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
                    String errTxt = MeasureScreenUtils.calibrationErrorText(mCalStateError);
                    String statusStr = StringFormatter.format(Locale.ENGLISH, "%1$s\n(%2$s)",
                            getString(R.string.string_tilt_survey_calibration_failed), errTxt);
                    tvStatus.setText(statusStr);
                    tvStatus.setTextColor(0xFF000000);
                    tvStatus.setBackgroundColor(0xFFFFC0C0);
                }
                setStepProgress(0);
                showAnimation(mAnimStandingStill, mDrwShakeDirA);
            } break;
            case csRunning_DirA: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_shakeondira);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFFFFF);
                showAnimation(mAnimShakeGPS, mDrwShakeDirA);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csRunning_RotAToB: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_rotatefromatob);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFFFFF);
                showAnimation(mAnimRotateGPS, mDrwShakeDirA);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csRunning_DirB: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_shakeondirb);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFFFFF);
                showAnimation(mAnimShakeGPS, mDrwShakeDirB);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csRunning_RotBToC: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_rotatefrombtoc);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFFFFF);
                showAnimation(mAnimRotateGPS, mDrwShakeDirB);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csRunning_DirC: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_shakeondirc);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFFFFF);
                showAnimation(mAnimShakeGPS, mDrwShakeDirC);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csRunning_RotCToD: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_rotatefromctod);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFFFFF);
                setStepProgress(0);
                showAnimation(mAnimRotateGPS, mDrwShakeDirC);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
            case csRunning_DirD: {
                tvStatus.setText(R.string.string_tilt_survey_calibration_shakeondird);
                tvStatus.setTextColor(0xFF000000);
                tvStatus.setBackgroundColor(0xFFFFFFFF);
                showAnimation(mAnimShakeGPS, mDrwShakeDirD);
                setButtonData(R.id.button_exit, R.string.button_exit, R.drawable.svg_cancel);
            } break;
        }
        // The start/stop button shows Stop for the seven running states and Start otherwise.
        if (mCalState.isActive()) {
            setButtonData(R.id.button_startstop, R.string.button_stop, R.drawable.svg_stop);
        } else {
            setButtonData(R.id.button_startstop, R.string.button_start, R.drawable.svg_start);
        }
    }

    /**
     * Polls every 200 ms until the activity is destroyed and sets the bar from how much of the
     * current phase's delay has passed.
     */
    public final class ProgressUpdater implements Runnable {
        @Override
        public final void run() {
            if (!ActivityStateUtils.isActivityDestroyed(IMUTiltCalibrationActivity.this)) {
                boolean bAllowDelayedProgress = true;
                // The rotation states are themselves running states, so outside the running states
                // this test never matches and progress is reset to 0.
                if (!mCalState.isActive()) {
                    bAllowDelayedProgress = (mCalState == CalibrationState.csRunning_RotAToB) ||
                            (mCalState == CalibrationState.csRunning_RotBToC) ||
                            (mCalState == CalibrationState.csRunning_RotCToD);
                }
                if (!bAllowDelayedProgress) {
                    setStepProgress(0);
                } else if ((mLastStateChangeTime >= 0) || (mLastStateChangeDelay > 0)) {
                    int curProgress = 0;
                    boolean bNotTimeBased = false;
                    // Rotation phases show 0 rather than a time-based fill.
                    bNotTimeBased = (mCalState == CalibrationState.csRunning_RotAToB) ||
                            (mCalState == CalibrationState.csRunning_RotBToC) ||
                            (mCalState == CalibrationState.csRunning_RotCToD);
                    if (!bNotTimeBased) {
                        // Example: DirA scheduled with a 14000 ms delay, polled 7000 ms later,
                        // gives 7000 * 100 / 14000 = 50 percent.
                        curProgress = (int) ((System.currentTimeMillis() - mLastStateChangeTime) * 100) / mLastStateChangeDelay;
                    }
                    setStepProgress(curProgress);
                } else {
                    setStepProgress(0);
                }
                // Reposts itself; the destroyed-activity check above is what ends the loop.
                getMainThreadGenericHandler().postDelayed(ProgressUpdater.this, 200);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.button_back:
            case R.id.button_exit: exitCalibration(); break;
            // Stop aborts a running calibration. Start clears any stale chain and error, then
            // waits for a fix or starts tracking. The running phases begin only when the receiver
            // answers with a POLE message in onEventMainThread.
            case R.id.button_startstop:
                if (mCalState.isActive()) {
                    abortCalibration(false);
                } else {
                    synchronized (this) {
                        if (mPhaseChanger != null) {
                            mPhaseChanger.bStop = true;
                            mPhaseChanger = null;
                        }
                        setStepProgress(0);
                        mCalStateError = -1;
                        if (!hasFixedSolution()) {
                            mPendingCalState = CalibrationState.csInvalid;
                            mCalState = CalibrationState.csWaitingFixedPosition;
                            makeTextString(R.string.string_tilt_survey_pleasewaitfixedsol, false);
                        } else {
                            mPendingCalState = CalibrationState.csInvalid;
                            mCalState = CalibrationState.csWaitingStart;
                            updateUI();
                            GpsDataManager.getInstance().startTracking();
                        }
                    }
                }
                updateUI();
                break;
            // Opens the antenna-height screen; the result comes back under REQCODE_EDITANTHEIGHT
            // to the listener passed here.
            case R.id.ll_poleheight: {
                startActivityForResultWithHandler(
                        new Intent(IMUTiltCalibrationActivity.this, GPSQueryAntHeightActivity.class),
                        REQCODE_EDITANTHEIGHT, new AntHeightResultListener(this));
            } break;
            default: super.onClick(v); break;
        }
    }

    /**
     * Formats the configured pole height, converted from metres by UnitConverter, with three
     * decimals in an English locale so the separator is a point. It writes to the page button when
     * page buttons exist, otherwise to textView_PoleHeight if that view is a TextView.
     */
    public final void updatePoleHeightText() {
        double curPoleHeight = CubeConfig.getInstance().getPoleHeight();
        String caption = StringFormatter.format(Locale.ENGLISH, "%.3f", UnitConverter.fromMeters(curPoleHeight));
        if (getPagesButtons() != null) {
            setButtonText(R.id.ll_poleheight, caption);
        } else {
            View editHeightView = findViewById(R.id.textView_PoleHeight);
            if (editHeightView instanceof TextView) {
                ((TextView)editHeightView).setText(caption);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        synchronized (IMUTiltCalibrationActivity.class) {
            IsShowing = true;
        }
        ContentViewId = R.layout.activity_tilt_survey_calibration;
        AllowDeviceSwitch = false;
        HideTSCtrlPanelButton = true;
        super.onCreate(savedInstanceState);

        // The three animated resources are cast to AnimationDrawable because showAnimation starts
        // and stops them.
        mAnimStandingStill = (AnimationDrawable) safeGetDrawable(R.drawable.icon_tilt_survey_calibration_standingstill);
        mAnimRotateGPS = (AnimationDrawable) safeGetDrawable(R.drawable.icon_tilt_survey_calibration_rotategps);
        mAnimShakeGPS = (AnimationDrawable) safeGetDrawable(R.drawable.icon_tilt_survey_calibration_shakegps);
        mDrwShakeDirA = safeGetDrawable(R.drawable.icon_tilt_survey_calibration_a);
        mDrwShakeDirB = safeGetDrawable(R.drawable.icon_tilt_survey_calibration_b);
        mDrwShakeDirC = safeGetDrawable(R.drawable.icon_tilt_survey_calibration_c);
        mDrwShakeDirD = safeGetDrawable(R.drawable.icon_tilt_survey_calibration_d);

        // The screen always opens waiting for a fix; the next position change moves it to
        // csWaitingStart if a fixed solution exists.
        synchronized (this) {
            mCalState = CalibrationState.csWaitingFixedPosition;
            mCalStateError = -1;
        }
        updatePoleHeightText();
        updateUI();
        // Starts the 200 ms progress polling loop, which runs until the activity is destroyed.
        getMainThreadGenericHandler().postDelayed(new ProgressUpdater(), 200);

        // Tracking is started only by the Start button, so it is stopped here on entry before the
        // manager is resumed.
        GpsDataManager mgr = GpsDataManager.getInstance();
        mgr.stopTracking();
        mgr.resume();
    }

    /**
     * Handles receiver messages for the calibration and ignores them once an error is recorded or
     * while waiting for a fix.
     */
    @Override
    public void onEventMainThread(GpsPositionEvent event) {
        super.onEventMainThread(event);
        if (event == null) return;

        if ((mCalStateError != -1) ||
                (mCalState == CalibrationState.csWaitingFixedPosition)) {
            return;
        }

        try {
            NmeaMessage nmeaMessage = event.getMessage();

            String msgText = nmeaMessage.fullDataStr;
            String msgType = nmeaMessage.fnStr;

            // Example: for a message whose text is "X,ERROR,12", errorPos points just past the
            // seven-character marker and parseInt yields 12. A remainder that is not a plain
            // integer throws, and the catch below leaves the state unchanged.
            boolean bIsError = msgText.indexOf(",ERROR,") > -1;
            if (bIsError) {
                int errorPos = msgText.indexOf(",ERROR,") + 7;
                int errorCode = Integer.parseInt(msgText.substring(errorPos));
                mCalStateError = errorCode;
            }

            if (msgType.equals("SENSOR.CALIBRATE.CAL_STATE")) {
                // state reports need no handling
            } else if (msgType.equals("SENSOR.CALIBRATE.POLE")) {
                if (mCalStateError == -1) {
                    mCalState = CalibrationState.csInvalid;
                    mPendingCalState = CalibrationState.csRunning_DirA;
                    mPhaseChanger = new PhaseChanger();
                    mPhaseChanger.run();
                } else {
                    mCalState = CalibrationState.csStartFailed;
                }
            } else if (msgType.equals("SENSOR.CALIBRATE.FINISH")) {
                if (mPhaseChanger != null) {
                    mPhaseChanger.bStop = true;
                    mPhaseChanger = null;
                }
                mPendingCalState = CalibrationState.csInvalid;
                mCalState = CalibrationState.csFinished;
            }
            updateUI();
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * Marks the screen as showing again when it returns to the foreground.
     */
    @Override
    public final void onStart() {
        synchronized (IMUTiltCalibrationActivity.class) {
            IsShowing = true;
        }
        super.onStart();
    }
    @Override
    public final void onStop() {
        // The flag is cleared after the base class has stopped.
        super.onStop();
        synchronized (IMUTiltCalibrationActivity.class) {
            IsShowing = false;
        }
    }

    /**
     * Refreshes the cached status only when none is stored or GpsManager reports the stored one
     * invalid, so a valid status is kept.
     */
    @Override
    public void onEventMainThread(GpsEvent event) {
        super.onEventMainThread(event);
        if (event == null) return;

        synchronized (this) {
            if ((_mLastIMUInfo == null) || !(GpsManager.isStatusValid(_mLastIMUInfo))) {
                _mLastIMUInfo = GpsManager.getStatus();
            }
        }
    }
}
