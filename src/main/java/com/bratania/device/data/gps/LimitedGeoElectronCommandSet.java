/*
 * Builds ordered lists of text commands for a receiver that uses the "@GNSS" protocol. The lists
 * cover GETALL reads, Wi-Fi scanning and setup, correction-server network setup, the Bluetooth
 * datalink, log output and remote-port settings. Each builder fills DeviceCommand objects with the
 * command text, the reply prefix that counts as its answer, a description from string resources,
 * and sometimes wait and retry values. It queues them in the inherited m_SendCmdArray and returns
 * that same list object, so a caller holding an earlier result sees it change on the next build.
 * Each SET command, and LOGALL, expects its command echoed back as "@GNSS,<command>,OK".
 */
package com.bratania.device.data.gps;

import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.devcore.cmd.Command;
import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.BaseParam;
import com.bratania.device.geoparse.DataLinkParam;
import com.bratania.stxgnsscore.GnssReceiver;

import formatting.StringFormat;
import util.CommandListUtil;
import helpers.StringBuilderUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Command set for the LimitedGeoElectron S5 receiver ("@GNSS" protocol).
 */
public final class LimitedGeoElectronCommandSet extends GpsGeoDeviceCommand {
    @Override
    public final DeviceModel getDeviceType() {
        return DeviceModel.LimitedGeoElectron_S5;
    }

    @Override
    public final ArrayList addGetAllCommands(ConnectionType connectionType, GnssReceiver gnssReceiver, boolean clearList) {
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GETALL");
        deviceCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,DEVICE.CUR_DATALINK");
        deviceCommand.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        this.m_SendCmdArray.add(deviceCommand);
        return this.m_SendCmdArray;
    }

