/*
 * Runs the main navigation screen. It wires six bottom-bar buttons, restores the saved
 * configuration singletons, opens the project page at startup and moves between pages in a fixed
 * ring. connectToDevice first makes sure BLUETOOTH_CONNECT is granted on API 31 and later. It then
 * builds a runnable that opens the connector for the current device type, and for GPS also sets up
 * the optional detector link, and hands that runnable to RemoteControl.execute. GPS position
 * events are screened for two sensor messages; a qualifying one schedules a single factory-reset
 * dialog on the main looper, controlled by the shared reset fields. When AR is enabled in a full
 * version, onCreate, onResume and onDestroy check ARCore availability, request its installation,
 * create the session and release it.
 */
package com.bratania.cube;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;
import com.bratania.CurrentDevice;
import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.cube.config.CubeSettings;
import com.bratania.cube.config.DataLinkConfig;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.DisplayConfig;
import com.bratania.cube.config.SurveyConfig;
import com.bratania.cube.config.TiltConfig;
import com.bratania.cube.config.UnitsConfig;
import com.bratania.cube.devconnectors.EsConnector;
import com.bratania.cube.devconnectors.GpsConnector;
import com.bratania.cube.devconnectors.TpsConnector;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.PermissionHandler;
import com.bratania.device.activity.radiodetection.ConnectionType;
import com.bratania.device.activity.radiodetection.DetectorConnection;
import com.bratania.device.activity.radiodetection.DetectorConnectionManager;
import com.bratania.device.activity.radiodetection.DetectorModel;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.rtk_setting.RtkSettings;
import com.bratania.project.StringFormatter;
import com.bratania.remotectrl.RemoteControl;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;

import java.util.Locale;

import hardware.HardwareInfo;
import startup.AppInitializer;
import tracking.ActivityTracker;

