/*
 * Shows a live tilt bubble and closes once the instrument is level, starting data collection on
 * the way out. Two inputs drive it: GEPOSE events read the older TiltSensor through TiltManager,
 * and GpsEvents read the latest GpsStatus through GpsManager. Each input updates the bubble and
 * the angle texts, and calls finishIfPermitted when the tilt is inside the configured tolerance.
 * finishIfPermitted asks the current GpsRecord whether collection may start, starts it unless the
 * intent says it already started, and returns RESULT_OK; cancel and back paths cancel the
 * collection and return RESULT_CANCELED. A static flag records whether this screen is showing.
 */
package com.bratania.calibration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppConfig2;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;
import com.bratania.survey.record.GpsRecord;
import com.bratania.survey.record.RecordManager;

import gnss.GpsManager;
import gnss.TiltManager;
import gnss.GpsStatus;

public class ElectronBubbleActivity extends ActivityWithTopDeviceBar {

    /**
     * Set in finish, so that sensor events arriving after the first finish do not start collection
     * again or finish twice.
     */
    private volatile boolean mFinishCalled = false;
    /**
     * Taken from the CollectionAlreadyStarted intent extra; when true, finishIfPermitted does not
     * call startCollection itself.
     */
    private boolean mCollectionAlreadyStarted;

    /**
     * Shared by every instance; it is set in onCreate and cleared in finish and onDestroy, and
     * accessed under the class monitor.
     */
    private static volatile boolean mIsShowing = false;

    public static boolean isShowing()
    {
        Class<ElectronBubbleActivity> self = ElectronBubbleActivity.class;
        boolean r = false;
        synchronized(self)
        {
            r = mIsShowing;
        }
        return r;
    }

    public static void setShowing(boolean bShowing)
    {
        Class<ElectronBubbleActivity> self = ElectronBubbleActivity.class;
        synchronized(self)
        {
            mIsShowing = bShowing;
        }
    }

    /**
     * Boolean intent extra key that tells this screen that the caller has already started
     * collection.
     */
    public static final String CollectionAlreadyStarted = "CollectionAlreadyStarted";

    /**
     * noData means no usable reading, so callers can fall back to the other sensor instead of
     * treating the instrument as tilted.
     */
    public enum BubbleRangeState
    {
        noData,
        outOfRange,
        inRange
    }

    /**
     * With a null argument, the status is fetched from the shared receiver between acquire and
     * release; release sits in finally so it still runs if getGpsStatus throws. The tolerance test
     * is strict: with a tolerance of 2.0, a tilt of -1.5 gives 1.5 < 2.0, which is inRange, while
     * a tilt of exactly 2.0 is outOfRange.
     */
    public static BubbleRangeState stateFromNewSensor(GpsStatus pStatus)
    {
        if (pStatus == null) {
            LocationReceiver pLR = LocationManager.getReceiver();
            try {
                pLR.acquire("CheckEBubble_NewSensor()");
                pStatus = pLR.getGpsStatus();
            }
            finally {
                pLR.release("CheckEBubble_NewSensor()");
            }
        }
        if (pStatus == null) {
            return BubbleRangeState.noData;
        }

        GpsStatus.Reading r = pStatus.getReading();
        // A status that was not received, or a reading marked invalid, counts as no data rather
        // than out of range.
        if (!pStatus.bReceived || !r.bValid) {
            return BubbleRangeState.noData;
        }
        ConfigManager2.getInstance();
        return
            (Math.abs(r.tiltDeg) < CubeConfigSettings.getInstance().getTiltToleranceDeg())
                ? BubbleRangeState.inRange
                : BubbleRangeState.outOfRange;
    }

    /**
     * Same check as stateFromNewSensor, but for the older TiltSensor. When no sensor is passed,
     * one is fetched from the receiver under acquire and release. A missing sensor gives noData.
     */
    public static BubbleRangeState stateFromOldSensor(TiltSensor tilt)
    {
        if (tilt == null) {
            LocationReceiver pLR = LocationManager.getReceiver();
            try {
                pLR.acquire("CheckEBubble_OldSensor()");
                tilt = pLR.getTiltSensor();
            }
            finally {
                pLR.release("CheckEBubble_OldSensor()");
            }
        }
        if (tilt == null) {
            return BubbleRangeState.noData;
        }

        ConfigManager2.getInstance();
        return
            (Math.abs(tilt.getTiltDeg()) < CubeConfigSettings.getInstance().getTiltToleranceDeg())
                ? BubbleRangeState.inRange
                : BubbleRangeState.outOfRange;
    }

    /**
     * True when the tilt is within the tolerance: the new sensor's reading, or the older sensor's
     * when the new one gives no data.
     */
    public static boolean isLeveled()
    {
        BubbleRangeState s = stateFromNewSensor(null);
        if (s == BubbleRangeState.noData) {
            s = stateFromOldSensor(null);
        }
        return s == BubbleRangeState.inRange;
    }

    /**
     * Found in InitUIEx. iv_target draws the bubble from tilt and azimuth, tv_h receives the tilt
     * text and tv_v receives the azimuth text.
     */
    ElectronBubbleView iv_target;
    TextView tv_h;
    TextView tv_v;

