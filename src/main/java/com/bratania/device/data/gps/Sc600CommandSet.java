/*
 * Builds ordered lists of comma-separated SET and GET text commands that configure a GNSS receiver
 * for base, rover, static, network, radio, Wi-Fi, sensor and NMEA output work. Each builder fills
 * the list m_SendCmdArray, which is inherited from DeviceCommandBase and shared by all of them.
 * Each DeviceCommand pairs the command text with the reply head expected back, most often
 * "@GNSS,<command>,OK", and with a localized label built from a string resource plus the value in
 * brackets. Top-level builders usually clear the list and then call the smaller builders, which
 * append without clearing, so the order of calls is the order in which the receiver gets the
 * commands. Most sequences end with a GETALL so the receiver's settings are read back after the
 * changes. The base and rover builders are the exception to queuing: they write the antenna
 * settings to the device at once, while the list is still being built.
 */
package com.bratania.device.data.gps;

import com.bratania.base.AppContext;
import com.bratania.cube.config.ActiveRoad;
import com.bratania.cube.config.BaseConfig;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.RoverConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.fragment.GpsDetailFragment;
import com.bratania.device.geoparse.ApnParam;
import com.bratania.device.geoparse.BaseParam;
import com.bratania.device.geoparse.BaseStartParam;
import com.bratania.device.geoparse.ConnectParam;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DataLinkParam;
import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.geoparse.DifferentialType;
import com.bratania.device.geoparse.ExternalPortParam;
import com.bratania.device.geoparse.LinkType;
import com.bratania.device.geoparse.RadioPowerMode;
import com.bratania.device.geoparse.RoverParam;
import com.bratania.device.geoparse.StartupType;
import com.bratania.device.geoparse.StaticParam;
import com.bratania.device.geoparse.UhfRadioParam;
import com.bratania.devcore.cmd.Command;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.setting.SettingManager;
import com.bratania.stxgnsscore.GnssReceiver;
import convert.FrequencyFormat;
import format.StringFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every builder returns m_SendCmdArray itself, not a copy, so a caller that keeps a returned list
 * sees it change or empty on the next builder call. A method that takes setup_mode clears the list
 * only when the flag is true, which lets composite builders call it with false to append to a
 * sequence they already started.
 */
public final class Sc600CommandSet extends DeviceCommandBase {
    private final static String TAG = "DevCmdSC600";