public class MainNavigationActivityCube
        extends MainNavigationActivityBase {

    public static final int DEFAULT_INDEX = 0;

    // gestione richiesta di procedere al reset GPS per ripristino dei valori di fabbrica
    protected Handler	mReqGPSFactoryResetHandler = null;
    /**
     * Set once a SENSOR.LEVER_ARM message arrives and never cleared in this class; from then on a
     * SENSOR.INS_BAUD message no longer qualifies for the reset request.
     */
    protected boolean   mSensorLeverHarmArrived = false;
    /**
     * While true, sensor messages do not schedule the reset dialog; nothing in this class sets it
     * to true, and the dialog runnable clears it just before showing the dialog.
     */
    protected boolean   mUserCancelledResetRequest = false;

    // ARCORE -- INIZIO
    private boolean mUserRequestedInstall = true;
    /**
     * Created in onResume only after requestInstall reports INSTALLED, and closed and nulled in
     * onDestroy.
     */
    private Session mARCoreSession = null;
    /**
     * Once true, onResume stops querying ARCore availability; it is set only for availability
     * values outside the unknown and supported groups handled there.
     */
    private boolean mCheckARCoreAvailabilityAlreadyDone = false;
    /**
     * Keeps the user-declined ARCore message to one showing per activity instance.
     */
    private boolean mARCoreFailMsgOutput = false;
    // ARCORE -- FINE

    @Override
    public final void InitUIEx(final Bundle savedInstanceState) {
        // Base setup runs first; then the bottom bar is shown and each of its six buttons sends
        // its clicks to this activity.
        super.InitUIEx(savedInstanceState);

        // bottom navigation bar
        setVisibility(R.id.bottombtnbar, View.VISIBLE);

       setOnClickListenerToThis(R.id.project);
        setOnClickListenerToThis(R.id.device);
        setOnClickListenerToThis(R.id.measure);
        setOnClickListenerToThis(R.id.config);
        setOnClickListenerToThis(R.id.correct);
        setOnClickListenerToThis(R.id.tools);
    }

    @Override
    public final void restoreConfigs() {
        // Reloads each saved configuration singleton and the RTK settings, so later code reads
        // stored values rather than defaults.
        DataLinkConfig.getInstance().restore();
        SurveyConfig.getInstance().restore();
        DisplayConfig.getInstance().restore();

        TiltConfig.getInstance().restore();
        UnitsConfig.getInstance().restore();
        RtkSettings.restore();
    }

    @Override
    public final void showStartupMenu() {
        // Both logo panels are hidden so the project page can take the screen as the first page
        // shown.
        setVisibility(R.id.ll_logo_cubesp, View.GONE);
        setVisibility(R.id.ll_logo_cubeconnector, View.GONE);

        showMenu(MenuType.MENU_TYPE_PROJECT, true);
    }

    @Override
    public final void connectToDevice() {
        // se non ci sono i permessi corretti per accedere al BLE in Android 12 o sup
        if(Build.VERSION.SDK_INT >= 31) {
            // Without BLUETOOTH_CONNECT, asks for it with request code 65000 and returns at once;
            // the handler calls connectToDevice again only if the first grant result is granted,
            // so a denial leaves the device unconnected.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionsWithHandler(65000, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new PermissionHandler() {
                    @Override
                    public final void onResult(final String[] pPermissions, final int[] pGrantResults) {
                            if (pGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                connectToDevice();
                            }
                    }
                });
                return;
            }
        }

        // Worked out before the runnable is built, so the runnable uses the value from the time of
        // this call.
        final boolean bIsES = AppConfig.isFullVersion() && AppConfig.hasOption(6);

        // Holds all the connection work; it runs only when RemoteControl.execute invokes it with
        // the configured remote device.
        final Runnable _interaction = new Runnable() {
            @Override
            public void run() {
                // GPS opens the GPS connector, then the detector link if it is enabled and demo
                // mode is off, then the ES connector when bIsES is true. TPS opens only the TPS
                // connector, and any other type does nothing.
                switch (CurrentDevice.getInstance().getDeviceType()) {
                    case GPS: {
                        GpsConnector _ble = new GpsConnector(MainNavigationActivityCube.this);
                        _ble.connect();

                        if (!AppConfig.isDemoMode()) {
                            DetectorConnection _connector = DetectorConnection.getInstance();
                            if (_connector.isEnabled()) {
                                DetectorModel _selected_DeviceName = _connector.getDeviceModel();
                                ConnectionType _selected_Type = _connector.getConnectionType();
                                boolean bValidPort;
                                // A port counts as valid when the field for its connection type is
                                // not empty: the Bluetooth address for BLUETOOTH, the COM port for
                                // unused_COM. Any other type is valid without a check.
                                if (_selected_Type == ConnectionType.BLUETOOTH) {
                                    // bluetooth
                                    bValidPort = !_connector.getBluetoothAddress().isEmpty();
                                } else if (_selected_Type == ConnectionType.unused_COM) {
                                    // porta COM
                                    bValidPort = !_connector.getComPort().isEmpty();
                                } else {
                                    bValidPort = true;
                                }

                                // This labelled block lets the Bluetooth case leave the whole
                                // setup with break configure when the Bluetooth name is empty,
                                // which skips setPortName, connect and both status updates.
                                configure:
                                if (bValidPort) {
                                    DetectorConnectionManager.getInstance().setDeviceModel(_selected_DeviceName);
                                    DetectorConnectionManager.getInstance().setEnabled(true);

                                    DetectorConnection _connector2 = DetectorConnection.getInstance();
                                    DetectorConnectionManager _conf = DetectorConnectionManager.getInstance();

                                    DetectorModel _selected_DeviceName2 = _connector2.getDeviceModel();
                                    ConnectionType _selected_Type2 = _connector2.getConnectionType();
                                    _conf.setDeviceModel(_selected_DeviceName2);

                                    // Any type other than the three handled below is mapped to
                                    // BLUETOOTH, so the port-name switch always reaches one of its
                                    // three cases.
                                    if ((_selected_Type2 != ConnectionType.BLUETOOTH && _selected_Type2 != ConnectionType.unused_COM && _selected_Type2 != ConnectionType.unused_DEMO))
                                        _selected_Type2 = ConnectionType.BLUETOOTH;

                                    _conf.setConnection(_selected_DeviceName2, _selected_Type2);

                                    String _portname = "";
                                    switch (_selected_Type2) {
                                        case BLUETOOTH: {
                                            if (_connector2.getBluetoothName().length() > 0) {
                                                // The port name is name and address joined by a
                                                // pipe; for example, name "R1" and address
                                                // "00:11:22:33:44:55" give "R1|00:11:22:33:44:55".
                                                _portname = StringFormatter.format(Locale.ENGLISH, "%s|%s",
                                                        _connector2.getBluetoothName(), _connector2.getBluetoothAddress());
                                            } else {
                                                // senza nome bluetooth la connessione non viene avviata
                                                break configure;
                                            }
                                        }
                                        break;
                                        case unused_COM: {
                                            // COM port and baud rate are joined the same way; for
                                            // example, "COM3" at 115200 gives "COM3|115200".
                                            _portname = StringFormatter.format(Locale.ENGLISH, "%s|%d",
                                                    _connector2.getComPort(), _connector2.getBaudRate());
                                        }
                                        break;
                                        case unused_DEMO: {
                                            _portname = StringFormatter.format(Locale.ENGLISH, "%s|%s",
                                                    _connector2.getBluetoothName(), _connector2.getBluetoothAddress());
                                        }
                                        break;
                                        default:
                                            break;
                                    }

                                    _conf.setPortName(_portname);

                                    boolean bGO = true;

                                    // If there is no default adapter or it is off, the system
                                    // enable-request screen is started and connect is skipped.
                                    // Nothing here retries after the user turns the adapter on.
                                    if (_selected_Type2 == ConnectionType.BLUETOOTH) {
                                        BluetoothAdapter _mbtAdapter = BluetoothAdapter.getDefaultAdapter();
                                        if ((_mbtAdapter == null) || (!_mbtAdapter.isEnabled())) {
                                            Intent _intentBTOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivity(_intentBTOn);
                                            bGO = false;
                                        }
                                    }

                                    if (bGO) {
                                        _conf.connect();
                                    }

                                    // Both updates run even when connect was skipped, so the
                                    // screen shows the unconnected state.
                                    updateConnectionStatus();
                                    updateStatusBar();
                                }
                            }
                        }

                        if (bIsES) {
                            EsConnector _ble_es = new EsConnector(MainNavigationActivityCube.this);
                            _ble_es.connect();
                        }
                    }
                    break;

                    case TPS: {
                        TpsConnector _ble = new TpsConnector(MainNavigationActivityCube.this);
                        _ble.connect();
                    }
                    break;

                    default:
                        break;
                }
            }
        };

        // The second argument is passed as false together with the runnable.
        RemoteControl.execute(CubeSettings.getInstance().getRemoteDevice(), false, _interaction);
    }

    @Override
    public final MenuType getDefaultMenuType() {
        return MenuType.MENU_TYPE_PROJECT;
    }

    // A rightward swipe opens the previous page, a leftward one the next page.
    @Override
    public final MenuType getStartMenuType() {
        return getPreviousMenuType();
    }

    @Override
    public final MenuType getHomeMenuType() {
        return getNextMenuType();
    }

    @Override
    public final MenuType getNextMenuType() {
        // Pages form a ring: project, device, survey, setting, adjust, tools, then back to
        // project. An unmatched current page falls back to project.
        switch (getCurrentMenuType()) {
            case MENU_TYPE_PROJECT:
                return MenuType.MENU_TYPE_DEVICE;
            case MENU_TYPE_DEVICE:
                return MenuType.MENU_TYPE_SURVEY;
            case MENU_TYPE_SURVEY:
                return MenuType.MENU_TYPE_SETTING;
            case MENU_TYPE_SETTING:
                return MenuType.MENU_TYPE_ADJUST;
            case MENU_TYPE_ADJUST:
                return MenuType.MENU_TYPE_TOOLS;
            case MENU_TYPE_TOOLS:
                return MenuType.MENU_TYPE_PROJECT;
            default:
                return MenuType.MENU_TYPE_PROJECT;
        }
    }

    @Override
    public final MenuType getPreviousMenuType() {
        // Walks the same ring backwards, so project wraps round to tools. The fallback for an
        // unmatched page is still project, not tools.
        switch(getCurrentMenuType()) {
            case MENU_TYPE_PROJECT:
                return MenuType.MENU_TYPE_TOOLS;
            case MENU_TYPE_DEVICE:
                return MenuType.MENU_TYPE_PROJECT;
            case MENU_TYPE_SURVEY:
                return MenuType.MENU_TYPE_DEVICE;
            case MENU_TYPE_SETTING:
                return MenuType.MENU_TYPE_SURVEY;
            case MENU_TYPE_ADJUST:
                return MenuType.MENU_TYPE_SETTING;
            case MENU_TYPE_TOOLS:
                return MenuType.MENU_TYPE_ADJUST;
            default:
                return MenuType.MENU_TYPE_PROJECT;
        }
    }

    public final void checkArCoreAvailability() {
        // A transient result means the check is still in progress. The check is then re-posted
        // after 200 ms on a Handler tied to the calling thread's looper, and repeats until the
        // result is no longer transient.
        final ArCoreApk.Availability _isready = ArCoreApk.getInstance().checkAvailability(this);
        if (_isready.isTransient()) {
            final Handler _handler = new Handler();
            _handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    checkArCoreAvailability();
                }
            }, 200);
        }
        boolean _supported = _isready.isSupported();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialisation runs after the base onCreate and before the device type is decided below.
        AppInitializer.initialize(getApplicationContext());

        // On TPS hardware the device type is switched to TPS only if it is not TPS already and TPS
        // is enabled; otherwise the stored type stays as it is.
        if (    HardwareInfo.isTpsModel() ||
                HardwareInfo.isTpsController() ||
                HardwareInfo.isTpsTablet()) {
            if (CurrentDevice.getInstance().getDeviceType() != DeviceType.TPS) {
                if (AppConfig.isTpsEnabled()) {
                    CurrentDevice.getInstance().setDeviceType(DeviceType.TPS);
                }
            }
        }

        // ARCORE -- INIZIO
        if (AppConfig2.bEnableBrataniaAR && AppConfig.isFullVersion()) {
            // Uses the same AR-flag and full-version test as onResume and onDestroy.
            checkArCoreAvailability();
        }
        // ARCORE -- FINE
    }

    @Override
    public final void onDestroy() {
        // ARCORE -- INIZIO
        if (AppConfig2.bEnableBrataniaAR && AppConfig.isFullVersion()) {
            // Uses the same test as the code that creates the session, so any session opened in
            // onResume is closed here before the base teardown.
            if (mARCoreSession != null) {
                mARCoreSession.close();
                mARCoreSession = null;
            }
        }
        // ARCORE -- FINE

        super.onDestroy();
    }

    /**
     * Checks the sensor messages of the receiver and, when needed, asks for a GPS factory reset
     */
    @Override
    public void onEventMainThread(
            final GpsPositionEvent pEvent) {
        // The base handler runs first and also receives null events, which are then ignored here.
        super.onEventMainThread(pEvent);

        if (pEvent == null)
            return;

        // Sensor screening happens only when GPS is enabled.
        if (AppConfig.isGpsEnabled()) {
            NmeaParser.Result.NmeaMessage _gps_nmea = pEvent.getMessage();

            boolean bHasSensors = false;
            boolean bSensorLeverArm = false;
            boolean bSensorINSBaud = false;
            String _statusString = "";

            // The message function name is compared without regard to case; only SENSOR.LEVER_ARM
            // and SENSOR.INS_BAUD are considered.
            if (_gps_nmea.fnStr.equalsIgnoreCase("SENSOR.LEVER_ARM")) {
                bSensorLeverArm = true;
                mSensorLeverHarmArrived |= bSensorLeverArm;
            } else if (_gps_nmea.fnStr.equalsIgnoreCase("SENSOR.INS_BAUD")) {
                bSensorINSBaud = true;
            }

            bHasSensors = bSensorLeverArm || bSensorINSBaud;

            // The handler field stays non-null after the first scheduling and is never cleared in
            // this class, so the dialog is scheduled at most once. A user cancellation also blocks
            // it.
            if (bHasSensors &&
                    (mReqGPSFactoryResetHandler == null) &&
                    (!mUserCancelledResetRequest)) {
                _statusString = _gps_nmea.fullDataStr;

                boolean bOKINS = false;

                if (bSensorLeverArm) {
                    // The three checks run in order and the first match wins. For example,
                    // "…,1.2|3.4|5.6,OK" has neither an empty field nor a zero run, so it
                    // qualifies only through the final OK check.
                    bOKINS = _statusString.contains("||");  // se c'è qualche valore vuoto significa che i valori non sono usabili
                    if (!bOKINS) {
                        // verifico se ci sono solo zeri
                        bOKINS = _statusString.contains("0|0|0");
                        if (!bOKINS) {
                            // verifica se ricevo almeno un OK come conferma finale
                            bOKINS = _statusString.endsWith(",OK");
                        }
                    }
                } else {
                    // An INS_BAUD message qualifies only if no lever-arm message has arrived so
                    // far.
                    bOKINS = !mSensorLeverHarmArrived;
                }

                if (bOKINS) {
                    // Assigned before anything is posted, so this field also serves as the
                    // "already scheduled" marker checked above.
                    mReqGPSFactoryResetHandler = new Handler(Looper.getMainLooper());

                    final Runnable _requestResetGPS = new Runnable() {
                        @Override
                        public void run() {
                            // While GPSCommandSendActivity is active, the runnable re-posts itself
                            // every second, so the dialog waits until that screen is no longer
                            // active.
                            if (ActivityTracker.isActive(ActivityTracker.ActivityName.GPSCommandSendActivity)) {
                                mReqGPSFactoryResetHandler.postDelayed(this, 1000L);
                            } else {
                                mUserCancelledResetRequest = false;

                                AlertDialog.Builder _builder = new AlertDialog.Builder(MainNavigationActivityCube.this);

                                _builder.setIcon(R.drawable.adjust_sensor_bratania);
                                _builder.setTitle(R.string.alert_title_gpsresetreq);

                                String _msg = getString(R.string.alert_msg_gpsresetreq1);
                                String _msg2 = getString(R.string.alert_msg_gpsresetreq2);
                                String _msg3 = getString(R.string.alert_msg_gpsresetreq3);
                                String _msg4 = getString(R.string.alert_msg_gpsresetreq4);
                                // A part that ends with a period is followed by a newline,
                                // otherwise by a space, and a blank line comes before the fourth
                                // part. For example, parts "A.", "B", "C", "D" give "A.\nB
                                // C\n\nD".
                                _msg = _msg +
                                        (_msg.endsWith(".") ? "\n" : " ") +
                                        _msg2 +
                                        (_msg2.endsWith(".") ? "\n" : " ") +
                                        _msg3 +
                                        "\n\n" +
                                        _msg4;
                                _builder.setMessage(_msg);

                                // The dialog cannot be dismissed without a choice; the user must
                                // press OK or Cancel.
                                _builder.setCancelable(false);

                                // OK is handled by GpsFactoryResetListener and Cancel by
                                // ResetCancelClickListener, and each is given this activity.
                                _builder.setPositiveButton(R.string.button_ok,
                                        new GpsFactoryResetListener(MainNavigationActivityCube.this));

                                _builder.setNegativeButton(R.string.button_cancel,
                                        new ResetCancelClickListener(MainNavigationActivityCube.this));

                                AlertDialog _alert = _builder.create();
                                _alert.show();
                            }
                        }
                    };

                    // The first attempt to show the dialog comes one second after the qualifying
                    // message.
                    mReqGPSFactoryResetHandler.postDelayed(_requestResetGPS, 1000);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // ARCORE -- INIZIO
        if (AppConfig2.bEnableBrataniaAR && AppConfig.isFullVersion()) {
            // The camera permission is checked on every resume while AR is enabled, before any
            // ARCore work.
            VerifyCameraPermissions();

            try {
                // The session is created only once. While it is null and the check is not yet
                // done, availability is queried again on each resume.
                if (mARCoreSession == null) {
                    if (mCheckARCoreAvailabilityAlreadyDone == false) {
                        ArCoreApk.Availability _availability = ArCoreApk.getInstance().checkAvailability(this);
                        switch (_availability) {
                            // Unknown states do nothing on this resume, so the next resume tries
                            // again.
                            case UNKNOWN_ERROR:
                            case UNKNOWN_CHECKING:
                            case UNKNOWN_TIMED_OUT:
                                break;

                            case SUPPORTED_NOT_INSTALLED:
                            case SUPPORTED_APK_TOO_OLD:
                            case SUPPORTED_INSTALLED:
                                // If ARCore is already installed, a session is created at once.
                                // INSTALL_REQUESTED clears the flag and returns, so on the resume
                                // after the install flow requestInstall is called with false.
                                ArCoreApk.InstallStatus _result = ArCoreApk.getInstance().requestInstall(this, mUserRequestedInstall);
                                switch (_result) {
                                    case INSTALLED:
                                        mARCoreSession = new Session(this);
                                        break;

                                    case INSTALL_REQUESTED:
                                        mUserRequestedInstall = false;
                                        return;
                                }
                                break;

                            default:
                                // Any other availability, such as an unsupported device, marks the
                                // check done, so later resumes skip it.
                                mCheckARCoreAvailabilityAlreadyDone = true;
                                break;
                        }
                    }
                }
            } catch (UnavailableUserDeclinedInstallationException ane) {
                // Declining the install shows the message only once, because of the guard flag.
                if (mARCoreFailMsgOutput == false) {
                    mARCoreFailMsgOutput = true;
                    makeTextString(R.string.err_arcore_installcancelledbyuser, false);
                }
            } catch (Exception e_ar) {

            }
        }
        // ARCORE -- FINE
    }

}
