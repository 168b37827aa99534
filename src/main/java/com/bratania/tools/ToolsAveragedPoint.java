/*
 * Collects recorded positions into one shared point list and shows their running average and
 * standard deviation for east, north and height. Points come from a recording dialog or from a
 * one-second auto-record loop on the main looper. The launch intent picks plain averaging or an
 * RMS study, where the first point can serve as reference. Saving asks for a name, then writes the
 * averaged point, its geodetic coordinates, a CalcPtInfo row and a calculation link, and returns
 * RESULT_OK. Most size checks and edits lock on mPtList, and the editing buttons stay disabled
 * while auto-recording runs.
 */
package com.bratania.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.DialogUtil;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ActionButtonId;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.objpool.ObjectPool;
import com.bratania.objpool.PooledBlh;
import com.bratania.project.StringFormatter;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.CalcMode;
import com.bratania.project.data.sql.PointCalcLinkDao;
import com.bratania.project.data.sql.PointInsertDao;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.stxgnsscore.nmeaparser.FixStatus;
import com.bratania.stxrefsys.common.CoordConversionResult;
import com.bratania.survey.QueryPointNameActivity;
import com.bratania.survey.record.DrawPointSetView;
import com.bratania.survey.record.PointList;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.RecordPoint;

import java.util.Locale;

import gnss.GpsManager;
import gnss.GpsStatus;

public class ToolsAveragedPoint extends ActivityWithTopDeviceBar {

    /**
     * asInt returns the ordinal, so Averaging is 0 and RMSStudy is 1; onCreate compares the intent
     * extra against these values.
     */
    public enum Mode implements ActionButtonId {
        Averaging,
        RMSStudy;

        @Override
        public int asInt() {
            return ordinal();
        }
    }
    /**
     * Read in onCreate: a missing extra falls back to Averaging's 0, and any other int value
     * selects RMSStudy.
     */
    public static final String PARAM_MODE = "Mode";

    /**
     * Used by the click handlers, the auto-record runnable and refreshStatistics; size checks and
     * edits are done inside synchronized blocks on this object.
     */
    final PointList mPtList = new PointList();
    private Mode mOptMode;
    /**
     * Passed to every calculate call; onCreate forces it false in Averaging mode, and only the
     * checkbox changes it afterwards, and only in RMSStudy mode.
     */
    private boolean mOptUseFirstPtAsRefPt;

    /**
     * While true the runnable keeps rescheduling itself and updateButtonStates keeps the editing
     * buttons disabled.
     */
    private boolean mAutoRecording = false;

    TextView tvTitle;
    DrawPointSetView ptView;
    LinearLayout layRMSStudyOpts;
    CheckBox cbUseFirstPtAsRefPt;

    TextView tvPtCount;
    TextView tvXStdDev;
    TextView tvYStdDev;
    TextView tvZStdDev;
    TextView tvXAvg;
    TextView tvYAvg;
    TextView tvZAvg;

    /**
     * Created when auto-recording starts and set to null when it stops, so it is non-null only
     * while a recording loop may be queued.
     */
    private Handler mAutoRecHandler;

