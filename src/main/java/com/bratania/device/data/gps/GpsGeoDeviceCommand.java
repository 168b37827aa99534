/*
 * Turns configuration objects into ordered batches of text commands for a GNSS receiver. Each
 * batch entry is a DeviceCommand holding the "SET,…" or "GET,…" string, the answer prefix expected
 * back (mostly "@GNSS,<command>,OK"), a localized description, and optional wait, retry and
 * ignore-errors settings. Every builder appends to the one inherited m_SendCmdArray list and
 * returns it, so whether a method clears first decides if it starts a fresh batch or extends the
 * caller's. The base, rover and static builders chain the smaller builders in a fixed order and
 * usually end with a GETALL read-back. A few antenna settings go out immediately through sendRaw
 * instead of being queued.
 */
package com.bratania.device.data.gps;

import com.bratania.base.AppContext;
import com.bratania.base.FeatureSupport;
import com.bratania.base.UnitUtils;
import com.bratania.cube.config.EllipsoidParamEx;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.ActiveRoad;
import com.bratania.cube.config.SystemConfig;
import com.bratania.cube.v6.R;
import com.bratania.devcore.cmd.Command;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.device.fragment.GpsDetailFragment;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.device.geoparse.BaseStartParam;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.BaseParam;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.geoparse.DeviceWorkMode2;
import com.bratania.device.geoparse.DiffType;
import com.bratania.device.geoparse.PortType;
import com.bratania.device.geoparse.RadioPowerMode;
import com.bratania.device.geoparse.RoverParam;
import com.bratania.device.geoparse.SerialParam;
import com.bratania.device.geoparse.StartupType;
import com.bratania.device.geoparse.StaticParam;
import com.bratania.device.geoparse.UhfRadioParam;
import com.bratania.device.geoparse.ConnectParam;
import com.bratania.device.geoparse.ApnParam;
import com.bratania.device.geoparse.DataLinkParam;
import com.bratania.device.location.LocationProvider;
import com.bratania.device.location.SensorType;
import com.bratania.setting.SettingManager;
import com.bratania.stxgnsscore.GnssReceiver;

import frequency.FrequencyUtils;
import textformat.StringFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The class keeps no state besides TAG and the shared m_SendCmdArray. Every builder returns that
 * same list object, so a list returned by one builder is emptied by the next builder that calls
 * clear().
 */
public class GpsGeoDeviceCommand extends DeviceCommandBase {
    private static final String TAG = "GPSGeoDeviceCommand";

    /**
     * Reads every output rate from SettingManager on each call, with no caching, so a changed
     * setting takes effect at the next log builder. Keys follow "frq_<sentence>". GESNR, GEREF and
     * GELBD are also read as text, because the LOG,…,ONTIME commands send those values verbatim
     * while the list commands use the numbers.
     */
    public final DeviceCommandBase.OutputFrequencies readOutputFrequencies() {
        DeviceCommandBase.OutputFrequencies freq = new DeviceCommandBase.OutputFrequencies();

        SettingManager globalSetting = SettingManager.getInstance();
        freq.dGGA = globalSetting.getFloat("frq_gga");
        freq.dGSA = globalSetting.getFloat("frq_gsa");
        freq.dGSV = globalSetting.getFloat("frq_gsv");
        freq.dZDA = globalSetting.getFloat("frq_zda");
        freq.dGST = globalSetting.getFloat("frq_gst");
        freq.dGLL = globalSetting.getFloat("frq_gll");
        freq.dRMC = globalSetting.getFloat("frq_rmc");
        freq.dVTG = globalSetting.getFloat("frq_vtg");
        freq.dGEDOP = globalSetting.getFloat("frq_gedop");
        freq.dGEREF = globalSetting.getFloat("frq_geref");
        freq.dGESNR = globalSetting.getFloat("frq_gesnr");
        freq.dGEVCV = globalSetting.getFloat("frq_gevcv");
        freq.dGELBD = globalSetting.getFloat("frq_gelbd");
        // These three keys are read a second time as strings. The float and string views of one
        // setting feed different commands, so both come from the same key.
        freq.sGESNR = globalSetting.getString("frq_gesnr");
        freq.sGEREF = globalSetting.getString("frq_geref");
        freq.sGELBD = globalSetting.getString("frq_gelbd");
        // The HDT rate is only used when the receiver reports hasHdt() in the default branch of
        // buildLogOutputCommands.
        freq.dHDT = globalSetting.getFloat("frq_hdt");
        return freq;
    }

    // Rates below 1 get one decimal, others are sent as whole numbers.
    public static String formatNumber(double value) {
        // Anything below 1, including negatives, takes this branch: 0.2 prints "0.2", and exactly
        // 0 returns "0" rather than "0.0". Values of 1 or more are cast to int, which truncates:
        // 2.9 goes out as "2".
        if (value < 1) {
            if (value==0) return "0";
            return StringFormat.format(Locale.ENGLISH, "%.1f", value);
        } else
            return StringFormat.format("%d", (int) value);
    }

    /**
     * Appends three APN commands (name, user, password) without clearing, so it can extend the
     * network batch built by buildNetworkCommands. A null user or password is replaced by "" on
     * the passed-in ApnParam itself. The caller's object is therefore changed, and the device
     * receives an empty field instead of the text "null" that %s would print.
     */
    public final ArrayList buildApnCommands(ApnParam apnParam) {
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.APN,%s", apnParam.StrName);
        // The answer head is the command echoed between "@GNSS," and ",OK". For example, name
        // "internet" gives command "SET,NETWORK.APN,internet" and answer head
        // "@GNSS,SET,NETWORK.APN,internet,OK".
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_apn_name);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", apnParam.StrName);
        m_SendCmdArray.add(cmd);

