/*
 * Interprets text replies from a GNSS receiver and copies their values into the settings objects
 * inherited from DeviceSettings: mDeviceInfo, mDeviceWorkMode, m_OtherSettings and m_BaseData.
 * parseResponse is the single entry point. It decodes a @GEBASE summary line directly; for any
 * other line it trims leading noise before '@', reads the type and result fields, and dispatches
 * on the type to a small parse method, nearly all of which read the value at field index 4. Some
 * handlers do more than store a value: they save the work mode to the app configuration, start or
 * stop the CORS managers, re-initialise the receiver command set when L-band support is detected,
 * or post recording and RTK-status events. Several handlers depend on earlier replies, such as the
 * work mode choosing rover or static targets and the paired L-band/datalink flags, so reply order
 * matters. getStatusText turns numeric receiver codes into localized messages for the status
 * fields.
 */
package com.bratania.device.data.gps;

import android.util.Log;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.App;
import com.bratania.cube.config.ActiveRoad;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.ProjectParamEx;
import com.bratania.cube.config.SevenParamEx;
import com.bratania.cube.v6.R;
import com.bratania.device.CorsManage.CorsManager;
import com.bratania.device.data.gps.events.GpsEventCategory;
import com.bratania.device.data.gps.events.GpsEventPoster;
import com.bratania.device.data.gps.events.GpsRecordState;
import com.bratania.device.data.gps.events.RtkStatusEvent;
import com.bratania.device.geoparse.AntennaReference;
import com.bratania.device.geoparse.CameraSettings;
import com.bratania.device.geoparse.DATALINK_TYPE;
import com.bratania.device.geoparse.DEVICE_WORK_MODE2;
import com.bratania.device.geoparse.RtkQualityLevel;
import com.bratania.device.geoparse.RtkStatus;
import com.bratania.device.geoparse.SensorType;
import com.bratania.device.location.LocationSensorManager;
import com.bratania.device.location.SensorKind;
import com.bratania.stxgnsscore.GnssReceiver;

import cors.CorsStopReason;
import app.util.GeoUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Extends DeviceSettings, which supplies the shared state objects and the getField, isNotBlank,
 * requestSettings and mDevType members that every handler here uses; the parse methods are final,
 * so subclasses cannot override them.
 */
public class GpsGeoDcp extends DeviceSettings {

    /**
     * Log tag; its only use is the debug line written for camera reply types that
     * parseArCameraParameter does not recognise.
     */
    private static final String TAG = "GPSGeoDCP";

    /**
     * Passes the receiver model straight to DeviceSettings; this class declares no instance state
     * of its own, so everything the handlers write lives in inherited objects.
     */
    public GpsGeoDcp(GnssReceiver receiver) {
        super(receiver);
    }

    @Override
    public DeviceType getDeviceType() {
        // Always reports the Geo device type, whatever receiver model was passed to the
        // constructor.
        return DeviceType.Geo;
    }

    @Override
    public final String getDeviceLabel() {
        // Returns an empty label for every instance.
        return "";
    }

    /**
     * Maps a numeric receiver code to a localized message through App.getString. Codes are grouped
     * by range: 1-8 command errors, 101-123 system, 201-218 file system, 300-312 radio, 400-440
     * network, 501-510 recording, 601-610 base and rover state, and 10001-10010 OS. Gaps inside a
     * range, such as 105 or 424, fall through like any unknown code. Several callers parse with
     * default 0, so a missing or non-numeric code arrives here as 0 and yields an empty string.
     */
    @Override
    public final String getStatusText(int status) {
        //Error code
        if (status == 1) {
            // 1-8 are replies to the command itself: malformed, wrong path, unsupported, not
            // allowed in this mode or model, bad parameter, failed or still processing.
            return App.getString(R.string.SYS_INCORRECT_COMMAND);
        } else if (status == 2) {
            return App.getString(R.string.SYS_INCORRECT_PATH);
        } else if (status == 3) {
            return App.getString(R.string.SYS_UNSUPPORT_COMMAND);
        } else if (status == 4) {
            return App.getString(R.string.SYS_UNSUPPORTED_COMMAND_IN_CURRENT_MODE);
        } else if (status == 5) {
            return App.getString(R.string.SYS_INCORRECT_PARAM);
        } else if (status == 6) {
            return App.getString(R.string.SYS_COMMAND_FAILED);
        } else if (status == 7) {
            return App.getString(R.string.SYS_PRE_COMMMAND_PROCESSING);
        } else if (status == 8) {
            return App.getString(R.string.SYS_UNSUPPORTED_COMMAND_IN_THIS_MODEL);
        }

        //SYS
        else if (status == 101) {
            // 101-123 cover startup failures of the disk, board, radio and network modules,
            // registration-code problems and static recording that cannot start or stop.
            return App.getString(R.string.SYS_DISK_INIT_ERROR);
        } else if (status == 102) {
            return App.getString(R.string.SYS_OEM_INIT_ERROR);
        } else if (status == 103) {
            return App.getString(R.string.SYS_RADIO_INIT_ERROR);
        } else if (status == 104) {
            return App.getString(R.string.SYS_GPRS_INIT_ERROR);
        } else if (status == 110) {
            return App.getString(R.string.SYS_REGISTRATION_CODE_ERROR);
        } else if (status == 111) {
            return App.getString(R.string.SYS_REGISTRATION_CODE_EXPIRED);
        } else if (status == 120) {
            return App.getString(R.string.SYS_RECORDING_CANNOT_START);
        } else if (status == 121) {
            return App.getString(R.string.SYS_SATELLITE_NOT_MEET);
        } else if (status == 122) {
            return App.getString(R.string.SYS_NO_RECORD_CANNOT_STOP);
        } else if (status == 123) {
            return App.getString(R.string.SYS_OEM_CMD_OVERFLOW);
        }

        //FS
        else if (status == 201) {
            // 201-218 are file-system results, one per failure kind, all shown as plain messages.
            return App.getString(R.string.SYS_FS_DISK_ERROR);
        } else if (status == 202) {
            return App.getString(R.string.SYS_FS_INTI_ERROR);
        } else if (status == 203) {
            return App.getString(R.string.SYS_FS_NOT_READY);
        } else if (status == 204) {
            return App.getString(R.string.SYS_FS_NO_FILE);
        } else if (status == 205) {
            return App.getString(R.string.SYS_FS_NO_PATH);
        } else if (status == 206) {
            return App.getString(R.string.SYS_FS_INVALID_NAME);
        } else if (status == 207) {
            return App.getString(R.string.SYS_FS_DENIED);
        } else if (status == 208) {
            return App.getString(R.string.SYS_FS_EXIST);
        } else if (status == 209) {
            return App.getString(R.string.SYS_FS_INVALID_OBJECT);
        } else if (status == 210) {
            return App.getString(R.string.SYS_FS_WRITE_PROTECTED);
        } else if (status == 211) {
            return App.getString(R.string.SYS_FS_INVALID_DRIVE);
        } else if (status == 212) {
            return App.getString(R.string.SYS_FS_NOT_ENABLED);
        } else if (status == 213) {
            return App.getString(R.string.SYS_FS_NO_FILESYSTEM);
        } else if (status == 214) {
            return App.getString(R.string.SYS_FS_MKFS_ABORTED);
        } else if (status == 215) {
            return App.getString(R.string.SYS_FS_TIMEOUT);
        } else if (status == 216) {
            return App.getString(R.string.SYS_FS_LOCKED);
        } else if (status == 217) {
            return App.getString(R.string.SYS_FS_NOT_ENOUGH_CORE);
        } else if (status == 218) {
            return App.getString(R.string.SYS_FS_TOO_MANY_OPEN_FILES);
        }

        //Radio
        else if (status == 300) {
            // 300 is the radio group's success code, so parseUhfStatus can show an OK message here
            // instead of an error.
            return App.getString(R.string.SYS_RADIO_OK);
        } else if (status == 301) {
            return App.getString(R.string.SYS_RADIO_NOT_SUPPORTED);
        } else if (status == 302) {
            return App.getString(R.string.SYS_RADIO_INT_ERROR);
        } else if (status == 303) {
            return App.getString(R.string.SYS_RADIO_NOT_READY);
        } else if (status == 304) {
            return App.getString(R.string.SYS_RADIO_COMMAND_PENDING);
        } else if (status == 305) {
            return App.getString(R.string.SYS_RADIO_COMMAND_TIMEOUT);
        } else if (status == 306) {
            return App.getString(R.string.SYS_RADIO_COMMAND_ERROR);
        } else if (status == 307) {
            return App.getString(R.string.SYS_RADIO_UNKNOW_COMMAND);
        } else if (status == 308) {
            return App.getString(R.string.SYS_RADIO_FIFO_OVERFLOW);
        } else if (status == 309) {
            return App.getString(R.string.SYS_RADIO_TX_ERROR);
        } else if (status == 310) {
            return App.getString(R.string.SYS_RADIO_TASK_ERROR);
        } else if (status == 311) {
            return App.getString(R.string.SYS_RADIO_FREQ_OUT_OF_RANGE);
        } else if (status == 312) {
            return App.getString(R.string.SYS_RADIO_VERIFY_ERROR);
        }

        //GPRS
        else if (status == 400) {
            // 400 is the network group's success code; a NETWORK.ERRORCODE value of 0400 parses to
            // this, although parseResponse then replaces the text with an empty string for that
            // case.
            return App.getString(R.string.SYS_GPRS_OK);
        } else if (status == 401) {
            return App.getString(R.string.SYS_GPRS_INT_ERR);
        } else if (status == 402) {
            return App.getString(R.string.SYS_GPRS_NOT_READY);
        } else if (status == 403) {
            return App.getString(R.string.SYS_GPRS_SIM_NOT_READY);
        } else if (status == 404) {
            return App.getString(R.string.SYS_GPRS_NETWORK_ERROR);
        } else if (status == 405) {
            return App.getString(R.string.SYS_GPRS_REGISTER_ERROR);
        } else if (status == 406) {
            return App.getString(R.string.SYS_GPRS_COMMAND_PENDING);
        } else if (status == 407) {
            return App.getString(R.string.SYS_GPRS_COMMAND_ERROR);
        } else if (status == 408) {
            return App.getString(R.string.SYS_GPRS_UNKNOW_COMMAND);
        } else if (status == 409) {
            return App.getString(R.string.SYS_GPRS_CONNECTING);
        } else if (status == 410) {
            return App.getString(R.string.SYS_GPRS_CONNECT_ERROR);
        } else if (status == 411) {
            return App.getString(R.string.SYS_GPRS_CONNECT_TIMEOUT);
        } else if (status == 412) {
            return App.getString(R.string.SYS_GPRS_WRITE_ERROR);
        } else if (status == 413) {
            return App.getString(R.string.SYS_GPRS_NET_NOT_READY);
        } else if (status == 414) {
            return App.getString(R.string.SYS_GPRS_SMS_ERROR);
        } else if (status == 415) {
            return App.getString(R.string.SYS_GPRS_SETMODE_FAIL);
        } else if (status == 416) {
            return App.getString(R.string.SYS_GPRS_SETMODE_ERR);
        } else if (status == 417) {
            return App.getString(R.string.SYS_GPRS_NO_MOUNTPOINTLIST);
        } else if (status == 418) {
            return App.getString(R.string.SYS_GPRS_CONNECTED);
        } else if (status == 419) {
            return App.getString(R.string.SYS_GPRS_RECONNECT);
        } else if (status == 420) {
            return App.getString(R.string.SYS_GPRS_NTRIP_UNAUTHORIZED);
        } else if (status == 421) {
            return App.getString(R.string.SYS_GPRS_MOUNTPOINT_UNACCEPTED);
        } else if (status == 422) {
            return App.getString(R.string.SYS_GPRS_NETWORK_ROAMING_FORBID);
        } else if (status == 423) {
            return App.getString(R.string.SYS_GPRS_BUSY);
        } else if (status == 430) {
            return App.getString(R.string.SYS_GPRS_STAT_INIT);
        } else if (status == 431) {
            return App.getString(R.string.SYS_GPRS_STAT_READY);
        } else if (status == 432) {
            return App.getString(R.string.SYS_GPRS_STAT_INITFAIL);
        } else if (status == 433) {
            return App.getString(R.string.SYS_GPRS_STAT_CONNECT);
        } else if (status == 434) {
            return App.getString(R.string.SYS_GPRS_STAT_CONNECTFAIL);
        } else if (status == 435) {
            return App.getString(R.string.SYS_GPRS_STAT_CONNECTED);
        } else if (status == 436) {
            return App.getString(R.string.SYS_GPRS_STAT_PROTOCOLFAIL);
        } else if (status == 437) {
            return App.getString(R.string.SYS_GPRS_STAT_TRANSFER);
        } else if (status == 438) {
            return App.getString(R.string.SYS_GPRS_STAT_USER_DISCONNECT);
        } else if (status == 440) {
            return App.getString(R.string.SYS_GPRS_POWEROFF);
        }

        //Static
        else if (status == 501) {
            // 501 and 502 are the not-recording and recording codes; parseResponse writes exactly
            // these two for GPS.OBSERVE replies, and 502 is the value every recording test in this
            // class compares against.
            return App.getString(R.string.SYS_STATIC_NOT_REC);
        } else if (status == 502) {
            return App.getString(R.string.SYS_STATIC_IN_REC);
        } else if (status == 503) {
            return App.getString(R.string.SYS_STATIC_PENDING_REC);
        } else if (status == 504) {
            return App.getString(R.string.SYS_DYNAMIC_NOT_REC);
        } else if (status == 505) {
            return App.getString(R.string.SYS_DYNAMIC_IN_REC);
        } else if (status == 506) {
            return App.getString(R.string.SYS_DYNAMIC_PENDING_REC);
        } else if (status == 507) {
            return App.getString(R.string.SYS_STATIC_RECORD_ERROR);
        } else if (status == 508) {
            return App.getString(R.string.SYS_NEED_FOR_UPGRADE);
        } else if (status == 509) {
            return App.getString(R.string.SYS_STATIC_FAIL_PDOP);
        } else if (status == 510) {
            return App.getString(R.string.SYS_STATIC_FILENAME_ERR);
        }

        //BASE
        else if (status == 601) {
            // 601-605 describe base transmission and rover solution states rather than failures;
            // 610 is a separate base code.
            return App.getString(R.string.SYS_BASE_PENDING);
        } else if (status == 602) {
            return App.getString(R.string.SYS_BASE_TANSMIT);
        } else if (status == 603) {
            return App.getString(R.string.SYS_BASE_STOP);
        } else if (status == 604) {
            return App.getString(R.string.SYS_ROVER_SINGLE);
        } else if (status == 605) {
            return App.getString(R.string.SYS_ROVER_FIX);
        } else if (status == 610) {
            return App.getString(R.string.SYS_BASE_FAIL_PDOP);
        }


        //OS系统级
        else if (status == 10001) {
            // OS-level codes sit far above the other ranges; 10001 and 10010 are distinct codes
            // mapped to distinct strings.
            return App.getString(R.string.SYS_OS_TIMEOUT);
        } else if (status == 10002) {
            return App.getString(R.string.SYS_OS_MAILBOX_FULL);
        } else if (status == 10003) {
            return App.getString(R.string.SYS_OS_QUEUE_FULL);
        } else if (status == 10004) {
            return App.getString(R.string.SYS_OS_QUEUE_EMPTY);
        } else if (status == 10005) {
            return App.getString(R.string.SYS_OS_MEMORY_FULL);
        } else if (status == 10010) {
            return App.getString(R.string.SYS_OS_ERR_TIMEOUT);
        }

        // Any code not listed, including 0 and negatives, yields an empty string, which most
        // callers store directly as their status text.
        return "";
    }