    @Override
    public void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);

        tvTitle = (TextView)findViewById(R.id.title);
        ptView = (DrawPointSetView)findViewById(R.id.ptmapview);
        layRMSStudyOpts = (LinearLayout)findViewById(R.id.layout_rmsstudyopts);
        cbUseFirstPtAsRefPt = (CheckBox)findViewById(R.id.opt_usefirstptasrefpt);

        tvPtCount = (TextView)findViewById(R.id.info_ptcount);
        tvXStdDev = (TextView)findViewById(R.id.info_xstddev);
        tvYStdDev = (TextView)findViewById(R.id.info_ystddev);
        tvZStdDev = (TextView)findViewById(R.id.info_zstddev);
        tvXAvg = (TextView)findViewById(R.id.info_xavg);
        tvYAvg = (TextView)findViewById(R.id.info_yavg);
        tvZAvg = (TextView)findViewById(R.id.info_zavg);

        setOnClickListenerToThis(R.id.button_back, R.id.button_cancel);
        setOnClickListenerToThis(R.id.btnZoomIn);
        setOnClickListenerToThis(R.id.btnZoomAll);
        setOnClickListenerToThis(R.id.btnZoomOut);
        setOnClickListenerToThis(R.id.btn_add);
        setOnClickListenerToThis(R.id.btn_deletelast);
        setOnClickListenerToThis(R.id.btn_clear);
        setOnClickListenerToThis(R.id.btn_save);
        setOnClickListenerToThis(R.id.btn_startstop);

        setOnCheckedChangedListenerToThis(R.id.opt_usefirstptasrefpt);
    }

    /**
     * The five editing buttons are disabled and grayed together so text color always matches
     * enablement; btn_startstop is left enabled so a running loop can be stopped.
     */
    public void updateButtonStates() {

        setEnabled(R.id.btn_clear, !mAutoRecording);
        setEnabled(R.id.btn_deletelast, !mAutoRecording);
        setEnabled(R.id.btn_add, !mAutoRecording);
        setEnabled(R.id.button_cancel, !mAutoRecording);
        setEnabled(R.id.btn_save, !mAutoRecording);

        setButtonTextColor(R.id.btn_clear, mAutoRecording
                ? android.graphics.Color.GRAY : android.graphics.Color.WHITE);
        setButtonTextColor(R.id.btn_deletelast, mAutoRecording
                ? android.graphics.Color.GRAY : android.graphics.Color.WHITE);
        setButtonTextColor(R.id.btn_add, mAutoRecording
                ? android.graphics.Color.GRAY : android.graphics.Color.WHITE);
        setButtonTextColor(R.id.button_cancel, mAutoRecording
                ? android.graphics.Color.GRAY : android.graphics.Color.WHITE);
        setButtonTextColor(R.id.btn_save, mAutoRecording
                ? android.graphics.Color.GRAY : android.graphics.Color.WHITE);
    }

    /**
     * Confirmation is asked only when points exist, so an empty session exits at once; both paths
     * finish with RESULT_CANCELED.
     */
    public void requestExit() {

        int nCount;
        synchronized (mPtList) {
            nCount = mPtList.size();
        }
        if (nCount > 0) {
            DialogUtil.showConfirmDialog(R.string.prompt_quitcurrfunction, this,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    });
        }
        else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View button) {

        switch (button.getId()) {

        case R.id.button_back:
        case R.id.button_cancel:
            requestExit();
            break;

        case R.id.btnZoomIn:
            ptView.zoom(1.2);
            break;

        case R.id.btnZoomAll:
            // Zoom-all recalculates the statistics and hands the whole list to the view again
            // through refreshStatistics.
            refreshStatistics();
            break;

        case R.id.btnZoomOut:
            ptView.zoom(0.8);
            break;

        case R.id.btn_add:
            // OptionalStoreDefaultNo is passed to the dialog, and AddPointListener receives the
            // recorded point.
            new com.bratania.survey.record.RecordDialog(this,
                    com.bratania.survey.record.RecordMode.OptionalStoreDefaultNo,
                    new AddPointListener(this))
                    .show();
            break;
        case R.id.btn_deletelast:
            deleteLastPoint();
            break;
        case R.id.btn_clear:
            int nCount;
            synchronized (mPtList) {
                nCount = mPtList.size();
            }
            // The count is read under the lock, but the dialog is shown outside it; an empty list
            // only gets a toast.
            if (nCount > 0) {
                DialogUtil.showConfirmDialog(R.string.dialog_message_delete_all, this,
                        new ClearAllListener(this));
            }
            else
                makeTextString(R.string.prompt_nothingtodelete,false);
            break;
        case R.id.btn_save:
            savePoint();
            break;

        case R.id.btn_startstop:
            toggleAutoRecord();
            break;

        default:
            super.onClick(button);
            break;
        }
    }


    public void deleteLastPoint()
    {
        int nCount;
        synchronized (mPtList) {
            nCount = mPtList.size();
        }
        if (nCount > 0) {

            // With a single point left in reference mode, that point is the reference, so deleting
            // it needs confirmation.
            if (nCount == 1 && mOptUseFirstPtAsRefPt)
                DialogUtil.showConfirmDialog(R.string.prompt_delete_refpoint, this, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The size is checked again inside the lock because the list may have
                        // changed while the dialog was open.
                        synchronized (mPtList) {
                            if (mPtList.size() > 0) {
                                mPtList.remove(mPtList.size() - 1);
                                refreshStatistics();
                            }
                        }
                    }
                });
            else {
                synchronized (mPtList) {
                    if (mPtList.size() > 0) {
                        mPtList.remove(mPtList.size() - 1);
                        refreshStatistics();
                    }
                }
            }
        } else {
            makeTextString(R.string.prompt_nothingtodelete, false);
        }
    }

    /**
     * calculate returning false means there is nothing to save, so no name is requested. Otherwise
     * QueryPointNameActivity is opened with a generated default name and existing names refused;
     * the result arrives under request code 65532, and null data is treated as cancel.
     */
    public void savePoint() {

        synchronized (mPtList) {
            if (!mPtList.calculate(mOptUseFirstPtAsRefPt)) {
                makeTextString(R.string.prompt_nothingtosave, false);
                return;
            }

            Intent intent = new Intent(this, QueryPointNameActivity.class);
            intent.putExtra("str_point_name", PointNameGenerator.getInstance().nextName());
            intent.putExtra("bol_allowexistingptname", false);
            startActivityForResultWithHandler(intent, 65532, new ActivityResultHandler() {
                @Override
                public void onActivityResult(Intent data) {

                    if (data != null) {
                        String strPtName = data.getStringExtra("str_point_name");
                        saveAveragedPoint(strPtName);
                    }
                }
            });
        }
    }

    public void toggleAutoRecord() {

        if (!mAutoRecording) {
            mAutoRecording = true;
            // A fresh main-looper handler is made on each start; the first sample is taken 1000 ms
            // later.
            mAutoRecHandler = new Handler(Looper.getMainLooper());
            mAutoRecHandler.postDelayed(new AutoRecordRunnable(), 1000);

            setButtonText(R.id.btn_startstop, R.string.button_stop);
        } else {
            mAutoRecording = false;
            // Removing all callbacks drops the queued runnable, so no sample is taken after
            // stopping.
            mAutoRecHandler.removeCallbacksAndMessages(null);
            mAutoRecHandler = null;

            setButtonText(R.id.btn_startstop, R.string.button_start);
        }

        updateButtonStates();
    }

    /**
     * Runs on the main looper once per second while mAutoRecording holds. Validity and the current
     * point are read under the receiver lock so both come from the same state, and the finally
     * block releases the lock even if a read throws. Invalid positions are skipped without
     * stopping the loop, so 10 seconds with a valid fix add about 10 points.
     */
    public final class AutoRecordRunnable implements Runnable {

        @Override
        public void run() {

            if (mAutoRecording) {
                LocationReceiver receiver = LocationManager.getReceiver();
                boolean bSuccess;
                RecordPoint recordedPoint;
                try {
                    receiver.lock("AutoRecRunnable");
                    bSuccess = receiver.isPositionValid();
                    recordedPoint = receiver.getCurrentPoint();
                }
                finally {
                    receiver.unlock("AutoRecRunnable");
                }
                if (bSuccess) {
                    synchronized (mPtList) {
                        // refreshStatistics is called while the list lock is held; its own
                        // synchronized block re-enters the same monitor.
                        mPtList.add(recordedPoint);
                        refreshStatistics();
                    }
                }
            }

            // Rescheduling depends only on mAutoRecording. Stopping (toggleAutoRecord) and
            // closing the screen (onDestroy) remove the queued post.
            if (mAutoRecording)
                mAutoRecHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Stops auto-recording when the sensor mode is tilt correction or e-bubble and a received GPS
     * status reports FixStatus.NotUsable; other sensor modes keep recording, and the runnable then
     * skips invalid positions.
     */
    @Override
    public void onEventMainThread(GpsEvent event) {

        super.onEventMainThread(event);

        if (mAutoRecording) {
            ConfigManager2.getInstance();
            SensorMode mode = CubeConfigSettings.getInstance().getSensorMode();
            if (mode == SensorMode.smTiltCorrection || mode == SensorMode.smEBubble) {

                GpsStatus gpsStatus = GpsManager.getStatus();
                if (gpsStatus.bReceived
                        && gpsStatus.getFixStatus() == FixStatus.NotUsable)
                    // Stop auto-recording
                    toggleAutoRecord();
            }
        }
    }

    /**
     * calculate and setPoints run before the lock is taken; only reading the stats and filling the
     * text views happen inside it. Values are formatted to 3 decimals, and null stats show a count
     * of 0 and dashes.
     */
    public void refreshStatistics() {

        mPtList.calculate(mOptUseFirstPtAsRefPt);
        ptView.setPoints(mPtList);

        PointList.PointStats stats;
        synchronized (mPtList) {
            stats = mPtList.getStats();

            if (stats != null) {

                tvPtCount.setText(String.valueOf(stats.count));
                tvXStdDev.setText(UnitConverter.formatDistance(stats.enzStdDev.getX(),3, false));
                tvYStdDev.setText(UnitConverter.formatDistance(stats.enzStdDev.getY(),3, false));
                tvZStdDev.setText(UnitConverter.formatDistance(stats.enzStdDev.getZ(),3, false));
                tvXAvg.setText(UnitConverter.formatDistance(stats.enzAverage.getX(),3, false));
                tvYAvg.setText(UnitConverter.formatDistance(stats.enzAverage.getY(),3, false));
                tvZAvg.setText(UnitConverter.formatDistance(stats.enzAverage.getZ(),3, false));

            } else {

                tvPtCount.setText("0");
                tvXStdDev.setText("-");
                tvYStdDev.setText("-");
                tvZStdDev.setText("-");
                tvXAvg.setText("-");
                tvYAvg.setText("-");
                tvZAvg.setText("-");
            }
        }
    }

    @Override
    public void onBackPressed() {
        requestExit();
    }

    /**
     * In Averaging mode the checkbox is ignored, so mOptUseFirstPtAsRefPt stays false; in RMSStudy
     * mode the flag is re-read and the statistics recomputed with the new reference choice.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int nId = buttonView.getId();

        if (nId == R.id.opt_usefirstptasrefpt) {

            if (mOptMode == Mode.RMSStudy) {
                mOptUseFirstPtAsRefPt = cbUseFirstPtAsRefPt.isChecked();
                refreshStatistics();
            }

        } else
            super.onCheckedChanged(buttonView, isChecked);
    }

    @Override
    public void onTopBarBackClicked() {
        requestExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; the views used below are looked up in InitUIEx and must be
        // assigned when super.onCreate returns.
        ContentViewId = R.layout.activity_tools_averaged_point;

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Determine mode from parameter
        Mode nMode = Mode.Averaging;
        // Example: extra 1 or 7 gives RMSStudy, extra 0 or no extra gives Averaging.
        if (intent.getIntExtra(PARAM_MODE, nMode.asInt()) != Mode.Averaging.asInt()) {
            nMode = Mode.RMSStudy;
        }
        mOptMode = nMode;

        // Setup activity screen
        switch (mOptMode) {
        case Averaging:
            tvTitle.setText(R.string.title_cogopointaveraging);
            mOptUseFirstPtAsRefPt = false;
            layRMSStudyOpts.setVisibility(View.GONE);
            break;
        case RMSStudy:
        default:
            tvTitle.setText(R.string.title_rmsstudy);
            mOptUseFirstPtAsRefPt = true;
            layRMSStudyOpts.setVisibility(View.VISIBLE);
            break;
        }
        // Keeps the checkbox in line with the flag chosen for the mode; in Averaging mode its
        // layout is hidden anyway.
        cbUseFirstPtAsRefPt.setChecked(mOptUseFirstPtAsRefPt);

        // Fills the statistics fields, with dashes while stats are null, and sets the initial
        // button states.
        refreshStatistics();
        updateButtonStates();
    }

    @Override
    public void onDestroy() {
        // Pending auto-record posts are removed so the runnable does not run after the activity is
        // destroyed.
        super.onDestroy();
        if (mAutoRecHandler != null)
            mAutoRecHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean OnNewIMUPopupAboutToBeShown(Class<?> clsDlg) {

        // Always returns true, whatever dialog class is passed.
        return true;
    }

    private void saveAveragedPoint(String strPointName) {

        // Reads the stats without locking; they come from the calculate call in savePoint.
        PointList.PointStats stats = mPtList.getStats();

        DbConnection db = DataManager.getInstance().getDatabase();

        // Create DB point record
        RecordPoint pt = new RecordPoint(true);
        // The average's Y is stored as north and X as east, so the stats' X/Y pair is east/north.
        pt.m_xyh.setDx_north(stats.enzAverage.getY());
        pt.m_xyh.setDy_east(stats.enzAverage.getX());
        pt.m_xyh.setDh_height(stats.enzAverage.getZ());
        CoordConversionResult result = new CoordConversionResult();
        PooledBlh blh = ObjectPool.getInstance().obtainBlh();
        // Geodetic latitude, longitude and altitude are derived from the averaged grid values
        // using the point's own conversion parameters.
        CoordinateConverter.getInstance().gridToGeodetic(pt.m_xyh.getDx_north(),
                pt.m_xyh.getDy_east(),
                pt.m_xyh.getDh_height(),
                pt.getConversionParams(), blh, result);
        pt.m_BLH_lat = blh.getLat();
        pt.m_BLH_lon = blh.getLon();
        pt.m_BLH_alt = blh.getAlt();
        // The pooled object is released only after its three values are copied into the point.
        blh.release();
        pt.m_nCoordinateType = CoordinateType.GPS;
        pt.m_nPointType = PointType.POINT_TYPE_CALCULATE;
        pt.m_strName = strPointName;
        pt.m_strCodeID = "AveragedPoint";
        pt.CodeName = "";

        // A negative return means the insert failed; the activity then stays open with a toast and
        // nothing else is written.
        long result2 = ProjectSqlQuery.insertPoint(db, pt);
        if (result2 >= 0) {

            PointDataManager.getInstance().addPoint(pt.toPointData(),
                    true, false);

            DataManager manager = DataManager.getInstance();

            manager.getDatabase();

            // English locale keeps the decimal point in %f, so 0.012 is written as 0.012 and not
            // 0,012, which would add extra commas to the comma-separated values list.
            Locale locale = Locale.ENGLISH;
            String sqlParams =
                    "[PointID],[CalcMode],[ParamS1],[ParamS2],[ParamS3],[ParamS4],[ParamS5],[ParamS6]," +
                            "[ParamF1],[ParamF2],[ParamF3],[ParamF4],[ParamF5],[ParamF6],[ParamF7],[ParamF8]," +
                            "[ParamF9],[ParamF10],[ParamI1],[ParamI2],[ParamI3],[ParamI4],[ParamI5],[ParamI6]";
            // 24 format items match the 24 columns: point id and calc mode, six empty strings, ten
            // floats of which F1 to F3 hold the X, Y and Z standard deviations, and six ints of
            // which I1 holds the point count.
            String sqlArgs = StringFormatter.format(locale,
                    "%d,%d,'%s','%s','%s','%s','%s','%s',%f,%f,%f,%f,%f,%f,%f,%f,%f,%f,%d,%d,%d,%d,%d,%d",
                            // [PointID]
                    pt.Lng_m_nID,
                            // [CalcMode]
                    CalcMode.AveragedPoint.asInt(),
                            // [ParamS1] ... [ParamS6]
                    "", "", "", "", "", "",
                            // [ParamF1] ... [ParamF10]
                    stats.enzStdDev.getX(),
                    stats.enzStdDev.getY(),
                    stats.enzStdDev.getZ(),
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                            // [ParamI1] ... [ParamI6]
                    stats.count, 0, 0, 0, 0, 0);
            String sql = StringFormatter.format(locale,
                    "insert into CalcPtInfo (%s) values (%s);",
                    sqlParams, sqlArgs);
            DataManager.getInstance().getDatabase().execute(sql);

            // Create link between point and calculation
            long newCalcID = PointInsertDao.insertCalcRecord(pt);
            // Links the inserted point id to the calculation id returned by insertCalcRecord, with
            // 0 as the first argument.
            PointCalcLinkDao.insertLink(db, 0, pt.Lng_m_nID, newCalcID);

            // RESULT_OK is set only after the point, its CalcPtInfo row and the link have been
            // written.
            setResult(Activity.RESULT_OK);
            finish();
        } else
            makeTextString(R.string.toast_failed_save_to_library, Gravity.CENTER, false);
    }
}
