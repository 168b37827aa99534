/*
 * Drives a multi-page wizard activity. It runs from login through project creation or opening, DXF
 * selection and preview, and the choice of a georeferencing method with its point-picking
 * sub-steps, then a separate screw activity, a report and a finalize page. Each top-level page is
 * a ProjectActionFragment kept in one map keyed by PageRegistry.Page and shown through a
 * ViewPager2 whose positions are the pages' integer values. Sub-steps without a fragment of their
 * own are shown inside the current fragment through showWizardStep. mCurrentWizardStatus and
 * mCurrentFragment record where the wizard stands, and the back and confirm handlers switch on
 * that status to pick the next page. Georeferencing loads three surveyed points into the shared
 * ControlPointManager, solves a local system and, once accepted, stores it through
 * CoordinateSystemManager.
 */
package com.bratania.project.cubesp.sfs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.bratania.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.UnitUtils;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.ControlPointManager;
import com.bratania.cube.ControlPointRecord;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidLoader;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.NativeCoordinateParameter;
import com.bratania.cube.UpdInfoActivity;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.config.CubeSP_ServiceActivity;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.EquipmentConfig;
import com.bratania.cube.config.LocalizationParams;
import com.bratania.cube.config.MeasureConfig;
import com.bratania.cube.config.RuntimeConfig;
import com.bratania.cube.config.SurveyConfig;
import com.bratania.cube.devconnectors.GnssConnector;
import com.bratania.cube.devconnectors.TpsConnector;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.custom.wizheader.CustomWizardHeader;
import com.bratania.custom.wizheader.WizardStepGroup;
import com.bratania.custom.wizheader.WizardSubStep;
import com.bratania.device.activity.can.CANDeviceConnectActivity;
import com.bratania.device.activity.radiodetection.RadioDetectionManager;
import com.bratania.device.rtk_setting.DeviceConfigApplier;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectInfo;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSettings;
import com.bratania.project.data.CoordSystemType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.software.LocaleContextWrapper;
import com.bratania.stxspecialprjlib.SpecialProjectConfig;
import com.bratania.stxspecialprjlib.SpecialProjectController;
import com.bratania.stxspecialprjlib.SpecialProjectParams;
import com.bratania.stxspecialprjlib.SpecialProjectType;
import com.bratania.stxspecialprjlib.cubesp.AzimuthSpikeFilter;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsForwardBtManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.cubesp.CubespSurveyConfig;

import format.StringFormat;
import yaw.YawCorrection;
import projection.ProjectTypeEnum;
import wizard.ListUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

/**
 * Implements all three fragment callback interfaces itself, so every fragment's mListener and the
 * three prjActionListner fields point back to this single activity, which owns navigation and the
 * shared wizard state.
 */
public class CubeSP_SFS_MainActivity extends AppMainActivityBase implements ProjectActionFragment.ProjectActionListener, ProjectActionFragment.PrjActionCallback, GNSSTopBarFragment.GNSSTopBarListener
{
    /**
     * Request code checked in onActivityResult; a RESULT_OK for it advances the wizard by one
     * confirm step, exactly as pressing the confirm button would.
     */
    public static int PROJECT_PREVIEW_CODE = 100;

    Button mButtonBack;
    Button mButtonConfirm;
    /**
     * Row holding both wizard buttons; setButtonLabels shows or hides it as a whole, and the
     * survey sub-steps make it invisible while they are active.
     */
    View   mLL_wizardBtns;

    /**
     * Step header handed in through setCustomWizardHeader; PageRegistry and ListUtils edit its
     * step groups and sub-steps, and showWizardStep selects the highlighted step in it.
     */
    CustomWizardHeader mCustomWizardHeader;
    GNSSTopBarFragment mGNSSTopBarFragment;

    /**
     * Pager positions equal PageRegistry.Page integer values, so moving to a page is
     * setCurrentItem(page.asInt()) and the adapter maps a position back with Page.fromInt.
     */
    ViewPager2 mViewPager;
    /**
     * Page the wizard stands on, as returned by PageRegistry.selectStep; it stays null until
     * setCustomWizardHeader sets FR_LOGIN, and the back, confirm and USB handlers all switch on
     * it.
     */
    PageRegistry.Page mCurrentWizardStatus;
    /**
     * Residual report from the most recent validatePoints run; it is emptied before each solve and
     * shown as the message of the error dialog in showGeorefResultDialog.
     */
    protected StringBuffer mGeoRef_ErrMsg = new StringBuffer();
    /**
     * Fragment of the page last selected in the pager; sub-steps reuse it, so it can stay the same
     * while mCurrentWizardStatus moves through several sub-step pages of one method.
     */
    private ProjectActionFragment mCurrentFragment = null;
    /**
     * Set by onImportOptionSelected, true for the free layout option and false for the USB option,
     * left unchanged by other options; it selects the create-page confirm label and whether the
     * new project name gets the ~tmp suffix.
     */
    private boolean mIsFreeLayout = false;
    /**
     * Item count reported to the pager, large enough that every page integer below it is a valid
     * pager position.
     */
    private static final int MAX_FRAGMENT_POS = 65535;
    /**
     * One fragment instance per top-level page, created once in InitUIEx and handed back by the
     * adapter each time the pager asks for that position.
     */
    private final HashMap<PageRegistry.Page, ProjectActionFragment> mHashMapFragment = new HashMap<>();

    /**
     * Result handler for the screw activity that showPage(FR_SCREW) starts: OK moves on to the
     * report page, cancel goes back to the project action page, and any other result code leaves
     * the wizard where it is.
     */
    ActivityResultListener mScrewCompletedCallback = new ActivityResultListener()
    {
        @Override
        public final void onResult(int resultCode, Intent data)
        {
            super.onResult(resultCode, data);
            switch (resultCode)
            {
                case Activity.RESULT_OK:
                    showPage(PageRegistry.Page.FR_REPORT);
                    break;
                case Activity.RESULT_CANCELED:
                    showPage(PageRegistry.Page.FR_IMPORT_PRJACTION);
                    break;
            }
        }
    };

    @Override
    public final void onRefreshContent()
    {
        super.onRefreshContent();
        // The base refresh runs first, then any pending action held by the current fragment is
        // dropped.
        mCurrentFragment.clearAction();
    }

    @Override
    public final void onExitRequested()
    {
        exitApplication();
    }

    @Override
    public final PageRegistry.Page getWizardStatus()
    {
        return mCurrentWizardStatus;
    }

