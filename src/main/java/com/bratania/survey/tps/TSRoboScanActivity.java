/*
 * Runs a two-page scan wizard in a ViewPager2: a settings page, then a scan page. Both fragments
 * share one ScanParams object that they get through getScanParams. onCreate loads the stored scan
 * areas, makes the one with the highest sqlID active and sets default row count and speed. The two
 * bottom buttons change role with the page: Cancel/Next on settings, Prev/OK on scan. OK on the
 * scan page takes the fragment's scan data and saves it in the background as a CSN and a DXF file
 * under the project's TSScans folder. Exit and Cancel release the scan fragment before finishing.
 */
package com.bratania.survey.tps;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.FileUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.importexport.dxf.DxfOptions;
import com.bratania.importexport.dxf.DxfWriter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.DateTimeUtils;
import com.bratania.project.data.sql.ScanAreaDao;
import com.bratania.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;

public class TSRoboScanActivity extends ActivityWithTopDeviceBar
        implements ScanPageFragment.Listener
{
    /**
     * Called by a page fragment through ScanPageFragment.Listener, and closes the activity.
     */
    @Override
    public final void onExitRequested() {
        finish();
    }

    // CONTROLS

    ViewPager2 mViewPager;
    /**
     * Both fragments are built once in onCreate and returned by the pager adapter, so calls on
     * them are guarded by isAdded until they are attached.
     */
    SettingsFragment mFragment1;
    ScanFragment mFragment2;

    // Extend ActivityWithTopDeviceBar's InitUI with base code
    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        // The base bar setup runs first, then the pager view is looked up and the exit and page
        // buttons are routed to onClick.
        super.InitUIEx(savedInstanceState);
        mViewPager = findViewById(R.IdRes.view_pager);
        // Set up click listeners
        setOnClickListenerToThis(new int[]{ R.IdRes.button_exit });
        setOnClickListenerToThis(new int[]{ R.IdRes.button_1 });
        setOnClickListenerToThis(new int[]{ R.IdRes.button_2 });
    }

    // ACTIVITY

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so they are already in place when the base class's
        // creation code runs.
        ContentViewId = R.layout.activity_ts_roboscanarea;
        AllowDeviceSwitch = false;
        HideTSTargetTypeButton = false;
        HideTSCtrlPanelButton = false;
		super.onCreate(savedInstanceState);

        // One shared instance of the Scan Area Manager for all pages
        mScanParams = new ScanPageFragment.ScanParams();
        // One ScanParams instance is shared by both pages, so a change made on one page is seen by
        // the other.
        mScanParams.scanAreaMgr = ScanAreaManager.getInstance();
        DbConnection db = DataManager.getInstance().getConnection();
        mScanParams.scanAreas = new ArrayList<>(16);

        // Load scan areas
        Cursor cursor = null;
        try {
            // Reads only rows whose DELETESIGN is 0, sorted by Name. Each row's ID is then used to
            // load the full area through ScanAreaDao, and areas that fail to load are skipped.
            cursor = db.query("TSScanAreas", null, "DELETESIGN = 0", null, "Name");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("ID"));
                    ScanArea scanArea = new ScanArea();
                    if (ScanAreaDao.loadScanArea(db, id, scanArea)) {
                        mScanParams.scanAreas.add(scanArea);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception empties the list rather than keeping a partly loaded one. The cursor
            // is closed in finally in every case.
            mScanParams.scanAreas.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Set last active scan area, if any
        mScanParams.activeScanArea = null;
        // Keeps the area with the largest sqlID. For ids 3, 7 and 5 the area with id 7 becomes
        // active, and an empty list leaves activeScanArea null.
        for (ScanArea scanArea: mScanParams.scanAreas) {
            if ((mScanParams.activeScanArea == null) || (scanArea.sqlID > mScanParams.activeScanArea.sqlID)) {
                mScanParams.activeScanArea = scanArea;
            }
        }

        // Default scan params
        mScanParams.scanRowCount = 20;
        mScanParams.scanSpeed = 8;

        // Create fragments
        mFragment1 = new SettingsFragment();
        // Set listener
        mFragment1.mListener = this;
        // Pass parameters
        Bundle args = new Bundle();
        // Both fragments get empty argument bundles. Their data comes from getScanParams instead.
        mFragment1.setArguments(args);

        // Create fragments
        mFragment2 = new ScanFragment();
        // Set listener
        mFragment2.mListener = this;
        // Pass parameters
        Bundle args2 = new Bundle();
        mFragment2.setArguments(args2);

        // Page positions follow the Page enum order: 0 is settings, 1 is scan. Every Page constant
        // needs a case in createFragment, or the adapter returns null for it.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public final int getItemCount() {
                return Page.values().length;
            }

            @Override
            public final Fragment createFragment(int position) {
                Page page = Page.values()[position];
                ScanPageFragment pageFragment = null;
                switch (page) {
                    case pgSettings:
                        pageFragment = mFragment1;
                        break;
                    case pgScan:
                        pageFragment = mFragment2;
                        break;
                }
                return pageFragment;
            }
        };

        // Assign the adapter to the view pager
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }

            @Override
            public final void onPageSelected(int pageNumber) {
                // Maps the pager position back to a Page the same way updatePageButtons does.
                Page page = Page.values()[mViewPager.getCurrentItem()];

                // Asks the settings page whether it can be left, without a prompt, on every page
                // change, swipes included.
                canLeaveFragments(false);

                switch (page) {
                    case pgSettings:
                        if (mFragment1.isAdded()) {
                            mFragment1.setPageActive(false);
                        }
                        break;
                    case pgScan:
                        if (mFragment2.isAdded()) {
                            // Hides the soft keyboard when the scan page opens, because it may
                            // still be up from typing on the settings page.
                            hideKeyboard();
                            mFragment2.setPageActive(false);
                        }
                        break;
                }

                // Button labels and swipe permission are refreshed after each page change.
                updatePageButtons();
            }
        });

        // Sets the buttons for the page shown first, before any page change callback has run.
        updatePageButtons();
    }

    public enum Page {
        pgSettings,
        pgScan
    }
    public static final int INITIAL_PAGE = Page.pgSettings.ordinal();

    public final void updatePageButtons() {
        Page page = Page.values()[mViewPager.getCurrentItem()];

        switch (page) {
            case pgSettings:
                // Swiping is allowed only on the settings page. On the scan page, the Prev button
                // is the only way back.
                mViewPager.setUserInputEnabled(true);
                setButtonData(R.IdRes.button_1, R.string.button_cancel, R.drawable.svg_cancel);
                setButtonData(R.IdRes.button_2, R.string.button_next, R.drawable.svg_page_next);
                break;
            case pgScan:
                mViewPager.setUserInputEnabled(false);
                setButtonData(R.IdRes.button_1, R.string.button_prev, R.drawable.svg_page_prev);
                setButtonData(R.IdRes.button_2, R.string.button_ok, R.drawable.svg_ok);
                break;
        }
    }

    /**
     * Only the scan fragment needs releasing, and only once it has been attached.
     */
    public final void releaseFragments() {
        if (mFragment2 != null) {
            if (mFragment2.isAdded()) {
                mFragment2.release();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // Check if we can leave current fragments
    public final boolean canLeaveFragments(boolean bPrompt) {
        // Only the settings page is consulted. The scan page is never asked.
        boolean canLeave = true;

        // First page
        if (mFragment1.isAdded()) {
            if (!mFragment1.confirmLeave(bPrompt)) {
                canLeave = false;
            }
        }

        return canLeave;
    }

    // COMMUNICATION WITH THE FRAGMENTS

    private ScanPageFragment.ScanParams mScanParams;

    public final ScanPageFragment.ScanParams getScanParams() {
        return mScanParams;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // BUTTONS
            case R.IdRes.button_exit:
                releaseFragments();
                finish();
                break;
            case R.IdRes.button_1: {
                int i = mViewPager.getCurrentItem();
                Page page = Page.values()[i];
                switch (page) {
                    case pgSettings:
                        // Discard input and Leave
                        releaseFragments();
                        finish();
                        break;
                    case pgScan:
                        // Go back to previous
                        mViewPager.setCurrentItem(Page.pgSettings.ordinal(), true);
                        break;
                }
                break;
            }
            case R.IdRes.button_2: {
                // BUTTON 2 / NEXT / SAVE(csn+dxf)
                int i = mViewPager.getCurrentItem();
                Page page = Page.values()[i];
                switch (page) {
                    case pgSettings:
                        canLeaveFragments(false);
                        // Go to next page
                        mViewPager.setCurrentItem(Page.pgScan.ordinal());
                        break;
                    case pgScan:
                        // Check data
                        canLeaveFragments(false);

                        // A null scanData means no scan has been started, and a message is shown
                        // instead of saving.
                        if (mFragment2 != null) {
                            ScanData scanData = mFragment2.getScanData();
                            if (scanData != null) {
                                // Make folder if missing
                                String directory = ProjectManager.getInstance().getProjectDir() + "TSScans/";
                                // A failure to create the folder is only printed, and the save
                                // still goes ahead.
                                try {
                                    if (!new File(directory).exists()) {
                                        FileUtils.createDirectory(directory);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Try to generate a valid filename with date and time of export
                                String fileName = mScanParams.activeScanArea.Name;
                                // One timestamp feeds both the date and the time parts, so they
                                // match. An area named "North" gives "North-<date>-<time>", and
                                // the CSN and DXF files share this base name.
                                long startTS = System.currentTimeMillis();
                                fileName +=
                                        "-" +
                                                DateTimeUtils.formatDate(startTS) +
                                                "-" +
                                                DateTimeUtils.formatTime(startTS);

                                // Start task
                                String csnFileName = (directory + fileName).concat(".CSN");
                                String dxfFileName = (directory + fileName).concat(".DXF");
                                // ScanSaveTask receives the CSN path. The DXF writer, its path and
                                // its options are handed to SaveScanCallback along with the task.
                                ScanSaveTask task = new ScanSaveTask(csnFileName, mScanParams.activeScanArea, scanData);

                                // Crea el escritor de DXF
                                DxfWriter dxfWriter = new DxfWriter(this);
                                // Create dxf options
                                DxfOptions options = new DxfOptions();
                                // DXF point symbol settings, set to symbol mode 0 and size 0.1.
                                options.ptSymbolMode = 0;
                                options.ptSymbolSz = 0.1;

                                // Save in background
                                BackgroundTaskRunner.runWithDialog("TSRoboScanActivity.StartSave", this, R.string.auth_msg_wait, new SaveScanCallback(this, task, dxfWriter,
                                        dxfFileName, scanData, options, fileName), false);
                            } else {
                                // Error
                                makeTextString(R.string.ts_scan_notstarted, false);
                            }
                        }
                        break;
                }
                break;
            }
            default:
                // Other ids, such as the base class's top bar buttons, are passed to
                // ActivityWithTopDeviceBar.
                super.onClick(v);
        }
    }



    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> aClass) {
        // Returns false for every popup class passed in.
        return false;
    }
}
