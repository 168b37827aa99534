/*
 * Shows a USB camera preview with an aim-cross overlay for a total station and turns taps on the
 * picture into absolute rotation requests for the active instrument. onCreate binds the layout by
 * hand and reads the intent extras, then InitUIEx adds a CameraFragment; once that commit runs,
 * attachCameraFragment hooks up the overlay and moves the state from Invalid to Normal. In Normal,
 * a released tap is offset from the stored calibration point of the current face to give new
 * horizontal and vertical angles. Only one rotation may be outstanding at a time;
 * mPendingRotationAction tracks it and onRotationDone clears it. The Calibrate state enables the
 * overlay cursor, and confirming stores the cursor position as that face's calibration point. A
 * periodic refresh flips the preview by face, measuring and point storing are forwarded to
 * MainSurveyActivity, and capturePhoto saves a frame in take-photo mode.
 */
package com.bratania.survey.tps.uvccamera;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ProgramHelpers;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ActionButtonId;
import com.bratania.cubebasedefs.CubeUtils;
import com.bratania.custom.Button2;
import com.bratania.custom.ButtonEx;
import com.bratania.custom.ImageButtonEx;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.photoandsketch.PhotoStatusListener;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyPanel;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClickTarget;
import com.bratania.survey.mainsurveyactivityclickers.StartMeasureClicker;
import com.bratania.survey.mainsurveyactivityclickers.CloseProcessClicker;
import com.bratania.survey.mainsurveyactivityclickers.StopMeasureClicker;
import com.bratania.survey.tps.TPSActionType;
import com.bratania.survey.tps.TPSActionRequest;
import com.bratania.survey.tps.TPSActionExecutor;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;

import databinding.ActivityR180CameraBinding;
import java.util.Objects;
import store.ParamStore;

/**
 * Implements both the overlay's event handler and the measure-click target, so the overlay and the
 * StartMeasureClicker instances call back into this activity.
 */