    /**
     * Always starts from an empty list. With currentWifiMode "MASTER", or any value other than
     * "client" ignoring case, it yields four commands: switch to CLIENT, fetch the scan list,
     * switch to MASTER, then GETALL. With "Client" only the scan and GETALL remain.
     * currentWifiMode must be non-null, since equalsIgnoreCase is called on it.
     */
    @Override
    public final ArrayList buildWifiScanCommands(ConnectionType connectionType, GnssReceiver gnssReceiver, String currentWifiMode) {
        this.m_SendCmdArray.clear();
        // Scanning requires client mode; switch temporarily when the device is not in it
        if (!currentWifiMode.equalsIgnoreCase("CLIENT")) {
            DeviceCommand deviceCommand = new DeviceCommand();
            deviceCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.MODE,%s", "CLIENT");
            deviceCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", deviceCommand.strCommand);
            // Every SET,DEVICE.WIFI.MODE command in this class gets this same pair: singleWait 12
            // and 5 retries.
            deviceCommand.singleWait = 12;
            deviceCommand.maxRetries = 5;
            deviceCommand.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
            StringBuilder sb = new StringBuilder();
            sb.append(deviceCommand.strFunction);
            // appendFormat gets the builder already holding the resource text, and its result
            // replaces strFunction, giving "<text> [CLIENT]".
            deviceCommand.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%s]", new Object[]{"CLIENT"}, sb);
            this.m_SendCmdArray.add(deviceCommand);
        }
        DeviceCommand deviceCommand2 = new DeviceCommand();
        deviceCommand2.strCommand = "GET,DEVICE.WIFI.SCANLIST";
        deviceCommand2.strAnswerHead = "@GNSS,GET,DEVICE.WIFI.SCANLIST";
        // The scan gets the largest singleWait in this class, 30, with 3 retries.
        deviceCommand2.singleWait = 30;
        deviceCommand2.maxRetries = 3;
        deviceCommand2.strFunction = AppContext.getString(R.string.command_function_get_wifi_scanlist);
        this.m_SendCmdArray.add(deviceCommand2);
        // Same test as above, so the restore step is queued exactly when the switch step was. It
        // always sets MASTER rather than sending currentWifiMode back.
        if (!currentWifiMode.equalsIgnoreCase("CLIENT")) {
            DeviceCommand deviceCommand3 = new DeviceCommand();
            deviceCommand3.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.MODE,%s", "MASTER");
            deviceCommand3.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", deviceCommand3.strCommand);
            deviceCommand3.singleWait = 12;
            deviceCommand3.maxRetries = 5;
            deviceCommand3.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(deviceCommand3.strFunction);
            deviceCommand3.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%s]", new Object[]{"MASTER"}, sb2);
            this.m_SendCmdArray.add(deviceCommand3);
        }
        // The closing GETALL reads the device state after any mode restore.
        DeviceCommand deviceCommand4 = new DeviceCommand();
        deviceCommand4.strCommand = StringFormat.format(Locale.ENGLISH, "GETALL");
        deviceCommand4.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,DEVICE.CUR_DATALINK");
        deviceCommand4.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        this.m_SendCmdArray.add(deviceCommand4);
        return this.m_SendCmdArray;
    }

    @Override
    public final ArrayList buildLogOutputCommands(ConnectionType connectionType, BaseParam baseParam, GnssReceiver gnssReceiver, boolean clearList, boolean extraFlag) {
        if (clearList) {
            this.m_SendCmdArray.clear();
        }
        if (connectionType == ConnectionType.WIFI) {
            DeviceCommand deviceCommand = new DeviceCommand();
            deviceCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.TCPLINK.VERIFYPASSWD,%s", "TCPLINK_PASSWORD");
            deviceCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", deviceCommand.strCommand);
            deviceCommand.strFunction = AppContext.getString(R.string.command_function_set_wifi_password);
            this.m_SendCmdArray.add(deviceCommand);
        }
        DeviceCommand deviceCommand2 = new DeviceCommand();
        deviceCommand2.strCommand = StringFormat.format(Locale.ENGLISH, "LOGALL");
        deviceCommand2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", deviceCommand2.strCommand);
        deviceCommand2.strFunction = AppContext.getString(R.string.command_function_set_data_output);
        this.m_SendCmdArray.add(deviceCommand2);
        return this.m_SendCmdArray;
    }

    @Override
    public final ArrayList buildBluetoothDatalinkCommands(GnssReceiver gnssReceiver, boolean clearList) {
        DeviceCommand datalinkCommand = CommandListUtil.clearAndCreate(this.m_SendCmdArray);
        datalinkCommand.strCommand = "SET,DEVICE.CUR_DATALINK,BLUE";
        datalinkCommand.strAnswerHead = "@GNSS,SET,DEVICE.CUR_DATALINK,BLUE,OK";
        datalinkCommand.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_blue);
        this.m_SendCmdArray.add(datalinkCommand);
        return this.m_SendCmdArray;
    }

    /**
     * Queues, in order: the optional datalink switch to NETWORK, a call to buildApnCommands with
     * the APN, then server address, port, mount point, user and password, GGA upload interval and
     * GETALL. With switchDatalink false this method itself does not clear the list. dataLinkParam
     * and its Ntrip, Ntrip.TCPPar and Ntrip.AccountPar are dereferenced without checks and must be
     * non-null.
     */
    @Override
    public final ArrayList<Command> buildNetworkCommands(GnssReceiver gnssReceiver, ConnectionType connectionType, DataLinkParam dataLinkParam, boolean switchDatalink, boolean extraFlag) {
        if (switchDatalink) {
            DeviceCommand datalinkCommand = CommandListUtil.clearAndCreate(this.m_SendCmdArray);
            datalinkCommand.strCommand = "SET,DEVICE.CUR_DATALINK,NETWORK";
            // The expected reply here is "@GNSS,SET,DEVICE.CUR_DATALINK,NETWORK,OK".
            datalinkCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", datalinkCommand.strCommand);
            datalinkCommand.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_network);
            this.m_SendCmdArray.add(datalinkCommand);
        }
        // Called at this point, so any commands it queues sit between the datalink switch and the
        // server settings.
        buildApnCommands(dataLinkParam.APN);
        DeviceCommand deviceCommand = new DeviceCommand();
        deviceCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.ADDR,%s", dataLinkParam.Ntrip.TCPPar.StrIP);
        deviceCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", deviceCommand.strCommand);
        deviceCommand.strFunction = AppContext.getString(R.string.command_function_set_cors_address);
        StringBuilder sb = new StringBuilder();
        sb.append(deviceCommand.strFunction);
        // String concatenation uses sb's text, so the description reads "<text> [<ip>]".
        deviceCommand.strFunction = sb + StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.TCPPar.StrIP);
        // From here each finished command is handed to addAndCreate, and the returned object is
        // filled in as the next step. The chain ends with a plain add of the last command.
        DeviceCommand portCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, deviceCommand);
        // With Port 2101 the command is "SET,NETWORK.PORT,2101" and the expected reply is
        // "@GNSS,SET,NETWORK.PORT,2101,OK".
        portCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.PORT,%d", dataLinkParam.Ntrip.TCPPar.Port);
        portCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", portCommand.strCommand);
        portCommand.strFunction = AppContext.getString(R.string.command_function_set_cors_port);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(portCommand.strFunction);
        portCommand.strFunction = sb2 + StringFormat.format(Locale.ENGLISH, " [%d]", dataLinkParam.Ntrip.TCPPar.Port);
        DeviceCommand mountPointCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, portCommand);
        mountPointCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINT,%s", dataLinkParam.Ntrip.StrMountPoint);
        mountPointCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", mountPointCommand.strCommand);
        mountPointCommand.strFunction = AppContext.getString(R.string.command_function_set_cors_mountpoint);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(mountPointCommand.strFunction);
        mountPointCommand.strFunction = sb3 + StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.StrMountPoint);
        DeviceCommand accountCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, mountPointCommand);
        // User and password are joined with a bar into one value, so user u1 and password p1 give
        // "SET,NETWORK.MOUNTPOINTUSERPASS,u1|p1". A bar inside either value is passed through as
        // is.
        accountCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.MOUNTPOINTUSERPASS,%s", StringFormat.format(Locale.ENGLISH, "%s|%s", dataLinkParam.Ntrip.AccountPar.StrUser, dataLinkParam.Ntrip.AccountPar.StrPassword));
        accountCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", accountCommand.strCommand);
        accountCommand.strFunction = AppContext.getString(R.string.command_function_set_cors_user);
        StringBuilder sb4 = new StringBuilder();
        sb4.append(accountCommand.strFunction);
        // Only the user name goes into the description. The password appears only in the command
        // text and its expected reply.
        accountCommand.strFunction = sb4 + StringFormat.format(Locale.ENGLISH, " [%s]", dataLinkParam.Ntrip.AccountPar.StrUser);
        DeviceCommand ggaCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, accountCommand);
        // With UploadGGAInterval 5 this gives "SET,NETWORK.UPLOADGGA,5".
        ggaCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,NETWORK.UPLOADGGA,%d", dataLinkParam.UploadGGAInterval);
        ggaCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", ggaCommand.strCommand);
        ggaCommand.strFunction = AppContext.getString(R.string.command_function_set_upload_gga_interval);
        StringBuilder sb5 = new StringBuilder();
        sb5.append(ggaCommand.strFunction);
        ggaCommand.strFunction = sb5 + StringFormat.format(Locale.ENGLISH, " [%d]", dataLinkParam.UploadGGAInterval);
        DeviceCommand getAllCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, ggaCommand);
        getAllCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GETALL");
        getAllCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,DEVICE.CUR_DATALINK");
        getAllCommand.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        this.m_SendCmdArray.add(getAllCommand);
        return this.m_SendCmdArray;
    }

    /**
     * Writes the remote-port settings and reads them back. After clearAndCreate starts the chain,
     * six SET commands take the enabled flag, upload interval, address, port, account and password
     * from deviceInfo, which must be non-null. Six GET commands then query the same keys in the
     * same order.
     */
    @Override
    public final ArrayList clearCommands(GnssReceiver gnssReceiver, DeviceInfo deviceInfo) {
        DeviceCommand enableCommand = CommandListUtil.clearAndCreate(this.m_SendCmdArray);
        // bEnable true sends 1 and false sends 0, while the description shows ON or OFF. For
        // example, true gives "SET,PORTS.REMOTE.ENABLED,1" with "<text> [ON]".
        enableCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,PORTS.REMOTE.ENABLED,%d", deviceInfo.bEnable ? 1 : 0);
        enableCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", enableCommand.strCommand);
        enableCommand.strFunction = AppContext.getString(R.string.command_function_set_upload_gga_interval);
        StringBuilder sb = new StringBuilder();
        sb.append(enableCommand.strFunction);
        enableCommand.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%s]", new Object[]{deviceInfo.bEnable ? "ON" : "OFF"}, sb);
        DeviceCommand uploadCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, enableCommand);
        // With nInterval 1 this gives "SET,PORTS.REMOTE.UPLOAD,1" and the description "<text>
        // [1]".
        uploadCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,PORTS.REMOTE.UPLOAD,%d", deviceInfo.nInterval);
        uploadCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", uploadCommand.strCommand);
        uploadCommand.strFunction = AppContext.getString(R.string.command_function_set_upload_gga_interval);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(uploadCommand.strFunction);
        uploadCommand.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%d]", new Object[]{deviceInfo.nInterval}, sb2);
        DeviceCommand addressCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, uploadCommand);
        // strIp is inserted as given, e.g. "SET,PORTS.REMOTE.ADDR,<ip>", and it also goes into the
        // description.
        addressCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,PORTS.REMOTE.ADDR,%s", deviceInfo.strIp);
        addressCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", addressCommand.strCommand);
        addressCommand.strFunction = AppContext.getString(R.string.command_function_set_gga_remote_address);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(addressCommand.strFunction);
        addressCommand.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%s]", new Object[]{deviceInfo.strIp}, sb3);
        DeviceCommand portCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, addressCommand);
        portCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,PORTS.REMOTE.PORT,%d", deviceInfo.nPort);
        portCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", portCommand.strCommand);
        portCommand.strFunction = AppContext.getString(R.string.command_function_set_gga_remote_port);
        StringBuilder sb4 = new StringBuilder();
        sb4.append(portCommand.strFunction);
        portCommand.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%d]", new Object[]{deviceInfo.nPort}, sb4);
        DeviceCommand accountCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, portCommand);
        accountCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,PORTS.REMOTE.ACCOUNT,%s", deviceInfo.strAccount);
        accountCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", accountCommand.strCommand);
        accountCommand.strFunction = AppContext.getString(R.string.command_function_set_gga_remote_user);
        StringBuilder sb5 = new StringBuilder();
        sb5.append(accountCommand.strFunction);
        accountCommand.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%s]", new Object[]{deviceInfo.strAccount}, sb5);
        DeviceCommand passwordCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, accountCommand);
        // The command text and its expected reply carry the real password. Only the description
        // below replaces it.
        passwordCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,PORTS.REMOTE.PASSWORD,%s", deviceInfo.strPassword);
        passwordCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", passwordCommand.strCommand);
        passwordCommand.strFunction = AppContext.getString(R.string.command_function_set_gga_remote_password);
        StringBuilder sb6 = new StringBuilder();
        sb6.append(passwordCommand.strFunction);
        // The description is shown to the user, so the password stays masked
        passwordCommand.strFunction = StringBuilderUtil.appendFormat(Locale.ENGLISH, " [%s]", new Object[]{"****"}, sb6);
        // The read-back starts here. These GETs carry no value, so they expect
        // "@GNSS,GET,<key>,OK" and their descriptions get no bracketed suffix.
        DeviceCommand getEnabledCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, passwordCommand);
        getEnabledCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GET,PORTS.REMOTE.ENABLED");
        getEnabledCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,PORTS.REMOTE.ENABLED,OK");
        getEnabledCommand.strFunction = AppContext.getString(R.string.command_function_get_upload_enabled);
        DeviceCommand getUploadCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, getEnabledCommand);
        getUploadCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GET,PORTS.REMOTE.UPLOAD");
        getUploadCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,PORTS.REMOTE.UPLOAD,OK");
        getUploadCommand.strFunction = AppContext.getString(R.string.command_function_get_upload_gga_interval);
        DeviceCommand getAddressCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, getUploadCommand);
        getAddressCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GET,PORTS.REMOTE.ADDR");
        getAddressCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,PORTS.REMOTE.ADDR,OK");
        getAddressCommand.strFunction = AppContext.getString(R.string.command_function_get_gga_remote_address);
        DeviceCommand getPortCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, getAddressCommand);
        getPortCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GET,PORTS.REMOTE.PORT");
        getPortCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,PORTS.REMOTE.PORT,OK");
        getPortCommand.strFunction = AppContext.getString(R.string.command_function_get_gga_remote_port);
        DeviceCommand getAccountCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, getPortCommand);
        getAccountCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GET,PORTS.REMOTE.ACCOUNT");
        getAccountCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,PORTS.REMOTE.ACCOUNT,OK");
        getAccountCommand.strFunction = AppContext.getString(R.string.command_function_get_gga_remote_user);
        DeviceCommand getPasswordCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, getAccountCommand);
        getPasswordCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GET,PORTS.REMOTE.PASSWORD");
        getPasswordCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,PORTS.REMOTE.PASSWORD,OK");
        getPasswordCommand.strFunction = AppContext.getString(R.string.command_function_get_gga_remote_password);
        this.m_SendCmdArray.add(getPasswordCommand);
        return this.m_SendCmdArray;
    }

    /**
     * Clears only when clearList is true. A wifiMode of "CLIENT" in any case first queues the SSID
     * and password, then the mode change and GETALL. Any other mode queues only the mode change
     * and GETALL. wifiMode must be non-null.
     */
    @Override
    public final ArrayList<Command> buildWifiCommands(GnssReceiver gnssReceiver, ConnectionType connectionType, boolean clearList, String ssid, String password, String wifiMode) {
        if (clearList) {
            this.m_SendCmdArray.clear();
        }
        if (wifiMode.equalsIgnoreCase("CLIENT")) {
            DeviceCommand deviceCommand = new DeviceCommand();
            deviceCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.SSID,%s", ssid);
            deviceCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", deviceCommand.strCommand);
            deviceCommand.strFunction = AppContext.getString(R.string.command_function_set_wifi_name);
            StringBuilder sb = new StringBuilder();
            sb.append(deviceCommand.strFunction);
            deviceCommand.strFunction = sb + StringFormat.format(Locale.ENGLISH, " [%s]", ssid);
            DeviceCommand passwordCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, deviceCommand);
            passwordCommand.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.PASS,%s", password);
            passwordCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", passwordCommand.strCommand);
            passwordCommand.strFunction = AppContext.getString(R.string.command_function_set_wifi_host_password);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(passwordCommand.strFunction);
            // The password is masked here the same way as the remote-port password.
            passwordCommand.strFunction = sb2 + StringFormat.format(Locale.ENGLISH, " [%s]", "****");
            this.m_SendCmdArray.add(passwordCommand);
        }
        DeviceCommand deviceCommand2 = new DeviceCommand();
        // wifiMode goes out as given, so "client" stays lower-case in the command even though the
        // branch above matched it ignoring case.
        deviceCommand2.strCommand = StringFormat.format(Locale.ENGLISH, "SET,DEVICE.WIFI.MODE,%s", wifiMode);
        deviceCommand2.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", deviceCommand2.strCommand);
        deviceCommand2.singleWait = 12;
        deviceCommand2.maxRetries = 5;
        deviceCommand2.strFunction = AppContext.getString(R.string.command_function_set_wifi_mode);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(deviceCommand2.strFunction);
        deviceCommand2.strFunction = sb3 + StringFormat.format(Locale.ENGLISH, " [%s]", wifiMode);
        DeviceCommand getAllCommand = CommandListUtil.addAndCreate(this.m_SendCmdArray, deviceCommand2);
        getAllCommand.strCommand = StringFormat.format(Locale.ENGLISH, "GETALL");
        getAllCommand.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,GET,DEVICE.CUR_DATALINK");
        // Only this GETALL sets its own wait and retries: singleWait 12 and 4 retries.
        getAllCommand.singleWait = 12;
        getAllCommand.maxRetries = 4;
        getAllCommand.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
        this.m_SendCmdArray.add(getAllCommand);
        return this.m_SendCmdArray;
    }
}
