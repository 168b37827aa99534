/*
 * Exports a project's point database to a user-chosen file format: the user picks a data file, a
 * format, a folder and a file name, and the export button dispatches on the selected format. Plain
 * formats go straight to exportToFile, which builds the target path, asks before overwriting, and
 * then startExportTask runs an ExportTask inside a non-cancellable WaitDialog. The task reports
 * back through ExportMessageHandler, which shows a toast and finishes the activity. Formats that
 * need parameters first register a parameter object in ExportParamsRegistry and open a parameter
 * activity, whose result callback continues the export. Static fields keep the last format, the
 * CSV/XLSX choice, the decimals, the angle format and the FLY option for later instances, and the
 * early-exit and error paths of the dispatch run the shared ExportCancelRunnable.
 */
package com.bratania.project.dataexport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import appsettings.SettingKeys;
import appsettings.Settings;
import com.bratania.base.AppContext;
import com.bratania.base.AppFeatures;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.WaitDialog;
import com.bratania.base.custom.BrowseForFolderActivity;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectRequest;
import com.bratania.base.ssm.FileSelector;
import com.bratania.base.widget.SpinnerUtils;
import com.bratania.cube.ConfirmDialog;
import com.bratania.cube.CubeFlags;
import com.bratania.cube.v6.R;
import com.bratania.cube.config.ConfigFileWriter;
import com.bratania.cube.config.ConfigRegistry;
import com.bratania.cube.config.ExportPathKey;
import com.bratania.cube.config.ExportSettingsStore;
import com.bratania.cube.config.FileTypeFilter;
import com.bratania.cube.project_db.FormatDefinition;
import com.bratania.cube.project_db.FormatDefinitionStore;
import com.bratania.cube.project_db.PointData;
import com.bratania.cubeaprjmgr.common.AngleFormats.LLAngleFormat;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.PathUtils;
import com.bratania.cubebasedefs.config.ConfigReader;
import com.bratania.cubebasedefs.utilities.ActivityUtils;
import com.bratania.cubebasedefs.xml.XmlReader;
import com.bratania.cubebasedefs.xml.XmlStatus;
import com.bratania.cubecore.sharing.SharingManager;
import com.bratania.custom.waitdlg.WaitDlgStyles;
import com.bratania.device.rtk_setting.DbFileSpinnerAdapter;
import com.bratania.gis.exp.GISExportActivity;
import com.bratania.gis.exp.GISNoDBFExportActivity;
import com.bratania.gis.ui.SelectGISFeaturesRepoAndSetToExportActivity;
import com.bratania.importexport.customfmt.CustomFormatExporter;
import com.bratania.importexport.dxf.ActivityDXFExportParams;
import com.bratania.importexport.dxf.DxfExportParams;
import com.bratania.importexport.gnssreport.ui.ActivityGNSSReportExportParams;
import com.bratania.importexport.landxml.LandXMLExportActivity;
import com.bratania.importexport.landxml.LandXmlExportParams;
import com.bratania.importexport.oda.ActivityDWGExportParams;
import com.bratania.importexport.oda.OdaExportParams;
import com.bratania.importexport.pregeo.ActivityPregeoExportParams;
import com.bratania.importexport.pregeo.PregeoExportParams;
import com.bratania.importexport.rw5.exp.ActivityRW5ExportParams;
import com.bratania.importexport.rw5.exp.Rw5ExportParams;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DateTimeRange;
import com.bratania.project.data.ProjectData;
import com.bratania.project.points_ui.PointsDialogs;
import com.bratania.survey.record.RecordTypes;
import gnssexport.GnssReportExportParams;
import helpers.Rw5Helper;
import locations.FileKey;
import locations.FileLocations;
import progress.WaitPhase;
import shared.ExportParamsRegistry;
import shared.TextHelper;
import xmldom.XmlNode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class mcProjectFileExportActivity extends GeoBaseActivityNoIMUPopups
{
    /**
     * Log tag; it is the simple class name.
     */
    static final String TAG = mcProjectFileExportActivity.class.getSimpleName();

    /**
     * Request codes for the activities started with startActivityForResultWithHandler; each of
     * those calls also passes its own callback object for the result.
     */
    private static final int BACK_CODE_FILE_FORMAT_NEW = 13;
    private static final int BACK_CODE_FILE_FORMAT_EDIT = 15;

    private static final int BACK_CODE_PREGEOPARAMS_EDIT = 1000;
    private static final int BACK_CODE_RW5PARAMS_EDIT = 1001;
    private static final int BACK_CODE_DXFPARAMS_EDIT = 1002;
    private static final int BACK_CODE_AFTERGENERICEXPORT = 1003;
    private static final int BACK_CODE_LANDXMLPARAMS_EDIT = 1004;
    private static final int BACK_CODE_DWGPARAMS_EDIT = 1005;
    private static final int BACK_CODE_GNSSREPORTPARAMS_EDIT = 1006;

    private Spinner spnDataFile;
    private Spinner spnFileType;
    /**
     * Visible, filtered file-type entries backing spnFileType, so a spinner position indexes this
     * list directly; setupFileTypeSpinner rebuilds it.
     */
    private ArrayList<FileTypeCatalog.FileTypeItem> mList = null;//文件类型
    /**
     * Names of the project's database files in spinner order; getSelectedDbFilePath joins any name
     * without a path separator onto the default export folder.
     */
    private List<String> mDBFilesList = null;//数据文件
    private ListView mLstFormatDefine = null;
    /**
     * Custom format definitions read from the .ded file in onCreate; after onCreate it is never
     * null, and saveFormatConfig writes it back as a whole.
     */
    private ArrayList<FormatDefinition> mFormatDefineList = null;
    /**
     * Path of Config.ded in the config folder, used both to load and to save the format
     * definitions.
     */
    private String mCurDedPath = null;
    private FormatDefineAdapter<FormatDefinition> mDefineFormatAdapter = null;
    /**
     * Starts as an empty FormatDefinition(null); exportCustomFormat replaces it with the selected
     * definition, and startExportTask uses its fields as the fallback column list for custom
     * exports.
     */
    private FormatDefinition mFileFormat = null;
    private EditText_new edExportName;
    //****************************************************************
    // 导出文件配置
    //****************************************************************

    private String mExportDestFolder = "";
    private CheckBox mCheckboxShareAfterExport;
    private CheckBox mCheckboxIncludePhotos;

    /**
     * Static so the choice survives this activity being finished and recreated; onCreate may
     * replace it with the stored value when feature 5 is present, and picks a mode-based default
     * when it is still FormatType_NULL.
     */
    private static ExportFormatType mLastSelectedFileType = ExportFormatType.FormatType_NULL;
    /**
     * true means CSV, false means XLSX; the export switch turns it into the ".csv" or ".xlsx"
     * extension.
     */
    private static boolean mIsLastFmtCSVOrXLSX            = true;
    /**
     * Only 1 to 5 have radio buttons; any other value is shown as 3 in the UI but is still passed
     * unchanged to the export task.
     */
    private static int     mLastNumDecsForCoords          = 3;
    private static LLAngleFormat mLastLLAngleFmt          = LLAngleFormat.DEG;
    /**
     * FLY export option mirrored by the cb_fly_export_tsdata checkbox; it is forced to false when
     * feature 5 is absent.
     */
    private static boolean mFlyExportTSData               = true;
    //****************************************************************

    private static final int REQCODE_SELECTOUTPUTFOLDER = 10;

    /**
     * Date/time range handed to PointsDialogs when the options button opens the plain point
     * dialog.
     */
    final DateTimeRange mAllPtsDateTimeRange = new DateTimeRange();

    /**
     * 本地Handler
     */
    public static final class ExportMessageHandler extends Handler
    {
        /**
         * Weak reference so a message still queued after the activity is gone does not keep it
         * alive; such messages are dropped below.
         */
        private final WeakReference<mcProjectFileExportActivity> mActivity;

        public ExportMessageHandler(mcProjectFileExportActivity activity) {
            // Bound to the main looper, so messages from the export task are always handled on the
            // UI thread whichever thread sent them.
            super(Looper.getMainLooper());
            mActivity = new WeakReference<mcProjectFileExportActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final mcProjectFileExportActivity act = mActivity.get();
            // Ignores messages when the activity has been collected or is finishing, so a late
            // result never toasts or finishes twice.
            if (act == null || ActivityUtils.isFinishing(act))
                return;

            try
            {
                // Message codes: 1 success toast, 2 failure toast, 99 toast of the string resource
                // in arg1; all three finish the activity and any other code is ignored.
                if (msg.what == 1) {//MSGCODE_EXPORTCOMPLETEDSUCCESSFULLY
                    act.makeTextString(R.string.toast_export_file_succeeded, false);
                    act.finish();
                } else if (msg.what == 2) {//MSGCODE_EXPORTCOMPLETEDUNSUCCESSFULLY
                    act.makeTextString(R.string.toast_export_file_failed, false);
                    act.finish();
                } else if (msg.what == 99) {//MSGCODE_DISPLAYMESSAGE
                    act.makeTextString(msg.arg1, true);
                    act.finish();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Created in onCreate and passed to every ExportTask through its parameters.
     */
    private ExportMessageHandler exportMsgHandler = null;


    /**
     * Static accessors that expose this activity's private widgets, lists and folder to code that
     * holds a reference to the activity.
     */
    public static EditText_new getExportNameEdit(mcProjectFileExportActivity activity) {
        return activity.edExportName;
    }

    public static FormatDefineAdapter getDefineFormatAdapter(mcProjectFileExportActivity activity) {
        return activity.mDefineFormatAdapter;
    }

    public static String getExportDestFolder(mcProjectFileExportActivity activity) {
        return activity.mExportDestFolder;
    }

    public static ArrayList getFormatDefineList(mcProjectFileExportActivity activity) {
        return activity.mFormatDefineList;
    }

    public static ArrayList getFileTypeList(mcProjectFileExportActivity activity) {
        return activity.mList;
    }

    public static ListView getFormatDefineListView(mcProjectFileExportActivity activity) {
        return activity.mLstFormatDefine;
    }

    public static Spinner getDataFileSpinner( mcProjectFileExportActivity activity) {
        return activity.spnDataFile;
    }

    public static void setExportDestFolder(mcProjectFileExportActivity activity, String folder) {
        activity.mExportDestFolder = folder;
    }

    /**
     * Writes the whole in-memory definition list to mCurDedPath; an exception is only printed, so
     * the caller gets no sign of a failed save.
     */
    public static void saveFormatConfig(mcProjectFileExportActivity activity) {
        Log.d(TAG, "SaveConfig() - In");
        try {
            FormatDefinitionStore mFormatDefinitionStore = new FormatDefinitionStore(activity.mCurDedPath);
            mFormatDefinitionStore.save(activity.mFormatDefineList);
            mFormatDefinitionStore.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "SaveConfig() - Out");
    }

    /**
     *  更新小数点位数
     */
    public static void updateNumDecsOptions(mcProjectFileExportActivity activity, boolean show) {
        activity.setVisibility(R.id.ll_numdecs, show ? View.VISIBLE : View.GONE);
        if (show) {
            activity.setRadioButtonChecked(R.id.rb_numdecs_coords_1, mLastNumDecsForCoords == 1);
            activity.setRadioButtonChecked(R.id.rb_numdecs_coords_2, mLastNumDecsForCoords == 2);
            activity.setRadioButtonChecked(R.id.rb_numdecs_coords_3, mLastNumDecsForCoords < 1 || mLastNumDecsForCoords > 5 || mLastNumDecsForCoords == 3);
            activity.setRadioButtonChecked(R.id.rb_numdecs_coords_4, mLastNumDecsForCoords == 4);
            activity.setRadioButtonChecked(R.id.rb_numdecs_coords_5, mLastNumDecsForCoords == 5);
        }
    }

    /**
     * Shows or hides the CSV/XLSX row and checks exactly one of the two buttons from the static
     * flag.
     */
    public static void updateCsvXlsxOptions(mcProjectFileExportActivity activity, boolean show) {
        activity.setVisibility(R.id.ll_csvorxlsx_fmt, show ? View.VISIBLE : View.GONE);
        if (show) {
            activity.setRadioButtonChecked(R.id.rb_csv, mIsLastFmtCSVOrXLSX);
            activity.setRadioButtonChecked(R.id.rb_xlsx, !mIsLastFmtCSVOrXLSX);
        }
    }

    public static boolean isFlyExportTSData() {
        return mFlyExportTSData;
    }

    public static LLAngleFormat getLLAngleFmt() {
        return mLastLLAngleFmt;
    }

    public static ExportFormatType getLastSelectedFileType() {
        return mLastSelectedFileType;
    }

    public static void clearFlyExportTSData() {
        mFlyExportTSData = false;
    }

    public static void setLLAngleFmt(LLAngleFormat fmt) {
        mLastLLAngleFmt = fmt;
    }

    public static void setLastSelectedFileType(ExportFormatType type) {
        mLastSelectedFileType = type;
    }

    /**
     * 保存导出选择 - 导出开始时调用
     */
    public static void saveLastExportSettings() {
        if (AppFeatures.hasFeature(5)) {
            ConfigRegistry.getInstance();
            ExportSettingsStore.getInstance().saveLastFileType(mLastSelectedFileType);

            ConfigFileWriter.persist(AppContext.getContext());
        }
    }

    /**
     * 分享导出的文件
     */
    public static void shareExportedFile(GeoBaseActivity activity, String filePath) {
        // The subject is the localized subject text combined with the version info, then " - " and
        // the file's base name, so a path ending in job.csv ends the subject with " - job.csv".
        Context context = AppContext.getContext();
        String subject = TextHelper.combine(activity.getString(R.string.subject_sharingacubeaexpfile),
                AppContext.getVersionInfo(true)) + " - " + new File(filePath).getName();
        SharingManager.share(new SharingManager.ShareRequest(context, subject, filePath, false));
    }

    //***************************************************************************************
    //
    //***************************************************************************************

    private final AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // First hides every format-specific panel and shows the file-name row, then re-shows
            // only what the new type needs, so switching types never leaves a previous type's
            // options visible.
            setVisibility(R.id.format_define_linearbox, View.GONE);
            setFormatDefineButtonsVisible(false);
            setVisibility(R.id.ll_targetfilename, View.VISIBLE);
            updateCsvXlsxOptions(mcProjectFileExportActivity.this, false);
            updateNumDecsOptions(mcProjectFileExportActivity.this, false);
            setVisibility(R.id.ll_format_latlon, View.GONE);
            setVisibility(R.id.ll_ts_options, View.GONE);

            // The adapter was built from mList, so the spinner position is a valid index into it.
            mLastSelectedFileType = ((FileTypeCatalog.FileTypeItem)getFileTypeList(mcProjectFileExportActivity.this).get(position)).mFmtID;

            if (mLastSelectedFileType == ExportFormatType.FormatType_CUSTOM)
            {
                // Custom format: shows the definition list with its import/new/edit/delete buttons
                // and the decimals row.
                setFormatDefineButtonsVisible(true);
                updateNumDecsOptions(mcProjectFileExportActivity.this, true);
                setVisibility(R.id.format_define_linearbox, View.VISIBLE);
            }
            else if (mLastSelectedFileType == ExportFormatType.FormatType_CubeOnly_GISDataToShapefile ||
                     mLastSelectedFileType == ExportFormatType.FormatType_CubeOnly_EntitiesToShapefile)
            {
                // Both shapefile exports run in their own activities, and the export button skips
                // the empty-name check for them, so the target name row is hidden.
                setVisibility(R.id.ll_targetfilename, View.GONE);
            }
            else if (mLastSelectedFileType == ExportFormatType.FormatType_SURVEY_BLH)
            {
                // Without feature 5 the BLH type shows no extra options; with it, XLSX is offered
                // only when the XLSX setting is enabled, and the lat/lon buttons mirror
                // mLastLLAngleFmt.
                if (AppFeatures.hasFeature(5))
                {
                    updateCsvXlsxOptions(mcProjectFileExportActivity.this, Settings.isEnabled(SettingKeys.afXLSXExport));
                    updateNumDecsOptions(mcProjectFileExportActivity.this, true);
                    setVisibility(R.id.ll_format_latlon, View.VISIBLE);
                    setRadioButtonChecked(R.id.rb_latlon_deg, mLastLLAngleFmt == LLAngleFormat.DEG);
                    setRadioButtonChecked(R.id.rb_latlon_dms, mLastLLAngleFmt == LLAngleFormat.DMS);
                    setRadioButtonChecked(R.id.rb_latlon_ddmm_mmm, mLastLLAngleFmt == LLAngleFormat.DDMMmmmm);
                }
            }
            else if (mLastSelectedFileType == ExportFormatType.FormatType_SURVEY_ENH ||
                     mLastSelectedFileType == ExportFormatType.FormatType_SURVEY_NEH ||
                     mLastSelectedFileType == ExportFormatType.FormatType_SURVEY_NEH_MILEAGE ||
                     mLastSelectedFileType == ExportFormatType.FormatType_SURVEY_POINT_CSV)
            {
                // Projected-coordinate and point CSV types get the CSV/XLSX choice (if enabled)
                // and decimals, but no angle format.
                updateCsvXlsxOptions(mcProjectFileExportActivity.this, Settings.isEnabled(SettingKeys.afXLSXExport));
                updateNumDecsOptions(mcProjectFileExportActivity.this, true);
            }
            else if (mLastSelectedFileType == ExportFormatType.FormatType_CubeOnly_Cubefly_FLY)
            {
                // With feature 5 the FLY export forces degrees, hides the angle row and shows the
                // option checkbox; without it the option is cleared, so the task always receives
                // false.
                if (AppFeatures.hasFeature(5))
                {
                    setVisibility(R.id.ll_format_latlon, View.GONE);
                    mLastLLAngleFmt = LLAngleFormat.DEG;
                    setRadioButtonChecked(R.id.rb_latlon_deg, true);
                    setRadioButtonChecked(R.id.rb_latlon_dms, false);
                    setRadioButtonChecked(R.id.rb_latlon_ddmm_mmm, false);

                    setVisibility(R.id.ll_ts_options, View.VISIBLE);
                    setCheckBoxChecked(R.id.cb_fly_export_tsdata, isFlyExportTSData());
                }
                else {
                    clearFlyExportTSData();
                    setCheckBoxChecked(R.id.cb_fly_export_tsdata, isFlyExportTSData());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    /**
     * 构建文件类型下拉列表
     */
    public void setupFileTypeSpinner()
    {
        // Builds the spinner list from the full catalog: the shared filter is reset before
        // filtering, and entries marked hidden are dropped.
        ArrayList<FileTypeCatalog.FileTypeItem> allList = FileTypeCatalog.getAll();

        // 过滤菜单
        FileTypeFilter filter = FileTypeFilter.getInstance();
        filter.reset();

        ArrayList<FileTypeCatalog.FileTypeEntry> finishFilterList = filter.filter(allList);
        ArrayList<FileTypeCatalog.FileTypeItem> finishList = new ArrayList<FileTypeCatalog.FileTypeItem>();

        for (FileTypeCatalog.FileTypeEntry entry : finishFilterList) {
            if (!entry.isHidden())
                finishList.add(new FileTypeCatalog.FileTypeItem(entry.mFmtID, entry.getLabel()));
        }
        // Replaces mList, so positions from the old list no longer match and the spinner adapter
        // must be rebuilt from this list, as the next line does.
        mList = finishList;

        spnFileType.setAdapter(new FileTypeAdapter(this, android.R.layout.simple_spinner_dropdown_item, mList));
        // Register the listener
        spnFileType.setOnItemSelectedListener(mSelectedListener);
        // 默认上次选择
        int selectIndex = findLastSelectedFmtIndex(mLastSelectedFileType);
        // If the remembered type was filtered out or hidden, the first entry is selected instead
        // of leaving the spinner at -1.
        if (selectIndex < 0)//如果上次选择不在mList里,0编号处selectIndex应设置为0
            selectIndex = 0;
        SpinnerUtils.setSelectionQuietly(spnFileType, selectIndex);
    }

    /**
     *   返回上次选择编号
     */
    private int findLastSelectedFmtIndex(ExportFormatType lastSelectedFmt)
    {
        // Linear search by format id; returns -1 for an empty list or a type that is not present.
        for (int i = 0, e = mList.size(); i < e; ++i) {
            if (mList.get(i).mFmtID == lastSelectedFmt)
                return i;
        }
        return -1;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_export);

        spnDataFile = findViewById(R.id.spinner_datafile);
        spnFileType = findViewById(R.id.spinner_filetype);
        edExportName = findViewById(R.id.editText_project_exportname);
        mCheckboxShareAfterExport = findViewById(R.id.checkboxshareafterexport);
        mCheckboxIncludePhotos = findViewById(R.id.checkboxincludephotos);

        // Must exist before any export starts, since startExportTask passes it to the task.
        exportMsgHandler = new ExportMessageHandler(this);

        // A stored last type overrides the static value left by an earlier instance.
        if (AppFeatures.hasFeature(5)) {
            ConfigRegistry.getInstance();
            mLastSelectedFileType = ExportSettingsStore.getInstance().getLastFileType();
        }

        // Default when nothing is remembered, in priority order: stakeout report in stakeout mode,
        // GIS shapefile when GIS is enabled and a project is open, RW5 with feature 4, else custom
        // format.
        if (mLastSelectedFileType == ExportFormatType.FormatType_NULL)
        {
            if (AppFeatures.isStakeoutMode())
                mLastSelectedFileType = ExportFormatType.FormatType_StakeoutReport;
            else if (AppFeatures.isGisEnabled() && ProjectManager.getInstance().hasOpenProject())
                mLastSelectedFileType = ExportFormatType.FormatType_CubeOnly_GISDataToShapefile;
            else if (AppFeatures.hasFeature(4))
                mLastSelectedFileType = ExportFormatType.FormatType_CubeOnly_RW5;
            else
                mLastSelectedFileType = ExportFormatType.FormatType_CUSTOM;
        }
        mFileFormat = new FormatDefinition(null);
        // Initial folder comes from the project's generic export path; it is shown in
        // route_exportpath, which is what exportToFile actually reads.
        mExportDestFolder = ProjectManager.getInstance().getExportPath(ExportPathKey.GenericExport);
        mCurDedPath = FileLocations.getInstance().getFilePathIn(FileKey.Folder_Config, "Config.ded");
        // A failed load is only printed; the list then stays null and is replaced by an empty list
        // just below, so later code can index it safely.
        try {
            FormatDefinitionStore mFormatDefinitionStore = new FormatDefinitionStore(mCurDedPath);
            mFormatDefinitionStore.load();
            mFormatDefineList = mFormatDefinitionStore.read();
            mFormatDefinitionStore.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mFormatDefineList == null)
            mFormatDefineList = new ArrayList<FormatDefinition>();

        setTextViewText(R.id.route_exportpath, mExportDestFolder);

        mLstFormatDefine = findViewById(R.id.format_define_list);
        mDefineFormatAdapter = new FormatDefineAdapter<FormatDefinition>(this, mFormatDefineList);
        mLstFormatDefine.setAdapter(mDefineFormatAdapter);
        // 默认文件名 - 删除非法字符
        String defExportFileName = getDefaultExportFileName();
        edExportName.setText(defExportFileName);
        // The same default name is stored as the data-file spinner's tag.
        spnDataFile.setTag(defExportFileName);
        // 数据文件
        mDBFilesList = ProjectManager.getInstance().getDbFileNames();
        // Each spinner row is one entry of mDBFilesList, so getSelectedDbFilePath can map the
        // selected position back to a name.
        spnDataFile.setAdapter(new DbFileSpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, mDBFilesList));
        // 默认为当前数据文件
        int selectIndex = mDBFilesList.indexOf(ProjectManager.getInstance().getCurrentDbFileName());
        spnDataFile.setSelection(selectIndex);
        // Registered after the initial selection is set.
        spnDataFile.setOnItemSelectedListener(new ExportDataFileSpinnerListener(this));
        // 构建文件类型列表
        setupFileTypeSpinner();
        // ZIP with photos
        if (!Settings.isEnabled(SettingKeys.afExportZIPWithExportedDataAndPhotos)) {
            setVisibility(R.id.ll_includephotos, View.GONE);
            mCheckboxIncludePhotos.setChecked(false);
        }

        // All these views route to onClick below.
        setOnClickListenerToThis(new int[] {
                R.id.ll_fileexportpath,
                R.id.btn_exit,
                R.id.button_options,
                R.id.button_export,
                R.id.btn_format_define_import,
                R.id.btn_format_define_new,
                R.id.btn_format_define_delete,
                R.id.btn_format_define_edit,
                R.id.checkboxshareafterexport, 
                R.id.checkboxincludephotos,
        });

        // Option radio buttons are wired only with feature 5; otherwise clicks on them never reach
        // onClick and the static values stay as they were.
        if (AppFeatures.hasFeature(5))
        {
            setOnClickListenerToThis(new int[]{
                    R.id.rb_numdecs_coords_1,
                    R.id.rb_numdecs_coords_2,//2位小数
                    R.id.rb_numdecs_coords_3,
                    R.id.rb_numdecs_coords_4,//4位小数
                    R.id.rb_numdecs_coords_5,
                    R.id.rb_latlon_deg,
                    R.id.rb_latlon_dms,
                    R.id.rb_latlon_ddmm_mmm,
                    R.id.cb_fly_export_tsdata,
                    R.id.rb_csv,
                    R.id.rb_xlsx,
            });
        }

        // 导出格式定义项
        mLstFormatDefine.setOnItemClickListener(new ExportFormatItemClickListener(this));

        // 放样导出时限制选项
        try {
            // A stakeout caller locks the format spinner, hides options and the data-file row; any
            // exception while reading the extra is ignored and the normal UI stays.
            String callerName = getIntent().getStringExtra("StakeoutExportCallerName");
            if ((callerName != null) && callerName.equals("StakeoutExport")) {
                spnFileType.setEnabled(false);//不能选择导出格式
                setVisibility(R.id.button_options, View.GONE);//不用设置
                updatePagesButtons(false);
                setVisibility(R.id.dataFileLayout, View.GONE);
            }
        }
        catch (Exception e) { }
    }


    @Override
    public void onClick(View v)
    {
        // Opens the folder browser at the current folder; BrowseFolderCallback receives the chosen
        // folder.
        if (R.id.ll_fileexportpath == v.getId())//导出文件夹 缺省路径
        {
            Intent browseintent = new Intent();
            {
                browseintent.putExtra("DefaultFolderPath", mExportDestFolder);
                browseintent.setClass(mcProjectFileExportActivity.this, BrowseForFolderActivity.class);// 选择路径
                this.startActivityForResultWithHandler(browseintent, REQCODE_SELECTOUTPUTFOLDER, new BrowseFolderCallback(this));
            }
        }
        else if (R.id.button_export == v.getId())//开始导出
        {
            /* 导出名称不能为空 */
            if (mLastSelectedFileType != ExportFormatType.FormatType_CubeOnly_GISDataToShapefile &&
                mLastSelectedFileType != ExportFormatType.FormatType_CubeOnly_EntitiesToShapefile &&
                edExportName.getTextStr().trim().isEmpty()) {
                // An empty or blank name stops the export, except for the two shapefile types,
                // which do not use the name field.
                makeTextString(R.string.project_file_export_format_define_filename_error, false, false);
                return;
            }
            /* 获取当前数据文件路径 */
            final String dbfile = getSelectedDbFilePath();
            final PointData ptMgr = new PointData();
            // One cleanup action shared by the whole export; it is run on each early exit below or
            // passed on as the after-export action.
            ExportCancelRunnable cancelRunnable = new ExportCancelRunnable(ptMgr);
            try
            {
                if (!ptMgr.isReady(dbfile))
                {
                    cancelRunnable.run();
                    makeTextString(R.string.errorCouldNotOpenProject, false);
                    return;
                }
                // Simple types map straight to an extension for exportToFile, e.g. SURVEY_NEH with
                // the XLSX button chosen gives ".xlsx". Types needing parameters open their own
                // parameter activity first, and unknown types fall to default.
                switch (mLastSelectedFileType)
                {
                    case FormatType_CASS:
                        exportToFile(ptMgr, dbfile, ".dat", null, cancelRunnable);
                        break;

                    case FormatType_DXF:
                    case FormatType_DXF_HEIGHT:
                    case FormatType_DXF_HEIGHT2:
                        exportToFile(ptMgr, dbfile, ".dxf", null, cancelRunnable);
                        break;

                    case FormatType_KML:
                        exportToFile(ptMgr, dbfile, ".kml", null, cancelRunnable);
                        break;
                    case FormatType_SURVEY_BLH:
                    case FormatType_SURVEY_POINT_CSV:
                        exportToFile(ptMgr, dbfile, mIsLastFmtCSVOrXLSX ? ".csv" : ".xlsx", null, cancelRunnable);
                        break;
                    case FormatType_SURVEY_NEH:
                    case FormatType_SURVEY_ENH:
                        exportToFile(ptMgr, dbfile, mIsLastFmtCSVOrXLSX ? ".csv" : ".xlsx", null, cancelRunnable);
                        break;
                    case FormatType_SURVEY_NEH_MILEAGE:
                        exportToFile(ptMgr, dbfile, mIsLastFmtCSVOrXLSX ? ".csv" : ".xlsx", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_Cubefly_FLY:
                        exportToFile(ptMgr, dbfile, ".fly", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_PregeoDAT:
                        exportPregeo(ptMgr, dbfile, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_MUC:
                        exportToFile(ptMgr, dbfile, ".muc", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_RW5:
                        exportRW5(ptMgr, dbfile, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_NCN_NETCAD:
                        exportToFile(ptMgr, dbfile, ".ncn", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_PXY:
                        exportToFile(ptMgr, dbfile, ".pxy", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_GNSSReport:
                        exportGNSSReport(ptMgr, dbfile, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_TSRawDataCSV:
                        exportToFile(ptMgr, dbfile, ".csv", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_ACAD_FBK:
                        exportToFile(ptMgr, dbfile, ".fbk", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_Cube3d_XC3D:
                        exportToFile(ptMgr, dbfile, ".xc3d", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_LandXML_XML:
                        exportLandXML(ptMgr, dbfile, cancelRunnable);
                        break;
                    case FormatType_GPX:
                        exportToFile(ptMgr, dbfile, ".gpx", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_JobXML:
                        exportToFile(ptMgr, dbfile, ".jxl", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_VantaaGT:
                        exportToFile(ptMgr, dbfile, ".gt", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_ACAD_DWG:
                        // DWG export needs both the ODA build flag and the ODA setting; otherwise
                        // it is reported as an unhandled format.
                        if (CubeFlags.allowODA && Settings.isEnabled(SettingKeys.afEnableODA))
                            exportDWG(ptMgr, dbfile, ".dwg", cancelRunnable);
                        else {
                            cancelRunnable.run();
                            makeTextString(R.string.project_file_export_unhandled_format, false, false);
                        }
                        break;
                    case FormatType_CubeOnly_NEWDXF:
                        // With ODA available the new DXF goes through the DWG parameter path with
                        // a ".dxf" extension; without it, the classic DXF dialog is used.
                        if (CubeFlags.allowODA && Settings.isEnabled(SettingKeys.afEnableODA))
                            exportDWG(ptMgr, dbfile, ".dxf", cancelRunnable);
                        else
                            exportDXF(ptMgr, dbfile, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_GISDataToShapefile:
                        exportToGIS(dbfile, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_EntitiesToShapefile:
                        exportToGISNoDbf(dbfile, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_ALRO:
                        exportToFile(ptMgr, dbfile, ".csv", null, cancelRunnable);
                        break;
                    case FormatType_CubeOnly_ALRO1:
                        exportToFile(ptMgr, dbfile, ".csv", null, cancelRunnable);
                        break;
                    case FormatType_CUSTOM:
                        exportCustomFormat(ptMgr, dbfile, cancelRunnable);
                        break;

                    case FormatType_CubeOnly_JSINFO:
                        exportToFile(ptMgr, dbfile, ".jsi", null, cancelRunnable);
                        break;
                    case FormatType_DOL_CSV:
                        exportToFile(ptMgr, dbfile, ".csv", null, cancelRunnable);
                        break;
                    case FormatType_DOL_HTML:
                        exportToFile(ptMgr, dbfile, ".html", null, cancelRunnable);
                        break;
                    case FormatType_BackupConfig:
                        exportToFile(ptMgr, dbfile, ".zip", null, cancelRunnable);
                        break;
                    case FormatType_StakeoutReport:
                        exportToFile(ptMgr, dbfile, ".csv", null, cancelRunnable);
                        break;
                    default:
                        cancelRunnable.run();
                        makeTextString(R.string.project_file_export_unhandled_format, false, false);
                        break;
                }
            }
            catch (Exception ex) {
                // The error text is shown only when the exception has a message; cleanup runs
                // either way.
                ex.printStackTrace();
                String errormsg = ex.getLocalizedMessage();
                if (errormsg != null)
                    makeTextString(errormsg, true, true);
                cancelRunnable.run();
            }
        }
        else if (R.id.button_options == v.getId())//导出选项
        {
            // Premium editions with feature 7, or stakeout mode, get the options dialog with point
            // filter and format-visibility buttons; all others get the point dialog limited by
            // mAllPtsDateTimeRange.
            boolean bIsPremiumEdition = AppFeatures.isPremium();
            boolean hasFeature = (bIsPremiumEdition && AppFeatures.hasFeature(7));
            boolean stakeoutMode = AppFeatures.isStakeoutMode();

            if (hasFeature || stakeoutMode)
            {
                View viewDataExportOpts = LayoutInflater.from(this).inflate(R.layout.data_export_options_v7, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mcProjectFileExportActivity.this);
                builder.setTitle(R.string.title_options);
                builder.setView(viewDataExportOpts);
                builder.setNegativeButton(R.string.button_cancel, new OptionsCancelListener());
                // The dialog is created before the listeners are attached so they can receive it.
                final AlertDialog dialog = builder.create();

                // Point Filters
                setOnClickListenerEx(viewDataExportOpts, R.id.btn_pointfilter, new PointFilterClickListener(this, dialog));
                // Customize Exportable File Formats
                setOnClickListenerEx(viewDataExportOpts, R.id.btn_exportformats_visibility, new ExportFormatsVisibilityListener(this, dialog));

                dialog.show();
            }
            else {
                DateTimeRange dtRange = this.mAllPtsDateTimeRange;
                AlertDialog.Builder b = PointsDialogs.createDialog(this, RecordTypes.RecordFunction.fuExport, true, dtRange, null);

                AlertDialog dialog = b.create();
                dialog.show();
            }
        }
        else if (R.id.btn_format_define_import == v.getId()) //导入
        {//文件浏览器->选择.ded文件
            // Opens a file picker for .ded files in the custom-format import folder;
            // ImportFormatCallback handles the chosen file.
            FileFilterList fileFilterList = android.support.v4.media.FileFilterLists.of("ded", "*.ded");
            FileSelectRequest fileSelectRequest = new FileSelectRequest(FileSelectRequest.Mode.FileOpen);
            fileSelectRequest.path = ProjectManager.getInstance().getExportPath(ExportPathKey.CustomImpFormatDefinitionImport);
            fileSelectRequest.fileFilterList = fileFilterList;
            fileSelectRequest.handler = new ImportFormatCallback(this, fileSelectRequest);
            FileSelector.getInstance().open(this, fileSelectRequest);
        }
        else if (R.id.btn_format_define_new == v.getId())//新建
        {   //使用用户自定义文件格式，打开新界面UserCustomFileFormatActivity，见BACK_CODE_FILE_FORMAT_NEW
            Intent defineformatintent = new Intent(this, UserCustomFileFormatActivity.class);
            // NewFormatCallback receives the definition created in UserCustomFileFormatActivity.
            startActivityForResultWithHandler(defineformatintent, BACK_CODE_FILE_FORMAT_NEW, new NewFormatCallback(this));
        }
        else if (R.id.btn_format_define_delete == v.getId())//删除
        {
            int curSelectedIndex = mDefineFormatAdapter.getSelectedPosition();
            // getItemAtPosition returns null for a negative position, so "nothing selected" (-1)
            // lands in the null check below.
            FormatDefinition item = (FormatDefinition) mLstFormatDefine.getItemAtPosition(curSelectedIndex);
            if (item == null) {//没有选择
                makeTextString(R.string.toast_select_item_delete, false);
                return;
            }
            // Deletion happens only after confirmation, in DeleteFormatCallback.
            ConfirmDialog.show(this, R.string.dialog_message_delete_element, new DeleteFormatCallback(this));
        }
        else if (R.id.btn_format_define_edit == v.getId())//编辑
        {
            int curSelectedIndex = mDefineFormatAdapter.getSelectedPosition();
            FormatDefinition item = (FormatDefinition) mLstFormatDefine.getItemAtPosition(curSelectedIndex);
            if (item != null) {
                Intent intent = new Intent(this, UserCustomFileFormatActivity.class);
                //item包裹在intent中
                intent.putExtra(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SEND, item);
                // The selected position is sent as a string id so the edited result can be matched
                // back to its slot.
                intent.putExtra(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SELECTED_UID, String.valueOf(mDefineFormatAdapter.getSelectedPosition()));
                startActivityForResultWithHandler(intent, BACK_CODE_FILE_FORMAT_EDIT, new UserFormatEditCallback(this));
            }
        }
        //取消
        else if (R.id.btn_exit == v.getId()) {
            // Exit reports RESULT_CANCELED and calls the base finish directly.
            setResult(RESULT_CANCELED);
            super.finish();//Finishes current activity
        } else if (R.id.rb_numdecs_coords_1 == v.getId())//1-5位小数
            mLastNumDecsForCoords = 1;
        else if (R.id.rb_numdecs_coords_2 == v.getId())
            mLastNumDecsForCoords = 2;
        else if (R.id.rb_numdecs_coords_3 == v.getId())
            mLastNumDecsForCoords = 3;
        else if (R.id.rb_numdecs_coords_4 == v.getId())
            mLastNumDecsForCoords = 4;
        else if (R.id.rb_numdecs_coords_5 == v.getId())
            mLastNumDecsForCoords = 5;
        else if (R.id.rb_latlon_deg == v.getId())//度为单位
            mLastLLAngleFmt = LLAngleFormat.DEG;
        else if (R.id.rb_latlon_dms == v.getId())
            mLastLLAngleFmt = LLAngleFormat.DMS;
        else if (R.id.rb_latlon_ddmm_mmm == v.getId())
            mLastLLAngleFmt = LLAngleFormat.DDMMmmmm;
        else if (R.id.cb_fly_export_tsdata == v.getId())
            mFlyExportTSData = getCheckBoxChecked(R.id.cb_fly_export_tsdata);
        else if (R.id.rb_csv == v.getId())//csv格式
            mIsLastFmtCSVOrXLSX = true;
        else if (R.id.rb_xlsx == v.getId())
            mIsLastFmtCSVOrXLSX = false;
        else {
            // Clicks on any view not matched above go to the base class handler.
            super.onClick(v);
        }
    }


    /**
     * Portrait layouts show all four definition buttons through one extended panel; landscape
     * layouts toggle each button on its own.
     */
    public void setFormatDefineButtonsVisible(boolean isVisible) {
        if (isPortrait())
            setVisibility(R.id.panelButtonsExtended, isVisible ? View.VISIBLE : View.GONE);
        else
            setButtonsVisibility(isVisible ? View.VISIBLE : View.GONE,
                    R.id.btn_format_define_import,
                    R.id.btn_format_define_new,
                    R.id.btn_format_define_edit,
                    R.id.btn_format_define_delete);
    }


    /**
     * 导出默认名称
     */
    public String getDefaultExportFileName()
    {
        String projName = "";
        // With feature 6 allowed, the project name is used; otherwise the selected data file name,
        // falling back to the project name when it is null or empty. The result is passed through
        // sanitizeFileName.
        if (AppFeatures.isAllowed(6))
            projName = ProjectManager.getInstance().getName();
        else {
            projName = (String)spnDataFile.getSelectedItem();
            if (projName == null || projName.isEmpty())
                projName = ProjectManager.getInstance().getName();
        }
        projName = PathUtils.sanitizeFileName(projName, "");
        return projName;
    }


    // 导出 自定义 格式
    public void exportCustomFormat(PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) throws Exception
    {
        // Negative means no definition is selected; the second check below also rejects a stale
        // position past the end of the list.
        if (mDefineFormatAdapter.getSelectedPosition() < 0) {
            cancelRunnable.run();
            makeTextString(R.string.project_file_export_format_define_select_null, false, false);
            return;
        }

        int curSelectedIndex = mDefineFormatAdapter.getSelectedPosition();
        FormatDefinition formatDefinition = null;
        String defExtension = null;

        if (curSelectedIndex < 0 || curSelectedIndex >= mFormatDefineList.size()) {
            cancelRunnable.run();
            makeTextString(R.string.project_file_export_format_define_select_null, false, false);
            return;
        }
        // Also sets mFileFormat so startExportTask reports this definition and can fall back to
        // its fields.
        mFileFormat = formatDefinition = mFormatDefineList.get(curSelectedIndex);
        defExtension = formatDefinition.strExtension;

        ArrayList<FormatFieldType> listFields = formatDefinition.getFields();

        // A GIS-attributes column needs a chosen feature set, so with feature 5 and an open
        // project the selection activity runs first and GisFeaturesSelectedCallback continues the
        // export.
        boolean bIsGISAttributeFound = listFields.indexOf(FormatFieldType.FORMAT_FIELD_GISATTRIBUTES) >= 0;

        if (bIsGISAttributeFound) {
            if (AppFeatures.hasFeature(5) && ProjectManager.getInstance().hasOpenProject()) {
                Intent intent = new Intent(this, SelectGISFeaturesRepoAndSetToExportActivity.class);
                intent.putExtra("ptsonly", true);
                startActivityForResultWithHandler(intent, new GisFeaturesSelectedCallback(this, listFields, ptMgr, strDBFile, defExtension, cancelRunnable));
                return;
            }
            else
                listFields.remove(FormatFieldType.FORMAT_FIELD_GISATTRIBUTES);
        }

        // Passed as the format parameters; startExportTask takes its fieldItems as the custom
        // column list, and the feature-set names stay empty when no GIS selection was made.
        CustomFormatExporter.ExportSpec spec = new CustomFormatExporter.ExportSpec();
        spec.fieldItems = listFields;
        spec.strFeatureSetRepoName = "";
        spec.strFeatureSetName = "";

        this.exportToFile(ptMgr, strDBFile, defExtension, spec, cancelRunnable);
    }

    public void exportToGISNoDbf(String dbfilePath, ExportCancelRunnable cancelRunnable) throws Exception {

        // GIS export without DBF runs in its own activity with the database, destination folder,
        // projects folder, project name and the share/photos choices; GisNoDbfExportCallback
        // handles the result.
        Intent intent = new Intent(this, GISNoDBFExportActivity.class);
        intent.putExtra("dbfile", dbfilePath);
        intent.putExtra("destfolder", mExportDestFolder);
        intent.putExtra("projectsfolder", FileLocations.getInstance().getFolderPath(FileKey.Folder_Projects));
        intent.putExtra("projectname", ProjectManager.getInstance().getName());
        intent.putExtra("shareafterexport", mCheckboxShareAfterExport.isChecked());
        intent.putExtra("includephotos", mCheckboxIncludePhotos.isChecked());

        startActivityForResultWithHandler(intent, BACK_CODE_AFTERGENERICEXPORT, new GisNoDbfExportCallback(this, cancelRunnable));
    }

    public void exportToGIS(String dbfilePath, ExportCancelRunnable cancelRunnable) throws Exception {

        // Same extras as the no-DBF export, but through GISExportActivity, with GisExportCallback
        // handling the result.
        Intent intent = new Intent(this, GISExportActivity.class);
        intent.putExtra("dbfile", dbfilePath);
        intent.putExtra("destfolder", mExportDestFolder);
        intent.putExtra("projectsfolder", FileLocations.getInstance().getFolderPath(FileKey.Folder_Projects));
        intent.putExtra("projectname", ProjectManager.getInstance().getName());
        intent.putExtra("shareafterexport", mCheckboxShareAfterExport.isChecked());
        intent.putExtra("includephotos", mCheckboxIncludePhotos.isChecked());

        startActivityForResultWithHandler(intent, BACK_CODE_AFTERGENERICEXPORT, new GisExportCallback(this, cancelRunnable));
    }

    // 导出 GNSS REPORT
    public void exportGNSSReport(PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) throws Exception
    {
        ExportParamsRegistry exportParamsRegistry = ExportParamsRegistry.getInstance();
        GnssReportExportParams exportParams = new GnssReportExportParams();
        getBaseContext();
        String cfgFileName = FileLocations.getInstance().getFilePath(FileKey.File_GNSSReportExportParams_VX);
        // Defaults are reset first, and only the keys present in the config file override them
        // when the file opens with status Ok.
        exportParams.reset();

        // 载入导出参数
        ConfigReader cfgReader = new GnssReportExportParams.Reader("GNSSReportExportParams", cfgFileName);
        if (cfgReader.open() == ConfigReader.Status.Ok) {
            exportParams.strEncoding = cfgReader.getString("encoding", exportParams.strEncoding);
            exportParams.flgExportCodeIDsOrCodeNames = cfgReader.getBoolean("flgExportCodeIDsOrCodeNames", exportParams.flgExportCodeIDsOrCodeNames);
            exportParams.flgExportAveragesOnly = cfgReader.getBoolean("flgExportAveragesOnly", exportParams.flgExportAveragesOnly);
        }

        Intent i = new Intent(this, ActivityGNSSReportExportParams.class);
        i.putExtra("file_extension", ".html");

        // The parameter activity finds the object under this registry key, and
        // GnssReportExportCallback continues with the same object.
        exportParamsRegistry.register(exportParams, "gnssReportExportParams");
        startActivityForResultWithHandler(i, BACK_CODE_GNSSREPORTPARAMS_EDIT, new GnssReportExportCallback(this, exportParamsRegistry, ptMgr, strDBFile, exportParams, cancelRunnable));
    }

    // 导出 RW5
    public void exportRW5(PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) throws Exception
    {
        ExportParamsRegistry exportParamsRegistry = ExportParamsRegistry.getInstance();
        Rw5ExportParams params = new Rw5ExportParams(Rw5Helper.createContext(AppContext.getContext(), AppContext.getVersionInfo(true)));

        // Job name comes from the name field, or the default name when it is blank, and is
        // sanitized before being stored in the parameters.
        String jobName = edExportName.getTextStr().trim();
        if (jobName.isEmpty())
            jobName = getDefaultExportFileName(); // 默认名称

        params.jobName = PathUtils.sanitizeFileName(jobName, "");
        // Registered under "RW5ExportParams" for the parameter activity; Rw5ExportCallback
        // continues with the same registry.
        exportParamsRegistry.register(params, "RW5ExportParams");

        Intent i = new Intent(this, ActivityRW5ExportParams.class);
        i.putExtra("file_extension", ".rw5");
        i.putExtra("dbfile", strDBFile);
        startActivityForResultWithHandler(i, BACK_CODE_RW5PARAMS_EDIT, new Rw5ExportCallback(this, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable));
    }

    // 导出为 DXF 格式文件
    public void exportDXF(PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) throws Exception
    {
        ExportParamsRegistry exportParamsRegistry = ExportParamsRegistry.getInstance();
        Intent i = new Intent(this, ActivityDXFExportParams.class);
        DxfExportParams exportParams = new DxfExportParams();
        getBaseContext();
        String cfgFileName = FileLocations.getInstance().getFilePath(FileKey.File_DXFExportConfig_VX);
        // Reset, then each field is overridden by the config value when present; the image and
        // photo flags are read only with feature 6 and default to false.
        exportParams.reset();

        // 载入导出参数
        ConfigReader cfgReader = new DxfExportParams.Reader("DXFExportParams", cfgFileName);
        if (cfgReader.open() == ConfigReader.Status.Ok) {
            exportParams.acadVer = cfgReader.getInt("acadVer", exportParams.acadVer);
            exportParams.distanceUnit = cfgReader.getInt("distanceUnit", exportParams.distanceUnit);
            exportParams.flgDontExportHiddenEntities = cfgReader.getBoolean("flgDontExportHiddenEntities", exportParams.flgDontExportHiddenEntities);
            exportParams.flgForce2D = cfgReader.getBoolean("flgForce2D", exportParams.flgForce2D);
            exportParams.flgExportPtSymbolsAsBlocks = cfgReader.getBoolean("flgExportPtSymbolsAsBlocks", exportParams.flgExportPtSymbolsAsBlocks);
            exportParams.flgExportPtTextsInsideBlocks = cfgReader.getBoolean("flgExportPtTextsInsideBlocks", exportParams.flgExportPtTextsInsideBlocks);
            exportParams.flgExportPtTextsAsAttributes = cfgReader.getBoolean("flgExportPtTextsAsAttributes", exportParams.flgExportPtTextsAsAttributes);
            exportParams.flgExportPtNames = cfgReader.getBoolean("flgExportPtNames", exportParams.flgExportPtNames);
            exportParams.layerNameForPtNames = cfgReader.getString("layerNameForPtNames", exportParams.layerNameForPtNames);
            exportParams.flgExportPtCodes = cfgReader.getBoolean("flgExportPtCodes", exportParams.flgExportPtCodes);
            exportParams.layerNameForPtCodes = cfgReader.getString("layerNameForPtCodes", exportParams.layerNameForPtCodes);
            exportParams.flgExportPtHeights = cfgReader.getBoolean("flgExportPtHeights", exportParams.flgExportPtHeights);
            exportParams.layerNameForPtHeights = cfgReader.getString("layerNameForPtHeights", exportParams.layerNameForPtHeights);
            exportParams.decCountForCoords = cfgReader.getInt("decCountForCoords", exportParams.decCountForCoords);
            exportParams.decCountForPtHeights = cfgReader.getInt("decCountForPtHeights", exportParams.decCountForPtHeights);
            exportParams.textSize = cfgReader.getDouble(exportParams.textSize, "textSize");
            exportParams.ptSymbolSz = cfgReader.getDouble(exportParams.ptSymbolSz, "ptSymbolSize");
            if (AppFeatures.hasFeature(6)) {
                exportParams.flgExportImages = cfgReader.getBoolean("flgExportImages", false);
                exportParams.flgExportPointPhotos = cfgReader.getBoolean("flgExportPointPhotos", false);
            }
        }

        i.putExtra("file_extension", ".dxf");
        // Registered under "dxfExportParams" for the parameter activity; DxfExportCallback
        // continues the export.
        exportParamsRegistry.register(exportParams, "dxfExportParams");
        startActivityForResultWithHandler(i, BACK_CODE_DXFPARAMS_EDIT, new DxfExportCallback(this, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable));
    }

    // 导出 LANDXML 文件
    public void exportLandXML(PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) throws Exception
    {
        ExportParamsRegistry exportParamsRegistry = ExportParamsRegistry.getInstance();
        Intent intent = new Intent(this, LandXMLExportActivity.class);
        LandXmlExportParams exportParams = new LandXmlExportParams(getApplicationContext());
        FileLocations.getInstance().getFilePath(FileKey.File_LandXMLExportConfig_VX);

        // Registered under this key for LandXMLExportActivity; LandXmlExportCallback continues the
        // export.
        exportParamsRegistry.register(exportParams, "LandXMLExportParamsObjID");
        startActivityForResultWithHandler(intent, BACK_CODE_LANDXMLPARAMS_EDIT, new LandXmlExportCallback(this, exportParamsRegistry, ptMgr, strDBFile, cancelRunnable));
    }

    // 导出 PREGEO 文件
    public void exportPregeo(PointData ptMgr, String strDBFile, ExportCancelRunnable cancelRunnable) throws Exception
    {
        ExportParamsRegistry exportParamsRegistry = ExportParamsRegistry.getInstance();
        /**默认每个点子取整的横坐标平均值*/
        double[] mesurateAvg = new double[1];
        double[] easterLongAvg = new double[1];
        mesurateAvg[0] = 0;
        easterLongAvg[0] = 0;

        // computeAverages fills the one-element arrays as out-parameters; they start at 0.
        ptMgr.computeAverages(mesurateAvg, easterLongAvg);

        PregeoExportParams params = new PregeoExportParams();
        String xmlUserData = FileLocations.getInstance().getFilePathIn(FileKey.Folder_Config, "Pregeo.cfg");

        XmlReader xmlReader = new XmlReader();
        XmlStatus.LoadResult status = xmlReader.load(xmlUserData);
        // Stored user values are applied only when Pregeo.cfg loads successfully; otherwise the
        // parameter defaults stay.
        if (status == XmlStatus.LoadResult.Success)
        {
            XmlNode xRootNode = xmlReader.getRoot();
            xRootNode.select("pregeoexportparams");
            xRootNode.require("ver");
            xRootNode.select("pregeoexportparams/user");
            params.technician = xRootNode.readString("technician", params.technician);
            params.tech_qualification = xRootNode.readString("tech_qualification", params.tech_qualification);
            params.tech_provice = xRootNode.readString("tech_provice", params.tech_provice);
            params.cadastid_province = xRootNode.readString("cadastid_province", params.cadastid_province);
            params.cadastid_comune = xRootNode.readString("cadastid_comune", params.cadastid_comune);
            xRootNode.select("pregeoexportparams/other");
            params.protocol = xRootNode.readInt("protocol", params.protocol);
            params.sheet = xRootNode.readString("sheet", params.sheet);
            params.maps = xRootNode.readString("maps", params.maps);
            params.precision_linear = xRootNode.readInt("precision_linear", params.precision_linear);
            params.precision_angular = xRootNode.readInt("precision_angular", params.precision_angular);
            params.updateType = xRootNode.readString("updateType", params.updateType);
            params.note = xRootNode.readString("note", params.note).trim();
            // A note ending with a colon gets a trailing space, e.g. "Ref:" becomes "Ref: ".
            if (params.note.endsWith(":"))
                params.note += " ";
            params.flgExportHiddenPtsAsCadastralArtifact  = xRootNode.readBoolean("flgexporthiddenptsascadastralartifact", params.flgExportHiddenPtsAsCadastralArtifact);
            params.flgExportCodeIDsOrCodeNames = xRootNode.readBoolean("flgexportcodeidsorcodenames",params.flgExportCodeIDsOrCodeNames);
            params.flgAutoVarCovarMatricesForPtsWithoutMtx = xRootNode.readBoolean("flgautovarcovarmatricesforptswithoutmtx",params.flgAutoVarCovarMatricesForPtsWithoutMtx);
        }

        params.ptMgr = ptMgr;

        // Averages are floored, not truncated, e.g. 1234.7 gives 1234 and -5.2 gives -6.
        params.avgX = (int)Math.floor(mesurateAvg[0]);
        params.avgZ = (int)Math.floor(easterLongAvg[0]);

        exportParamsRegistry.register(params, "PregeoParams");

        Intent intentPregeo = new Intent(this, ActivityPregeoExportParams.class);
        // PregeoExportCallback receives the config path as well as the registry, database and
        // cleanup action.
        startActivityForResultWithHandler(intentPregeo, BACK_CODE_PREGEOPARAMS_EDIT, new PregeoExportCallback(this, exportParamsRegistry, xmlUserData, ptMgr, strDBFile, cancelRunnable));
    }

    // 导出 DWG 文件
    public void exportDWG(PointData ptMgr, String strDBFile, String outFileExtension, ExportCancelRunnable cancelRunnable) throws Exception
    {
        ExportParamsRegistry exportParamsRegistry = ExportParamsRegistry.getInstance();
        OdaExportParams exportParams = new OdaExportParams();
        getBaseContext();
        String cfgFileName = FileLocations.getInstance().getFilePath(FileKey.File_DWGExportConfig_VX);
        // Same load pattern as the DXF path: reset, then override from the config when it opens.
        // It has no decCountForCoords, but reads expTinAs.
        exportParams.reset();

        // 载入导出参数
        ConfigReader cfgReader = new OdaExportParams.Reader("DXFExportParams", cfgFileName);
        if (cfgReader.open() == ConfigReader.Status.Ok) {
            exportParams.acadVer = cfgReader.getInt("acadVer", exportParams.acadVer);
            exportParams.distanceUnit = cfgReader.getInt("distanceUnit", exportParams.distanceUnit);
            exportParams.flgDontExportHiddenEntities = cfgReader.getBoolean("flgDontExportHiddenEntities", exportParams.flgDontExportHiddenEntities);
            exportParams.flgForce2D = cfgReader.getBoolean("flgForce2D", exportParams.flgForce2D);
            exportParams.flgExportPtSymbolsAsBlocks = cfgReader.getBoolean("flgExportPtSymbolsAsBlocks", exportParams.flgExportPtSymbolsAsBlocks);
            exportParams.flgExportPtTextsInsideBlocks = cfgReader.getBoolean("flgExportPtTextsInsideBlocks", exportParams.flgExportPtTextsInsideBlocks);
            exportParams.flgExportPtTextsAsAttributes = cfgReader.getBoolean("flgExportPtTextsAsAttributes", exportParams.flgExportPtTextsAsAttributes);
            exportParams.flgExportPtNames = cfgReader.getBoolean("flgExportPtNames", exportParams.flgExportPtNames);
            exportParams.layerNameForPtNames = cfgReader.getString("layerNameForPtNames", exportParams.layerNameForPtNames);
            exportParams.flgExportPtCodes = cfgReader.getBoolean("flgExportPtCodes", exportParams.flgExportPtCodes);
            exportParams.layerNameForPtCodes = cfgReader.getString("layerNameForPtCodes", exportParams.layerNameForPtCodes);
            exportParams.flgExportPtHeights = cfgReader.getBoolean("flgExportPtHeights", exportParams.flgExportPtHeights);
            exportParams.layerNameForPtHeights = cfgReader.getString("layerNameForPtHeights", exportParams.layerNameForPtHeights);
            exportParams.decCountForPtHeights = cfgReader.getInt("decCountForPtHeights", exportParams.decCountForPtHeights);
            exportParams.textSize = cfgReader.getDouble(exportParams.textSize, "textSize");
            exportParams.ptSymbolSz = cfgReader.getDouble(exportParams.ptSymbolSz, "ptSymbolSize");
            if (AppFeatures.hasFeature(6)) {
                exportParams.flgExportImages = cfgReader.getBoolean("flgExportImages", false);
                exportParams.flgExportPointPhotos = cfgReader.getBoolean("flgExportPointPhotos", false);
            }
            exportParams.strExportTINas = cfgReader.getString("expTinAs", exportParams.strExportTINas);
        }

        Intent i = new Intent(this, ActivityDWGExportParams.class);
        // file_extension = ".dwg" or ".dxf"
        i.putExtra("file_extension", outFileExtension);

        // Registered under "dwgExportParams"; DwgExportCallback continues the export.
        exportParamsRegistry.register(exportParams, "dwgExportParams");
        startActivityForResultWithHandler(i, BACK_CODE_DWGPARAMS_EDIT, new DwgExportCallback(this, exportParamsRegistry, ptMgr, strDBFile, exportParams, cancelRunnable));
    }

    /**
     * 开始输出
     */
    public void exportToFile(PointData ptMgr, String strDBFile, String fileExtension, Object exportFormatParams, Runnable afterExport)
    {
        // Normalizes the extension: "csv" becomes ".csv", " .dxf " becomes ".dxf", and an empty
        // one stays empty, so the file gets no extension.
        String strFileExtension = fileExtension.trim();
        if (!strFileExtension.isEmpty()) {
            if (!strFileExtension.startsWith("."))
                strFileExtension = "." + strFileExtension;
        }

        // The folder is read from the displayed path view, so the value shown to the user is the
        // one used.
        String exportFolderStr = this.getTextViewString(R.id.route_exportpath).trim();
        String fileNameStr = edExportName.getTextStr().trim();

        if (fileNameStr.isEmpty())
            fileNameStr = getDefaultExportFileName();

        fileNameStr = PathUtils.sanitizeFileName(fileNameStr, "");

        //导出后，目标文件
        String targetFilePath = PathUtils.joinPath(exportFolderStr, fileNameStr + strFileExtension);

        /* 检测是否存在重名，提示弹框-> 处理 */
        if (CubeFileUtils.exists(targetFilePath)) {
            String message = getString(R.string.prompt_overwriteexistingfile);
            new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setIcon(R.drawable.user)
                    .setTitle(R.string.dialog_prompt)
                    .setMessage(message)
                    //设置界面监听器
                    .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            startExportTask(ptMgr, strDBFile, targetFilePath, exportFormatParams, afterExport);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.button_cancel, new OverwriteConfirmListener(afterExport))
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            if (afterExport != null)
                                afterExport.run();
                        }
                    })
                    .show();
        }
        else
            startExportTask(ptMgr, strDBFile, targetFilePath, exportFormatParams, afterExport);
    }

    /**
     * 开始输出子函数
     */
    public void startExportTask(PointData ptMgr, String strDBFile, String targetFilePath, Object exportFormatParams, Runnable afterExport)
    {
        // The last file type is saved before any work starts, so it is stored even if the export
        // then fails.
        saveLastExportSettings();
        ArrayList<FormatFieldType> customPtFileFormatFieldItems = null;

        // 自定义 格式
        if (mLastSelectedFileType == ExportFormatType.FormatType_CUSTOM)
        {
            if (exportFormatParams != null)
            {
                if (exportFormatParams instanceof CustomFormatExporter.ExportSpec) {
                    CustomFormatExporter.ExportSpec spec = (CustomFormatExporter.ExportSpec)exportFormatParams;
                    customPtFileFormatFieldItems = spec.fieldItems;
                }
                else {
                    customPtFileFormatFieldItems = (ArrayList<FormatFieldType>)exportFormatParams;
                }
            }
            else
                customPtFileFormatFieldItems = mFileFormat.getFields();
        }

        ProjectManager proMgr = ProjectManager.getInstance();
        // The after-export action goes into the task parameters.
        ExportTask.ExportTaskParams exportTaskParams = new ExportTask.ExportTaskParams(afterExport);

        exportTaskParams.activity = this;
        exportTaskParams.projectsFolderPath = FileLocations.getInstance().getFolderPath(FileKey.Folder_Projects);
        exportTaskParams.projectName = proMgr.getName();
        exportTaskParams.projectPath = proMgr.getProjectPath();
        exportTaskParams.projectDesc = proMgr.getDescription();
        exportTaskParams.operatorName = proMgr.getOperatorName();

        exportTaskParams.ptMgr = ptMgr;
        exportTaskParams.cad = ProjectData.getInstance().getCad();

        exportTaskParams.expFileType = mLastSelectedFileType;
        exportTaskParams.strDBFile = strDBFile;

        ArrayList<String> resultFileNames = new ArrayList<String>();
        // One target path per export; the list form is filled with just this file.
        exportTaskParams.listResultFileNames = resultFileNames; // 单一文件
        resultFileNames.add(targetFilePath);
        exportTaskParams.exportFormatParams = exportFormatParams;

        exportTaskParams.customPtFileFormatDef = mFileFormat;
        exportTaskParams.customPtFileFormatFieldItems = customPtFileFormatFieldItems;
        // Null-safe reads of both checkboxes; a missing box counts as unchecked.
        exportTaskParams.flgShareAfterExport = (mCheckboxShareAfterExport != null && mCheckboxShareAfterExport.isChecked());

        // The task reports success, failure or a message through this handler, which then finishes
        // the activity.
        exportTaskParams.exportMsgHandler = exportMsgHandler;
        exportTaskParams.numDecsForCoords = mLastNumDecsForCoords;
        exportTaskParams.llAngleFmt = mLastLLAngleFmt;
        exportTaskParams.flgFlyExportTSData = mFlyExportTSData;

        exportTaskParams.flgIncludePhotos = (mCheckboxIncludePhotos != null && mCheckboxIncludePhotos.isChecked());

        Runnable exportTask = new ExportTask(exportTaskParams);

        final WaitDialog.WaitParams wp = new WaitDialog.WaitParams();
        wp.caller = "Internal_Export_File";
        wp.parent = this;
        wp.msg = getString(R.string.longop_waitdlg_wait);
        wp.runnable = exportTask;

        // The wait dialog cannot be cancelled, shows progress and has empty cancel-button text; it
        // runs the export task.
        wp.cancellable = false;
        wp.isProgressValueShown = true;
        wp.cancelBtnTextResID = R.string.empty_string;
        wp.drawablesSet = WaitDlgStyles.drawablesFor(WaitPhase.Exporting);
        wp.externalModalUI = null;

        // Go Start
        WaitDialog.show(wp);
    }

    public String getSelectedDbFilePath()
    {
        // An out-of-range position, including -1 when nothing is selected, yields "". A bare file
        // name is joined onto the default export folder, and a name containing a separator is
        // returned as given.
        int selectIndex = spnDataFile.getSelectedItemPosition();
        String selectedDbFileName = "";
        if (selectIndex >= 0 && selectIndex < mDBFilesList.size())
            selectedDbFileName = mDBFilesList.get(selectIndex);
        else
            return "";
        if (!selectedDbFileName.contains(File.separator)) // 相对路径
            return PathUtils.joinPath(ProjectManager.getInstance().getDefaultExportFolder(), selectedDbFileName);
        return selectedDbFileName;
    }
}