        if (apnParam.StrUser == null) {
            apnParam.StrUser = "";
        }
        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.APNUSER,%s", apnParam.StrUser);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_apn_user);
        // The null check above has already run, so " [NULL]" only appears when the user is an
        // empty string.
        String strUserDisplay = apnParam.StrUser != null && !apnParam.StrUser.isEmpty()
                ? StringFormat.format(Locale.ENGLISH, " [%s]", apnParam.StrUser) : " [NULL]";
        cmd.strFunction += strUserDisplay;
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        if (apnParam.StrPassword == null) {
            apnParam.StrPassword = "";
        }
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.APNPASS,%s", apnParam.StrPassword);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        // Unlike the name and user, the password description gets no bracketed value, so the
        // password appears only in the command text.
        cmd.strFunction = AppContext.getString(R.string.command_function_set_apn_password);
        m_SendCmdArray.add(cmd);
        return m_SendCmdArray;
    }

    /**
     * Queues, in order: an optional differential-format command, a raw-recording switch whose form
     * depends on the receiver, and the elevation mask. It appends and never clears.
     * supportsRecording only gates the DIFF_TYPE command. buildBaseStartCommands passes true and
     * buildRoverCommands passes false, so the rover path never sets a differential format here.
     */
    public final ArrayList addRecordAndMaskCommands(BaseParam baseParam, GnssReceiver receiverType, boolean supportsRecording) {
        if (supportsRecording) {
            // Starts as RTCM3 so that a DiffType not matched below still yields a value. RTCM_RTK
            // maps to "RTCM2", RTCM_RTD to "DGPS" and CMRPlus to "CMRPLUS". The other types are
            // sent under their own names.
            String diffType = "RTCM3";
            if (baseParam.DifferentialType==DiffType.RTCM3) diffType = "RTCM3";
            else if (baseParam.DifferentialType == DiffType.CMR) diffType = "CMR";
            else if (baseParam.DifferentialType == DiffType.RTCA) diffType = "RTCA";
            else if (baseParam.DifferentialType == DiffType.RTCM_RTK) diffType = "RTCM2";
            else if (baseParam.DifferentialType == DiffType.RTCM_RTD) diffType = "DGPS";
            else if (baseParam.DifferentialType == DiffType.NOVATELX) diffType = "NOVATELX";
            else if (baseParam.DifferentialType == DiffType.RTCM32) diffType = "RTCM32";
            else if (baseParam.DifferentialType == DiffType.sCMRx) diffType = "sCMRx";
            else if (baseParam.DifferentialType == DiffType.ROX) diffType = "ROX";
            else if (baseParam.DifferentialType == DiffType.CMRPlus) diffType = "CMRPLUS";
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.DIFF_TYPE,%s", diffType);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_diff_mode);
            // The chosen format name is shown in brackets in the description, e.g. " [CMR]".
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", diffType);
            m_SendCmdArray.add(cmd);
        }

        // The switch below picks the recording command. S580 uses GPS.OBSERVE ENABLE/DISABLE. S500
        // uses GPS.OBSERVE as well, but first queues a zero record duration when recording. Every
        // other receiver uses DEVICE.RTK.RECORD_RAW YES/NO.
        boolean recordRaw = baseParam.RecordRaw;
        switch (receiverType)
        {
            case BrataniaS580RTK: {
                String strRecordOpion = "ENABLE";
                if (!recordRaw) strRecordOpion = "DISABLE";

                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.OBSERVE,%s", strRecordOpion);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_record_raw);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strRecordOpion);
                m_SendCmdArray.add(cmd);
                break;
            }

            case BrataniaS500RTK: {
                // Only when recording is on, a DEVICE.RECORD.DURATION of 0 is queued ahead of the
                // OBSERVE switch. It is tagged with phaseID "*setrawdataonoff*", a tag no other
                // command in this class uses.
                if (baseParam.RecordRaw) {
                    DeviceCommand cmd = new DeviceCommand();
                    // This format call passes no Locale, unlike its neighbours; the argument is
                    // the literal "0" either way.
                    cmd.strCommand = StringFormat.format("SET,DEVICE.RECORD.DURATION,%s", "0");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.phaseID = "*setrawdataonoff*";
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_record_raw);
                    m_SendCmdArray.add(cmd);
                }
                String strRecordOpion = "ENABLE";
                if (!recordRaw) strRecordOpion = "DISABLE";

                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.OBSERVE,%s", strRecordOpion);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_record_raw);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strRecordOpion);
                m_SendCmdArray.add(cmd);
                break;
            }

            default : {
                // Other receivers use YES/NO wording where the S500 and S580 branches use
                // ENABLE/DISABLE.
                String strRecordOption = recordRaw ? "YES" : "NO";
                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RTK.RECORD_RAW,%s", strRecordOption);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_record_raw);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strRecordOption);
                m_SendCmdArray.add(cmd);
            }
        }

        // Both branches queue the same GPS.ELE_MASK command with the integer ElevationMask. For
        // example, 10 gives "SET,GPS.ELE_MASK,10" with " [10]" in the description.
        switch (receiverType)
        {
            case BrataniaS580RTK:
            case BrataniaS500RTK: {
                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.ELE_MASK,%d", baseParam.ElevationMask);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_cut_off_angle);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", baseParam.ElevationMask);
                m_SendCmdArray.add(cmd);
                break;
            }

            default: {
                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.ELE_MASK,%d", baseParam.ElevationMask);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_cut_off_angle);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", baseParam.ElevationMask);
                m_SendCmdArray.add(cmd);
                break;
            }
        }
        return m_SendCmdArray;
    }

    /**
     * Appends three read-only queries: available datalinks, serial number and GPS model. Unlike
     * the SET commands, their answer heads stop at the property name and have no ",OK". The " #1"
     * to " #3" suffixes tell the steps apart under one shared description, and addLbandLogCommand
     * continues the numbering with " #4".
     */
    @Override
    public final void queryDatalinkInfo(GnssReceiver deviceType, boolean clear) {
        // With clear=false the queries are appended after whatever the caller already queued.
        if (clear) {
            m_SendCmdArray.clear();
        }

        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.AVAILABLE_DATALINK");
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,DEVICE.AVAILABLE_DATALINK");
        cmd.strFunction = AppContext.getString(R.string.command_function_set_lband_info) + " #1";
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.INFO.SERIAL");
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,DEVICE.INFO.SERIAL");
        cmd.strFunction = AppContext.getString(R.string.command_function_set_lband_info) + " #2";
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,GPS.INFO.MODEL");
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,GPS.INFO.MODEL");
        cmd.strFunction = AppContext.getString(R.string.command_function_set_lband_info) + " #3";
        m_SendCmdArray.add(cmd);
    }

    @Override
    public ArrayList addGetAllCommands(ConnectionType connectType, GnssReceiver deviceType, boolean clear) {
        if (clear) {
            m_SendCmdArray.clear();
        }

        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "GETALL";
        switch (deviceType)
        {
            case BrataniaS580RTK:
            case BrataniaS500RTK: {
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GETALL,");
                break;
            }

            default: {
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,BLUETOOTH.MODEL");
                break;
            }
        }
        cmd.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        m_SendCmdArray.add(cmd);

        switch (deviceType)
        {
            // S580 also reads back the GPS.OBSERVE state that addRecordAndMaskCommands sets.
            case BrataniaS580RTK: {
                cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,GPS.OBSERVE");
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
                m_SendCmdArray.add(cmd);
                break;
            }

            case BrataniaS500RTK: {
                // When feature 6 is supported, S500 also reads the Wi-Fi client IP and the
                // Bluetooth name and address. Each of these reads is flagged bIgnoreErrors with
                // maxRetries of 1.
                if (FeatureSupport.isSupported(6)) {
                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.WIFI.CLIENTIP");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_get_wifi_ip);
                    cmd.bIgnoreErrors = true;
                    cmd.maxRetries = 1;
                    m_SendCmdArray.add(cmd);

                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.BLUE.USENAME");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_get_data_link);
                    cmd.bIgnoreErrors = true;
                    cmd.maxRetries = 1;
                    m_SendCmdArray.add(cmd);

                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.BLUE.USEADDR");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_get_data_link);
                    cmd.bIgnoreErrors = true;
                    cmd.maxRetries = 1;
                    m_SendCmdArray.add(cmd);
                }
                break;
            }

            default: {
                // Other receivers read only the Wi-Fi client IP, under the same feature check and
                // with the same ignore-errors, one-retry settings.
                if (FeatureSupport.isSupported(6)) {
                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.WIFI.CLIENTIP");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_get_wifi_ip);
                    cmd.maxRetries = 1;
                    cmd.bIgnoreErrors = true;
                    m_SendCmdArray.add(cmd);
                }
                break;
            }
        }
        return m_SendCmdArray;
    }

    /**
     * Queues the same GETALL command and answer-head choice as the start of addGetAllCommands. It
     * never clears the list and adds none of the follow-up reads.
     */
    @Override
    public final ArrayList getAllOutputCommands(GnssReceiver deviceType) {
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GETALL");
        switch (deviceType)
        {
            case BrataniaS580RTK:
            case BrataniaS500RTK: {
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GETALL,");
                break;
            }

            default: {
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,BLUETOOTH.MODEL");
                break;
            }
        }
        cmd.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        m_SendCmdArray.add(cmd);
        return m_SendCmdArray;
    }

    /**
     * Adds nothing and returns the list as it stands, so anything queued earlier remains.
     */
    @Override
    public final ArrayList<Command> getNoCommands(GnssReceiver deviceType, ConnectionType connectType, ConnectParam connectParam, ApnParam apnParam) {
        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch that makes the network the current datalink in NTRIP mode, sets the
     * caster address and port from connectParam.TCPPar, sets the account, and then requests the
     * mount-point list. Unlike buildNetworkCommands, it sets no mount point or APN and does not
     * end with GETALL.
     */
    @Override
    public final ArrayList buildCorsCommands(GnssReceiver deviceType, ConnectParam connectParam) {
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "SET,DEVICE.CUR_DATALINK,NETWORK";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_network);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = "SET,NETWORK.MODE,NTRIP";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_network_mode);
        cmd.strFunction += " [NTRIP]";
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        // The address string is inserted verbatim and repeated in brackets in the description.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.ADDR,%s", connectParam.TCPPar.StrIP);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_address);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", connectParam.TCPPar.StrIP);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        // The port is formatted as an integer, e.g. 2101 gives "SET,NETWORK.PORT,2101".
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.PORT,%d", connectParam.TCPPar.Port);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_port);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", connectParam.TCPPar.Port);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        // User and password travel as one "user|password" value. For example, user "a" and
        // password "b" give "SET,NETWORK.MOUNTPOINTUSERPASS,a|b". The description shows only the
        // user.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINTUSERPASS,%s", StringFormat.format(Locale.ENGLISH, "%s|%s", connectParam.AccountPar.StrUser, connectParam.AccountPar.StrPassword));
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_user);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", connectParam.AccountPar.StrUser);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = "GET,NETWORK.MOUNTPOINTLIST";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        // The mount-point list request gets a wait of 30 and three retries. The SET commands
        // before it keep DeviceCommand's defaults.
        cmd.singleWait = 30;
        cmd.maxRetries = 3;
        cmd.strFunction = AppContext.getString(R.string.command_function_set_start_get_mount_point);
        m_SendCmdArray.add(cmd);
        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch that scans for Wi-Fi networks. On S580 and S500, when the current mode
     * in pattern is neither CLIENT nor CLIENTAP (ignoring case), the scan is wrapped in a switch
     * to CLIENT before and a switch to MASTER after. For example, pattern "AP" yields CLIENT,
     * scan, MASTER. pattern must not be null.
     */
    @Override
    public ArrayList buildWifiScanCommands(ConnectionType connType, GnssReceiver deviceType, String pattern) {
        m_SendCmdArray.clear();

        switch(deviceType) {
            case BrataniaS580RTK:
            case BrataniaS500RTK:
                if (!pattern.equalsIgnoreCase("CLIENT") && !pattern.equalsIgnoreCase("CLIENTAP")) {
                    DeviceCommand cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.MODE,%s", "CLIENT");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    // Each mode switch gets a wait of 5 and five retries.
                    cmd.singleWait = 5;
                    cmd.maxRetries = 5;
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
                    // These mode descriptions have no space before the bracket, unlike most
                    // descriptions in this class.
                    cmd.strFunction += StringFormat.format(Locale.ENGLISH, "[%s]", "CLIENT");
                    m_SendCmdArray.add(cmd);
                }
                break;
            default:
                break;
        }

        // The scan itself is queued for every receiver, with a wait of 30 and three retries. Its
        // answer head has no ",OK", unlike the mode switches around it.
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "GET,DEVICE.WIFI.SCANLIST";
        cmd.strAnswerHead = "@GNSS,GET,DEVICE.WIFI.SCANLIST";
        cmd.singleWait = 30;
        cmd.maxRetries = 3;
        cmd.strFunction = AppContext.getString(R.string.command_function_get_wifi_scanlist);
        m_SendCmdArray.add(cmd);

        switch(deviceType) {
            case BrataniaS580RTK:
            case BrataniaS500RTK:
                if (!pattern.equalsIgnoreCase("CLIENT") && !pattern.equalsIgnoreCase("CLIENTAP")) {
                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.MODE,%s", "MASTER");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.singleWait = 5;
                    cmd.maxRetries = 5;
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
                    cmd.strFunction += StringFormat.format(Locale.ENGLISH, "[%s]", "MASTER");
                    m_SendCmdArray.add(cmd);
                }
                break;
            default:
                break;
        }

        // GETALL is appended without clearing, after the scan and any MASTER switch.
        addGetAllCommands(connType, deviceType, false);

        return m_SendCmdArray;
    }

    /**
     * Sets the Wi-Fi mode and, for CLIENT or CLIENTAP, first the SSID and password to join, in the
     * order SSID, password, mode. bNetwork=true makes it a standalone batch: it clears first and
     * appends GETALL last. buildNetworkCommands passes false so these commands join the batch it
     * is building.
     */
    @Override
    public ArrayList<Command> buildWifiCommands(GnssReceiver deviceType, ConnectionType connType, boolean bNetwork,
                                             String strName, String strPassword, String wifiMode) {
        if (bNetwork) {
            m_SendCmdArray.clear();
        }

        if (wifiMode.equalsIgnoreCase("CLIENT") || wifiMode.equalsIgnoreCase("CLIENTAP")) {
            DeviceCommand cmd = new DeviceCommand();
            // SSID and password are inserted verbatim into the command text.
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.SSID,%s", strName);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_name);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strName);
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.PASS,%s", strPassword);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_host_password);
            // The password itself is never shown in the description.
            String disp="****";
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, "[%s]", disp);
            m_SendCmdArray.add(cmd);
        }

        DeviceCommand cmd = new DeviceCommand();
        // The mode is sent in the case it was given, even though the checks above compare it
        // ignoring case.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.MODE,%s", wifiMode);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", wifiMode);
        m_SendCmdArray.add(cmd);

        if (bNetwork) {
            addGetAllCommands(connType, deviceType, false);
        }
        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch holding one command that makes BLUE the current datalink, the same for
     * every receiver type.
     */
    @Override
    public ArrayList buildBluetoothDatalinkCommands(GnssReceiver deviceType, boolean bClear) {
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "SET,DEVICE.CUR_DATALINK,BLUE";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_blue);
        m_SendCmdArray.add(cmd);
        return m_SendCmdArray;
    }

    /**
     * Configures which sentences the receiver logs, using rates from readOutputFrequencies. S580
     * only gets a Wi-Fi password when connected over Wi-Fi. S500 gets that password on Wi-Fi,
     * LOGALL, a PORTS.OUTPUT.NMEA list, LOGALL again, and the ONTIME logs. Other receivers get a
     * DEVICE.LOGLIST, LOGALL, the GESNR and GEREF logs, BESTPOSA and the GELBD log.
     */
    @Override
    public ArrayList buildLogOutputCommands(ConnectionType connection, BaseParam baseParam, GnssReceiver deviceType, boolean bClear, boolean isLband) {
        if (bClear) {
            m_SendCmdArray.clear();
        }

        OutputFrequencies freq = readOutputFrequencies();

        switch (deviceType)
        {
            case BrataniaS580RTK: {
                // On a Wi-Fi connection, a fixed TCP link verification password is queued before
                // anything else.
                if (connection == ConnectionType.WIFI) {
                    DeviceCommand cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.TCPLINK.VERIFYPASSWD,%s", "geo2800");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_password);
                    m_SendCmdArray.add(cmd);
                }
                break;
            }

            case BrataniaS500RTK: {
                if (connection == ConnectionType.WIFI) {
                    DeviceCommand cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.TCPLINK.VERIFYPASSWD,%s", "geo2800");
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_password);
                    m_SendCmdArray.add(cmd);
                }

                DeviceCommand cmd = new DeviceCommand();
                // S500 gets LOGALL here and again after this switch, because the later LOGALL is
                // skipped only for S580.
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "LOGALL");
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_data_output);
                m_SendCmdArray.add(cmd);

                // The stored rates are multiplied by 1000.
                String strRate = formatNumber(freq.dGGA / 1000.);
                String strSatelliteInUseRate = formatNumber(freq.dGSA / 1000.);
                // strGSA8 holds the stored ZDA rate and fills the ZDA entry of the list below.
                String strGSA8 = formatNumber(freq.dZDA / 1000.);
                String strGST = formatNumber(freq.dGST / 1000.);
                String strVTG = formatNumber(freq.dVTG / 1000.);
                String strSVSize = formatNumber(freq.dGSV / 1000.);
                String strEliperseParam = formatNumber(freq.dGEREF / 1000.);
                // GELOC, GRS, GBS, DTM, GNS and VLW have no stored rate and are sent as "0"
                // through formatNumber.
                String strLocalGrid = formatNumber(0.0);
                String strSNR = formatNumber(freq.dGESNR / 1000.);
                String strRMC = formatNumber(freq.dRMC / 1000.);
                String strGLL = formatNumber(freq.dGLL / 1000.);
                String strGRS = formatNumber(0.0);
                String strGBS = formatNumber(0.0);
                String strDTM = formatNumber(0.0);
                String strGNS = formatNumber(0.0);
                String strVLW = formatNumber(0.0);
                String strVOLTAGE = formatNumber(freq.dGEVCV / 1000.);

                // The whole NMEA list is one command joined with "|". For example, stored GGA 1000
                // and GSA 200 give "GGA:1|GSA:0.2|…". The command gets a wait of 8 and three
                // retries because of its length.
                DeviceCommand cmd2 = new DeviceCommand();
                cmd2.strCommand = "SET,PORTS.OUTPUT.NMEA,";
                cmd2.strCommand += StringFormat.format("GGA:%s|GSA:%s|ZDA:%s|GST:%s|VTG:%s|GSV:%s", strRate, strSatelliteInUseRate, strGSA8, strGST, strVTG, strSVSize);
                cmd2.strCommand += StringFormat.format("|GEREF:%s|GELOC:%s|GESNR:%s|RMC:%s|GLL:%s", strEliperseParam,strLocalGrid,strSNR,strRMC,strGLL);
                cmd2.strCommand += StringFormat.format("|GRS:%s|GBS:%s|DTM:%s|GNS:%s|VLW:%s", strGRS,strGBS,strDTM,strGNS,strVLW);
                cmd2.strCommand += StringFormat.format("|GEVCV:%s", strVOLTAGE);
                cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
                cmd2.singleWait = 8;
                cmd2.maxRetries = 3;
                cmd2.strFunction = AppContext.getString(R.string.command_function_set_data_output_list);
                m_SendCmdArray.add(cmd2);

                break;
            }

            default: {
                // Other receivers get the stored floats appended by string concatenation, not
                // divided by 1000. A stored 1000 therefore appears as "GGA:1000.0", while the S500
                // branch would send "GGA:1".
                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = "SET,DEVICE.LOGLIST,";
                cmd.strCommand += "GGA:" + freq.dGGA;
                cmd.strCommand += "|GSA:" + freq.dGSA;
                cmd.strCommand += "|GSV:" + freq.dGSV;
                cmd.strCommand += "|ZDA:" + freq.dZDA;
                cmd.strCommand += "|GST:" + freq.dGST;
                cmd.strCommand += "|GLL:" + freq.dGLL;
                cmd.strCommand += "|RMC:" + freq.dRMC;
                cmd.strCommand += "|VTG:" + freq.dVTG;
                cmd.strCommand += "|GEDOP:" + freq.dGEDOP;
                cmd.strCommand += "|GEREF:" + freq.dGEREF;
                cmd.strCommand += "|GESNR:" + freq.dGESNR;
                cmd.strCommand += "|GEVCV:" + freq.dGEVCV;
                // GELBD is added only when isLband is true, and HDT only when the receiver reports
                // hasHdt().
                if (isLband) cmd.strCommand += "|GELBD:" + freq.dGELBD;
                if(deviceType.hasHdt()) cmd.strCommand += "|HDT:" + freq.dHDT;
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.singleWait = 8;
                cmd.maxRetries = 3;
                cmd.strFunction = AppContext.getString(R.string.command_function_set_data_output_list);
                m_SendCmdArray.add(cmd);
                break;
            }
        }

        // LOGALL follows the output list for every receiver except S580.
        if (deviceType!=GnssReceiver.BrataniaS580RTK) {
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "LOGALL");
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_data_output);
            m_SendCmdArray.add(cmd);
        }

        // The branch below runs for every receiver except S580, S500 included. The ONTIME logs
        // take their rates as raw setting strings rather than through formatNumber.
        switch (deviceType)
        {
            case BrataniaS580RTK:
                break;
            default: {
                if (deviceType!=GnssReceiver.BrataniaS580RTK) {
                    DeviceCommand cmd5 = new DeviceCommand();
                    // The GESNR log is flagged bIgnoreErrors, as are the GEREF and BESTPOSA
                    // requests after it.
                    cmd5.strCommand = StringFormat.format(Locale.ENGLISH, "LOG,GESNR,ONTIME,%s", freq.sGESNR);
                    cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd5.strCommand);
                    cmd5.strFunction = AppContext.getString(R.string.command_function_set_snr_output);
                    cmd5.bIgnoreErrors = true;
                    m_SendCmdArray.add(cmd5);
                }

                if (deviceType!=GnssReceiver.BrataniaS580RTK) {
                    DeviceCommand cmd6 = new DeviceCommand();
                    cmd6.strCommand = StringFormat.format(Locale.ENGLISH, "LOG,GEREF,ONTIME,%s", freq.sGEREF);
                    cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd6.strCommand);
                    cmd6.strFunction = AppContext.getString(R.string.command_function_set_base_output);
                    cmd6.bIgnoreErrors = true;
                    m_SendCmdArray.add(cmd6);
                }

                if (deviceType!=GnssReceiver.BrataniaS580RTK) {
                    DeviceCommand cmd2 = new DeviceCommand();
                    // BESTPOSA is requested through the GPS.COMMAND pass-through with a fixed
                    // "ONTIME 1", a wait of 3 and a single retry.
                    cmd2.strCommand = "SET,GPS.COMMAND,LOG BESTPOSA ONTIME 1";
                    cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
                    cmd2.singleWait = 3;
                    cmd2.maxRetries = 1;
                    cmd2.strFunction = AppContext.getString(R.string.command_function_set_bestPosa_output);
                    cmd2.bIgnoreErrors = true;
                    m_SendCmdArray.add(cmd2);
                }
                // addLbandLogCommand updates an existing GELBD log entry in the list or appends a
                // new one after BESTPOSA.
                addLbandLogCommand(deviceType);
                break;
            }
        }
        return m_SendCmdArray;
    }

    /**
     * Ensures the list holds one GELBD log command with the current rate. A repeated call finds
     * the earlier entry by its "LOG,GELBD,ONTIME," text and overwrites its fields in place, so the
     * entry keeps its first position and is not duplicated. The list is never cleared here.
     */
    @Override
    public final void addLbandLogCommand(GnssReceiver deviceType){
        // Reuse an existing GELBD log command if there is one.
        DeviceCommand cmd6 = null;
        for (Command cmd_ : m_SendCmdArray)
        {
            // Only DeviceCommand entries are checked, because the list is typed to the wider
            // Command class.
            if (cmd_ instanceof DeviceCommand && ((DeviceCommand) cmd_).strCommand.contains("LOG,GELBD,ONTIME,"))
            {
                cmd6 = (DeviceCommand)cmd_;
                break;
            }
        }
        // A new entry is added to the list before its fields are filled. The assignments below
        // then apply the same way to a found entry or a new one.
        if(cmd6==null){
            cmd6 = new DeviceCommand();
            m_SendCmdArray.add(cmd6);
        }
        OutputFrequencies freq = readOutputFrequencies();
        // The rate string is appended verbatim, e.g. a stored "1" yields "LOG,GELBD,ONTIME,1".
        cmd6.strCommand = "LOG,GELBD,ONTIME," + freq.sGELBD;
        cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd6.strCommand);
        // The GELBD log gets a wait of 2, one retry, and ignored errors.
        cmd6.singleWait = 2;
        cmd6.maxRetries = 1;
        cmd6.strFunction = AppContext.getString(R.string.command_function_set_lband_info) + " #4";
        cmd6.bIgnoreErrors = true;
    }

    /**
     * Appends the L-band enable switch. When enabling, two commands come first: GPS.ARTK DISABLE
     * and a $JATLAS command sent through the GPS.COMMAND pass-through. With isLband false, only
     * "SET,LBAND.ENABLE,NO" is added. Never clears; buildDatalinkCommands calls it for rovers on
     * L-band capable models.
     */
    public final void addLbandCommands(boolean isLband) {

        if (isLband) {
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.ARTK,%s", "DISABLE");
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
            cmd.strFunction += StringFormat.format(" [%s]", "DISABLE");
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            // The receiver command is wrapped in escaped double quotes, with a trailing comma
            // after the closing quote, inside the GPS.COMMAND value.
            cmd.strCommand = "SET,GPS.COMMAND,\"$JATLAS,LIMIT,HORI,0.1,SAVE\",";
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
            m_SendCmdArray.add(cmd);
        }

        DeviceCommand cmd7 = new DeviceCommand();
        String strLbandEnable;
        if (isLband) strLbandEnable = "YES";
        else strLbandEnable = "NO";
        // YES/NO follows isLband directly, and the description repeats it in brackets.
        cmd7.strCommand = StringFormat.format(Locale.ENGLISH, "SET,LBAND.ENABLE,%s", strLbandEnable);
        cmd7.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd7.strCommand);
        cmd7.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_lband);
        cmd7.strFunction += StringFormat.format(" [%s]", strLbandEnable);
        m_SendCmdArray.add(cmd7);
    }

    /**
     * Builds the full base-start batch from an empty list, in this order: differential format, raw
     * recording and mask; SYS_MODE BASE; base position; PDOP, delay, site ID, auto-start,
     * STARTBASE and an RTK status read on non-old models; datalink; constellations; L-band off;
     * RTK timeout; recording settings when RecordRaw; and GETALL last. Two antenna settings bypass
     * the list and are written with sendRaw at build time.
     */
    @Override
    public final ArrayList<Command> buildBaseStartCommands(GnssReceiver deviceType, ConnectionType connection, BaseStartParam baseStartParam, BaseParam baseParam, StaticParam staticParam, DeviceWorkMode deviceMode, RoverParam roverParam, boolean isServer) {
        m_SendCmdArray.clear();

        // true here makes addRecordAndMaskCommands queue the DIFF_TYPE command that the rover path
        // leaves out.
        addRecordAndMaskCommands(baseParam, deviceType, true);

        //    - 主机模式设置为BASE
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "SET,DEVICE.SYS_MODE,BASE";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        // Switching to BASE gets a wait of 8 and three retries, while most SET commands around it
        // keep the defaults.
        cmd.singleWait = 8;
        cmd.maxRetries = 3;
        cmd.strFunction = AppContext.getString(R.string.command_function_set_base_mode);
        m_SendCmdArray.add(cmd);

        // Antenna measurement type 4 and the base antenna height go to the device immediately
        // through sendRaw, each ending in CRLF. Unlike queued commands, they carry no answer head
        // or retry settings. The height is multiplied by 1000 and truncated, e.g. 1.8345 becomes
        // 1834.
        String strCommandSend = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_MEASURE,%d\r\n", 4);
        GpsDeviceData.getDevice().sendRaw(strCommandSend);
        strCommandSend = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_HEIGHT,%d\r\n", (int) (ConfigManager2.getInstance().getBaseAntenna().getAntennaHeight() * 1000.0));
        GpsDeviceData.getDevice().sendRaw(strCommandSend);

        //    - 设置定位方式（GPS.BASE.POSITION）
        cmd = new DeviceCommand();
        // StartupType Single_0 sends SINGLE with no coordinates. Every other startup type sends
        // REPEAT with the BLHCor values: B and L with 16 decimals, H with 4, joined by "|".
        if (baseStartParam.StartupType == StartupType.Single_0) {
            cmd.strCommand = "SET,GPS.BASE.POSITION,SINGLE";
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_base_single_mode);
            m_SendCmdArray.add(cmd);
        } else {
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.POSITION,REPEAT,%.16f|%.16f|%.4f", baseStartParam.BLHCor.getB(), baseStartParam.BLHCor.getL(), baseStartParam.BLHCor.getH());
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_base_repart_mode);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%.16f|%.16f|%.4f]", baseStartParam.BLHCor.getB(), baseStartParam.BLHCor.getL(), baseStartParam.BLHCor.getH());
            m_SendCmdArray.add(cmd);
        }

        //    - 静止测量阈值设置（GPS.BASE.PDOP_THRESHOLD）
        if (!deviceType.isOldModel()){
            cmd = new DeviceCommand();
            // Old models get none of the PDOP, delay, site ID, auto-start or start commands. Each
            // one is guarded by the same !isOldModel() check, and the PDOP threshold is sent with
            // two decimals.
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.PDOP_THRESHOLD,%.2f", baseStartParam.DPDOPThreshold);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", baseStartParam.DPDOPThreshold);
            m_SendCmdArray.add(cmd);
        }

        //    - 延时设置（GPS.BASE.DELAY_START）
        if (!deviceType.isOldModel()){
            cmd = new DeviceCommand();
            // The delay is sent as an integer, e.g. 5 gives "SET,GPS.BASE.DELAY_START,5".
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.DELAY_START,%d", baseStartParam.NDelayStartup);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_base_delay_start);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", baseStartParam.NDelayStartup);
            m_SendCmdArray.add(cmd);
        }

        //    - 基准站校验ID（GPS.BASE.SITE_ID）
        if (!deviceType.isOldModel()){
            cmd = new DeviceCommand();
            // The site ID string is sent verbatim.
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.SITE_ID,%s", baseStartParam.StrBaseSiteID);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_base_id);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", baseStartParam.StrBaseSiteID);
            m_SendCmdArray.add(cmd);
        }

        //    - 自动基站（GPS.BASE.AUTO_BASE）
        if (!deviceType.isOldModel()){
            String strYes;
            if (baseStartParam.BAutoStartup) strYes = "YES";
            else strYes = "NO";
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.AUTO_BASE,%s", strYes);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_base_auto_start);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strYes);
            m_SendCmdArray.add(cmd);
        }

        //    - 启动基站
        if (!deviceType.isOldModel()){
            // STARTBASE is followed by an RTK status read whose expected answer head is "NAK"
            // rather than an echoed ",OK" line.
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.STARTBASE");
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_base_start);
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.RTK.STATUS");
            cmd.strAnswerHead = "NAK";
            cmd.strFunction = AppContext.getString(R.string.command_function_get_rtk_state);
            m_SendCmdArray.add(cmd);
        }

        //    - 数据链路设置
        buildDatalinkCommands(deviceType, connection, deviceMode, false, true, isServer);

        //    - 卫星系统设置
        addGnssSystemCommands(deviceType, roverParam);

        // This runs after buildDatalinkCommands, called with isLocal true so the rover-only L-band
        // and fixed-life steps are skipped, and after addGnssSystemCommands. L-band is then
        // explicitly disabled on non-old models that support it.
        if (!deviceType.isOldModel() && DeviceSettings.getModel().supportsLband()) {
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,LBAND.ENABLE,%s",  "NO");
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_used_lband);
            cmd.strFunction += StringFormat.format(" [%s]", "NO");
            m_SendCmdArray.add(cmd);
        }

        // Receivers whose GPS board name starts with "UM" (upper-cased first) skip the RTK
        // timeout. Other non-old models get a timeout of 30 with one retry and ignored errors.
        if (!deviceType.isOldModel() && !DeviceSettings.getModel().mDeviceInfo.StrGpsboard.toUpperCase().startsWith("UM")) {
            cmd = new DeviceCommand();
            cmd.strCommand = "SET,GPS.RTKTIMEOUT,30";
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
            cmd.strFunction += StringFormat.format(" [%s]", "NO");
            cmd.maxRetries = 1;
            cmd.bIgnoreErrors = true;
            m_SendCmdArray.add(cmd);
        }

        // Recording settings are queued only when the base records raw data. The interval string
        // is built differently for old and newer models.
        if (baseParam.RecordRaw) {
            String strInterval;
            if (!deviceType.isOldModel()) {
                // Newer models, worked through: 200 gives 1000/200 = "5HZ", 300 gives "3HZ" after
                // integer division, 5000 gives "5S", and 1500 gives "1S". Exactly 1000, and
                // anything up to 10, fall through to "1Hz". The >10 test also keeps the division
                // away from zero.
                if (staticParam.NSampleRate < 1000 && staticParam.NSampleRate > 10)
                    strInterval = StringFormat.format(Locale.ENGLISH, "%dHZ", 1000 / staticParam.NSampleRate);
                else if (staticParam.NSampleRate > 1000)
                    strInterval = StringFormat.format(Locale.ENGLISH, "%dS", staticParam.NSampleRate / 1000);
                else
                    strInterval = "1Hz";
            } else {
                // Old models get a plain number of thousands: 2000 gives "2", 500 gives "0.5", and
                // 0 gives "0" because 0 % 1000 is 0.
                if (staticParam.NSampleRate % 1000 == 0)
                    strInterval = StringFormat.format(Locale.ENGLISH, "%d", staticParam.NSampleRate / 1000);
                else
                    strInterval = StringFormat.format(Locale.ENGLISH, "%.1f", (double) (staticParam.NSampleRate) / 1000.0);
            }
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.INTERVAL,%s", strInterval);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_record_interval);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strInterval);
            m_SendCmdArray.add(cmd);

            if (!deviceType.isOldModel()) {
                cmd = new DeviceCommand();
                // The point name comes from staticParam, not from baseParam.
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.POINTNAME,%s", staticParam.StrPointName);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_base_id);
                m_SendCmdArray.add(cmd);
            }

            if (!deviceType.isOldModel()) {
                cmd = new DeviceCommand();
                // The recording PDOP threshold also comes from staticParam and is sent with two
                // decimals.
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", staticParam.DPDOPThreshold);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", staticParam.DPDOPThreshold);
                m_SendCmdArray.add(cmd);
            }

            if (!deviceType.isOldModel()) {
                cmd = new DeviceCommand();
                // Auto-record is set to YES here regardless of staticParam.BAutoRecord.
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.AUTO_REC,%s", "YES");
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_auto_record);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strInterval);
                m_SendCmdArray.add(cmd);
            }
        }

        //    - 查询属性命令
        addGetAllCommands(connection, deviceType, false);
        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch that stops the base and then reads the RTK status, using the same "NAK"
     * answer head as after STARTBASE.
     */
    @Override
    public final ArrayList buildStopBaseCommands() {
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.STOPBASE");
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_base_stop);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.RTK.STATUS");
        cmd.strAnswerHead = "NAK";
        cmd.strFunction = AppContext.getString(R.string.command_function_get_rtk_state);
        m_SendCmdArray.add(cmd);

        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch with one TCP link verification password command. The description
     * carries no value, so the password appears only in the command text.
     */
    @Override
    public final ArrayList buildWifiPasswordCommand(String wifiPassword) {
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.TCPLINK.VERIFYPASSWD,%s", wifiPassword);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_password);
        m_SendCmdArray.add(cmd);
        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch holding one DEVICE.REGI command that carries registerCode verbatim,
     * echoed in the expected answer.
     */
    @Override
    public final ArrayList buildRegisterCommands(GnssReceiver deviceType, String registerCode) {
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.REGI,%s", registerCode);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.title_instrument_register);
        m_SendCmdArray.add(cmd);
        return m_SendCmdArray;
    }

    /**
     * Builds the rover batch: direct antenna writes (except on S580), recording settings when
     * RecordRaw, SYS_MODE ROVER, raw recording and mask without a differential format, datalink
     * with isLocal false, constellations, and GETALL. bClear decides whether commands already in
     * the list stay ahead of these.
     */
    @Override
    public final ArrayList<Command> buildRoverCommands(GnssReceiver deviceType, boolean bClear, ConnectionType connType, BaseParam baseParam, DeviceWorkMode deviceMode, RoverParam roverParam, boolean isServer) {
        if (bClear) {
            m_SendCmdArray.clear();
        }

        switch (deviceType) {
            case BrataniaS580RTK:
                break;
            default:
                // Outside S580, antenna measure type 4 and the current ellipsoid antenna height
                // are written immediately with sendRaw rather than queued. For example, a height
                // of 2.0 is sent as "SET,DEVICE.ANT_HEIGHT,2000".
                String strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_MEASURE,%d\r\n", 4);
                GpsDeviceData.getDevice().sendRaw(strCommand);
                strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_HEIGHT,%d\r\n", (int) (EllipsoidParamEx.getCurrent().getAntennaHeight() * 1000.0));
                GpsDeviceData.getDevice().sendRaw(strCommand);
                break;
        }

        if (baseParam.RecordRaw) {
            // S500 and S580 skip the cut angle, PDOP and point name below. Every receiver that
            // records raw data still gets the interval command after this switch.
            switch (deviceType) {
                case BrataniaS500RTK:
                case BrataniaS580RTK:
                    break;

                default: {
                    DeviceCommand cmd = new DeviceCommand();
                    // Raw recording on a rover uses a fixed cut angle of 0 and a PDOP threshold of
                    // 36.00, not user values.
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.CUTANGLE,%d", 0);
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_cut_off_angle);
                    cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", 0);
                    m_SendCmdArray.add(cmd);

                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", 36.0);
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
                    cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", 36.0);
                    m_SendCmdArray.add(cmd);

                    cmd = new DeviceCommand();
                    // The point name comes from baseParam.strRecordPointName.
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.POINTNAME,%s", baseParam.strRecordPointName);
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_point_name);
                    cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", baseParam.strRecordPointName);
                    m_SendCmdArray.add(cmd);
                    break;
                }
            }

            String strInterval;
            // Same interval mapping as the base path, but the fallback here is "1HZ". For example,
            // 100 gives "10HZ" and 3000 gives "3S". Old models give "2" for 2000 and "0.5" for
            // 500.
            if (!deviceType.isOldModel()) {
                if (baseParam.NSampleRate < 1000 && baseParam.NSampleRate > 10)
                    strInterval = StringFormat.format(Locale.ENGLISH, "%dHZ", 1000 / baseParam.NSampleRate);
                else if (baseParam.NSampleRate > 1000)
                    strInterval = StringFormat.format(Locale.ENGLISH, "%dS", baseParam.NSampleRate / 1000);
                else
                    strInterval = "1HZ";
            } else {
                if (baseParam.NSampleRate % 1000 == 0)
                    strInterval = StringFormat.format(Locale.ENGLISH, "%d", baseParam.NSampleRate / 1000);
                else
                    strInterval = StringFormat.format(Locale.ENGLISH, "%.1f", (double) (baseParam.NSampleRate) / 1000.0);
            }

            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.INTERVAL,%s", strInterval);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_record_interval);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strInterval);
            m_SendCmdArray.add(cmd);
        }

        // SYS_MODE ROVER is queued after the recording settings and before the mask, datalink and
        // constellation commands.
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "SET,DEVICE.SYS_MODE,ROVER";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_rover_mode);
        m_SendCmdArray.add(cmd);

        // false suppresses the DIFF_TYPE command that the base path sends.
        addRecordAndMaskCommands(baseParam, deviceType, false);

        // isServer is passed as bNetwork, which in buildDatalinkCommands decides whether radio
        // channel spacing and FEC are set. isLocal false enables the rover-only L-band and
        // fixed-life steps.
        buildDatalinkCommands(deviceType, connType, deviceMode, false, false, isServer);

        addGnssSystemCommands(deviceType, roverParam);

        addGetAllCommands(connType, deviceType, false);

        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch that disables the sensor, applies the parameter string, and enables the
     * sensor again, so the new parameters are written while it is off. parameters is sent
     * verbatim. The waits are 10, 10 and 5, each with three retries.
     */
    @Override
    public final ArrayList buildSensorCommands(GnssReceiver deviceType, String parameters) {
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "SET,SENSOR.DISABLE";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.singleWait = 10;
        cmd.maxRetries = 3;
        cmd.strFunction = AppContext.getString(R.string.prompt_function_sensor_disable);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,SENSOR.PARAMETER,%s", parameters);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.singleWait = 10;
        cmd.maxRetries = 3;
        cmd.strFunction = AppContext.getString(R.string.prompt_function_sensor_setting);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = "SET,SENSOR.ENABLE";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.singleWait = 5;
        cmd.maxRetries = 3;
        cmd.strFunction = AppContext.getString(R.string.prompt_function_sensor_enable);
        m_SendCmdArray.add(cmd);

        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch for static recording: SYS_MODE STATIC, cut angle, PDOP, point name,
     * antenna settings, interval, auto-record, constellations and GETALL. When auto-record is off,
     * an immediate start is added. Unlike the base and rover paths, the antenna settings here are
     * queued commands with answer heads rather than sendRaw writes.
     */
    @Override
    public final ArrayList<Command> buildStaticCommands(GnssReceiver deviceType, ConnectionType connectionType, StaticParam staticParam, RoverParam roverParam) {
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "SET,DEVICE.SYS_MODE,STATIC";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_static_mode_output);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        // The cut angle and PDOP threshold come from staticParam, the PDOP with two decimals.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.CUTANGLE,%d", staticParam.NCutAngle);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cut_off_angle);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", staticParam.NCutAngle);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", staticParam.DPDOPThreshold);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", staticParam.DPDOPThreshold);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.POINTNAME,%s", staticParam.StrPointName);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_point_name);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", staticParam.StrPointName);
        m_SendCmdArray.add(cmd);

        // Antenna height is sent three ways: measure type 4 alone, the height scaled by 1000, and
        // both combined as "4|height". For example, 1.5 gives ANT_HEIGHT 1500 and ANT_MEASURE
        // "4|1500".
        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_MEASURE,%d", 4);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_ant_height);
        m_SendCmdArray.add(cmd);

        double antHeight = staticParam.Antenna.getAntennaHeight();
        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_HEIGHT,%d", (int) (antHeight * 1000));
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_ant_height);
        // The description shows the height in metres with three decimals, e.g. " [1.500m@ARP]".
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%.3fm@ARP]", antHeight);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_MEASURE,4|%d", (int) (antHeight * 1000));
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_ant_measure);
        // The combined command's description formats the height with UnitUtils.formatDefault
        // instead.
        cmd.strFunction += " [" + UnitUtils.formatDefault(antHeight) + "@ARP]";
        m_SendCmdArray.add(cmd);

        // Same mapping as the newer-model base path, with no old-model branch: 100 gives "10HZ",
        // 30000 gives "30S", and 1000 or 5 give "1HZ".
        int sample = staticParam.NSampleRate;
        String strInterval;
        if (sample < 1000 && sample > 10)
            strInterval = StringFormat.format(Locale.ENGLISH, "%dHZ", 1000 / sample);
        else if (sample > 1000)
            strInterval = StringFormat.format(Locale.ENGLISH, "%dS", sample / 1000);
        else
            strInterval = "1HZ";

        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.INTERVAL,%s", strInterval);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_record_interval);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strInterval);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        if (staticParam.BAutoRecord) {
            // The command text is assigned inside the format call, so strCommand and the echoed
            // answer head come from one expression.
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.AUTO_REC,%s", "YES"));
            cmd.strFunction = AppContext.getString(R.string.command_function_set_auto_record);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", "YES");
            m_SendCmdArray.add(cmd);
        } else {
            // When auto-record is off, AUTO_REC NO is followed by STARTRECORD, so this batch
            // starts recording explicitly.
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.AUTO_REC,%s", "NO"));
            cmd.strFunction = AppContext.getString(R.string.command_function_set_auto_record);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", "NO");
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.STARTRECORD"));
            cmd.strFunction = AppContext.getString(R.string.command_function_set_start_record);
            m_SendCmdArray.add(cmd);
        }

        // The constellations and GETALL come after the recording commands.
        addGnssSystemCommands(deviceType, roverParam);

        addGetAllCommands(connectionType, deviceType, false);

        return m_SendCmdArray;
    }

    /**
     * Appends one enable/disable command per constellation from roverParam, without clearing. GPS
     * is sent only on non-old models; GLONASS and BeiDou are always sent; SBAS is sent everywhere
     * except S580. Galileo, NavIC and QZSS are sent only when the current DeviceSettings model
     * supports them. The base, rover and static builders call this without using the returned
     * list.
     */
    public final ArrayList addGnssSystemCommands(GnssReceiver deviceType, RoverParam roverParam){

        if(!deviceType.isOldModel()) {
            String strOption = roverParam.UseGPS ? "ENABLE" : "DISABLE";
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.GPS,%s", strOption);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_used_gps);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOption);
            m_SendCmdArray.add(cmd);
        }

        // GLONASS is queued for every receiver type, old models included.
        String strOption=roverParam.UseGlonass ? "ENABLE" : "DISABLE";
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.GLONASS,%s", strOption);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_used_glonass);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOption);
        m_SendCmdArray.add(cmd);

        switch (deviceType)
        {
            case BrataniaS580RTK:
                // do not add
                break;

            default:
                strOption=roverParam.UseSBAS ? "ENABLE":"DISABLE";
                cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.SBAS,%s", strOption);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_used_sbas);
                // Only on S500 is the SBAS command flagged bIgnoreErrors.
                cmd.bIgnoreErrors = deviceType==GnssReceiver.BrataniaS500RTK;
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOption);
                m_SendCmdArray.add(cmd);
                break;
        }

        // BeiDou is queued for every receiver type, like GLONASS.
        strOption=roverParam.UseBeiDou ?"ENABLE" : "DISABLE";
        cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BEIDOU,%s", strOption);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_used_beidou);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOption);
        m_SendCmdArray.add(cmd);

        if (DeviceSettings.getModel().supportsGalileo()) {
            strOption = roverParam.UseGalileo ? "ENABLE" : "DISABLE";
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.GALILEO,%s", strOption);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_used_galileo);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOption);
            // Galileo errors are ignored on old models only.
            if (deviceType.isOldModel()) cmd.bIgnoreErrors = true;
            m_SendCmdArray.add(cmd);
        }

        if (DeviceSettings.getModel().supportsNavic()) {
            strOption = roverParam.UseNavicIrnss ? "ENABLE" : "DISABLE";
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.NAVIC,%s", strOption);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_used_navicirnss);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOption);
            m_SendCmdArray.add(cmd);
        }

        if (DeviceSettings.getModel().supportsQzss()) {
            strOption = roverParam.UseQZSS ? "ENABLE" : "DISABLE";
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.QZSS,%s", strOption);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_used_qzss);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOption);
            m_SendCmdArray.add(cmd);
        }

        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch that sets the current datalink to NONE and then reads everything back
     * with GETALL.
     */
    @Override
    public final ArrayList buildNoneDatalinkCommands(ConnectionType connType, GnssReceiver deviceType){
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.CUR_DATALINK,%s", "NONE");
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_sbas_diff_mode);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", "NONE");
        m_SendCmdArray.add(cmd);

        addGetAllCommands(connType, deviceType, false);

        return m_SendCmdArray;
    }

    /**
     * @param isLocal 基站模式时为true，流动站为false
     */
    @Override
    public final ArrayList<Command>  buildDatalinkCommands(GnssReceiver deviceType, ConnectionType connection, DeviceWorkMode deviceWorkMode, boolean bGetAll, boolean isLocal, boolean bNetwork){
        // Configures the datalink from deviceWorkMode's port type. It sets DEVICE.CUR_DATALINK,
        // then network, radio or external-port settings chosen by three flags, then L-band,
        // fixed-life and 2G options. bGetAll both clears first and appends GETALL last; the base
        // and rover builders pass false so these commands join their batch. isLocal is true for
        // the base path and is also passed on as buildNetworkCommands' isServer.
        if (bGetAll) {
            m_SendCmdArray.clear();
        }

        // The three flags decide which sub-blocks run below. DUAL can set two of them at once, and
        // a relayed network link adds the radio block to the network block.
        boolean bInternal = false;
        boolean bUHF = false;
        boolean bExternal = false;
        String strDatalink="NO_DATALINK";
        //根据数据链路进行配置
        switch (deviceWorkMode.getPortType())
        {
            case DeviceInternalNetwork_1: {
                strDatalink = "NETWORK";
                bInternal = true;
                // 用电台转发的机型。
                if(!isLocal && deviceWorkMode.Network.Network_Relay && DeviceSettings.getModel().supportsRelay()){
                    bUHF = true;
                }
                break;
            }

            case ExternalSerialPort_3:
                strDatalink = "EXT";
                bExternal = true;
                break;

            case DUAL_5: {
                strDatalink = "DUAL";
                // For DUAL, a serial number containing "S6" or "G99" pairs the network with the
                // UHF radio, and any other serial pairs it with the external port. For example, a
                // serial containing neither yields network plus external.
                bExternal = !DeviceSettings.getModel().mDeviceInfo.StrSerial.contains("S6") && !DeviceSettings.getModel().mDeviceInfo.StrSerial.contains("G99");
                bInternal = true;
                bUHF = DeviceSettings.getModel().mDeviceInfo.StrSerial.contains("S6") || DeviceSettings.getModel().mDeviceInfo.StrSerial.contains("G99");
                break;
            }

            // Both field-controller port types map to BLUE and run no sub-block.
            case SentByFieldControllerApp_SrcBluetoothRadio_9:
            case SentByFieldControllerApp_4:
                strDatalink = "BLUE";
                break;

            case SBAS_8:
                strDatalink = "SBAS";
                break;

            case UHFRadio_2:
                strDatalink = "UHF";
                bUHF = true;
                break;

            // Unlisted port types, LBand_6 among them, keep "NO_DATALINK" here. LBand_6 is only
            // acted on in the rover L-band block further down.
            default:
                break;
        }

        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.CUR_DATALINK,%s", strDatalink);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strDatalink);
        m_SendCmdArray.add(cmd);

        if (bInternal) {
            // isLocal is passed as isServer. For the base path, buildNetworkCommands therefore
            // turns PPP into TCP_CLIENT and skips the relay setting. false keeps its commands
            // appended to this batch instead of clearing.
            buildNetworkCommands(deviceType, connection, deviceWorkMode.Network, false, isLocal);
        }

        if (bUHF) {
            UhfRadioParam uhf = deviceWorkMode.UHF;
            //添加FH的频率组
            if (uhf.ActiveChannelNumber == 8)
            {
                // Only when channel 8 is active is the full frequency table sent, joined by "|" in
                // array order. For example, three entries give "f0|f1|f2", each formatted by
                // FrequencyUtils.formatFrequency.
                String strFrequency = "";
                for (int i = 0; i < uhf.ChannelFrequencies.length; i++)
                {
                    if (i != 0) strFrequency = strFrequency + "|";
                    strFrequency = strFrequency + FrequencyUtils.formatFrequency(uhf.ChannelFrequencies[i]);
                }

                cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,RADIO.FREQUENCY,%s", strFrequency);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_frequency);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strFrequency);
                m_SendCmdArray.add(cmd);
            }

            cmd = new DeviceCommand();
            // The protocol ID is sent as a number. RadioProtocols.getName only supplies the name
            // shown in the description.
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,RADIO.MODE,%d", uhf.ActiveProtocolID);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_mode);
            cmd.strFunction += " <" + RadioProtocols.getName(uhf.ActiveProtocolID) + ">";
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            // Medium is sent as HIGH. The description falls back to "[MEDIUM]" for any mode not
            // listed, Medium included.
            if (uhf.PowerMode == RadioPowerMode.High || uhf.PowerMode == RadioPowerMode.Medium)
            {
                cmd.strCommand = "SET,RADIO.POWER,HIGH";
            }else if (uhf.PowerMode == RadioPowerMode.Low) {
                cmd.strCommand = "SET,RADIO.POWER,LOW";
            }else if (uhf.PowerMode == RadioPowerMode.Hemisphere_100) {
                cmd.strCommand = "SET,RADIO.POWER,100";
            }else if (uhf.PowerMode == RadioPowerMode.Hemisphere_200) {
                cmd.strCommand = "SET,RADIO.POWER,200";
            }else if (uhf.PowerMode == RadioPowerMode.Hemisphere_500) {
                cmd.strCommand = "SET,RADIO.POWER,500";
            }else if (uhf.PowerMode == RadioPowerMode.Hemisphere_1000) {
                cmd.strCommand = "SET,RADIO.POWER,1000";
            }
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_power);
            String strMode;
            if (uhf.PowerMode == RadioPowerMode.High) strMode = "[HIGH]";
            else if (uhf.PowerMode == RadioPowerMode.Low) strMode = "[LOW]";
            else if (uhf.PowerMode == RadioPowerMode.Hemisphere_100) strMode = "[100]";
            else if (uhf.PowerMode == RadioPowerMode.Hemisphere_200) strMode = "[200]";
            else if (uhf.PowerMode == RadioPowerMode.Hemisphere_500) strMode = "[500]";
            else if (uhf.PowerMode == RadioPowerMode.Hemisphere_1000) strMode = "[1000]";
            else  strMode = "[MEDIUM]";
            cmd.strFunction = cmd.strFunction + " " + strMode;
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            // The active channel number is sent as an integer after the frequency, mode and power
            // commands.
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,RADIO.CHANNEL,%d", uhf.ActiveChannelNumber);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_channel);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", uhf.ActiveChannelNumber);
            m_SendCmdArray.add(cmd);

            //设置信道间隔和FEC
            if (bNetwork) {
                // Only with bNetwork: a spacing within 1 of 25 is sent as "25" and anything else
                // as "12.5". For example, 24.5 gives "25", while 12.5 and 20 both give "12.5". The
                // description shows the actual Spacing with two decimals.
                String strSpacing = "12.5";
                if (Math.abs(uhf.Spacing - 25) < 1)
                    strSpacing = "25";
                cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,RADIO.CHANNEL_SPACING,%s", strSpacing);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_channel_spacing);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", uhf.Spacing);
                m_SendCmdArray.add(cmd);

                cmd = new DeviceCommand();
                // FEC is sent as ON or OFF from the boolean, and the description shows the same
                // word.
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,RADIO.FEC,%s", uhf.FEC?"ON" : "OFF");
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_fec);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", !uhf.FEC  ?  "OFF" : "ON");
                m_SendCmdArray.add(cmd);
            }
        }

        if (bExternal) {
            // Non-old models set the external port baud rate. Old models instead bind a Bluetooth
            // device by name and address, and only when the port is ExternalSerialPort_3 (not
            // DUAL) and both strings are non-empty.
            if (!deviceType.isOldModel()) {
                SerialParam external = deviceWorkMode.External;
                cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,EXTERNAL.BAUD,%d", external.Baud);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_ext_baud);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", external.Baud);
                m_SendCmdArray.add(cmd);
            } else {
                if (deviceWorkMode.getPortType() == PortType.ExternalSerialPort_3 && !deviceWorkMode.BlueToothName.isEmpty() && !deviceWorkMode.BlueToothAddress.isEmpty()) {
                    cmd = new DeviceCommand();
                    cmd.strCommand = "SET,DEVICE.BLUE.USENAME," + deviceWorkMode.BlueToothName;
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_datalink_ext);
                    m_SendCmdArray.add(cmd);

                    cmd = new DeviceCommand();
                    cmd.strCommand = "SET,DEVICE.BLUE.USEADDR," + deviceWorkMode.BlueToothAddress;
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_datalink_ext);
                    m_SendCmdArray.add(cmd);
                }
            }
        }

        // L-band capable models get a $JNP command through the pass-through with a wait of 9 and
        // three retries. This runs for the base and rover paths alike.
        if (DeviceSettings.getModel().supportsLband()) {
            cmd = new DeviceCommand();
            cmd.strCommand = String.format(Locale.ENGLISH, "SET,GPS.COMMAND,\"$JNP,%d\"", 7);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.singleWait = 9;
            cmd.maxRetries = 3;
            cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
            m_SendCmdArray.add(cmd);
        }

        // The static L-band signal value on GpsDetailFragment is reset to 0 on every call,
        // whatever the port type.
        GpsDetailFragment.mOldLBandSignal = 0;

        // Everything in this block runs only on the rover path (isLocal false).
        if (!isLocal) {
            boolean bLBandExisted = false;
            if (DeviceSettings.getModel().supportsLband()) {
                // L-Band frequency for the configured satellite, or automatic selection
                int satellite = SystemConfig.getInstance().getLbandSatellite();
                int lbandFrequency;
                // Satellite settings 0, 1 and 2 select one of three fixed frequency values. Any
                // other setting gives -1, which sends $JFREQ with AUTO instead of a number. Both
                // forms carry the same second value of 600.
                if (satellite == 0) lbandFrequency = 1545905;
                else if (satellite == 1) lbandFrequency = 1545855;
                else if (satellite == 2) lbandFrequency = 1545915;
                else lbandFrequency = -1;

                cmd = new DeviceCommand();
                if (lbandFrequency > 0) {
                    cmd.strCommand = String.format(Locale.ENGLISH, "SET,GPS.COMMAND,\"$JFREQ,%d,%d\"", lbandFrequency, 600);
                } else {
                    cmd.strCommand = String.format(Locale.ENGLISH, "SET,GPS.COMMAND,\"$JFREQ,AUTO,%d\"", 600);
                }
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                m_SendCmdArray.add(cmd);

                // $JSAVE follows the frequency command, with a wait of 9 and three retries.
                cmd = new DeviceCommand();
                cmd.strCommand = "SET,GPS.COMMAND,\"$JSAVE\"";
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.singleWait = 9;
                cmd.maxRetries = 3;
                cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                m_SendCmdArray.add(cmd);

                // Only an LBand_6 port enables L-band and adds an RTK timeout of 30 with ignored
                // errors. It also sets bLBandExisted, which skips the fixed-life block below. Any
                // other port sends LBAND.ENABLE NO.
                if (deviceWorkMode.getPortType() == PortType.LBand_6) {
                    addLbandCommands(true);
                    cmd = new DeviceCommand();
                    cmd.strCommand = "SET,GPS.RTKTIMEOUT,30";
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                    cmd.strFunction += StringFormat.format(" [%s]", "NO");
                    cmd.maxRetries = 1;
                    cmd.bIgnoreErrors = true;
                    m_SendCmdArray.add(cmd);
                    bLBandExisted = true;
                } else {
                    addLbandCommands(false);
                }
            }

            // The fixed-life handling runs for rovers not on L-band, including models without
            // L-band support, because bLBandExisted stays false for them.
            if (!bLBandExisted) {
                if (DeviceSettings.getModel().supportsFixedLife()) {
                    cmd = new DeviceCommand();
                    // ARTK is enabled or disabled from bUseFixedLife before the age and timeout
                    // commands.
                    String strOption = deviceWorkMode.bUseFixedLife ? "ENABLE" : "DISABLE";
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.ARTK,%s", strOption);
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                    cmd.strFunction += StringFormat.format(" [%s]", strOption);
                    m_SendCmdArray.add(cmd);

                    // ageIndex feeds two commands: $JAGE gets ageIndex minus one, and, with fixed
                    // life on, RTKTIMEOUT gets ageIndex itself. For example, 3 gives "$JAGE,2" and
                    // "SET,GPS.RTKTIMEOUT,3".
                    int ageIndex = ActiveRoad.getInstance().getAgeIndex();
                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format("SET,GPS.COMMAND,\"$JAGE,%d\",",ageIndex-1);
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                    m_SendCmdArray.add(cmd);

                    if (deviceWorkMode.bUseFixedLife) {
                        cmd = new DeviceCommand();
                        cmd.strCommand = "SET,GPS.RTKTIMEOUT," + ageIndex;
                        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                        cmd.singleWait = 9;
                        cmd.maxRetries = 3;
                        cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                        cmd.strFunction += StringFormat.format(" [%s]", "YES");
                        m_SendCmdArray.add(cmd);
                    } else if (!DeviceSettings.getModel().mDeviceInfo.StrGpsboard.toUpperCase().startsWith("UM")) {
                        cmd = new DeviceCommand();
                        cmd.strCommand = "SET,GPS.RTKTIMEOUT,30";
                        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                        cmd.singleWait = 9;
                        cmd.maxRetries = 3;
                        cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                        cmd.strFunction += StringFormat.format(" [%s]", "NO");
                        m_SendCmdArray.add(cmd);
                    }
                } else {
                    // Models without fixed-life support also get the 30 timeout, except on S500,
                    // S580 and "UM" boards.
                    switch (deviceType) {
                        case BrataniaS500RTK:
                        case BrataniaS580RTK:
                            break;

                        default: {
                            if (!DeviceSettings.getModel().mDeviceInfo.StrGpsboard.toUpperCase().startsWith("UM")) {
                                cmd = new DeviceCommand();
                                cmd.strCommand = "SET,GPS.RTKTIMEOUT,30";
                                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                                cmd.singleWait = 9;
                                cmd.maxRetries = 3;
                                cmd.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                                cmd.strFunction += StringFormat.format(" [%s]", "NO");
                                m_SendCmdArray.add(cmd);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // The 2G option reads deviceWorkMode.Network for any port type, not only network ports.
        if (DeviceSettings.getModel().supportsForce2G()) {
            String strForce2GOption = deviceWorkMode.Network.bForce2G ? "YES" : "NO";
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.GSMBAND,%s", strForce2GOption);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_force_2g);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strForce2GOption);
            m_SendCmdArray.add(cmd);
        }

        // GETALL is appended only when this call also cleared the list.
        if (bGetAll) addGetAllCommands(connection, deviceType, false);

        return m_SendCmdArray;
    }

    /**
     * Starts a fresh batch that switches the datalink to UHF, sends all eight channel frequencies
     * and the protocol, then GETALL. ChannelFrequencies must hold at least eight entries, or the
     * indexing throws ArrayIndexOutOfBoundsException. Unlike the UHF block of
     * buildDatalinkCommands, it sets no power, channel, spacing or FEC, and sends the table
     * whatever the active channel is.
     */
    @Override
    public final ArrayList buildUhfCommands(GnssReceiver deviceType, ConnectionType connection, UhfRadioParam param){
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();

        cmd.strCommand = "SET,DEVICE.CUR_DATALINK,UHF";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_uhf);
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        // Entries 0 to 7 are joined by "|" in the command and repeated in brackets in the
        // description.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,RADIO.FREQUENCY,%s|%s|%s|%s|%s|%s|%s|%s",
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[0]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[1]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[2]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[3]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[4]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[5]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[6]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[7]));
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_frequency);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s|%s|%s|%s|%s|%s|%s|%s]",
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[0]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[1]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[2]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[3]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[4]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[5]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[6]),
                FrequencyUtils.formatFrequency(param.ChannelFrequencies[7]));
        m_SendCmdArray.add(cmd);

        cmd = new DeviceCommand();
        // The protocol is sent by ID, with the name from RadioProtocols shown in angle brackets in
        // the description.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,RADIO.MODE,%d", param.ActiveProtocolID);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_radio_mode);
        cmd.strFunction += " <" + RadioProtocols.getName(param.ActiveProtocolID) + ">";
        m_SendCmdArray.add(cmd);

        addGetAllCommands(connection, deviceType, false);
        return m_SendCmdArray;
    }

    /**
     * Builds the internal-network settings. It optionally opens a fresh batch with CUR_DATALINK
     * NETWORK. Except on S580/S500 it adds a disconnect and the network mode. Then come Wi-Fi or
     * APN, address, port, mount point and account by connection mode, the GGA upload interval, and
     * (except on S580/S500) auto-connect, relay and reconnect. It may rewrite
     * dataLinkParam.wifiPar.strWifiMode and, through buildApnCommands, null APN credentials.
     */
    @Override
    public ArrayList<Command> buildNetworkCommands(GnssReceiver deviceType, ConnectionType connType, DataLinkParam dataLinkParam, boolean bAddNetwork, boolean isServer){
        if (bAddNetwork) {
            m_SendCmdArray.clear();
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = "SET,DEVICE.CUR_DATALINK,NETWORK";
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_network);
            m_SendCmdArray.add(cmd);
        }

        switch (deviceType)
        {
            case BrataniaS580RTK:
            case BrataniaS500RTK:
                break;

            default: {
                // For receivers other than S580/S500, DISCONNECT is the first network command and
                // RECONNECT the last, so every setting in between is queued between the two.
                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = "SET,NETWORK.DISCONNECT";
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_disconnect_network);
                m_SendCmdArray.add(cmd);
                break;
            }
        }

        switch(deviceType) {
            case BrataniaS580RTK:
            case BrataniaS500RTK:
                break;
            default: {
                String strMode;
                ConnectionMode mode = dataLinkParam.ConnectionMode;
                // Connection modes map to device names. PPP_2 becomes TCP_CLIENT when isServer is
                // true and PPP otherwise, and any unlisted mode falls back to NTRIP.
                if (mode == ConnectionMode.NTRIP_3) strMode = "NTRIP";
                else if (mode == ConnectionMode.PPP_2){
                    if(isServer) strMode ="TCP_CLIENT";
                    else strMode ="PPP";
                }
                else if (mode == ConnectionMode.GSM_1) strMode = "CSD";
                else if (mode == ConnectionMode.Custom_4) strMode = "CUSTOM";
                else if (mode == ConnectionMode.ZHD_5) strMode = "CUSTOM2";
                else if (mode == ConnectionMode.Huace_6) strMode = "CUSTOM3";
                else if (mode == ConnectionMode.TCPServer_7) strMode ="TCP_SERVER";
                else strMode = "NTRIP";

                DeviceCommand cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MODE,%s", strMode);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_network_mode);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strMode);
                m_SendCmdArray.add(cmd);

                // CUR_NETWORK is set only when strAvailableNetmode is non-empty.
                // strAvailableNetmode must not be null.
                if(dataLinkParam.strAvailableNetmode.length()>0){
                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.CUR_NETWORK,%s", dataLinkParam.strCurNetwork);
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.string_setting_network_mode);
                    cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.strCurNetwork);
                    m_SendCmdArray.add(cmd);
                }
                break;
            }
        }

        // A "WIFI" network forces the Wi-Fi mode to CLIENT unless it already equals CLIENT or
        // CLIENTAP (compared case-sensitively here) and writes the change back into dataLinkParam.
        // Every other value, for every receiver, goes through the APN commands, so strCurNetwork
        // must not be null.
        if(dataLinkParam.strCurNetwork.equals("WIFI")) {
            if (!dataLinkParam.wifiPar.strWifiMode.equals("CLIENT") && !dataLinkParam.wifiPar.strWifiMode.equals("CLIENTAP")) {
                dataLinkParam.wifiPar.strWifiMode = "CLIENT";
            }
            // bNetwork false keeps buildWifiCommands from clearing this batch or adding its own
            // GETALL.
            buildWifiCommands(deviceType, connType, false, dataLinkParam.wifiPar.strWifiSSID, dataLinkParam.wifiPar.strWifiPassWord,dataLinkParam.wifiPar.strWifiMode);
        }
        else buildApnCommands(dataLinkParam.APN);

        // TCPServer_7 gets no address command, only the port below.
        if (dataLinkParam.ConnectionMode != ConnectionMode.TCPServer_7) {
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.ADDR,%s", dataLinkParam.Ntrip.TCPPar.StrIP);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_address);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.TCPPar.StrIP);
            m_SendCmdArray.add(cmd);
        }

        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.PORT,%d", dataLinkParam.Ntrip.TCPPar.Port);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_port);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", dataLinkParam.Ntrip.TCPPar.Port);
        m_SendCmdArray.add(cmd);

        ConnectionMode mode = dataLinkParam.ConnectionMode;

        // NTRIP_3 and Custom_4 send the mount point plus "user|password". ZHD_5 sends the mount
        // point as a group and only the user. Huace_6 sends just the mount point. PPP, GSM and TCP
        // server send neither.
        if (mode == ConnectionMode.NTRIP_3 || mode==ConnectionMode.Custom_4){
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINT,%s", dataLinkParam.Ntrip.StrMountPoint);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_mountpoint);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.StrMountPoint);
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINTUSERPASS,%s", StringFormat.format(Locale.ENGLISH, "%s|%s", dataLinkParam.Ntrip.AccountPar.StrUser, dataLinkParam.Ntrip.AccountPar.StrPassword));
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_user);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.AccountPar.StrUser);
            m_SendCmdArray.add(cmd);
        } else if (mode == ConnectionMode.ZHD_5){
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINT,%s", dataLinkParam.Ntrip.StrMountPoint);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_group);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.StrMountPoint);
            m_SendCmdArray.add(cmd);

            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINTUSERPASS,%s", StringFormat.format(Locale.ENGLISH, "%s", dataLinkParam.Ntrip.AccountPar.StrUser));
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_group_small);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.AccountPar.StrUser);
            m_SendCmdArray.add(cmd);
        } else if (mode == ConnectionMode.Huace_6){
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINT,%s", dataLinkParam.Ntrip.StrMountPoint);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cors_mountpoint);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.StrMountPoint);
            m_SendCmdArray.add(cmd);
        }

        cmd = new DeviceCommand();
        // The GGA upload interval is sent as an integer for every receiver and mode.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.UPLOADGGA,%d", dataLinkParam.UploadGGAInterval);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_upload_gga_interval);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", dataLinkParam.UploadGGAInterval);
        m_SendCmdArray.add(cmd);

        switch(deviceType) {
            case BrataniaS580RTK:
            case BrataniaS500RTK:
                break;
            default: {
                String strOpton = dataLinkParam.AutoConnect ? "YES":"NO";
                cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.AUTO_CONNECT,%s", strOpton);
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                cmd.strFunction = AppContext.getString(R.string.command_function_set_auto_connect);
                cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOpton);
                m_SendCmdArray.add(cmd);

                // Relay is set only when isServer is false and the model supports relay.
                if(!isServer && DeviceSettings.getModel().supportsRelay()) {
                    strOpton = dataLinkParam.Network_Relay ? "ENABLE" : "DISABLE";
                    cmd = new DeviceCommand();
                    cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.RELAY,%s", strOpton);
                    cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                    cmd.strFunction = AppContext.getString(R.string.Set_NetWork_Relay);
                    cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", strOpton);
                    m_SendCmdArray.add(cmd);
                }

                cmd = new DeviceCommand();
                cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.RECONNECT");
                cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
                // A standalone network batch allows a wait of 30 for reconnecting. When embedded
                // in a larger batch the wait drops to 5. Both use two retries.
                if(bAddNetwork){
                    cmd.singleWait = 30;
                    cmd.maxRetries = 2;
                }else {
                    cmd.singleWait = 5;
                    cmd.maxRetries = 2;
                }
                cmd.strFunction = AppContext.getString(R.string.command_function_set_reconnect_network);
                m_SendCmdArray.add(cmd);
                break;
            }
        }

        return m_SendCmdArray;
    }

    /**
     * Adds nothing and returns the list unchanged.
     */
    @Override
    public final ArrayList buildLocationCommand(ConnectionType connType, GnssReceiver deviceType, boolean bClear) {
        return m_SendCmdArray;
    }

    /**
     * Empties the shared list and returns it. Later builders that append without clearing start
     * from this empty list.
     */
    @Override
    public ArrayList clearCommands(GnssReceiver deviceType, DeviceInfo deviceInfo){
        m_SendCmdArray.clear();
        return m_SendCmdArray;
    }

    /**
     * Reports DeviceModel.GenericGeoElectron as the model for this command set.
     */
    @Override
    public DeviceModel getDeviceType() {
        return DeviceModel.GenericGeoElectron;
    }

    /**
     * Appends antenna settings to the caller's cmdArrayList, not to m_SendCmdArray, and returns
     * that same list. Receivers without antenna height get it back unchanged. The height comes
     * from the static config in Static_0 mode, the base antenna in Base_1 mode, and the current
     * ellipsoid antenna in any other mode. Every command here ignores errors and carries its own
     * phaseID.
     */
    @Override
    public final List addAntennaHeightCommands(GnssReceiver deviceType, ArrayList cmdArrayList) {
        DeviceCommand cmd;
        String strAntHeight;
        if (!deviceType.hasAntennaHeight()) {
            return cmdArrayList;
        }

        AntennaInfo antenna = EllipsoidParamEx.getCurrent();
        ConfigManager2 configManager = ConfigManager2.getInstance();
        com.bratania.device.geoparse.WorkMode mMode = DeviceSettings.getModel().mDeviceWorkMode.Mode;

        double antHeight;
        switch (mMode) {
            case Static_0:
                antHeight = configManager.getStaticConfig().StaticMode.Antenna.getAntennaHeight();
                break;

            case Base_1:
                antHeight = configManager.getBaseAntenna().getAntennaHeight();
                break;

            default:
                antHeight = antenna.getAntennaHeight();
                break;
        }

        cmd = new DeviceCommand();
        // Measure type 4 comes first and is tagged "*anthgt1*"; the height that follows is tagged
        // "*anthgt2*".
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_MEASURE,%d", 4);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_ant_height);
        cmd.phaseID = "*anthgt1*";
        cmd.bIgnoreErrors = true;
        cmdArrayList.add(cmd);

        // The height is multiplied by 1000 and truncated, e.g. 2.0 gives
        // "SET,DEVICE.ANT_HEIGHT,2000".
        strAntHeight = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_HEIGHT,%d", (int) (antHeight * 1000));
        cmd = new DeviceCommand();
        cmd.strCommand = strAntHeight;
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_ant_height);
        cmd.phaseID = "*anthgt2*";
        cmd.bIgnoreErrors = true;
        cmdArrayList.add(cmd);

        // IMU 有不同的天线高命令
        if(LocationProvider.getInstance().getSensorType() == SensorType.stNewIMUSensor) {
            // With the new IMU sensor, the pole length is also set, unscaled and with three
            // decimals. For example, 2.0 gives "SET,SENSOR.POLE_LEN,2.000", tagged "*anthgt3*".
            cmd = new DeviceCommand();
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,SENSOR.POLE_LEN,%.3f", antHeight);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_ant_height);
            cmd.phaseID = "*anthgt3*";
            cmd.bIgnoreErrors = true;
            cmdArrayList.add(cmd);
        }
        return cmdArrayList;
    }

    /**
     * Appends the sensor frequency command and then the antenna height commands to the caller's
     * list. The frequency command has no description text. Because it is added first, a receiver
     * without antenna height still gets it.
     */
    @Override
    public final ArrayList<Command> addSensorFrequencyCommands(GnssReceiver deviceType, ArrayList<Command> cmdArrayList, int frequency) {
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,SENSOR.FREQUENCY,%d", frequency);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmdArrayList.add(cmd);
        addAntennaHeightCommands(deviceType, cmdArrayList);
        return cmdArrayList;
    }
}
