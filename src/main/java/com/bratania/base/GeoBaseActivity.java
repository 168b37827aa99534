/*
 * Base screen that the app's activities extend, combining result routing, a periodic main-thread
 * task, toast-and-speech hints and many view helpers. Results of started activities and permission
 * requests are handed to handler objects registered under a request code, searched newest first.
 * onCreate installs a self-reposting cycle on the main looper and, in CubeSp mode, joins two
 * process-wide reference-counted sender threads; onDestroy releases both. In CubeSp mode each
 * cycle reads the inclinometer and drives the emergency-stop panel and the alarm dialog. Most
 * button helpers first look for a pages-buttons layout and fall back to plain views when there is
 * none, and some of them post a retry to the decor view until it is shown.
 */
package com.bratania.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bratania.base.cubesp.KeepAliveSender;
import com.bratania.base.cubesp.MachineStatus;
import com.bratania.base.cubesp.MainSender;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.calibration.imu.IMUMagneticInitializationActivity;
import com.bratania.calibration.imu.IMUTiltInitializationActivity;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.config.AppSettings;
import com.bratania.cube.config.ConfigInstance;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.LocaleConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.string.FormatArgument;
import com.bratania.cubebasedefs.types.BearingLetters;
import com.bratania.cubebasedefs.ui.PermissionRelaySource;
import com.bratania.cubebasedefs.ui.PermissionRelayTarget;
import com.bratania.cubebasedefs.ui.PermissionResultHandler;
import com.bratania.cubebasedefs.ui.RelaySource;
import com.bratania.cubebasedefs.ui.RelayTarget;
import com.bratania.cubebasedefs.ui.ResultHandler;
import com.bratania.cubebasedefs.ui.ValidatorResultHandler;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.cubebasedefs.xsync.NamedXSyncLock;
import com.bratania.custom.Button2;
import com.bratania.custom.ButtonEx;
import com.bratania.custom.IconDrawer;
import com.bratania.custom.ImageButtonEx;
import com.bratania.custom.ImageViewEx;
import com.bratania.custom.PagesButtonsHorizLayout;
import com.bratania.custom.PagesButtonsVerticalLayout;
import com.bratania.custom.RadioButtonEx;
import com.bratania.custom.ToggleButtonEx;
import com.bratania.custom.maps.BackgroundMapView;
import com.bratania.project.StringUtils;
import com.bratania.project.cubesp.AlarmDialog;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.software.LocaleHelper;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.InclinometerResult;
import com.bratania.stxspecialprjlib.cubesp.MountingType;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.SpeechHelper;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.utils.LocaleUtils;

import drawables.DrawableLoader;
import params.ParamStore;
import permissions.CameraPermission;
import permissions.PermissionRequest;
import startup.ActivityInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Subclasses must implement OnNewIMUPopupAboutToBeShown. Every other listener method from the
 * implemented interfaces has an empty or false default here, so a screen overrides only the
 * callbacks it wires up through the setOnClickListenerToThis family.
 */
