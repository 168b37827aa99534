/*
 * Runs a two-page wizard for a total-station free-station (resection) set-up: a ViewPager2 shows a
 * station-name and instrument-height page, then a point-collection page, and the bottom buttons
 * move between them. Both pages and the activity share one TPSFreeStationParams object.
 * validateInputs copies the first page's edit fields into it and checks them. On OK, a
 * confirmation dialog is shown with a ResectionConfirmListener. activateStation writes the
 * reference points and the station point to the project database and then starts a background
 * recalculation. Button 3 opens a CAD schema view of the station and its reference points.
 */
package com.bratania.survey.tps.stncalc_freestn;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ProgramHelpers;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppConfig;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.DialogUtil;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.PromptUtil;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.Point3D_Java;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.sql.FreeStnSql;
import com.bratania.project.data.sql.PointCalcLinkDao;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.data.sql.RefPointSql;
import com.bratania.survey.ShowDrawSchemaOnCADViewActivity;
import com.bratania.survey.tps.ResectionCalc;
import com.bratania.survey.tps.ResectionCalc.ResectionType;
import schema.FreeStnSchemaData;
import schema.FreeStnSchemaDrawer;
import store.ParamStore;

public class TPSFreeStationActivity extends ActivityWithTopDeviceBar implements FreeStnPageFragment.FreeStnPageListener {

    private static final int REQCODE_IMPORTSELFILE = 1;
    private static final int REQCODE_EXPORTSELFILE = 2;
    private static final int REQCODE_SELFREESTNTOCALC = 3;

    /**
     * Shared state for the whole wizard, filled by the pages and by validateInputs, and replaced
     * outright by setFreeStnParamsOf.
     */
    private TPSFreeStationParams mFreeStnParams = new TPSFreeStationParams();

    /**
     * Request code passed with the schema-view launch from button 3.
     */
    private static final int REQCODE_SHOWSCHEMA = 4;

    /**
     * The pager's current item index is used directly as a Page ordinal throughout this class.
     */
    ViewPager2 mViewPager;

    /**
     * Both page fragments are built once in onCreate, and the pager adapter hands out these same
     * instances.
     */
    PointAndHInstrFragment mFragment1;
    CollectPointsFragment mFragment2;

    //-------------------------------------------------------------------------------------------
    // Internal enums
    //-------------------------------------------------------------------------------------------

    public static enum Page {
        /**
         * Declaration order must match pager positions: ordinal 0 is the first page and 1 the
         * collect page, because Page.values() is indexed with getCurrentItem() and the adapter
         * position.
         */
        pgPointAndHInstr,
        pgCollectPoints
    }

    public static TPSFreeStationParams getFreeStnParamsOf(TPSFreeStationActivity activity) {
        return activity.mFreeStnParams;
    }

    /**
     * Replaces the whole params object, so any code still holding the previous reference keeps
     * working on the old one.
     */
    public static void setFreeStnParamsOf(TPSFreeStationActivity activity, TPSFreeStationParams params) {
        activity.mFreeStnParams = params;
    }

    //-------------------------------------------------------------------------------------------
    // Static methods
    //-------------------------------------------------------------------------------------------