public class R180CameraActivity extends ActivityWithTopDeviceBar
        implements
            Draw2DOnCameraPictureView.ExtEventHandler,
            StartMeasureClickTarget {
    private static final String TAG = "R180CAMAct";
    /**
     * Assigned in onCreate and reset to null in finish, always under the class lock, so other code
     * can reach the live activity through getInstance.
     */
    private static R180CameraActivity mInstance = null;

    /**
     * Returns null before onCreate has run and after finish.
     */
    public static R180CameraActivity getInstance() {
        synchronized (R180CameraActivity.class) {
            return mInstance;
        }
    }


    /**
     * Intent parameters.
     */
    public static final String
            /**
             * Boolean. If the value of this parameter is
             * <code>true</code>, then the UI related to the measurement process will not be
             * displayed in this activity, even if the value of
             * {@link #EXTRA_ALLOWTOMEASURE} is <code>true</code>.
             * The default value is <code>false</code>.
             */
            EXTRA_MODE_TAKEPHOTO = "bln_TakePhotoMode";

    /**
     * Boolean. If the value of this parameter is
     * <code>true</code>, then UI to stop the measurement and to close this activity will be
     * displayed. The default parameter is <code>false</code>.
     */
    public static final String EXTRA_ALLOWTOMEASURE = "bln_AllowToMeasure";

    /**
     * An instance of {@link ExtTakePhotoParams}.
     */
    public static final String OBJID_EXTTAKEPHOTO_PARAMS = "objid_ExtTakePhotoParams";

    /**
     * Callback passed to {@link #capturePhoto}.
     */
    public interface PhotoCaptureCallback {
        /**
         * Possible value for the parameter status of the method
         * {@link PhotoStatusListener#onStatusChanged} .
         */
        enum CaptureStatus {
            /**
             * Capturing of the image has started.
             */
            StartingCapture,
            /**
             * Capturing of the image has finished.
             */
            CaptureDone,
            /**
             * Capturing of the image has failed.
             */
            CaptureFailed;
        }
    }

    /**
     * The parameter cb of this class is used as the parameter
     * <code>cb</code> in the {@link #capturePhoto} method.
     */
    public static final class ExtTakePhotoParams {
        public String filePath;
        public PhotoCaptureCallback cb;

        public ExtTakePhotoParams(String filePath, PhotoStatusListener cb) {
            this.filePath = filePath;
            this.cb = cb;
        }
    }


    /**
     * Invalid until the camera fragment's overlay is attached; Normal turns taps into rotations;
     * Calibrate lets the cursor pick the calibration point.
     */
    public enum CameraState {
        Invalid,
        Normal,
        Calibrate;
    }

    private CameraState mState;

    private CameraFragment mCameraFragment;
    private Draw2DOnCameraPictureView mOverCameraDraw;
    /**
     * A single aim cross, added to the overlay once in attachCameraFragment; its centre is updated
     * in place by updateAimCross and hidden on entering Calibrate.
     */
    private final AimCross mDrawAimCross = new AimCross();

    /**
     * Non-null while a rotation sent from handleTouchEvent is outstanding. While it is set, new
     * taps are ignored, and PerformPeriodicRefresh skips the rotate-type and aim-cross update. It
     * is volatile because onRotationDone may clear it from a result handler.
     */
    private volatile TPSActionRequest mPendingRotationAction = null;

    private StartMeasureClicker m_clklst_startmeasure;


    /**
     * Read from EXTRA_MODE_TAKEPHOTO in onCreate, with a default of false.
     */
    private boolean mTakePhotoMode;
    /**
     * Always false in take-photo mode, whatever EXTRA_ALLOWTOMEASURE says (see onCreate).
     */
    private boolean mAllowToMeasure;
    /**
     * Loaded from ParamStore only in take-photo mode, and null otherwise.
     */
    private ExtTakePhotoParams mExtTakePhotoParams;

    /**
     * Built by hand in onCreate before InitUIEx runs; InitUIEx and setState dereference it without
     * a null check.
     */
    private ActivityR180CameraBinding binding;


    @Override
    public void InitUIEx(Bundle savedInstanceState) {
        // The base class is initialised before the buttons are wired.
        super.InitUIEx(savedInstanceState);

        // The fragment is added only on first creation; on recreation the fragment manager
        // restores it, and the calibrate button attaches it later.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("some_int", 0);

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.add(R.id.fragment_container_view, CameraFragment.class, args);
            // attachCameraFragment is the only place mCameraFragment and mOverCameraDraw are
            // assigned and the state leaves Invalid. Until it has run they are null, which is why
            // the other handlers check for null. When savedInstanceState is not null this block is
            // skipped, and the calibrate button calls attachCameraFragment instead.
            transaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    attachCameraFragment();
                }
            });
            transaction.commit();
        }


        // These five buttons are routed to this activity's onClick.
        setOnClickListenerToThis(new View[]{
                binding.buttonBack,
                binding.buttonCancel,
                binding.buttonOptions,
                binding.buttonLaseronoff,
                binding.buttonCalibrate
        });

        // INVISIBLE hides the measurement buttons but keeps their space in the layout, unlike GONE
        // used for the photo button below.
        if (!mAllowToMeasure) {
            binding.btnStopMeasure.setVisibility(View.INVISIBLE);
            binding.btnStartMeasure.setVisibility(View.INVISIBLE);
            binding.btnTsMeasnostore.setVisibility(View.INVISIBLE);
        } else {
            binding.btnStopMeasure.setVisibility(View.VISIBLE);
            binding.btnStartMeasure.setVisibility(View.VISIBLE);
            binding.btnTsMeasnostore.setVisibility(View.VISIBLE);

            // The store-type clicker handles both click and long click on the start button.
            m_clklst_startmeasure = new StartMeasureClicker(this,
                    StartMeasureClicker.ButtonType.btStore, true);
            setOnClickListener(R.id.btn_StartMeasure, m_clklst_startmeasure);
            setOnLongClickListener(R.id.btn_StartMeasure, m_clklst_startmeasure);

            // The measure-without-store button gets its own clicker, registered for click and long
            // click in the same way.
            StartMeasureClicker measureNoStoreClicker =
                    new StartMeasureClicker(this,
                            StartMeasureClicker.ButtonType.btMeasureNoStore, true);
            setOnClickListener(R.id.btn_ts_measnostore, measureNoStoreClicker);
            setOnLongClickListener(R.id.btn_ts_measnostore, measureNoStoreClicker);

            setOnClickListener(R.id.btn_StopMeasure, new StopMeasureClicker(this));

            // A single CloseProcessClicker serves both the stop and the close button.
            CloseProcessClicker stopClicker = new CloseProcessClicker(this);
            setOnClickListener(R.id.button_stop, stopClicker);
            setOnClickListener(R.id.button_close, stopClicker);
        }

        // The take-photo button is shown and wired only in take-photo mode; GONE frees its space
        // otherwise.
        if (mTakePhotoMode) {
            binding.btnTakePhoto.setVisibility(View.VISIBLE);
            setOnClickListenerToThis(new View[]{binding.btnTakePhoto});
        } else binding.btnTakePhoto.setVisibility(View.GONE);
    }

    /**
     * Returns true at once if the overlay is already attached, so calling it again neither adds
     * the aim cross twice nor resets the state. It returns false while the container does not yet
     * hold a CameraFragment whose binding exists, for example before the fragment's view is
     * created.
     */
    private boolean attachCameraFragment() {
        if (mOverCameraDraw != null) return true;
        androidx.fragment.app.Fragment f = binding.fragmentContainerView.getFragment();
        if (!(f instanceof CameraFragment) || ((CameraFragment) f).binding == null) return false;
        // The overlay view is taken from the fragment's own binding, so the fragment must have
        // created its view first.
        mCameraFragment = (CameraFragment) f;
        mOverCameraDraw = mCameraFragment.binding.overcameradraw;
        mOverCameraDraw.setExtEventHandler(R180CameraActivity.this);
        // Runs only on the first successful attach, because of the early return above.
        mOverCameraDraw.addDrawable(mDrawAimCross);

        // Normal is entered only after the overlay is set, so the Normal branch of setState
        // reaches the overlay.
        setState(CameraState.Normal);
        return true;
    }

    /**
     * Invalid only records the state. Normal clears the cursor action if an overlay exists,
     * relabels the calibrate button as "start" and recomputes the cross. Calibrate needs the
     * overlay, enables the cursor with the confirm action, relabels the button as "end" and hides
     * the cross. Every branch ends with one redraw.
     */
    public void setState(CameraState newState) {
        switch (newState) {
            case Invalid: {
                mState = newState;
                break;
            }
            case Normal: {
                if (mOverCameraDraw != null) {
                    mOverCameraDraw.setSelectedActionBtnId(
                            Draw2DOnCameraPictureView.CursorButton.eNoAction);
                    mOverCameraDraw.setCursorEnabled(false);
                }
                setButtonData(binding.buttonCalibrate,
                        R.string.button_startcalibration,
                        R.drawable.svg_crosshair_for_calib);

                // Passes false because the single invalidate at the end of this method redraws the
                // overlay.
                updateAimCross(false);

                mState = newState;
                break;
            }
            case Calibrate: {
                // Throws if the overlay is not attached; onClick enters Calibrate only after
                // attachCameraFragment returned true.
                Objects.requireNonNull(mOverCameraDraw);
                mOverCameraDraw.setSelectedActionBtnId(
                        Draw2DOnCameraPictureView.CursorButton.eConfirm);
                mOverCameraDraw.setCursorEnabled(true);

                setButtonData(binding.buttonCalibrate,
                        R.string.button_endcalibration,
                        R.drawable.svg_crosshair_for_calib);

                // The cross stays hidden during calibration, because PerformPeriodicRefresh does
                // not call updateAimCross in that state.
                mDrawAimCross.centerIsSet = false;
                mState = newState;
                break;
            }
        }

        if (mOverCameraDraw != null) {
            mOverCameraDraw.invalidate();
        }
    }

    /**
     * Chooses the face from the stored vertical angle and shows the cross at that face's
     * calibrated pixel, or hides it if that face has no point. Example: va = π/2 gives F1, and va
     * = 4.7 (above π ≈ 3.14) gives F2.
     */
    public void updateAimCross(boolean invalidate) {
        CalibrationManager cmgr = CalibrationManager.getInstance();
        CalibrationHolder ch = cmgr.getCalibration();

        TPSData tpsDataStore = TPSDataStore.getInstance();
        // If no vertical angle is stored, π/2 is used, which selects F1.
        double va = tpsDataStore.getDouble("dbl.va", Math.PI / 2.0);

        boolean ptsIsF1 = (va < Math.PI);
        CalibrationPoint cp = ptsIsF1 ? ch.getPointForF1() : ch.getPointForF2();

        if (cp.isSet) {
            mDrawAimCross.centerIsSet = true;
            mDrawAimCross.centerX = cp.pictXOfTrueImgPt;
            mDrawAimCross.centerY = cp.pictYOfTrueImgPt;
        } else {
            mDrawAimCross.centerIsSet = false;
        }

        if (invalidate) {
            if (mOverCameraDraw != null) {
                mOverCameraDraw.invalidate();
            }
        }
    }

    /**
     * The rotation started by a tap is done (see RotationResultHandler): the next tap may start
     * another one.
     */
    public void onRotationDone(TPSActionRequest request, boolean ok) {
        // Compares by identity, so a result for a request that is no longer pending does not clear
        // the current one.
        if (mPendingRotationAction == request) {
            mPendingRotationAction = null;
        }
    }

    /**
     * Outside Normal it returns false and leaves the event unconsumed. In Normal only ACTION_UP
     * acts, and only when no rotation is pending.
     */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        if (mState != CameraState.Normal) return false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mPendingRotationAction == null) {
                // Touch coordinates are truncated to whole pixels.
                int x = (int) event.getX(), y = (int) event.getY();
                CalibrationManager cmgr = CalibrationManager.getInstance();
                CalibrationHolder ch = cmgr.getCalibration();

                TPSData tpsDataStore = TPSDataStore.getInstance();
                double ha = tpsDataStore.getDouble("dbl.ha", 0.0);
                double va = tpsDataStore.getDouble("dbl.va", Math.PI / 2.0);

                // A vertical angle below π selects the F1 point, and any other value selects F2,
                // as in updateAimCross.
                boolean ptsIsF1 = (va < Math.PI);
                CalibrationPoint cp = ptsIsF1 ? ch.getPointForF1() : ch.getPointForF2();

                if (cp.isSet) {
                    // Every setState(Normal) call in this class follows a successful
                    // attachCameraFragment, so mCameraFragment is set here.
                    int h = mCameraFragment.getPreviewHeight(), w = mCameraFragment.getPreviewWidth();
                    // The same converted 15.0 value is passed as the span for both axes; the
                    // per-pixel angles then come from the preview height and width.
                    double dHor = CubeUtils.convertUnit(15.0);
                    double angle_per_pixel_h = android.support.v4.media.CameraAngles.anglePerPixel(h, h, h, dHor, h);
                    double angle_per_pixel_w = android.support.v4.media.CameraAngles.anglePerPixel(w, w, w, dHor, w);

                    // Offsets are measured from the calibrated true image point. Example: a point
                    // at (320, 240) and a tap at (330, 230) give dx = 10 and dy = -10. Then ha
                    // grows by 10 times the per-pixel angle, and va changes by -10 times it on F1
                    // or +10 times it on F2.
                    double dx = (double) (x - cp.pictXOfTrueImgPt);
                    double dy = (double) (y - cp.pictYOfTrueImgPt);
                    ha += angle_per_pixel_h * dx;
                    // On face 2 the vertical offset is applied with the opposite sign.
                    int mainSign = ptsIsF1 ? 1 : -1;
                    va += (double) mainSign * angle_per_pixel_w * dy;

                    TSDriverManager tsdrmgr = TSDriverManager.getInstance();
                    TPSActionExecutor tps = tsdrmgr.getActiveDevice();

                    // With no active device nothing is sent and the pending field stays null, so
                    // the next tap tries again.
                    if (tps != null) {
                        // The request is stored before execute, so that onRotationDone can match
                        // the same object when the result arrives.
                        mPendingRotationAction = new TPSActionRequest(this);
                        mPendingRotationAction.actionType = TPSActionType.ratRotateAbsolute;
                        mPendingRotationAction.coarsePositioning = true;
                        mPendingRotationAction.horzAngle = ha;
                        mPendingRotationAction.vertAngle = va;
                        mPendingRotationAction.handler = new RotationResultHandler(this);

                        tps.execute(mPendingRotationAction);
                    }

                } else {
                    // Without a calibration point for the current face, no rotation is sent and
                    // the error names which face lacks calibration.
                    if (ptsIsF1) {
                        makeTextString(R.string.err_tscamcalib_notperformed_on_f1, false);
                    } else {
                        makeTextString(R.string.err_tscamcalib_notperformed_on_f2, false);
                    }
                }
            }
        }

        // In the normal state the touch event is always consumed here.
        return true;
    }

    @Override
    public DrawPanelViewBase getDrawPanelView() {
        // getHostActivity("msa") throws if no MainSurveyActivity instance exists.
        MainSurveyActivity msa = (MainSurveyActivity) getHostActivity("msa");
        return  msa.GetDrawPanelView();
    }

    @Override
    public SurveyPanel getSurveyPanel() {
        // This activity provides no survey panel to the clickers.
        return null;
    }

    @Override
    public MapScreenConvert getMapView() {
        MainSurveyActivity msa = (MainSurveyActivity) getHostActivity("msa");
        return msa.getMapScreenConvert();
    }

    @Override
    public GeoBaseActivity getHostActivity(String alias) {
        // "msa" returns the main survey activity and requires it to exist; "curr" and any unknown
        // alias return this activity.
        switch (alias) {
            case "msa":
                MainSurveyActivity msa = MainSurveyActivity.getInstance();
                Objects.requireNonNull(msa);
                return msa;
            case "curr":
            default:
                return this;
        }
    }

    @Override
    public boolean OnNewIMUPopupAboutToBeShown(Class<?> cls) { return false; }


    @Override
    public void PerformPeriodicRefresh() {
        // The base refresh runs first on each tick.
        super.PerformPeriodicRefresh();

        if (mOverCameraDraw != null) {
            // The overlay's drawable counters are toggled and the overlay redrawn on every tick,
            // even while a rotation is pending.
            mOverCameraDraw.toggleDrawableCounters();
            mOverCameraDraw.invalidate();
        }

        if ((mCameraFragment != null) && (mPendingRotationAction == null)) {
            com.jiangdg.ausbc.MultiCameraClient.ICamera cc_ = mCameraFragment.getCurrentCamera();
            if (cc_ != null) {
                TPSData data = TPSDataStore.getInstance();
                // 1 on F1 (va below π) and 0 on F2. F1 shows the preview unrotated and F2 rotates
                // it 180 degrees.
                int vertical1F = (int) (data.getDouble("dbl.va", Math.PI / 2.0) < Math.PI ? 1 : 0);

                cc_.setRotateType(vertical1F == 1 ? com.jiangdg.ausbc.render.env.RotateType.ANGLE_0 : com.jiangdg.ausbc.render.env.RotateType.ANGLE_180);
            }

            // In Calibrate the cross keeps the hidden state set by setState.
            if (mState != CameraState.Calibrate) {
                updateAimCross(true);
            }
        }
    }

    /**
     * Ignores ids that are not overlay cursor buttons. Only eConfirm in the Calibrate state stores
     * anything; eConfirm in another state and eNoAction do nothing.
     */
    @Override
    public void onOverlayAction(ActionButtonId btn) {
        if (!(btn instanceof Draw2DOnCameraPictureView.CursorButton)) return;
        Draw2DOnCameraPictureView.CursorButton btnId = (Draw2DOnCameraPictureView.CursorButton) btn;
        switch (btnId) {
            case eNoAction: {
                break;
            }
            case eConfirm: {
                switch (mState) {
                    case Calibrate: {
                        CalibrationManager cmgr = CalibrationManager.getInstance();
                        CalibrationHolder ch = cmgr.getCalibration();

                        // The overlay is attached here, because Calibrate is only reachable
                        // through setState's check on it.
                        PointF cursorPt = mOverCameraDraw.getCursorPosition();

                        TPSData data = TPSDataStore.getInstance();
                        double
                                va = data.getDouble("dbl.va", Math.PI / 2.0),
                                ha = data.getDouble("dbl.ha", 0.0);

                        boolean ptIsF1 = (va < Math.PI);

                        // Only the current face's point is overwritten; the other face's point is
                        // kept.
                        CalibrationPoint cp = ptIsF1 ? ch.getPointForF1() : ch.getPointForF2();
                        cp.isSet = true;
                        // Cursor coordinates are truncated to whole pixels before being stored.
                        cp.pictXOfTrueImgPt = (int) cursorPt.x;
                        cp.pictYOfTrueImgPt = (int) cursorPt.y;
                        // The modified holder is persisted through the manager, and then a
                        // confirmation message is shown.
                        cmgr.save(ch);
                        makeTextString(R.string.msg_camera_calibpt_saved, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Panel scroll, fling and size-change callbacks from the overlay are not used by this
     * activity.
     */
    @Override
    public void onPanelScroll(int i, int i1) {

    }

    @Override
    public void onPanelFling(int i, int i1) {

    }

    /**
     * The static instance is cleared after the base finish, so getInstance returns null from then
     * on.
     */
    @Override
    public void finish() {
        super.finish();
        synchronized (R180CameraActivity.class) {
            mInstance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back, cancel and the back button all end the activity with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSizeChanged2(int i, int i1) {

    }

    /**
     * The refresh hooks below are forwarded to MainSurveyActivity and throw if it has no instance.
     */
    @Override
    public void updateTpsControls() { ((MainSurveyActivity)getHostActivity("msa")).UpdateTPSSensorRelatedControls(); }
    @Override
    public void updateGpsControls() { ((MainSurveyActivity)getHostActivity("msa")).UpdateGPSSensorRelatedControls(); }
    @Override
    public void refreshTopBar() { ((MainSurveyActivity)getHostActivity("msa")).updateContinueShowLayoutTps(); }
    @Override
    public void refreshMainState() { ((MainSurveyActivity)getHostActivity("msa")).updateContinueShowLayoutGps(); }
    /**
     * Showing a point is delegated to the main survey activity's recordPoint.
     */
    @Override
    public void showPoint(final PointRecordMode mode) {
        ((MainSurveyActivity)getHostActivity("msa"))
                .recordPoint(mode, true);
    }

    /**
     * Storing a point is delegated to the main survey activity's storePointRecord, passing true
     * for both of its flags.
     */
    @Override
    public void storePoint(final PointRecordMode mode, boolean withSound) {
        ((MainSurveyActivity)getHostActivity("msa"))
                .storePointRecord(mode,  true,  true);
    }

    @Override
    public void cancelAndFinish() {
        // Used by the process clickers; it ends the activity as cancelled.
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Dispatches by view id; any id not handled here goes to the base class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.button_cancel || id == R.id.button_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if(id == R.id.button_options) {
            Intent intent = new Intent(this, R180CameraOptionsActivity.class);
            // The options screen's result is handled by OptionsResultHandler.
            startActivityForResultWithHandler(intent, new OptionsResultHandler(this));

        } else if(id == R.id.button_laseronoff) {
            TSDriverManager tsdrmgr = TSDriverManager.getInstance();
            TPSData dataStore = TPSDataStore.getInstance();
            // Toggles the laser against the stored flag, whose default is false, so the first
            // press requests laser on.
            tsdrmgr.setLaserOn(!dataStore.getBoolean("bln.lsrptron", false));
        } else if(id == R.id.button_calibrate){
            // This also attaches the fragment when the commit callback could not; if the fragment
            // is still not ready, the press is ignored.
            if (!attachCameraFragment()) return;
            // The first press enters Calibrate. The second press checks the camera and the current
            // face's point, starts calibration if both are available, and always returns to
            // Normal.
            if (mState != CameraState.Calibrate) {
                setState(CameraState.Calibrate);
            } else {
                // The camera is opened if needed before its handle is checked.
                mCameraFragment.ensureCameraOpen();
                if (mCameraFragment.getCameraHandle() == null) {
                    makeTextString("Problem: could not access the camera client.", true);
                } else {
                    CalibrationManager cmgr = CalibrationManager.getInstance();
                    CalibrationHolder ch = cmgr.getCalibration();

                    TPSData data = TPSDataStore.getInstance();
                    double va = data.getDouble("dbl.va", Math.PI / 2.0);

                    boolean ptsIsF1 = (va < Math.PI);
                    CalibrationPoint cp = ptsIsF1 ? ch.getPointForF1() : ch.getPointForF2();

                    if (!cp.isSet) {
                        makeTextString(R.string.err_tscamcalib_ptnotset, false);
                    } else {
                        cmgr.startCalibration(this);
                    }
                }
                // Returns to Normal even when the camera or the point check failed.
                setState(CameraState.Normal);
            }
        } else if(id == R.id.btn_TakePhoto) {
            ExtTakePhotoParams ep = mExtTakePhotoParams;
            // A capture needs the params, a non-empty file path and a callback; otherwise only a
            // message is shown.
            if ((ep == null) || (ep.filePath == null) || ep.filePath.isEmpty() || (ep.cb == null)) {
                makeTextString("External file path or CB not set!", true);
            } else {
                capturePhoto(ep.filePath, ep.cb);
            }
        }
        else super.onClick(v);
    }

    /**
     * Saves a picture into a file.
     *
     * @param path The full path including the file name.
     * @param cb   The callback called after capturing.
     */
    public void capturePhoto(String path, PhotoCaptureCallback cb) {
        // Without a fragment, failure is reported at once. In take-photo mode every outcome,
        // whether done or failed, closes the activity with RESULT_OK, and the callback's status
        // carries the real result.
        if (mCameraFragment == null) {
            ((PhotoStatusListener) cb).onStatusChanged(PhotoCaptureCallback.CaptureStatus.CaptureFailed);
            if (mTakePhotoMode) {
                setResult(RESULT_OK);
                finish();
            }
            return;
        }
        try {
            // The library callback maps begin, complete and error onto the three CaptureStatus
            // values.
            com.jiangdg.ausbc.callback.ICaptureCallBack mCaptureCallBack = new com.jiangdg.ausbc.callback.ICaptureCallBack() {
                @Override
                public void onError(String error) {
                    ((PhotoStatusListener) cb).onStatusChanged(PhotoCaptureCallback.CaptureStatus.CaptureFailed);
                    if (mTakePhotoMode) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onBegin() {
                    ((PhotoStatusListener) cb).onStatusChanged(PhotoCaptureCallback.CaptureStatus.StartingCapture);
                }

                @Override
                public void onComplete(String path1) {
                    ((PhotoStatusListener) cb).onStatusChanged(PhotoCaptureCallback.CaptureStatus.CaptureDone);
                    if (mTakePhotoMode) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            };

            com.jiangdg.ausbc.MultiCameraClient.ICamera camCli = mCameraFragment.getCurrentCamera();
            // If there is no current camera, no capture starts and the callback gets no status.
            if (camCli != null) {
                camCli.captureImage(mCaptureCallBack, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is registered before any setup, so getInstance works during the base-class
        // creation.
        synchronized (R180CameraActivity.class) {
            mInstance = this;
        }
        // The state stays Invalid until attachCameraFragment runs.
        mState = CameraState.Invalid;

        CalibrationManager cmgr = CalibrationManager.getInstance();
        // The calibration manager is initialised before any code here reads calibration points.
        cmgr.init();

        // These base-class flags are assigned before super.onCreate runs.
        ContentViewId = 0;
        AllowDeviceSwitch = false;
        HideTSTargetTypeButton = false;
        HideTSCtrlPanelButton = false;
        super.onCreate(savedInstanceState);

        // Bind the views of the layout; the views not checked for null are optional.
        View rootView = getLayoutInflater().inflate(R.layout.activity_r180_camera, null, false);
        LinearLayout bar = (LinearLayout) ProgramHelpers.findView(R.id._bar, rootView);
        ImageButtonEx btnStartMeasure = (ImageButtonEx) ProgramHelpers.findView(R.id.btn_StartMeasure, rootView);
        ImageButtonEx btnStopMeasure = (ImageButtonEx) ProgramHelpers.findView(R.id.btn_StopMeasure, rootView);
        View btnTakePhoto = ProgramHelpers.findView(R.id.btn_TakePhoto, rootView);
        ImageButtonEx btnTsMeasnostore = (ImageButtonEx) ProgramHelpers.findView(R.id.btn_ts_measnostore, rootView);
        Button2 buttonBack = (Button2) ProgramHelpers.findView(R.id.button_back, rootView);
        View buttonCalibrate = ProgramHelpers.findView(R.id.button_calibrate, rootView);
        Button2 buttonCancel = (Button2) ProgramHelpers.findView(R.id.button_cancel, rootView);
        ButtonEx buttonLaseronoff = (ButtonEx) ProgramHelpers.findView(R.id.button_laseronoff, rootView);
        View buttonOptions = ProgramHelpers.findView(R.id.button_options, rootView);
        FragmentContainerView fragmentContainerView =
                (FragmentContainerView) ProgramHelpers.findView(R.id.fragment_container_view, rootView);
        LinearLayout gnssTopBarContainer = (LinearLayout) ProgramHelpers.findView(R.id.gnss_top_bar_container, rootView);
        RelativeLayout topPanelsContainer = (RelativeLayout) ProgramHelpers.findView(R.id.top_panels_container, rootView);
        LinearLayout tpsTopBarContainer = (LinearLayout) ProgramHelpers.findView(R.id.tps_top_bar_container, rootView);
        LinearLayout viewButtons = (LinearLayout) ProgramHelpers.findView(R.id.view_Buttons, rootView);

        int missingId;
        // The checks run in this order, and only the first missing view is reported.
        if (btnStartMeasure == null) {
            missingId = R.id.btn_StartMeasure;
        } else if (btnStopMeasure == null) {
            missingId = R.id.btn_StopMeasure;
        } else if (btnTakePhoto == null) {
            missingId = R.id.btn_TakePhoto;
        } else if (btnTsMeasnostore == null) {
            missingId = R.id.btn_ts_measnostore;
        } else if (buttonCalibrate == null) {
            missingId = R.id.button_calibrate;
        } else if (buttonOptions == null) {
            missingId = R.id.button_options;
        } else if (fragmentContainerView == null) {
            missingId = R.id.fragment_container_view;
        } else if (gnssTopBarContainer == null) {
            missingId = R.id.gnss_top_bar_container;
        } else if (topPanelsContainer == null) {
            missingId = R.id.top_panels_container;
        } else if (tpsTopBarContainer == null) {
            missingId = R.id.tps_top_bar_container;
        } else if (viewButtons == null) {
            missingId = R.id.view_Buttons;
        } else {
            // The binding is created only when every checked view exists; it then becomes the
            // content view.
            binding = new ActivityR180CameraBinding((LinearLayout) rootView, bar,
                    btnStartMeasure, btnStopMeasure, btnTakePhoto, btnTsMeasnostore,
                    buttonBack, buttonCalibrate, buttonCancel, buttonLaseronoff, buttonOptions,
                    fragmentContainerView, gnssTopBarContainer, topPanelsContainer,
                    tpsTopBarContainer, viewButtons);
            setContentView(binding.getRoot());

            Intent intent = getIntent();
            // Both extras default to false when they are absent.
            mTakePhotoMode = intent.getBooleanExtra(EXTRA_MODE_TAKEPHOTO, false);
            if (mTakePhotoMode) {
                // In any other mode the params stay null, and the take-photo button is not shown.
                mExtTakePhotoParams = (ExtTakePhotoParams)
                        ParamStore.getInstance().get(OBJID_EXTTAKEPHOTO_PARAMS);
            }
            // Take-photo mode forces measuring off.
            mAllowToMeasure = !mTakePhotoMode &&
                    intent.getBooleanExtra(EXTRA_ALLOWTOMEASURE, false);

            // Call this method at the end of the current method.
            InitUIEx(savedInstanceState);
            // Returning here skips the exception, which is reached only when a required view is
            // missing.
            return;
        }
        // The error message includes the full resource name of the first missing view.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