    // 设置差分格式
    public final ArrayList setDifferentialType(BaseParam param, GnssReceiver rcv, boolean bSet)
    {
        // Queues one SET,GPS.BASE.DIFF_TYPE command for the format in param.DifferentialType, but
        // only when bSet is true; with false nothing is added and the list comes back unchanged,
        // which is how the rover sequence calls it.
        if (bSet) {
            DifferentialType diffType = param.DifferentialType;
            String diffTypeName;
            if (diffType == DifferentialType.RTCM3) {
                diffTypeName = "RTCM3";
            } else if (diffType == DifferentialType.CMR) {
                diffTypeName = "CMR";
            } else if (diffType == DifferentialType.RTCA) {
                diffTypeName = "RTCA";
            } else if (diffType == DifferentialType.RTCM_RTK) {
                // Most enum values are sent under their own name, but RTCM_RTK goes out as RTCM2,
                // RTCM_RTD as DGPS and CMRPlus in upper case as CMRPLUS.
                diffTypeName = "RTCM2";
            } else if (diffType == DifferentialType.RTCM_RTD) {
                diffTypeName = "DGPS";
            } else if (diffType == DifferentialType.NOVATELX) {
                diffTypeName = "NOVATELX";
            } else if (diffType == DifferentialType.RTCM32) {
                diffTypeName = "RTCM32";
            } else if (diffType == DifferentialType.sCMRx) {
                diffTypeName = "sCMRx";
            } else if (diffType == DifferentialType.ROX) {
                diffTypeName = "ROX";
            } else if (diffType == DifferentialType.CMRPlus) {
                diffTypeName = "CMRPLUS";
            } else {
                diffTypeName = "RTCM3";
            }
            DeviceCommand cmd = new DeviceCommand();
            // Example: RTCM_RTD gives the command SET,GPS.BASE.DIFF_TYPE,DGPS and the expected
            // reply head @GNSS,SET,GPS.BASE.DIFF_TYPE,DGPS,OK; the label then gets " [DGPS]"
            // appended.
            cmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.DIFF_TYPE,%s", diffTypeName);
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_diff_mode);
            cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", diffTypeName);
            m_SendCmdArray.add(cmd);
        }
        return m_SendCmdArray;
    }

    public final ArrayList setSatelliteSystems(GnssReceiver rcv, RoverParam rover)
    {
        // Queues one ENABLE or DISABLE command per constellation in a fixed order: GPS, GLONASS,
        // SBAS and BeiDou are always sent, then Galileo, NavIC and QZSS only if DeviceSettings
        // reports support for each. The list is not cleared, so these land after whatever the
        // caller queued before.
        String enable;
        if(rover.UseGPS){
            enable = "ENABLE";
        }
        else
        {
            enable = "DISABLE";
        }
        // Example: with UseGPS true the command is SET,SYSTEM.GPS.GPS,ENABLE, the reply head
        // @GNSS,SET,SYSTEM.GPS.GPS,ENABLE,OK and the label ends in " [ENABLE]".
        DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.GPS.GPS,%s",enable);
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd1.strCommand);
        cmd1.strFunction = AppContext.getString(R.string.command_function_set_used_gps);
        cmd1.strFunction += StringFormat.format(Locale.ENGLISH," [%s]", enable);
        m_SendCmdArray.add(cmd1);

        if(rover.UseGlonass){
            enable = "ENABLE";
        }
        else
        {
            enable = "DISABLE";
        }
        DeviceCommand cmd2 = new DeviceCommand();
        cmd2.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.GPS.GLONASS,%s",enable);
        cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd2.strCommand);
        cmd2.strFunction = AppContext.getString(R.string.command_function_set_used_glonass);
        cmd2.strFunction += StringFormat.format(Locale.ENGLISH," [%s]", enable);
        m_SendCmdArray.add(cmd2);

        if(rover.UseSBAS){
            enable = "ENABLE";
        }
        else
        {
            enable = "DISABLE";
        }
        DeviceCommand cmd4 = new DeviceCommand();
        cmd4.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.GPS.SBAS,%s",enable);
        cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd4.strCommand);
        cmd4.strFunction = AppContext.getString(R.string.command_function_set_used_sbas);
        cmd4.strFunction += StringFormat.format(Locale.ENGLISH," [%s]", enable);
        m_SendCmdArray.add(cmd4);


        if(rover.UseBeiDou){
            enable = "ENABLE";
        }
        else
        {
            enable = "DISABLE";
        }
        DeviceCommand cmd5 = new DeviceCommand();
        cmd5.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.GPS.BEIDOU,%s",enable);
        cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd5.strCommand);
        cmd5.strFunction = AppContext.getString(R.string.command_function_set_used_beidou);
        cmd5.strFunction += StringFormat.format(Locale.ENGLISH," [%s]", enable);
        m_SendCmdArray.add(cmd5);

        // On a receiver without Galileo support no Galileo command is sent at all, not even
        // DISABLE, so rover.UseGalileo has no effect there; the NavIC and QZSS blocks below follow
        // the same rule.
        if(DeviceSettings.getInstance().isGalileoSupported())
        {
            if(rover.UseGalileo){
                enable = "ENABLE";
            }
            else
            {
                enable = "DISABLE";
            }
            final DeviceCommand cmd6 = new DeviceCommand();
            cmd6.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.GPS.GALILEO,%s",enable);
            cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd6.strCommand);
            cmd6.strFunction = AppContext.getString(R.string.command_function_set_used_galileo);
            cmd6.strFunction += StringFormat.format(Locale.ENGLISH," [%s]", enable);
            m_SendCmdArray.add(cmd6);
        }

        if(DeviceSettings.getInstance().isNavicSupported())
        {
            if(rover.UseNavicIrnss){
                enable = "ENABLE";
            }
            else
            {
                enable = "DISABLE";
            }
            final DeviceCommand cmd6 = new DeviceCommand();
            cmd6.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.GPS.NAVIC,%s",enable);
            cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd6.strCommand);
            cmd6.strFunction = AppContext.getString(R.string.command_function_set_used_navicirnss);
            cmd6.strFunction += StringFormat.format(Locale.ENGLISH," [%s]", enable);
            m_SendCmdArray.add(cmd6);
        }

        if(DeviceSettings.getInstance().isQzssSupported())
        {
            if(rover.UseQZSS){
                enable = "ENABLE";
            }
            else
            {
                enable = "DISABLE";
            }
            final DeviceCommand cmd7 = new DeviceCommand();
            cmd7.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.GPS.QZSS,%s",enable);
            cmd7.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd7.strCommand);
            cmd7.strFunction = AppContext.getString(R.string.command_function_set_used_qzss);
            cmd7.strFunction += StringFormat.format(Locale.ENGLISH," [%s]", enable);
            m_SendCmdArray.add(cmd7);
        }

        return m_SendCmdArray;
    }

    public final void setLBandEnable(final boolean bLBand)
    {
        // Appends one SYSTEM.LBAND.ENABLE command with ENABLE or DISABLE and does not clear the
        // list; buildDatalinkCommands calls it on the rover path right after the L-band frequency
        // commands.
        DeviceCommand cmd4 = new DeviceCommand();
        String Enable ;
        if(bLBand){
            Enable = "ENABLE";
        }else {
            Enable = "DISABLE";
        }
        cmd4.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SYSTEM.LBAND.ENABLE,%s",Enable);
        cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd4.strCommand);
        cmd4.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_lband);
        cmd4.strFunction += StringFormat.format(" [%s]",Enable);

        m_SendCmdArray.add(cmd4);

    }
    @Override
    public final void queryDatalinkInfo(final GnssReceiver rcv, final boolean setup_mode)
    {
        // With setup_mode true the list is cleared, so only these two queries are sent; with false
        // they are appended to a sequence already in progress.
        if(setup_mode)
            m_SendCmdArray.clear();

        DeviceCommand cmd2 = new DeviceCommand();
        // The reply head is the echoed GET line itself, with no OK suffix, unlike the SET commands
        // in this class.
        cmd2.strCommand = StringFormat.format(Locale.ENGLISH,"GET,DEVICE.INFO.SERIAL");
        cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,GET,DEVICE.INFO.SERIAL");
        // Both queries share one label resource, so the " #2" and " #3" suffixes tell them apart
        // in the displayed progress.
        cmd2.strFunction = AppContext.getString(R.string.command_function_set_lband_info) +" #2";
        m_SendCmdArray.add(cmd2);

        DeviceCommand cmd3 = new DeviceCommand();
        cmd3.strCommand = StringFormat.format(Locale.ENGLISH,"GET,GPS.INFO.MODEL");
        cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,GET,GPS.INFO.MODEL");
        cmd3.strFunction = AppContext.getString(R.string.command_function_set_lband_info) +" #3";
        m_SendCmdArray.add(cmd3);

    }

    @Override
    public final ArrayList addGetAllCommands(final ConnectionType connectionType, final GnssReceiver rcv, boolean setup_mode)
    {
        // Clears the list only in setup mode; composite builders pass false so GETALL lands at the
        // end of their own sequence.
        if(setup_mode)
            m_SendCmdArray.clear();

        // A single GETALL makes the receiver report its settings; this variant counts as answered
        // when a line starting with @GNSS,GET,BLUETOOTH.MODEL, arrives, and allows a wait of 20
        // with up to 2 retries.
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH,"GETALL");
        cmd.strAnswerHead = "@GNSS,GET,BLUETOOTH.MODEL,";
        cmd.singleWait = 20;
        cmd.maxRetries = 2;
        cmd.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        m_SendCmdArray.add(cmd);

        return m_SendCmdArray;
    }
    @Override
    public final ArrayList getAllOutputCommands(final GnssReceiver rcv)
    {
        // Appends a GETALL without clearing; unlike addGetAllCommands it waits for the line
        // starting @GNSS,GET,RADIO.MODE, uses a wait of 10 with one retry and sets bIgnoreErrors.
        final DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH,"GETALL");
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,GET,RADIO.MODE");
        cmd.singleWait = 10;
        cmd.maxRetries = 1;
        cmd.bIgnoreErrors = true;
        cmd.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        m_SendCmdArray.add(cmd);

        return m_SendCmdArray;
    }

    @Override
    public final ArrayList<Command> getNoCommands(GnssReceiver rcv, ConnectionType connectionType,
                                         ConnectParam connectParam, ApnParam apnParam)
    {
        // Adds nothing for this receiver and clears nothing, so whatever a previous builder left
        // in the list is returned as it is.
        return  m_SendCmdArray;
    }

    // 获取源列表
    @Override
    public final ArrayList buildCorsCommands(GnssReceiver rcv, ConnectParam param)
    {
        // Builds a standalone sequence that asks the receiver for the caster's mount point list:
        // switch the data link to NETWORK, force NTRIP mode, set address, port and credentials,
        // then query the list. Clearing first keeps commands from earlier builders out of it.
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "SET,DEVICE.CUR_DATALINK,NETWORK";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_network);
        m_SendCmdArray.add(cmd);

        DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = "SET,NETWORK.MODE,NTRIP";
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd1.strCommand);
        cmd1.strFunction = AppContext.getString(R.string.command_function_set_network_mode);
        cmd1.strFunction += " [NTRIP]";
        m_SendCmdArray.add(cmd1);

        DeviceCommand cmd2 = new DeviceCommand();
        // The address from param.TCPPar.StrIP is inserted verbatim, so a host name or an IP
        // address both go through as typed.
        cmd2.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.ADDR,%s", param.TCPPar.StrIP);
        cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
        cmd2.strFunction = AppContext.getString(R.string.command_function_set_cors_address);
        cmd2.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.TCPPar.StrIP);
        m_SendCmdArray.add(cmd2);

        DeviceCommand cmd3 = new DeviceCommand();
        cmd3.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.PORT,%d", param.TCPPar.Port);
        cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
        cmd3.strFunction = AppContext.getString(R.string.command_function_set_cors_port);
        cmd3.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", param.TCPPar.Port);
        m_SendCmdArray.add(cmd3);

        DeviceCommand cmd4 = new DeviceCommand();
        // User and password are joined with a pipe inside one value: user "u1" with password "p1"
        // gives SET,NETWORK.MOUNTPOINTUSERPASS,u1|p1, while the label shows only " [u1]".
        cmd4.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINTUSERPASS,%s",
                StringFormat.format(Locale.ENGLISH, "%s|%s", param.AccountPar.StrUser, param.AccountPar.StrPassword));
        cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd4.strCommand);
        cmd4.strFunction = AppContext.getString(R.string.command_function_set_cors_user);
        cmd4.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.AccountPar.StrUser);
        m_SendCmdArray.add(cmd4);

        DeviceCommand cmd5 = new DeviceCommand();
        // The mount point query comes last because it relies on the address, port and credentials
        // set above; it gets a wait of 30 and 3 retries, and its reply head is the GET echo
        // followed by OK.
        cmd5.strCommand = "GET,NETWORK.MOUNTPOINTLIST";
        cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd5.strCommand);
        cmd5.singleWait = 30;
        cmd5.maxRetries = 3;
        cmd5.strFunction = AppContext.getString(R.string.command_function_set_start_get_mount_point);
        m_SendCmdArray.add(cmd5);
        return m_SendCmdArray;
    }

    // 获取WIFI扫描列表
    @Override
    public final ArrayList buildWifiScanCommands(ConnectionType connectionType, GnssReceiver rcv, String strParam)
    {
        // Clears the list, queues the Wi-Fi scan query with a wait of 30 and 3 retries, and then
        // appends a GETALL.
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = "GET,DEVICE.WIFI.SCANLIST";
        cmd.strAnswerHead = "@GNSS,GET,DEVICE.WIFI.SCANLIST";
        cmd.singleWait = 30;
        cmd.maxRetries = 3;
        cmd.strFunction = AppContext.getString(R.string.command_function_get_wifi_scanlist);
        m_SendCmdArray.add(cmd);
        // Called with setup_mode false so the scan query queued just above is not cleared away.
        addGetAllCommands(connectionType, rcv, false);
        return m_SendCmdArray;
    }

    // 设置端口及NMEA输出
    @Override
    public final ArrayList buildLogOutputCommands(ConnectionType connectionType, BaseParam param, GnssReceiver rcv,
                                         boolean setup_mode, boolean bOption)
    {
        // Routes NMEA output to the port that matches how the app is connected, sets the
        // per-sentence rates from saved settings and finishes with a port reset; setup_mode true
        // starts from an empty list.
        if (setup_mode)
            m_SendCmdArray.clear();

        // 需要打开的端口, 以及输出NMEA的端口
        String enablePort;
        // enablePort is a second link to switch on and outPort the port that gets NMEA: a
        // Bluetooth connection enables Wi-Fi and outputs on PORTS.BLUETOOTH, a Wi-Fi connection
        // enables Bluetooth and outputs on PORTS.SOCKET, and any other type enables nothing and
        // outputs on PORTS.COM3.
        String outPort;
        if (connectionType == ConnectionType.BLUETOOTH) {
            enablePort = "NETWORK.WIFI";
            outPort = "PORTS.BLUETOOTH";
        } else if (connectionType == ConnectionType.WIFI) {
            enablePort = "PORTS.BLUETOOTH";
            outPort = "PORTS.SOCKET";
        } else {
            enablePort = "";
            outPort = "PORTS.COM3";
        }
        // The empty enablePort of the fallback case skips this command; otherwise it becomes, for
        // a Bluetooth connection, SET,NETWORK.WIFI.ENABLE,YES.
        if (!enablePort.isEmpty()) {
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = "SET," + enablePort + ".ENABLE,YES";
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            // The port commands in this method use a wait of 3, 3 retries and bIgnoreErrors,
            // unlike the NMEA command further down, which sets no bIgnoreErrors.
            cmd.singleWait = 3;
            cmd.maxRetries = 3;
            cmd.bIgnoreErrors = true;
            cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
            m_SendCmdArray.add(cmd);
        }
        // Only the Bluetooth connection passes this test, adding SET,NETWORK.WIFI.AP_MODE,YES
        // after the enable command.
        if (outPort.contains("BLUETOOTH") && enablePort.contains("WIFI")) {
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = "SET," + enablePort + ".AP_MODE,YES";
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.singleWait = 3;
            cmd.maxRetries = 3;
            cmd.bIgnoreErrors = true;
            cmd.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
            m_SendCmdArray.add(cmd);
        }
        // True only in the fallback case where outPort is PORTS.COM3: Bluetooth is set to command
        // mode, COM1 and COM2 are turned off and COM3 is set to NMEA.
        if (!outPort.contains("BLUETOOTH") && !outPort.contains("SOCKET")) {
            DeviceCommand cmd1 = new DeviceCommand();
            cmd1.strCommand = "SET,PORTS.BLUETOOTH.FUNCTION,CMD";
            cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd1.strCommand);
            cmd1.singleWait = 3;
            cmd1.maxRetries = 3;
            cmd1.bIgnoreErrors = true;
            cmd1.strFunction = AppContext.getString(R.string.command_function_set_bt_mode);
            m_SendCmdArray.add(cmd1);

            DeviceCommand cmd2 = new DeviceCommand();
            cmd2.strCommand = "SET,PORTS.COM1.ENABLE,NO";
            cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
            cmd2.singleWait = 3;
            cmd2.maxRetries = 3;
            cmd2.bIgnoreErrors = true;
            cmd2.strFunction = AppContext.getString(R.string.command_function_set_com_mode);
            m_SendCmdArray.add(cmd2);

            DeviceCommand cmd3 = new DeviceCommand();
            cmd3.strCommand = "SET,PORTS.COM2.ENABLE,NO";
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
            cmd3.singleWait = 3;
            cmd3.maxRetries = 3;
            cmd3.bIgnoreErrors = true;
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_com_mode);
            m_SendCmdArray.add(cmd3);

            DeviceCommand cmd4 = new DeviceCommand();
            cmd4.strCommand = "SET,PORTS.COM3.FUNCTION,NMEA";
            cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd4.strCommand);
            cmd4.singleWait = 3;
            cmd4.maxRetries = 3;
            cmd4.bIgnoreErrors = true;
            cmd4.strFunction = AppContext.getString(R.string.command_function_set_com_mode);
            m_SendCmdArray.add(cmd4);
        } else {
            // Reached for Bluetooth and Wi-Fi connections: COM1 and COM2 are turned off, COM3 is
            // enabled as a command port and Bluetooth is set to NMEA, in the Wi-Fi case too, where
            // the NMEA list itself goes to PORTS.SOCKET.
            DeviceCommand cmd1 = new DeviceCommand();
            cmd1.strCommand = "SET,PORTS.COM1.ENABLE,NO";
            cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd1.strCommand);
            cmd1.singleWait = 3;
            cmd1.maxRetries = 3;
            cmd1.bIgnoreErrors = true;
            cmd1.strFunction = AppContext.getString(R.string.command_function_set_com_mode);
            m_SendCmdArray.add(cmd1);

            DeviceCommand cmd2 = new DeviceCommand();
            cmd2.strCommand = "SET,PORTS.COM2.ENABLE,NO";
            cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
            cmd2.singleWait = 3;
            cmd2.maxRetries = 3;
            cmd2.bIgnoreErrors = true;
            cmd2.strFunction = AppContext.getString(R.string.command_function_set_com_mode);
            m_SendCmdArray.add(cmd2);

            DeviceCommand cmd3 = new DeviceCommand();
            cmd3.strCommand = "SET,PORTS.COM3.ENABLE,YES";
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
            cmd3.singleWait = 3;
            cmd3.maxRetries = 3;
            cmd3.bIgnoreErrors = true;
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_com_mode);
            m_SendCmdArray.add(cmd3);

            DeviceCommand cmd4 = new DeviceCommand();
            cmd4.strCommand = "SET,PORTS.COM3.FUNCTION,CMD";
            cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd4.strCommand);
            cmd4.singleWait = 3;
            cmd4.maxRetries = 3;
            cmd4.bIgnoreErrors = true;
            cmd4.strFunction = AppContext.getString(R.string.command_function_set_com_mode);
            m_SendCmdArray.add(cmd4);

            DeviceCommand cmd5 = new DeviceCommand();
            cmd5.strCommand = "SET,PORTS.BLUETOOTH.FUNCTION,NMEA";
            cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd5.strCommand);
            cmd5.singleWait = 3;
            cmd5.maxRetries = 3;
            cmd5.bIgnoreErrors = true;
            cmd5.strFunction = AppContext.getString(R.string.command_function_set_bt_mode);
            m_SendCmdArray.add(cmd5);
        }

        // NMEA输出频率
        SettingManager settings = SettingManager.getInstance();
        // Rates come from integer settings named frq_ plus the sentence name and are inserted as
        // read, so a 0 or any other stored value reaches the receiver unchanged.
        int gga = settings.getInt("frq_gga");
        int gsa = settings.getInt("frq_gsa");
        int gsv = settings.getInt("frq_gsv");
        int zda = settings.getInt("frq_zda");
        int gst = settings.getInt("frq_gst");
        int gll = settings.getInt("frq_gll");
        int rmc = settings.getInt("frq_rmc");
        int vtg = settings.getInt("frq_vtg");
        int gedop = settings.getInt("frq_gedop");
        int geref = settings.getInt("frq_geref");
        int gesnr = settings.getInt("frq_gesnr");
        int gevcv = settings.getInt("frq_gevcv");
        settings.getInt("frq_gelbd");
        settings.getString("frq_gesnr");
        settings.getString("frq_geref");
        settings.getString("frq_gelbd");
        int hdt = settings.getInt("frq_hdt");

        // The command lists sentence:rate pairs joined by pipes, e.g. a Bluetooth connection with
        // GGA 1 and GSA 0 starts SET,PORTS.BLUETOOTH.NMEA,GGA:1|GSA:0|. The reply head echoes the
        // whole list, so any rate change also changes the expected reply.
        DeviceCommand nmeaCmd = new DeviceCommand();
        nmeaCmd.strCommand = "SET," + outPort + ".NMEA,";
        // Receivers that are not heading units get 12 sentences ending in GEDOP, GEREF, GESNR and
        // GEVCV; heading units get 9, with HDT added, the four GE sentences left out and RMC and
        // VTG placed before GST and GLL.
        if (!rcv.isHeading()) {
            nmeaCmd.strCommand += "GGA:" + gga;
            nmeaCmd.strCommand += "|GSA:" + gsa;
            nmeaCmd.strCommand += "|GSV:" + gsv;
            nmeaCmd.strCommand += "|ZDA:" + zda;
            nmeaCmd.strCommand += "|GST:" + gst;
            nmeaCmd.strCommand += "|GLL:" + gll;
            nmeaCmd.strCommand += "|RMC:" + rmc;
            nmeaCmd.strCommand += "|VTG:" + vtg;
            nmeaCmd.strCommand += "|GEDOP:" + gedop;
            nmeaCmd.strCommand += "|GEREF:" + geref;
            nmeaCmd.strCommand += "|GESNR:" + gesnr;
            nmeaCmd.strCommand += "|GEVCV:" + gevcv;
        } else {
            nmeaCmd.strCommand += "GGA:" + gga;
            nmeaCmd.strCommand += "|GSA:" + gsa;
            nmeaCmd.strCommand += "|GSV:" + gsv;
            nmeaCmd.strCommand += "|ZDA:" + zda;
            nmeaCmd.strCommand += "|RMC:" + rmc;
            nmeaCmd.strCommand += "|VTG:" + vtg;
            nmeaCmd.strCommand += "|GST:" + gst;
            nmeaCmd.strCommand += "|GLL:" + gll;
            nmeaCmd.strCommand += "|HDT:" + hdt;
        }
        nmeaCmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", nmeaCmd.strCommand);
        // The NMEA command uses a wait of 5 and 3 retries and, unlike the port commands, leaves
        // bIgnoreErrors unset.
        nmeaCmd.singleWait = 5;
        nmeaCmd.maxRetries = 3;
        nmeaCmd.strFunction = AppContext.getString(R.string.command_function_set_data_output_list);
        m_SendCmdArray.add(nmeaCmd);

        // SET,PORTS.RESET is queued after every port and NMEA command; its reply is matched only
        // on the prefix @GNSS,SET,PORTS.RESET, with a single try and errors ignored.
        DeviceCommand resetCmd = new DeviceCommand();
        resetCmd.strCommand = StringFormat.format(Locale.ENGLISH, "SET,PORTS.RESET");
        resetCmd.strAnswerHead = "@GNSS,SET,PORTS.RESET,";
        resetCmd.singleWait = 5;
        resetCmd.maxRetries = 1;
        resetCmd.bIgnoreErrors = true;
        resetCmd.strFunction = AppContext.getString(R.string.command_function_savesettings);
        m_SendCmdArray.add(resetCmd);
        return m_SendCmdArray;
    }

    /**
     * Adds nothing for this receiver and leaves the list as it is.
     */
    @Override
    public final void addLbandLogCommand(final GnssReceiver rcv)
    {
    }

    // 启动基准站
    @Override
    public final ArrayList<Command> buildBaseStartCommands(GnssReceiver rcv, ConnectionType connectionType,
                                                 BaseStartParam base, BaseParam param, StaticParam staticParam,
                                                 DeviceWorkMode workmode, RoverParam rover, boolean bOption)
    {
        // Always starts from an empty list, so the base sequence begins with the differential
        // format and never carries commands from an earlier builder.
        m_SendCmdArray.clear();
        // bSet true here, so the DIFF_TYPE command is the first entry of the base sequence.
        setDifferentialType(param, rcv, true);

        DeviceCommand cmd1 = new DeviceCommand();
        // The base mode is set under two keys, DEVICE.SYS_MODE and SYSTEM.WORKINGMODE, each with
        // its own command and reply.
        cmd1.strCommand = "SET,DEVICE.SYS_MODE,BASE";
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd1.strCommand);
        cmd1.strFunction = AppContext.getString(R.string.command_function_set_base_mode);
        m_SendCmdArray.add(cmd1);

        DeviceCommand cmd2 = new DeviceCommand();
        cmd2.strCommand = "SET,SYSTEM.WORKINGMODE,BASE";
        cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
        cmd2.strFunction = AppContext.getString(R.string.command_function_set_base_mode);
        m_SendCmdArray.add(cmd2);

        // 直接发送天线高
        GpsDeviceData.getInstance().write(StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_MEASURE,%d\r\n", 4));
        // This and the ANT_MEASURE write above bypass the queue: they go to the device at once,
        // while the list is still being built and so ahead of every queued command, as raw lines
        // ending in CR LF with no reply check. The height is BaseConfig's antenna height times
        // 1000, truncated by the int cast: 1.5 gives SET,DEVICE.ANT_HEIGHT,1500 and 1.2345 gives
        // 1234.
        GpsDeviceData.getInstance().write(StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_HEIGHT,%d\r\n",
                (int) (BaseConfig.getInstance().getAntenna().getHeight() * 1000.0)));

        DeviceCommand cmd3 = new DeviceCommand();
        // StartupType Single_0 lets the receiver take its own position with SINGLE; any other
        // startup type sends the coordinates held in base.BLHCor with REPEAT.
        if (base.StartupType == StartupType.Single_0) {
            cmd3.strCommand = "SET,GPS.BASE.POSITION,SINGLE";
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_base_single_mode);
            m_SendCmdArray.add(cmd3);
        } else {
            // B and L are written with 16 decimals and H with 4, so B 30.5, L 114.25, H 25.5 give
            // SET,GPS.BASE.POSITION,REPEAT,30.5000000000000000|114.2500000000000000|25.5000; the
            // label repeats the same numbers in brackets.
            cmd3.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.POSITION,REPEAT,%.16f|%.16f|%.4f",
                    base.BLHCor.getB(), base.BLHCor.getL(), base.BLHCor.getH());
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_base_repart_mode);
            cmd3.strFunction += StringFormat.format(Locale.ENGLISH, " [%.16f|%.16f|%.4f]",
                    base.BLHCor.getB(), base.BLHCor.getL(), base.BLHCor.getH());
            m_SendCmdArray.add(cmd3);
        }

        DeviceCommand cmd4 = new DeviceCommand();
        // The PDOP threshold is written with two decimals, so 3 becomes 3.00, and the reply head
        // carries the formatted text.
        cmd4.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.PDOP_THRESHOLD,%.2f", base.DPDOPThreshold);
        cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd4.strCommand);
        cmd4.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
        cmd4.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", base.DPDOPThreshold);
        m_SendCmdArray.add(cmd4);

        DeviceCommand cmd5 = new DeviceCommand();
        cmd5.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.DELAY_START,%d", base.NDelayStartup);
        cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd5.strCommand);
        cmd5.strFunction = AppContext.getString(R.string.command_function_set_base_delay_start);
        cmd5.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", base.NDelayStartup);
        m_SendCmdArray.add(cmd5);

        DeviceCommand cmd6 = new DeviceCommand();
        // The site ID from base.StrBaseSiteID is inserted verbatim into both the command and the
        // label.
        cmd6.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.SITE_ID,%s", base.StrBaseSiteID);
        cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd6.strCommand);
        cmd6.strFunction = AppContext.getString(R.string.command_function_set_base_id);
        cmd6.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", base.StrBaseSiteID);
        m_SendCmdArray.add(cmd6);

        String autoStart;
        // BAutoStartup is sent as YES or NO under GPS.BASE.AUTO_BASE.
        if (base.BAutoStartup) {
            autoStart = "YES";
        } else {
            autoStart = "NO";
        }
        DeviceCommand cmd7 = new DeviceCommand();
        cmd7.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.BASE.AUTO_BASE,%s", autoStart);
        cmd7.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd7.strCommand);
        cmd7.strFunction = AppContext.getString(R.string.command_function_set_base_auto_start);
        cmd7.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", autoStart);
        m_SendCmdArray.add(cmd7);

        DeviceCommand cmd8 = new DeviceCommand();
        // DEVICE.STARTBASE comes after the differential type, mode, position, PDOP, delay, site ID
        // and auto-start commands above it.
        cmd8.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.STARTBASE");
        cmd8.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd8.strCommand);
        cmd8.strFunction = AppContext.getString(R.string.command_function_set_base_start);
        m_SendCmdArray.add(cmd8);

        DeviceCommand cmd9 = new DeviceCommand();
        // The RTK status query has its reply head set to "NAK" rather than to an OK echo of the
        // command.
        cmd9.strCommand = StringFormat.format(Locale.ENGLISH, "GET,DEVICE.RTK.STATUS");
        cmd9.strAnswerHead = "NAK";
        cmd9.strFunction = AppContext.getString(R.string.command_function_get_rtk_state);
        m_SendCmdArray.add(cmd9);

        // Appended with setup_mode false so the list is not cleared and bBaseFirst true, which
        // skips the rover-only L-band and fixed-age block, keeps the network relay out of the
        // radio decision and passes bQuick true to buildNetworkCommands for network links.
        buildDatalinkCommands(rcv, connectionType, workmode, false, true, bOption);
        // Constellation commands follow the data link commands in the base sequence.
        setSatelliteSystems(rcv, rover);

        // On receivers that support L-band, the base sequence always sends
        // SYSTEM.LBAND.ENABLE,DISABLE, whatever the link type.
        if (DeviceSettings.getInstance().isLBandSupported()) {
            DeviceCommand cmd10 = new DeviceCommand();
            cmd10.strCommand = StringFormat.format(Locale.ENGLISH, "SET,SYSTEM.LBAND.ENABLE,%s", "DISABLE");
            cmd10.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd10.strCommand);
            cmd10.strFunction = AppContext.getString(R.string.command_function_set_used_lband);
            cmd10.strFunction += StringFormat.format(" [%s]", "DISABLE");
            m_SendCmdArray.add(cmd10);
        }

        // 记录原始数据
        if (param.RecordRaw) {
            // Raw recording for the base takes its interval, point name and PDOP threshold from
            // staticParam, not from the base parameters, and always turns automatic recording on.
            String rateStr;
            // Values from 11 to 999 give a rate of 1000 divided by the value with integer
            // division, values above 1000 give whole seconds, and anything else, including exactly
            // 1000 and values of 10 or below, gives 1HZ: 200 gives 5HZ, 11 gives 90HZ, 5000 gives
            // 5S and 1500 gives 1S.
            if (staticParam.NSampleRate < 1000 && staticParam.NSampleRate > 10) {
                rateStr = StringFormat.format(Locale.ENGLISH, "%dHZ", 1000 / staticParam.NSampleRate);
            } else if (staticParam.NSampleRate > 1000) {
                rateStr = StringFormat.format(Locale.ENGLISH, "%dS", staticParam.NSampleRate / 1000);
            } else {
                rateStr = "1HZ";
            }
            DeviceCommand cmd11 = new DeviceCommand();
            cmd11.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.INTERVAL,%s", rateStr);
            cmd11.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd11.strCommand);
            cmd11.strFunction = AppContext.getString(R.string.command_function_set_record_interval);
            cmd11.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", rateStr);
            m_SendCmdArray.add(cmd11);

            DeviceCommand cmd12 = new DeviceCommand();
            // The point name is inserted verbatim into the command; unlike most commands here, its
            // label gets no bracketed value.
            cmd12.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.POINTNAME,%s", staticParam.StrPointName);
            cmd12.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd12.strCommand);
            cmd12.strFunction = AppContext.getString(R.string.command_function_set_point_name);
            m_SendCmdArray.add(cmd12);

            DeviceCommand cmd13 = new DeviceCommand();
            cmd13.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", staticParam.DPDOPThreshold);
            cmd13.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd13.strCommand);
            cmd13.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
            cmd13.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", staticParam.DPDOPThreshold);
            m_SendCmdArray.add(cmd13);

            DeviceCommand cmd14 = new DeviceCommand();
            cmd14.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.AUTO_REC,%s", "YES");
            cmd14.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd14.strCommand);
            cmd14.strFunction = AppContext.getString(R.string.command_function_set_auto_record);
            cmd14.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", "YES");
            m_SendCmdArray.add(cmd14);
        }
        // GETALL is the last command of the base sequence, after recording and constellation
        // setup.
        addGetAllCommands(connectionType, rcv, false);
        return m_SendCmdArray;
    }

    @Override
    public final ArrayList<Command> buildDatalinkCommands(GnssReceiver rcv, ConnectionType connectionType,
                                        DeviceWorkMode workmode, final boolean setup_mode, final boolean bBaseFirst, final boolean bBase)
    {
        // With setup_mode true the list starts empty and a GETALL is appended at the end;
        // composite builders pass false and add their own.
        if (setup_mode)
            m_SendCmdArray.clear();

        // str_cmd starts as WAN and only the internal-network link changes it to GPRS, so radio,
        // external serial, dual and all other link types send NETWORK.CURRENT_NET,WAN.
        String str_cmd = "WAN";
        boolean bUseINDataLink = false;
        boolean bUseRadio = false;
        boolean bUseEX = false;
        final LinkType dataLink = workmode.getLinkType();  // 数据链
        // The three flags pick which link blocks below run; a link type matching none of these
        // branches, such as LBand_6, leaves all three false, so only CURRENT_NET and the
        // rover-only part further down are queued.
        if(dataLink == LinkType.UHFRadio_2)
        {
            // 电台模块
            bUseINDataLink = false;
            bUseRadio = true;
            bUseEX = false;
        }
        else if( dataLink == LinkType.DeviceInternalNetwork_1)
        {
            // 网络连接
            bUseRadio = !bBaseFirst && workmode.Network.Network_Relay && DeviceSettings.getInstance().isRelaySupported();
            bUseEX = false;
            // Besides the network block, a network link also runs the radio block, but only for a
            // rover sequence (bBaseFirst false) whose network settings ask for relay on a receiver
            // that supports it.
            str_cmd = "GPRS";
            bUseINDataLink = true;
        }
        else if(dataLink == LinkType.ExternalSerialPort_3)  // 外部串口
        {
            // 外接数传
            bUseINDataLink = false;
            bUseRadio = false;
            bUseEX = true;
        }
        else if( dataLink == LinkType.DUAL_5)
        {
            // For the dual link the network block always runs; the second link is the radio when
            // the stored serial number contains S6 or G99 and the external serial port otherwise.
            // StrSerial must not be null here.
            if (DeviceSettings.getInstance().mDeviceInfo.StrSerial.contains("S6")
                    || DeviceSettings.getInstance().mDeviceInfo.StrSerial.contains("G99")) {
                bUseRadio = true;
                bUseEX = false;
            } else {
                bUseRadio = false;
                bUseEX = true;
            }
            bUseINDataLink = true;
        }


        // 设置数据链路
        DeviceCommand cmd = new DeviceCommand();
        // CURRENT_NET is queued before the network, radio and external commands, whichever of them
        // run.
        cmd.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.CURRENT_NET,%s",str_cmd );
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink);
        cmd.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", str_cmd);
        m_SendCmdArray.add(cmd);


        // 设置网络数据链
        if( bUseINDataLink == true )
        {
            // bModify false keeps buildNetworkCommands from clearing the list or adding its own
            // CUR_DATALINK command; bBaseFirst is passed as bQuick, so the base path maps PPP to
            // TCP_CLIENT and skips the relay setting.
            buildNetworkCommands(rcv,connectionType,workmode.Network, false,bBaseFirst);
        }

        // 设置电台数据链
        if( bUseRadio == true )
        {
            // The radio block turns the NTRIP client and GPRS off, enables the radio port as
            // RTK_IN, then sets the frequency table, protocol, power and channel in that order.
            UhfRadioParam uhf = workmode.UHF;

            // 发送地面电台命令，并读取结果
            DeviceCommand cmd1 = new DeviceCommand();
            cmd1.strCommand = "SET,PORTS.NTRIP_CLIENT.ENABLE,NO";
            cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd1.strCommand);
            cmd1.strFunction = AppContext.getString(R.string.command_function_set_radio_on);
            m_SendCmdArray.add(cmd1);

            DeviceCommand cmd2 = new DeviceCommand();
            cmd2.strCommand = "SET,NETWORK.GPRS.ENABLE,NO";
            cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd2.strCommand);
            cmd2.strFunction = AppContext.getString(R.string.command_function_set_radio_on);
            m_SendCmdArray.add(cmd2);

            DeviceCommand cmd3 = new DeviceCommand();
            cmd3.strCommand = "SET,PORTS.RADIO.ENABLE,YES";
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd3.strCommand);
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_radio_on);
            m_SendCmdArray.add(cmd3);

            DeviceCommand cmd4 = new DeviceCommand();
            cmd4.strCommand = "SET,PORTS.RADIO.FUNCTION,RTK_IN";
            cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd4.strCommand);
            cmd4.strFunction = AppContext.getString(R.string.command_function_set_radio_mode);
            m_SendCmdArray.add(cmd4);

            // The frequency table is sent only when the active channel number is 8; all entries of
            // ChannelFrequencies are then formatted by FrequencyFormat and joined by pipes, so
            // three entries a, b and c give SET,RADIO.FREQUENCY,a|b|c.
            if( uhf.ActiveChannelNumber == 8  )
            {
                str_cmd="";
                for( int i = 0; i < uhf.ChannelFrequencies.length; i++ )
                {
                    if( i != 0)
                    {
                        str_cmd+= "|";
                    }
                    str_cmd += FrequencyFormat.format(uhf.ChannelFrequencies[i]);
                }
                DeviceCommand cmd5 = new DeviceCommand();
                cmd5.strCommand = StringFormat.format(Locale.ENGLISH,"SET,RADIO.FREQUENCY,%s",str_cmd);
                cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd5.strCommand);
                cmd5.strFunction = AppContext.getString(R.string.command_function_set_radio_frequency);
                cmd5.strFunction += String.format(Locale.ENGLISH, " [%s]", str_cmd);
                m_SendCmdArray.add(cmd5);
            }

            DeviceCommand cmd6 = new DeviceCommand();
            // The protocol is sent as its integer ID with a wait of 10 and 3 retries, while the
            // label shows the name from ProtocolNames in angle brackets.
            cmd6.strCommand = StringFormat.format(Locale.ENGLISH,"SET,RADIO.MODE,%d", uhf.ActiveProtocolID);
            cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd6.strCommand);
            cmd6.singleWait = 10;
            cmd6.maxRetries = 3;
            cmd6.strFunction = AppContext.getString(R.string.command_function_set_radio_mode);
            cmd6.strFunction += " <" + ProtocolNames.getName(uhf.ActiveProtocolID) + ">";
            m_SendCmdArray.add(cmd6);

            DeviceCommand cmd7 = new DeviceCommand();
            // High and Medium both map to HIGH and every other power mode, null included, to LOW;
            // the label mirrors the same choice.
            if ( uhf.PowerMode == RadioPowerMode.High || uhf.PowerMode == RadioPowerMode.Medium)
                cmd7.strCommand = "SET,RADIO.POWER,HIGH";
            else
                cmd7.strCommand = "SET,RADIO.POWER,LOW";
            cmd7.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd7.strCommand);
            cmd7.strFunction = AppContext.getString(R.string.command_function_set_radio_power);
            String str_pw = "[HIGH]";
            if(uhf.PowerMode == RadioPowerMode.High || uhf.PowerMode == RadioPowerMode.Medium)
                str_pw = "[HIGH]";
            else
                str_pw = "[LOW]";
            cmd7.strFunction += " " + str_pw;
            m_SendCmdArray.add(cmd7);

            DeviceCommand cmd8 = new DeviceCommand();
            // The channel number is sent as an integer after the protocol and power commands.
            cmd8.strCommand = StringFormat.format(Locale.ENGLISH,"SET,RADIO.CHANNEL,%d", uhf.ActiveChannelNumber);
            cmd8.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd8.strCommand);
            cmd8.strFunction = AppContext.getString(R.string.command_function_set_radio_channel);
            cmd8.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", uhf.ActiveChannelNumber);
            m_SendCmdArray.add(cmd8);

        }

        // 设置外接串口数传
        if( bUseEX == true )
        {
            // The external serial block only sets the baud rate, e.g. 115200 gives
            // SET,EXTERNAL.BAUD,115200.
            ExternalPortParam external = workmode.External;
            // 设置波特率
            DeviceCommand cmd1 = new DeviceCommand();
            cmd1.strCommand = StringFormat.format(Locale.ENGLISH,"SET,EXTERNAL.BAUD,%d", external.Baud );
            cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd1.strCommand);
            cmd1.strFunction = AppContext.getString(R.string.command_function_set_ext_baud);
            cmd1.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", external.Baud);
            m_SendCmdArray.add(cmd1);

        }

        // Every call resets the static L-band signal value held in GpsDetailFragment to 0, on the
        // base path as well as the rover path.
        GpsDetailFragment.mOldLBandSignal = 0;

        // This block runs only for rover sequences; buildBaseStartCommands passes bBaseFirst true
        // and so never reaches it.
        if( bBaseFirst == false )
        {
            boolean bLBandMode = false;

            if (DeviceSettings.getInstance().isLBandSupported()) {  // 仅对支持差分信号的接收机设置差分信号相应的参数
                // Band index 0, 1 or 2 from ConfigStore picks one of three fixed values, and any
                // other index sends AUTO; both forms carry 600 as the second field, so index 1
                // gives SET,GPS.COMMAND,"$JFREQ,1545855,600".
                final int lbandFreq = ConfigStore.getInstance().getBandIndex();

                int freq;
                switch (lbandFreq) {
                    case 0:
                        freq = 1545905;
                        break;
                    case 1:
                        freq = 1545855;
                        break;
                    case 2:
                        freq = 1545915;
                        break;
                    default:
                        freq = -1;
                        break;
                }
                DeviceCommand cmd2 = new DeviceCommand();
                if (freq > 0)
                    cmd2.strCommand = String.format(Locale.ENGLISH, "SET,GPS.COMMAND,\"$JFREQ,%d,%d\"", freq, 600);
                else
                    cmd2.strCommand = String.format(Locale.ENGLISH, "SET,GPS.COMMAND,\"$JFREQ,AUTO,%d\"", 600);
                cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
                cmd2.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                m_SendCmdArray.add(cmd2);

                DeviceCommand cmd3 = new DeviceCommand();
                // $JSAVE is queued right after the $JFREQ command, both wrapped in quotes inside
                // SET,GPS.COMMAND.
                cmd3.strCommand = "SET,GPS.COMMAND,\"$JSAVE\"";
                cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
                cmd3.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                m_SendCmdArray.add(cmd3);
                // An LBand_6 link enables L-band and marks L-band mode, which skips the fixed-life
                // commands below; any other link disables L-band.
                if (workmode.getLinkType() == LinkType.LBand_6) // 差分信号
                {
                    setLBandEnable(true);
                    bLBandMode = true;
                } else {
                    setLBandEnable(false);
                }
            }


            // 固定限差
            boolean bFixed = false;
            // Fixed-life commands are sent only when L-band mode is off and DeviceSettings reports
            // fixed-life support.
            if(!bLBandMode) {
                if (DeviceSettings.getInstance().isFixedLifeSupported())  // 固定时间
                    bFixed = true;

                if (bFixed) {
                    final DeviceCommand cmd5 = new DeviceCommand();
                    String enable;
                    // bUseFixedLife is sent as ENABLE or DISABLE under GPS.ARTK.
                    if (workmode.bUseFixedLife) {
                        enable = "ENABLE";
                    } else {
                        enable = "DISABLE";
                    }
                    cmd5.strCommand = StringFormat.format(Locale.ENGLISH, "SET,GPS.ARTK,%s", enable);
                    cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd5.strCommand);
                    cmd5.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                    cmd5.strFunction += StringFormat.format(" [%s]", enable);
                    m_SendCmdArray.add(cmd5);

                    // The $JAGE value is the stored fixed age minus one, so an age of 10 gives
                    // SET,GPS.COMMAND,"$JAGE,9", and an age of 0 gives -1; the reply head echoes
                    // the full command text.
                    int age = ActiveRoad.getInstance().getFixedAge();
                    final DeviceCommand cmd6 = new DeviceCommand();
                    cmd6.strCommand = StringFormat.format("SET,GPS.COMMAND,\"$JAGE,%d\",", (age - 1));
                    cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd6.strCommand);
                    cmd6.strFunction = AppContext.getString(R.string.command_function_set_fxed_life);
                    m_SendCmdArray.add(cmd6);
                }
            }
        }
        // Runs on every path through this method, before the GETALL that only a setup_mode call
        // appends.
        DeviceSettings.getInstance().apply();
        // 返回参数
        if( setup_mode == true )
            addGetAllCommands(connectionType, rcv, false);
        return m_SendCmdArray;
    }

    @Override
    public final ArrayList buildBluetoothDatalinkCommands(GnssReceiver rcv, boolean setup_mode) {
        // Clears the list unconditionally, although setup_mode is passed in, and queues a single
        // command switching the current data link to Bluetooth.
        m_SendCmdArray.clear();
        DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = "SET,DEVICE.CUR_DATALINK,BLUE";
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd1.strCommand);
        cmd1.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_blue);
        m_SendCmdArray.add(cmd1);

        return m_SendCmdArray;
    }

    /* 链接网络设置 */
    @Override
    public final ArrayList<Command> buildNetworkCommands(GnssReceiver rcv, ConnectionType connectionType,
                                        DataLinkParam param, boolean bModify, boolean bQuick)
    {
        // NTRIP is the default mode, kept for any ConnectionMode that matches none of the branches
        // below.
        String str_cmd = "NTRIP";
        // bModify true marks a standalone network edit: the list is cleared and the data link is
        // switched to NETWORK first; as part of a larger sequence both steps are left out.
        if (bModify) {
            m_SendCmdArray.clear();
            DeviceCommand cmd = new DeviceCommand();
            cmd.strCommand = "SET,DEVICE.CUR_DATALINK,NETWORK";
            cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
            cmd.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_network);
            m_SendCmdArray.add(cmd);
        }

        // 断开连接
        final DeviceCommand cmd = new DeviceCommand();
        // The disconnect comes before any network change and the reconnect at the very end, so
        // every setting in between is sent while disconnected.
        cmd.strCommand = "SET,NETWORK.DISCONNECT";
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_disconnect_network);
        m_SendCmdArray.add(cmd);

        // Mode names: NTRIP_3 gives NTRIP, PPP_2 gives TCP_CLIENT when bQuick is true and PPP
        // otherwise, GSM_1 gives CSD, Custom_4 gives CUSTOM, the next two modes CUSTOM2 and
        // CUSTOM3, and TCPServer_7 gives TCP_SERVER.
        if( param.ConnectionMode == ConnectionMode.NTRIP_3 )
        {
            str_cmd = "NTRIP";
        }
        else if( param.ConnectionMode == ConnectionMode.PPP_2)
        {
            if (bQuick) {
                str_cmd = "TCP_CLIENT";
            } else {
                str_cmd = "PPP";
            }

        }
        else if(param.ConnectionMode == ConnectionMode.GSM_1)
        {
            str_cmd = "CSD";
        }
        else if(param.ConnectionMode == ConnectionMode.Custom_4)
        {
            str_cmd = "CUSTOM";
        }
        else if(param.ConnectionMode == ConnectionMode.ZHD_5)
        {
            str_cmd = "CUSTOM2";
        }
        else if(param.ConnectionMode == ConnectionMode.Huace_6)
        {
            str_cmd = "CUSTOM3";
        } else if(param.ConnectionMode == ConnectionMode.TCPServer_7)
        {
            str_cmd = "TCP_SERVER";
        }
        final DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MODE,%s", str_cmd);
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd1.strCommand);
        cmd1.strFunction = AppContext.getString(R.string.command_function_set_network_mode);
        cmd1.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", str_cmd);
        m_SendCmdArray.add(cmd1);



        // 选择当前网络
        if(param.strAvailableNetmode.length() > 0 )
        {
            // Sent only when strAvailableNetmode is non-empty, and then it carries strCurNetwork;
            // strAvailableNetmode must not be null or the length check throws.
            final DeviceCommand cmd2 = new DeviceCommand();
            cmd2.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.CUR_NETWORK,%s", param.strCurNetwork );
            cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd2.strCommand);
            cmd2.strFunction = AppContext.getString(R.string.string_setting_network_mode);
            cmd2.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.strCurNetwork);
            m_SendCmdArray.add(cmd2);
        }
        // 设置APN
        if(param.strCurNetwork.equals("WIFI"))
        {
            // strCurNetwork must equal "WIFI" exactly for this branch; a Wi-Fi mode other than
            // CLIENT or CLIENTAP, compared case-sensitively, is overwritten with CLIENT in
            // param.wifiPar itself, so the caller's object keeps the changed mode.
            if ( !param.wifiPar.strWifiMode.equals("CLIENT") && !param.wifiPar.strWifiMode.equals("CLIENTAP") )
            {
                param.wifiPar.strWifiMode = "CLIENT";
            }
            // setup_mode false makes buildWifiCommands append its SSID, password and mode commands
            // here without clearing and without its own GETALL.
            buildWifiCommands(rcv,connectionType, false, param.wifiPar.strWifiSSID,param.wifiPar.strWifiPassWord ,param.wifiPar.strWifiMode);
        }
        else
        {
            // Any network other than Wi-Fi gets the APN name, user and password commands, in that
            // order.
            final ApnParam apn = param.APN;
            final DeviceCommand cmd2 = new DeviceCommand();
            cmd2.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.GPRS.APN,%s", apn.StrName );
            cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd2.strCommand);
            cmd2.strFunction = AppContext.getString(R.string.command_function_set_apn_name);
            cmd2.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", apn.StrName);
            m_SendCmdArray.add(cmd2);

            final DeviceCommand cmd3 = new DeviceCommand();
            // A null APN user is replaced by an empty string and stored back in apn, so the
            // command becomes SET,NETWORK.GPRS.USER, with nothing after the comma and the label
            // shows [NULL].
            if( apn.StrUser == null )
                apn.StrUser = "";
            cmd3.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.GPRS.USER,%s", apn.StrUser );
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd3.strCommand);
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_apn_user);
            if( apn.StrUser != null && !apn.StrUser.isEmpty() )
                cmd3.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", apn.StrUser);
            else
                cmd3.strFunction += " [NULL]";
            m_SendCmdArray.add(cmd3);

            final DeviceCommand cmd4 = new DeviceCommand();
            // The password gets the same null-to-empty replacement as the user, but its label
            // shows no value at all.
            if( apn.StrPassword == null )
                apn.StrPassword = "";
            cmd4.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.GPRS.PASS,%s", apn.StrPassword);
            cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd4.strCommand);
            cmd4.strFunction = AppContext.getString(R.string.command_function_set_apn_password);
            m_SendCmdArray.add(cmd4);
        }

        // 设置内置数传NTRIP 相关命令
        if( param.ConnectionMode != ConnectionMode.TCPServer_7) {
            // The address is sent for every mode except TCPServer_7; the port command after it is
            // sent for every mode.
            final DeviceCommand cmd3 = new DeviceCommand();
            cmd3.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.ADDR,%s", param.Ntrip.TCPPar.StrIP);
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_cors_address);
            cmd3.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.Ntrip.TCPPar.StrIP);
            m_SendCmdArray.add(cmd3);
        }

        final DeviceCommand cmd4 = new DeviceCommand();
        cmd4.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.PORT,%d", param.Ntrip.TCPPar.Port);
        cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd4.strCommand);
        cmd4.strFunction = AppContext.getString(R.string.command_function_set_cors_port);
        cmd4.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", param.Ntrip.TCPPar.Port);
        m_SendCmdArray.add(cmd4);

        // NTRIP_3 and Custom_4 send the mount point and then user and password joined by a pipe,
        // e.g. SET,NETWORK.MOUNTPOINTUSERPASS,u1|p1.
        if( param.ConnectionMode == ConnectionMode.NTRIP_3 || param.ConnectionMode == ConnectionMode.Custom_4)
        {
            final DeviceCommand cmd5 = new DeviceCommand();
            cmd5.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.MOUNTPOINT,%s", param.Ntrip.StrMountPoint );
            cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd5.strCommand);
            cmd5.strFunction = AppContext.getString(R.string.command_function_set_cors_mountpoint);
            cmd5.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.Ntrip.StrMountPoint);
            m_SendCmdArray.add(cmd5);

            final DeviceCommand cmd6 = new DeviceCommand();
            cmd6.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.MOUNTPOINTUSERPASS,%s",
                    StringFormat.format(Locale.ENGLISH,"%s|%s", param.Ntrip.AccountPar.StrUser,param.Ntrip.AccountPar.StrPassword) );
            cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd6.strCommand);
            cmd6.strFunction = AppContext.getString(R.string.command_function_set_cors_user);
            cmd6.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.Ntrip.AccountPar.StrUser);
            m_SendCmdArray.add(cmd6);
        }
        else if(param.ConnectionMode == ConnectionMode.ZHD_5)
        {
            // This mode reuses the mount point key for a value labelled as a group and sends only
            // the user in MOUNTPOINTUSERPASS, with no pipe and no password.
            final DeviceCommand cmd5 = new DeviceCommand();
            cmd5.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.MOUNTPOINT,%s", param.Ntrip.StrMountPoint );
            cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd5.strCommand);
            cmd5.strFunction = AppContext.getString(R.string.command_function_set_cors_group);
            cmd5.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.Ntrip.StrMountPoint);
            m_SendCmdArray.add(cmd5);

            final DeviceCommand cmd6 = new DeviceCommand();
            cmd6.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.MOUNTPOINTUSERPASS,%s",
                    StringFormat.format(Locale.ENGLISH,"%s", param.Ntrip.AccountPar.StrUser) );
            cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd6.strCommand);
            cmd6.strFunction = AppContext.getString(R.string.command_function_set_cors_group_small);
            cmd6.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.Ntrip.AccountPar.StrUser);
            m_SendCmdArray.add(cmd6);
        }
        else if(param.ConnectionMode == ConnectionMode.Huace_6)
        {
            // This mode sends the mount point alone, with no credentials command.
            final DeviceCommand cmd5 = new DeviceCommand();
            cmd5.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.MOUNTPOINT,%s", param.Ntrip.StrMountPoint );
            cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd5.strCommand);
            cmd5.strFunction = AppContext.getString(R.string.command_function_set_cors_mountpoint);
            cmd5.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.Ntrip.StrMountPoint);
            m_SendCmdArray.add(cmd5);
        }

        // 设置GGA发送间隔
        final DeviceCommand cmd7 = new DeviceCommand();
        // The GGA upload interval is sent as an integer, e.g. 5 gives SET,NETWORK.UPLOADGGA,5.
        cmd7.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.UPLOADGGA,%d", param.UploadGGAInterval);
        cmd7.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd7.strCommand);
        cmd7.strFunction = AppContext.getString(R.string.command_function_set_upload_gga_interval);
        cmd7.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", param.UploadGGAInterval);
        m_SendCmdArray.add(cmd7);

        String enable;
        // AutoConnect is sent as YES or NO under NETWORK.AUTO_CONNECT.
        if (param.AutoConnect) {
            enable = "YES";
        } else {
            enable = "NO";
        }
        final DeviceCommand cmd8 = new DeviceCommand();
        cmd8.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.AUTO_CONNECT,%s", enable);
        cmd8.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd8.strCommand);
        cmd8.strFunction = AppContext.getString(R.string.command_function_set_auto_connect);
        cmd8.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", enable);
        m_SendCmdArray.add(cmd8);

        // The relay setting is sent only when bQuick is false and the receiver supports relay, so
        // the base start path, which passes bQuick true, never sends it.
        if(!bQuick && DeviceSettings.getInstance().isRelaySupported())
        {
            String relay;
            if(param.Network_Relay){
                relay = "ENABLE";
            }
            else
            {
                relay = "DISABLE";
            }
            final DeviceCommand cmd9 = new DeviceCommand();
            cmd9.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.RELAY,%s",relay);
            cmd9.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd9.strCommand);
            cmd9.strFunction = AppContext.getString(R.string.Set_NetWork_Relay);
            cmd9.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", relay);
            m_SendCmdArray.add(cmd9);
        }
        // 重启生效
        final DeviceCommand cmd10 = new DeviceCommand();
        // RECONNECT is the last network command; a standalone edit (bModify) allows a wait of 30
        // with 2 retries and a call inside a larger sequence a wait of 5 with 2 retries.
        cmd10.strCommand = StringFormat.format(Locale.ENGLISH,"SET,NETWORK.RECONNECT");
        cmd10.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd10.strCommand);
        if(bModify)
        {
            cmd10.singleWait = 30;
            cmd10.maxRetries = 2;
        }
        else
        {
            cmd10.singleWait = 5;
            cmd10.maxRetries = 2;
        }
        cmd10.strFunction = AppContext.getString(R.string.command_function_set_reconnect_network);
        m_SendCmdArray.add(cmd10);

        return m_SendCmdArray;
    }

    @Override
    public final ArrayList buildUhfCommands(GnssReceiver rcv, ConnectionType connectionType, UhfRadioParam uhf)
    {
        // Clears the list and writes all eight channel frequencies at once, whatever the active
        // channel number; ChannelFrequencies needs at least 8 entries or the index read throws
        // ArrayIndexOutOfBoundsException, and entries past the eighth are not sent.
        m_SendCmdArray.clear();
        final DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = StringFormat.format(Locale.ENGLISH,"SET,RADIO.FREQUENCY,%s|%s|%s|%s|%s|%s|%s|%s",
                FrequencyFormat.format(uhf.ChannelFrequencies[0]),
                FrequencyFormat.format(uhf.ChannelFrequencies[1]),
                FrequencyFormat.format(uhf.ChannelFrequencies[2]),
                FrequencyFormat.format(uhf.ChannelFrequencies[3]),
                FrequencyFormat.format(uhf.ChannelFrequencies[4]),
                FrequencyFormat.format(uhf.ChannelFrequencies[5]),
                FrequencyFormat.format(uhf.ChannelFrequencies[6]),
                FrequencyFormat.format(uhf.ChannelFrequencies[7]));
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd1.strCommand);
        cmd1.singleWait = 3;
        cmd1.maxRetries = 3;
        cmd1.strFunction = AppContext.getString(R.string.command_function_set_radio_frequency);
        cmd1.strFunction += StringFormat.format(Locale.ENGLISH, " [%s|%s|%s|%s|%s|%s|%s|%s]",
                FrequencyFormat.format(uhf.ChannelFrequencies[0]),
                FrequencyFormat.format(uhf.ChannelFrequencies[1]),
                FrequencyFormat.format(uhf.ChannelFrequencies[2]),
                FrequencyFormat.format(uhf.ChannelFrequencies[3]),
                FrequencyFormat.format(uhf.ChannelFrequencies[4]),
                FrequencyFormat.format(uhf.ChannelFrequencies[5]),
                FrequencyFormat.format(uhf.ChannelFrequencies[6]),
                FrequencyFormat.format(uhf.ChannelFrequencies[7]));
        m_SendCmdArray.add(cmd1);

        DeviceCommand cmd2 = new DeviceCommand();
        // Only frequencies and protocol are set here; power and channel are left to the data link
        // builder.
        cmd2.strCommand = StringFormat.format(Locale.ENGLISH,"SET,RADIO.MODE,%d", uhf.ActiveProtocolID);
        cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd2.strCommand);
        cmd2.strFunction = AppContext.getString(R.string.command_function_set_radio_mode);
        cmd2.strFunction += " <" + ProtocolNames.getName(uhf.ActiveProtocolID) + ">";
        m_SendCmdArray.add(cmd2);

        // GETALL is appended without clearing so the two radio commands stay ahead of it.
        addGetAllCommands(connectionType, rcv, false);
        return m_SendCmdArray;

    }

    @Override
    public final ArrayList buildRegisterCommands(GnssReceiver rcv, String Cmd){
        // Clears the list and sends Cmd verbatim as the value of DEVICE.REGI; the reply head
        // echoes it with OK.
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.REGI,%s", Cmd);
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.title_instrument_register);
        m_SendCmdArray.add(cmd);
        return m_SendCmdArray;
    }

    @Override
    public final ArrayList clearCommands(GnssReceiver rcv, DeviceInfo param)
    {
        // Adds and clears nothing; the list is returned as it is.
        return m_SendCmdArray;
    }

    // 启动移动站
    @Override
    public final ArrayList<Command> buildRoverCommands(GnssReceiver rcv, boolean setup_mode, ConnectionType connectionType,
                                                  BaseParam param, DeviceWorkMode workmode, RoverParam rover,
                                                  boolean bOption)
    {
        // With setup_mode true the rover sequence starts from an empty list; with false it is
        // appended to commands already queued.
        if (setup_mode)
            m_SendCmdArray.clear();

        // 直接发送天线高
        GpsDeviceData.getInstance().write(StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_MEASURE,%d\r\n", 4));
        // As in the base sequence, this and the ANT_MEASURE write above go straight to the device
        // while the list is built, here with RoverConfig's antenna height in metres times 1000,
        // truncated: 2.0 gives SET,DEVICE.ANT_HEIGHT,2000.
        GpsDeviceData.getInstance().write(StringFormat.format(Locale.ENGLISH, "SET,DEVICE.ANT_HEIGHT,%d\r\n",
                (int) (RoverConfig.getAntenna().getHeight() * 1000.0)));

        // 记录原始数据
        if (param.RecordRaw) {
            // Rover raw recording uses fixed values, a cut angle of 0 and a PDOP threshold of
            // 36.00, with point name and interval taken from param.
            DeviceCommand cmd1 = new DeviceCommand();
            cmd1.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.CUTANGLE,%d", 0);
            cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd1.strCommand);
            cmd1.strFunction = AppContext.getString(R.string.command_function_set_cut_off_angle);
            cmd1.strFunction += String.format(Locale.ENGLISH, " [%d]", 0);
            m_SendCmdArray.add(cmd1);

            DeviceCommand cmd2 = new DeviceCommand();
            cmd2.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", 36.0);
            cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
            cmd2.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
            cmd2.strFunction += String.format(Locale.ENGLISH, " [%.2f]", 36.0);
            m_SendCmdArray.add(cmd2);

            DeviceCommand cmd3 = new DeviceCommand();
            cmd3.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.POINTNAME,%s", param.strRecordPointName);
            cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd3.strCommand);
            cmd3.strFunction = AppContext.getString(R.string.command_function_set_point_name);
            cmd3.strFunction += String.format(Locale.ENGLISH, " [%s]", param.strRecordPointName);
            m_SendCmdArray.add(cmd3);

            String rateStr;
            // Same interval rule as the base and static builders: 100 gives 1000/100 = 10HZ, 2000
            // gives 2S, and 1000 or anything up to 10 gives 1HZ.
            if (param.NSampleRate < 1000 && param.NSampleRate > 10) {
                rateStr = StringFormat.format(Locale.ENGLISH, "%dHZ", 1000 / param.NSampleRate);
            } else if (param.NSampleRate > 1000) {
                rateStr = StringFormat.format(Locale.ENGLISH, "%dS", param.NSampleRate / 1000);
            } else {
                rateStr = "1HZ";
            }
            DeviceCommand cmd4 = new DeviceCommand();
            cmd4.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.RECORD.INTERVAL,%s", rateStr);
            cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd4.strCommand);
            cmd4.strFunction = AppContext.getString(R.string.command_function_set_record_interval);
            cmd4.strFunction += String.format(Locale.ENGLISH, " [%s]", rateStr);
            m_SendCmdArray.add(cmd4);
        }

        DeviceCommand cmd5 = new DeviceCommand();
        // The rover mode commands come after the recording setup and, like the base, are set under
        // both DEVICE.SYS_MODE and SYSTEM.WORKINGMODE.
        cmd5.strCommand = "SET,DEVICE.SYS_MODE,ROVER";
        cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd5.strCommand);
        cmd5.strFunction = AppContext.getString(R.string.command_function_set_rover_mode);
        m_SendCmdArray.add(cmd5);

        DeviceCommand cmd6 = new DeviceCommand();
        cmd6.strCommand = "SET,SYSTEM.WORKINGMODE,ROVER";
        cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd6.strCommand);
        cmd6.strFunction = AppContext.getString(R.string.command_function_set_rover_mode);
        m_SendCmdArray.add(cmd6);

        // bSet is false, so no differential format command is added for the rover.
        setDifferentialType(param, rcv, false);
        // bBaseFirst false lets the data link builder add the rover-only L-band or fixed-age
        // commands and allows the network relay to enable the radio block.
        buildDatalinkCommands(rcv, connectionType, workmode, false, false, bOption);
        setSatelliteSystems(rcv, rover);
        // GETALL is the last rover command, after the constellation commands.
        addGetAllCommands(connectionType, rcv, false);
        return m_SendCmdArray;
    }

    @Override
    public final ArrayList buildSensorCommands(GnssReceiver rcv, String CmdStr)
    {
        // Clears the list, then disables the sensor, sends CmdStr verbatim as its parameters and
        // enables it again, with waits of 10, 10 and 5 and 3 retries each.
        m_SendCmdArray.clear();
        DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = "SET,SENSOR.DISABLE";
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd1.strCommand);
        cmd1.singleWait = 10;
        cmd1.maxRetries = 3;
        cmd1.strFunction = AppContext.getString(R.string.prompt_function_sensor_disable);
        m_SendCmdArray.add(cmd1);

        DeviceCommand cmd2 = new DeviceCommand();
        cmd2.strCommand = StringFormat.format(Locale.ENGLISH,"SET,SENSOR.PARAMETER,%s", CmdStr);
        cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd2.strCommand);
        cmd2.singleWait = 10;
        cmd2.maxRetries = 3;
        cmd2.strFunction = AppContext.getString(R.string.prompt_function_sensor_setting);
        m_SendCmdArray.add(cmd2);

        DeviceCommand cmd3 = new DeviceCommand();
        cmd3.strCommand = "SET,SENSOR.ENABLE";
        cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd3.strCommand);
        cmd3.singleWait = 5;
        cmd3.maxRetries = 3;
        cmd3.strFunction = AppContext.getString(R.string.prompt_function_sensor_enable);

        m_SendCmdArray.add(cmd3);
        return m_SendCmdArray;
    }

    @Override
    public final ArrayList<Command> buildStaticCommands(GnssReceiver rcv, ConnectionType connectionType, StaticParam param, RoverParam rover)
    {
        // 设置静态模式
        m_SendCmdArray.clear();
        // Static mode always starts from an empty list and sets STATIC first, before the recording
        // parameters that follow.
        final DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = "SET,DEVICE.SYS_MODE,STATIC";
        cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd1.strCommand);
        cmd1.singleWait = 5;
        cmd1.maxRetries = 3;
        cmd1.strFunction = AppContext.getString(R.string.command_function_set_static_mode_output);
        m_SendCmdArray.add(cmd1);

        final DeviceCommand cmd2 = new DeviceCommand();
        // The cut-off angle is sent as an integer, e.g. 10 gives SET,DEVICE.RECORD.CUTANGLE,10.
        cmd2.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.RECORD.CUTANGLE,%d", param.NCutAngle );
        cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd2.strCommand);
        cmd2.singleWait = 3;
        cmd2.maxRetries = 3;
        cmd2.strFunction = AppContext.getString(R.string.command_function_set_cut_off_angle);
        cmd2.strFunction += StringFormat.format(Locale.ENGLISH, " [%d]", param.NCutAngle);
        m_SendCmdArray.add(cmd2);

        final DeviceCommand cmd3 = new DeviceCommand();
        cmd3.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.RECORD.PDOP_THRESHOLD,%.2f", param.DPDOPThreshold );
        cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd3.strCommand);
        cmd3.singleWait = 3;
        cmd3.maxRetries = 3;
        cmd3.strFunction = AppContext.getString(R.string.command_function_set_pdop_limit);
        cmd3.strFunction += StringFormat.format(Locale.ENGLISH, " [%.2f]", param.DPDOPThreshold);
        m_SendCmdArray.add(cmd3);

        final DeviceCommand cmd4 = new DeviceCommand();
        cmd4.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.RECORD.POINTNAME,%s", param.StrPointName );
        cmd4.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd4.strCommand);
        cmd4.singleWait = 3;
        cmd4.maxRetries = 3;
        cmd4.strFunction = AppContext.getString(R.string.command_function_set_point_name);
        cmd4.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", param.StrPointName);
        m_SendCmdArray.add(cmd4);

        final DeviceCommand cmd5 = new DeviceCommand();
        // Unlike the base and rover sequences, the static sequence queues its antenna commands, so
        // they wait for replies and are retried like the rest.
        cmd5.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.ANT_MEASURE,%d", 4);
        cmd5.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd5.strCommand);
        cmd5.singleWait = 3;
        cmd5.maxRetries = 3;
        cmd5.strFunction = AppContext.getString(R.string.command_function_set_ant_height);
        m_SendCmdArray.add(cmd5);

        final double Height = param.Antenna.getHeight();
        // The height is truncated to millimetres: 1.5 gives 1500, and the label shows the metres
        // with three decimals as " [1.500m@ARP]".
        final int heightMm = (int)( 1000.0 * Height );
        final DeviceCommand cmd6 = new DeviceCommand();
        cmd6.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.ANT_HEIGHT,%d", heightMm);
        cmd6.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd6.strCommand);
        cmd6.singleWait = 3;
        cmd6.maxRetries = 3;
        cmd6.strFunction = AppContext.getString(R.string.command_function_set_ant_height);
        cmd6.strFunction += StringFormat.format(Locale.ENGLISH, " [%.3fm@ARP]", Height);
        m_SendCmdArray.add(cmd6);

        final DeviceCommand cmd7 = new DeviceCommand();
        // After the separate measure and height commands, the two are also sent together as one
        // value, e.g. SET,DEVICE.ANT_MEASURE,4|1500.
        cmd7.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.ANT_MEASURE,4|%d", heightMm);
        cmd7.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd7.strCommand);
        cmd7.singleWait = 3;
        cmd7.maxRetries = 3;
        cmd7.strFunction = AppContext.getString(R.string.command_function_set_ant_measure);
        cmd7.strFunction += StringFormat.format(Locale.ENGLISH, " [%.3fm@ARP]", Height);
        m_SendCmdArray.add(cmd7);

        // 原始数据采样率
        String rateStr;
        // Same interval rule as the other builders: 250 gives 4HZ, 3000 gives 3S, and 1000 or
        // anything up to 10 gives 1HZ.
        if( param.NSampleRate < 1000 && param.NSampleRate > 10 ) {
            rateStr = StringFormat.format(Locale.ENGLISH,"%dHZ", 1000 / param.NSampleRate );
        }
        else{
            if( param.NSampleRate > 1000 )
            {
                rateStr = StringFormat.format(Locale.ENGLISH,"%dS",param.NSampleRate/1000);
            }
            else
                rateStr = "1HZ";   // 默认1HZ
        }
        final DeviceCommand cmd8 = new DeviceCommand();
        cmd8.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.RECORD.INTERVAL,%s",rateStr);
        cmd8.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd8.strCommand);
        cmd8.singleWait = 3;
        cmd8.maxRetries = 3;
        cmd8.strFunction = AppContext.getString(R.string.command_function_set_record_interval);
        cmd8.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", rateStr);
        m_SendCmdArray.add(cmd8);

        final DeviceCommand cmd9 = new DeviceCommand();
        // With automatic recording on, only AUTO_REC,YES is sent; with it off, AUTO_REC,NO is
        // followed by a RECORD.STARTRECORD command.
        if( param.BAutoRecord )
        {
            cmd9.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.RECORD.AUTO_REC,%s",("YES"));
            cmd9.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd9.strCommand);
            cmd9.singleWait = 3;
            cmd9.maxRetries = 3;
            cmd9.strFunction = AppContext.getString(R.string.command_function_set_auto_record);
            cmd9.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", ("YES"));
            m_SendCmdArray.add(cmd9);
        }
        else
        {
            cmd9.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.RECORD.AUTO_REC,%s",("NO"));
            cmd9.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd9.strCommand);
            cmd9.singleWait = 3;
            cmd9.maxRetries = 3;
            cmd9.strFunction = AppContext.getString(R.string.command_function_set_auto_record);
            cmd9.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", ("NO"));
            m_SendCmdArray.add(cmd9);

            final DeviceCommand cmd10 = new DeviceCommand();
            cmd10.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.RECORD.STARTRECORD");
            cmd10.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd10.strCommand);
            cmd10.singleWait = 3;
            cmd10.maxRetries = 3;
            cmd10.strFunction = AppContext.getString(R.string.command_function_set_start_record);
            m_SendCmdArray.add(cmd10);
        }
        // 设置移动站的参数
        setSatelliteSystems(rcv,rover);

        // Constellation commands come after the recording setup, and GETALL is the last command of
        // the static sequence.
        addGetAllCommands(connectionType,rcv, false);

        return m_SendCmdArray;
    }

    @Override
    public final ArrayList buildNoneDatalinkCommands(final ConnectionType connectionType, GnssReceiver rcv)
    {
        // Adds nothing and returns the list as it is.
        return m_SendCmdArray;
    }

    @Override
    public final ArrayList<Command> buildWifiCommands(GnssReceiver rcv, ConnectionType connectionType, boolean setup_mode, String SSID , String Password ,String WIFIAPMode)
    {
        // With setup_mode true the list is cleared here and GETALL is appended at the end;
        // buildNetworkCommands calls with false to append inside its own sequence.
        if(setup_mode)
            m_SendCmdArray.clear();

        // The mode check ignores case, so "client" also sends SSID and password; any other mode
        // sends only the mode command, and the mode text goes out exactly as passed.
        if (WIFIAPMode.equalsIgnoreCase("CLIENT") || WIFIAPMode.equalsIgnoreCase("CLIENTAP")) {
            final DeviceCommand cmd1 = new DeviceCommand();
            cmd1.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.SSID,%s", SSID);
            cmd1.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd1.strCommand);
            cmd1.strFunction = AppContext.getString(R.string.command_function_set_wifi_name);
            cmd1.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", SSID);
            m_SendCmdArray.add(cmd1);

            DeviceCommand cmd2 = new DeviceCommand();
            cmd2.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.PASS,%s", Password);
            cmd2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd2.strCommand);
            cmd2.strFunction = AppContext.getString(R.string.command_function_set_wifi_host_password);
            // The label shows a fixed "****" instead of the password, with no space before the
            // bracket.
            cmd2.strFunction += StringFormat.format(Locale.ENGLISH, "[%s]", "****");
            m_SendCmdArray.add(cmd2);
        }
        final DeviceCommand cmd3 = new DeviceCommand();
        cmd3.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.WIFI.MODE,%s", WIFIAPMode );
        cmd3.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK",cmd3.strCommand );
        cmd3.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
        cmd3.strFunction += StringFormat.format(Locale.ENGLISH, " [%s]", WIFIAPMode);
        m_SendCmdArray.add(cmd3);

        if(setup_mode)
            addGetAllCommands(connectionType,rcv, false);
        return m_SendCmdArray;
    }
    @Override
    public final ArrayList buildLocationCommand(final ConnectionType connectionType, GnssReceiver rcv, boolean setup_mode)
    {
        // Adds nothing and returns the list as it is.
        return m_SendCmdArray;
    }

    // 停止基准站
    @Override
    public final ArrayList buildStopBaseCommands()
    {
        // Clears the list, stops the base and then queries RTK status with the same "NAK" reply
        // head used at the end of the base start sequence.
        m_SendCmdArray.clear();
        DeviceCommand cmd = new DeviceCommand();
        cmd.strCommand = StringFormat.format(Locale.ENGLISH,"SET,DEVICE.STOPBASE");
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH,"@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = AppContext.getString(R.string.command_function_set_base_stop);
        m_SendCmdArray.add(cmd);

        final DeviceCommand cmd1 = new DeviceCommand();
        cmd1.strCommand = StringFormat.format(Locale.ENGLISH,"GET,DEVICE.RTK.STATUS");
        cmd1.strAnswerHead = "NAK";
        cmd1.strFunction = AppContext.getString(R.string.command_function_get_rtk_state);
        m_SendCmdArray.add(cmd1);

        return m_SendCmdArray;
    }

    @Override
    public final ArrayList buildWifiPasswordCommand(String SN)
    {
        // Clears the list and returns it empty, so calling it drops whatever was queued before.
        m_SendCmdArray.clear();
        return m_SendCmdArray;
    }

    @Override
    public final List addAntennaHeightCommands(GnssReceiver rcv, ArrayList NewList)
    {
        // Returns the list that was passed in, unchanged, not the shared list.
        return NewList;
    }

    @Override
    public final ArrayList<Command> addSensorFrequencyCommands(GnssReceiver rcv, ArrayList<Command> cmdArray, int power)
    {
        // Returns cmdArray unchanged; power adds no command for this receiver.
        return cmdArray;
    }
    @Override
    public final DeviceModel getDeviceType() {
        // Returns the fixed model constant that identifies this command set.
        return DeviceModel.BrataniaSC600;
    }
}