    public static void activateStation(TPSFreeStationActivity activity, ResectionType operation) {
        // Works on the activity's params in place, so new reference point IDs and the new main
        // point ID are written back into it.
        TPSFreeStationParams params = activity.mFreeStnParams;
        boolean ok = true, refsOk = true;
        // Locking ResectionCalc.class serialises this database update with other code that locks
        // the same class. The device store is marked busy inside the lock and cleared in finally,
        // even if a call throws.
        synchronized (ResectionCalc.class) {
            try {
                TPSDataStore.getInstance().setBusy(true);

                DbConnection prodb = DataManager.getInstance().getDbConnection();
                Point3D_Java freeStnCoords = params.getFreeStnCoords();
                // Store the reference points that are not in the project yet
                for (TSFreeStationData.RefPoint refPt : params.getRefPoints()) {
                    // A non-positive ID marks a reference point not yet in the project. It is
                    // added as a point, its record is inserted and a link of type 10 joins them. A
                    // negative record ID clears refsOk, but the loop goes on, so the remaining
                    // points are still stored.
                    if (refPt.lng_ptID <= 0) {
                        refPt.lng_ptID = PointDataManager.getInstance().addRefPoint(refPt.ptName, refPt.ptCoords.getX(), refPt.ptCoords.getY(), refPt.ptCoords.getZ(), "REFPT");
                        long calcId = RefPointSql.insertRefPoint(refPt);
                        if (calcId < 0)
                            refsOk = false;
                        else
                            PointCalcLinkDao.insertLink(prodb, 10, refPt.lng_ptID, calcId);
                    }
                }

                // Editing an existing station only overwrites the main point's coordinates and
                // then its free-station record. The free-station record is updated only if the
                // coordinate update succeeded.
                if (operation != ResectionType.NewResection) {
                    // The stored long ID is narrowed to int for updatePointCoords.
                    int pointId = (int) params.getMainPointID();
                    PointDataManager pointMgr = PointDataManager.getInstance();
                    Point3D pt = freeStnCoords.asPoint3D();
                    ok = pointMgr.updatePointCoords(pt.getX(), pt.getY(), pt.getZ(), pointId);
                    if (ok)
                        FreeStnSql.updateFreeStn(params);
                } else {
                    // The new point ID passes through an int cast before being widened back to
                    // long, so it matches the int narrowing used on the edit path.
                    long pointId = (int) PointDataManager.getInstance().addFreeStnPoint(params.getStnPtName(), freeStnCoords.asPoint3D(), "FREESTN");
                    params.setMainPointID(pointId);
                    long calcId = FreeStnSql.insertFreeStn(params);
                    ok = (calcId >= 0);
                    if (ok)
                        PointCalcLinkDao.insertLink(prodb, 10, pointId, calcId);
                }
            } finally {
                TPSDataStore.getInstance().setBusy(false);
            }
        }

        // The recalculation dialog runs only when both the station and every new reference point
        // were saved. Otherwise the method returns quietly, and whatever was already written stays
        // in the database.
        if (ok && refsOk)
            BackgroundTaskRunner.runWithDialog("TPSFreeStationActivity.ActivateStn", activity, R.string.fb_recalculatingpointcoordinates, new ActivateStationCallback(activity), false);
    }


    //-------------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------------

    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        // mViewPager is assigned here and must be set before onCreate gives it an adapter. All
        // four buttons route to this activity's onClick.
        super.InitUIEx(savedInstanceState);

        mViewPager = findViewById(R.id.view_pager);


