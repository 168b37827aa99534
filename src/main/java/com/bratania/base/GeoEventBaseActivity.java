/*
 * Base activity that connects a screen to four event sources: an EventBus subscription, named
 * async events from AsyncCounter, the special-project packet hub in CubeSP mode, and optional NFC.
 * Async position and heading events from other threads are collapsed onto reusable Runnables
 * posted to the main-thread handler, which then start direction/velocity tracking or refresh the
 * compass azimuth. Incoming packets track a keypad button so a long hold sends an inclinometer
 * zero-set, and inclinometer results can set the head orientation. EventBus handlers gate the IMU
 * tilt calibration screens, send rate-limited station, target and last-point info to a remote
 * total station session, and drive lock-status messages and prediction mode. Registration happens
 * in onCreate and onResume; onPause undoes part of it and onDestroy undoes all of it.
 */
package com.bratania.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;

import com.bratania.App;
import com.bratania.SensorCapabilities;
import com.bratania.calibration.imu.IMUMagneticInitializationActivity;
import com.bratania.calibration.imu.IMUTiltCalibrationActivity;
import com.bratania.calibration.imu.IMUTiltCalibrationActivityM68G;
import com.bratania.calibration.imu.IMUTiltCalibrationActivityS790;
import com.bratania.calibration.imu.IMUTiltInitializationActivity;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.DeviceSettings;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.TiltConfig;
import com.bratania.cube.nfc.NfcSupport;
import com.bratania.cube.usbdongle.UsbDongleEvent;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.stxasync.AsyncCounter;
import com.bratania.cubebasedefs.stxasync.AsyncEventObserver;
import com.bratania.cubebasedefs.utilities.ActivityStateUtils;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncLocks.SyncLockHandle;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSATRLockState;
import com.bratania.cubecore.ts.TSLockStatus;
import com.bratania.cubecore.ts.r120.BrataniaR120Driver;
import com.bratania.cubecore.ts.r120.TSR120PostPredictionActionsExecutor;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.TSR180PostPredictionActionsExecutor;
import com.bratania.cubecore.ts.r180.ui.TSR180CompensatorActivity;
import com.bratania.device.activity.radiodetection.events.RadioDetectionEvent;
import com.bratania.device.activity.radiodetection.events.RadioDetectionInfoEvent;
import com.bratania.device.activity.radiodetection.events.RadioDetectionStateEvent;
import com.bratania.device.activity.radiodetection.events.RadioDetectionStatusEvent;
import com.bratania.device.data.gps.GpsDataHolder;
import com.bratania.device.data.gps.GpsRecordingHolder;
import com.bratania.device.data.gps.dirandvel.DirAndVelManager;
import com.bratania.device.data.gps.events.GpsChangeEvent;
import com.bratania.device.data.gps.events.GpsDataEvent;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.device.data.gps.events.GpsInfoEvent;
import com.bratania.device.data.gps.events.GpsNotifyEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.data.gps.events.GpsRecordingEvent;
import com.bratania.device.data.gps.events.GpsStateEvent;
import com.bratania.device.data.gps.events.GpsStatusEvent;
import com.bratania.device.data.gps.events.GpsUpdateEvent;
import com.bratania.device.data.gps.events.RecordingState;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.data.ts.events.TSDataEvent;
import com.bratania.device.data.ts.events.TpsDataEvent;
import com.bratania.device.data.ts.events.TSInfoEvent;
import com.bratania.device.data.ts.events.TSLockStatusEvent;
import com.bratania.device.data.ts.events.TSStatusEvent;
import com.bratania.device.event.DeviceInfoEvent;
import com.bratania.device.event.DeviceStateEvent;
import com.bratania.device.event.DeviceStatusEvent;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.device.location.LocationSensorType;
import com.bratania.device.location.LocationSourceManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.project.cubesp.CubeSpProjectDefs.HeadMode;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.event.ProjectEvent;
import com.bratania.remotectrl.RemoteCtrlClient;
import com.bratania.remotectrl.RemoteCtrlStateEvent;
import com.bratania.remotectrl.RemoteCtrlStatusEvent;
import com.bratania.remotectrl.packets.tps.TpsPacketFields;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.stxgnsscore.nmeaparser.geo.at.EncoderData;
import com.bratania.stxgnsscore.nmeaparser.geo.at.NmeaTiltSource;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;
import com.bratania.stxspecialprjlib.FixStatus;
import com.bratania.stxspecialprjlib.PacketReceiver;
import com.bratania.stxspecialprjlib.ReceivedPacket;
import com.bratania.stxspecialprjlib.SpecialPrjInfoEvent;
import com.bratania.stxspecialprjlib.SpecialPrjInfoSender;
import com.bratania.stxspecialprjlib.SpecialPrjStateEvent;
import com.bratania.stxspecialprjlib.SpecialProjectAlarmEvent;
import com.bratania.stxspecialprjlib.SpecialProjectEvent;
import com.bratania.stxspecialprjlib.SpecialProjectHub;
import com.bratania.stxspecialprjlib.cubesp.InclinometerResult;
import com.bratania.stxspecialprjlib.cubesp.KeypadType;
import com.bratania.stxspecialprjlib.cubesp.MountingType;
import com.bratania.stxspecialprjlib.dualhead.DualHeadSettings;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsForwardBtEvent;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsForwardBtManager;
import com.bratania.stxspecialprjlib.singlehead.SingleHeadSettings;
import com.bratania.survey.cubesp.CubeSpConfig;
import com.bratania.survey.cubesp.CubeSpSettings;
import com.bratania.survey.record.PosData;

import devecent.DevecentTiltSource;
import features.FeatureAccess;
import gnss.GpsManager;
import imu.ImuStatus;
import imutilt.ImuTiltSource;
import nmea.RmcSentence;
import pole.PoleType;
import remote.TpsPacketSender;
import yaw.YawCorrection;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public methods here with empty bodies do nothing at this level, so any reaction to those
 * events or hooks has to come from a subclass override. The base class supplies only registration,
 * thread hand-off, and the shared CubeSP and total station logic.
 */