    @Override
    public final void onTopBarBackPressed()
    {
        cancelAndFinish();
    }

    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);

        iv_target = (ElectronBubbleView) findViewById(R.id.iv_target);
        tv_h = (findViewById(R.id.tv_h));
        tv_v = (findViewById(R.id.tv_v));

        // setup buttons
        setOnClickListenerToThis(new int[] { R.id.button_cancel, R.id.button_back});

        // The force button asks for a manual finish; unlike the sensor path, a refusal from this
        // button shows its reason.
        setOnClickListenerToThis(new int[] { R.id.btn_force});
    }

    @Override
    public final void MainThread_HandleEvent_GEPOSE(Object obj)
    {
        super.MainThread_HandleEvent_GEPOSE(obj);
        // A null tilt makes the first getTiltDeg call throw, and the catch below prints the
        // exception, so the screen stays as it was.
        TiltSensor tilt = TiltManager.getLatestTilt();

        try {
            double tiltDeg = tilt.getTiltDeg();
            double azimuthDeg = tilt.getAzimuthDeg();
            iv_target.setTiltAndAzimuth( tiltDeg, azimuthDeg );
            tv_v.setText(AngleFormatter.format(azimuthDeg, AngleFormatter.AngleUnit.DEG, 6));
            tv_h.setText(AngleFormatter.format(tiltDeg, AngleFormatter.AngleUnit.DEG, 6));

            // Passing the tilt already read stops stateFromOldSensor from querying the receiver
            // again.
            BubbleRangeState enState = stateFromOldSensor(tilt);
            if (enState == BubbleRangeState.inRange) {
                finishIfPermitted(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> imuDlgCls)
    {
        // Returns false whatever IMU popup class is passed.
        return false;
    }

    /**
     * Two guards come first: nothing happens once finish has run, or while another activity is on
     * top. The one-element array acts as an out parameter through which checkCollectionEnabled can
     * return a refusal reason.
     */
    public final void finishIfPermitted(boolean bFromSensor)
    {
        if (mFinishCalled) {
            return;
        }

        if (AppConfig2.getTopActivity() != this) {
            return;
        }

        GpsRecord gpsrec = RecordManager.getInstance().getCurrentRecord();
        String [] sCheckErrMsg = new String[]{""};
        if (gpsrec.checkCollectionEnabled(this, sCheckErrMsg))
        {
            // start the recording here unless the caller already started it
            if (!mCollectionAlreadyStarted) {
                gpsrec.startCollection();
            }
            this.setResult(RESULT_OK);
            finish();
        }
        else {
            // Refusals caused by sensor events stay silent, so a level instrument that keeps
            // reporting does not repeat the same message.
            if (!bFromSensor) {
                // a manual request was turned down: show the reason, if one was given
                if (sCheckErrMsg[0] != null && !sCheckErrMsg[0].isEmpty()) {
                    makeTextString(sCheckErrMsg[0], false);
                }
            }
        }
    }

    /**
     * Shared by the cancel button, the top-bar back button and the system back key.
     */
    public final void cancelAndFinish() {
        // the user cancelled this procedure: make sure this is addressed at the RecordManager level...
        RecordManager.getInstance().getCurrentRecord().cancelCollection();
        // tell the caller it was a 'cancel' and not a 'proceed' action
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * Every exit path ends here, so the finished guard and the showing flag are updated in one
     * place before the activity closes.
     */
    @Override
    public final void finish() {
        mFinishCalled = true;
        ElectronBubbleActivity.setShowing(false);
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:    // 'Cancel' touched
            case R.id.button_back:
                cancelAndFinish();
                break;
            case R.id.btn_force:
                finishIfPermitted(false);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ContentViewId = R.layout.activity_electronic_bubble;
        AllowDeviceSwitch=false;
        HideTSTargetTypeButton=false;
        HideTSCtrlPanelButton=false;
        super.onCreate(savedInstanceState);

        mCollectionAlreadyStarted = false;
        Intent here = this.getIntent();
        // Without the extra, the flag stays false and finishIfPermitted starts the collection
        // itself.
        if (here.hasExtra(CollectionAlreadyStarted)) {
            mCollectionAlreadyStarted = here.getBooleanExtra(CollectionAlreadyStarted, false);
        }

        ElectronBubbleActivity.setShowing(true);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Also cleared here, for a destroy that did not go through this class's finish.
        ElectronBubbleActivity.setShowing(false);
    }

    /**
     * The event's content is not read; the handler takes the latest status from GpsManager. The
     * display uses the north azimuth. The bubble may redraw from a reading whose bValid is false,
     * but stateFromNewSensor reports noData for it, so no finish is attempted.
     */
    @Override
    public void onEventMainThread(GpsEvent event)
    {
        super.onEventMainThread(event);
        if (event == null) {
            return;
        }

        GpsStatus gpsdat = GpsManager.getLatestStatus();
        if (gpsdat != null && gpsdat.bReceived) {
            GpsStatus.Reading r = gpsdat.getReading();
            iv_target.setTiltAndAzimuth( r.tiltDeg, r.northAzmDeg );
            tv_v.setText(AngleFormatter.format(r.northAzmDeg, AngleFormatter.AngleUnit.DEG, 6));
            tv_h.setText(AngleFormatter.format(r.tiltDeg, AngleFormatter.AngleUnit.DEG, 6));

            BubbleRangeState enState = ElectronBubbleActivity.stateFromNewSensor(gpsdat);
            if (enState == BubbleRangeState.inRange) {
                finishIfPermitted(true);
            }
        }
    }
}