        setOnClickListenerToThis(R.id.button_exit);
        setOnClickListenerToThis(R.id.button_1);
        setOnClickListenerToThis(R.id.button_2);
        setOnClickListenerToThis(R.id.button_3);
    }

    /**
     * Relabels buttons 1 and 2 for the current page and decides whether button 3, the schema view,
     * is offered.
     */
    public final void updateButtons() {
        int currIndex = mViewPager.getCurrentItem();
        Page page = Page.values()[currIndex];

        // Button 3 is offered only in the pro version with feature 6. onClick checks feature 6
        // again before acting.
        boolean canUseIMU = AppConfig.isProVersion() && AppConfig.hasFeature(6);

        switch( page ) {
        case pgPointAndHInstr:
            setButtonData(R.id.button_1, R.string.button_cancel, R.drawable.svg_cancel);
            setButtonData(R.id.button_2, R.string.button_next, R.drawable.svg_page_next);

            // On the first page, landscape keeps button 3's slot but disables it, while portrait
            // removes it from the layout with GONE.
            if (isLandscape())
                setButtonEnabled(R.id.button_3, false);
            else
                setButtonVisibility(R.id.button_3, View.GONE);
            break;
        case pgCollectPoints:
            setButtonData(R.id.button_1, R.string.button_prev, R.drawable.svg_page_prev);
            setButtonData(R.id.button_2, R.string.button_ok, R.drawable.svg_ok);

            // On the collect page, button 3 is enabled in landscape or made visible in portrait
            // only when canUseIMU is true; otherwise it is hidden.
            if (canUseIMU) {
                if (isLandscape())
                    setButtonEnabled(R.id.button_3, true);
                else
                    setButtonVisibility(R.id.button_3, View.VISIBLE);
            } else
                setButtonVisibility(R.id.button_3, View.GONE);

            break;
        }
    }

    public final void confirmQuit() {
        String msg = getString(R.string.prompt_quitcurrfunction);
        // On confirmation the activity finishes with RESULT_CANCELED. Passing null gives no action
        // when the user declines.
        PromptUtil.showQuestion(this, msg, new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, null);
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> popup_class) {
        return false;
    }

    /**
     * With highlightErrorField true, the first failure shows a toast, focuses the faulty field,
     * switches to its page and returns false. With false, nothing is shown and page 1 results only
     * feed the return value.
     */
    public final boolean validateInputs(boolean highlightErrorField) {
        boolean pgOkay = true;
        if (mFragment1.isAdded()) {
            PointAndHInstrFragment f = mFragment1;
            TPSFreeStationParams params = f.getParams();

            boolean tmpOkay = false;
            if (params != null) {
                tmpOkay = true;
                // The station name is read from the UI only for a new station (journal ID below
                // zero). An edited station keeps its stored name.
                if (params.getJournalID() < 0)
                    params.setStnPtName(f.edStnPointName.getTextStr().trim());
                // An empty or unparsable height becomes NaN, which the range check below rejects.
                double hInstr = UnitConverter.parseOrDefault(Double.NaN, f.edInstrHeight.getTextStr().trim());
                params.setInstrHeight(hInstr);
                params.setFlgAdjustGroundToGridScaleFactor(f.rbScaleOptCalc.isChecked());
                params.setFlgUseGivenGroundToGridScaleFactor(f.rbScaleOptSetTo.isChecked());
                double userScaleFactor = ProgramHelpers.parseDouble(Double.NaN, f.edScaleFactor.getTextStr());
                // The user scale factor is clamped from below: NaN, 0 or 0.0005 all become 0.001,
                // while 1.0002 is kept.
                if (Double.isNaN(userScaleFactor) || (userScaleFactor < 0.001))
                    userScaleFactor = 0.001;
                params.setGivenGroundToGridScaleFactor(userScaleFactor);
                // These calculation options are forced to fixed values on every validation,
                // whatever the page shows.
                params.setFlgUseHorzAngles(true);
                params.setFlgUseDistances(true);
                params.setFlgHorzAnglesAreToTheLeft(false);
                params.setHABias(0);

            }

            boolean okay = false;
            if (tmpOkay) {
                params = f.getParams();
                if (params != null) {
                    String errorMsg = "";
                    EditText_new editField = null;
                    Resources res = f.getResources();
                    DbConnection prodb = DataManager.getInstance().getDbConnection();
                    String stnName = params.getStnPtName();
                    // Name checks apply only to a new station: an empty name asks for a name, and
                    // a name already in the project gives the duplicate-name message with the name
                    // inserted.
                    if (params.getJournalID() < 0) {
                        if (stnName.isEmpty()) {
                            errorMsg = res.getString(R.string.tsprompt_enterstnname);
                            editField = f.edStnPointName;
                        } else {
                            boolean ptExists = ProjectSqlQuery.nameExists(prodb, stnName);
                            if (ptExists) {
                                errorMsg = StringFormatter.format(f.getString(R.string.toast_apointwithsamenameexists), stnName);
                                editField = f.edStnPointName;
                            }
                        }
                    }
                    double hi = params.getInstrHeight();
                    // Checked only if the name passed, so at most one message appears. For
                    // example, 1.55 passes, while 120 or NaN fail the -99..99 range.
                    if (errorMsg.isEmpty() && (Double.isNaN(hi) || (hi < -99.0) || (hi > 99.0))) {
                        errorMsg = res.getString(R.string.tsprompt_entervalidhinstr);
                        editField = f.edInstrHeight;
                    }

                    if (errorMsg.isEmpty()) {
                        okay = true;
                    } else {
                        if (highlightErrorField) {
                            GeoBaseActivity a = (GeoBaseActivity) f.getActivity();
                            // The toast goes through the hosting activity, which can be missing if
                            // the fragment is detached.
                            if (a != null)
                                a.makeTextString(errorMsg, false);
                            if (editField != null)
                                f.setFocusTo(editField);
                        }
                    }
                }
            }

            // With highlighting, failure jumps back to page 0 and returns at once, so page 2 is
            // not checked.
            if (!okay) {
                if (highlightErrorField) {
                    mViewPager.setCurrentItem(0);
                    return false;
                }
                pgOkay = false;
            }
        }

        // Page 2 only needs non-null params. Unlike page 1, it returns false here even when
        // highlightErrorField is false.
        if (mFragment2.isAdded()) {
            CollectPointsFragment f = mFragment2;

            boolean okay = false;
            TPSFreeStationParams params = f.getParams();
            if (params != null)
            {
                okay = true;
            }

            if (!okay) {
                if (highlightErrorField)
                    mViewPager.setCurrentItem(1);
                return false;
            }
        }

        // Reached only when page 2 passed or is not added, so the result reflects page 1 alone.
        return pgOkay;
    }

    public final TPSFreeStationParams getFreeStnParams() {
        return mFreeStnParams;
    }



    @Override
    public final void onFinishRequested() {
        finish();
    }

    //-------------------------------------------------------------------------------------------
    // Overridden methods
    //-------------------------------------------------------------------------------------------

    @Override
    public final void onBackPressed() {
        // Back goes through the same quit confirmation as the exit button.
        confirmQuit();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.button_exit) {
            confirmQuit();
        } else if (id == R.id.button_1) {
            // Button 1 cancels on the first page and goes back a page on the collect page.
            int currIndex = mViewPager.getCurrentItem();
            Page page = Page.values()[currIndex];

            switch ( page ) {
                case pgPointAndHInstr:
                    confirmQuit();
                    break;
                case pgCollectPoints:
                    mViewPager.setCurrentItem( Page.pgPointAndHInstr.ordinal(), true );
                    break;
            }

        } else if (id == R.id.button_2) {
            int currIndex = mViewPager.getCurrentItem();
            Page page = Page.values()[currIndex];

            switch ( page ) {
                case pgPointAndHInstr:
                    // The pager advances only after the first page validates. A failure has
                    // already moved focus and shown the message.
                    if (validateInputs(true))
                        mViewPager.setCurrentItem( Page.pgCollectPoints.ordinal() );
                    break;
                case pgCollectPoints:
                    if (!validateInputs(true))
                        break;

                    if (mFragment2 == null)
                        break;

                    // The station coordinates must already hold a valid solution before anything
                    // is saved; otherwise a "not calculated yet" toast is shown.
                    if (!this.mFreeStnParams.areFreeStnCoordsValid()) {
                        makeTextString( R.string.msg_notcalculatedyet, false );
                    }
                    else {
                        ResectionType resectionType = ResectionType.NewResection;
                        int escapedPromptBaseId = R.string.tsprompt_oktoproceedwithstn;
                        // A non-negative journal ID means an existing station is being edited.
                        // This switches the resection type to an edit without a change in the
                        // reference-point count and picks the overwrite prompt.
                        if (mFreeStnParams.getJournalID() >= 0) {
                            resectionType = ResectionType.EditOfExistingResectionNoRefPtsCountChange;
                            escapedPromptBaseId = R.string.tsprompt_oktoproceedwithfreestnoverwrite;
                        }

                        String promptMsg = getString(escapedPromptBaseId);
                        // The chosen prompt text has the station name formatted into it.
                        promptMsg = StringFormatter.format(promptMsg, mFreeStnParams.getStnPtName());

                        // Nothing is stored here; what happens after confirmation is left to
                        // ResectionConfirmListener with the chosen type.
                        DialogUtil.showConfirm( this, new ResectionConfirmListener(this, resectionType), promptMsg );
                    }
                    break;
            }
        } else if (id == R.id.button_3) {
            int currIndex = mViewPager.getCurrentItem();
            Page page = Page.values()[currIndex];

            switch ( page ) {
                // Button 3 acts only on the collect page; on the first page the switch has no
                // matching case, so the click does nothing.
                case pgCollectPoints:
                    boolean okay = false;
                    if( !validateInputs(true) ) {
                        break;
                    }
                    if( AppConfig.hasFeature(6) && (mFragment2 != null) )
                    {
                        TPSFreeStationParams params = this.mFreeStnParams;
                        okay = params.areFreeStnCoordsValid();
                        if( okay )
                        {
                            // Show the station and the known points in a CAD view schema
                            FreeStnSchemaData schemaData = new FreeStnSchemaData();
                            // The schema holds the station's name and position plus one entry for
                            // every reference point, with its ID, name and position.
                            schemaData.stnPt.name = params.getStnPtName();
                            schemaData.stnPt.pt.copyFrom(params.getFreeStnCoords().asPoint3D());
                            for (TSFreeStationData.RefPoint refPt : params.getRefPoints()) {
                                FreeStnSchemaData.KnownPoint knownPt = new FreeStnSchemaData.KnownPoint();
                                knownPt.id = refPt.lng_ptID;
                                knownPt.name = refPt.ptName;
                                knownPt.pt.copyFrom(refPt.ptCoords.asPoint3D());
                                schemaData.knownPts.add(knownPt);
                            }
                            FreeStnSchemaDrawer schemaDrawer = new FreeStnSchemaDrawer(schemaData);
                            ShowDrawSchemaOnCADViewActivity.ExtraParams extraParams = new ShowDrawSchemaOnCADViewActivity.ExtraParams();
                            extraParams.title = getString(R.string.title_freestnresultschema);
                            extraParams.schemaDrawer = schemaDrawer;
                            // The viewer is started with an empty Intent, so the drawer object
                            // reaches it only through this ParamStore entry and its key.
                            ParamStore.getInstance().put(extraParams, "ShowDrawSchemaExtraParams");
                            Intent intent = new Intent();
                            intent.setClass(this, ShowDrawSchemaOnCADViewActivity.class);
                            startActivityForResult(intent, REQCODE_SHOWSCHEMA);
                        }
                    }
                    // The same toast is shown when feature 6 is absent, when the coordinates are
                    // not valid, or when the collect fragment is null.
                    if( !okay )
                        makeTextString( R.string.msg_notcalculatedyet, false );
                    break;
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These base-class settings are assigned before super.onCreate so they are in place while
        // the base class sets up the layout and device bar.
        ContentViewId = R.layout.activity_tsfree_station;
        AllowDeviceSwitch = false;

        HideTSTargetTypeButton = false;
        HideTSCtrlPanelButton = false;

        super.onCreate(savedInstanceState);

        // Initialize the fragments

        mFragment1 = new PointAndHInstrFragment();
        // The activity is the listener for both pages, and each page gets an empty argument
        // Bundle.
        mFragment1.mListener = this;
        mFragment1.setArguments(new Bundle());

        mFragment2 = new CollectPointsFragment();
        mFragment2.mListener = this;
        mFragment2.setArguments(new Bundle());

        // The adapter returns the prebuilt fragments instead of creating new ones, so mFragment1
        // and mFragment2 are always the pages the pager shows.
        FragmentStateAdapter viewAdapter  = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // The count must equal the number of Page values, since positions are turned into
                // Page values directly.
                return 2;
            }

            @Override
            public Fragment createFragment(int position) {
                Page page = Page.values()[position];

                FreeStnPageFragment f = null;
                switch( page ) {
                    case pgPointAndHInstr:
                        f = mFragment1;
                        break;
                    case pgCollectPoints:
                        f = mFragment2;
                        break;
                }

                return f;
            }
        };

        mViewPager.setAdapter(viewAdapter);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the current item rather than the position argument; both give the same
                // page once the selection has changed.
                int currIndex = mViewPager.getCurrentItem();
                Page page = Page.values()[currIndex];

                // A silent validation on every page switch copies the first page's fields into the
                // shared params without showing messages.
                validateInputs(false);

                switch ( page ) {
                    case pgPointAndHInstr:
                        if (mFragment1.isAdded())
                            mFragment1.setActive(true);
                        break;
                    case pgCollectPoints:
                        if (mFragment2.isAdded()) {
                            // The keyboard is hidden when entering the collect page, which is
                            // activated only once it is attached.
                            hideKeyboard();
                            mFragment2.setActive(true);
                        }
                        break;
                }

                // Buttons are relabelled after every page change, so their actions always match
                // the visible page.
                updateButtons();
            }
        });

        // Sets the initial button state for page 0 before any page-change callback has fired.
        updateButtons();

    }

    @Override
    public final void postInit() {
        super.postInit();

        // Refreshes the buttons again once the base class has finished its later setup.
        updateButtons();

    }

    @Override
    public final void onResume() {
        super.onResume();

    }
}