public abstract class GeoEventBaseActivity extends GeoBaseActivity
    implements PacketReceiver,
        AsyncEventObserver
{
    /**
     * Set once in onCreate from canEnableNFCSupport. mNFCSupport stays null when this is false,
     * and the lifecycle methods test the object for null rather than this flag.
     */
    protected boolean mEnableNFCSupport = false;
    protected NfcSupport mNFCSupport = null;

    /**
     * Returns *true* if NFC support can be enabled on this device.
     */
    public boolean canEnableNFCSupport()
    {
        // Needs both NFC support and the feature numbered 6. CubeSP mode overrides a false result:
        // with NFC unsupported but CubeSP mode on, the method still returns true.
        boolean res = AppConfig.isNfcSupported()
                        && AppConfig.hasFeature(6);
        if (!res) {
            if (AppConfig.isCubeSpMode()) {
                res = true;
            }
        }
        return(res);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // onResume runs right after onCreate and registers again only when isRegistered is false,
        // because EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        // Subscribes the four names handled by IAsyncEventObserver_HandleEvent. onResume calls
        // this again, which restores the events that onPause dropped.
        RegisterAsyncEvents(); // register to receive Async. Events
        if (AppConfig.isCubeSpMode()) {
            // The hub then calls OnReceivePacket on this activity. onDestroy removes it under the
            // same CubeSP-mode test.
            SpecialProjectHub.getInstance().addReceiver(this);
        }
        // NfcSupport is created and started only when allowed. Later pause, resume and intent
        // calls are skipped while it is null.
        mEnableNFCSupport = canEnableNFCSupport();
        if (mEnableNFCSupport) {
            mNFCSupport = new NfcSupport(this);
            mNFCSupport.start();
        }
    }

    @Override
    public void onDestroy()
    {
        // Each removal step sits in one try, so an exception from one step is printed and the
        // steps after it are skipped, but the exception never escapes onDestroy.
        super.onDestroy();
        try {
            if (AppConfig.isCubeSpMode()) {
                SpecialProjectHub.getInstance().removeReceiver(this);
            }
            // false means nothing is kept, unlike onPause, so the kept position and heading events
            // are dropped here as well.
            UnregisterAsyncEvents(false); // Unregister from receiving Async. Events
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }   // try .. catch
    }

    @Override
    public void onNewIntent (Intent intent) {
        super.onNewIntent (intent);
        if (mNFCSupport != null) {
            // NFC dispatch intents for an activity that is already running arrive through
            // onNewIntent, so they are passed to the NFC helper here.
            mNFCSupport.handleIntent(this, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing true keeps the names in mKeepEvents registered while paused, so position and
        // heading events are still queued to the main thread. The pose and yaw events stop until
        // onResume.
        UnregisterAsyncEvents(true); // Unregister from receiving Async. Events
        if (mNFCSupport != null) {
            mNFCSupport.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-subscribes the events that onPause dropped. The EventBus check covers the case where
        // onDestroy-style teardown already unregistered this object.
        RegisterAsyncEvents(); // register to receive Async. Events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mNFCSupport != null) {
            mNFCSupport.resume();
        }
    }

    //==============================================================================================
    // CubeSP / OnReceivePacket
    //==============================================================================================

    @Override
    public void OnReceivePacket(ReceivedPacket receivedPkt) {
        // Packets are acted on only in CubeSP mode and only while the hub has a fix status object;
        // otherwise the packet is ignored.
        if (AppConfig.isCubeSpMode()) {
            final SpecialProjectHub spHub = SpecialProjectHub.getInstance();
            FixStatus fixStatus = spHub.getFixStatus();
            if (fixStatus == null) {
                return;
            }
            final CubeSpProject project = CubeSpProject.getInstance();
            HeadMode headMode = project.getHeadMode();
            final CubeSpConfig cubeConfig = CubeSpConfig.getInstance();
            // The roof-trolley flag is read once and passed to parseInclinometer, so the parse
            // depends on the active CubeSP configuration.
            final boolean isRoofTrolleyConfig = cubeConfig.hasFlag("STD-ROOFTROLLEY");
            final int nCommand = receivedPkt.getCommand();
            // Only command 405 with sub-command 5 updates the keypad state, and only when the
            // project's keypad type is the 4-button type.
            if (nCommand == 405) {
                final int nSubCommand = receivedPkt.getSubCommand();
                if (nSubCommand == 5) {
                    final int curKPType = project.getInt("can.keypad.type", KeypadType.None.asInt());
                    if (curKPType == KeypadType.PKP2200LI_4BtnKeyPad.asInt()) {
                        // Bit 0 of the first byte is taken as button 1's state. A press stores the
                        // time and clears the release time. A release stamps the time only if a
                        // press was recorded. Example: press at 1,000 ms gives pressed 1,000 and
                        // released -1; release at 4,000 ms sets released 4,000, so the long-hold
                        // check, which needs released below 0, no longer fires.
                        final boolean pressed = (receivedPkt.getByteAt(0) & 0x01) != 0;
                        if (!pressed) {
                            if (mKeyPadBtn1PressedTime > 0) {
                                mKeyPadBtn1ReleasedTime = System.currentTimeMillis();
                            }
                        } else {
                            mKeyPadBtn1PressedTime = System.currentTimeMillis();
                            mKeyPadBtn1ReleasedTime = -1;
                        }
                    }
                }
            }
            // Three project settings feed the parse: the older-packet flag, a generic message
            // timeout (default 0), and the mounting type built from an int setting (default 0).
            final boolean useOlderInclinometerPkt = project.getBoolean("canuseolderinclinometerpkt");
            final int genericMsgTimeout = project.getInt("cangenericmsgtmout", 0);
            final InclinometerResult canNotifyRes =
                    spHub.parseInclinometer(isRoofTrolleyConfig,
                            useOlderInclinometerPkt,
                            MountingType.fromInt(project.getInt("inclmounting", 0)),
                            genericMsgTimeout);
            // Only a valid parse result may change the head settings. Every packet that reaches
            // this point is parsed, whatever its command.
            if (canNotifyRes.isValid) {
                // Automatic CAN setup if appropriate.
                switch (cubeConfig.getConfigName()) {
                    case "STD-BYROWS":
                    case "STD-BYPTS":
                    case "STD-BYPTS-NOAB":
                    case "STD-POSINCAZMCHK":
                    case "STD-ROOFTROLLEY":
                    default:
                        break;
                }   // switch
                // Dual-head orientation follows the reported machine type: 1 gives right of
                // machine and 2 gives front of machine. Any other value leaves the orientation
                // unchanged. Applies only in Auto or DualHead mode with the matching setting on.
                if ((headMode == HeadMode.Auto || headMode == HeadMode.DualHead)
                        && project.getBoolean("dualheadsetupfromcanmsg")) {
                    final DualHeadSettings dhSettings = project.getDualHeadSettings();
                    switch (canNotifyRes.machineType) {
                        case 1:
                            dhSettings.setOrientation(DualHeadSettings.Orientation.RightOfMachine);
                            break;
                        case 2:
                            dhSettings.setOrientation(DualHeadSettings.Orientation.FrontOfMachine);
                            break;
                    }
                }
                // Single-head setup acts only on machine type 0. It chooses compass/IMU-relative
                // orientation when the configuration has a compass or IMU, and
                // AB-direction-relative orientation otherwise. Types 1 and 2 change nothing and
                // log only when headMode.isDoubleHead() is true.
                if ((headMode == HeadMode.Auto || headMode == HeadMode.SingleHead)
                        && project.getBoolean("singleheadsetupfromcanmsg")) {
                    final SingleHeadSettings shSettings = project.getSingleHeadSettings();
                    switch (canNotifyRes.machineType) {
                        case 0:
                            if (cubeConfig.hasCompassOrImu()) {
                                shSettings.setOrientation(SingleHeadSettings.Orientation.RelativeToCompassOrIMU);
                            } else {
                                shSettings.setOrientation(SingleHeadSettings.Orientation.RelativeToABDirection);
                            }
                            break;
                        case 1:
                            if (headMode.isDoubleHead()) {
                                Log.d("AutoCfg", "Software using Single Head setup but the machine reports it has a Double Head-L-R-Mast setup!");
                            }
                            break;
                        case 2:
                            if (headMode.isDoubleHead()) {
                                Log.d("AutoCfg", "Software using Single Head setup but the machine reports it has a Double Head-F-Mast setup!");
                            }
                            break;
                    }
                }
            }
        }
    }

    //==============================================================================================
    // CubeSP Stuff
    //==============================================================================================

    private static long mKeyPadBtn1PressedTime = -1L;
    /**
     * The pressed/released pair is static, so every instance of every subclass shares it. A press
     * recorded while one activity is in front is still seen after another takes over. -1 means no
     * press, or not released.
     */
    private static long mKeyPadBtn1ReleasedTime = -1L;

    @Override
    public void CubeSP_HandleCANKeyPadLongKeyPresses()
    {
        // Runs the superclass handling first, then the long-hold check for button 1.
        super.CubeSP_HandleCANKeyPadLongKeyPresses();
        MobaInclinometer_SendZeroSetIfBtn1PressedFor10Secs();

    }

    /**
     * Fires when a press is recorded, no release has followed, and more than 10,000 ms have
     * passed. Example: pressed at 1,000 ms and checked at 11,500 ms gives 10,500 > 10,000, so it
     * fires. Both times are reset before sending, so one hold fires only once. A missing fix
     * status also clears both, so a hold that spans a lost link has to start over.
     */
    public void MobaInclinometer_SendZeroSetIfBtn1PressedFor10Secs()
    {
        final SpecialProjectHub spHub = SpecialProjectHub.getInstance();
        FixStatus fixStatus = spHub.getFixStatus();
        if (fixStatus == null) {
            mKeyPadBtn1PressedTime = -1;
            mKeyPadBtn1ReleasedTime = -1;
            return;
        }
        if (mKeyPadBtn1PressedTime > 0
                && mKeyPadBtn1ReleasedTime < 0
                && System.currentTimeMillis() - mKeyPadBtn1PressedTime > 10000L) {
            mKeyPadBtn1PressedTime = -1;
            mKeyPadBtn1ReleasedTime = -1;
            // Button 1 held for more than 10 seconds: send the two inclinometer zero-set packets
            ReceivedPacket pkt;
            // Two eight-byte packets with id 1568 are built and sent in this order. They differ
            // only in the third byte (32, then 33). The user message is shown after both
            // sendPacket calls.
            pkt = spHub.createPacket(1568);
            pkt.setBytes((byte)43,
                         (byte)22,
                         (byte)32,
                         (byte)0,(byte)0,(byte)0,(byte)0,(byte)0);
            fixStatus.sendPacket(pkt, false);
            pkt = spHub.createPacket(1568);
            pkt.setBytes((byte)43,
                         (byte)22,
                         (byte)33,
                         (byte)0,(byte)0,(byte)0,(byte)0,(byte)0);
            fixStatus.sendPacket(pkt, false);
            AppConfig2.showMessageRes(R.string.cubesp_msg_inclinometerreset, false);
        }
    }

    //==============================================================================================
    // MainThreadRunnable
    //==============================================================================================

    protected final String[] mKeepEvents = { "AE:GPSUPDPOS", "AE:GPSHDNUPD" };

    /**
     * One Runnable instance per event kind is reused for every post. That lets the
     * HandleAsyncEvent methods find a pending post with hasCallbacks or removeCallbacks and keep
     * at most one queued per kind. The posting methods never write eventParam, so run passes
     * whatever value the field already holds.
     */
    protected final MainThreadGpsPosChangeRunnable HandleEvent_GPSPOSCHG_Runnable_Instance    = new MainThreadGpsPosChangeRunnable();
    protected final MainThreadGpsHdnUpdRunnable   HandleEvent_GPSHDNUPD_Runnable_Instance    = new MainThreadGpsHdnUpdRunnable();
    protected final MainThreadGePoseRunnable      HandleEvent_GEPOSE_Runnable_Instance        = new MainThreadGePoseRunnable();
    protected final MainThreadGeYawRunnable       HandleEvent_GEYAW_Runnable_Instance         = new MainThreadGeYawRunnable();

    /**
     * Runs on the main thread and forwards to MainThread_HandleEvent_GPSPOSCHG.
     */
    public final class MainThreadGpsPosChangeRunnable implements Runnable {

        public Object eventParam;

        @Override
        public final void run() {
            MainThread_HandleEvent_GPSPOSCHG(eventParam);
        }
    }

    /**
     * Runs on the main thread and forwards to the empty MainThread_HandleEvent_GPSHDNUPD hook.
     */
    public final class MainThreadGpsHdnUpdRunnable implements Runnable {

        public Object eventParam;

        @Override
        public final void run() {
            MainThread_HandleEvent_GPSHDNUPD(eventParam);
        }
    }

    /**
     * Runs on the main thread and forwards to MainThread_HandleEvent_GEPOSE.
     */
    public final class MainThreadGePoseRunnable implements Runnable {

        public Object eventParam;

        @Override
        public final void run() {
            MainThread_HandleEvent_GEPOSE(eventParam);
        }
    }

    /**
     * Runs on the main thread and forwards to MainThread_HandleEvent_GEYAW.
     */
    public final class MainThreadGeYawRunnable implements Runnable {

        public Object eventParam;

        @Override
        public final void run() {
            MainThread_HandleEvent_GEYAW(eventParam);
        }
    }

    /**
     * Reads hasDirAndVel between the receiver's enter and exit calls. The finally block makes sure
     * exit runs even if a call throws. When the receiver has no direction and velocity yet,
     * DirAndVelManager is started. EventParam is not used.
     */
    public void MainThread_HandleEvent_GPSPOSCHG(Object EventParam) {
        com.bratania.device.location.LocationReceiver locationReceiver = LocationManager.getInstance();
        try {
            locationReceiver.enter("MainThread_HandleEvent_GPSPOSCHG()");
            boolean hasDirAndVel = locationReceiver.hasDirAndVel();
            if (!hasDirAndVel) {
                DirAndVelManager.getInstance().start();
            }
        } finally {
            locationReceiver.exit("MainThread_HandleEvent_GPSPOSCHG()");
        }
    }

    /**
     * No work at this level; the heading-update event reaches here and stops unless overridden.
     */
    public void MainThread_HandleEvent_GPSHDNUPD(Object EventParam) {
    }

    /**
     * A posted run can still execute after the activity has started finishing, so controls are
     * refreshed only while it is not closing.
     */
    public void MainThread_HandleEvent_GEPOSE(Object EventParam) {
        if (!ActivityStateUtils.isActivityClosing(this)) {
            UpdateGPSSensorRelatedControls();
        }
    }

    /**
     * Same closing guard as the pose handler. Yaw and pose events both lead to the same refresh.
     */
    public void MainThread_HandleEvent_GEYAW(Object EventParam) {
        if (!ActivityStateUtils.isActivityClosing(this)) {
            UpdateGPSSensorRelatedControls();
        }
    }

    /**
     * Receives the azimuth that UpdateGPSSensorRelatedControls selects. It does nothing here, so
     * the value is used only by an override.
     */
    public void SetECompassAzimuth(double dblCompassAzimuth) {
    }

    /**
     * Only in CubeSP mode: applies the yaw-to-north correction setting, then copies the compass
     * azimuth (NaN when absent), encoder data, tilt sensor and RMC sentence between enter and
     * exit. SetECompassAzimuth is called after exit, outside that enter/exit pair.
     */
    public void UpdateGPSSensorRelatedControls() {
        if (AppConfig.isCubeSpMode()) {
            final CubeSpSettings project = CubeSpProject.getInstance();
            YawCorrection.setYawToNorth(project.getDouble("yawtonorthazmcorrdeg"));
            final String compassSrc = project.getString("compasssrcdev", "csd_tablet");
            final LocationReceiver gpsDataRx = LocationManager.getInstance();
            final double compassAzimuth;
            final EncoderData encoderData;
            final TiltSensor tiltSensor;
            final RmcSentence rmcSentence;
            try {
                gpsDataRx.enter("UpdateGPSSensorRelatedControls()");
                compassAzimuth = gpsDataRx.getCompassAzimuth(Double.NaN);
                encoderData = gpsDataRx.getEncoderData();
                tiltSensor = gpsDataRx.getTiltSensor();
                rmcSentence = gpsDataRx.getRmcSentence();
            } finally {
                gpsDataRx.exit("UpdateGPSSensorRelatedControls()");
            }
            // default shares the tablet branch, so an unknown compass-source name does nothing,
            // just like "csd_tablet".
            switch (compassSrc) {
                default:
                case "csd_tablet":
                    // Do nothing
                    break;
                // Uses the GPS heading when the receiver can provide one and the value is not NaN.
                // Otherwise it falls back to encoder yaw, then tilt-sensor yaw. When neither
                // object exists, no azimuth is set.
                case "csd_gps":
                    // Dual GPS compass
                    boolean done = false;
                    if (SensorCapabilities.hasGpsHeading() && !Double.isNaN(compassAzimuth)) {
                        SetECompassAzimuth(compassAzimuth);
                        done = true;
                    }
                    if (!done) {
                        // Try to get Hardware Gyro / Tilt Corrections by the present GPS
                        if (encoderData != null) {
                            SetECompassAzimuth(encoderData.getYaw());
                        } else if (tiltSensor != null) {
                            SetECompassAzimuth(tiltSensor.getYaw());
                        }
                    }
                    break;
                // Uses the NMEA RMC course over ground only when status is 'A' and mode is not
                // 'N'. Knots are converted at 0.514444 m/s per knot and must exceed 0.2 m/s (about
                // 0.39 knots), because course is not meaningful near standstill. Example: 1 knot
                // gives 0.514 m/s, so the course is used; 0.3 knots gives 0.154 m/s, so it is
                // ignored.
                case "csd_gps_nmearmc":
                    // $GPRMC course used as compass
                    if (rmcSentence != null
                            && rmcSentence.DataValid == 'A'
                            && rmcSentence.modeInd != 'N') {
                        // Ground speed converted from knots to m/s
                        if (rmcSentence.flgGroundSpeedKnotsValid
                                && (rmcSentence.flgGroundSpeedKnotsValid ? rmcSentence.GroundSpeedKnots * 0.514444 : 0.0) > 0.2) {
                            SetECompassAzimuth(rmcSentence.Course);
                        }
                    }
                    break;
                // Sensor yaw only, preferring encoder data over the tilt sensor, with no
                // GPS-heading attempt.
                case "csd_gps_sensoryaw":
                    if (encoderData != null) {
                        SetECompassAzimuth(encoderData.getYaw());
                    } else if (tiltSensor != null) {
                        SetECompassAzimuth(tiltSensor.getYaw());
                    }
                    break;
                // GPS heading only. There is no sensor fallback, so a NaN azimuth or a missing
                // capability leaves the azimuth unchanged.
                case "csd_gps_dualhead":
                    if (SensorCapabilities.hasGpsHeading() && !Double.isNaN(compassAzimuth)) {
                        SetECompassAzimuth(compassAzimuth);
                    }
                    break;
            }
        }
    }

    /**
     * Empty hook at this level.
     */
    public void UpdateTPSSensorRelatedControls() {
    }

    //==============================================================================================
    // MobaIMU Simple Calibration
    //==============================================================================================

    public enum IMUCalibrationStatus {
        /**
         * Returned by ShowNewIMUCalibrationUIIfRequired, which stops at the first check that
         * blocks. AllOk is also what that method returns after it catches an exception.
         */
        AllOk, NoIMUDataYet, NoGNSSPositionYet, FixedSolutionRequired, NotShownBecauseSettingsActivityIsOpen, MagneticCalibrationInProgress, TiltInitializationInProgress, WaitingBetterRMSValues,
        WaitingForAutoTiltInitialization, TiltCalibrationInProgress
    }

    /**
     * Passed to getPosition on every call instead of allocating a new object. The calling method
     * is synchronized, so two calls on the same activity never use it at the same time.
     */
    protected final PosData ShowNewIMUCalibrationUIIfRequired_PosData = new PosData();
    /**
     * Last enabled/disabled text shown by the GpsEvent handler. It is static and volatile, so it
     * is shared by every activity and across threads.
     */
    static volatile String prevIMUMsg = "";
    /**
     * Time the last message was shown. The code only compares it with -1, meaning nothing has been
     * shown yet.
     */
    static volatile long   prevIMUMsgUserNotifyTime = -1;

    /** Same as the ImuStatus form, for the tilt state of a receiver. */
    public synchronized IMUCalibrationStatus ShowNewIMUCalibrationUIIfRequired(imu.GpsStatus gpsStatus, boolean bShowMessage)
    {
        // The cast requires the object to also implement ImuStatus. Any other type throws
        // ClassCastException here, outside the inner method's catch. A null cast stays null and
        // makes the inner method use the receiver's own status.
        return ShowNewIMUCalibrationUIIfRequired((ImuStatus) gpsStatus, bShowMessage);
    }

    /** Same as the ImuStatus form, for the tilt state the location receiver keeps. */
    public synchronized IMUCalibrationStatus ShowNewIMUCalibrationUIIfRequired(gnss.GpsStatus gpsStatus, boolean bShowMessage)
    {
        // Same cast rule as the other overload.
        return ShowNewIMUCalibrationUIIfRequired((ImuStatus) gpsStatus, bShowMessage);
    }

    /**
     * With a null argument, the receiver's current ImuStatus is used. Known source types are
     * wrapped in a new matching source object through setSource, and any other type returns
     * NoIMUDataYet. Returns inside the inner try still pass through its finally, so exit always
     * pairs with enter.
     */
    public synchronized IMUCalibrationStatus ShowNewIMUCalibrationUIIfRequired(ImuStatus gpsStatus, boolean bShowMessage)
    {
        try {
            LocationReceiver lcr = LocationManager.getInstance();
            ImuStatus gSource;
            PosData gpsPos;
            try {
                lcr.enter("ShowNewIMUCalibrationUIIfRequired()");
                if (gpsStatus == null) {
                    gSource = lcr.getImuStatus();
                    if (gSource == null) {
                        // No IMU data yet
                        return(IMUCalibrationStatus.NoIMUDataYet);
                    }
                }
                else if (gpsStatus instanceof NmeaTiltSource) {
                    NmeaTiltSource src = new NmeaTiltSource();
                    gSource = src;
                    src.setSource(gpsStatus);
                }
                else if (gpsStatus instanceof DevecentTiltSource) {
                    DevecentTiltSource src = new DevecentTiltSource();
                    gSource = src;
                    src.setSource(gpsStatus);
                }
                else if (gpsStatus instanceof ImuTiltSource) {
                    ImuTiltSource src = new ImuTiltSource();
                    gSource = src;
                    src.setSource(gpsStatus);
                }
                else {
                    return(IMUCalibrationStatus.NoIMUDataYet);
                }
                // The position is read inside the same enter/exit as the IMU source, so both come
                // from the same receiver state.
                gpsPos = lcr.getPosition(ShowNewIMUCalibrationUIIfRequired_PosData);
                if (gpsPos == null) {
                    // No GPS data yet
                    return(IMUCalibrationStatus.NoGNSSPositionYet);
                }
            } finally {
                lcr.exit("ShowNewIMUCalibrationUIIfRequired()");
            }
            // A non-fixed solution blocks calibration. The wait message is shown only when the
            // caller asks for messages.
            if (!gpsPos.getSolutionStatus().isFixed()) {
                if (bShowMessage) {
                    // GPS Data not fixed
                    makeTextString(R.string.string_fixed_wait, Gravity.CENTER, false);
                }
                return(IMUCalibrationStatus.FixedSolutionRequired);
            }
            // An open settings or calibration screen stops the checks without showing anything, so
            // a second screen is never stacked on top.
            if (SensorConfigActivity.SensorConfigActivityShowing) {
                return(IMUCalibrationStatus.NotShownBecauseSettingsActivityIsOpen);
            }
            if (IMUMagneticInitializationActivity.IsShowing) {
                return(IMUCalibrationStatus.MagneticCalibrationInProgress);
            }
            if (IMUTiltInitializationActivity.IsShowing) {
                return(IMUCalibrationStatus.TiltInitializationInProgress);
            }
            // Solution types whose lowercase name contains "artk" or "atlas" must meet tighter RMS
            // limits: horizontal at most 0.03 and vertical at most 0.04. Example: horizontal 0.025
            // with vertical 0.05 waits because the vertical value is too high. Other solution
            // types skip this test.
            String posDesc = gpsPos.getSolutionType().toLowerCase(Locale.ENGLISH);
            boolean isARTK = (posDesc.contains("artk") || posDesc.contains("atlas"));
            if (isARTK) {
                if ( (gpsPos.getRmsHorizontal() > 0.03) || (gpsPos.getRmsVertical() > 0.04) ) {
                    if (bShowMessage) {
                        makeTextString(R.string.string_betterrms_wait, Gravity.CENTER, false);
                    }
                    return(IMUCalibrationStatus.WaitingBetterRMSValues);
                }
            }
            // Magnetic calibration comes before tilt. The screen is launched only when the
            // GPSCommandSendActivity feature is off and auto-init is on, but
            // MagneticCalibrationInProgress is returned either way.
            if (gSource.needsMagneticCalibration()) {
                if (!FeatureAccess.isEnabled(FeatureAccess.Feature.GPSCommandSendActivity)) {
                    ConfigManager2.getInstance();
                    if (DeviceSettings.getInstance().isAutoInitEnabled()) {
                        IMUMagneticInitializationActivity.launch(this, bShowMessage);
                    }
                }
                return(IMUCalibrationStatus.MagneticCalibrationInProgress);
            }
            if (IMUTiltCalibrationActivity.IsShowing) {
                return(IMUCalibrationStatus.TiltCalibrationInProgress);
            }
            // An uninitialized tilt with auto-init launches the tilt-initialization screen.
            // Without auto-init, the user is asked to move the rover instead. An initialized tilt
            // falls through to AllOk.
            boolean tiltAlreadyInitialized = gSource.isTiltInitialized();
            ConfigManager2.getInstance();
            if (DeviceSettings.getInstance().isAutoInitEnabled()) {
                if ( !tiltAlreadyInitialized ) {
                    IMUTiltInitializationActivity.launch(this, bShowMessage);
                    return(IMUCalibrationStatus.TiltInitializationInProgress);
                }
            } else {
                if (!tiltAlreadyInitialized) {
                    if (bShowMessage) {
                        makeTextString(R.string.newtilt_badcal_moverover, Gravity.CENTER, false);
                    }
                    return(IMUCalibrationStatus.WaitingForAutoTiltInitialization);
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and the method goes on to return AllOk.
            ex.printStackTrace();
        }
        return(IMUCalibrationStatus.AllOk);
    }

    //==============================================================================================
    // Async. Events
    //==============================================================================================

    public void RegisterAsyncEvents() {
        // These four names are the ones dispatched in IAsyncEventObserver_HandleEvent.
        AsyncCounter lAM = AsyncCounter.getInstance();
        lAM.register("AE:GPSUPDPOS", this);
        lAM.register("AE:GPSHDNUPD", this);
        lAM.register("AE:GEPOSE", this);
        lAM.register("AE:GEYAW", this);
    }

    public void UnregisterAsyncEvents(boolean leaveSomeEvents) {
        // true passes mKeepEvents as the names to keep registered. false passes null, which
        // onDestroy uses for a full removal.
        AsyncCounter.getInstance().unregister(this, leaveSomeEvents ? mKeepEvents : null);
    }

    @Override
    public void IAsyncEventObserver_HandleEvent(String EventName, Object EventParam) {
        switch (EventName) {
            case "AE:GPSUPDPOS":
                HandleAsyncEvent_GPSPOSCHG(EventParam);
                break;
            case "AE:GPSHDNUPD":
                HandleAsyncEvent_GPSHDNUPD(EventParam);
                break;
            case "AE:GEPOSE":
                HandleAsyncEvent_GEPOSE(EventParam);
                break;
            case "AE:GEYAW":
                HandleAsyncEvent_GEYAW(EventParam);
                break;
        }
    }

    /**
     * Keeps at most one position run queued. From API 29, Handler.hasCallbacks lets a pending post
     * stand and skips the new one. Below API 29, the pending post is removed and posted again,
     * which moves it to the back of the queue. Example: three events before the main thread runs
     * still produce one run.
     */
    public void HandleAsyncEvent_GPSPOSCHG(Object EventParam) {
        Handler mainThreadHandler = getMainThreadGenericHandler();
        boolean doPost;
        if (Build.VERSION.SDK_INT >= 29) {
            doPost = !mainThreadHandler.hasCallbacks(HandleEvent_GPSPOSCHG_Runnable_Instance);
        } else {
            mainThreadHandler.removeCallbacks(HandleEvent_GPSPOSCHG_Runnable_Instance);
            doPost = true;
        }
        if (doPost) {
            mainThreadHandler.post(HandleEvent_GPSPOSCHG_Runnable_Instance);
        }
    }

    /**
     * Same coalescing as the position event, for the heading-update Runnable.
     */
    public void HandleAsyncEvent_GPSHDNUPD(Object EventParam) {
        Handler mainThreadHandler = getMainThreadGenericHandler();
        boolean doPost;
        if (Build.VERSION.SDK_INT >= 29) {
            doPost = !mainThreadHandler.hasCallbacks(HandleEvent_GPSHDNUPD_Runnable_Instance);
        } else {
            mainThreadHandler.removeCallbacks(HandleEvent_GPSHDNUPD_Runnable_Instance);
            doPost = true;
        }
        if (doPost) {
            mainThreadHandler.post(HandleEvent_GPSHDNUPD_Runnable_Instance);
        }
    }

    /**
     * Same coalescing, for the pose Runnable.
     */
    public void HandleAsyncEvent_GEPOSE(Object EventParam) {
        Handler mainThreadHandler = getMainThreadGenericHandler();
        boolean doPost;
        if (Build.VERSION.SDK_INT >= 29) {
            doPost = !mainThreadHandler.hasCallbacks(HandleEvent_GEPOSE_Runnable_Instance);
        } else {
            mainThreadHandler.removeCallbacks(HandleEvent_GEPOSE_Runnable_Instance);
            doPost = true;
        }
        if (doPost) {
            mainThreadHandler.post(HandleEvent_GEPOSE_Runnable_Instance);
        }
    }

    /**
     * Same coalescing, for the yaw Runnable.
     */
    public void HandleAsyncEvent_GEYAW(Object EventParam) {
        Handler mainThreadHandler = getMainThreadGenericHandler();
        boolean doPost;
        if (Build.VERSION.SDK_INT >= 29) {
            doPost = !mainThreadHandler.hasCallbacks(HandleEvent_GEYAW_Runnable_Instance);
        } else {
            mainThreadHandler.removeCallbacks(HandleEvent_GEYAW_Runnable_Instance);
            doPost = true;
        }
        if (doPost) {
            mainThreadHandler.post(HandleEvent_GEYAW_Runnable_Instance);
        }
    }

    //==============================================================================================
    // EventBus
    //==============================================================================================

    private static long LastStnInfoUpdateTime;
    /**
     * The three timestamps rate-limit the remote station, target and last-point packets on their
     * own. They start at 0, so the first lock-status event sends all three.
     */
    private static long LastTgtPtInfoUpdateTime;
    private static long LastCollPtInfoUpdateTime;
    /**
     * Re-entry flag for HandleTSPredictionMode. It is static, so all instances share it.
     */
    private static boolean mHandlingTSPredictionMode = false;

    //----------------------------------------------------------------------------------------------
    // MAIN Thread Subscriptions
    //----------------------------------------------------------------------------------------------

    public static final class BareEvent {

    }

    /**
     * Empty handlers like this one keep EventBus delivering each event type to this class on the
     * main thread. They do nothing unless overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BareEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceStatusEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceInfoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProjectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsPositionEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsStatusEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsInfoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsDataEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsUpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsChangeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsNotifyEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.bratania.device.data.ts.events.CallerNotificationEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TSStatusEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TSInfoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TSDataEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TpsDataEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RadioDetectionEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpecialProjectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpecialProjectAlarmEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RadioDetectionStatusEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RadioDetectionInfoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RadioDetectionStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(org.greenrobot.eventbus.PointCollectStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UsbDongleEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpecialPrjStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoteCtrlStatusEvent event) {
    }

    /**
     * Acts only when the device type is GPS. It refreshes the compass azimuth first, then runs the
     * IMU checks for the two IMU sensor types, and only in tilt-correction mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsEvent event) {
        if (event == null) {
            return;
        }
        final DeviceType atConfig = App.getInstance().getDeviceType();
        if (atConfig != DeviceType.GPS) {
            return;
        }
        UpdateGPSSensorRelatedControls();
        final LocationSensorType sensorType = LocationSourceManager.getInstance().getSensorType();
        switch (sensorType) {
            case stNewIMUSensor:
            case stDevecentIMUSensor:
                // Device with an IMU sensor: only handled in tilt correction mode
                ConfigManager2.getInstance();
                if (DeviceSettings.getInstance().getSensorMode() != SensorMode.smTiltCorrection) {
                    return;
                }

                // Starts as NoIMUDataYet, so a missing status produces no message. The status
                // check runs with messages off, so only the summary text below reaches the user.
                IMUCalibrationStatus tiltMagResult = IMUCalibrationStatus.NoIMUDataYet;

                final ImuStatus gpsStatus = GpsManager.getStatus();
                if (gpsStatus != null) {
                    tiltMagResult = ShowNewIMUCalibrationUIIfRequired(gpsStatus, false);
                }

                // While any of the three tilt calibration screens is open, no summary text is
                // shown.
                if (!IMUTiltCalibrationActivity.IsShowing && !IMUTiltCalibrationActivityM68G.IsShowing && !IMUTiltCalibrationActivityS790.IsShowing) {
                    String sStart = getString(R.string.newtilt_tiltfndisabled);
                    final String sOk = getString(R.string.newtilt_tiltfnenabled);
                    String msg = "";
                    // AllOk gives the enabled text. The waiting states give the disabled text. The
                    // in-progress, settings-open and no-data states give none and leave the
                    // remembered message unchanged.
                    switch (tiltMagResult) {
                        case AllOk:
                            msg = sOk;
                            break;
                        case NoGNSSPositionYet:
                        case FixedSolutionRequired:
                        case WaitingBetterRMSValues:
                        case WaitingForAutoTiltInitialization:
                        case TiltInitializationInProgress:
                            msg = sStart;
                            break;
                        default:
                            break;
                    }
                    if (!msg.isEmpty()) {
                        final long currTime = System.currentTimeMillis();
                        // Show the message only when it changes (or the first time)
                        if (msg.equalsIgnoreCase(prevIMUMsg) && prevIMUMsgUserNotifyTime != -1) {
                            msg = "";
                        }
                        if (!msg.isEmpty()) {
                            prevIMUMsg = msg;
                            prevIMUMsgUserNotifyTime = currTime;
                            AppConfig2.showMessageText(msg, false, false);
                        }
                    }
                }
                break;
            default:
                // Do nothing
                break;
        }
    }

    /**
     * When recording stops, the shared holder is marked stopped, but only if it is the recording
     * variant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsRecordingEvent event) {
        if (event == null) {
            return;
        }
        if (event.getRecordingState() == RecordingState.NotRecording) {
            final GpsDataHolder holder = GpsDataHolder.getInstance();
            if (holder instanceof GpsRecordingHolder) {
                ((GpsRecordingHolder)holder).setStopped(true);
            }
        }
    }

    /**
     * Requires a loaded project. It updates lock messages and prediction handling, lets the
     * compensator screen open if the tilt is exceeded, and then, in a remote session with a
     * remote-control driver, sends up to three info packets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TSLockStatusEvent event) {
        if (event == null) {
            return;
        }
        if (ProjectManager.getInstance().isProjectLoaded()) {
            HandleTSLockStatusChange();
            TSR180CompensatorActivity.AutoShowIfTiltOver();
            if (TSDriverManager.getInstance().isRemoteSessionActive()) {
                final BrataniaTSBaseDriver driver = TSDriverManager.getActiveDriver();
                if (driver != null) {
                    if (driver.getDevType().IsRemoteControlDriver()) {
                        long currTime;

                        // Each packet kind is sent when more than 1,000 ms have passed since it
                        // was last sent, or when the difference is negative after the clock moves
                        // back. Example: last sent at 5,000 ms and now 5,800 ms gives 800, so it
                        // is skipped; at 6,100 ms it is sent.
                        currTime = System.currentTimeMillis();
                        long timeDiff = currTime - LastStnInfoUpdateTime;
                        if (timeDiff < 0 || timeDiff > 1000) {
                            LastStnInfoUpdateTime = currTime;
                            ArrayList<TpsPacketFields.Field> stnInfoPacket = new ArrayList<>();
                            final TPSDataStore tpsData = TPSDataStore.getInstance();
                            // The data store lock is held while values are read and always
                            // released in finally. The packet is sent only after release, so
                            // sending never holds the lock.
                            final SyncLock lock = tpsData.Lock("SendCurrentStnInfoToOtherSide");
                            try {
                                final Point3D stationCoords = tpsData.getStationCoords(null);
                                // A station without valid 2D coordinates is sent as NaN on all
                                // three axes instead of partial values.
                                if (!stationCoords.isValid2D()) {
                                    stationCoords.setAllNaNs3D();
                                }
                                final double instrumentHeight = tpsData.getDouble("dbl.instrheight", 0.0);
                                final double currStnAzmCorr = tpsData.getDouble("dbl.stn.azmcorr", 0.0);
                                final double targetVertOfs = tpsData.getDouble("dbl.tgthgt", 0.0);
                                final PoleType pole = tpsData.getPoleType();
                                final double prismVertOfs = tpsData.getDouble("dbl.psm.hgtofs", 0.0);
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteStnEast_dbl, stationCoords.getX()));
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteStnNorth_dbl, stationCoords.getY()));
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteStnOrthoH_dbl, stationCoords.getZ()));
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteStnHI_dbl, instrumentHeight));
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteStnAzmCorr_dbl, currStnAzmCorr));
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteTargetH_dbl, targetVertOfs));
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemotePoleType_int, pole.asInt()));
                                stnInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemotePrismVertOfs_dbl, prismVertOfs));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                ((SyncLockHandle) lock).release();
                            }
                            TpsPacketSender.send(stnInfoPacket);
                        }
                        timeDiff = currTime - LastTgtPtInfoUpdateTime;
                        if (timeDiff < 0 || timeDiff > 1000) {
                            LastTgtPtInfoUpdateTime = currTime;
                            ArrayList<TpsPacketFields.Field> tgtPtInfoPacket = new ArrayList<>();
                            final TPSDataStore tpsData = TPSDataStore.getInstance();
                            // Same lock, send and NaN rules as the station packet, using the
                            // target coordinates.
                            final SyncLock lock = tpsData.Lock("SendCurrentTgtPtInfoToOtherSide");
                            try {
                                final Point3D targetCoords = tpsData.getTargetCoords(null);
                                if (!targetCoords.isValid2D()) {
                                    targetCoords.setAllNaNs3D();
                                }
                                final double targetVertOfs = tpsData.getDouble("dbl.tgthgt", 0.0);
                                final PoleType pole = tpsData.getPoleType();
                                final double prismVertOfs = tpsData.getDouble("dbl.psm.hgtofs", 0.0);
                                tgtPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteTgtPtEast_dbl, targetCoords.getX()));
                                tgtPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteTgtPtNorth_dbl, targetCoords.getY()));
                                tgtPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteTgtPtOrthoH_dbl, targetCoords.getZ()));
                                tgtPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteTargetH_dbl, targetVertOfs));
                                tgtPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemotePoleType_int, pole.asInt()));
                                tgtPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemotePrismVertOfs_dbl, prismVertOfs));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                ((SyncLockHandle) lock).release();
                            }
                            TpsPacketSender.send(tgtPtInfoPacket);
                        }
                        timeDiff = currTime - LastCollPtInfoUpdateTime;
                        if (timeDiff < 0 || timeDiff > 1000) {
                            LastCollPtInfoUpdateTime = currTime;
                            ArrayList<TpsPacketFields.Field> collPtInfoPacket = new ArrayList<>();
                            final TPSDataStore tpsData = TPSDataStore.getInstance();
                            // The last collected point comes from the point data manager but is
                            // read while the store lock is held. A missing point is sent as
                            // Point3D.empty(), and here validity is checked in 3D rather than 2D.
                            final SyncLock lock = tpsData.Lock("SendLastCollectedPtInfoToOtherSide");
                            try {
                                final Point3D collCoords;
                                final LayerPoint lastColl = PointDataManager.getInstance().getLastCollectedPoint();
                                if (lastColl != null) {
                                    collCoords = lastColl.getCoordinates().toPoint3D();
                                    if (!collCoords.isValid3D()) {
                                        collCoords.setAllNaNs3D();
                                    }
                                } else {
                                    collCoords = Point3D.empty();
                                }
                                final double targetVertOfs = tpsData.getDouble("dbl.tgthgt", 0.0);
                                final PoleType pole = tpsData.getPoleType();
                                final double prismVertOfs = tpsData.getDouble("dbl.psm.hgtofs", 0.0);
                                collPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteLastCollPtEast_dbl, collCoords.getX()));
                                collPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteLastCollPtNorth_dbl, collCoords.getY()));
                                collPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteLastCollPtOrthoH_dbl, collCoords.getZ()));
                                collPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemoteTargetH_dbl, targetVertOfs));
                                collPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemotePoleType_int, pole.asInt()));
                                collPtInfoPacket.add(new TpsPacketFields.Field(TpsPacketFields.FieldType.RemotePrismVertOfs_dbl, prismVertOfs));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                ((SyncLockHandle) lock).release();
                            }
                            TpsPacketSender.send(collPtInfoPacket);
                        }
                    }
                }   // if (Active Remote Driver)
            }   // if (TSDriverManager.getInstance().isRemoteSessionActive())
        } // if (ProjectManager.getInstance().isProjectLoaded())
    }

    /**
     * Answers only requested info events, sending the project name with the configured port and
     * baud rate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpecialPrjInfoEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isRequested()) {
            return;
        }
        SpecialProjectHub.getInstance();
        ConfigManager2.getInstance();
        final SpecialPrjInfoSender infoSender = SpecialPrjInfoSender.getInstance();
        infoSender.sendInfo(ProjectManager.getInstance().getProjectName(),
                DeviceSettings.getInstance().getPort(),
                DeviceSettings.getInstance().getBaudRate());
    }

    /**
     * A requested event stops Bluetooth GPS forwarding. Unrequested ones are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsForwardBtEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isRequested()) {
            return;
        }
        GpsForwardBtManager.stop();
    }

    /**
     * A requested event sends the project name and remote port through the remote-control client.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoteCtrlStateEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isRequested()) {
            return;
        }
        ConfigManager2.getInstance();
        final RemoteCtrlClient remoteCtrlClient = RemoteCtrlClient.getInstance();
        remoteCtrlClient.send(ProjectManager.getInstance().getProjectName(),
                DeviceSettings.getInstance().getRemotePort());
    }

    /**
     * The flag is tested under synchronized and cleared in finally, so every early return and
     * every exception resets it. A call made while one is already running returns at once.
     */
    public void HandleTSPredictionMode() {
        // If it was already handling the change, then leave immediately
        synchronized (this) {
            if (mHandlingTSPredictionMode) {
                return;
            }
        }

        try {
            mHandlingTSPredictionMode = true;

            final BrataniaTSBaseDriver drv = App.getInstance().getDriver("HandleTSPredictionMode()");
            if (drv == null) {
                return;
            }
            // Remote-control drivers, a running background task, and a missing driver all skip
            // prediction handling.
            if (drv.getDevType().IsRemoteControlDriver()) {
                // No prediction mode handling when using a Remote TPS Driver
                return;
            }

            if (BackgroundTaskRunner.isRunning()) {
                return;
            }

            final TPSData tpsDataCurrCfg = TPSDataStore.getInstance();
            // A missing change time defaults to now, which gives an elapsed time of 0 and an
            // immediate return. Example: with a 5 s timeout, 3,000 ms since the change waits,
            // while 6,000 ms goes on.
            final long lockChangeTime = tpsDataCurrCfg.getLong("lng.lockstatus.chgtime", System.currentTimeMillis());
            final long timeToPrediction = System.currentTimeMillis() - lockChangeTime;

            if (timeToPrediction <= 0
                    || timeToPrediction < TiltConfig.getInstance().getPredictionTimeoutSec() * 1000L) {
                // Not yet...
                return;
            }
            if (TSDriverManager.getInstance().getDriver() != null) {
                TPSDataStore.getInstance();
                final BrataniaTSBaseDriver tsDrv = TSDriverManager.getActiveDriver();
                if (tsDrv != null) {
                    // Stops the motor on the active driver, if there is one, before switching on
                    // prediction mode.
                    tsDrv.SendStopMotorCmd(true);
                }
            }
            TSDriverManager.getInstance().setPredictionMode(true);
            // Storing Prediction as the previous status and LockedOut as the current one, with a
            // fresh time, makes the next HandleTSLockStatusChange see a change and show the lost
            // message, unless the ATR state still reports prediction.
            tpsDataCurrCfg.put("int.prevlockstatus", TSLockStatus.Prediction.asInt());
            tpsDataCurrCfg.put("int.lockstatus", TSLockStatus.LockedOut.asInt());
            tpsDataCurrCfg.put("lng.lockstatus.chgtime", System.currentTimeMillis());
            // Only the R180 and R120 driver types have post-prediction actions; other drivers get
            // none.
            if ( (drv instanceof BrataniaR180Driver) ) {
                TSR180PostPredictionActionsExecutor.Launch();
            }
            else if ( (drv instanceof BrataniaR120Driver) ) {
                TSR120PostPredictionActionsExecutor.Launch();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mHandlingTSPredictionMode = false;
        }   // try .. catch
    }

    /**
     * Values are read from a clone so they form one consistent snapshot. Updates are written to
     * the live store. Missing keys default to LockedOut for both statuses and Unknown for the ATR
     * state.
     */
    public void HandleTSLockStatusChange() {
        final TPSDataStore tpsData = TPSDataStore.getInstance();
        final TPSData tpsDataLoc = tpsData.Clone();
        TSLockStatus prevValue = TSLockStatus.fromInt(tpsDataLoc.getInt("int.prevlockstatus", TSLockStatus.LockedOut.asInt()));

        TSLockStatus lockStatus = TSLockStatus.fromInt(tpsDataLoc.getInt("int.lockstatus", TSLockStatus.LockedOut.asInt()));
        TSATRLockState atrState = TSATRLockState.fromInt(tpsDataLoc.getInt("int.atrlockstate", TSATRLockState.Unknown.asInt()));

        if (lockStatus != TSLockStatus.Prediction) {
            // ATR already reports prediction: force the lock status to prediction
            if (atrState == TSATRLockState.Prediction) {
                tpsData.put("int.lockstatus", TSLockStatus.Prediction.asInt());
                lockStatus = TSLockStatus.Prediction;
            }
        }

        // Messages and change tracking apply only while lock-on is enabled. A changed status
        // becomes the new previous status, and its time restarts the prediction timer. Example:
        // previous LockedIn, now LockedOut shows the lost message, and an identical next event
        // shows nothing. Statuses without a case are still recorded but show no message.
        if (tpsDataLoc.getBoolean("bln.lockon", false)) {
            if (prevValue != lockStatus) {
                tpsData.put("int.prevlockstatus", lockStatus.asInt());
                tpsData.put("lng.lockstatus.chgtime", System.currentTimeMillis());
                String msg = null;
                switch (lockStatus) {
                    case Prediction:
                        msg = getString(R.string.ts_lockstatus_prediction);
                        break;
                    case LockedOut:
                        msg = getString(R.string.ts_lockstatus_lost);
                        break;
                    case LockedIn:
                        msg = getString(R.string.ts_lockstatus_locked);
                        break;
                    case LockStop:
                        msg = getString(R.string.ts_lockstatus_unlocked);
                        break;
                    case SearchBeginning:
                        msg = getString(R.string.ts_prismsearchstarted_stoptoabort);
                        break;
                    case SearchFailed:
                        msg = getString(R.string.ts_prismsearchended_prismnotfound);
                        break;
                    case SearchSuccess:
                        msg = getString(R.string.ts_prismsearchended_prismfound);
                        break;
                }
                if (msg != null) {
                    if (!makeTextString(msg, false)) {
                        // The message was not shown: reset the lock status "memory"
                        tpsData.put("int.prevlockstatus", TSLockStatus.Unknown.asInt());
                    }
                }
            }
        }
        // Prediction is handled whether or not lock-on is enabled. HandleTSPredictionMode then
        // applies its own timeout before acting.
        if (lockStatus == TSLockStatus.Prediction) {
            HandleTSPredictionMode();
        }
    }
}
