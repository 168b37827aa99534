/*
 * Shows the projects found in a folder as a list or a grid, lets the user filter, sort and pick
 * one, and then open, delete, share, clone or create a project, or, in select mode, return the
 * chosen project to the caller. Listing runs through BackgroundTaskRunner, and its onFinished
 * builds a new ProjectListAdapter and attaches it to the GridView. Sort order, view mode and
 * search filter are static fields, so they carry over to later instances of the page. Item clicks
 * set mSelPrjName, which each project action reads, while a main-thread handler refreshes storage
 * usage every five seconds until onDestroy removes it.
 */
package com.bratania.project;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.bratania.base.GeoEventBaseActivity;
import com.bratania.base.custom.BrowseForFolderActivity;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ProjectManageActivity_v5 extends GeoEventBaseActivity {

    /**
     * Intent extra key read in onCreate. Its value is compared case-insensitively with
     * PARAMVAL_MODE_SELPROJECT, and any other value, or no extra at all, leaves the page in
     * OpenProject mode.
     */
    public final static String PARAMKEY_MODE = "Mode";
    public final static String PARAMVAL_MODE_OPENPROJECT = "OpenProject";
    public final static String PARAMVAL_MODE_SELPROJECT = "SelectProject";

    /**
     * OpenProject shows the full set of project buttons. SelectProject shows only select and
     * cancel, and hands the chosen project back through setResult.
     */
    public enum ProjectMode {
        OpenProject,
        SelectProject
    }

    /**
     * Result extras written in select mode: the bare project name, and the folder key holding the
     * full path, which is the shown folder, a separator, then the name.
     */
    public final static String PARAMKEY_SELECTEDPRJNAME = "SelectedProjectName";
    public final static String PARAMKEY_SELECTEDPRJFOLDER = "SelectedProjectFolder";

    /**
     * Request codes passed to startActivityForResultWithHandler. Each result is handled by the
     * listener object passed with it in onClick.
     */
    private final static int REQUEST_CODE_ENTERNEWPRJNAME = 1;
    private final static int REQUEST_CODE_CHANGEROOTPATH = 10;

//region [ Fields ]

    private ProjectMode mMode = ProjectMode.OpenProject;

    /**
     * View fields are bound in onCreate and stay null until then, so nothing that reads them may
     * run earlier.
     */
    TextView mProjectRootPath; // 地址栏
    TextView Sd_space1; // 存储空间使用大小文字说明
    TextView Sd_space2; // 存储空间剩余大小文字说明
    LinearLayout Sd_spaceBarsParent;
    ProgressBar Sd_spaceBar1; // 存储空间使用大小进度条
    ProgressBar Sd_spaceBar2; // 存储空间剩余大小进度条
    GridView mGridView; // 存放文件夹和工程
    EditText_new mTextSelect; //过滤框

    ImageButton btnSortAZ1; // 筛序AZ升序按钮
    ImageButton btnSortAZ2; // 筛序AZ降序按钮
    ImageButton btnSortDt1; // 筛序日期降序按钮
    ImageButton btnSortDt2; // 筛序日期升序按钮
    ImageButton btnModeList; // 切换列表显示按钮
    ImageButton btnModeGrid; // 切换网格显示按钮

    private ProjectListAdapter mProjectListAdapter = null;

    /**
     * The empty string means no project is selected. Delete, share, open/select and clone each
     * check isEmpty first and show a toast instead of acting.
     */
    private String mSelPrjName = "";

//endregion

//region [ 存储空间大小更新 ]

    private final String stgInfo[] = new String[2];
    /**
     * StorageUtils.getStorageInfo fills stgInfo with the used and available text, and this array
     * with the matching used and available amounts, in that order.
     */
    private final long stgInfoValues[] = {0, 0};

    /**
     * Each bar gets its part's share of used plus available as a whole percentage, cut toward
     * zero. Example: used 30 and available 70 give a sum of 100, so the bars read 30 and 70. Used
     * 1 and available 3 give 25 and 75.
     */
    public static void updateStorageInfo(ProjectManageActivity_v5 page) {
        storage.StorageUtils.getStorageInfo(page, page.getString(R.string.sd_usedmemory), page.getString(R.string.sd_availablememory), page.stgInfo, page.stgInfoValues);
        page.Sd_space1.setText(page.stgInfo[0]);
        page.Sd_space2.setText(page.stgInfo[1]);
        {
            double sum = page.stgInfoValues[0] + page.stgInfoValues[1];
            page.Sd_spaceBar1.setProgress((int) ((page.stgInfoValues[0] * 100.0) / sum));
            page.Sd_spaceBar2.setProgress((int) ((page.stgInfoValues[1] * 100.0) / sum));
        }
    }

    /**
     * Refreshes the storage display on the main thread. The first run comes 50 ms after
     * scheduleUpdate, and each run then reposts itself after 5000 ms, so the loop goes on until
     * the runnable is removed from the handler.
     */
    public final class StorageSizeUpdater implements Runnable {
        /**
         * Taken from getMainThreadGenericHandler, so run touches the views on the main thread.
         * onDestroy reads this field directly to cancel the loop.
         */
        private final Handler genMTHandler = getMainThreadGenericHandler();

        public final void scheduleUpdate() {
            // Each call starts another repost chain. removeCallbacks in onDestroy drops every
            // pending post of this runnable.
            genMTHandler.postDelayed(this, 50);
        }

        @Override
        public final void run() {
            updateStorageInfo(ProjectManageActivity_v5.this);
            genMTHandler.postDelayed(this, 5000);
        }
    }

    /**
     * The one updater for this page. scheduleUpdate is called at the end of onCreate, and
     * onDestroy cancels it.
     */
    private final StorageSizeUpdater mUpdateStorageSizes = new StorageSizeUpdater();

//endregion

//region [ 按钮状态设置 ]

    private static String mLastSearchFilter = "";

    /**
     * Defaults to newest first, is shared by all instances of the page, and is read by the listing
     * task through getLastSortOrder.
     */
    private static ProjectManager.SortOrder mLastSortDir = ProjectManager.SortOrder.DateDesc;

    /**
     * False means list mode with one column. True means grid mode with four columns.
     */
    private static boolean mLastViewModeIsGrid = false;

    /**
     * Marks exactly one of the four sort buttons and exactly one of the list/grid buttons as
     * selected, matching the static state.
     */
    public final void UpdateButtons() {
        btnModeList.setSelected(!mLastViewModeIsGrid);
        btnModeGrid.setSelected(mLastViewModeIsGrid);
        btnSortAZ1.setSelected(mLastSortDir == ProjectManager.SortOrder.NameAsc);
        btnSortAZ2.setSelected(mLastSortDir == ProjectManager.SortOrder.NameDesc);
        btnSortDt1.setSelected(mLastSortDir == ProjectManager.SortOrder.DateDesc);
        btnSortDt2.setSelected(mLastSortDir == ProjectManager.SortOrder.DateAsc);
    }

    /**
     * Detaches the adapter before changing list mode and column count, then reattaches the same
     * adapter so the GridView rebuilds every item view in the new layout. Grid mode uses 4 columns
     * and list mode uses 1.
     */
    public final void setViewModeGrid(boolean grid) {
        mLastViewModeIsGrid = grid;
        UpdateButtons();
        if (mGridView != null) {
            ListAdapter bk = mGridView.getAdapter();
            mGridView.setAdapter(null);
            if (mProjectListAdapter != null) {
                mProjectListAdapter.setListMode(!mLastViewModeIsGrid);
                mProjectListAdapter.notifyDataSetChanged();
                mGridView.setNumColumns(mLastViewModeIsGrid ? 4 : 1);
                mGridView.setAdapter(bk);
            }
        }
    }

    /**
     * Stores the order, then lists the folder shown in the address bar again, so the order takes
     * effect through a fresh adapter.
     */
    public final void setSortOrder(ProjectManager.SortOrder order) {
        mLastSortDir = order;
        UpdateButtons();
        listProjectsInFolder(mProjectRootPath.getText().toString());
    }

//endregion

//region [ 业务逻辑 ]

    public static String getRootPath(ProjectManageActivity_v5 page) {
        return page.mProjectRootPath.getText().toString();
    }

    public static String getSelectedProjectName(ProjectManageActivity_v5 page) {
        return page.mSelPrjName;
    }

    public static void setSelectedProjectName(ProjectManageActivity_v5 page, String selPrjName) {
        page.mSelPrjName = selPrjName;
    }

    public static ProjectListAdapter getProjectListAdapter(ProjectManageActivity_v5 page) {
        return page.mProjectListAdapter;
    }

    public static void setProjectListAdapter(ProjectManageActivity_v5 page, ProjectListAdapter projectListAdapter) {
        page.mProjectListAdapter = projectListAdapter;
    }

    /** The full path of the selected project: the folder shown and the selected name. */
    public static String getSelectedProjectPath(ProjectManageActivity_v5 page) {
        String folder = getRootPath(page);
        // Adds a separator only when one is missing. Example: "root/Jobs" and "A" give
        // "root/Jobs/A", and "root/Jobs/" with "A" gives the same result.
        if (!folder.endsWith(File.separator)) folder += File.separator;
        return folder + page.mSelPrjName;
    }

    /**
     * Completes the opening of a project on the worker thread of task: the project's points are
     * loaded with task's progress, then onDone runs on the main thread.
     */
    public static void finishProjectOpen(ProjectManageActivity_v5 page, com.bratania.base.LongOpProgressDialog.LongOpCallback task, Runnable onDone) {
        // The point list reports its progress through task over the range 0 to 100.
        com.bratania.project.data.PointList.getInstance().load(task, 0, 100);
        com.bratania.cubebasedefs.utilities.NetworkUtils.runOnUiThread(onDone, true);
    }

    public static ProjectManager.SortOrder getLastSortOrder() {
        return mLastSortDir;
    }

    public static boolean isLastViewModeGrid() {
        return mLastViewModeIsGrid;
    }

    // 没有数据时在后台加载，否则直接载入后执行 runnable
    public static void loadProjectData(ProjectManageActivity_v5 page, projectdata.ProjectData data, Runnable runnable) {
        // When data is given, ProjectDataStore loads it at once over the range 0 to 100, and the
        // runnable then runs on the calling thread before this method returns.
        if (data == null) {
            // The callback holds the page and the runnable for the background task started below.
            LoadProjectDataCallback callback = new LoadProjectDataCallback(page, runnable);
            com.bratania.base.BackgroundTaskRunner.runTaskWithMessage(
                    "ProjectManageActivity_v5.LoadProjData",
                    page,
                    page.getString(R.string.string_loading_data),
                    callback,
                    false
            );
        } else {
            com.bratania.project.data.ProjectDataStore.getInstance().load(data, 0, 100);
            runnable.run();
        }
    }

    //------------------------------------------------------------
    // strFolderPath --工程所在路径
    //------------------------------------------------------------
    public final void listProjectsInFolder(final String strFolderPath) {
        // Sets the address bar before the listing starts, so getRootPath and the project actions
        // already see the new folder while the task runs.
        final ProjectManageActivity_v5 parent = ProjectManageActivity_v5.this;
        parent.mProjectRootPath.setText(strFolderPath);
        // The filter is read from the view here, outside run, and lowercased with Locale.ENGLISH
        // so the result does not change with the device language.
        final String filter = mTextSelect.getTextStr().toLowerCase(Locale.ENGLISH);
        com.bratania.base.BackgroundTaskRunner.runTask(
                "ProjectManageActivity_v5.getFileDir",
                parent,
                R.string.string_loading_data,
                new com.bratania.base.BackgroundTaskRunner.OperationCallback() {

                    // Written by run and read by onFinished. If run does not assign a list, it
                    // stays null and onFinished leaves the current adapter in place.
                    private ArrayList<ProjectManager.ProjectEntry> temList = null;

                    @Override
                    public void run() {
                        // Integer.MAX_VALUE puts no cap on the number of entries, and the callback
                        // itself is passed along to listProjects.
                        temList = ProjectManager.getInstance().listProjects(strFolderPath, parent.getLastSortOrder(), filter, Integer.MAX_VALUE, this);
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onFinished() {
                        // Skips the update once the activity is finishing or destroyed, so views
                        // of a closed page are not touched.
                        if ((temList != null) && (!com.bratania.cubebasedefs.utilities.ActivityStateUtils.isFinishingOrDestroyed(parent))) {
                            try {
                                ProjectManageActivity_v5.setProjectListAdapter(
                                        parent,
                                        new ProjectListAdapter(parent, temList)
                                );
                                getProjectListAdapter(parent).setListMode(!isLastViewModeGrid());
                            } catch (Exception ex) {
                                // If building the adapter throws, the field is cleared and the
                                // grid keeps the adapter it already holds.
                                ex.printStackTrace();
                                ProjectManageActivity_v5.setProjectListAdapter(
                                        parent,
                                        null
                                );
                            }
                            if (ProjectManageActivity_v5.getProjectListAdapter(parent) != null) {
                                getProjectListAdapter(parent).notifyDataSetChanged();
                                // The column count is set before the adapter is attached, so the
                                // first layout already uses the current view mode. mSelPrjName is
                                // left unchanged by a new listing.
                                parent.mGridView.setNumColumns(isLastViewModeGrid() ? 4 : 1);
                                parent.mGridView.setAdapter(getProjectListAdapter(parent));
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                },
                false
        );
    }

//endregion

//region [ 按钮事件 ]

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> popupClz) {
        // Returns false for every popup class.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each sort and view-mode button updates state and hides the soft keyboard.
        switch (v.getId()) {
            case R.id.iv_sort_az1:
                setSortOrder(ProjectManager.SortOrder.NameAsc);
                hideKeyboard();
                break;
            case R.id.iv_sort_az2:
                setSortOrder(ProjectManager.SortOrder.NameDesc);
                hideKeyboard();
                break;
            case R.id.iv_sort_date1:
                setSortOrder(ProjectManager.SortOrder.DateDesc);
                hideKeyboard();
                break;
            case R.id.iv_sort_date2:
                setSortOrder(ProjectManager.SortOrder.DateAsc);
                hideKeyboard();
                break;
            case R.id.iv_view_list:
                setViewModeGrid(false);
                hideKeyboard();
                break;
            case R.id.iv_view_grid:
                setViewModeGrid(true);
                hideKeyboard();
                break;
            // Saves the filter text for the next onCreate, then lists the configured projects
            // folder rather than the folder on screen, so a browsed folder is left.
            case R.id.btn_search: {
                Editable ts = mTextSelect.getText();
                if (ts != null) mLastSearchFilter = ts.toString();
                listProjectsInFolder(
                        paths.SystemPathsManager.getInstance().getFolderPath(paths.FolderType.Folder_Projects)
                );
                hideKeyboard();
            }
            break;
            // Opens the folder browser starting at the shown folder. BrowseFolderResultListener
            // handles the chosen folder under REQUEST_CODE_CHANGEROOTPATH.
            case R.id.linearout_path: {
                Intent chg = new Intent();
                chg.putExtra("DefaultFolderPath", mProjectRootPath.getText().toString());
                chg.setClass(this, BrowseForFolderActivity.class);
                startActivityForResultWithHandler(chg, REQUEST_CODE_CHANGEROOTPATH, new BrowseFolderResultListener(ProjectManageActivity_v5.this));
            }
            break;
            case R.id.btn_New: {
                // Project creation starts in the shown folder, and this page finishes right after
                // it.
                ProjectCreator.start(this, mProjectRootPath.getText().toString());
                finish();
            }
            break;
            case R.id.btn_Del: {
                // An empty mSelPrjName means nothing is selected.
                if (mSelPrjName.isEmpty()) {
                    makeTextString(R.string.toast_jobnotselected, false);
                    break;
                }
                com.bratania.project.ActiveProject curPrjToDel = com.bratania.project.ProjectManager.getInstance();
                // Deletion is refused only when both the shown folder matches the configured
                // projects folder and the name matches the current project, each ignoring case.
                // Example: "Survey1" selected while "SURVEY1" is current in that folder is
                // refused, but the same name in another folder reaches the dialog.
                if (mProjectRootPath.getText().toString().compareToIgnoreCase(
                        paths.SystemPathsManager.getInstance().getFolderPath(paths.FolderType.Folder_Projects)
                ) == 0 && mSelPrjName.compareToIgnoreCase(curPrjToDel.getCurrentProjectName()) == 0) {
                    // Clears the list highlight but leaves mSelPrjName set.
                    if (mProjectListAdapter != null) mProjectListAdapter.setSelected(-1);
                    makeTextString(R.string.toast_unable_to_delete_current_project, false);
                    break;
                }
                // The message shows the project name, the question, and the extra information in
                // parentheses. Both buttons get listeners that hold this activity.
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.user)
                        .setTitle(R.string.dialog_prompt)
                        .setMessage(mSelPrjName + "\n" + getString(R.string.dialog_message_is_delete_project) + "\n" + "(" + getString(R.string.dialog_message_delete_project_info) + ")")
                        .setPositiveButton(R.string.button_ok, new DeleteProjectConfirmListener(this))
                        .setNegativeButton(R.string.button_cancel, new DeleteProjectCancelListener(this))
                        .show();
            }
            break;
            case R.id.btn_share: {
                if (mSelPrjName.isEmpty()) {
                    makeTextString(R.string.toast_jobnotselected, false);
                    break;
                }
                // The chooser dialog appears only when advanced sharing is on and
                // AppConfig.isAtLeast(6) holds. Otherwise the project is shared directly.
                if (com.bratania.base.AppConfig.isAdvancedSharing() && com.bratania.base.AppConfig.isAtLeast(6)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.prompt_howtosharethejob);
                    View view = getLayoutInflater().inflate(R.layout.dialog_choose_file_sharing_mode, null);
                    builder.setView(view);
                    // Each sharing method whose feature is off hides both its icon and its radio
                    // button.
                    if (!com.bratania.base.FeatureManager.getInstance().isEnabled(com.bratania.base.AppFeature.afWiFiDirectFileSharing)) {
                        view.findViewById(R.id.img_bywifidirect).setVisibility(View.GONE);
                        view.findViewById(R.id.rb_bywifidirect).setVisibility(View.GONE);
                    }
                    if (!com.bratania.base.FeatureManager.getInstance().isEnabled(com.bratania.base.AppFeature.afInternetFileSharing)) {
                        view.findViewById(R.id.img_byinternet).setVisibility(View.GONE);
                        view.findViewById(R.id.rb_byinternet).setVisibility(View.GONE);
                    }
                    // Gmail is offered only when its feature flag is on and Google Play services
                    // reports SUCCESS. Any exception while checking also hides it.
                    boolean gm = false;
                    try {
                        gm = com.bratania.base.FeatureManager.getInstance().isEnabled(com.bratania.base.AppFeature.afGmailFileSharing);
                        if (gm) {
                            int isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(com.bratania.base.AppConfig2.getAppContext());
                            if (isGooglePlayServicesAvailable != com.google.android.gms.common.ConnectionResult.SUCCESS) {
                                gm = false;
                            }
                        }
                    } catch (Exception ex) {
                        gm = false;
                        ex.printStackTrace();
                    }
                    if (!gm) {
                        view.findViewById(R.id.img_bygmail).setVisibility(View.GONE);
                        view.findViewById(R.id.rb_bygmail).setVisibility(View.GONE);
                    }
                    if (!com.bratania.base.FeatureManager.getInstance().isEnabled(com.bratania.base.AppFeature.afEmailFileSharing)) {
                        view.findViewById(R.id.img_byemail).setVisibility(View.GONE);
                        view.findViewById(R.id.rb_byemail).setVisibility(View.GONE);
                    }
                    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_sharemode);
                    // Bluetooth is preselected. No check here hides it, so the group keeps a valid
                    // default choice.
                    radioGroup.check(R.id.rb_bybluetooth);
                    // ShareConfirmListener gets the radio group, so it reads the choice when OK is
                    // pressed.
                    builder.setPositiveButton(getString(R.string.button_ok), new ShareConfirmListener(this, radioGroup));
                    builder.setNegativeButton(getString(R.string.button_cancel), new ShareCancelListener(this));
                    builder.create().show();
                } else {
                    // Folder and name are captured at click time for the direct share and its
                    // completion listener.
                    final String tmpProjectFolder = mProjectRootPath.getText().toString();
                    final String tmpProjectName = mSelPrjName;
                    com.bratania.cubecore.sharing.ProjectSharer.share(this, tmpProjectFolder, tmpProjectName, new com.bratania.cubecore.sharing.ShareCompletionListener(this, tmpProjectName));
                }
            }
            break;
            case R.id.btn_Open:
            case R.id.btn_select: {
                if (mSelPrjName.isEmpty()) {
                    makeTextString(R.string.toast_jobnotselected, false);
                    break;
                }
                // Open mode opens the project in the background. Select mode returns the path to
                // the caller instead.
                if (mMode == ProjectMode.OpenProject) {
                    ProjectManager mng = ProjectManager.getInstance();
                    // Same case-insensitive test as delete. Choosing the current project only
                    // clears the highlight, and opening still goes on.
                    if (mProjectRootPath.getText().toString().compareToIgnoreCase(
                            paths.SystemPathsManager.getInstance().getFolderPath(paths.FolderType.Folder_Projects)
                    ) == 0 && mSelPrjName.compareToIgnoreCase(mng.getCurrentProjectName()) == 0) {
                        if (mProjectListAdapter != null) mProjectListAdapter.setSelected(-1);
                    }
                    // Stores the shown folder as the projects folder before the open task runs.
                    paths.SystemPathsManager.getInstance().setFolderPath(
                            paths.FolderType.Folder_Projects,
                            paths.FolderType.Invalid,
                            mProjectRootPath.getText().toString()
                    );
                    // ProjectManageTask receives this page and the manager, and runs under a
                    // loading message.
                    com.bratania.base.BackgroundTaskRunner.runTask(
                            "ProjectManageActivity_v5.DoOpenProject",
                            this,
                            R.string.string_loading_data,
                            new ProjectManageTask(this, mng),
                            false
                    );
                } else {
                    // Builds the full path the same way as getSelectedProjectPath and returns
                    // RESULT_OK with the folder and name extras.
                    String path = mProjectRootPath.getText().toString();
                    if (!path.endsWith(File.separator)) path += File.separator;
                    path += mSelPrjName;
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra(PARAMKEY_SELECTEDPRJFOLDER, path);
                    dataIntent.putExtra(PARAMKEY_SELECTEDPRJNAME, mSelPrjName);
                    setResult(RESULT_OK, dataIntent);
                    finish();
                }
            }
            break;
            case R.id.btn_Clone: {
                if (mSelPrjName.isEmpty()) {
                    makeTextString(R.string.toast_jobnotselected, false);
                    break;
                }
                ProjectManager mng = ProjectManager.getInstance();
                String projectName = mSelPrjName;
                String newName;
                // Keeps incrementing the name until ProjectManager.projectExists finds no project
                // with it, so the suggested default is free when the dialog opens.
                com.bratania.cubebasedefs.ValueBuilder vb = new com.bratania.cubebasedefs.ValueBuilder(projectName);
                do {
                    vb.increment();
                    newName = vb.toString();
                } while (com.bratania.project.ProjectManager.projectExists(newName));
                // The name dialog accepts 1 to 32 characters and is prefilled with the free name.
                QueryUserForOneValue.QueryParams qp = new QueryUserForOneValue.QueryParams();
                qp.title = getString(R.string.prj_querynewnametitle);
                qp.message = getString(R.string.prj_querynewnamemsg);
                qp.minLen = 1;
                qp.maxLen = 32;
                qp.defValue = newName;
                // Parameters reach QueryUserForOneValue through ParamStore under this key, not
                // through the Intent. CloneProjectListener handles the entered name.
                params.ParamStore.getInstance().put(qp, "QueryUserForOneValueParams");
                startActivityForResultWithHandler(new Intent(getBaseContext(), QueryUserForOneValue.class), REQUEST_CODE_ENTERNEWPRJNAME, new CloneProjectListener(this, mng));
            }
            break;
            case R.id.button_back:
            case R.id.button_cancel: {
                // Back and cancel both report RESULT_CANCELED and close the page.
                setResult(RESULT_CANCELED);
                finish();
            }
            break;
            default:
                // Ids not handled above go to the base class.
                super.onClick(v);
        }
    }

//endregion

//region [ 生命期 ]

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listing, the button state and the storage updater below
        // use them.
        setContentView(R.layout.project_manage_v5);

        mProjectRootPath = (TextView) findViewById(R.id.route1);
        Sd_space1 = (TextView) findViewById(R.id.SD_space1);
        Sd_space2 = (TextView) findViewById(R.id.SD_space2);
        Sd_spaceBarsParent = (LinearLayout) findViewById(R.id.SD_spaceBarsParent);
        Sd_spaceBar1 = (ProgressBar) findViewById(R.id.SD_spaceBar1);
        Sd_spaceBar2 = (ProgressBar) findViewById(R.id.SD_spaceBar2);
        mGridView = (GridView) findViewById(R.id.grid);
        mTextSelect = (EditText_new) findViewById(R.id.editText_select);

        btnSortAZ1 = (ImageButton) findViewById(R.id.iv_sort_az1);
        btnSortAZ2 = (ImageButton) findViewById(R.id.iv_sort_az2);
        btnSortDt1 = (ImageButton) findViewById(R.id.iv_sort_date1);
        btnSortDt2 = (ImageButton) findViewById(R.id.iv_sort_date2);
        btnModeList = (ImageButton) findViewById(R.id.iv_view_list);
        btnModeGrid = (ImageButton) findViewById(R.id.iv_view_grid);

        // Both back and cancel are routed to onClick, which treats them the same.
        setOnClickListenerToThis(new int[]{
                R.id.button_back,
                R.id.button_cancel
        });
        setOnClickListenerToThis(new int[]{R.id.linearout_path});
        setOnClickListenerToThis(new int[]{R.id.btn_New});
        setOnClickListenerToThis(new int[]{R.id.btn_Del});
        setOnClickListenerToThis(new int[]{R.id.btn_share});
        setOnClickListenerToThis(new int[]{
                R.id.btn_Open,
                R.id.btn_select
        });
        setOnClickListenerToThis(new int[]{R.id.btn_search});
        setOnClickListenerToThis(new int[]{R.id.btn_Clone});
        setOnClickListenerToThis(new int[]{R.id.iv_sort_az1});
        setOnClickListenerToThis(new int[]{R.id.iv_sort_az2});
        setOnClickListenerToThis(new int[]{R.id.iv_sort_date1});
        setOnClickListenerToThis(new int[]{R.id.iv_sort_date2});
        setOnClickListenerToThis(new int[]{R.id.iv_view_grid});
        setOnClickListenerToThis(new int[]{R.id.iv_view_list});

        // Resets to open mode, then switches only when the Intent asks for select mode.
        mMode = ProjectMode.OpenProject;
        Intent intent = getIntent();
        if (intent != null) {
            String s = intent.getStringExtra(PARAMKEY_MODE);
            if (s != null && s.equalsIgnoreCase(PARAMVAL_MODE_SELPROJECT))
                mMode = ProjectMode.SelectProject;
        }

        // vis1 shows open-mode controls and vis2 shows select-mode controls. Portrait toggles
        // whole layouts, and landscape toggles the page buttons one by one.
        int vis1 = (mMode == ProjectMode.OpenProject) ? View.VISIBLE : View.GONE;
        int vis2 = (mMode == ProjectMode.SelectProject) ? View.VISIBLE : View.GONE;
        if (isPortrait()) {
            setVisibility(R.id.Layout_project, vis1);
            setVisibility(R.id.ll_selectcancel, vis2);
        } else {
            setPagesButtonsVisibility(vis2, R.id.btn_select, R.id.button_cancel);
            setPagesButtonsVisibilityAndRefresh(vis1,
                    R.id.btn_New,
                    R.id.btn_Open,
                    R.id.btn_share,
                    R.id.btn_Del,
                    R.id.btn_Clone,
                    R.id.button_back);
        }


        // The saved filter goes back into the box before listing, because listProjectsInFolder
        // reads its filter from this box.
        mTextSelect.setText(mLastSearchFilter);
        // Each new page starts in the configured projects folder.
        listProjectsInFolder(paths.SystemPathsManager.getInstance().getFolderPath(paths.FolderType.Folder_Projects));

        UpdateButtons();

        // Both listener fields are set by field initializers, which run before onCreate, so they
        // are not null here.
        mGridView.setOnItemClickListener(mItemClickListener);
        mGridView.setOnItemLongClickListener(mLongClickListener);

        // Storage text and bars first appear about 50 ms after creation.
        mUpdateStorageSizes.scheduleUpdate();
    }

    @Override
    public final void onPause() {
        // Only delegates to the base class.
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Cancels the repeating storage refresh before the base class tears the page down, so it
        // does not run against a destroyed activity.
        mUpdateStorageSizes.genMTHandler.removeCallbacks(mUpdateStorageSizes);
        super.onDestroy();
    }

//endregion

//region [ 列表下面的点击事件 ]

    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // A negative position clears the selection and sets a transparent selector. Otherwise
            // the entry's prjName becomes the selection, and the adapter highlights that position.
            hideKeyboard();
            if (position < 0) {
                setSelectedProjectName(ProjectManageActivity_v5.this, "");
                mGridView.setSelector(new ColorDrawable(0));
            } else {
                if (getProjectListAdapter(ProjectManageActivity_v5.this) != null) {
                    ProjectManager.ProjectEntry item = (ProjectManager.ProjectEntry) getProjectListAdapter(ProjectManageActivity_v5.this).getItem(position);
                    if (item != null) {
                        setSelectedProjectName(ProjectManageActivity_v5.this, item.prjName);
                        getProjectListAdapter(ProjectManageActivity_v5.this).setSelected(position);
                    }
                }
            }
            // Redraws the items so the highlight follows the new selection.
            if (getProjectListAdapter(ProjectManageActivity_v5.this) != null)
                getProjectListAdapter(ProjectManageActivity_v5.this).notifyDataSetChanged();
        }
    };

    private final AdapterView.OnItemLongClickListener mLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // Reports every long press as not handled.
            return false;
        }
    };

//endregion

}