public abstract class GeoBaseActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnLongClickListener,
        android.widget.CompoundButton.OnCheckedChangeListener,
        android.widget.RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener,
        RelaySource, PermissionRelaySource,
        com.bratania.calibration.imu.IMUPopupListener {

    /**
     * Both lists are created on the first add and stay null until then, so getRelayTargets and
     * getPermissionRequestRelayTargets can return null.
     */
    private ArrayList<RelayTarget> mRelayTargets = null;
    private ArrayList<PermissionRelayTarget> mPermissionRequestRelayTargets = null;

    /**
     * Shared code for every handler launch that does not pass its own. Because
     * relay_onActivityResult searches from the newest registration, the most recently registered
     * handler using this code receives the result.
     */
    public static final int REQCODE_GENERICWITHHANDLER = 65532;
    public static final int REQCODE_RESERVEDFORSEQUENTIALUILAUNCHER = REQCODE_GENERICWITHHANDLER+1;

    public static final int REQCODE_GETPERMISSIONS = 65000;
    public static final int REQCODE_CHOOSEACCOUNT = 65001;
    public static final int REQCODE_PERMISSION_ACCESSFINELOCATION = 65527;
    public static final int REQCODE_CHECKBT = 65528;
    public static final int REQCODE_PERMISSION_BLUETOOTHSCAN = 65529;
    public static final int REQCODE_ENABLEBLUETOOTH = 65530;
    public static final int REQCODE_VOICE_RECOGNITION = 65531;

    public static final String str_act_GoSetupTSStation = "fromsurvey:go:ts_def_stn";
    public static final String str_act_GoOnePtGPSLocalization = "fromNewProject:go:oneptgpsloc";
    public static final String str_act_GoSurvey = "fromStnSetup:go:survey";
    /**
     * Extra key that carries the launcher's request code into the started activity. The
     * startActivity overrides always write it (-1 for plain starts), and onCreate reads it back to
     * call relay_onActivityCreated.
     */
    public static final String strRequestCode = "requestCode";
    public static final String strOnActivityExitAction = "activityExitAction";

    /**
     * Both fields are null whenever no cycle is installed; UninstallCyclicRunnable relies on that
     * to do nothing.
     */
    private CyclicRunnable mCyclicRunnableRunnable = null;
    private Handler mMainThreadCyclicRunnableHandler = null;

    /**
     * Called from onCreate. A subclass can return null from AllocateMainThreadCyclicRunnable to
     * opt out, and the handler is then dropped as well. The first run comes one interval after
     * install. Call at most once before UninstallCyclicRunnable, because only the runnable held in
     * the field can be removed later.
     */
    public void InstallCyclicRunnable() {
        mMainThreadCyclicRunnableHandler = new Handler(Looper.getMainLooper());
        mCyclicRunnableRunnable = AllocateMainThreadCyclicRunnable(mMainThreadCyclicRunnableHandler);

        if (mCyclicRunnableRunnable != null)
            mMainThreadCyclicRunnableHandler.postDelayed(mCyclicRunnableRunnable, mCyclicRunnableRunnable.getIntervalMs());
        else
            mMainThreadCyclicRunnableHandler = null;
    }

    /**
     * Removing the pending callback ends the loop, since run() only continues by reposting itself;
     * once removed, nothing reposts it.
     */
    public void UninstallCyclicRunnable()
    {
        if (mMainThreadCyclicRunnableHandler != null)
        {
            if (mCyclicRunnableRunnable != null)
            {
                mMainThreadCyclicRunnableHandler.removeCallbacks(mCyclicRunnableRunnable);
                mCyclicRunnableRunnable = null;
            }
            mMainThreadCyclicRunnableHandler = null;
        }
    }

    /**
     * Inner (non-static) class so each cycle can call the activity's hooks. Subclasses override
     * getIntervalMs or runPeriodicTasks to change timing or work.
     */
    public class CyclicRunnable implements Runnable {
        protected Handler mHandler = null;
        /**
         * Written and read on the main thread; -1 means the tasks have not run yet, so the first
         * callback always executes them.
         */
        private volatile long LastCyclicRunnableTime = -1;

        public CyclicRunnable(Handler pHandler) {
            mHandler = pHandler;
        }

        /**
         * Used both as the repost delay and as the throttle threshold in run().
         */
        public long getIntervalMs() { return 160; }

        /**
         * In CubeSp mode the emergency and keypad checks replace PerformPeriodicRefresh rather
         * than running alongside it.
         */
        public void runPeriodicTasks() {
            if (AppConfig.isCubeSpMode()) {
                CubeSP_HandleEmergencies();
                CubeSP_HandleCANKeyPadLongKeyPresses();
            } else {
                PerformPeriodicRefresh();
            }
        }

        /**
         * Runs the tasks only when strictly more than one interval has passed since the last run.
         * With 160 ms and a last run at t=1000, a callback at t=1150 (150 ms) is skipped and at
         * t=1310 (310 ms) it runs. Because the delay equals the interval, a callback arriving
         * exactly 160 ms later is also skipped. Exceptions from the tasks are printed so the loop
         * survives them.
         */
        @Override
        public final void run() {
            long lCurrentTime = System.currentTimeMillis();
            long lInterval = getIntervalMs();

            if (LastCyclicRunnableTime == -1 || (lCurrentTime - LastCyclicRunnableTime) > (lInterval)) {
                LastCyclicRunnableTime = lCurrentTime;

                try {
                    runPeriodicTasks();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Reposts whether or not the tasks ran, so the cycle continues until
            // UninstallCyclicRunnable removes it.
            mHandler.postDelayed(this, lInterval);
        }
    }

    /**
     * Factory hook used by InstallCyclicRunnable; return a subclass to change the interval or
     * tasks, or null to have no cycle.
     */
    public CyclicRunnable AllocateMainThreadCyclicRunnable(Handler pHandler) {
        return new CyclicRunnable(pHandler);
    }

    /**
     * Empty hook called from each throttled cycle outside CubeSp mode.
     */
    public void PerformPeriodicRefresh() {
    }

    /**
     * Read once in onCreate and passed to LocaleConfig.apply.
     */
    private Locale mActiveLocale;


    /**
     * Lazily created by getMainThreadGenericHandler; go through that getter so the handler exists.
     */
    private Handler doNotAccessDirectly_mMainThreadGenericHandler = null;

    /**
     * Synchronized so concurrent first calls create a single handler. It is bound to the main
     * looper, so anything posted through it runs on the UI thread whatever thread posts it.
     */
    public synchronized Handler getMainThreadGenericHandler() {
        if (doNotAccessDirectly_mMainThreadGenericHandler == null)
            doNotAccessDirectly_mMainThreadGenericHandler = new Handler(Looper.getMainLooper());

        return doNotAccessDirectly_mMainThreadGenericHandler;
    }

    /**
     * Assigned at the start of onCreate and used by initProjectDataSourceRefs as the key for the
     * default data source.
     */
    protected String m_sDefaultSMC = null;

    /**
     * Holds a dialog weakly so the registry does not keep dialogs alive; dialog.get() can return
     * null once a dialog has been collected. Unnamed registrations use an empty name.
     */
    public static final class DialogEntry {
        public final String name;
        public final WeakReference<Dialog> dialog;

        public DialogEntry(String n, Dialog d) {
            name = n;
            dialog = new WeakReference<Dialog>(d);
        }
    }

    /**
     * Filled on first access through getActiveProjectDataSource.
     */
    private ActiveProjectDataSource m_internal_oActiveProjectDataSource = null;

    /**
     * Synchronized so two threads asking at once initialise the reference once. The value is never
     * null on return, because initProjectDataSourceRefs throws instead of leaving it null.
     */
    public synchronized ActiveProjectDataSource getActiveProjectDataSource() {
        if (m_internal_oActiveProjectDataSource == null)
            initProjectDataSourceRefs();

        return Objects.requireNonNull(m_internal_oActiveProjectDataSource);
    }

    /**
     * Starts from the default source for m_sDefaultSMC. If the launching Intent has a non-empty
     * "$_ACTIVE_REFS_$" extra, the object stored under that key in ParamStore replaces it, and any
     * lookup or cast failure becomes a RuntimeException. A null result from either path ends in a
     * RuntimeException.
     */
    public void initProjectDataSourceRefs() {
        m_internal_oActiveProjectDataSource = ActiveProjectDataSource.get(m_sDefaultSMC);

        Intent oIntent = getIntent();
        if (oIntent != null) {
            String sActiveDataSourceRef =  oIntent.getStringExtra("$_ACTIVE_REFS_$");
            if (sActiveDataSourceRef != null && !sActiveDataSourceRef.isEmpty()) {
                try {
                    ParamStore oActiveDataSourceParamStore = ParamStore.getInstance();
                    m_internal_oActiveProjectDataSource = (ActiveProjectDataSource)oActiveDataSourceParamStore.getObject(sActiveDataSourceRef);
                } catch (Exception e) {
                    throw new RuntimeException("Invalid CADParameters ObjectReference!");
                }
            }
        }

        if (m_internal_oActiveProjectDataSource == null)
            throw new RuntimeException("The ActiveProjectDataSource must not be null!");
    }

    /**
     * Duplicates, judged by equals, are ignored, so registering the same handler for repeated
     * launches keeps a single entry.
     */
    public void addRelayTarget(RelayTarget pTarget) {
        if (mRelayTargets == null)
            mRelayTargets = new ArrayList<RelayTarget>();

        if (!mRelayTargets.contains(pTarget))
            mRelayTargets.add(pTarget);
    }

    /**
     * Same duplicate rule as addRelayTarget, for permission handlers.
     */
    public void addPermissionRequestRelayTarget(PermissionRelayTarget pTarget) {
        if (mPermissionRequestRelayTargets == null)
            mPermissionRequestRelayTargets = new ArrayList<PermissionRelayTarget>();

        if (!mPermissionRequestRelayTargets.contains(pTarget))
            mPermissionRequestRelayTargets.add(pTarget);
    }

    /**
     * Removes the first equal entry; does nothing when no target was ever added.
     */
    @Override
    public void removeRelayTarget(RelayTarget pTarget) {
        if (mRelayTargets != null)
            mRelayTargets.remove(pTarget);

    }

    @Override
    public void removePermissionRequestRelayTarget(PermissionRelayTarget pTarget) {
        if (mPermissionRequestRelayTargets != null)
            mPermissionRequestRelayTargets.remove(pTarget);
    }

    /**
     * Returns the live list, not a copy, or null when none was added.
     */
    public List<RelayTarget> getRelayTargets() {
        return mRelayTargets;
    }

    public List<PermissionRelayTarget> getPermissionRequestRelayTargets() {
        return mPermissionRequestRelayTargets;
    }

    /**
     * Scans from the newest registration and stops at the first target with a matching request
     * code. A ValidatorResultHandler gets the result only when validateResult returns an empty
     * message. Otherwise the message is shown, unless it is "*", and the handler is reset and
     * relaunched, so the child screen reopens until validation passes. Targets stay registered
     * after handling. An exception from one target is printed and the scan moves on to older ones.
     * A null return tells onActivityResult to fall back to super.
     */
    public RelayTarget relay_onActivityResult(RelaySource pSource, int pRequestCode, int resultCode, Intent data) {
        RelayTarget pFoundTarget = null;
        if (mRelayTargets != null)
            for (int i = mRelayTargets.size(); i > 0; i--)
                try {
                    RelayTarget pCurTarget = mRelayTargets.get(i - 1);

                    if (pCurTarget.getRequestCode() == pRequestCode) {
                        pFoundTarget = pCurTarget;

                        if (pCurTarget instanceof ValidatorResultHandler) {

                            String sMsg = ((ValidatorResultHandler)pCurTarget).validateResult(resultCode);
                            // A null message throws here; the catch below prints it and the search
                            // continues with older targets.
                            if (sMsg.isEmpty()) {
                                pCurTarget.onActivityResult(pSource, pRequestCode, resultCode, data);
                            } else {
                                // "*" requests a silent retry: the relaunch still happens, but no
                                // toast is shown.
                                if (!sMsg.equals("*"))
                                    makeTextString(sMsg, false, false);

                                ((ValidatorResultHandler)pCurTarget).resetResult();
                                ((ValidatorResultHandler)pCurTarget).launch();
                            }
                        } else
                            pCurTarget.onActivityResult(pSource, pRequestCode, resultCode, data);

                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

        return pFoundTarget;
    }

    /**
     * Same newest-first, first-match search as relay_onActivityResult, without validation. A null
     * return makes onRequestPermissionsResult pass the call to super.
     */
    public PermissionRelayTarget relay_onPermissionRequestResult(PermissionRelaySource pSource, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRelayTarget pFoundTarget = null;
        if (mPermissionRequestRelayTargets != null)
            for (int i = mPermissionRequestRelayTargets.size(); i > 0; i--)
                try {
                    PermissionRelayTarget pCurTarget = mPermissionRequestRelayTargets.get(i - 1);

                    if (pCurTarget.getRequestCode() == requestCode) {
                        pFoundTarget = pCurTarget;

                        pCurTarget.onRequestPermissionsResult(pSource, requestCode, permissions, grantResults);
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

        return pFoundTarget;
    }


    /**
     * Notifies the newest target on this activity whose request code matches; onCreate calls it
     * with the code found in its own Intent.
     */
    public void relay_onActivityCreated(RelaySource pSource, int pNewActivityRequestCode) {
        if (mRelayTargets != null)
            for (int i = mRelayTargets.size(); i > 0; i--)
                try {
                    RelayTarget pCurTarget = mRelayTargets.get(i - 1);

                    if (pCurTarget.getRequestCode() == pNewActivityRequestCode) {
                        pCurTarget.onActivityCreated(pSource);
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

    }

    /**
     * The handler is registered before the request is made, so the result callback always finds
     * it. It stays registered afterwards.
     */
    public void requestPermissionsWithHandler(int requestCode, String[] permissions, PermissionResultHandler pHandler) {
        pHandler.setRequestCode(requestCode);
        addPermissionRequestRelayTarget(pHandler);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public void startActivityForResultWithHandler(Intent intent, ResultHandler pHandler) {
        startActivityForResultWithHandler(intent, REQCODE_GENERICWITHHANDLER, pHandler);
    }

    /**
     * Goes through this class's startActivityForResult override, which also stores the request
     * code in the Intent extras.
     */
    public void startActivityForResultWithHandler(Intent intent, int requestCode, ResultHandler pHandler) {
        pHandler.setRequestCode(requestCode);
        addRelayTarget(pHandler);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithValidatorHandler(Intent intent, ValidatorResultHandler resultHandler) {
        startActivityForResultWithValidatorHandler(intent, REQCODE_GENERICWITHHANDLER, resultHandler);
    }

    /**
     * The launcher closure captures the intent and code, so every relaunch triggered by a failed
     * validation reuses them after resetting the handler. The first launch also goes through
     * launch(), which runs the same closure.
     */
    public void startActivityForResultWithValidatorHandler(final Intent intent, final int requestCode,
            final ValidatorResultHandler resultHandler) {
        resultHandler.setRequestCode(requestCode);
        resultHandler.setLauncher(new Runnable() {
            @Override
            public void run() {
                resultHandler.resetResult();
                startActivityForResult(intent, requestCode);
            }
        });
        addRelayTarget(resultHandler);
        resultHandler.launch();
    }

    /**
     * The base context decides which resources and locale the activity sees, so LocaleHelper has
     * to wrap it here, before onCreate.
     */
    @Override
    public void attachBaseContext(Context context) {
        if (!LocaleHelper.localHelperEnabled) {
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(LocaleHelper.wrap(context));
        }
    }

    /**
     * Locale, bearing letters and ActivityInitializer run before super.onCreate; window setup,
     * voice recognition, the cycle and the senders run after it. Exceptions from that later block
     * are printed, not rethrown, so the screen still opens with whatever was set up before the
     * failure. The IMU flags at the end are reset even if the block failed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        m_sDefaultSMC = "pln.srvsmc";

        mActiveLocale = LocaleUtils.getLocale(this);

        // Set again on each creation from this activity's localized resources, so the letters
        // follow the active locale.
        BearingLetters.setLetters(
                getString(R.string.bearing_letter_north),
                getString(R.string.bearing_letter_south),
                getString(R.string.bearing_letter_east),
                getString(R.string.bearing_letter_west));

        if (!AppConfig.isLocaleConfigDisabled()) {
            LocaleConfig pLocaleConfig = LocaleConfig.getInstance();
            // A missing LocaleConfig instance simply skips applying it.
            if (pLocaleConfig != null)
                pLocaleConfig.apply(this, mActiveLocale);
        }

        ActivityInitializer.initialize(this);

        super.onCreate(savedInstanceState);

        // onResume sets this again, so the most recently resumed screen is the one recorded.
        CubeApplication.setCurrentActivity(this);

        try {
            Window pWnd = getWindow();
            if (pWnd != null) {
                pWnd.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // requestWindowFeature must come before content is added. Subclasses that call
                // setContentView after super.onCreate meet that requirement.
                requestWindowFeature(Window.FEATURE_NO_TITLE);

                if (AppConfig.hasFeature(6) &&
                        ConfigInstance.getInstance().isFullScreen()) {
                    pWnd.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            InitOptions();

            // Reset on each creation; it is set to true below only when the edition or mode check
            // passes, the setting is on and a recognizer is available.
            EditText_new.bEnableVoiceRecognition = false;

            if (((AppConfig.isStandardEdition() && AppConfig.hasFeature(6)) || AppConfig.isCubeSpMode()) && Build.VERSION.SDK_INT >= 21) {
                VoiceRecognition.init();

                ConfigManager2.getInstance();
                if (AppSettings.getInstance().isVoiceRecognitionEnabled())
                EditText_new.bEnableVoiceRecognition = VoiceRecognition.isAvailable();
            }

            // Installed after window setup, so the first cycle, one interval later, sees a
            // configured window.
            InstallCyclicRunnable();

            // Each CubeSp screen adds one user to both shared senders; onDestroy subtracts them
            // again.
            if (AppConfig.isCubeSpMode()) {
                CubeSP_InstallKeepAlivePacketSender();
                CubeSP_InstallMainPacketSender();
            }

            Intent pIntent = getIntent();
            // -1 means the screen was started through startActivity, which writes -1, or by a
            // launcher that did not set the extra.
            int iRequestCode = pIntent.getIntExtra(strRequestCode, -1);
            if (iRequestCode != -1)
                relay_onActivityCreated(this, iRequestCode);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Opening any other screen clears the "last cancelled" flag of the IMU initialisation
        // screens, while those screens leave their own flag as it is.
        if (!(this instanceof IMUMagneticInitializationActivity))
            IMUMagneticInitializationActivity.LastOneCancelled = false;

        if (!(this instanceof IMUTiltInitializationActivity))
            IMUTiltInitializationActivity.LastOneCancelled = false;
    }

    /**
     * Runs after layout; a subclass override should call super to keep the key listener setup for
     * decimal fields.
     */
    public void postInit() {
        ProgramEditTextsToAllowSpaces();
    }

    /**
     * A single instance, so postInit is scheduled through one runnable whichever path onPostCreate
     * takes.
     */
    private final Runnable mPostInitRunnable = new Runnable() {
        @Override
        public void run() {
            postInit();
        }
    };

    /**
     * When a visible pages-buttons layout exists, postInit waits until that layout reports it is
     * ready; otherwise it is posted to the decor view and runs after the messages already queued,
     * including the first layout.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        PagesButtonsVerticalLayout pPButs = getPagesButtons();
        if (pPButs != null && pPButs.getVisibility() == View.VISIBLE)
            pPButs.runWhenReady(mPostInitRunnable);
        else
            getDecorView().post(mPostInitRunnable);
    }

    /**
     * All registered dialogs are dismissed and the registry is emptied before the screen stops, so
     * a returning screen starts with none registered.
     */
    @Override
    public void onStop() {
        DismissDialogs();

        super.onStop();
    }

    /**
     * Releases this activity's share of both senders and stops the periodic cycle; failures are
     * printed so destruction completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            CubeSP_UninstallKeepAlivePacketSender();
            CubeSP_UninstallMainSenderPacketSender();

            UninstallCyclicRunnable();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Icons are adapted before super.onResume. Reporting Normal_Or_NoAuto with Off hides a visible
     * emergency panel and closes an alarm dialog that has been shown longer than the minimum time.
     */
    @Override
    public void onResume() {
        try {

            adaptAllChildsIcons();

            super.onResume();

            try {
                CubeApplication.setCurrentActivity(this);

                CubeSP_HandleEmergencyAlarm(MachineStatus.Normal_Or_NoAuto, GeoBaseActivity.EmergencyStopState.Off);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    public void OnBackgroundMapReady() {
    }

    public void OnBackgroundMapViewAttached(final BackgroundMapView pMapView) {

    }

    /**
     * Static and synchronized on the class, so it throttles hints across all screens. Returns true
     * when the same text (ignoring case) comes within 3500 ms, or any different text within 2000
     * ms, of the previous one. The time is updated even for suppressed text. Example: "Saved" at
     * t=0 is shown, "saved" at 3000 is suppressed and moves the clock to 3000, "Saved" at 6000 is
     * suppressed again, and "Error" at 6500 (500 ms) is suppressed too.
     */
    public static synchronized boolean IsFastRepeatingText(String pText) {
        boolean bToRet = false;

        if (mLastTextTime > 0) {
            long lDiffTime = System.currentTimeMillis() - mLastTextTime;

            if (mLastText.equalsIgnoreCase(pText)) {
                if (lDiffTime < 3500)
                    bToRet = true;
            } else {
                if (lDiffTime < 2000)
                    bToRet = true;
            }
        }

        mLastText = pText;
        mLastTextTime = System.currentTimeMillis();

        return bToRet;
    }

    /**
     * -1 marks that nothing has been checked yet, so the first call is never suppressed.
     */
    protected static long mLastTextTime = -1L;
    protected static String mLastText = "";

    /**
     * Returns false without showing anything when the text is null or throttled. The short toast
     * is shown on this activity, on the UI thread, and the text is also spoken on the hints
     * channel unless noTextToSpeech is set.
     */
    public boolean makeTextString(final String sText, final boolean noTextToSpeech) {
        if (sText == null || IsFastRepeatingText(sText))
            return false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    android.widget.Toast.makeText(GeoBaseActivity.this, sText, android.widget.Toast.LENGTH_SHORT).show();
                    if (!noTextToSpeech)
                        SpeechHelper.speak(SpeechHelper.SpeechChannel.scHints, sText);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return true;
    }

    /**
     * The throttle is checked when the delayed call runs, not when it is scheduled.
     * bIsTakeWholeScreen only forces a long toast in the overload it calls.
     */
    public void makeTextStringDelayed(final String sText, final boolean bIsTakeWholeScreen, final boolean noTextToSpeech, int iMS) {
        try {
            if (sText != null)
                getMainThreadGenericHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        makeTextString(sText, bIsTakeWholeScreen, noTextToSpeech);
                    }
                }, iMS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The parameter is substituted before the throttle check, so the final formatted text is what
     * gets compared and remembered.
     */
    public void makeTextString(String sText, String FormatParameter, final boolean noTextToSpeech) {
        if (sText != null)
            try {
                if (FormatParameter != null)
                    sText = StringUtils.formatWithParameter(sText, FormatParameter);

                if (!IsFastRepeatingText(sText)) {
                    final String sTempText = sText;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                android.widget.Toast.makeText(GeoBaseActivity.this, sTempText, android.widget.Toast.LENGTH_SHORT).show();
                                if (!noTextToSpeech)
                                    SpeechHelper.speak(SpeechHelper.SpeechChannel.scHints, sTempText);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id, and that happens before the
     * try in the overload it calls.
     */
    public void makeTextString(int iStringResID, String FormatParameter, boolean noTextToSpeech) {
        String sText = getString(iStringResID);

        makeTextString(sText, FormatParameter, noTextToSpeech);
    }

    /**
     * NO_GRAVITY means the toast keeps its default position, because setGravity is skipped for it.
     */
    public void makeTextString(int resId, boolean noTextToSpeech) {
        makeTextString(resId, Gravity.NO_GRAVITY, noTextToSpeech);
    }

    public void makeTextString(String sText, boolean bIsTakeWholeScreen, boolean noTextToSpeech) {
        makeTextString(sText, Gravity.NO_GRAVITY, bIsTakeWholeScreen, noTextToSpeech);
    }

    public void makeTextString(int resId, boolean bIsTakeWholeScreen, boolean noTextToSpeech) {
        makeTextString(resId, Gravity.NO_GRAVITY, bIsTakeWholeScreen, noTextToSpeech);
    }

    /**
     * The toast goes to the app's current activity when that is a GeoBaseActivity, otherwise to
     * this one, and nothing happens if that activity is finishing or destroyed. Text longer than
     * 32 characters gets LENGTH_LONG; for example, a 40-character message stays up longer than a
     * 20-character one. The string lookup and the throttle check both happen on the UI thread
     * inside the runnable.
     */
    public void makeTextString(final int resId, final int pGravity, final boolean noTextToSpeech) {

        Activity oCurActivity = AppConfig2.getCurrentActivity();
        if (!(oCurActivity instanceof GeoBaseActivity))
            oCurActivity = this;

        if (ActivityStateUtils.isFinishingOrDestroyed(oCurActivity))
            return;

        final GeoBaseActivity oActivity = (GeoBaseActivity) oCurActivity;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sText = getString(resId);
                    if (sText == null || sText.isEmpty())
                        return;

                    if (!IsFastRepeatingText(sText)) {
                        android.widget.Toast pToast = android.widget.Toast.makeText(oActivity, sText, sText.length() > 32 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);

                        if (pGravity != Gravity.NO_GRAVITY)
                            pToast.setGravity(pGravity, 0, 0);

                        pToast.show();
                        if (!noTextToSpeech)
                            SpeechHelper.speak(SpeechHelper.SpeechChannel.scHints, getString(resId));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the three-argument form, the string is resolved and checked for emptiness before
     * posting, and bIsTakeWholeScreen forces LENGTH_LONG whatever the length.
     */
    public void makeTextString(final int resId, final int pGravity, final boolean bIsTakeWholeScreen, final boolean noTextToSpeech) {

        Activity oCurActivity = AppConfig2.getCurrentActivity();
        if (!(oCurActivity instanceof GeoBaseActivity))
            oCurActivity = this;

        if (ActivityStateUtils.isFinishingOrDestroyed(oCurActivity))
            return;

        final String sText = getString(resId);
        if (sText == null || sText.isEmpty())
            return;

        final GeoBaseActivity oActivity = (GeoBaseActivity) oCurActivity;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!IsFastRepeatingText(sText)) {
                        android.widget.Toast pToast = android.widget.Toast.makeText(oActivity, sText, bIsTakeWholeScreen || sText.length() > 32 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);

                        if (pGravity != Gravity.NO_GRAVITY)
                            pToast.setGravity(pGravity, 0, 0);

                        pToast.show();
                        if (!noTextToSpeech)
                            SpeechHelper.speak(SpeechHelper.SpeechChannel.scHints, getString(resId));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The throttle is checked on the caller's thread before posting, so suppressed text costs no
     * UI-thread work and an empty string returns at once.
     */
    public void makeTextString(final String sText, final int pGravity, final boolean bIsTakeWholeScreen, final boolean noTextToSpeech) {

        if (sText == null || sText.isEmpty())
            return;

        Activity oCurActivity = AppConfig2.getCurrentActivity();
        if (!(oCurActivity instanceof GeoBaseActivity))
            oCurActivity = this;

        if (ActivityStateUtils.isFinishingOrDestroyed(oCurActivity) || IsFastRepeatingText(sText))
            return;

        final GeoBaseActivity oActivity = (GeoBaseActivity) oCurActivity;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    android.widget.Toast pToast = android.widget.Toast.makeText(oActivity, sText, bIsTakeWholeScreen || sText.length() > 32 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);

                    if (pGravity != Gravity.NO_GRAVITY)
                        pToast.setGravity(pGravity, 0, 0);

                    pToast.show();
                    if (!noTextToSpeech)
                        SpeechHelper.speak(SpeechHelper.SpeechChannel.scHints, sText);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Orientation comes from the application, not from this activity's configuration.
     */
    public boolean isLandscape() {
        return getCubeApplication().isLandscape();
    }

    public boolean isPortrait() {
        return getCubeApplication().isPortrait();
    }

    /**
     * Null when there is no window; several callers below post to this view and assume it exists.
     */
    public View getDecorView() {
        Window pWnd = getWindow();
        if (pWnd != null)
            return pWnd.getDecorView();

        return null;
    }

    /**
     * The page-button setters use this to decide whether to act now or post a retry to the decor
     * view.
     */
    public boolean isDecorViewShown() {
        View pDecorView = getDecorView();
        if (pDecorView != null)
            return pDecorView.isShown();

        return false;
    }

    /**
     * Guarded by this activity's monitor: the add, dismiss-all and lookup methods are
     * synchronized, and DismissDialog locks this explicitly.
     */
    protected final List<DialogEntry> mDialogsToDismiss = new ArrayList<DialogEntry>();

    public synchronized void addDialogToDismiss(Dialog pDlg) {
        addDialogToDismiss("", pDlg);
    }

    /**
     * Entries are compared by identity, so a dialog already registered keeps its first name.
     * Entries whose dialog has been collected stay until DismissDialogs clears the list.
     */
    public synchronized void addDialogToDismiss(String sDialogName, Dialog pDlg) {
        // si cerca prima se già si å inserito
        boolean bFound = false;
        Iterator<DialogEntry> iter = mDialogsToDismiss.iterator();
        while (iter.hasNext()) {
            DialogEntry oDialog = iter.next();
            if (oDialog.dialog.get() == pDlg) {
                bFound = true;
                break;
            }
        }

        if (!bFound) {
            mDialogsToDismiss.add(new DialogEntry(sDialogName, pDlg));
        }
    }

    /**
     * A DialogInterface that is not a Dialog cannot be in the registry, so it is only dismissed.
     */
    public void DismissDialog(DialogInterface dlg) {
        if (dlg instanceof Dialog)
            DismissDialog((Dialog) dlg);
        else
            try {
                dlg.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The registry entry is removed under the lock, but the dismiss happens outside it. Breaking
     * right after remove avoids continuing an iterator over a list that has just been modified.
     */
    public void DismissDialog(Dialog dlg) {
        synchronized (this) {
            Iterator<DialogEntry> iter = mDialogsToDismiss.iterator();
            while (iter.hasNext()) {
                DialogEntry oDialog = iter.next();
                if (oDialog.dialog.get() == dlg) {
                    mDialogsToDismiss.remove(oDialog);
                    break;
                }
            }
        }
        try {
            if (dlg.isShowing())
                dlg.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is cleared after the loop whatever happened, including entries whose dialog was
     * collected or failed to dismiss.
     */
    public synchronized void DismissDialogs() {
        Dialog dlg = null;
        Iterator<DialogEntry> iter = mDialogsToDismiss.iterator();
        while (iter.hasNext())
            try {
                dlg = iter.next().dialog.get();
                if (dlg != null)
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

        mDialogsToDismiss.clear();
    }

    /**
     * Returns the first entry with this exact name, or null when none matches or the dialog has
     * been collected; unnamed dialogs are registered under "".
     */
    public synchronized Dialog GetDialogByName(String strName) {
        Iterator<DialogEntry> iter = mDialogsToDismiss.iterator();
        while (iter.hasNext()) {
            DialogEntry oDE = iter.next();
            if (oDE.name.equals(strName))
                return oDE.dialog.get();
        }

        return null;
    }

    /**
     * Density relative to the 160 dpi baseline, for example 480 dpi gives 3.0 and 240 dpi gives
     * 1.5.
     */
    public float getDisplayRatio() {
        return getResources().getDisplayMetrics().densityDpi / 160.0f;
    }

    @Override
    public abstract boolean OnNewIMUPopupAboutToBeShown(Class<?> cIMUPopupActClass);

    /**
     * A null string clears the view. TextView is checked first, so the ButtonEx branch applies
     * only to ButtonEx views that are not TextViews. Returns false when the id is missing or the
     * view is of another type.
     */
    public static boolean setTextViewText(Activity oAct, int pResourceID, String pStr) {
        if (pStr == null)
            pStr = "";

        View pView = oAct.findViewById(pResourceID);

        if (pView instanceof TextView) {
            ((TextView)pView).setText(pStr);
            return true;
        } else if (pView instanceof ButtonEx) {
            ((ButtonEx)pView).setText(pStr);
            return true;
        }

        return false;
    }

    /**
     * The string is parsed as HTML, so markup such as bold tags is rendered; a null string clears
     * the view.
     */
    public static boolean setTextViewHTML(Activity oAct, int pResourceID, String pStr) {
        if (pStr == null)
            pStr = "";

        View pView = oAct.findViewById(pResourceID);

        if (pView instanceof TextView) {
            ((TextView)pView).setText(Html.fromHtml(pStr));
            return true;
        }

        return false;
    }

    /**
     * Returns nightIconRes when the application context is in night mode and stdIconRes otherwise.
     */
    public static int selectIcon(int stdIconRes, int nightIconRes)
    {
        int iNightModeFlags = AppConfig2.colorBrataniaBlue;
        Context oCtx = CubeApplication.getAppContext();
        iNightModeFlags = AppConfig2.isNightMode(oCtx) ? nightIconRes : stdIconRes;

        return iNightModeFlags;
    }

    /**
     * Loading is delegated to DrawableLoader with this activity as context.
     */
    public Drawable safeGetDrawable(int resId) {
        return DrawableLoader.getDrawable(this, resId);
    }

    /**
     * Does nothing for a zero resource id. For a plain Button every compound slot is rebuilt:
     * slots holding a vector drawable get a new icon from iSrcID, and every other slot, including
     * a non-vector drawable, is set to null.
     */
    public void adaptIcon(View viewIcon, int iSrcID, int btnId, boolean ccS) {
        if (iSrcID != 0) {
            if (viewIcon instanceof ImageViewEx) {
                IconDrawer.applyIcon(this, iSrcID, (ImageViewEx) viewIcon, btnId, ccS);
            } else if (viewIcon instanceof ImageButtonEx) {
                IconDrawer.applyIcon(this, iSrcID, (ImageButtonEx) viewIcon, btnId, ccS);
            } else if (viewIcon instanceof android.widget.Button) {
                android.widget.Button oBtn = (Button) viewIcon;
                Drawable[] fArgDrs = oBtn.getCompoundDrawablesRelative();
                oBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getDrawableAdjusted(fArgDrs[0], iSrcID, false),
                        getDrawableAdjusted(fArgDrs[1], iSrcID, false),
                        getDrawableAdjusted(fArgDrs[2], iSrcID, false),
                        getDrawableAdjusted(fArgDrs[3], iSrcID, false)
                );
            }
        }
    }

    /**
     * Only the type of the existing drawable matters: for a support or platform (API 21+) vector
     * drawable a fresh IconDrawer image is built from resId, without padding unless asked;
     * anything else, including null, gives null.
     */
    public Drawable getDrawableAdjusted(Drawable pDrawable, int resId, boolean withPaddingSetup) {
        if (pDrawable instanceof com.devs.vectorchildfinder.VectorDrawableCompat ||
                ((Build.VERSION.SDK_INT >= 21) && (pDrawable instanceof VectorDrawable))) {
            IconDrawer oICD = new IconDrawer(GeoBaseActivity.this, resId);
            oICD.setWithPadding(withPaddingSetup);

            return oICD.build();
        }

        return null;
    }

    /**
     * Starts from the decor view, so every view in the window is visited.
     */
    public void adaptAllChildsIcons() {
        adaptChildsIconsContrast(getDecorView(), true);
    }

    public void adaptChildsIconsContrast(int idView, boolean bAnalyzeChilds) {
        adaptChildsIconsContrast(findViewById(idView), bAnalyzeChilds);
    }

    /**
     * The contrast level comes from the app settings.
     */
    public void adaptChildsIconsContrast(View pParent, boolean bAnalyzeChilds) {
        ConfigManager2.getInstance();
        adaptChildsIconsContrast(pParent, AppSettings.getInstance().getIconsContrastLevel(), bAnalyzeChilds);
    }

    /**
     * Runs only when USE_ICONS_BRIGHTNESS is on. The five icon widget types adapt themselves and
     * their children are not visited; every other child is recursed into, and recursion stops at
     * non-ViewGroups. Exceptions anywhere in the walk are printed and end the traversal.
     */
    public void adaptChildsIconsContrast(View pParent, int level, boolean bAnalyzeChilds) {
        try {
            if (AppConfig2.USE_ICONS_BRIGHTNESS && pParent instanceof ViewGroup) {
                ViewGroup pGrp = (ViewGroup) pParent;

                View pChild;
                for (int i = 0; i < pGrp.getChildCount(); i++) {
                    pChild = pGrp.getChildAt(i);

                    if (pChild instanceof ButtonEx) {
                        ((ButtonEx) pChild).adaptIconContrast();
                    } else if (pChild instanceof ToggleButtonEx) {
                        ((ToggleButtonEx) pChild).adaptIconContrast();
                    } else if (pChild instanceof ImageViewEx) {
                        ((ImageViewEx) pChild).adaptIconContrast();
                    } else if (pChild instanceof ImageButtonEx) {
                        ((ImageButtonEx) pChild).adaptIconContrast();
                    } else if (pChild instanceof RadioButtonEx) {
                        ((RadioButtonEx) pChild).adaptIconContrast();
                    } else
                        adaptChildsIconsContrast(pChild, level, bAnalyzeChilds);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static map from alarm statuses to message resources. A status without an entry makes
     * showAlarmDialog do nothing.
     */
    protected static HashMap<MachineStatus, Integer> mMapMachStatusToTxtMsg = new HashMap<MachineStatus, Integer>() {{
        put(MachineStatus.GPSNotFixed_Or_MachineNotInRange, R.string.cubesp_canbus_alarm_10);
        put(MachineStatus.MainEncoderError_CheckCabling, R.string.cubesp_canbus_alarm_11);
        put(MachineStatus.EmergencyPressed_Or_RemoteDisabled, R.string.cubesp_canbus_alarm_12);
        put(MachineStatus.LineDistanceNotInRangeForAutosteering, R.string.cubesp_canbus_alarm_13);
        put(MachineStatus.SafetySensor1, R.string.cubesp_canbus_alarm_14);
        put(MachineStatus.SafetySensor2, R.string.cubesp_canbus_alarm_15);
        put(MachineStatus.SafetySensor3, R.string.cubesp_canbus_alarm_16);
        put(MachineStatus.SafetySensor4, R.string.cubesp_canbus_alarm_17);
        put(MachineStatus.SafetySensor5, R.string.cubesp_canbus_alarm_18);
        put(MachineStatus.SafetySensor6, R.string.cubesp_canbus_alarm_19);
        put(MachineStatus.MachineOrGPSNotInRangeForAutosteering, R.string.cubesp_canbus_alarm_20);
        put(MachineStatus.MachineOrientationNotInRangeForAutosteering, R.string.cubesp_canbus_alarm_21);
        put(MachineStatus.MastSlopeNotInRangeForAutosteering, R.string.cubesp_canbus_alarm_22);
        put(MachineStatus.NextPoleTooNear_AutoSteeringNotPermitted, R.string.cubesp_canbus_alarm_23);
        put(MachineStatus.NearestPoleBehindYou_AutosteeringNotPermitted, R.string.cubesp_canbus_alarm_24);
        put(MachineStatus.MastTiltSensorError_CheckCabling, R.string.cubesp_canbus_alarm_25);
        put(MachineStatus.MachineFrameSensorError_CheckCabling, R.string.cubesp_canbus_alarm_26);
        put(MachineStatus.FirstIOFault, R.string.cubesp_canbus_alarm_27);
        put(MachineStatus.SecondIOFault, R.string.cubesp_canbus_alarm_28);
        put(MachineStatus.LinearEncoder_TSlide_Error_CheckCabling, R.string.cubesp_canbus_alarm_29);
        put(MachineStatus.LinearEncoder_LSlide_Error_CheckCabling, R.string.cubesp_canbus_alarm_30);
        put(MachineStatus.MastPosition_EncoderError_CheckCabling, R.string.cubesp_canbus_alarm_31);
        put(MachineStatus.OilHeatingActive_PleaseWait, R.string.cubesp_canbus_alarm_32);
        put(MachineStatus.MachineFrameNotInRange, R.string.cubesp_canbus_alarm_33);
    }};

    /**
     * Empty hook called from each throttled cycle in CubeSp mode.
     */
    public void CubeSP_HandleCANKeyPadLongKeyPresses() {
    }

    /**
     * Scheduled through postInit, so it sees the inflated layout.
     */
    private void ProgramEditTextsToAllowSpaces() {
        View pDecorView = getDecorView();
        if (pDecorView != null)
            ProgramEditTextsToAllowSpaces(pDecorView);
    }

    /**
     * Walks the tree depth first and changes only EditTexts whose input type is numeric and
     * decimal. A subclass can keep a field's own key listener by returning true from
     * PreventAutoAssignSpaceKeyListenerFor.
     */
    private void ProgramEditTextsToAllowSpaces(View pView) {
        if (pView instanceof ViewGroup) {
            ViewGroup vGrp = (ViewGroup) pView;

            for (int i = 0; i < vGrp.getChildCount(); i++)
                ProgramEditTextsToAllowSpaces(vGrp.getChildAt(i));
        } else if (pView instanceof android.widget.EditText) {
            android.widget.EditText edText = (android.widget.EditText) pView;
            int iInputFields = edText.getInputType();

            // Decimal numeric fields also accept the space character; '-' only when signed
            if ((iInputFields & android.text.InputType.TYPE_CLASS_NUMBER) != 0) {
                if (!PreventAutoAssignSpaceKeyListenerFor(pView) && (iInputFields & android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0) {
                    if ((iInputFields & android.text.InputType.TYPE_NUMBER_FLAG_SIGNED) == 0)
                        edText.setKeyListener(DigitsKeyListener.getInstance("0123456789. "));
                    else
                        edText.setKeyListener(DigitsKeyListener.getInstance("0123456789.- "));
                }
            }
        }
    }

    /**
     * Override to return true for views whose key listener must not be replaced.
     */
    public boolean PreventAutoAssignSpaceKeyListenerFor(View pView) {
        return false;
    }

    /**
     * Static, so shared by every activity in the process. The count is the number of installs not
     * yet matched by an uninstall, and the thread, handler and sender exist only while it is above
     * zero.
     */
    private static int mCubeSP_KeepAliveUsersCount = 0;
    private static KeepAliveSender mCubeSP_KeepAliveSenderRunnable = null;
    private static HandlerThread mCubeSP_KeepAliveHandlerThread = null;
    private static Handler mCubeSP_KeepAliveSenderHandler = null;

    /**
     * One lock covers the count and all three objects; Lock and Unlock bracket each install or
     * uninstall, with Unlock in finally so it runs even when setup fails.
     */
    private static final NamedXSyncLock mCubeSP_KeepAliveLock = new NamedXSyncLock("Cube-sp-ka-xsync");

    /**
     * Only the first user creates the thread and the sender; later ones just increment the count.
     * The priority is NORM_PRIORITY + 2, which is 7. The Handler is built on the thread's looper,
     * which getLooper waits for after start.
     */
    public void CubeSP_InstallKeepAlivePacketSender() {

        try {
            mCubeSP_KeepAliveLock.Lock("Install-keep-alive");

            mCubeSP_KeepAliveUsersCount++;

            if (mCubeSP_KeepAliveHandlerThread == null) {
                mCubeSP_KeepAliveHandlerThread = new HandlerThread("Cube-sp-keepalive");
                mCubeSP_KeepAliveHandlerThread.setPriority(Thread.NORM_PRIORITY + 2);
                mCubeSP_KeepAliveHandlerThread.start();
            }

            if (mCubeSP_KeepAliveSenderHandler == null) {
                mCubeSP_KeepAliveSenderHandler = new Handler(mCubeSP_KeepAliveHandlerThread.getLooper());

                mCubeSP_KeepAliveSenderRunnable = new KeepAliveSender(mCubeSP_KeepAliveSenderHandler);
                mCubeSP_KeepAliveSenderRunnable.start();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mCubeSP_KeepAliveLock.Unlock("Install-keep-alive");
        }
    }

    /**
     * Tears down only when the count reaches zero: the sender's pending callbacks are removed,
     * then the thread is stopped by quitSafely, failing that by quit, and failing both by
     * interrupt. Each step that succeeds nulls the field so the later steps are skipped, and the
     * next install rebuilds everything.
     */
    public void CubeSP_UninstallKeepAlivePacketSender() {
        try {
            mCubeSP_KeepAliveLock.Lock("Uninstall-keep-alive");

            mCubeSP_KeepAliveUsersCount--;

            if (mCubeSP_KeepAliveUsersCount == 0) {
                if (mCubeSP_KeepAliveSenderHandler != null) {
                    if (mCubeSP_KeepAliveSenderRunnable != null) {
                        mCubeSP_KeepAliveSenderHandler.removeCallbacks(mCubeSP_KeepAliveSenderRunnable);
                        mCubeSP_KeepAliveSenderRunnable = null;
                    }

                    mCubeSP_KeepAliveSenderHandler = null;
                }


                if (mCubeSP_KeepAliveHandlerThread != null) {
                    if (mCubeSP_KeepAliveHandlerThread.quitSafely())
                        mCubeSP_KeepAliveHandlerThread = null;

                    if (mCubeSP_KeepAliveHandlerThread != null && mCubeSP_KeepAliveHandlerThread.quit())
                        mCubeSP_KeepAliveHandlerThread = null;

                    if (mCubeSP_KeepAliveHandlerThread != null) {
                        mCubeSP_KeepAliveHandlerThread.interrupt();
                        mCubeSP_KeepAliveHandlerThread = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCubeSP_KeepAliveLock.Unlock("Uninstall-keep-alive");
        }
    }

    /**
     * Same sharing scheme as the keep-alive sender, with its own count, lock and thread, so the
     * two senders start and stop independently.
     */
    private static int mCubeSP_MainSenderUsersCount = 0;
    private static MainSender mCubeSP_MainSenderRunnable = null;
    private static HandlerThread mCubeSP_MainSenderHandlerThread = null;
    private static Handler mCubeSP_MainSenderHandler = null;

    private static final NamedXSyncLock mCubeSP_MainSenderLock = new NamedXSyncLock("Cube-sp-ms-xsync");

    /**
     * Mirrors CubeSP_InstallKeepAlivePacketSender: the first user creates the thread and starts
     * MainSender, and later users only increment the count.
     */
    public void CubeSP_InstallMainPacketSender() {
        try {
            mCubeSP_MainSenderLock.Lock("Install-main-sender");

            mCubeSP_MainSenderUsersCount++;

            if (mCubeSP_MainSenderHandlerThread == null) {
                mCubeSP_MainSenderHandlerThread = new HandlerThread("Cube-sp-mainsender");
                mCubeSP_MainSenderHandlerThread.setPriority(Thread.NORM_PRIORITY + 2);
                mCubeSP_MainSenderHandlerThread.start();
            }

            if (mCubeSP_MainSenderHandler == null) {
                mCubeSP_MainSenderHandler = new Handler(mCubeSP_MainSenderHandlerThread.getLooper());

                mCubeSP_MainSenderRunnable = new MainSender(mCubeSP_MainSenderHandler);
                mCubeSP_MainSenderRunnable.start();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mCubeSP_MainSenderLock.Unlock("Install-main-sender");
        }
    }

    /**
     * Mirrors the keep-alive teardown: nothing is released until the last user leaves, then the
     * callbacks are removed and the thread is stopped by quitSafely, quit or interrupt.
     */
    public void CubeSP_UninstallMainSenderPacketSender() {
        try {
            mCubeSP_MainSenderLock.Lock("Uninstall-main-sender");

            mCubeSP_MainSenderUsersCount--;

            if (mCubeSP_MainSenderUsersCount == 0) {
                if (mCubeSP_MainSenderHandler != null) {
                    if (mCubeSP_MainSenderRunnable != null) {
                        mCubeSP_MainSenderHandler.removeCallbacks(mCubeSP_MainSenderRunnable);
                        mCubeSP_MainSenderRunnable = null;
                    }

                    mCubeSP_MainSenderHandler = null;
                }


                if (mCubeSP_MainSenderHandlerThread != null) {
                    if (mCubeSP_MainSenderHandlerThread.quitSafely())
                        mCubeSP_MainSenderHandlerThread = null;

                    if (mCubeSP_MainSenderHandlerThread != null && mCubeSP_MainSenderHandlerThread.quit())
                        mCubeSP_MainSenderHandlerThread = null;

                    if (mCubeSP_MainSenderHandlerThread != null) {
                        mCubeSP_MainSenderHandlerThread.interrupt();
                        mCubeSP_MainSenderHandlerThread = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCubeSP_MainSenderLock.Unlock("Uninstall-main-sender");
        }
    }

    public enum EmergencyStopState { Off, Active }

    /**
     * Last status the alarm logic acted on; comparing against it keeps an unchanged status from
     * reopening the dialog or repeating the panel change every cycle.
     */
    protected MachineStatus m_eLastAlarmType = MachineStatus.Normal_Or_NoAuto;
    /**
     * Time the alarm dialog was last shown, for the minimum display time.
     */
    protected long m_lLastAlarmTime = 0;
    protected AlarmDialog m_oAlertDialog = null;
    /**
     * An alarm dialog stays up at least 5000 ms before a non-alarm status may close it.
     */
    protected static final int MIN_TIME_ALARM_DIALOG_MS = 5000;

    /**
     * Does nothing without CubeSp settings. An invalid inclinometer read counts as normal. An
     * alarm status is reported as Active, Invalid as Off with a one-time toast, NotReceived
     * changes nothing, and any other status is reported as Normal_Or_NoAuto with Off.
     */
    public void CubeSP_HandleEmergencies() {
        CubeSpSettings oCubeSpSettings = CubeSpProject.getSettings();
        if (oCubeSpSettings != null) {
            CubeSpConfig pCubeSPConfig = CubeSpConfig.getInstance();

            SpecialProjectHub oSPH = SpecialProjectHub.getInstance();

            boolean bUseOldInclinometer = oCubeSpSettings.getBoolean("canuseolderinclinometerpkt");

            // Reads with the named machine configuration, mounting 0 and -1 as the last argument;
            // the settings flag chooses the older inclinometer packet.
            InclinometerResult pINSResult = oSPH.readInclinometer(pCubeSPConfig.getMachineConfig("STD-ROOFTROLLEY"), bUseOldInclinometer, MountingType.Mounting_0, -1);

            if (pINSResult.isValid) {
                MachineStatus eBestStatus = MachineStatus.fromInt(pINSResult.machineStatus);

                if (eBestStatus.isAlarm()) {
                    CubeSP_HandleEmergencyAlarm(eBestStatus, GeoBaseActivity.EmergencyStopState.Active);
                } else {
                    if (eBestStatus == MachineStatus.Invalid) {
                        CubeSP_HandleEmergencyAlarm(MachineStatus.Invalid, GeoBaseActivity.EmergencyStopState.Off);

                        // This comparison runs after CubeSP_HandleEmergencyAlarm, which may
                        // already have set m_eLastAlarmType, so whether the toast appears depends
                        // on what that call changed.
                        if (m_eLastAlarmType != eBestStatus) {
                            String sMsg = getString(R.string.cubesp_canbus_alarm_X);
                            // Formats with Locale.ENGLISH so the status number is written with
                            // ASCII digits whatever the UI language.
                            sMsg = StringUtils.format(Locale.ENGLISH, sMsg, Integer.valueOf(eBestStatus.asInt()));
                            makeTextString(sMsg, false);
                        }

                        m_eLastAlarmType = eBestStatus;
                    } else if (eBestStatus != MachineStatus.NotReceived)
                        CubeSP_HandleEmergencyAlarm(MachineStatus.Normal_Or_NoAuto, GeoBaseActivity.EmergencyStopState.Off);
                }
            } else
                CubeSP_HandleEmergencyAlarm(MachineStatus.Normal_Or_NoAuto, GeoBaseActivity.EmergencyStopState.Off);
        }
    }

    /**
     * Does nothing when the layout has no ll_alarmpanel. The emergency-stop panel and the alarm
     * dialog are handled separately. An active EmergencyStop shows the panel once and closes the
     * dialog. Any other alarm opens the dialog when the status changes. A non-alarm closes the
     * dialog only after the minimum time. Example: an alarm shown at t=0 and Normal reported at
     * t=3000 leaves the dialog open; at t=5200 it closes, a back-to-normal toast appears and the
     * last type becomes Normal_Or_NoAuto.
     */
    public void CubeSP_HandleEmergencyAlarm(MachineStatus eMachStatus, GeoBaseActivity.EmergencyStopState state) {
        LinearLayout oLinLayout = (LinearLayout) findViewById(R.id.ll_alarmpanel);
        if (oLinLayout != null) {
            if (state == GeoBaseActivity.EmergencyStopState.Active && eMachStatus == MachineStatus.EmergencyStop) { // NON puliamo Emergenza
                if (m_eLastAlarmType != MachineStatus.EmergencyStop) {
                    hideAlarmDialog();

                    m_eLastAlarmType = MachineStatus.EmergencyStop;
                    CubeSP_ShowHideEmergencyStopNotification(oLinLayout, GeoBaseActivity.EmergencyStopState.Active);
                }
            } else if (oLinLayout.getVisibility() != View.GONE) {
                m_eLastAlarmType = eMachStatus;
                CubeSP_ShowHideEmergencyStopNotification(oLinLayout, GeoBaseActivity.EmergencyStopState.Off);
            }

            if (state == GeoBaseActivity.EmergencyStopState.Active && eMachStatus.isAlarm() && eMachStatus != MachineStatus.EmergencyStop) {

                // The same alarm arriving every cycle does not recreate the dialog or reset its
                // timer.
                if (eMachStatus != m_eLastAlarmType) {
                    m_eLastAlarmType = eMachStatus;

                    m_lLastAlarmTime = System.currentTimeMillis();
                    showAlarmDialog(eMachStatus);
                }
            } else if (m_oAlertDialog != null && m_oAlertDialog.isShowing()) {
                if ((state == GeoBaseActivity.EmergencyStopState.Off ||
                        !eMachStatus.isAlarm() || eMachStatus == MachineStatus.EmergencyStop) &&
                        (System.currentTimeMillis() - m_lLastAlarmTime) > MIN_TIME_ALARM_DIALOG_MS) {

                    // The back-to-normal toast is shown only for Normal_Or_NoAuto, not when
                    // closing because of Off with another status.
                    if (eMachStatus == MachineStatus.Normal_Or_NoAuto)
                        makeTextString(R.string.cubesp_canbus_alarm_backto_0, false);

                    m_eLastAlarmType = MachineStatus.Normal_Or_NoAuto;

                    hideAlarmDialog();
                }
            }

        }
    }

    /**
     * The field is cleared even if dismiss throws, so later isShowing checks do not touch a stale
     * dialog.
     */
    public void hideAlarmDialog() {
        if (m_oAlertDialog != null) {
            try {
                m_oAlertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_oAlertDialog = null;
        }
    }

    /**
     * Unmapped statuses do nothing and leave any current dialog open. The dialog adds the status
     * id in decimal and two-digit hex, for example 14 gives "(ID:14/0x0E)", and the same message
     * is also shown as a toast.
     */
    public void showAlarmDialog(MachineStatus eMs) {
        Integer pInt = mMapMachStatusToTxtMsg.get(eMs);
        if (pInt != null) {
            int iResID = pInt;
            hideAlarmDialog();

            try {
                String sDbgStr = StringUtils.format(Locale.ENGLISH, "\r\n(ID:%d/0x%02X)", eMs.asInt(), eMs.asInt());

                m_oAlertDialog = new AlarmDialog(this);
                m_oAlertDialog.setMessage(iResID, sDbgStr);
                m_oAlertDialog.show();

                makeTextString(iResID, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Outside CubeSp mode the panel is only ever hidden. HandleDrawingAreaSizeChange is called
     * only when visibility really changes, so a panel already in the wanted state causes no
     * relayout work.
     */
    public void CubeSP_ShowHideEmergencyStopNotification(LinearLayout oLinLayout, GeoBaseActivity.EmergencyStopState state) {
        if (AppConfig.isCubeSpMode()) {
            switch (state) {
                case Off:
                    if (oLinLayout.getVisibility() != View.GONE) {
                        oLinLayout.setVisibility(View.GONE);
                        HandleDrawingAreaSizeChange(false);
                    }
                    break;
                case Active:
                    if (oLinLayout.getVisibility() != View.VISIBLE) {
                        oLinLayout.setVisibility(View.VISIBLE);
                        CubeSP_SetAlarmPanelMessage(oLinLayout, R.string.cubesp_canbus_alarm_4);
                        HandleDrawingAreaSizeChange(false);
                    }
                    break;
            }
        } else if (oLinLayout.getVisibility() != View.GONE) {
            oLinLayout.setVisibility(View.GONE);
            HandleDrawingAreaSizeChange(false);
        }
    }

    /**
     * A panel without the text view keeps its visibility change but shows no message.
     */
    public void CubeSP_SetAlarmPanelMessage(LinearLayout oLinLayout, int iResID) {
        TextView oTxtView = (TextView) oLinLayout.findViewById(R.id.tv_alarm_text);
        if (oTxtView != null)
            oTxtView.setText(iResID);
    }

    /**
     * Returns null by default; getDrawPanel delegates here, so overriding this method changes
     * both.
     */
    public DrawPanelViewBase GetDrawPanelView() {
        return null;
    }

    /**
     * Empty hook that screens with a drawing area override to react when the alarm panel shows or
     * hides.
     */
    public void HandleDrawingAreaSizeChange(boolean bAnalyzeChilds) {

    }

    /**
     * Per-instance options returned by GetOptions; GetStaticOptions returns null unless
     * overridden.
     */
    protected final StaticOptions mOptions = new StaticOptions();

    public void InitOptions() {
    }

    public void InitStaticOptions() {
    }

    public StaticOptions GetStaticOptions() {
        return null;
    }

    /**
     * A listener this screen offers under a name (for panels and fragments that look it up), or
     * null.
     */
    public Object getNamedListener(String listenerName) {
        return null;
    }

    public StaticOptions GetOptions() {
        return mOptions;
    }

    public DrawPanelViewBase getDrawPanel() {
        return GetDrawPanelView();
    }

    /**
     * Returns the current grant state. When the permission is missing it starts a request and
     * returns false; the answer arrives later through onRequestPermissionsResult. Below API 23
     * permissions are granted at install, so the result is true. A check result of 0 is taken as
     * granted.
     */
    public boolean VerifyCameraPermissions() {
        ArrayList<String> lstPermissions = new ArrayList<String>();
        boolean[] bGranted = {false};

        if (Build.VERSION.SDK_INT >= 23) {
            bGranted[0] = CameraPermission.check(this) == 0;
            if (!bGranted[0])
                lstPermissions.add("android.permission.CAMERA");

            int iCount = lstPermissions.size();
            String[] aPermissions = new String[iCount];
            Iterator<String> iter = lstPermissions.iterator();
            while (iter.hasNext())
                aPermissions[0] = iter.next();

            if (iCount > 0) {
                try {
                    PermissionRequest.request(this, aPermissions);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else
            bGranted[0] = true;

        return bGranted[0];
    }

    public boolean setButtonData(int viewId, int textId, int iconResId) {
        return setButtonData(findViewById(viewId), textId, iconResId);
    }

    /**
     * With a pages layout and a ButtonEx, text and icon go through ButtonEx. Any other TextView
     * gets the text, and a Button2 also gets its first non-null compound drawable replaced by the
     * new icon, with the icon id stored as the view's tag. Returns true for any TextView, false
     * for a null view or other types.
     */
    public boolean setButtonData(View pView, int textId, int iconResId) {
        if (pView != null) {

            if (getPagesButtons() != null && pView instanceof ButtonEx) {
                ButtonEx button = (ButtonEx) pView;
                button.setTextResource(textId);
                button.setIcon(iconResId);

                return  true;
            } else if (pView instanceof TextView) {
                TextView textView = (TextView) pView;
                textView.setText(textId);

                if (pView instanceof Button2) {
                    Button2 button = (Button2) pView;

                    // Replace the first compound drawable that is set with the new icon
                    Drawable[] aDrawables = button.getCompoundDrawablesRelative();
                    boolean bAllNull = true;
                    for (Drawable pDrawable : aDrawables) {
                        if (pDrawable != null) {
                            bAllNull = false;
                            break;
                        }
                    }
                    // Falls back to the absolute drawables when the relative set is all null, so a
                    // button with a left or right icon still gets it replaced.
                    if (bAllNull)
                        aDrawables = button.getCompoundDrawables();

                    for (int i = 0; i < aDrawables.length; i++) {
                        if (aDrawables[i] != null) {
                            Drawable pNewDrawable = ResourcesCompat.getDrawable(button.getContext().getResources(), iconResId, null);
                            if (pNewDrawable != null) {
                                // setCompoundDrawablesRelative uses the drawable's own bounds, so
                                // they are set from its minimum size first; without bounds the
                                // icon would not show.
                                pNewDrawable.setBounds(0, 0, pNewDrawable.getMinimumWidth(), pNewDrawable.getMinimumHeight());
                                aDrawables[i] = pNewDrawable;
                            }
                            break;
                        }
                    }

                    button.setCompoundDrawablesRelative(aDrawables[0], aDrawables[1], aDrawables[2], aDrawables[3]);
                    button.refreshIcons();
                    pView.setTag(Integer.valueOf(iconResId));
                }

                return  true;
            }
        }

        return false;
    }

    /**
     * Goes through the pages layout only when it actually holds a button with this id; otherwise
     * the plain view is changed, if found.
     */
    public void setButtonVisibility(int viewId, int iVisibility) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        if (pagesButtons != null && pagesButtons.getButton(viewId) != null) {
            pagesButtons.setButtonVisibility(viewId, iVisibility);
        } else {
            View pView = findViewById(viewId);
            if (pView != null)
                pView.setVisibility(iVisibility);
        }
    }

    public void setButtonVisibility(View pView, int iVisibility) {
        if (pView != null) {
            if (getPagesButtons() != null && pView instanceof ButtonEx) {
                getPagesButtons().setButtonVisibility(pView.getId(), iVisibility);
            } else {
                pView.setVisibility(iVisibility);
            }
        }
    }

    /**
     * The pages layout is refreshed once after all ids are changed, not once per id.
     */
    public void setButtonsVisibility(int iVisibility, int... views) {
        for (int viewId : views)
            setButtonVisibility(viewId, iVisibility);

        if (getPagesButtons() != null)
            getPagesButtons().refresh();
    }

    /**
     * When a pages layout exists its answer is used for any id; otherwise the view's own
     * visibility, or GONE when the id is not found.
     */
    public int getButtonVisibility(int id) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();

        if (pagesButtons != null)
                return pagesButtons.getButtonVisibility(id);

        View view = findViewById(id);

        if (view != null)
            return view.getVisibility();

        return View.GONE;
    }

    public int getPagesButtonVisibility(int id) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();

        if (pagesButtons != null)
            return pagesButtons.getButtonVisibility(id);

        View view = findViewById(id);

        if (view != null)
            return view.getVisibility();

        return View.GONE;
    }

    /**
     * Never returns null; a missing view, non-text view or null text gives "".
     */
    public String getButtonText(int viewId) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        String sText = null;

        if (pagesButtons != null && pagesButtons.getButton(viewId) != null) {
            ButtonEx pBtn = pagesButtons.getButton(viewId);
            if (pBtn != null)
                sText = pBtn.getText();
        } else {
            View pVw = findViewById(viewId);
            if (pVw instanceof TextView) {
                CharSequence cs = ((TextView) pVw).getText();
                if (cs != null)
                    sText = cs.toString();
            }
        }

        return sText != null ? sText : "";
    }

    public PagesButtonsVerticalLayout getPagesButtons(int id) {
        View view = findViewById(id);

        if (view instanceof PagesButtonsVerticalLayout)
            return (PagesButtonsVerticalLayout) view;

        return null;
    }

    /**
     * Prefers the view with id layoutPagesButtons and otherwise takes the first exact-class match
     * in the whole decor tree, so the tree walk happens on each call when that id is absent.
     */
    public PagesButtonsVerticalLayout getPagesButtons() {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons(R.id.layoutPagesButtons);
        return pagesButtons == null ? getFirstChildrenWithClass(PagesButtonsVerticalLayout.class) : pagesButtons;
    }

    public void updatePagesButtons(boolean bValue) {
        updatePagesButtons(R.id.layoutPagesButtons, bValue);
    }

    public void updatePagesButtons(int id, boolean bValue) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons(id);
        if (pagesButtons != null)
            pagesButtons.refresh();
    }

    /**
     * Null until the decor view is shown, as well as when there is no pages layout or no such
     * button.
     */
    public ButtonEx getPagesButtonEx(int viewId) {
        if (isDecorViewShown()) {
            PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
            if (pagesButtons != null)
                return pagesButtons.getButton(viewId);
        }
        return null;
    }

    /**
     * Without a pages layout the plain TextView text is returned only when the app uses text
     * buttons; null otherwise and while the decor view is not shown.
     */
    public String getPagesButtonText(int viewId) {
        if (isDecorViewShown()) {
            PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
            if (pagesButtons != null) {
                ButtonEx pBtn = pagesButtons.getButton(viewId);
                return pBtn != null ? pBtn.getText() : null;
            }

            if (AppConfig2.usesTextButtons(this))
                return getTextViewString(viewId);
        }
        return null;
    }

    /**
     * Switches both background and text colour between the selected and normal styles; null in,
     * null out.
     */
    public ButtonEx setPagesButtonChecked(ButtonEx pBtn, boolean bChecked) {
        if (pBtn != null) {
            pBtn.setBackgroundResource(bChecked ? R.drawable.main_menu_checkbox_button_bkgnd_selected
                    : R.color.colorBrataniaButtonExNormal);
            pBtn.setTextColorResource(bChecked ? R.color.colorButtonExTextSelected : R.color.colorButtonExTextNormal);
            return pBtn;
        }
        return null;
    }

    /**
     * When the pages layout is not ready yet, the call reposts itself to the decor view and
     * returns null; it keeps reposting until the layout is ready. Without a pages layout nothing
     * happens.
     */
    public ButtonEx setPagesButtonChecked(final int viewId, final boolean bChecked) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        if (pagesButtons != null) {
            if (pagesButtons.isReady())
                return setPagesButtonChecked(getPagesButtonEx(viewId), bChecked);

            getDecorView().post(() -> setPagesButtonChecked(viewId, bChecked));
        }
        return null;
    }

    /**
     * While the decor view is not shown the call is posted to run again later and returns false.
     * Otherwise it returns whether the pages layout had the button, and false when there is no
     * layout.
     */
    public boolean setPagesButtonColor(final int viewId, final int iColor) {
        if (isDecorViewShown()) {
            PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
            if (pagesButtons != null) {
                View pBtn = pagesButtons.getButton(viewId);
                if (pBtn != null)
                    pBtn.setBackgroundColor(iColor);

                return pBtn != null;
            }
        } else
            getDecorView().post(() -> setPagesButtonColor(viewId, iColor));

        return false;
    }

    public boolean setPagesButtonEnabled(int viewId, boolean bEnabled) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        if (pagesButtons != null)
            return pagesButtons.setButtonEnabled(viewId, bEnabled);

        return false;
    }

    /**
     * Tries the pages-layout button, then a ButtonEx found by id, then a Button2 icon set from
     * safeGetDrawable. Only the two ButtonEx paths report true. When the decor view is not shown
     * the call is posted to retry.
     */
    public boolean setPagesButtonIcon(final int viewId, final int iconId) {
        if (isDecorViewShown()) {
            PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
            if (pagesButtons != null) {
                ButtonEx pBtn = pagesButtons.getButton(viewId);
                if (pBtn != null) {
                    pBtn.setIcon(iconId);
                    return true;
                }

                View pOtherBtn = findViewById(viewId);
                if (pOtherBtn instanceof ButtonEx) {
                    ((ButtonEx) pOtherBtn).setIcon(iconId);
                    return true;
                }
            }

            View pVw = findViewById(viewId);
            if (pVw instanceof Button2) {
                Drawable pDrawable = safeGetDrawable(iconId);
                if (pDrawable != null) {
                    pDrawable.setBounds(0, 0, pDrawable.getMinimumWidth(), pDrawable.getMinimumHeight());
                    Button2.setIcon((Button) pVw, pDrawable);
                }
            }
        } else
            getDecorView().post(() -> setPagesButtonIcon(viewId, iconId));

        return false;
    }

    /**
     * A ButtonEx in the pages layout gets the string resource directly; any other id falls back to
     * setTextViewText. Without a pages layout the result is true whether or not the view was
     * found.
     */
    public boolean setPagesButtonText(int viewId, int stringId) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        if (pagesButtons != null) {
            ButtonEx pBtn = pagesButtons.getButton(viewId);
            if (pBtn != null) {
                pBtn.setTextResource(stringId);
                return true;
            }
            return setTextViewText(viewId, stringId);
        }

        setTextViewText(viewId, stringId);
        return true;
    }

    /**
     * Returns whether the pages-layout button existed. Without a layout the plain TextView result
     * is returned, and before the decor view is shown the call is posted and false returned.
     */
    public boolean setPagesButtonText(final int viewId, final String pText) {
        if (isDecorViewShown()) {
            PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
            if (pagesButtons != null) {
                ButtonEx pBtn = pagesButtons.getButton(viewId);
                if (pBtn != null)
                    pBtn.setText(pText);

                return pBtn != null;
            }
            return setTextViewText(viewId, pText);
        }

        getDecorView().post(() -> setPagesButtonText(viewId, pText));
        return false;
    }

    /**
     * Without a pages layout the plain view's visibility is still set, but the result is false.
     */
    public boolean setPagesButtonVisibility(int viewId, int iVisibility) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        if (pagesButtons != null)
            return pagesButtons.setButtonVisibility(viewId, iVisibility);

        setVisibility(viewId, iVisibility);
        return false;
    }

    /**
     * Changes nothing and returns false when there is no pages layout; no refresh is done here.
     */
    public boolean setPagesButtonsVisibility(int iVisibility, int... viewIds) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        if (pagesButtons != null) {
            for (int viewId : viewIds)
                pagesButtons.setButtonVisibility(viewId, iVisibility);

            return true;
        }
        return false;
    }

    /**
     * Refreshes the layout only when the visibility changes were applied.
     */
    public boolean setPagesButtonsVisibilityAndRefresh(int iVisibility, int... viewIds) {
        if (setPagesButtonsVisibility(iVisibility, viewIds)) {
            getPagesButtons().refresh();
            return true;
        }
        return false;
    }

    public boolean setTextViewText(int resId, String pStr) {
        return setTextViewText(this, resId, pStr);
    }

    public boolean setTextViewText(int resId, int resIdString) {
        return setTextViewText(resId, getString(resIdString));
    }

    public boolean setTextViewHTML(int resId, String pStr) {
        return setTextViewHTML(this, resId, pStr);
    }

    /**
     * A null argument clears the text instead of failing.
     */
    public boolean setTextViewText(int resId, FormatArgument formatArgument) {
        return setTextViewText(resId, formatArgument != null ? formatArgument.asString() : "");
    }

    /**
     * Returns the updated view for further calls, or null when the id is missing or not a
     * TextView.
     */
    public TextView setTextOfTextView(int iViewId, String sText) {
        if (sText == null) {
            sText = "";
        }

        Object oRef = findViewById(iViewId);
        if (oRef instanceof TextView) {
            TextView oTxtVw = (TextView) oRef;
            oTxtVw.setText(sText);
            return oTxtVw;
        }
        return null;
    }

    /**
     * Removing first keeps the same watcher from being registered twice when this is called
     * repeatedly.
     */
    public void AddEditTextChangeListener(int editTextID, TextWatcher pWatcher) {
        EditText oRef = (EditText) findViewById(editTextID);
        if (oRef != null) {
            oRef.removeTextChangedListener(pWatcher);
            oRef.addTextChangedListener(pWatcher);
        }
    }

    public void RemoveEditTextChangeListener(int editTextID, TextWatcher pWatcher) {
        EditText oRef = (EditText) findViewById(editTextID);
        if (oRef != null)
            oRef.removeTextChangedListener(pWatcher);
    }

    /**
     * The id must be an EditText or absent, since the cast throws for other views. Returns the
     * default when the view is missing or empty, and "" when that default is null too.
     */
    public String getEditTextText(int editTextID, String strDefaultText) {
        EditText oRef = (EditText) findViewById(editTextID);

        String strToRet = null;

        if (oRef != null) {
            Editable oEditable = oRef.getText();
            if (oEditable != null)
                strToRet = oEditable.toString();
        }

        if (strToRet == null || strToRet.isEmpty())
            strToRet = strDefaultText;

        return strToRet != null ? strToRet : "";
    }

    /**
     * oRef must not be null; an empty text gives the default, and a null default gives "".
     */
    public String getEditTextText(AppCompatEditText oRef, String strDefaultText) {
        String strToRet = null;

        Editable oEditable = oRef.getText();
        if (oEditable != null)
            strToRet = oEditable.toString();

        if (strToRet == null || strToRet.isEmpty())
            strToRet = strDefaultText;

        return strToRet != null ? strToRet : "";
    }

    public TextView setTextOfTextView(int iViewId, int stringID) {
        return setTextOfTextView(iViewId, getString(stringID));
    }

    /**
     * A null text clears the field; returns false only when the view is missing.
     */
    public boolean setEditTextText(int editTextID, String pText) {
        EditText oRef = (EditText) findViewById(editTextID);

        if (oRef != null) {
            if (pText == null)
                pText = "";

            oRef.setText(pText);

            return true;
        }

        return false;
    }

    /**
     * In landscape, a string resource named like the given one plus "_landscape" replaces it when
     * it exists. For example, with "title" and "title_landscape" both defined, the landscape text
     * is returned. A lookup failure keeps the normal string.
     */
    public String getStringEx(int resId) {
        String sText = getString(resId);

        // In landscape mode a "<name>_landscape" variant of the string is preferred, if present
        if (isLandscape()) {
            try {
                String sLandscapeName = getResources().getResourceEntryName(resId) + "_landscape";
                int iLandscapeId = getResources().getIdentifier(sLandscapeName, "string", getPackageName());
                if (iLandscapeId != 0)
                    sText = getString(iLandscapeId);
            } catch (Resources.NotFoundException ex) {
            }
        }

        return sText;
    }

    /**
     * Reads the text through getEditTextText, so the id must be an EditText; a missing or empty
     * field passes "" with 0.0 to ProgramHelpers.parseDouble.
     */
    public double getTextViewDouble(int iViewId) {
        return androidx.appcompat.app.ProgramHelpers.parseDouble(0.0, getEditTextText(iViewId, "").trim());
    }

    /**
     * Returns the trimmed text, or "" when the view or text is missing; the id must be a TextView
     * or absent.
     */
    public String getTextViewString(int iViewId) {
        TextView oRef = (TextView) findViewById(iViewId);
        if (oRef == null)
            return "";

        CharSequence cs = oRef.getText();
        if (cs != null) {
            return cs.toString().trim();
        }
        return "";
    }

    /**
     * Returns the tag under keyId only when it is a String; anything else gives "".
     */
    public String getTextViewTag(int iViewId, int keyId) {
        TextView oRef = (TextView) findViewById(iViewId);
        if (oRef == null)
            return "";

        Object cs = oRef.getTag(keyId);
        if (cs != null) {
            if (cs instanceof String)
                return (String)cs;
        }
        return "";
    }

    public boolean getTextViewisFocus(int iViewId) {
        View oRef = findViewById(iViewId);
        if (oRef != null)
            return oRef.isFocused();

        return false;
    }

    /**
     * "" when the id is missing or not a GeoDropDownSpinner.
     */
    public String getGeoDropdownSpinnerText(int iViewId) {
        View oRef = findViewById(iViewId);
        if (oRef instanceof GeoDropDownSpinner)
            return ((GeoDropDownSpinner)oRef).getText();
        return "";
    }

    public String getGeoDropdownSpinnerSelectionID(int iViewId) {
        View oRef = findViewById(iViewId);
        if (oRef instanceof GeoDropDownSpinner)
            return ((GeoDropDownSpinner)oRef).getSelectedId();
        return "";
    }

    /**
     * Returns false only when the id is not found.
     */
    public boolean setEnabled(int iViewId, boolean bEnabled) {
        Object oRef = findViewById(iViewId);
        if (oRef != null) {
            ((View)oRef).setEnabled(bEnabled);
            return true;
        }
        return false;
    }

    /**
     * Applies bEnabled to the group and, when recursive, to every descendant. Leaf TextViews also
     * get a colour: Button2 white or light gray, others black or light gray, which overrides any
     * colour from the layout. Groups themselves get no colour.
     */
    public static void setEnabled(ViewGroup pViewGroup, boolean bEnabled, boolean bRecursive) {
        pViewGroup.setEnabled(bEnabled);

        if (bRecursive) {
            for (int i = 0; i < pViewGroup.getChildCount(); i++) {
                View pChild = pViewGroup.getChildAt(i);
                if (pChild != null) {
                    if (pChild instanceof ViewGroup)
                        setEnabled((ViewGroup)pChild, bEnabled, true);
                    else {
                        pChild.setEnabled(bEnabled);

                        if (pChild instanceof TextView) {
                            if (pChild instanceof Button2)
                                ((TextView) pChild).setTextColor(bEnabled ? Color.WHITE : Color.LTGRAY);
                            else
                                ((TextView) pChild).setTextColor(bEnabled ? Color.BLACK : Color.LTGRAY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ViewGroups are walked recursively; any other view just has its enabled state set.
     */
    public void setEnabled(int iViewId, boolean bEnabled, boolean bRecursive) {
        Object oRef = findViewById(iViewId);

        if (oRef != null) {
            if (bRecursive && oRef instanceof ViewGroup) {
                setEnabled((ViewGroup) oRef, bEnabled, true);
            } else {
                ((View)oRef).setEnabled(bEnabled);
            }
        }
    }

    public boolean setFocusable(int iViewId, boolean bEnabled) {
        Object oRef = findViewById(iViewId);
        if (oRef != null) {
            ((View)oRef).setFocusable(bEnabled);
            return true;
        }
        return false;
    }

    public boolean setFocusableInTouchMode(int iViewId, boolean bEnabled) {
        Object oRef = findViewById(iViewId);
        if (oRef != null) {
            ((View)oRef).setFocusableInTouchMode(bEnabled);
            return true;
        }
        return false;
    }



    /**
     * True only for VISIBLE; INVISIBLE, GONE and a missing view all give false.
     */
    public boolean checkVisibility(int iViewId) {
        Object oRef = findViewById(iViewId);
        if (oRef != null) {
            return ((View)oRef).getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * A plain view is also made non-clickable when disabled, so it stops taking clicks.
     */
    public boolean setButtonEnabled(int viewId, boolean bEnabled) {
        PagesButtonsVerticalLayout pagesButtons = getPagesButtons();
        if (pagesButtons != null && pagesButtons.getButton(viewId) != null) {
            pagesButtons.setButtonEnabled(viewId, bEnabled);
            return true;
        }

        View pVw = findViewById(viewId);
        if (pVw != null) {
            pVw.setEnabled(bEnabled);
            pVw.setClickable(bEnabled);
            return true;
        }
        return false;
    }

    /**
     * Routes through setPagesButtonText when the pages layout contains the id, and that call may
     * post a retry and return false while the decor view is not shown.
     */
    public boolean setButtonText(int viewId, String pText) {

            View pVw = getPagesButtons();

            if (pVw != null && pVw.findViewById(viewId) != null)
                return setPagesButtonText(viewId, pText);
            else {
                pVw = findViewById(viewId);
                if (pVw instanceof TextView) {
                    ((TextView) pVw).setText(pText);
                    return true;
                }
            }
            return false;

    }


    /**
     * The pages path returns true even when getButton finds no ButtonEx. On a plain TextView a
     * string id of 0 clears the text instead of failing the resource lookup.
     */
    public boolean setButtonText(int viewId, int stringId) {

            View pVw = getPagesButtons();

            if (pVw != null && pVw.findViewById(viewId) != null) {
                PagesButtonsVerticalLayout oLyt = (PagesButtonsVerticalLayout) pVw;

                ButtonEx pBtn = oLyt.getButton(viewId);
                if (pBtn != null)
                    pBtn.setTextResource(stringId);

                return true;
            } else {
                pVw = findViewById(viewId);
                if (pVw instanceof TextView) {
                    TextView pTxtVw = (TextView) pVw;
                    if (stringId != 0)
                        pTxtVw.setText(stringId);
                    else
                        pTxtVw.setText("");

                    return true;
                }
            }
            return false;

    }

    /**
     * Tries the pages-layout ButtonEx first, then any TextView with that id.
     */
    public boolean setButtonTextColor(int viewId, int iColor) {

            PagesButtonsVerticalLayout oLyt = getPagesButtons();

            if (oLyt != null) {
                ButtonEx pBtn = oLyt.getButton(viewId);

                if (pBtn != null) {
                    pBtn.setTextColor(iColor);
                    return  true;
                }
            }

            View pVw = findViewById(viewId);
            if (pVw instanceof TextView) {
                TextView pTxtVw = (TextView) pVw;
                pTxtVw.setTextColor(iColor);
                return true;
            }

        return false;
    }



    /**
     * An unknown colour resource is printed and reported as false.
     */
    public boolean setButtonColorBackgroundRes(int viewId, int resIdColor) {
        try {
            return setButtonColorBackground(viewId, getResources().getColor(resIdColor));
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Routes through setPagesButtonColor when the pages layout contains the id, so the result can
     * be false while it waits for the decor view.
     */
    public boolean setButtonColorBackground(int viewId, int iColor) {

            View pVw = getPagesButtons();

            if (pVw != null && pVw.findViewById(viewId) != null)
                return setPagesButtonColor(viewId, iColor);
            else {
                pVw = findViewById(viewId);
                if (pVw != null) {
                    pVw.setBackgroundColor(iColor);
                    return true;
                }
            }
            return false;

    }


    /**
     * Without a pages layout the view background is set to highlight or bg_bratania_blue; otherwise
     * the pages-button checked style is used.
     */
    public void setButtonChecked(int viewId, boolean bRes) {
        // The pages layout is looked up once; when present, its checked style is used instead of a
        // plain background colour.
        View pVw = getPagesButtons();

        if (pVw == null) {
            int iCol = getResources().getColor(bRes ? R.color.highlight : R.color.bg_bratania_blue);

            pVw = findViewById(viewId);
            if (pVw != null)
                pVw.setBackgroundColor(iCol);
        } else
            setPagesButtonChecked(viewId, bRes);

    }

    /**
     * The cast requires the id to be a CheckBox or absent; returns false when absent.
     */
    public boolean setCheckBoxChecked(int iViewId, boolean bValue) {
        CheckBox oCheckBox = (CheckBox) findViewById(iViewId);
        if (oCheckBox != null) {
            oCheckBox.setChecked(bValue);
            return true;
        }

        return false;
    }

    public boolean getCheckBoxChecked(int viewId) {
        CheckBox oCheckBox = (CheckBox) findViewById(viewId);
        return oCheckBox != null ? oCheckBox.isChecked() : false;
    }

    public boolean getToggleButtonChecked(int viewId) {
        // A missing toggle reads as unchecked.
        ToggleButton oTogBtn = (ToggleButton) findViewById(viewId);
        return oTogBtn != null ? oTogBtn.isChecked() : false;
    }

    public boolean setToggleButtonChecked(int viewId, boolean bValue) {
        ToggleButton oTogBtn = (ToggleButton) findViewById(viewId);
        if (oTogBtn != null) {
            oTogBtn.setChecked(bValue);
            return true;
        }
        return false;
    }

    public boolean setToggleButtonOnCheckedChanged(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ToggleButton oTogBtn = (ToggleButton) findViewById(viewId);
        if (oTogBtn != null) {
            oTogBtn.setOnCheckedChangeListener(listener);
            return true;
        }
        return false;
    }

    public boolean getRadioButtonChecked(int viewId) {
        RadioButton oTogBtn = (RadioButton) findViewById(viewId);
        return oTogBtn != null ? oTogBtn.isChecked() : false;
    }

    /**
     * Checking goes through the nearest RadioGroup ancestor, so the group unchecks the siblings
     * and fires its listener. Unchecking, or a button outside any group, uses setChecked on a
     * RadioButton. Returns false when the view is missing or neither path applies.
     */
    public boolean setRadioButtonChecked(int viewId, boolean bValue) {
        View pV = findViewById(viewId);
        if (pV != null) {
            boolean bChecked = false;
            if (bValue) {
                // si verifica se il padre è un RadioGroup
                ViewParent pParent = pV.getParent();
                if (pParent != null) {
                    while (pParent != null) {
                        if (pParent instanceof RadioGroup) {
                            ((RadioGroup) pParent).check(viewId);
                            bChecked = true;
                            break;
                        }

                        pParent = pParent.getParent();
                    }
                }
            }

            if (bChecked)
                return true;

            if (pV instanceof RadioButton) {
                ((RadioButton) pV).setChecked(bValue);
                return true;
            }
        }
        return false;
    }

    public boolean setTextViewFocus(int viewId) {
        View pTxtVw = findViewById(viewId);
        if (pTxtVw != null) {
            pTxtVw.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * The view is looked up again after 50 ms, so a view inflated in the meantime is found.
     * Focusable is set first because requestFocus does nothing on a view that cannot take focus.
     */
    public void SetFocusTo(final int id) {
        // mettere il focus deve essere asincrono, altrimenti non viene realizzato
        getMainThreadGenericHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View v = findViewById(id);
                if (v != null) {
                    try {
                        v.setFocusableInTouchMode(true);

                        v.setFocusable(true);
                        v.requestFocus();
                    } catch (Exception ex) {
                    }
                }
            }
        }, 50);
    }

    /**
     * The cast requires a TextView or a missing view; returns false when missing.
     */
    public boolean setButtonClickable(int viewId, boolean clickable) {
        View pTxtVw = (TextView) findViewById(viewId);
        if (pTxtVw != null) {
            pTxtVw.setClickable(clickable);
            return true;
        }
        return false;
    }

    public boolean setVisibility(int viewId, int iVisibility) {
        View pTxtVw = findViewById(viewId);
        if (pTxtVw != null) {
            pTxtVw.setVisibility(iVisibility);
            return true;
        }
        return false;
    }

    /**
     * Searches only inside v, which must not be null.
     */
    public boolean setVisibility(View v, int viewId, int iVisibility) {
        View pTxtVw = v.findViewById(viewId);
        if (pTxtVw != null) {
            pTxtVw.setVisibility(iVisibility);
            return true;
        }
        return false;
    }

    /**
     * Ids that are not found are skipped.
     */
    public void setToGone(int... viewIds) {
        for (int i = 0; i < viewIds.length; i++) {
            View view = findViewById(viewIds[i]);

            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(int[] arg, View.OnClickListener on) {
        for(int vid : arg) {
            View v = findViewById(vid);
            if(v != null) {
                v.setOnClickListener(on);
            }
        }
    }

    /**
     * Missing ids are skipped but make the result false; the views that exist still get the
     * listener.
     */
    public boolean setOnClickListenerToThis(int... ids) {
        boolean bAllFound = true;
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null)
                v.setOnClickListener(GeoBaseActivity.this);
            else
                bAllFound = false;
        }
        return bAllFound;
    }

    public void setOnClickListenerToThis(View... views) {
        for (View v : views) {
            if (v != null)
                v.setOnClickListener(GeoBaseActivity.this);
        }
    }

    /**
     * Sets l as the click listener of the view viewId inside pParent; false when there is none.
     */
    public boolean setOnClickListenerEx(View pParent, int viewId, View.OnClickListener l) {
        View v = pParent != null ? pParent.findViewById(viewId) : null;
        if (v == null)
            return false;
        v.setOnClickListener(l);
        return true;
    }

    /**
     * pParent must not be null. Returns false when any id is missing inside it.
     */
    public boolean setOnClickListenerToThisEx(View pParent, int... ids) {
        boolean bAllFound = true;
        for (int id : ids) {
            View v = pParent.findViewById(id);
            if (v != null)
                v.setOnClickListener(GeoBaseActivity.this);
            else
                bAllFound = false;
        }
        return bAllFound;
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener l) {
        View v = findViewById(viewId);
        if (v != null)
            v.setOnLongClickListener(l);
    }

    /**
     * Same all-found rule as setOnClickListenerToThis, for long clicks.
     */
    public boolean setOnLongClickListenerToThis(int... viewId) {
        boolean bAllFound = true;
        for (int id : viewId) {
            View v = findViewById(id);
            if (v != null)
                v.setOnLongClickListener(this);
            else
                bAllFound = false;
        }
        return bAllFound;
    }

    public void setOnCheckedChangedListenerToThis(int... arg) {
        for (int id :
                arg)
            setOnCheckedChangedListenerToThis(id);
    }

    @Deprecated
    public void setOnClickListenerOfChildsToThis() {
        setOnClickListenerOfChildsToThis(getWindow().getDecorView(), this);
    }

    public void setOnClickListenerOfChildsToThis(int iParentID, View.OnClickListener pLis) {
        View pVw = findViewById(iParentID);
        if (pVw != null)
            setOnClickListenerOfChildsToThis(pVw, pLis);
    }

    /**
     * Pages-button layouts and their whole subtree are also skipped. Children are handled before
     * the parent, and only views that are already clickable get the listener, so plain text and
     * layout views are left alone.
     */
    public void setOnClickListenerOfChildsToThis(View pParent, View.OnClickListener pLis) {
        // questo metodo non setta il listener su AdapterView...
        if (!(pParent instanceof AdapterView || pParent instanceof PagesButtonsVerticalLayout ||
                pParent instanceof PagesButtonsHorizLayout)) {
            if (pParent instanceof ViewGroup) {
                ViewGroup pGrp = (ViewGroup) pParent;

                View pChild;
                for (int i = 0; i < pGrp.getChildCount(); i++) {
                    pChild = pGrp.getChildAt(i);
                    setOnClickListenerOfChildsToThis(pChild, pLis);
                }
            }

            if (pParent.isClickable())
                pParent.setOnClickListener(pLis);
        }
    }

    /**
     * A RadioGroup is wired to the group callback and a RadioButton or CheckBox to the
     * compound-button callback; other view types are ignored.
     */
    public void setOnCheckedChangedListenerToThis(int pResID) {
        View pVw = findViewById(pResID);
        if (pVw != null) {
            if (pVw instanceof RadioGroup)
                ((RadioGroup) pVw).setOnCheckedChangeListener(GeoBaseActivity.this);
            if (pVw instanceof RadioButton)
                ((RadioButton) pVw).setOnCheckedChangeListener(GeoBaseActivity.this);
            if (pVw instanceof CheckBox)
                ((CheckBox) pVw).setOnCheckedChangeListener(GeoBaseActivity.this);
        }
    }

    /**
     * Ids must refer to SeekBars or be absent; missing ones are skipped.
     */
    public void setOnSeekBarChangeListener(int[] ids, SeekBar.OnSeekBarChangeListener listener) {
        for (int id : ids) {
            SeekBar sb = (SeekBar) findViewById(id);

            if (sb != null)
                sb.setOnSeekBarChangeListener(listener);
        }
    }

    public void setOnClickListener(int iViewID, View.OnClickListener pLis) {
        View pVw = findViewById(iViewID);
        if (pVw != null)
            pVw.setOnClickListener(pLis);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    /**
     * Because of erasure the cast to T is unchecked here, so a type mismatch shows up as a
     * ClassCastException where the caller assigns the result.
     */
    public <T extends View> T getViewAndSetOnClickListenerToThis(int id) {
        try {
            View v = findViewById(id);
            if (v != null)
                v.setOnClickListener(this);
            return (T) v;
        } catch (ClassCastException ex) {
            return null;
        }
    }


    /**
     * Returns the first match in depth-first order, or null.
     */
    public <T extends View> T getFirstChildrenWithClass(Class<T> oClass) {
        ArrayList<T> theArray = getChildrenWithClass(oClass);
        return theArray.size() > 0 ? theArray.get(0) : null;
    }

    public <T extends View> ArrayList<T> getChildrenWithClass(Class<T> oClass) {
        return getChildrenOfParentWithClass((ViewGroup) getWindow().getDecorView(), oClass);
    }

    /**
     * Matches the exact class only, so subclasses are not collected. The walk is depth first and
     * also searches inside views that matched.
     */
    public static <T extends View> ArrayList<T> getChildrenOfParentWithClass(ViewGroup parent, Class<T> oClass) {
        ArrayList<T> theArray = new ArrayList<T>();
        if (parent != null)
            return getChildrenOfParentWithClass(parent, oClass, theArray);

        return theArray;
    }

    public static <T extends View> ArrayList<T> getChildrenOfParentWithClass(ViewGroup parent, Class<T> oClass, ArrayList<T> theArray) {

        int n = parent.getChildCount();
        for (int i = 0; i < n; i++) {
            View v = parent.getChildAt(i);
            Class c = v.getClass();
            if (c.equals(oClass)) {
                ((ArrayList<T>) theArray).add((T) v);
            }
            if (v instanceof ViewGroup)
                getChildrenOfParentWithClass((ViewGroup) v, oClass, theArray);
        }
        return ((ArrayList<T>) theArray);
    }

    /**
     * The cast requires the application to be a CubeApplication.
     */
    public CubeApplication getCubeApplication() {
        return  (CubeApplication) getApplication();
    }

    public void hideKeyboard() {
        hideKeyboard(this);
    }

    /**
     * Does nothing for a null, finishing or destroyed activity. When nothing has focus, the decor
     * view supplies the window token, so the keyboard can still be hidden.
     */
    public static void hideKeyboard(Activity act) {
        try {
            if (act != null && !ActivityStateUtils.isFinishingOrDestroyed(act)) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

                Window window = act.getWindow();
                if (window != null) {
                    //Find the currently focused view, so we can grab the correct window token from it.
                    View view = window.getCurrentFocus();
                    //If no view currently has focus, fall back to the decor view to get a window token
                    if (view == null) {
                        view = window.getDecorView();
                    }

                    if (view != null)
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every launch from these screens has no transition animation and carries its request code
     * under strRequestCode for the new screen's onCreate. A failure such as an unknown target is
     * printed, not thrown, so the caller gets no error.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(strRequestCode, requestCode);

            super.startActivityForResult(intent, requestCode);
        } catch (Exception oEx) {
            oEx.printStackTrace();
        }
    }

    /**
     * Writes -1 as the request code, so the started screen skips relay_onActivityCreated.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(strRequestCode, -1);

            super.startActivity(intent);
        } catch (Exception oEx) {
            oEx.printStackTrace();
        }
    }

    /**
     * Same flags and extra as the two-argument form, with the options bundle passed through.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(strRequestCode, requestCode);

            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception oEx) {
            oEx.printStackTrace();
        }
    }

    /**
     * Registered handlers get the result first; super is called only when none matched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (relay_onPermissionRequestResult(this, requestCode, permissions, grantResults) == null)
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registered handlers get the result first, validator handlers possibly relaunching; super is
     * called only when no handler had this request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (relay_onActivityResult(this, requestCode, resultCode, data) == null)
            super.onActivityResult(requestCode, resultCode, data);
    }
}