    @Override
    public void onConnected() {
        // Calls requestSettings(true) every time a connection is made, including each reconnect.
        requestSettings(true);
    }


    @Override
    public final boolean onBinaryReceived(int bytesRead, byte[] readBuffer) {
        // Reports every binary chunk as not handled; this class interprets only text replies,
        // through parseResponse.
        return false;
    }

    @Override
    public final void parseResponse(String cmd, boolean processAllSettings) {
        // The base summary is recognised anywhere in the string, before the '@' trimming below,
        // and a match ends processing of the line.
        if (cmd.contains("@GEBASE")) {
            // Copies at most nine tokens split on commas and asterisks, so the part after '*'
            // becomes its own token; slots beyond the number of tokens stay null.
            String[] stArrData = new String[9];
            int nCount = 0;
            String[] tmp = cmd.split("[,*]");
            for (String s : tmp) {
                if (nCount >= 9) break;
                stArrData[nCount++] = s;
            }
            // Token 0 is the line tag; tokens 1 to 5 fill nSatelliteNumber, dPodp, dHdop, nPower
            // and the moved flag, so '@GEBASE,12,1.4,0.8,85,0' stores 12, 1.4, 0.8, 85 and false.
            m_BaseData.nSatelliteNumber = ProgramHelpers.parseInt(0, stArrData[1]);
            m_BaseData.dPodp = ProgramHelpers.parseDouble(stArrData[2]);
            m_BaseData.dHdop = ProgramHelpers.parseDouble(stArrData[3]);
            m_BaseData.nPower = ProgramHelpers.parseInt(0, stArrData[4]);
            // Any positive integer counts as moved; 0, a negative value or an unreadable token
            // (parsed with default 0) means not moved.
            m_BaseData.baseHasBeenMovedTooMuch = ProgramHelpers.parseInt(0, stArrData[5]) > 0;

            // Marks that base data has arrived; it is set on every @GEBASE line and is not cleared
            // anywhere in this class.
            m_BaseData.bReceived = true;
            return;
        }

        // Drops anything before the first '@', so 'noise@GNSS,GET,...' becomes '@GNSS,GET,...'; a
        // line with no '@' is ignored entirely.
        int nIndex = cmd.indexOf('@');
        if (nIndex < 0) return;
        if (nIndex > 0) cmd = cmd.substring(nIndex);

        // For '@GNSS,GET,DEVICE.INFO.MODEL,OK,X' the type is DEVICE.INFO.MODEL and the result OK.
        // A missing or empty type stops processing, and the result only has to exist at this point
        // because the next two types are handled before the OK test.
        String strType = getField(2, cmd, ",");
        if ((strType == null) || strType.isEmpty()) return;
        String strRes = getField(3, cmd, ",");
        if (strRes == null) return;

        // The full line, including the part after '*', is passed before the OK filter, so a failed
        // reply also reaches parseLband, where a non-OK result clears L-band support.
        if (strType.equals("GPS.LBAND")) {
            parseLband(cmd);
            return;
        }

        // Recording is derived twice, before and after the update, so the record-state event is
        // posted only when the state actually changes, not on every repeated reply.
        if (strType.equals("GPS.OBSERVE")) {

            boolean bWasRecording = mDeviceWorkMode.RoverMode.RecordRaw && (mDeviceWorkMode.StaticMode.nStatus == 502);

            // Either order of OK and ENABLE counts as recording; any other content, including an
            // error result, is read as not recording and resets the static status to 501.
            if (cmd.contains("OK,ENABLE") || cmd.contains("ENABLE,OK")) {
                mDeviceWorkMode.RoverMode.RecordRaw = true;
                mDeviceWorkMode.StaticMode.nStatus = 502;
                mDeviceWorkMode.StaticMode.StrStatus = getStatusText(502);
            } else {
                mDeviceWorkMode.RoverMode.RecordRaw = false;
                mDeviceWorkMode.StaticMode.nStatus = 501;
                mDeviceWorkMode.StaticMode.StrStatus = getStatusText(501);
            }

            boolean bIsRecording = mDeviceWorkMode.RoverMode.RecordRaw && (mDeviceWorkMode.StaticMode.nStatus == 502);
            if (bWasRecording != bIsRecording) {
                GpsEventPoster.post(GpsEventCategory.OtherMode, bIsRecording ? GpsRecordState.Recording : GpsRecordState.NotRecording, "", "", -1L);
            }

            return;
        }

        // From here on only successful replies are interpreted. A reply without a '*' is dropped,
        // and strCmd keeps only the text before the first '*'.
        if (!strRes.equals("OK")) return;
        nIndex = cmd.indexOf("*");
        if (nIndex == -1) return;
        String strCmd = cmd.substring(0, nIndex);
        // The serial number can reveal L-band capability. With at least 11 characters, the part
        // before the last ten is checked for a trailing 'A': for 'XXA0123456789' (13 characters)
        // the prefix is 'XXA', so support is switched on and the command set is re-initialised for
        // the configured receiver. Once support is on, later serial replies skip this check.
        if (strType.equals("DEVICE.INFO.SERIAL")) {
            String strValue = getField(4, strCmd, ",");
            if (strValue != null) {
                mDeviceInfo.StrSerial = strValue;
                if (!m_OtherSettings.mIsLBandSupported) {
                    if (strValue.length() >= 11) {
                        int serialIndex = strValue.length() - 10;
                        String substr = strValue.substring(0, serialIndex);
                        if (substr.endsWith("A")) {
                            m_OtherSettings.mIsLBandSupported = true;
                            GnssReceiver receiver = AppConfig2.getInstance().getReceiver();
                            DeviceCommandBase.getInstance().initReceiver(receiver);
                        }
                    }
                }
            }
        } else if (strType.equals("DEVICE.ENABLE_WIFI")) {
            // Receiving this reply at all marks the device as Wi-Fi capable, even when the value
            // is blank; UseWifi then follows whether the value contains YES.
            m_OtherSettings.mbHaveWIFI = true;
            String strValue = getField(4, strCmd, ",");
            if ((strValue != null) && !strValue.isEmpty()) {
                mDeviceInfo.UseWifi = strValue.contains("YES");
            }
        } else if (strType.equals("DEVICE.ENABLE_TTS")) {
            String strValue = getField(4, strCmd, ",");
            if ((strValue != null) && !strValue.isEmpty()) {
                mDeviceInfo.UseTts = strValue.contains("YES");
            }
        } else if (strType.equals("DEVICE.INFO.MODEL")) {
            // A model name ending in 'A' (compared in upper case) turns L-band support on and
            // re-initialises the receiver commands. Otherwise the flag stays false, and other
            // replies such as GPS.INFO.FUNCTIONALITY can still set it later.
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceInfo.StrModel = strValue;
                if (!m_OtherSettings.mIsLBandSupported) {
                    m_OtherSettings.mIsLBandSupported = strValue.toUpperCase(Locale.ENGLISH).endsWith("A");
                    if (m_OtherSettings.mIsLBandSupported) {
                        GnssReceiver receiver = AppConfig2.getInstance().getReceiver();
                        DeviceCommandBase.getInstance().initReceiver(receiver);
                    }
                }
            }
        } else if (strType.equals("DEVICE.INFO.HARDWARE_VER")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) mDeviceInfo.StrHardwareVer = strValue;
        } else if (strType.equals("DEVICE.INFO.BIOS_VER")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) mDeviceInfo.StrBiosVer = strValue;
        } else if (strType.equals("DEVICE.INFO.FIRMWARE_VER")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) mDeviceInfo.StrFirmwareVer = strValue;
        } else if (strType.equals("DEVICE.INFO.MANUFACTURE_DATE")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) mDeviceInfo.StrManufactureDate = strValue;
        } else if (strType.equals("DEVICE.INFO.GPSBOARD")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) mDeviceInfo.StrGpsboard = strValue;
        } else if (strType.equals("DEVICE.INFO.OS_VER")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) mDeviceInfo.StrOsVersion = strValue;
        } else if (strType.equals("DEVICE.INFO.MCU_VER")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) mDeviceInfo.StrMCUVersion = strValue;
        } else if (strType.equals("DEVICE.EXPIRE_DATE")) {
            String strValue = getField(4, strCmd, ",");
            // Values shorter than eight characters are ignored, so a truncated reply keeps the
            // previous DdExpireDate.
            if (isNotBlank(strValue)) if (strValue.length() >= 8) {
                mDeviceInfo.DdExpireDate = strValue;
            }
        } else if (strType.equals("DEVICE.STATUS")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                // The status is parsed with default -1 and negatives are skipped, so a non-numeric
                // value keeps the previous StrStatus instead of blanking it.
                strValue = getField(0, strValue, "\\*");
                if (strValue != null) {
                    int nStatus = ProgramHelpers.parseInt(-1, strValue);
                    if (nStatus >= 0) mDeviceInfo.StrStatus = getStatusText(nStatus);
                }
            }
        } else if (strType.equals("DEVICE.SYS_MODE") || strType.equals("SYSTEM.WORKINGMODE")) {
            // Both type names carry the work mode. Exactly ROVER or BASE map directly; any other
            // text, including lower-case forms, is treated as static mode, and both CORS managers
            // are stopped first if they are running.
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceInfo.StrSysMode = strValue;
                if (strValue.equals("ROVER")) {
                    mDeviceWorkMode.Mode = DEVICE_WORK_MODE2.Rover_2;
                } else if (strValue.equals("BASE")) {
                    mDeviceWorkMode.Mode = DEVICE_WORK_MODE2.Base_1;
                } else {
                    CorsManager cmBase = CorsManager.getBaseInstance();
                    CorsManager cmRover = CorsManager.getRoverInstance();
                    if (cmBase.isRunning()) cmBase.stop(CorsStopReason.Programmatic);
                    if (cmRover.isRunning()) cmRover.stop(CorsStopReason.Programmatic);

                    mDeviceWorkMode.Mode = DEVICE_WORK_MODE2.Static_0;
                }

                // Each non-blank work-mode reply is copied into the app configuration and saved.
                // parseRecordInterval and parseRecordPointName route their values by this mode, so
                // this reply must arrive before theirs for them to land in the right place.
                ConfigManager2 configMgr = ConfigManager2.getInstance();
                configMgr.getAppConfig().Mode = mDeviceWorkMode.Mode;
                configMgr.save();
            }
        } else if (strType.equals("PORTS.RADIO.ENABLE")) {
            // Applies only to one receiver model: YES switches the datalink to UHF radio, while NO
            // or a missing value leaves the current datalink untouched.
            if (mDevType == GnssReceiver.BrataniaSC600) {
                String strValue = getField(4, strCmd, ",");
                boolean bEnabled = false;
                if (strValue != null) bEnabled = strValue.equalsIgnoreCase("YES");
                if (bEnabled) {
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.UHFRadio_2);
                }
            }
        } else if (strType.equals("DEVICE.CUR_DATALINK")) {
            // Records that the current-datalink reply has been seen; parseLbandEnable reads this
            // flag, so whichever of the two replies arrives second decides whether the datalink
            // becomes L-band.
            m_OtherSettings.bCurrDatalinkProcess = true;

            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceInfo.StrCurDatalink = strValue;
                // NO_DATALINK or NONE (any case) selects L-band only when the L-band enable reply
                // came first and set bUseLband; both handshake flags are then cleared. If the type
                // is L-band afterwards, including from an earlier reply, it is kept; otherwise it
                // becomes None.
                if (strValue.equalsIgnoreCase("NO_DATALINK") || strValue.equalsIgnoreCase("NONE")) {
                    if (m_OtherSettings.bLbandEnableProcess) {
                        if (mDeviceWorkMode.DataLink.bUseLband) {
                            mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.LBand_6);
                            m_OtherSettings.bLbandEnableProcess = false;
                            m_OtherSettings.bCurrDatalinkProcess = false;
                        }
                    }
                    if (mDeviceWorkMode.DataLink.getType() != DATALINK_TYPE.LBand_6) {
                        mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.None_0);
                    }
                } else if (strValue.equals("UHF")) {
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.UHFRadio_2);
                } else if (strValue.equals("NETWORK")) {
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.DeviceInternalNetwork_1);
                } else if (strValue.equals("EXT")) {
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.ExternalSerialPort_3);
                } else if (strValue.equals("BLUE")) {
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.SentByFieldControllerApp_4);
                } else if (strValue.equals("DUAL")) {
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.DUAL_5);
                } else if (strValue.equals("SBAS")) {
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.SBAS_8);
                } else {
                    // Any datalink name not listed above, including lower-case forms of the listed
                    // ones, falls back to UHF radio.
                    mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.UHFRadio_2);
                }

                // Runs for every non-blank datalink reply, even when the type did not change: the
                // receiver settings are flagged as changed and the Bluetooth radio mode is
                // resynchronised.
                ProgramHelpers.markReceiverSettingsChanged();
                GeoUtils.syncBluetoothRadioMode();

                CorsManager cmBase = CorsManager.getBaseInstance();
                CorsManager cmRover = CorsManager.getRoverInstance();
                // When corrections come from the field app (BLUE), both CORS managers are
                // configured from the current project parameters and started, but only if the
                // project enables this and the base manager is not already running; base and rover
                // settings differ only in mount point. Any other datalink stops whichever managers
                // are running.
                if (mDeviceWorkMode.DataLink.getType() == DATALINK_TYPE.SentByFieldControllerApp_4) {
                    SevenParamEx sevenPars = ProjectParamEx.getCurrent();
                    if (sevenPars.isEnabled() && !cmBase.isRunning()) {
                        cmBase.setConnectionParameters(sevenPars.getHost(), sevenPars.getPort(), sevenPars.getUser(), sevenPars.getPassword(), sevenPars.getProtocol(), sevenPars.getBaseMountPoint(), -1);
                        cmRover.setConnectionParameters(sevenPars.getHost(), sevenPars.getPort(), sevenPars.getUser(), sevenPars.getPassword(), sevenPars.getProtocol(), sevenPars.getRoverMountPoint(), -1);
                        boolean bAutoMode = sevenPars.isAutoMode();
                        cmBase.setAutoMode(bAutoMode);
                        cmRover.setAutoMode(bAutoMode);
                        // The extra endpoint is set on both managers only when the project defines
                        // one; otherwise no extra-endpoint call is made.
                        if (sevenPars.hasExtraEndpoint()) {
                            cmBase.setExtraEndpoint(sevenPars.getExtraHost(), sevenPars.getExtraPort(), true);
                            cmRover.setExtraEndpoint(sevenPars.getExtraHost(), sevenPars.getExtraPort(), true);
                        }
                        cmBase.start();
                        cmRover.start();
                    }
                } else {
                    if (cmBase.isRunning())
                        cmBase.stop(CorsStopReason.Programmatic);
                    if (cmRover.isRunning())
                        cmRover.stop(CorsStopReason.Programmatic);
                }
            }
        } else if (strType.equals("DEVICE.CUR_LANGUAGE")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceInfo.StrCurLanguage = strValue;
            }
        } else if (strType.equals("DEVICE.AVAILABLE_DATALINK")) {
            parseAvailableDatalink(strCmd);
        } else if (strType.equals("DEVICE.BLUE.USENAME")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceWorkMode.DataLink.BlueToothName = strValue.trim();
            }
        } else if (strType.equals("DEVICE.BLUE.USEADDR")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceWorkMode.DataLink.BlueToothAddress = strValue.trim();
            }
        } else if (strType.equals("DEVICE.AVAILABLE_LANGUAGE") || strType.equals("DEVICE.AVAILABLE_SYSMODE")) {
            // do nothing
        } else if (strType.equals("DEVICE.POWER_SOURCE")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceInfo.StrPowerSource = strValue;
            }
        } else if (strType.equals("DEVICE.POWER_LEVEL")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                mDeviceInfo.StrPowerLevel = strValue;
            }
        } else if (strType.equals("DEVICE.ANT_HEIGHT")) {
            getField(4, strCmd, ",");
        } else if (strType.equals("DEVICE.ANT_MEASURE")) {
            parseAntennaMeasure(strCmd);
        } else if (strType.equals("DEVICE.RECORD.STATUS")) {
            // The status before any '*' is parsed with default 0, so an unreadable value stores
            // status 0 with an empty status text.
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                String strParam = getField(0, strValue, "\\*");
                int nStatus = ProgramHelpers.parseInt(0, strParam);
                mDeviceWorkMode.StaticMode.nStatus = nStatus;
                mDeviceWorkMode.StaticMode.StrStatus = getStatusText(nStatus);
            }
        } else if (strType.equals("DEVICE.RECORD.MODE")) {
            parseRecordMode(strCmd);
        } else if (strType.equals("DEVICE.RECORD.CUTANGLE")) {
            String strValue = getField(4, strCmd, ",");
            if (isNotBlank(strValue)) {
                // Parsed with default -1 and stored only when non-negative, so an unreadable angle
                // keeps the previous NCutAngle.
                int nAngle = ProgramHelpers.parseInt(-1, strValue);
                if (nAngle >= 0)
                    mDeviceWorkMode.StaticMode.NCutAngle = nAngle;
            }
        } else if (strType.equals("DEVICE.RECORD.INTERVAL")) {
            parseRecordInterval(strCmd);
        } else if (strType.equals("DEVICE.RECORD.POINTNAME")) {
            parseRecordPointName(strCmd);
        } else if (strType.equals("DEVICE.RECORD.PDOP_THRESHOLD")) {
            parseRecordPdopThreshold(strCmd);
        } else if (strType.equals("DEVICE.RECORD.AUTO_REC")) {
            parseAutoRecord(strCmd);
        } else if (strType.equals("DEVICE.RTK.RECORD_RAW")) {
            parseRtkRecordRaw(strCmd);
        } else if (strType.equals("ANTENNA.TYPE")) {
            parseAntennaType(strCmd);
        } else if (strType.equals("ANTENNA.R")) {
            parseAntennaRadius(strCmd);
        } else if (strType.equals("ANTENNA.H")) {
            parseAntennaHeight(strCmd);
        } else if (strType.equals("ANTENNA.HL1")) {
            parseAntennaHeightL1(strCmd);
        } else if (strType.equals("ANTENNA.HL2")) {
            parseAntennaHeightL2(strCmd);
        } else if (strType.equals("GPS.INFO.SERIAL")) {
            parseGpsSerial(strCmd);
        } else if (strType.equals("GPS.INFO.MODEL")) {
            parseGpsModel(strCmd);
        } else if (strType.equals("GPS.INFO.HARDWARE_VER")) {
            parseGpsHardwareVersion(strCmd);
        } else if (strType.equals("GPS.INFO.BIOS_VER")) {
            parseGpsBiosVersion(strCmd);
        } else if (strType.equals("GPS.INFO.FIRMWARE_VER")) {
            parseGpsFirmwareVersion(strCmd);
        } else if (strType.equals("GPS.INFO.MANUFACTURE_DATE")) {
            parseGpsManufactureDate(strCmd);
        } else if (strType.equals("GPS.INFO.FUNCTIONALITY")) {
            parseGpsFunctionality(strCmd);
        } else if (strType.equals("GPS.BASE.POSITION")) {
            parseBaseStartupType(strCmd);
        } else if (strType.equals("GPS.BASE.AVAILABLE_DIFF_TYPE")) {
            parseAvailableDiffTypes(strCmd);
        } else if (strType.equals("GPS.BASE.DIFF_TYPE")) {
            parseDifferentialType(strCmd);
        } else if (strType.equals("GPS.BASE.SITE_ID")) {
            parseBaseSiteId(strCmd);
        } else if (strType.equals("GPS.BASE.PDOP_THRESHOLD")) {
            parseBasePdopThreshold(strCmd);
        } else if (strType.equals("GPS.BASE.DELAY_START")) {
            parseBaseDelayStartup(strCmd);
        } else if (strType.equals("GPS.BASE.AUTO_BASE")) {
            parseBaseAutoStartup(strCmd);
        } else if (strType.equals("GPS.ELE_MASK")) {
            parseElevationMask(strCmd);
        } else if (strType.equals("GPS.STATUS")) {
            parseGpsStatus(strCmd);
        } else if (strType.equals("GPS.RTKQUALITYLEVEL") || strType.equals("SYSTEM.GPS.RTKQUALITYLEVEL")) {
            parseRoverQualityLevelExtraSafe(strCmd);
        } else if (strType.equals("GPS.RTKFIXMODE") || strType.equals("SYSTEM.GPS.RTKFIXMODE")) {
            parseRoverQualityLevelSurefix(strCmd);
        } else if (strType.equals("GPS.GPS") || strType.equals("SYSTEM.GPS.GPS")) {
            parseGpsEnable(strCmd);
        } else if (strType.equals("GPS.GLONASS") || strType.equals("SYSTEM.GPS.GLONASS")) {
            parseGlonassEnable(strCmd);
        } else if (strType.equals("GPS.SBAS") || strType.equals("SYSTEM.GPS.SBAS")) {
            // The SYSTEM.-prefixed and plain type names are handled alike. A successful reply for
            // SBAS, Galileo, NavIC or QZSS also marks that system as supported, whether the reply
            // says it is enabled or disabled.
            m_OtherSettings.mIsSBASSupported = true;
            parseSbasEnable(strCmd);
        } else if (strType.equals("GPS.BEIDOU") || strType.equals("SYSTEM.GPS.BEIDOU")) {
            parseBeidouEnable(strCmd);
        } else if (strType.equals("GPS.GALILEO") || strType.equals("SYSTEM.GPS.GALILEO")) {
            m_OtherSettings.mIsGalileoSupported = true;
            parseGalileoEnable(strCmd);
        } else if (strType.equals("GPS.NAVIC") || strType.equals("SYSTEM.GPS.NAVIC")) {
            m_OtherSettings.mIsNavicIrnssSupported = true;
            parseNavicEnable(strCmd);
        } else if (strType.equals("GPS.QZSS") || strType.equals("SYSTEM.GPS.QZSS")) {
            m_OtherSettings.mIsQZSSSupported = true;
            parseQzssEnable(strCmd);
        } else if (strType.equals("SYSTEM.GPS.LBAND")) {
            parseLband(strCmd);
        } else if (strType.equals("RADIO.INFO.SERIAL")) {
            parseRadioSerial(strCmd);
        } else if (strType.equals("RADIO.INFO.MODEL")) {
            parseRadioModel(strCmd);
        } else if (strType.equals("RADIO.INFO.HARDWARE_VER")) {
            parseRadioHardwareVersion(strCmd);
        } else if (strType.equals("RADIO.INFO.BIOS_VER")) {
            parseRadioBiosVersion(strCmd);
        } else if (strType.equals("RADIO.INFO.FIRMWARE_VER")) {
            parseRadioFirmwareVersion(strCmd);
        } else if (strType.equals("RADIO.INFO.MANUFACTURE_DATE")) {
            parseRadioManufactureDate(strCmd);
        } else if (strType.equals("RADIO.BAUD")) {
            parseUhfBaudRate(strCmd);
        } else if (strType.equals("RADIO.MODE")) {
            parseUhfProtocolId(strCmd);
        } else if (strType.equals("RADIO.STATUS")) {
            parseUhfStatus(strCmd);
        } else if (strType.equals("RADIO.FREQUENCY")) {
            parseUhfChannelFrequencies(strCmd);
        } else if (strType.equals("RADIO.CHANNELTABLE")) {
            // do nothing
        } else if (strType.equals("RADIO.CHANNEL_SPACING")) {
            parseUhfChannelSpacing(strCmd);
        } else if (strType.equals("RADIO.FREQ_UPPER_LIMIT")) {
            parseUhfFrequencyUpperLimit(strCmd);
        } else if (strType.equals("RADIO.FREQ_LOWER_LIMIT")) {
            parseUhfFrequencyLowerLimit(strCmd);
        } else if (strType.equals("RADIO.CHANNEL")) {
            parseUhfActiveChannel(strCmd);
        } else if (strType.equals("RADIO.FEC")) {
            parseUhfFec(strCmd);
        } else if (strType.equals("RADIO.POWER")) {
            parseUhfPowerMode(strCmd);
        } else if (strType.equals("RADIO.AVAILABLE_MODE")) {
            parseAvailableProtocolList(strCmd);
        } else if (strType.equals("NETWORK.INFO.SERIAL")) {
            parseNetworkSerial(strCmd);
        } else if (strType.equals("NETWORK.INFO.MODEL")) {
            parseNetworkModel(strCmd);
        } else if (strType.equals("NETWORK.INFO.HARDWARE_VER")) {
            parseNetworkHardwareVersion(strCmd);
        } else if (strType.equals("NETWORK.INFO.BIOS_VER")) {
            parseNetworkBiosVersion(strCmd);
        } else if (strType.equals("NETWORK.INFO.FIRMWARE_VER")) {
            parseNetworkFirmwareVersion(strCmd);
        } else if (strType.equals("NETWORK.INFO.MANUFACTURE_DATE")) {
            parseNetworkManufactureDate(strCmd);
        } else if (strType.equals("NETWORK.INFO.IMEI")) {
            parseNetworkImei(strCmd);
        } else if (strType.equals("NETWORK.STATUS")) {
            parseNetworkStatus(strCmd);
        } else if (strType.equals("NETWORK.BAUD")) {
            parseNetworkBaud(strCmd);
        } else if (strType.equals("NETWORK.SIGNAL_LEVEL") || strType.equals("NETWORK.GPRS.SIGNAL")) {
            parseNetworkSignalLevel(strCmd);
        } else if (strType.equals("NETWORK.MODE") || strType.equals("NETWORK.CURRENT_NET")) {
            parseNetworkConnectionMode(strCmd);
        } else if (strType.equals("NETWORK.ADDR")) {
            parseNetworkAddress(strCmd);
        } else if (strType.equals("NETWORK.PORT")) {
            parseNetworkPort(strCmd);
        } else if (strType.equals("NETWORK.BASE_NUMBER")) {
            parseNetworkBaseNumber(strCmd);
        } else if (strType.equals("NETWORK.APN") || strType.equals("NETWORK.GPRS.APN")) {
            parseApn(strCmd);
        } else if (strType.equals("NETWORK.APNUSER")) {
            parseApnUser(strCmd);
        } else if (strType.equals("NETWORK.APNPASS")) {
            parseApnPassword(strCmd);
        } else if (strType.equals("NETWORK.MOUNTPOINT")) {
            parseMountPoint(strCmd);
        } else if (strType.equals("NETWORK.MOUNTPOINTUSERPASS")) {
            parseMountPointUserPass(strCmd);
        } else if (strType.equals("NETWORK.UPLOADGGA")) {
            parseNetworkUploadGgaInterval(strCmd);
        } else if (strType.equals("NETWORK.AUTO_CONNECT")) {
            parseNetworkAutoConnect(strCmd);
        } else if (strType.equals("EXTERNAL.BAUD")) {
            parseExternalBaud(strCmd);
        } else if (strType.equals("BLUETOOTH.MODEL")) {
            parseBluetoothModel(strCmd);
        } else if (strType.equals("DEVICE.LOGLIST")) {
            parseLogList(strCmd);
        } else if (strType.equals("GPS.REFSTATION.LOCATION")) {
            parseRefStationLocation(strCmd);
        } else if (strType.equals("GPS.REFSTATION.ID")) {
            parseRefStationId(strCmd);
        } else if (strType.equals("NETWORK.ERRORCODE")) {
            // parseNetworkErrorCode first stores the looked-up message; when a value was present
            // it is then overwritten here with the raw code text, or with an empty string for
            // 0400, meaning no error.
            if (parseNetworkErrorCode(strCmd)) {
                String strValue = getField(4, strCmd, ",");
                if ((strValue != null) && !strValue.isEmpty()) {
                    strValue = getField(0, strValue, "\\*");
                    if (strValue != null) {
                        if (strValue.equals("0400"))    //no errors
                            mDeviceWorkMode.DataLink.Network.StrError = "";
                        else
                            mDeviceWorkMode.DataLink.Network.StrError = strValue;
                    } else mDeviceWorkMode.DataLink.Network.StrError = "";
                }
            }
        } else if (strType.equals("DEVICE.RTK.STATUS")) {
            parseRtkStatus(strCmd);
        } else if (strType.equals("SENSOR.INFO.MODEL")) {
            parseSensorModel(strCmd);
        } else if (strType.equals("SENSOR.INFO.HARDWARE_VER")) {
            parseSensorHardware(strCmd);
        } else if (strType.equals("SENSOR.INFO.FIRMWARE_VER")) {
            parseSensorFirmware(strCmd);
        } else if (strType.equals("SENSOR.PARAMETER")) {
            parseSensorParameter(strCmd);
        } else if (strType.equals("DEVICE.BATTERY_ID")) {
            parseBatteryId(strCmd);
        } else if (strType.equals("LBAND.ENABLE")) {
            parseLbandEnable(strCmd);
        } else if (strType.equals("LBAND.FREQ")) {
            parseLbandFrequency(strCmd);
        } else if (strType.equals("LBAND.BAUD")) {
            parseLbandBaud(strCmd);
        } else if (strType.equals("LBAND.SATID")) {
            parseLbandSatellite(strCmd);
        } else if (strType.equals("LBAND.TYPE")) {
            parseLbandType(strCmd);
        } else if (strType.equals("DEVICE.WIFI.MODE")) {
            parseWifiMode(strCmd);
        } else if (strType.equals("DEVICE.WIFI.SSID")) {
            parseWifiSsid(strCmd);
        } else if (strType.equals("DEVICE.WIFI.PASS")) {
            parseWifiPassword(strCmd);
        } else if (strType.equals("DEVICE.WIFI.CLIENTIP")) {
            parseWifiIp(strCmd);
        } else if (strType.equals("DEVICE.WIFI.STATUS")) {
            parseWifiConnected(strCmd);
        } else if (strType.equals("DEVICE.CUR_NETWORK")) {
            parseCurrentNetwork(strCmd);
        } else if (strType.equals("DEVICE.AVAILABLE_NETMODE")) {
            parseAvailableNetmode(strCmd);
        } else if (strType.equals("DEVICE.WIFI.AVAILABLE_MODE")) {
            parseWifiAvailableMode(strCmd);
        } else if (strType.equals("DEVICE.WIFI.LIST")) {
            parseWifiList(strCmd);
        } else if (strType.equals("PORTS.REMOTE.ADDR")) {
            parseRemoteIp(strCmd);
        } else if (strType.equals("PORTS.REMOTE.PORT")) {
            parseRemotePort(strCmd);
        } else if (strType.equals("PORTS.REMOTE.ACCOUNT")) {
            parseRemoteAccount(strCmd);
        } else if (strType.equals("PORTS.REMOTE.PASSWORD")) {
            parseRemotePassword(strCmd);
        } else if (strType.equals("PORTS.REMOTE.UPLOAD")) {
            parseRemoteUpload(strCmd);
        } else if (strType.equals("GPS.RTKTIMEOUT")) {
            parseRtkTimeout(strCmd);
        } else if (strType.equals("GPS.ARTKTIMEOUT")) {
            parseArtkTimeout(strCmd);
        } else if (strType.equals("NETWORK.LOCAL_IP")) {
            parseNetworkLocalIp(strCmd);
        } else if (strType.equals("NETWORK.RELAY")) {
            // As with the satellite systems, a successful relay, ARTK or GSM-band reply is itself
            // what marks the feature as available.
            m_OtherSettings.mIsNetworkRelaySupported = true;
            parseNetworkRelay(strCmd);
        } else if (strType.equals("GPS.ARTK")) {
            m_OtherSettings.mbUseArtk = true;
            parseArtkFixedLife(strCmd);
        } else if (strType.equals("NETWORK.GSMBAND")) {
            m_OtherSettings.mbUseNetWork2G = true;
            parseNetworkGsmBand(strCmd);
        } else if (strType.equals("DEVICE.INFO.SUPP_AR") || strType.startsWith("DEVICE.AR.")) {
            parseArCameraParameter(strType, strCmd);
        }
    }

    /**
     * Updates one camera setting from a reply. The split also cuts on '|', so a multi-value field
     * such as 'A|B' becomes parts[4] and parts[5]. Each setting is written on every matching call:
     * parsed from the reply when the result is OK, otherwise reset to its fixed default (for
     * example 800 for focal length, 30 Hz frame rate, TCP protocol), and a non-numeric value also
     * falls back to that default.
     */
    public final void parseArCameraParameter(String cmdType, String cmdResponse) {
        try {
            String[] parts = cmdResponse.split("[,*|]");
            // Fewer than five parts means there is no value field, and the reply is ignored
            // without resetting anything.
            if (parts.length < 5) return;

            // parts[3] holds the command result, the values start at parts[4]
            CameraSettings t = mDeviceWorkMode.cameraSettings;
            boolean ok = parts[3].equals("OK");
            switch (cmdType) {
                case "DEVICE.INFO.SUPP_AR":
                    // Support and enable flags are true only for an OK result whose value is
                    // exactly YES; any failure reads as false.
                    t.ARSupported = ok && parts[4].equals("YES");
                    break;

                case "DEVICE.AR.INFO.APP_VERSION":
                    t.infoAppVersion = ok ? parts[4] : "";
                    break;

                case "DEVICE.AR.INFO.RMSCM":
                    t.rmsError_cm = ok ? ProgramHelpers.parseDouble(0.0, parts[4]) : 0.0;
                    break;

                case "DEVICE.AR.INFO.FOCALLEN":
                    t.focalLength1 = ok ? ProgramHelpers.parseDouble(800.0, parts[4]) : 800.0;
                    // parts[5] and above exist only if the reply carries that many values. A
                    // shorter reply throws inside the case after focalLength1 is already updated,
                    // and the catch at the end swallows the error, so focalLength2 keeps its old
                    // value.
                    t.focalLength2 = ok ? ProgramHelpers.parseDouble(800.0, parts[5]) : 800.0;
                    break;

                case "DEVICE.AR.INFO.OPT_CENTER":
                    t.opticalCenterX = ok ? ProgramHelpers.parseDouble(346.0, parts[4]) : 346.0;
                    t.opticalCenterY = ok ? ProgramHelpers.parseDouble(615.0, parts[5]) : 615.0;
                    break;

                case "DEVICE.AR.INFO.DIST_PARAM":
                    t.distortionParamK0 = ok ? ProgramHelpers.parseDouble(0, parts[4]) : 0;
                    t.distortionParamK1 = ok ? ProgramHelpers.parseDouble(0, parts[5]) : 0;
                    t.distortionParamK2 = ok ? ProgramHelpers.parseDouble(0, parts[6]) : 0;
                    t.distortionParamK3 = ok ? ProgramHelpers.parseDouble(0, parts[7]) : 0;
                    t.distortionParamK4 = ok ? ProgramHelpers.parseDouble(0, parts[8]) : 0;
                    break;

                case "DEVICE.AR.INFO.INSTALL.ANGLE":
                    t.installAngle0Deg = ok ? ProgramHelpers.parseDouble(0.0, parts[4]) : 0.0;
                    t.installAngle1Deg = ok ? ProgramHelpers.parseDouble(12.0, parts[5]) : 12.0;
                    t.installAngle2Deg = ok ? ProgramHelpers.parseDouble(90.0, parts[6]) : 90.0;
                    break;

                case "DEVICE.AR.INFO.INSTALL.OFFSET":
                    t.installOffsetX_mm = ok ? ProgramHelpers.parseDouble(0.0, parts[4]) : 0.0;
                    t.installOffsetY_mm = ok ? ProgramHelpers.parseDouble(47.0, parts[5]) : 47.0;
                    t.installOffsetZ_mm = ok ? ProgramHelpers.parseDouble(-53.0, parts[6]) : -53.0;
                    break;

                case "DEVICE.AR.CAMERA.PIXELS":
                    t.cameraSizeH_pix = ok ? ProgramHelpers.parseDouble(600.0, parts[4]) : 600.0;
                    t.cameraSizeW_pix = ok ? ProgramHelpers.parseDouble(800.0, parts[5]) : 800.0;
                    break;

                case "DEVICE.AR.CAMERA.MODEL":
                    t.cameraModel = ok ? parts[4] : "";
                    break;

                case "DEVICE.AR.CAMERA.ENABLE":
                    t.cameraEnabled = ok && parts[4].equals("YES");
                    break;

                case "DEVICE.AR.CAMERA.INREZ_TYPE":
                    t.inRezType = ok ? ProgramHelpers.parseInt(6, parts[4]) : 6;
                    break;

                case "DEVICE.AR.CAMERA.FRAME_RATE":
                    t.frameRateHz = ok ? ProgramHelpers.parseInt(30, parts[4]) : 30;
                    break;

                case "DEVICE.AR.CAMERA.CMP_RATIO":
                    t.compressionRatio = ok ? ProgramHelpers.parseInt(50, parts[4]) : 50;
                    break;

                case "DEVICE.AR.CAMERA.NETPROT":
                    // Unlike the numeric settings, a failed reply sets the protocol to the text
                    // default TCP.
                    t.networkProtocol = ok ? parts[4] : "TCP";
                    break;

                case "DEVICE.AR.CAMERA.OUTPPI_LENGTH":
                    t.outLength_ppi = ok ? ProgramHelpers.parseInt(1280, parts[4]) : 1280;
                    break;

                case "DEVICE.AR.CAMERA.OUTPPI_WIDTH":
                    t.outWidth_ppi = ok ? ProgramHelpers.parseInt(720, parts[4]) : 720;
                    break;

                default:
                    // Unknown camera types change nothing and only produce a debug log line with
                    // the whole reply.
                    Log.d(TAG, "Unhandled " + cmdResponse);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the available-datalink list only as a hint for L-band capability; the list itself is
     * not stored. The hint is checked only while support is still off and the upper-cased list
     * contains the L-band service token.
     */
    public final void parseAvailableDatalink(String strCmd) {
        String val = getField(4, strCmd, ",");
        if (!isNotBlank(val)) return;

        GnssReceiver receiver = AppConfig2.getInstance().getReceiver();

        val = val.toUpperCase(Locale.ENGLISH);
        if (m_OtherSettings.mIsLBandSupported == false && val.contains("ATLAS")) {
            boolean bHemisphere = false;
            // An empty board name or GPS model counts as a match, so if this reply arrives before
            // the GPS info replies the hint alone enables support. Once those replies have
            // arrived, the board name must contain the expected maker string and the model must
            // equal one of the two accepted models, ignoring case.
            if (!mDeviceInfo.StrGpsboard.isEmpty()) {
                bHemisphere = mDeviceInfo.StrGpsboard.toUpperCase(Locale.ENGLISH).contains("HEMISPHERE");
            } else bHemisphere = true;
            boolean bCompatible_p328 = false;
            if (!mDeviceInfo.InfoGPS.StrModel.isEmpty()) {
                bCompatible_p328 = mDeviceInfo.InfoGPS.StrModel.equalsIgnoreCase("P328");
            } else bCompatible_p328 = true;

            boolean bCompatibleWithP40 = false;
            if (!mDeviceInfo.InfoGPS.StrModel.isEmpty()) {
                bCompatibleWithP40 = mDeviceInfo.InfoGPS.StrModel.equalsIgnoreCase("P40");
            } else bCompatibleWithP40 = true;

            if (bHemisphere && (bCompatible_p328 || bCompatibleWithP40)) {
                DeviceCommandBase.getInstance().initReceiver(receiver);
                m_OtherSettings.mIsLBandSupported = true;
            }
        }
    }

    /**
     * A GET reply carries the state as a value, so support is on only for exactly ENABLE. Any
     * other form, including the GPS.LBAND line passed by parseResponse, sets support from whether
     * the result field is exactly OK. A blank field leaves the flag unchanged.
     */
    public final void parseLband(String strCmd) {
        String strRes;
        if (strCmd.startsWith("@GNSS,GET,SYSTEM.GPS.LBAND")) {
            strRes = getField(4, strCmd, ",");
            if (!isNotBlank(strRes)) return;

            m_OtherSettings.mIsLBandSupported = strRes.equals("ENABLE");
        } else {
            strRes = getField(3, strCmd, ",");
            if (!isNotBlank(strRes)) return;

            m_OtherSettings.mIsLBandSupported = strRes.equals("OK");
        }
    }

    /**
     * Maps the receiver's correction format name to DifferentialType. Most names are matched
     * exactly, ignoring case, and DGPS maps to RTCM_RTD. Unknown names leave the previous type in
     * place.
     */
    public final void parseDifferentialType(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.equalsIgnoreCase("RTCM32")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.RTCM32;
            } else if (strValue.equalsIgnoreCase("RTCM3")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.RTCM3;
            } else if (strValue.contains("RTCM2")) {
                // Any value containing RTCM2 (case-sensitive), such as RTCM2.3, maps to RTCM_RTK;
                // this substring test runs after the exact RTCM32 and RTCM3 tests.
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.RTCM_RTK;
            } else if (strValue.equalsIgnoreCase("RTCA")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.RTCA;
            } else if (strValue.equalsIgnoreCase("CMR")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.CMR;
            } else if (strValue.equalsIgnoreCase("DGPS")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.RTCM_RTD;
            } else if (strValue.equalsIgnoreCase("NOVATELX")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.NOVATELX;
            } else if (strValue.equalsIgnoreCase("ROX")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.ROX;
            } else if (strValue.equalsIgnoreCase("CMRPLUS")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.CMRPlus;
            } else if (strValue.equalsIgnoreCase("SCMRX")) {
                mDeviceWorkMode.RoverMode.DifferentialType = com.bratania.device.geoparse.DifferentialType.sCMRx;
            }
        }
    }

    /**
     * AUTO anywhere in the value turns automatic recording on and anything else turns it off.
     * parseAutoRecord writes the same field, so the later of the two replies wins.
     */
    public final void parseRecordMode(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        if (strValue.contains("AUTO")) {
            mDeviceWorkMode.StaticMode.BAutoRecord = true;
        } else {
            mDeviceWorkMode.StaticMode.BAutoRecord = false;
        }
    }

    /**
     * Writes the same flag as parseRecordMode, but keyed on YES instead of AUTO.
     */
    public final void parseAutoRecord(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        if (strValue.contains("YES")) {
            mDeviceWorkMode.StaticMode.BAutoRecord = true;
        } else {
            mDeviceWorkMode.StaticMode.BAutoRecord = false;
        }
    }

    /**
     * Converts the recording interval to milliseconds and stores it for the rover when in rover
     * mode, otherwise for static recording. A value with HZ is a rate: '5HZ' gives 1000/5 = 200
     * ms. Otherwise the text up to the first S is seconds: '1S' or '1' gives 1000 ms.
     */
    public final void parseRecordInterval(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        strValue = getField(0, strValue, "\\*");
        if (!isNotBlank(strValue)) return;
        // The HZ position is found on an upper-cased copy but used to cut the original; for these
        // ASCII values both have the same length, so the cut is in the same place.
        if (strValue.toUpperCase(Locale.ENGLISH).contains("HZ")) {
            int nIndex = strValue.toUpperCase(Locale.ENGLISH).indexOf("HZ");
            strValue = strValue.substring(0, nIndex);
            // An unreadable rate defaults to 1000 Hz, which gives 1000/1000 = 1 ms.
            int NValue = ProgramHelpers.parseInt(1000, strValue);
            // A zero or negative rate is clamped to 1 Hz, so '0HZ' gives 1000 ms instead of
            // dividing by zero.
            if (NValue <= 0) NValue = 1;
            if (mDeviceWorkMode.Mode == DEVICE_WORK_MODE2.Rover_2) {
                mDeviceWorkMode.RoverMode.NSampleRate = 1000 / NValue;
                // Rates above 1000 Hz divide to 0 in integer arithmetic and are reset to 1000 ms;
                // for example, '2000HZ' gives 0 and is then stored as 1000.
                if (mDeviceWorkMode.RoverMode.NSampleRate == 0) mDeviceWorkMode.RoverMode.NSampleRate = 1000;
            } else {
                mDeviceWorkMode.StaticMode.NSampleRate = (1000 / NValue);
                if (mDeviceWorkMode.StaticMode.NSampleRate == 0) mDeviceWorkMode.StaticMode.NSampleRate = 1000;
            }
        } else {
            // Cuts at the first S, so '10S' becomes '10'; a value with no S is parsed whole.
            int nIndex = strValue.toUpperCase(Locale.ENGLISH).indexOf('S');
            if (nIndex >= 0) strValue = strValue.substring(0, nIndex);
            // Seconds default to 0, so an unreadable value stores 0 ms; '10' stores 10 * 1000 =
            // 10000 ms.
            int NValue = ProgramHelpers.parseInt(0, strValue);
            if (mDeviceWorkMode.Mode == DEVICE_WORK_MODE2.Rover_2) mDeviceWorkMode.RoverMode.NSampleRate = (NValue * 1000);
            else mDeviceWorkMode.StaticMode.NSampleRate = (NValue * 1000);
        }
    }

    /**
     * In rover mode the name goes to the rover record name; in every other mode it goes to the
     * static point name.
     */
    public final void parseRecordPointName(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        if (mDeviceWorkMode.Mode == DEVICE_WORK_MODE2.Rover_2) {
            mDeviceWorkMode.RoverMode.strRecordPointName = strValue;
        } else {
            mDeviceWorkMode.StaticMode.StrPointName = strValue;
        }
    }

    /**
     * The port falls back to 2101 when the value is not numeric, while an empty or missing value
     * keeps the old port.
     */
    public final void parseNetworkPort(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.Port = ProgramHelpers.parseInt(2101, strValue);
        }
    }

    /**
     * A non-numeric elevation mask is stored as 0 rather than skipped.
     */
    public final void parseElevationMask(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        int nElevation = ProgramHelpers.parseInt(0, strValue);
        mDeviceWorkMode.RoverMode.ElevationMask = nElevation;
    }

    /**
     * An unreadable lower limit falls back to 403.000; parseUhfFrequencyUpperLimit uses 473.000,
     * so the fallback band is 403 to 473.
     */
    public final void parseUhfFrequencyLowerLimit(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            double dFreq = ProgramHelpers.parseDouble(403.000, strValue);
            mDeviceWorkMode.DataLink.UHF.FrequencyLimitLower = dFreq;
        }
    }

    /**
     * Any value containing YES enables auto startup; any other non-empty value disables it.
     */
    public final void parseBaseAutoStartup(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("YES")) {
                mDeviceWorkMode.BaseMode.BAutoStartup = true;
            } else {
                mDeviceWorkMode.BaseMode.BAutoStartup = false;
            }
        }
    }

    /**
     * Uses the single-argument parseDouble, so bad input gets whatever fallback ProgramHelpers
     * defines for that form, unlike the calls here that pass their own default.
     */
    public final void parseBasePdopThreshold(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        mDeviceWorkMode.BaseMode.DPDOPThreshold = ProgramHelpers.parseDouble(strValue);
    }

    /**
     * An unreadable delay is stored as 0.
     */
    public final void parseBaseDelayStartup(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        int nDelayStartup = ProgramHelpers.parseInt(0, strValue);
        mDeviceWorkMode.BaseMode.NDelayStartup = nDelayStartup;
    }

    public final void parseRecordPdopThreshold(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceWorkMode.StaticMode.DPDOPThreshold = ProgramHelpers.parseDouble(strValue);
    }

    /**
     * SINGLE anywhere in the value selects single startup. Anything else selects repeat startup at
     * a stored position read from field 5 as 'B|L|H': '31.2|121.5|10.0' sets B 31.2, L 121.5 and H
     * 10.0.
     */
    public final void parseBaseStartupType(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        if (strValue.contains("SINGLE")) {
            mDeviceWorkMode.BaseMode.StartupType = com.bratania.device.geoparse.BaseStartupType.Single_0;
        } else {
            mDeviceWorkMode.BaseMode.StartupType = com.bratania.device.geoparse.BaseStartupType.Repeat_1;
            // Without field 5 the startup type still changes to repeat, but the stored coordinates
            // stay as they were.
            strValue = getField(5, strCmd, ",");
            if ((strValue == null) || strValue.isEmpty()) return;
            String strX = getField(0, strValue, "\\|");
            mDeviceWorkMode.BaseMode.BLHCor.setB(ProgramHelpers.parseDouble(strX));
            String strY = getField(1, strValue, "\\|");
            mDeviceWorkMode.BaseMode.BLHCor.setL(ProgramHelpers.parseDouble(strY));
            String strZ = getField(2, strValue, "\\|");
            mDeviceWorkMode.BaseMode.BLHCor.setH(ProgramHelpers.parseDouble(strZ));
        }
    }

    public final void parseBaseSiteId(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        mDeviceWorkMode.BaseMode.StrBaseSiteID = strValue;
    }

    /**
     * Tests for NO as a substring, so any value containing those two letters disables auto
     * connect; every other non-empty value enables it.
     */
    public final void parseNetworkAutoConnect(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("NO")) {
                mDeviceWorkMode.DataLink.Network.AutoConnect = false;
            } else {
                mDeviceWorkMode.DataLink.Network.AutoConnect = true;
            }
        }
    }

    /**
     * SUREFIX (any case) maps to Precise and any other value to Normal.
     * parseRoverQualityLevelExtraSafe writes the same field from another reply type, so the later
     * reply wins.
     */
    public final void parseRoverQualityLevelSurefix(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.equalsIgnoreCase("SUREFIX")) {
                mDeviceWorkMode.RoverMode.rtkQualityLevel = RtkQualityLevel.Precise;
            } else {
                mDeviceWorkMode.RoverMode.rtkQualityLevel = RtkQualityLevel.Normal;
            }
        }
    }

    /**
     * Same mapping as parseRoverQualityLevelSurefix, keyed on EXTRA_SAFE.
     */
    public final void parseRoverQualityLevelExtraSafe(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.equalsIgnoreCase("EXTRA_SAFE")) {
                mDeviceWorkMode.RoverMode.rtkQualityLevel = RtkQualityLevel.Precise;
            } else {
                mDeviceWorkMode.RoverMode.rtkQualityLevel = RtkQualityLevel.Normal;
            }
        }
    }


    /**
     * HIGH and LOW select the named power levels and clear the radio-kind flag; the exact values
     * 100, 200, 500 and 1000 select the numeric power modes and set that flag. Any other value
     * changes neither the mode nor the flag.
     */
    public final void parseUhfPowerMode(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("HIGH")) {
                mDeviceWorkMode.DataLink.UHF.PowerMode = com.bratania.device.geoparse.UhfPowerMode.High;
                m_OtherSettings.mHasHemisphereRadio = false;
            } else if (strValue.contains("LOW")) {
                mDeviceWorkMode.DataLink.UHF.PowerMode = com.bratania.device.geoparse.UhfPowerMode.Low;
                m_OtherSettings.mHasHemisphereRadio = false;
            } else if (strValue.equalsIgnoreCase("100")) {
                mDeviceWorkMode.DataLink.UHF.PowerMode = com.bratania.device.geoparse.UhfPowerMode.Hemisphere_100;
                m_OtherSettings.mHasHemisphereRadio = true;
            } else if (strValue.equalsIgnoreCase("200")) {
                mDeviceWorkMode.DataLink.UHF.PowerMode = com.bratania.device.geoparse.UhfPowerMode.Hemisphere_200;
                m_OtherSettings.mHasHemisphereRadio = true;
            } else if (strValue.equalsIgnoreCase("500")) {
                mDeviceWorkMode.DataLink.UHF.PowerMode = com.bratania.device.geoparse.UhfPowerMode.Hemisphere_500;
                m_OtherSettings.mHasHemisphereRadio = true;
            } else if (strValue.equalsIgnoreCase("1000")) {
                mDeviceWorkMode.DataLink.UHF.PowerMode = com.bratania.device.geoparse.UhfPowerMode.Hemisphere_1000;
                m_OtherSettings.mHasHemisphereRadio = true;
            }
        }
    }

    /**
     * GPS is turned off only by an exact, case-insensitive DISABLE; the other satellite-system
     * parsers below use a case-sensitive substring test instead.
     */
    public final void parseGpsEnable(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.equalsIgnoreCase("DISABLE")) {
                mDeviceWorkMode.SatelliteSystem.UseGPS = false;
            } else {
                mDeviceWorkMode.SatelliteSystem.UseGPS = true;
            }
        }
    }

    /**
     * Any value containing DISABLE turns the system off; any other non-empty value turns it on.
     */
    public final void parseGlonassEnable(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("DISABLE")) {
                mDeviceWorkMode.SatelliteSystem.UseGlonass = false;
            } else {
                mDeviceWorkMode.SatelliteSystem.UseGlonass = true;
            }
        }
    }

    public final void parseSbasEnable(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("DISABLE")) {
                mDeviceWorkMode.SatelliteSystem.UseSBAS = false;
            } else {
                mDeviceWorkMode.SatelliteSystem.UseSBAS = true;
            }
        }
    }

    public final void parseBeidouEnable(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("DISABLE")) {
                mDeviceWorkMode.SatelliteSystem.UseBeiDou = false;
            } else {
                mDeviceWorkMode.SatelliteSystem.UseBeiDou = true;
            }
        }
    }

    public final void parseGalileoEnable(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("DISABLE")) {
                mDeviceWorkMode.SatelliteSystem.UseGalileo = false;
            } else {
                mDeviceWorkMode.SatelliteSystem.UseGalileo = true;
            }
        }
    }

    public final void parseNavicEnable(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("DISABLE")) {
                mDeviceWorkMode.SatelliteSystem.UseNavicIrnss = false;
            } else {
                mDeviceWorkMode.SatelliteSystem.UseNavicIrnss = true;
            }
        }
    }

    public final void parseQzssEnable(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (strValue.contains("DISABLE")) {
                mDeviceWorkMode.SatelliteSystem.UseQZSS = false;
            } else {
                mDeviceWorkMode.SatelliteSystem.UseQZSS = true;
            }
        }
    }

    public final void parseLbandSatellite(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.LbandStrSalellite = strValue;
    }

    /**
     * Only the two generic RTK receiver types support L-band here. For any other configured
     * receiver the support flag and the pending-enable flag are both cleared, whatever the reply
     * says.
     */
    public final void parseLbandEnable(String strCmd) {
        GnssReceiver receiver = AppConfig2.getInstance().getReceiver();
        switch (receiver) {
            case BrataniaGenericRTKGNSS:
            case BrataniaGenericRTKGNSSWithExtAnt:
                // Set on every reply, before any checks, so that a DEVICE.CUR_DATALINK reply
                // arriving later knows the L-band enable reply was seen. The command set is
                // re-initialised and support is switched on even when the value is NO.
                m_OtherSettings.bLbandEnableProcess = true;
                DeviceCommandBase.getInstance().initReceiver(receiver);
                m_OtherSettings.mIsLBandSupported = true;

                String strValue = getField(4, strCmd, ",");
                if (isNotBlank(strValue)) {
                    if (strValue.contains("YES")) {
                        // If the current-datalink reply already arrived and left the datalink at
                        // None, this reply completes the handshake by switching to L-band and
                        // clearing both flags; otherwise parseResponse does it when that reply
                        // comes.
                        if (m_OtherSettings.bCurrDatalinkProcess &&
                                (mDeviceWorkMode.DataLink.getType() == DATALINK_TYPE.None_0)) {
                            mDeviceWorkMode.DataLink.setType(DATALINK_TYPE.LBand_6);
                            m_OtherSettings.bLbandEnableProcess = false;
                            m_OtherSettings.bCurrDatalinkProcess = false;
                        }
                        mDeviceWorkMode.DataLink.bUseLband = true;
                    } else {
                        mDeviceWorkMode.DataLink.bUseLband = false;
                    }
                }

                break;
            default:
                m_OtherSettings.bLbandEnableProcess = false;
                m_OtherSettings.mIsLBandSupported = false;
                break;
        }
    }

    /**
     * Stores the raw protocol list and raises the received flag, which this method only ever sets
     * to true.
     */
    public final void parseAvailableProtocolList(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (isNotBlank(strValue)) {
            mDeviceWorkMode.DataLink.UHF.AvailableProtocolList = strValue;
            mDeviceWorkMode.DataLink.UHF.FlgAvailableProtListReceived = true;
        }
    }

    /**
     * An unreadable channel spacing falls back to 25.000.
     */
    public final void parseUhfChannelSpacing(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            double dSpacing = ProgramHelpers.parseDouble(25.000, strValue);
            mDeviceWorkMode.DataLink.UHF.Spacing = dSpacing;
        }
    }

    public final void parseUhfActiveChannel(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nActiveChannel = ProgramHelpers.parseInt(0, strValue);
            mDeviceWorkMode.DataLink.UHF.ActiveChannelNumber = nActiveChannel;
        }
    }

    /**
     * Makes sure RTCM2.3 is offered when neither RTCM2 form is listed, by inserting it before
     * RTCM3. For 'RTCM3|CMR|' the list becomes 'RTCM2.3|RTCM3|CMR|' and is stored as the three
     * names RTCM2.3, RTCM3 and CMR.
     */
    public final void parseAvailableDiffTypes(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        strValue = strValue.toUpperCase(Locale.ENGLISH);
        // The insertion needs an 'RTCM3|' entry followed by a '|'; a list that ends in 'RTCM3'
        // without one is stored unchanged.
        if ((strValue.contains("RTCM2|") == false) && (strValue.contains("RTCM2.3|") == false)) {
            int idx = strValue.indexOf("RTCM3|");
            if (idx >= 0) {
                strValue = strValue.substring(0, idx) + "RTCM2.3|" + strValue.substring(idx);
            }
        }

        // String.split drops trailing empty strings, so a final '|' does not produce an empty
        // entry in Available_diff_type.
        mDeviceWorkMode.BaseMode.Available_diff_type = strValue.toUpperCase(Locale.ENGLISH).trim().split("\\|");
    }

    public final void parseUhfProtocolId(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nActiveProtocolID = ProgramHelpers.parseInt(0, strValue);
            mDeviceWorkMode.DataLink.UHF.ActiveProtocolID = nActiveProtocolID;
        }
    }

    /**
     * An unreadable baud rate falls back to 19200.
     */
    public final void parseUhfBaudRate(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nBaudRate = ProgramHelpers.parseInt(19200, strValue);
            mDeviceWorkMode.DataLink.UHF.ProtocolBaudRate = nBaudRate;
        }
    }

    /**
     * Always produces exactly eight channels: an array of any other length is replaced, and all
     * eight '|' fields are parsed, so a shorter list still overwrites every slot.
     */
    public final void parseUhfChannelFrequencies(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            if (mDeviceWorkMode.DataLink.UHF.ChannelFrequencies.length != 8) {
                mDeviceWorkMode.DataLink.UHF.ChannelFrequencies = new double[8];
            }
            for (int i = 0; i < 8; i++) {
                double value = ProgramHelpers.parseDouble(getField(i, strValue, "\\|"));
                mDeviceWorkMode.DataLink.UHF.ChannelFrequencies[i] = value;
            }
        }
    }

    public final void parseUhfFrequencyUpperLimit(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        double dFreq = ProgramHelpers.parseDouble(473.000, strValue);
        mDeviceWorkMode.DataLink.UHF.FrequencyLimitUpper = dFreq;
    }

    /**
     * FEC is on only for the exact value ON; any other non-empty value turns it off.
     */
    public final void parseUhfFec(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        mDeviceWorkMode.DataLink.UHF.FEC = strValue.equals("ON");
    }

    /**
     * Stores the receiver's status text as given, not a message from getStatusText.
     */
    public final void parseGpsStatus(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.RoverMode.StrStatus = strValue;
        }
    }

    /**
     * The numeric code before any '*' is translated through getStatusText; an unreadable code
     * becomes 0 and therefore an empty status.
     */
    public final void parseUhfStatus(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nStatus = ProgramHelpers.parseInt(0, getField(0, strValue, "\\*"));
            mDeviceWorkMode.DataLink.UHF.StrStatus = getStatusText(nStatus);
        }
    }

    /**
     * Maps the connection name to ConnectionMode with substring tests in a fixed order. PPP or
     * TCP_CLIENT maps to the PPP mode, and any unrecognised name defaults to NTRIP.
     */
    public final void parseNetworkConnectionMode(String strCmd) {
        String strValue;
        // The two branches differ only in the GSM keyword: a GET reply for NETWORK.CURRENT_NET
        // uses GPRS, while any other reply form uses CSD.
        if (strCmd.startsWith("@GNSS,GET,NETWORK.CURRENT_NET")) {
            strValue = getField(4, strCmd, ",");
            if ((strValue == null) || strValue.isEmpty()) return;

            if (strValue.contains("NTRIP")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.NTRIP_3;
            } else if (strValue.contains("PPP") || strValue.contains("TCP_CLIENT")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.PPP_2;
            } else if (strValue.contains("GPRS")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.GSM_1;
            } else if (strValue.contains("CUSTOM3")) {
                // CUSTOM3 and CUSTOM2 are tested before CUSTOM because the plain CUSTOM substring
                // would also match them.
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.Huace_6;
            } else if (strValue.contains("CUSTOM2")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.ZHD_5;
            } else if (strValue.contains("CUSTOM")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.Custom_4;
            } else if (strValue.contains("TCP_SERVER")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.TCPServer_7;
            } else
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.NTRIP_3;
        } else {
            strValue = getField(4, strCmd, ",");
            if ((strValue == null) || strValue.isEmpty()) return;

            if (strValue.contains("NTRIP")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.NTRIP_3;
            } else if (strValue.contains("PPP") || strValue.contains("TCP_CLIENT")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.PPP_2;
            } else if (strValue.contains("CSD")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.GSM_1;
            } else if (strValue.contains("CUSTOM3")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.Huace_6;
            } else if (strValue.contains("CUSTOM2")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.ZHD_5;
            } else if (strValue.contains("CUSTOM")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.Custom_4;
            } else if (strValue.contains("TCP_SERVER")) {
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.TCPServer_7;
            } else
                mDeviceWorkMode.DataLink.Network.ConnectionMode = com.bratania.device.geoparse.ConnectionMode.NTRIP_3;
        }
    }

    public final void parseNetworkSignalLevel(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.SignalLevel = strValue;
        }
    }

    public final void parseNetworkAddress(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.StrIP = strValue;
        }
    }

    /**
     * The remote-update fields accept an empty value, so an empty reply clears them; only a
     * missing field is skipped. Port and interval parse with default 0.
     */
    public final void parseRemoteIp(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (strValue == null) return;

        mDeviceWorkMode.remoteUpdate.strIp = strValue;
    }

    public final void parseRemotePort(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (strValue == null) return;

        mDeviceWorkMode.remoteUpdate.nPort = ProgramHelpers.parseInt(0, strValue);
    }

    public final void parseRemoteAccount(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (strValue == null) return;

        mDeviceWorkMode.remoteUpdate.strAccount = strValue;
    }

    public final void parseRemotePassword(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (strValue == null) return;

        mDeviceWorkMode.remoteUpdate.strPassword = strValue;
    }

    public final void parseRemoteUpload(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (strValue == null) return;

        mDeviceWorkMode.remoteUpdate.nInterval = ProgramHelpers.parseInt(0, strValue);
    }

    public final void parseNetworkBaseNumber(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.GSM.StrBaseNumber = strValue;
        }
    }

    public final void parseApn(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.APN.StrName = strValue;
        }
    }

    /**
     * An empty or missing user clears the stored APN user, while parseApn keeps the old APN name
     * in the same case.
     */
    public final void parseApnUser(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.APN.StrUser = strValue;
        } else mDeviceWorkMode.DataLink.Network.APN.StrUser = "";
    }

    /**
     * Same clearing rule as the APN user: no password in the reply stores an empty string.
     */
    public final void parseApnPassword(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.APN.StrPassword = strValue;
        } else mDeviceWorkMode.DataLink.Network.APN.StrPassword = "";
    }

    public final void parseMountPoint(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.Ntrip.StrMountPoint = strValue;
        }
    }

    /**
     * The value holds 'user|password'; the first '|' field is written as the user and the second
     * as the password.
     */
    public final void parseMountPointUserPass(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceWorkMode.DataLink.Network.Ntrip.AccountPar.StrUser = getField(0, strValue, "\\|");
            mDeviceWorkMode.DataLink.Network.Ntrip.AccountPar.StrPassword = getField(1, strValue, "\\|");
        }
    }

    /**
     * An unreadable GGA upload interval is stored as 0.
     */
    public final void parseNetworkUploadGgaInterval(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int NUploadGGAInterval = ProgramHelpers.parseInt(0, strValue);
            mDeviceWorkMode.DataLink.Network.UploadGGAInterval = NUploadGGAInterval;
        }
    }

    public final void parseRefStationId(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.RefStation.setId(strValue);
        }
    }

    /**
     * Stores the message for the code before any '*', and returns true when a value was present so
     * parseResponse can replace that message with the raw code text.
     */
    public final boolean parseNetworkErrorCode(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nError = ProgramHelpers.parseInt(0, getField(0, strValue, "\\*"));
            mDeviceWorkMode.DataLink.Network.StrError = getStatusText(nError);
            return true;
        }
        return false;
    }

    /**
     * An unreadable value parses as 0, and a number that RtkStatus.fromInt rejects is mapped to
     * None. An RtkStatusEvent is posted on the default EventBus for every non-empty reply, even
     * when the status has not changed.
     */
    public final void parseRtkStatus(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nStatus = ProgramHelpers.parseInt(0, strValue);
            try {
                mDeviceInfo.RTKStatus = RtkStatus.fromInt(nStatus);
            } catch (IllegalArgumentException e) {
                mDeviceInfo.RTKStatus = RtkStatus.None;
            }
            RtkStatus rtkStatus = mDeviceInfo.RTKStatus;
            RtkStatusEvent event = new RtkStatusEvent(rtkStatus);
            EventBus.getDefault().post(event);
        }
    }

    public final void parseNetworkBaud(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nBaudRate = ProgramHelpers.parseInt(0, strValue);
            mDeviceWorkMode.DataLink.Network.Baud = nBaudRate;
        }
    }

    public final void parseExternalBaud(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nBaudRate = ProgramHelpers.parseInt(0, strValue);
            mDeviceWorkMode.DataLink.External.Baud = nBaudRate;
        }
    }

    public final void parseBluetoothModel(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.StrBluetoothModel = strValue;
        }
    }

    /**
     * Reads up to eight '|' entries of the form 'NAME:interval'; for example, 'GGA:1|GSV:5' sets
     * the GGA interval to 1 and the GSV interval to 5. Unknown sentence names are ignored and
     * unreadable intervals become 0.
     */
    public final void parseLogList(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        for (int i = 0; i < 8; i++) {
            String strParam = getField(i, strValue, "\\|");
            // The name prefix is taken as four characters, so an entry of four characters or
            // fewer, such as 'GGA:', carries no interval and is skipped.
            if ((strParam == null) || (strParam.length() <= 4)) continue;
            int nValue = ProgramHelpers.parseInt(0, strParam.substring(4));
            if (strParam.startsWith("GGA:")) mDeviceWorkMode.NmeaMode.NMEAIntervalGGA = nValue;
            else if (strParam.startsWith("ZDA:")) mDeviceWorkMode.NmeaMode.NMEAIntervalZDA = nValue;
            else if (strParam.startsWith("GSA:")) mDeviceWorkMode.NmeaMode.NMEAIntervalGSA = nValue;
            else if (strParam.startsWith("GSV:")) mDeviceWorkMode.NmeaMode.NMEAIntervalGSV = nValue;
            else if (strParam.startsWith("GST:")) mDeviceWorkMode.NmeaMode.NMEAIntervalGST = nValue;
            else if (strParam.startsWith("VTG:")) mDeviceWorkMode.NmeaMode.NMEAIntervalVTG = nValue;
            else if (strParam.startsWith("RMC:")) mDeviceWorkMode.NmeaMode.NMEAIntervalRMC = nValue;
            else if (strParam.startsWith("GLL:")) mDeviceWorkMode.NmeaMode.NMEAIntervalGLL = nValue;
        }
    }

    /**
     * The reference station value is 'B|L|H', each part parsed with the single-argument
     * parseDouble.
     */
    public final void parseRefStationLocation(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        double nRefStationB = ProgramHelpers.parseDouble(getField(0, strValue, "\\|"));
        mDeviceInfo.RefStation.setB(nRefStationB);
        double nRefStationL = ProgramHelpers.parseDouble(getField(1, strValue, "\\|"));
        mDeviceInfo.RefStation.setL(nRefStationL);
        double nRefStationH = ProgramHelpers.parseDouble(getField(2, strValue, "\\|"));
        mDeviceInfo.RefStation.setH(nRefStationH);

        if ((Math.abs(mDeviceInfo.RefStation.getB()) < 1e-6) && (Math.abs(mDeviceInfo.RefStation.getL()) < 1e-6)) {
            Math.abs(mDeviceInfo.RefStation.getL());
        }
    }

    /**
     * Stores the RTK timeout. If no ARTK timeout reply has been seen yet, a value of 30 or more is
     * replaced by ActiveRoad's default timeout and fixed life is turned on, while lower values
     * turn it off. Once parseArtkTimeout has run, the value is kept as reported and fixed life is
     * left alone, so the result depends on which reply comes first. A missing field returns early;
     * an empty one parses as 0.
     */
    public final void parseRtkTimeout(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (strValue == null) return;

        mDeviceInfo.nRTKTimeout = ProgramHelpers.parseInt(0, strValue);
        if (!mDeviceInfo.has_aRTKTimeoutParam) {
            if (mDeviceInfo.nRTKTimeout >= 30) {
                mDeviceInfo.nRTKTimeout = ActiveRoad.getInstance().getDefaultTimeout();
                mDeviceWorkMode.DataLink.bUseFixedLife = true;
            } else mDeviceWorkMode.DataLink.bUseFixedLife = false;
        }
    }

    /**
     * Receiving this reply at all marks the ARTK parameter as present and preloads 20 * 60 = 1200.
     * A missing value keeps 1200, and an unreadable one stores 0.
     */
    public final void parseArtkTimeout(String strCmd) {
        mDeviceInfo.has_aRTKTimeoutParam = true;
        mDeviceInfo.nARTKTimeout = 20 * 60;
        String strValue = getField(4, strCmd, ",");
        if (strValue == null) return;

        mDeviceInfo.nARTKTimeout = ProgramHelpers.parseInt(0, strValue);
    }

    public final void parseAntennaType(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.InfoAntenna.StrType = strValue;
    }

    /**
     * Antenna dimensions arrive as integers scaled by 10000: '1500' stores 0.15. The three height
     * parsers below use the same scale.
     */
    public final void parseAntennaRadius(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        double dValue = ProgramHelpers.parseDouble(strValue);
        mDeviceInfo.InfoAntenna.DR = dValue * 0.0001;
    }

    public final void parseAntennaHeight(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        double dHeight = ProgramHelpers.parseDouble(strValue);
        mDeviceInfo.InfoAntenna.DH = dHeight * 0.0001;
    }

    public final void parseAntennaHeightL1(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        double dHeight = ProgramHelpers.parseDouble(strValue);
        mDeviceInfo.InfoAntenna.DHl1 = dHeight * 0.0001;
    }

    public final void parseAntennaHeightL2(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        double dHeight = ProgramHelpers.parseDouble(strValue);
        mDeviceInfo.InfoAntenna.DHl2 = dHeight * 0.0001;
    }

    public final void parseGpsSerial(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.InfoGPS.StrSerial = strValue;
    }

    /**
     * Either of the two listed GPS model names marks L-band as supported; unlike the other
     * detection paths, this one does not re-initialise the receiver commands.
     */
    public final void parseGpsModel(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.InfoGPS.StrModel = strValue;
        if (!m_OtherSettings.mIsLBandSupported) {
            if (strValue.equals("P328") || strValue.equals("P40")) {
                m_OtherSettings.mIsLBandSupported = true;
            }
        }
    }

    public final void parseGpsHardwareVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.InfoGPS.StrHardwareVer = strValue;
    }

    public final void parseGpsBiosVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.InfoGPS.StrBiosVer = strValue;
    }

    public final void parseGpsFirmwareVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.InfoGPS.StrFirmwareVer = strValue;
    }

    public final void parseGpsManufactureDate(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.InfoGPS.StrManufactureDate = strValue;
    }

    /**
     * The functionality list is always stored. While L-band support is still off, any of the three
     * L-band service capability tokens turns it on and re-initialises the receiver commands.
     */
    public final void parseGpsFunctionality(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue == null) || strValue.isEmpty()) return;

        mDeviceInfo.InfoGPS.StrFunctionality = strValue;
        if (!m_OtherSettings.mIsLBandSupported) {
            strValue = strValue.toUpperCase(Locale.ENGLISH);
            m_OtherSettings.mIsLBandSupported = strValue.contains("ATLAS_10CM") || strValue.contains("ATLAS_30CM") || strValue.contains("ATLAS_BASE");
            if (m_OtherSettings.mIsLBandSupported) {
                GnssReceiver receiver = AppConfig2.getInstance().getReceiver();
                DeviceCommandBase.getInstance().initReceiver(receiver);
            }
        }
    }

    public final void parseRadioSerial(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoRadio.StrSerial = strValue;
        }
    }

    public final void parseRadioModel(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoRadio.StrModel = strValue;
        }
    }

    public final void parseRadioHardwareVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoRadio.StrHardwareVer = strValue;
        }
    }

    public final void parseRadioBiosVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoRadio.StrBiosVer = strValue;
        }
    }

    public final void parseRadioFirmwareVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoRadio.StrFirmwareVer = strValue;
        }
    }

    public final void parseRadioManufactureDate(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoRadio.StrManufactureDate = strValue;
        }
    }

    public final void parseNetworkSerial(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoNetwork.StrSerial = strValue;
        }
    }

    public final void parseNetworkImei(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoNetwork.StrImei = strValue;
        }
    }

    public final void parseNetworkModel(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoNetwork.StrModel = strValue;
        }
    }

    public final void parseNetworkHardwareVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoNetwork.StrHardwareVer = strValue;
        }
    }

    public final void parseNetworkBiosVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoNetwork.StrBiosVer = strValue;
        }
    }

    public final void parseNetworkFirmwareVersion(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoNetwork.StrFirmwareVer = strValue;
        }
    }

    public final void parseNetworkManufactureDate(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            mDeviceInfo.InfoNetwork.StrManufactureDate = strValue;
        }
    }

    /**
     * The network status code before any '*' becomes its message text; an unreadable code gives 0
     * and an empty text.
     */
    public final void parseNetworkStatus(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            int nStatus = ProgramHelpers.parseInt(0, getField(0, strValue, "\\*"));
            mDeviceWorkMode.DataLink.Network.StrStatus = getStatusText(nStatus);
        }
    }

    /**
     * Keeps only the part before any '*' as the battery ID.
     */
    public final void parseBatteryId(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if ((strValue != null) && !strValue.isEmpty()) {
            strValue = getField(0, strValue, "\\*");
            mDeviceInfo.StrBatteryID = strValue;
        }
    }

    /**
     * DISABLE or NO, in any case, turns fixed life off and anything else turns it on.
     * parseRtkTimeout can also write this flag, so the later reply wins.
     */
    public final void parseArtkFixedLife(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        if (strValue.equalsIgnoreCase("DISABLE") || strValue.equalsIgnoreCase("NO")) {
            mDeviceWorkMode.DataLink.bUseFixedLife = false;
        } else {
            mDeviceWorkMode.DataLink.bUseFixedLife = true;
        }
    }

    /**
     * The value is 'mode|height'. An unreadable mode falls back to the vertical ground-to-ARP
     * reference, and the height is divided by 1000, so a second field of 1800 sets 1.8. Any
     * exception is swallowed; because the mode is set first, a failure there also skips the
     * height.
     */
    public final void parseAntennaMeasure(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (isNotBlank(strValue)) {
            try {
                String strResult = getField(0, strValue, "\\|");
                if (isNotBlank(strResult)) {
                    int nMode = ProgramHelpers.parseInt(AntennaReference.VerticalGroundToARP.asInt(), strResult);
                    mDeviceWorkMode.StaticMode.Antenna.setReference(AntennaReference.fromInt(nMode));
                }
                strResult = getField(1, strValue, "\\|");
                if (isNotBlank(strResult)) {
                    double dHeight = ProgramHelpers.parseDouble(0.0, strResult);
                    mDeviceWorkMode.StaticMode.Antenna.setHeight(dHeight / 1000.0);
                }
            } catch (Exception e) {
            }
        }
    }

    public final void parseNetworkRelay(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        if (strValue.contains("ENABLE")) mDeviceWorkMode.DataLink.Network.Network_Relay = true;
        else mDeviceWorkMode.DataLink.Network.Network_Relay = false;
    }

    /**
     * Only an exact NO, in any case, turns forced 2G off; any other non-blank value turns it on.
     */
    public final void parseNetworkGsmBand(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (isNotBlank(strValue)) {
            if (strValue.equalsIgnoreCase("NO"))
                mDeviceWorkMode.DataLink.Network.bForce2G = false;
            else
                mDeviceWorkMode.DataLink.Network.bForce2G = true;
        }
    }

    /**
     * YES is tested first, so a value containing both words is read as recording raw. A
     * record-state event is posted on every YES or NO reply, and its state comes from the static
     * status being 502, not from RecordRaw.
     */
    public final void parseRtkRecordRaw(String strCmd) {
        String strValue = getField(4, strCmd, ",");
        if (!isNotBlank(strValue)) return;

        if (strValue.contains("YES") || strValue.contains("NO")) {
            if (strValue.contains("YES")) mDeviceWorkMode.RoverMode.RecordRaw = true;
            else mDeviceWorkMode.RoverMode.RecordRaw = false;

            boolean isRecording = (mDeviceWorkMode.StaticMode.nStatus == 502);
            GpsEventPoster.post(GpsEventCategory.OtherMode, isRecording ? GpsRecordState.Recording : GpsRecordState.NotRecording, "", "", -1L);
        }
    }

    /**
     * Resets the sensor model to None first, so a missing or unrecognised value clears any earlier
     * detection. SENSOR or TILT-SURVEY anywhere in the value means an incline sensor, and E-BUBBLE
     * an electronic bubble, which leaves the location sensor kind unchanged.
     */
    public final void parseSensorModel(String cmd) {
        mDeviceInfo.SensorModel = SensorType.None;
        String strValue = getField(4, cmd, ",");
        strValue = getField(0, strValue, "\\*");
        if (strValue != null) {
            if (strValue.contains("SENSOR") || strValue.contains("TILT-SURVEY")) {
                mDeviceInfo.SensorModel = SensorType.Incline;
            } else if (strValue.contains("E-BUBBLE")) {
                mDeviceInfo.SensorModel = SensorType.E_Bubble;
            }
            // For incline sensors, TILT-SURVEY3 selects the newer IMU sensor kind in
            // LocationSensorManager and any other incline value the older kind.
            if (mDeviceInfo.SensorModel == SensorType.Incline) {
                if (strValue.contains("TILT-SURVEY3")) {
                    LocationSensorManager.getInstance().setSensorKind(SensorKind.stNewIMUSensor);
                } else {
                    LocationSensorManager.getInstance().setSensorKind(SensorKind.stOldS10Sensor);
                }
            }
        }
    }

    public final void parseSensorHardware(String cmd) {
        String strValue = getField(4, cmd, ",");
        strValue = getField(0, strValue, "\\*");
        if (strValue != null) {
            mDeviceInfo.StrSensorVerHardware = strValue;
        }
    }

    public final void parseSensorFirmware(String cmd) {
        String strValue = getField(4, cmd, ",");
        strValue = getField(0, strValue, "\\*");
        if (strValue != null) {
            mDeviceInfo.StrSensorVerFirmware = strValue;
        }
    }

    /**
     * The parameter text is both stored and passed on to LocationSensorManager, so each reply
     * reconfigures the sensor there too.
     */
    public final void parseSensorParameter(String cmd) {
        String strValue = getField(4, cmd, ",");
        strValue = getField(0, strValue, "\\*");
        if (strValue != null) {
            mDeviceInfo.StrSensorParameter = strValue;
            LocationSensorManager.getInstance().setSensorParameters(strValue);
        }
    }

    public final void parseLbandFrequency(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.LbandStrFrequency = strValue;
    }

    public final void parseLbandBaud(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.LbandStrBaud = strValue;
    }

    public final void parseLbandType(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (!isNotBlank(strValue)) return;

        mDeviceInfo.LbandStrType = strValue;
    }

    /**
     * This and the network and Wi-Fi handlers below accept an empty value as a valid setting and
     * skip only a missing field.
     */
    public final void parseAvailableNetmode(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.strAvailableNetmode = strValue;
    }

    public final void parseCurrentNetwork(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.strCurNetwork = strValue;
    }

    /**
     * Stores the Wi-Fi mode, and for two specific device types also writes fixed antenna data.
     * These writes overwrite any antenna values parsed earlier from ANTENNA.* replies.
     */
    public final void parseWifiMode(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.wifiPar.strWifiMode = strValue;
        // The first type also gets a fixed 'WIFI|GPRS' netmode list and L1/L2 heights of 0.155;
        // the second gets 0.1215 and 0.1165. Both get zero height and radius.
        if (mDevType.isStxm500()) {
            mDeviceWorkMode.DataLink.Network.strAvailableNetmode = "WIFI|GPRS";
            mDeviceInfo.InfoAntenna.StrType = "STXM500";
            mDeviceInfo.InfoAntenna.DH = 0;
            mDeviceInfo.InfoAntenna.DHl1 = 15.5e-2F;
            mDeviceInfo.InfoAntenna.DHl2 = 15.5e-2f;
            mDeviceInfo.InfoAntenna.DR = 0;
        } else if(mDevType.isStxm580()){
            mDeviceInfo.InfoAntenna.StrType = "STXM580";
            mDeviceInfo.InfoAntenna.DH = 0;
            mDeviceInfo.InfoAntenna.DHl1 = 12.15e-2f;
            mDeviceInfo.InfoAntenna.DHl2 = 11.65e-2f;
            mDeviceInfo.InfoAntenna.DR = 0;
        }
    }

    public final void parseWifiSsid(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.wifiPar.strWifiSSID = strValue;
    }

    public final void parseWifiPassword(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.wifiPar.strWifiPassWord = strValue;
    }

    public final void parseWifiIp(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.wifiPar.strIp = strValue;
    }

    /**
     * Connected only for the exact value CONNECT; any other value, including an empty one, means
     * disconnected.
     */
    public final void parseWifiConnected(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        if (strValue.equals("CONNECT")) mDeviceWorkMode.DataLink.Network.wifiPar.bConnected = true;
        else mDeviceWorkMode.DataLink.Network.wifiPar.bConnected = false;
    }

    public final void parseWifiAvailableMode(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.wifiPar.strAvailableMode = strValue;
    }

    public final void parseWifiList(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (strValue == null) return;
        mDeviceWorkMode.DataLink.Network.wifiPar.strWifiList = strValue;
    }

    public final void parseNetworkLocalIp(String cmd) {
        String strValue = getField(4, cmd, ",");
        if (!isNotBlank(strValue)) return;
        mDeviceWorkMode.DataLink.Network.Local_Ip = strValue;
    }
}