    /**
     * Builds the whole wizard in order: finds the buttons and pager, creates and registers each
     * page fragment, wires the pager adapter and its selection callback, attaches the GNSS top bar
     * and finally opens the login page.
     */
    @Override
    public final void InitUIEx(Bundle savedInstanceState)
    {
        super.InitUIEx(savedInstanceState);

        mLL_wizardBtns = findViewById(R.id.ll_wizardbtns);
        mButtonBack = findViewById(R.id.button_back);
        mButtonConfirm = findViewById(R.id.button_confirm);
        mViewPager = findViewById(R.id.view_pager);

        // Both buttons route to onClick in this class, which splits on the view id.
        setOnClickListenerToThis(R.id.button_back);
        setOnClickListenerToThis(R.id.button_confirm);

        // Each fragment gets this activity as its listener and an empty argument bundle before it
        // is stored under its page key.
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.mListener = this;
        loginFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_LOGIN, loginFragment);
        ImportPrjActionFragment importPrjActionFragment = new ImportPrjActionFragment();
        importPrjActionFragment.mListener = this;
        importPrjActionFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_IMPORT_PRJACTION, importPrjActionFragment);
        DefaultActionFragment defaultActionFragment = new DefaultActionFragment();
        defaultActionFragment.mListener = this;
        defaultActionFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_IMPORT_NEWPRJACTION, defaultActionFragment);
        CreatePrjFragment createPrjFragment = new CreatePrjFragment();
        createPrjFragment.mListener = this;
        createPrjFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_IMPORT_CREATEPRJ, createPrjFragment);
        OpenPrjFragment openPrjFragment = new OpenPrjFragment();
        openPrjFragment.mListener = this;
        openPrjFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_IMPORT_OPENPRJ, openPrjFragment);
        OpenReportFragment openReportFragment = new OpenReportFragment();
        openReportFragment.mListener = this;
        openReportFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_IMPORT_OPENREPORT, openReportFragment);
        SelectDxfFragment selectDxfFragment = new SelectDxfFragment();
        selectDxfFragment.mListener = this;
        selectDxfFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_IMPORT_SELECT, selectDxfFragment);
        PreviewDxfFragment previewDxfFragment = new PreviewDxfFragment();
        previewDxfFragment.mListener = this;
        previewDxfFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_IMPORT_PREVIEW, previewDxfFragment);

        // The intro prologue and the pre-epilogue pages are two separate PrologueFragment
        // instances, so each page keeps its own fragment state; unlike the others, neither is
        // given an argument bundle.
        ProjectActionFragment introPrologueFragment = new PrologueFragment();
        introPrologueFragment.mListener = this;
        mHashMapFragment.put(PageRegistry.Page.FR_PREPARE_INTRO_PROLOGUE, introPrologueFragment);
        MethodFragment methodFragment = new MethodFragment();
        methodFragment.mListener = this;
        methodFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_PREPARE_METHOD, methodFragment);
        ProjectActionFragment epiloguePreFragment = new PrologueFragment();
        epiloguePreFragment.mListener = this;
        mHashMapFragment.put(PageRegistry.Page.FR_PREPARE_EPILOGUE_PRE, epiloguePreFragment);

        // Only the first pick page of each georeferencing method has a fragment; the later
        // sub-steps of that method have no map entry, so showPage falls through to showWizardStep
        // and the same fragment displays them.
        ThreePointTranspFragment threePointTranspFragment = new ThreePointTranspFragment();
        threePointTranspFragment.mListener = this;
        threePointTranspFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_TRANSPT, threePointTranspFragment);

        OneLineFragment oneLineFragment = new OneLineFragment();
        oneLineFragment.mListener = this;
        oneLineFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT, oneLineFragment);

        TwoLineFragment twoLineFragment = new TwoLineFragment();
        twoLineFragment.mListener = this;
        twoLineFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1, twoLineFragment);

        EpilogueFragment epilogueFragment = new EpilogueFragment();
        epilogueFragment.mListener = this;
        epilogueFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_PREPARE_EPILOGUE_POST, epilogueFragment);
        ReportFragment reportFragment = new ReportFragment();
        reportFragment.mListener = this;
        reportFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_REPORT, reportFragment);
        FinalizeFragment finalizeFragment = new FinalizeFragment();
        finalizeFragment.mListener = this;
        finalizeFragment.setArguments(new Bundle());
        mHashMapFragment.put(PageRegistry.Page.FR_FINALIZE, finalizeFragment);

        // These three import pages also get the project action callback; onConfirmStep reads it
        // back from the create-project fragment to learn whether the free layout option is active.
        mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_PRJACTION).mPrjActionListner = this;
        mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_NEWPRJACTION).mPrjActionListner = this;
        mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_CREATEPRJ).mPrjActionListner = this;

        // Adapter that maps a pager position straight to a page through PageRegistry.Page.fromInt
        // and then to the stored fragment.
        FragmentStateAdapter fragmentAdapter = new FragmentStateAdapter(this)
        {
            @Override
            public final int getItemCount()
            {
                return MAX_FRAGMENT_POS;
            }

            @Override
            public final Fragment createFragment(int position)
            {
                // Returns the same stored instance for a position each time, so fields set on a
                // fragment above, such as mListener, persist across page changes.
                return mHashMapFragment.get(PageRegistry.Page.fromInt(position));
            }
        };

        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public final void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // Runs whenever showPage moves the pager. Swiping stays off, the outgoing fragment is
            // capped at STARTED so it leaves the resumed state, and the incoming fragment becomes
            // current before showWizardStep uses it.
            @Override
            public final void onPageSelected(int position)
            {
                // Swipes are turned off, so pages change only through showPage and setCurrentItem,
                // never by the user dragging the pager.
                mViewPager.setUserInputEnabled(false);
                if(mCurrentFragment != null)
                {
                    mCurrentFragment.hideKeyboard();
                    FragmentManager fManager = getSupportFragmentManager();
                    FragmentTransaction fTransaction = fManager.beginTransaction();
                    // Capping the old fragment at STARTED pauses it while the pager keeps it
                    // alive; commitAllowingStateLoss lets this transaction go through even after
                    // the activity state has been saved.
                    fTransaction.setMaxLifecycle(mCurrentFragment, Lifecycle.State.STARTED);
                    fTransaction.commitAllowingStateLoss();
                }
                // mCurrentFragment must change before showWizardStep, which calls setCurrentPage
                // on it; in the other order the new page would be handed to the fragment being
                // left.
                mCurrentFragment = mHashMapFragment.get(PageRegistry.Page.fromInt(position));
                showWizardStep(PageRegistry.Page.fromInt(position));
            }
        });

        // The GNSS top bar is a separate fragment in its own container, outside the pager, and
        // stays visible on every page.
        FragmentManager fragmentManager = getSupportFragmentManager();
        mGNSSTopBarFragment = new GNSSTopBarFragment();
        mGNSSTopBarFragment.setArguments(new Bundle());
        mGNSSTopBarFragment.setListener(this);
        mGNSSTopBarFragment.setActivity(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Add GNSS TopBar to fragment manager
        transaction.add(R.id.gnss_top_bar_container, mGNSSTopBarFragment, "TAGGNSSTopBar");
        transaction.commit();
        transaction = fragmentManager.beginTransaction();
        transaction.show(mGNSSTopBarFragment);
        transaction.commit();
        // Executes both commits at once so the top bar is attached before any showWizardStep call
        // refreshes it.
        fragmentManager.executePendingTransactions();

        // The wizard always starts at the login page.
        showPage(PageRegistry.Page.FR_LOGIN);
    }

    /**
     * Releases the shared configuration and device singletons, resets the device config applier,
     * then reapplies the yaw-to-north correction stored in settings, using 0.0 when no value is
     * stored.
     */
    @Override
    public final void releaseResources()
    {
        AppConfig2.getInstance().release();
        AppConfigHolder.getInstance().release();
        RuntimeConfig.getInstance().release();
        SpecialProjectConfig.getInstance().release();
        GpsForwardBtManager.getInstance().release();
        MeasureConfig.getInstance().release();
        EquipmentConfig.getInstance().release();
        RadioDetectionManager.getInstance().release();
        DeviceConfigApplier.reset();
        YawCorrection.setYawToNorth(CubeSettings.getInstance().getDouble(0.0, "yawtonorthazmcorrdeg"));
    }

    @Override
    public final void initializeResources()
    {
        // Runs InitResourcesTask behind a progress dialog that shows the initializing message.
        LongOpProgressDialog.executeWithMessageRes("CubeSP_SFS_MainActivity.initializeResources", CubeSP_SFS_MainActivity.this, R.string.msg_appisinitializing, new InitResourcesTask(CubeSP_SFS_MainActivity.this), false);
    }

    @Override
    public final GeoBaseActivity getGeoActivity()
    {
        return this;
    }

    /**
     * Central page switch with three routes. FR_SCREW leaves the pager and starts the screw
     * activity. A page with its own fragment is reached by moving the pager, whose selection
     * callback then calls showWizardStep. Any other page is a sub-step, so only the header, the
     * status and the current fragment's page change.
     */
    @Override
    public final void showPage(PageRegistry.Page newWizardStatus)
    {
        if(newWizardStatus == PageRegistry.Page.FR_SCREW)
        {
            Intent intentScrewActivity = new Intent(CubeSP_SFS_MainActivity.this, CubeSP_SFS_ScrewActivity.class);
            // The screw activity receives the stakeout work mode as its integer id, and its result
            // comes back to mScrewCompletedCallback under request code 2000.
            intentScrewActivity.putExtra("SurveyWorkModeId", SurveyWorkMode.WORK_MODE_CUBESP_STAKEOUT.asInt());
            startActivityForResultWithHandler(intentScrewActivity, 2000, mScrewCompletedCallback);
            // Header sub-steps are reset through PageRegistry as the wizard hands over to the
            // screw activity.
            PageRegistry.resetSubSteps(mCustomWizardHeader);
        }
        else
        {
            // Looks the page up after an integer round trip; a map hit means a fragment exists,
            // and the pager jumps to its position without animation.
            if(mHashMapFragment.get(PageRegistry.Page.fromInt(newWizardStatus.asInt())) != null)
            {
                mViewPager.setCurrentItem(newWizardStatus.asInt(), false);
            }
            else showWizardStep(newWizardStatus);
        }
    }

    /**
     * Connects the device type chosen in the app context; in gateway mode a GNSS connection also
     * sets up and starts the special project controller from the stored special project config.
     */
    @Override
    public final void connectSelectedDevice()
    {
        DeviceType eDevType = AppContext.getInstance().getDeviceType();
        // Gateway mode needs both platform support and the gateway flag in the survey config.
        boolean isGatewayMode = BaseUtils.isGatewaySupported() && CubespSurveyConfig.getInstance().isGatewayEnabled();

        switch (eDevType)
        {
            case GPS:
                new GnssConnector(this).connect();
                if (isGatewayMode)
                {
                    SpecialProjectConfig specialConfig = SpecialProjectConfig.getInstance();
                    // Without a project name nothing more is configured; break leaves the switch
                    // with the GNSS connection already started.
                    if (specialConfig.getProjectName().isEmpty()) break;
                    SpecialProjectType projectType = specialConfig.getProjectType();
                    SpecialProjectParams projectParams = specialConfig.getProjectParams();
                    SpecialProjectController controller = SpecialProjectController.getInstance();
                    // The first pass configures the controller with the stored project type and
                    // parameters and enables it.
                    controller.configure(projectType, projectParams);
                    controller.setEnabled(true);

                    SpecialProjectConfig keyConfig = SpecialProjectConfig.getInstance();
                    // A second pass needs a non-empty project path; it joins path and name with a
                    // bar, so path /data/job and name A give the key /data/job|A, which is set on
                    // the controller before it is started.
                    if (keyConfig.getProjectPath().length() <= 0) break;
                    String sProjectKey = StringFormat.format(Locale.ENGLISH, "%s|%s", keyConfig.getProjectPath(), keyConfig.getProjectName());
                    SpecialProjectType keyProjectType = keyConfig.getProjectType();
                    SpecialProjectParams keyProjectParams = keyConfig.getProjectParams();
                    SpecialProjectController keyController = SpecialProjectController.getInstance();
                    // The azimuth spike threshold is raised to the largest double before the
                    // controller is configured and started.
                    AzimuthSpikeFilter.AZIMUTH_SPIKE_THRESHOLD = Double.MAX_VALUE;
                    keyController.configure(keyProjectType, keyProjectParams);
                    keyController.setProjectKey(sProjectKey);
                    keyController.start();
                }
                break;

            // Total station devices only connect; any other device type does nothing.
            case TPS:
                new TpsConnector(this).connect();
                break;

            default:
                break;
        }
    }

    /**
     * The selection is cleared in ProjectManager on every call, whatever the page, but the file
     * itself is deleted only when the wizard is on the DXF select page or the intro prologue page.
     */
    public final void deleteSelectedFile()
    {
        ProjectManager mProjInfo = ProjectManager.getInstance();
        String sSelFilePathName = mProjInfo.getSelectedFilePath();
        mProjInfo.clearSelectedFilePath();

        switch (mCurrentWizardStatus)
        {
            case FR_IMPORT_SELECT:
            case FR_PREPARE_INTRO_PROLOGUE:
                try
                {
                    // A missing file is skipped; any exception is printed and swallowed, so the
                    // caller goes on navigating.
                    boolean bIsFileProjSelectedExist = CubeFileUtils.fileExists(sSelFilePathName);
                    if (bIsFileProjSelectedExist)
                    {
                        File mFile = new File(sSelFilePathName);
                        mFile.delete();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        // Wraps the base context in the language stored under currentlanguage, falling back to
        // en_EN, so resources resolve in that locale from the start.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CubeSettings.getInstance().getString("currentlanguage", "en_EN")));
    }

    /**
     * Solves a local plane fit from the three picked points and reports whether every residual is
     * within the limit. The control points are replaced, the parameter set gets a WGS 84 ellipsoid
     * and a Gauss projection on the first point, and seven-parameter and geoid corrections are
     * switched off. ControlPointManager then computes height, except in calc mode 2, and then the
     * plane. Returns false if any residual fails or anything throws.
     */
    @Override
    public final boolean validatePoints(SurveyPoint pt1, SurveyPoint pt2, SurveyPoint pt3)
    {
        // Clearing first keeps exactly these three points in the solve; any point left from an
        // earlier run would otherwise add its own residual.
        ControlPointManager.getInstance().clearControlPoints();
        ControlPointManager.getInstance().addControlPoint(SurveyPoint2ControlPointRecord(pt1));
        ControlPointManager.getInstance().addControlPoint(SurveyPoint2ControlPointRecord(pt2));
        ControlPointManager.getInstance().addControlPoint(SurveyPoint2ControlPointRecord(pt3));

        CoordinateSystemManager coordSysManager = CoordinateSystemManager.getInstance();

        // Set ellipsoid
        CoordinateSystemParameterEx coordSystemParameterEx = coordSysManager.getParameterSet();
        // WGS 84 semi-major axis in metres and inverse flattening.
        EllipsoidParamHolder ellipsoidParamHolder = new EllipsoidParamHolder();
        ellipsoidParamHolder.setName("WGS 84");
        ellipsoidParamHolder.setDa(6378137);
        ellipsoidParamHolder.setDf(298.257223563);
        coordSystemParameterEx.setEllipsoidParEx(ellipsoidParamHolder);

        // Set proj
        CoordinateSystem_ProjectParameter projParam = new CoordinateSystem_ProjectParameter();
        projParam.setNTypeCubeA(ProjectTypeEnum.ProjectType_GAUSS.asInt());
        projParam.setNTypeMe(-1);
        projParam.setDReferenceLatitude(pt1.getLatitude());
        projParam.setDCentralMeridian(pt1.getLongitude());
        projParam.setDTK(1.0);
        projParam.setDTx(0.0);
        projParam.setDTy(0.0);
        coordSystemParameterEx.setProjectPar(projParam);

        // The native form of the parameter set is handed to ControlPointManager at this point,
        // once ellipsoid and projection are set.
        NativeCoordinateParameter nativeParam = coordSystemParameterEx.getNative();
        ControlPointManager.getInstance().setCoordinateSystem(nativeParam);

        // Set 7P
        CoordinateSystemSevenParameterEx coordSysSevenP = coordSystemParameterEx.getSevenParEx();
        coordSysSevenP.setUse(false);
        coordSystemParameterEx.setSevenParEx(coordSysSevenP);

        // Set geoid
        GeoidParamHolder geoidParamHolder = coordSystemParameterEx.getGeoidParEx();
        geoidParamHolder.setUse(false);
        coordSystemParameterEx.setGeoidParEx(geoidParamHolder);

        boolean bRet = true;
        boolean bOriginalIsReferenceGeoidSea = false;
        ControlPointManager ctrlPntManager = ControlPointManager.getInstance();

        // Conversion settings for the solve are taken from LocalizationParams.
        ctrlPntManager.setConvertCalculatePar(LocalizationParams.getInstance().getConvertCalculateParameter());

        // This static flag is true only while the solve runs; the finally block clears it even
        // when an exception is thrown.
        GeoidLoader.calculatingLocalization = true;

        try
        {
            // Calc modes 1 and 2 may switch the manager to its reference coordinate parameter when
            // isReferenceGeoidSea is true; other modes keep the system set above. The inner switch
            // has no break, but mode 2 is its last case, so control simply leaves it.
            int nSolverType = LocalizationParams.getInstance().getCalcMode();
            switch (nSolverType)
            {
                case 1:
                case 2:
                    bOriginalIsReferenceGeoidSea = ctrlPntManager.isReferenceGeoidSea();
                    if (bOriginalIsReferenceGeoidSea) ctrlPntManager.setCoordinateSystem(ctrlPntManager.getReferenceCoordinateParameter());
            }

            // solver type 2 skips the height calculation
            if (2 != nSolverType) ctrlPntManager.calculateHeight(bOriginalIsReferenceGeoidSea);
            // The plane fit always runs. In mode 2 it runs without a height solve; otherwise the
            // height solve is told whether the reference system was switched in.
            ctrlPntManager.calculatePlane();

            // The shared buffer is emptied first so only this run's residuals reach the error
            // dialog.
            mGeoRef_ErrMsg.delete(0, mGeoRef_ErrMsg.length());
            bRet = appendResidualReport(mGeoRef_ErrMsg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure in the solve or the report is printed and becomes a false result instead
            // of leaving the activity.
            bRet = false;
        }
        finally
        {
            GeoidLoader.calculatingLocalization = false;
        }
        return bRet;
    }

    /**
     * Builds a control point for the plane fit: grid north becomes known x, grid east known y and
     * the point's height known h. Latitude, longitude and altitude become source B, L and H. Names
     * are left empty and the height use flag is off.
     */
    public static ControlPointRecord SurveyPoint2ControlPointRecord(SurveyPoint textPoint)
    {
        ControlPointRecord record = new ControlPointRecord();
        record.setBUsePlane(true);
        record.setBUseHeight(false);
        record.setStrKnownName("");
        record.setStrSourceName("");
        record.setDKnownh(textPoint.getHeight());
        record.setDKnownx(textPoint.getNorth());
        record.setDKnowny(textPoint.getEast());
        record.setDSourceB(textPoint.getLatitude());
        record.setDSourceL(textPoint.getLongitude());
        record.setDSourceH(textPoint.getAltitude());
        return record;
    }

    @Override
    public final void setCustomWizardHeader(CubeSP_SFS_CustomWizardHeader customWizardHeader)
    {
        mCustomWizardHeader = customWizardHeader;
        // Resets the new header to the login step and records FR_LOGIN as the current status.
        PageRegistry.initHeader(this, mCustomWizardHeader, PageRegistry.Page.FR_LOGIN);
        mCurrentWizardStatus = PageRegistry.Page.FR_LOGIN;
    }

    public final boolean isFreeLayout()
    {
        return mIsFreeLayout;
    }

    /**
     * Reshapes the sub-steps of the import step for the chosen option and opens its first page;
     * menu types not listed leave showPage null, so nothing changes.
     */
    public final void onImportOptionSelected(MenuType menuType)
    {
        WizardSubStep elem = null;
        PageRegistry.Page showPage = null;

        switch (menuType)
        {
            case id_sfs_btn_newprj:
                Vector<WizardSubStep> removedSubSteps = new Vector<>();
                WizardStepGroup headerBuilder = mCustomWizardHeader.getSteps().getStep(PageRegistry.Page.FR_IMPORT.asInt());
                for (WizardSubStep subStep : removedSubSteps) headerBuilder.removeSubStep(subStep);
                removedSubSteps.clear();
                // A new project gets a chain of new-project action, create and DXF select
                // sub-steps, and the element returned by the last append is then set up as the DXF
                // preview step.
                elem = ListUtils.appendSubStep(PageRegistry.Page.FR_IMPORT_NEWPRJACTION, headerBuilder.getFirstSubStep(), R.string.cubesp_sfs_substepdescr_newprjaction, R.string.cubesp_sfs_substeptitle_newprjaction, headerBuilder);
                elem = ListUtils.appendSubStep(PageRegistry.Page.FR_IMPORT_CREATEPRJ, elem, R.string.cubesp_sfs_substepdescr_createprj, R.string.cubesp_sfs_substeptitle_createprj, headerBuilder);
                elem = ListUtils.appendSubStep(PageRegistry.Page.FR_IMPORT_SELECT, elem, R.string.cubesp_sfs_substepdescr_seldxf, R.string.cubesp_sfs_substeptitle_seldxf, headerBuilder);
                elem.setId(PageRegistry.Page.FR_IMPORT_PREVIEW.asInt());
                elem.setDescription(R.string.cubesp_sfs_substepdescr_previewdxf);
                elem.setTitle(R.string.cubesp_sfs_substeptitle_previewdxf);
                showPage = PageRegistry.Page.FR_IMPORT_NEWPRJACTION;
                break;
            case id_sfs_btn_openprj:
                removedSubSteps = new Vector<>();
                headerBuilder = mCustomWizardHeader.getSteps().getStep(PageRegistry.Page.FR_IMPORT.asInt());
                for (WizardSubStep subStep : removedSubSteps) headerBuilder.removeSubStep(subStep);
                removedSubSteps.clear();
                // Opening a project keeps a single sub-step: the first one is relabelled in place
                // as the open-project page.
                elem = headerBuilder.getFirstSubStep();
                elem.setId(PageRegistry.Page.FR_IMPORT_OPENPRJ.asInt());
                elem.setDescription(R.string.cubesp_sfs_substepdescr_openprj);
                elem.setTitle(R.string.cubesp_sfs_substeptitle_openprj);
                showPage = PageRegistry.Page.FR_IMPORT_OPENPRJ;
                break;
            case id_sfs_btn_openreport:
                removedSubSteps = new Vector<>();
                headerBuilder = mCustomWizardHeader.getSteps().getStep(PageRegistry.Page.FR_IMPORT.asInt());
                for (WizardSubStep subStep : removedSubSteps) headerBuilder.removeSubStep(subStep);
                removedSubSteps.clear();
                // Opening a report relabels the same first sub-step in place, as the open-report
                // page.
                elem = headerBuilder.getFirstSubStep();
                elem.setId(PageRegistry.Page.FR_IMPORT_OPENREPORT.asInt());
                elem.setDescription(R.string.cubesp_sfs_substepdescr_openreport);
                elem.setTitle(R.string.cubesp_sfs_substeptitle_openreport);
                showPage = PageRegistry.Page.FR_IMPORT_OPENREPORT;
                break;
            // USB and free layout both open the create page directly without touching the header;
            // they differ only in mIsFreeLayout, which later changes the confirm label and the
            // project name suffix.
            case id_sfs_btn_newprj_usb:
                showPage = PageRegistry.Page.FR_IMPORT_CREATEPRJ;
                mIsFreeLayout = false;
                break;
            case id_sfs_btn_newprj_freelayout:
                showPage = PageRegistry.Page.FR_IMPORT_CREATEPRJ;
                mIsFreeLayout = true;
                break;
        }

        if (showPage != null) showPage(showPage);
    }

    @Override
    public final void onMenuItemSelected(MenuItem item)
    {
        // Handles the main menu by item id; ids not listed here do nothing.
        int itemId = item.getItemId();
        if(itemId == R.id.menuItem_exit)
        {
            exitApplication();
        }
        else if(itemId == R.id.menuItem_settings)
        {
            // Settings opens the service activity behind a password with request code 1; only an
            // OK result flags the navigation menu for a refresh.
            CubeSP_ServiceActivity.launchWithPassword(CubeSP_SFS_MainActivity.this, 1, new ActivityResultListener()
            {
                @Override
                public final void onResultOk(Intent data)
                {
                    MainNavigationActivityBase.bRefreshMenuPending = true;
                }
            });
        }
        else if(itemId == R.id.menuItem_about)
        {
            // About, online help and hardware status each open their own activity with no result
            // handling.
            startActivity(new Intent(CubeSP_SFS_MainActivity.this, UpdInfoActivity.class));
        }
        else if(itemId == R.id.menuItem_helponline)
        {
            startActivity(new Intent(CubeSP_SFS_MainActivity.this, CubeSP_SFS_HelpOnLine.class));
        }
        else if (itemId == R.id.menuItem_stshardware)
        {
            startActivity(new Intent(CubeSP_SFS_MainActivity.this, CubeSP_SFS_StatusHardware.class));
        }
        else if(itemId == R.id.menuItem_prjsettings)
        {
            // Project settings need a loaded project; a null or empty project name shows an error
            // dialog instead of opening the settings screen.
            ProjectInfo mProjectInfo;
            mProjectInfo = ProjectManager.getInstance();
            String sLoadedPrjName = mProjectInfo.getProjectName();

            if(sLoadedPrjName == null || sLoadedPrjName.isEmpty())
            {
                MessageDialog mDialog;
                mDialog = new MessageDialog(CubeSP_SFS_MainActivity.this);
                mDialog.m_iIcon = R.drawable.ko_1;
                mDialog.m_iTitle = R.string.cubesp_sfs_title_loadedprjmiss;
                mDialog.m_sTitle = null;
                mDialog.m_iMessage = R.string.cubesp_sfs_errormsg_loadedprjmiss;
                mDialog.m_sMessage = null;
                mDialog.m_iBtnOKIcon = 0;
                mDialog.m_iBtnOKText = R.string.button_ok;
                mDialog.show();
            }
            else
            {
                Intent mIntent = new Intent(CubeSP_SFS_MainActivity.this, CubeSP_SFS_ProjectSettings.class);
                startActivity(mIntent);
            }
        }
    }

    /**
     * Asks the current fragment, through handleBack(false), whether georeferencing succeeded, and
     * shows either a success dialog or an error dialog carrying mGeoRef_ErrMsg. OK in either
     * dialog stores the calculated system and moves to the post epilogue, so a result that failed
     * the residual check can still be accepted; only the error dialog also offers a No button.
     */
    public final void showGeorefResultDialog()
    {
        MessageDialog mDialog;
        if (mCurrentFragment.handleBack(false))
        {
            mDialog = new MessageDialog(CubeSP_SFS_MainActivity.this)
            {
                @Override
                public final void onOkClicked()
                {
                    // Store calculated system
                    storeCalculatedSystemCoordParameters(CubeSP_SFS_MainActivity.this);
                    showPage(PageRegistry.Page.FR_PREPARE_EPILOGUE_POST);
                }
            };
            mDialog.m_iIcon = R.drawable.ok_1;
            mDialog.m_iTitle = R.string.cubesp_sfs_title_endofgeoref;
            mDialog.m_sTitle = null;
            mDialog.m_iMessage = R.string.cubesp_sfs_success_endofgeoref;
            mDialog.m_sMessage = null;
            mDialog.m_iBtnOKIcon = 0;
            mDialog.m_iBtnOKText = R.string.button_ok;
            mDialog.show();
        }
        else
        {
            mDialog = new MessageDialog(CubeSP_SFS_MainActivity.this)
            {
                @Override
                public final void onOkClicked()
                {
                    // Store calculated system
                    storeCalculatedSystemCoordParameters(CubeSP_SFS_MainActivity.this);
                    showPage(PageRegistry.Page.FR_PREPARE_EPILOGUE_POST);
                }
            };
            mDialog.m_iIcon = R.drawable.emergency_icon1;
            mDialog.m_iTitle = R.string.cubesp_sfs_title_endofgeoref;
            mDialog.m_sTitle = null;
            mDialog.m_iMessage = 0;
            mDialog.m_sMessage = mGeoRef_ErrMsg.toString();
            mDialog.m_iBtnCancelIcon = 0;
            mDialog.m_iBtnCancelText = R.string.button_no;
            mDialog.m_iBtnOKIcon = 0;
            mDialog.m_iBtnOKText = R.string.button_ok;
            mDialog.show();
        }
    }

    @Override
    public final void initProjectDataSourceRefs()
    {
        // Falls back to the pln.srvsmc name when no default is set, before the base class sets up
        // the project data sources.
        if(m_sDefaultSMC == null || m_sDefaultSMC.isEmpty()) m_sDefaultSMC = "pln.srvsmc";
        super.initProjectDataSourceRefs();
    }

    /**
     * Writes the plane residual limit, then one numbered line per control point with its plane
     * residual to three decimals, both printed through UnitUtils.convertAngle. A point passes when
     * it uses the plane and its absolute residual is strictly below the limit, and after one
     * failure bAllOK stays false. With limit 0.05 and residuals 0.01, -0.06 and 0.02, the second
     * fails and the error line is appended. With no control points the result is true.
     */
    public final boolean appendResidualReport(StringBuffer residualMsg)
    {
        double dH = LocalizationParams.getInstance().getPlaneResidualLimit();
        double dH_UnitConverted = UnitUtils.convertAngle(dH);
        residualMsg.append(StringFormat.format(Locale.ENGLISH, getString(R.string.cubesp_sfs_main_haccuracylimit), dH_UnitConverted));
        boolean bAllOK = true;

        for(int i = 0; i < ControlPointManager.getInstance().getControlPointCount(); i++)
        {
            // A fresh record is filled for each index by getControlPointAt.
            ControlPointRecord ctrlPntRecord = new ControlPointRecord();
            ControlPointManager.getInstance().getControlPointAt(i, ctrlPntRecord);
            // Numbering starts at 1, so the third control point prints as 3) followed by its
            // residual.
            residualMsg.append(System.getProperty("line.separator"));
            residualMsg.append(String.valueOf(i + 1) + ") " + StringFormat.format(Locale.ENGLISH, "%.3f", UnitUtils.convertAngle(ctrlPntRecord.getDResidualPlane())));

            // The test uses the raw residual and limit, not the converted values printed above; a
            // residual equal to the limit fails because the comparison is strict.
            if (!(bAllOK && ctrlPntRecord.getBUsePlane() && LocalizationParams.getInstance().getPlaneResidualLimit() > Math.abs(ctrlPntRecord.getDResidualPlane())))
                bAllOK = false;
        }

        if(!bAllOK)
        {
            residualMsg.append(System.getProperty("line.separator"));
            residualMsg.append(getString(R.string.cubesp_sfs_main_error_haccuracy));
        }

        return bAllOK;
    }

    /**
     * Advances from mCurrentWizardStatus. Top-level pages move with showPage. Point-picking
     * sub-steps move with showWizardStep, and most advance only when the current fragment's
     * handleBack(true) returns true. The three GEOREF steps end in showGeorefResultDialog.
     */
    public final void onConfirmStep()
    {
        CreatePrjFragment rootView;
        MessageDialog mDialog;

        switch (mCurrentWizardStatus)
        {
            case FR_LOGIN:
                showPage(PageRegistry.Page.FR_IMPORT_PRJACTION);
                break;
            case FR_IMPORT_CREATEPRJ:
                rootView = (CreatePrjFragment)mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_CREATEPRJ);
                ProjectActionFragment.PrjActionCallback currentCallback = rootView.mPrjActionListner;
                String sPrjName;
                // Free layout is read through the fragment's callback, which is this activity;
                // with no callback it counts as not free layout.
                boolean bCurrentIsCloudDevice = currentCallback != null && ((CubeSP_SFS_MainActivity)currentCallback).isFreeLayout();

                // Outside free layout the project is created under the typed name plus ~tmp, so
                // site becomes site~tmp; in free layout the name is used exactly as typed.
                if(bCurrentIsCloudDevice) sPrjName = rootView.mTextPrjName.getTextStr();
                else sPrjName = rootView.mTextPrjName.getTextStr() + "~tmp";

                ProjectManager pMan = ProjectManager.getInstance();
                // The empty-name check comes first and short-circuits, so no project is created
                // for an empty name; any false from createProject is shown as the project-exists
                // toast.
                if(!rootView.mTextPrjName.getTextStr().isEmpty() && pMan.createProject(sPrjName, CoordSystemType.LocalCoordinateConversion, "", "", "", "20210512"))
                {
                    // After creation the project is loaded, configuration defaults are loaded and
                    // the coordinate parameter name is set to Default; the coordinate system is
                    // then saved with the fragment's afterSaveRunnable passed along.
                    pMan.loadProject();
                    ConfigManager.getInstance().loadDefaults();
                    CoordinateSystemManager.getInstance().setParameterName("Default");
                    CoordinateSystemManager coordManager = CoordinateSystemManager.getInstance();
                    Context context;
                    context = rootView.requireContext();
                    rootView.mListener.getGeoActivity();
                    coordManager.save(context, null, false, rootView.afterSaveRunnable);
                }
                else
                {
                    if(rootView.mTextPrjName.getTextStr().isEmpty()) rootView.showToast(R.string.cubesp_sfs_toast_typeprjname, false);
                    else rootView.showToast(R.string.toast_project_exist, false);
                }
                break;
            case FR_IMPORT_OPENPRJ:
                OpenPrjFragment mOpenPrjFrag = (OpenPrjFragment)mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_OPENPRJ);
                // Opening is left to the fragment, which opens its selected project.
                mOpenPrjFrag.openSelectedProject();
                break;
            case FR_IMPORT_SELECT:
                SelectDxfFragment mSelectDxfFragment = (SelectDxfFragment)mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_SELECT);
                // The chosen DXF is handed to the preview fragment before its page is shown; with
                // no selection a message appears and the page stays.
                File selFile = mSelectDxfFragment.getSelectedFile();
                if(selFile != null)
                {
                    PreviewDxfFragment mPreviewDxfFragment = (PreviewDxfFragment)mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_PREVIEW);
                    mPreviewDxfFragment.setDxfFile(selFile);
                    showPage(PageRegistry.Page.FR_IMPORT_PREVIEW);
                }
                else makeTextString(R.string.cubesp_sfs_selectdxffile, false);
                break;
            case FR_IMPORT_PREVIEW:
                // Import is confirmed by a yes/no dialog; Yes runs handleBack(true) on whichever
                // fragment is current when it is clicked.
                mDialog = new MessageDialog(CubeSP_SFS_MainActivity.this)
                {
                    @Override
                    public final void onOkClicked()
                    {
                        getCurrentFragment(CubeSP_SFS_MainActivity.this).handleBack(true);
                    }
                };
                mDialog.m_iIcon = R.drawable.sfs_help;
                mDialog.m_iMessage = R.string.cubesp_sfs_ask_continue;
                mDialog.m_sMessage = null;
                mDialog.m_iBtnCancelIcon = 0;
                mDialog.m_iBtnCancelText = R.string.button_no;
                mDialog.m_iBtnOKIcon = 0;
                mDialog.m_iBtnOKText = R.string.button_yes;
                mDialog.show();
                break;
            case FR_PREPARE_INTRO_PROLOGUE:
                showPage(PageRegistry.Page.FR_PREPARE_METHOD);
                break;
            case FR_PREPARE_METHOD:
                MethodFragment mFragMethod = (MethodFragment)mHashMapFragment.get(PageRegistry.Page.FR_PREPARE_METHOD);
                PageRegistry.Page iShowPage;
                WizardStepGroup headerBuilder;
                WizardSubStep elem = null;
                // The chosen method rebuilds the prepare sub-steps: the reset group's first
                // sub-step starts the chain, each append returns the element to continue from, and
                // the element returned last is set up as the method's GEOREF step. Any method
                // other than three points or one line gets the two-lines chain.
                switch (mFragMethod.getGeorefMethod())
                {
                    case GEOREF_METHOD_THREEPOINTS:
                        headerBuilder = PageRegistry.resetPrepareSubSteps(mCustomWizardHeader);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_TRANSPT, headerBuilder.getFirstSubStep(), R.string.cubesp_sfs_substepdescr_3pointtrans, R.string.cubesp_sfs_substepname_3pointtrans, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_TRANSPT_SURVEY, elem, R.string.cubesp_sfs_substepdescr_3pointtranssurvey, R.string.cubesp_sfs_substepname_3pointtranssurvey, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_ROTPT, elem, R.string.cubesp_sfs_substepdescr_3pointrot, R.string.cubesp_sfs_substepname_3pointrot, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_ROTPT_SURVEY, elem, R.string.cubesp_sfs_substepdescr_3pointrotsurvey, R.string.cubesp_sfs_substepname_3pointrotsurvey, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_SCALEPT, elem, R.string.cubesp_sfs_substepdescr_3pointscale, R.string.cubesp_sfs_substepname_3pointscale, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_SCALEPT_SURVEY, elem, R.string.cubesp_sfs_substepdescr_3pointscalesurvey, R.string.cubesp_sfs_substepname_3pointscalesurvey, headerBuilder);
                        elem.setId(PageRegistry.Page.FR_PREPARE_3POINTS_GEOREF.asInt());
                        elem.setDescription(R.string.cubesp_sfs_substepdescr_georef);
                        elem.setTitle(R.string.cubesp_sfs_substepname_georef);
                        iShowPage = PageRegistry.Page.FR_PREPARE_3POINTS_PICK_TRANSPT;
                        break;
                    case GEOREF_METHOD_ONELINEONEPOINT:
                        headerBuilder = PageRegistry.resetPrepareSubSteps(mCustomWizardHeader);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT, headerBuilder.getFirstSubStep(), R.string.cubesp_sfs_substepdescr_1lineseg, R.string.cubesp_sfs_substepname_1lineseg, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA, elem, R.string.cubesp_sfs_substepdescr_1linesegpta, R.string.cubesp_sfs_substepname_1linesegpta, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY, elem, R.string.cubesp_sfs_substepdescr_1linesegptasurvey, R.string.cubesp_sfs_substepname_1linesegptasurvey, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTB, elem, R.string.cubesp_sfs_substepdescr_1linesegptb, R.string.cubesp_sfs_substepname_1linesegptb, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY, elem, R.string.cubesp_sfs_substepdescr_1linesegptbsurvey, R.string.cubesp_sfs_substepname_1linesegptbsurvey, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SCALEPT, elem, R.string.cubesp_sfs_substepdescr_1linesegscale, R.string.cubesp_sfs_substepname_1linesegscale, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SCALEPT_SURVEY, elem, R.string.cubesp_sfs_substepdescr_1linesegscalesurvey, R.string.cubesp_sfs_substepname_1linesegscalesurvey, headerBuilder);
                        elem.setId(PageRegistry.Page.FR_PREPARE_1LINE_GEOREF.asInt());
                        elem.setDescription(R.string.cubesp_sfs_substepdescr_georef);
                        elem.setTitle(R.string.cubesp_sfs_substepname_georef);
                        iShowPage = PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT;
                        break;
                    default:
                        headerBuilder = PageRegistry.resetPrepareSubSteps(mCustomWizardHeader);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1, headerBuilder.getFirstSubStep(), R.string.cubesp_sfs_substepdescr_2lineseg1, R.string.cubesp_sfs_substepname_2lineseg1, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTA, elem, R.string.cubesp_sfs_substepdescr_2lineseg1pta, R.string.cubesp_sfs_substepname_2lineseg1pta, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTA_SURVEY, elem, R.string.cubesp_sfs_substepdescr_2lineseg1ptasurvey, R.string.cubesp_sfs_substepname_2lineseg1ptasurvey, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTB, elem, R.string.cubesp_sfs_substepdescr_2lineseg1ptb, R.string.cubesp_sfs_substepname_2lineseg1ptb, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY, elem, R.string.cubesp_sfs_substepdescr_2lineseg1ptbsurvey, R.string.cubesp_sfs_substepname_2lineseg1ptbsurvey, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2, elem, R.string.cubesp_sfs_substepdescr_2lineseg2, R.string.cubesp_sfs_substepname_2lineseg2, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTA, elem, R.string.cubesp_sfs_substepdescr_2lineseg2pta, R.string.cubesp_sfs_substepname_2lineseg2pta, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTA_SURVEY, elem, R.string.cubesp_sfs_substepdescr_2lineseg2ptasurvey, R.string.cubesp_sfs_substepname_2lineseg2ptasurvey, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTB, elem, R.string.cubesp_sfs_substepdescr_2lineseg2ptb, R.string.cubesp_sfs_substepname_2lineseg2ptb, headerBuilder);
                        elem = ListUtils.appendSubStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY, elem, R.string.cubesp_sfs_substepdescr_2lineseg2ptbsurvey, R.string.cubesp_sfs_substepname_2lineseg2ptbsurvey, headerBuilder);
                        elem.setId(PageRegistry.Page.FR_PREPARE_2LINE_GEOREF.asInt());
                        elem.setDescription(R.string.cubesp_sfs_substepdescr_georef);
                        elem.setTitle(R.string.cubesp_sfs_substepname_georef);
                        iShowPage = PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1;
                        break;
                }
                showPage(iShowPage);
                // Confirm is disabled on entering the first pick step; a back press turns it on
                // again.
                setConfirmEnabled(false);
                break;
            case FR_PREPARE_EPILOGUE_POST:
                showPage(PageRegistry.Page.FR_SCREW);
                break;
            case FR_SCREW:
                showPage(PageRegistry.Page.FR_REPORT);
                break;
            case FR_REPORT:
                showPage(PageRegistry.Page.FR_FINALIZE);
                break;
            case FR_FINALIZE:
                // Finalize clears the selected file path and returns to the project action page;
                // deleteSelectedFile removes the file itself only on the select and intro prologue
                // pages, so it is kept here.
                deleteSelectedFile();
                showPage(PageRegistry.Page.FR_IMPORT_PRJACTION);
                break;

                // 3 Points Transformation
            case FR_PREPARE_3POINTS_PICK_TRANSPT:
                // In the pick steps handleBack(true) is the gate: false keeps the wizard on the
                // same sub-step, true moves on to the matching survey step.
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_TRANSPT_SURVEY);
                    setConfirmEnabled(false);
                }
                break;
            case FR_PREPARE_3POINTS_PICK_TRANSPT_SURVEY:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_ROTPT);
                }
                break;
            case FR_PREPARE_3POINTS_PICK_ROTPT:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_ROTPT_SURVEY);
                    setConfirmEnabled(false);
                }
                break;
            case FR_PREPARE_3POINTS_PICK_ROTPT_SURVEY:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_SCALEPT);
                }
                break;
            case FR_PREPARE_3POINTS_PICK_SCALEPT:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_SCALEPT_SURVEY);
                }
                break;
            case FR_PREPARE_3POINTS_PICK_SCALEPT_SURVEY:
                // The last survey step of three points moves to GEOREF without consulting the
                // fragment.
                showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_GEOREF);
                break;
            case FR_PREPARE_3POINTS_GEOREF:
                showGeorefResultDialog();
                break;

                // 1 Line 1 Point Transformation
            case FR_PREPARE_1LINE_PICK_SEGMENT:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA);
                    setConfirmEnabled(false);
                }
                break;
            case FR_PREPARE_1LINE_PICK_SEGMENT_PTA:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY);
                    setConfirmEnabled(false);
                }
                break;
            case FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY:
                if (mCurrentFragment.handleBack(true))
                {
                    // From the point A survey step the chain continues straight to the point B
                    // survey step.
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY);
                }
                break;
            case FR_PREPARE_1LINE_PICK_SEGMENT_PTB:
                // showPage on a page without its own fragment comes down to showWizardStep, so
                // this only changes the header and the current fragment's page.
                showPage(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY);
                break;
            case FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SCALEPT);
                }
                break;
            case FR_PREPARE_1LINE_PICK_SCALEPT:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SCALEPT_SURVEY);
                }
                break;
            case FR_PREPARE_1LINE_PICK_SCALEPT_SURVEY:
                // As with three points, the scale survey step moves to GEOREF without a fragment
                // check.
                showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_GEOREF);
                break;
            case FR_PREPARE_1LINE_GEOREF:
                showGeorefResultDialog();
                break;

            // 2 Lines Transformation
            case FR_PREPARE_2LINE_PICK_SEGMENT1:
                // Segment 1 goes straight to its point A survey step, then point B survey, then
                // segment 2, whose chain has the same shape up to GEOREF.
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTA_SURVEY);
                    setConfirmEnabled(false);
                }
                break;
            case FR_PREPARE_2LINE_PICK_SEGMENT1_PTA_SURVEY:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY);
                }
                break;
            case FR_PREPARE_2LINE_PICK_SEGMENT1_PTB:
                showPage(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY);
                break;
            case FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2);
                }
                break;
            case FR_PREPARE_2LINE_PICK_SEGMENT2:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTA_SURVEY);
                }
                break;
            case FR_PREPARE_2LINE_PICK_SEGMENT2_PTA_SURVEY:
                if (mCurrentFragment.handleBack(true))
                {
                    showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY);
                }
                break;
            case FR_PREPARE_2LINE_PICK_SEGMENT2_PTB:
                showPage(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY);
                break;
            case FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY:
                showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_GEOREF);
                break;
            case FR_PREPARE_2LINE_GEOREF:
                showGeorefResultDialog();
                break;
        }
    }

    public final void setConfirmEnabled(boolean isEnabled)
    {
        // The null check covers calls made before InitUIEx has found the button.
        if(mButtonConfirm != null) mButtonConfirm.setEnabled(isEnabled);
    }

    /**
     * Highlights the page in the header and records the status PageRegistry.selectStep returns. It
     * then tells the current fragment which page it now shows, refreshes the top bar and sets the
     * button labels for that page.
     */
    public final void showWizardStep(PageRegistry.Page page)
    {
        mCurrentWizardStatus = PageRegistry.selectStep(mCustomWizardHeader, page.asInt());
        mCurrentFragment.setCurrentPage(page);
        mGNSSTopBarFragment.refresh();

        switch (page)
        {
            case FR_LOGIN:
                setButtonLabels(0, R.string.cubesp_sfs_login_action);
                break;
            case FR_IMPORT_PRJACTION:
                setButtonLabels(R.string.cubesp_sfs_logout_action, 0);
                break;
            case FR_IMPORT_NEWPRJACTION:
            case FR_IMPORT_OPENREPORT:
            case FR_PREPARE_EPILOGUE_PRE:
                setButtonLabels(R.string.cubesp_sfs_wizard_back, 0);
                break;
            case FR_IMPORT_PREVIEW:
                setButtonLabels(R.string.cubesp_sfs_wizard_back, R.string.cubesp_sfs_wizard_importdxf);
                break;
            case FR_PREPARE_METHOD:
                setButtonLabels(R.string.cubesp_sfs_wizard_back, R.string.cubesp_sfs_wizard_methodgeoref);
                break;
            case FR_PREPARE_EPILOGUE_POST:
                setButtonLabels(0, R.string.cubesp_sfs_wizard_continue);
                break;
            case FR_IMPORT_CREATEPRJ:
                if (mIsFreeLayout) setButtonLabels(R.string.cubesp_sfs_wizard_back, R.string.cubesp_sfs_wizard_freelayout);
                else setButtonLabels(R.string.cubesp_sfs_wizard_back, R.string.cubesp_sfs_wizard_continue);
                break;
            case FR_PREPARE_3POINTS_PICK_TRANSPT_SURVEY:
            case FR_PREPARE_3POINTS_PICK_ROTPT_SURVEY:
            case FR_PREPARE_3POINTS_PICK_SCALEPT_SURVEY:
            case FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY:
            case FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY:
            case FR_PREPARE_1LINE_PICK_SCALEPT_SURVEY:
            case FR_PREPARE_2LINE_PICK_SEGMENT1_PTA_SURVEY:
            case FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY:
            case FR_PREPARE_2LINE_PICK_SEGMENT2_PTA_SURVEY:
            case FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY:
                // Survey sub-steps hide the button row with INVISIBLE, so its layout space stays
                // and input comes only from the fragment; the next setButtonLabels call makes the
                // row visible again.
                mLL_wizardBtns.setVisibility(View.INVISIBLE);
                break;
            case FR_FINALIZE:
                setButtonLabels(R.string.cubesp_sfs_wizard_back, R.string.cubesp_sfs_finalize_closeprj);
                break;
            default:
                // Pages not listed, such as the report or the pick steps, get back and continue.
                setButtonLabels(R.string.cubesp_sfs_wizard_back, R.string.cubesp_sfs_wizard_continue);
        }
    }

    /**
     * A zero resource id hides that button, and both zero hides the whole row with GONE.
     * Visibility is reset to visible first because a survey step may have left the row invisible.
     * For example (0, continue) hides back and labels confirm continue.
     */
    public final void setButtonLabels(int resourceIdBack, int resourceIdConfirm)
    {
        mLL_wizardBtns.setVisibility(View.VISIBLE);
        mButtonConfirm.setVisibility(View.VISIBLE);
        mButtonBack.setVisibility(View.VISIBLE);
        if(resourceIdBack == 0 && resourceIdConfirm == 0) mLL_wizardBtns.setVisibility(View.GONE);
        else if (resourceIdBack == 0)
        {
            mButtonBack.setVisibility(View.GONE);
            mButtonConfirm.setText(resourceIdConfirm);
        }
        else if (resourceIdConfirm == 0)
        {
            mButtonConfirm.setVisibility(View.GONE);
            mButtonBack.setText(resourceIdBack);
        }
        else
        {
            mButtonBack.setText(resourceIdBack);
            mButtonConfirm.setText(resourceIdConfirm);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the project preview code with an OK result triggers a confirm step; other request
        // codes are left to the base class.
        if(requestCode == PROJECT_PREVIEW_CODE && resultCode == RESULT_OK) onConfirmStep();
    }

    @Override
    public void onClick(View view)
    {
        int iViewId = view.getId();

        if(iViewId == R.id.button_back)
        {
            // Confirm is re-enabled on every back press, since several forward moves leave it
            // disabled.
            setConfirmEnabled(true);
            switch (mCurrentWizardStatus)
            {
                case FR_LOGIN:
                    // Back on the login page exits the application.
                    exitApplication();
                    break;
                case FR_IMPORT_PRJACTION:
                    showPage(PageRegistry.Page.FR_LOGIN);
                    break;
                case FR_IMPORT_NEWPRJACTION:
                    PageRegistry.resetSubSteps(mCustomWizardHeader);
                    showPage(PageRegistry.Page.FR_IMPORT_PRJACTION);
                    break;
                case FR_PREPARE_EPILOGUE_PRE:
                    showPage(PageRegistry.Page.FR_PREPARE_METHOD);
                    break;
                case FR_PREPARE_EPILOGUE_POST:
                    showPage(PageRegistry.Page.FR_PREPARE_METHOD);
                    break;
                case FR_IMPORT_OPENREPORT:
                case FR_IMPORT_OPENPRJ:
                // These pages and FR_SCREW clear the selected file path, reset the sub-steps and
                // return to the project action page.
                case FR_IMPORT:
                case FR_SCREW:
                    deleteSelectedFile();
                    PageRegistry.resetSubSteps(mCustomWizardHeader);
                    showPage(PageRegistry.Page.FR_IMPORT_PRJACTION);
                    break;
                case FR_PREPARE_METHOD:
                    // Back from the method page does not navigate directly; it opens a yes/no
                    // ProjectEndDialog.
                    ProjectEndDialog mDialog;
                    mDialog = new ProjectEndDialog(CubeSP_SFS_MainActivity.this, CubeSP_SFS_MainActivity.this);
                    mDialog.m_iIcon = R.drawable.icon_confirm;
                    mDialog.m_iTitle = R.string.cubesp_sfs_introscrew_title_prjend;
                    mDialog.m_sTitle = null;
                    mDialog.m_iMessage = R.string.cubesp_sfs_introscrew_msg_prjend;
                    mDialog.m_sMessage = null;
                    mDialog.m_iBtnCancelIcon = 0;
                    mDialog.m_iBtnCancelText = R.string.button_no;
                    mDialog.m_iBtnOKIcon = 0;
                    mDialog.m_iBtnOKText = R.string.button_yes;
                    mDialog.show();
                    break;
                case FR_IMPORT_CREATEPRJ:
                    showPage(PageRegistry.Page.FR_IMPORT_NEWPRJACTION);
                    break;
                case FR_IMPORT_SELECT:
                    // Leaving DXF select deletes the chosen file, since this is one of the pages
                    // where deleteSelectedFile removes it.
                    deleteSelectedFile();
                    showPage(PageRegistry.Page.FR_IMPORT_PRJACTION);
                    break;
                case FR_IMPORT_PREVIEW:
                    showPage(PageRegistry.Page.FR_IMPORT_SELECT);
                    break;
                case FR_REPORT:
                    showPage(PageRegistry.Page.FR_SCREW);
                    break;
                case FR_FINALIZE:
                    showPage(PageRegistry.Page.FR_REPORT);
                    break;

                // 3 Points Transformation
                case FR_PREPARE_3POINTS_GEOREF:
                case FR_PREPARE_3POINTS_PICK_SCALEPT_SURVEY:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_SCALEPT);
                    break;
                case FR_PREPARE_3POINTS_PICK_SCALEPT:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_ROTPT);
                    break;
                case FR_PREPARE_3POINTS_PICK_ROTPT_SURVEY:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_ROTPT);
                    break;
                case FR_PREPARE_3POINTS_PICK_ROTPT:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_TRANSPT);
                    break;
                case FR_PREPARE_3POINTS_PICK_TRANSPT_SURVEY:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_3POINTS_PICK_TRANSPT);
                    break;
                case FR_PREPARE_3POINTS_PICK_TRANSPT:
                    showPage(PageRegistry.Page.FR_PREPARE_METHOD);
                    PageRegistry.resetPrepareSubSteps(mCustomWizardHeader);
                    break;

                // 1 Line 1 Point Transformation
                case FR_PREPARE_1LINE_GEOREF:
                // One line follows the same pattern, with the scale pick and the point B survey
                // step both stepping back to the point A pick.
                case FR_PREPARE_1LINE_PICK_SCALEPT_SURVEY:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SCALEPT);
                    break;
                case FR_PREPARE_1LINE_PICK_SCALEPT:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA);
                    break;
                case FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA);
                    break;
                case FR_PREPARE_1LINE_PICK_SEGMENT_PTB:
                    showPage(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY);
                    break;
                case FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA);
                    break;
                case FR_PREPARE_1LINE_PICK_SEGMENT_PTA:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_1LINE_PICK_SEGMENT);
                    break;
                case FR_PREPARE_1LINE_PICK_SEGMENT:
                    showPage(PageRegistry.Page.FR_PREPARE_METHOD);
                    PageRegistry.resetPrepareSubSteps(mCustomWizardHeader);
                    break;

                // 2 Lines Transformation
                case FR_PREPARE_2LINE_GEOREF:
                // In two-lines mode back jumps to the start of the current segment instead of
                // moving one sub-step.
                case FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY:
                case FR_PREPARE_2LINE_PICK_SEGMENT2_PTB:
                case FR_PREPARE_2LINE_PICK_SEGMENT2_PTA_SURVEY:
                case FR_PREPARE_2LINE_PICK_SEGMENT2_PTA:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT2);
                    break;
                case FR_PREPARE_2LINE_PICK_SEGMENT2:
                case FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY:
                case FR_PREPARE_2LINE_PICK_SEGMENT1_PTB:
                case FR_PREPARE_2LINE_PICK_SEGMENT1_PTA_SURVEY:
                case FR_PREPARE_2LINE_PICK_SEGMENT1_PTA:
                    showWizardStep(PageRegistry.Page.FR_PREPARE_2LINE_PICK_SEGMENT1);
                    break;
                case FR_PREPARE_2LINE_PICK_SEGMENT1:
                    showPage(PageRegistry.Page.FR_PREPARE_METHOD);
                    PageRegistry.resetPrepareSubSteps(mCustomWizardHeader);
                    break;
            }
        }
        else if(iViewId == R.id.button_confirm) onConfirmStep();
        else if(iViewId == R.id.sfs_status_can) startActivity(new Intent(CubeSP_SFS_MainActivity.this, CANDeviceConnectActivity.class));
        else super.onClick(view);
    }

    /**
     * Static accessors let helper classes reach the fragment map and the current fragment of a
     * given activity; setCurrentFragment can replace the current fragment outside onPageSelected.
     */
    public static HashMap getFragmentMap(CubeSP_SFS_MainActivity referenceActiv)
    {
        return referenceActiv.mHashMapFragment;
    }

    public static ProjectActionFragment getCurrentFragment(CubeSP_SFS_MainActivity referenceActiv)
    {
        return referenceActiv.mCurrentFragment;
    }

    public static void setCurrentFragment(CubeSP_SFS_MainActivity referenceActiv, ProjectActionFragment fragment)
    {
        referenceActiv.mCurrentFragment = fragment;
    }

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it listens only
     * while the activity is resumed.
     */
    BroadcastReceiver mUsbReceiver = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Layout and top bar flags are assigned before super.onCreate, as are the configuration
        // singleton and the auto-connect setting, so all are in place when base creation runs.
        ContentViewId = R.layout.cubesp_sfs_activity_main;
        AllowGnnsAndTpsTopBars = false;
        AllowDeviceSwitch = false;
        HideTSTargetTypeButton = false;
        HideTSCtrlPanelButton = false;

        // instantiate the configuration
        CubeConfig.getInstance();
        SurveyConfig.getInstance().setAutoConnect(false);

        // On a media mount or unmount, the DXF select fragment's onResume is called again when
        // that page is current, so it reruns its resume logic against the changed storage; the
        // event is also logged.
        mUsbReceiver = new BroadcastReceiver()
        {
            @Override
            public final void onReceive(Context context, Intent intent)
            {
                switch (mCurrentWizardStatus)
                {
                    case FR_IMPORT_SELECT:
                        ProjectActionFragment fragToBeDrawn = (ProjectActionFragment)mHashMapFragment.get(PageRegistry.Page.FR_IMPORT_SELECT);
                        fragToBeDrawn.onResume();
                        break;
                }

                String sUSBStat;
                // Every action other than unmount, including a mount, is logged as ATTACHED.
                if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) sUSBStat = "DETACHED";
                else sUSBStat = "ATTACHED";
                Log.d("USB-STATUS", sUSBStat);
            }
        };

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        if(mUsbReceiver != null) unregisterReceiver(mUsbReceiver);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, so the filter needs the file data scheme to match
        // them.
        filter.addDataScheme("file");
        registerReceiver(mUsbReceiver, filter);

        // The current fragment is resumed again together with the activity.
        if(mCurrentFragment != null) mCurrentFragment.onResume();
    }

    @Override
    public final void updateLocationToUI()
    {
        // Location updates are forwarded to the GNSS top bar.
        mGNSSTopBarFragment.updateLocation();
    }

    /**
     * Copies the system solved by ControlPointManager into CoordinateSystemManager as a standard
     * GPS localization, then saves it with AutoSaveTask behind a wait dialog. Both georef dialogs
     * call it on OK, so it runs whether or not the residual check passed.
     */
    public static void storeCalculatedSystemCoordParameters(CubeSP_SFS_MainActivity referenceActiv)
    {
        // Store calculated system
        CoordinateSystemManager coordManager = CoordinateSystemManager.getInstance();
        CoordinateSystemParameterEx sysCoordParEx = ControlPointManager.getInstance().getCalculateCoordinateSystem();
        sysCoordParEx.setLocalizationType(GpsParameterMode.GPSStandard);
        coordManager.setParameterSet(referenceActiv, sysCoordParEx);

        LongOpProgressDialog.executeWithMessageRes("CubeSP_SFS_MainActivity.DoStoreCalculatedSystemCoordParameters", referenceActiv, R.string.longop_waitdlg_wait, new AutoSaveTask(referenceActiv, coordManager), false);
    }
}
