/*
 * Builds ordered lists of DeviceCommand steps that set up a GNSS receiver: data links, base and
 * rover start, static logging, sensor settings, output logs and an NTRIP caster login. Some steps
 * are plain text lines; others are binary frames that buildHexCommand encodes as space-separated
 * hex text. Every builder works on the shared m_SendCmdArray list. Some clear it first, others
 * append to whatever earlier calls left there, and most return that same list so calls can be
 * chained. buildBaseStartCommands and buildRoverCommands write a connection mode into the passed
 * DeviceWorkMode, then call buildDatalinkCommands to append the data-link steps before their own.
 * The OEM type stored by setOemType picks the command set the base and rover builders emit.
 */
package com.bratania.device.data.gps;

import com.bratania.base.AppContext;
import com.bratania.base.CsvParser;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.devcore.cmd.Command;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.device.geoparse.AccountParam;
import com.bratania.device.geoparse.ApnParam;
import com.bratania.device.geoparse.BaseParam;
import com.bratania.device.geoparse.BaseStartParam;
import com.bratania.device.geoparse.ConnectParam;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DataLinkParam;
import com.bratania.device.geoparse.DataLinkType;
import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.DeviceWorkMode;
import com.bratania.device.geoparse.DifferentialType;
import com.bratania.device.geoparse.EDifType;
import com.bratania.device.geoparse.RoverParam;
import com.bratania.device.geoparse.StartupType;
import com.bratania.device.geoparse.StaticParam;
import com.bratania.device.geoparse.TcpClientParameter;
import com.bratania.device.geoparse.UhfRadioParam;
import com.bratania.stxgnsscore.GnssReceiver;
import format.StringFormat;
import util.BuilderUtils;
import util.CommandListUtil;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds a single field of its own, the OEM type; all queued commands go into the shared
 * m_SendCmdArray list.
 */
public final class SouthGpsBaseCommands extends DeviceCommandBase {
   /**
    * Chooses between the base-start branches in buildBaseStartCommands. buildRoverCommands also
    * uses it: only the constructor's default value gets the differential and cut-off commands
    * there.
    */
   protected OemType m_nOEMType;

   /**
    * A new builder starts with the default OEM type; call setOemType before building when another
    * command set is needed.
    */
   public SouthGpsBaseCommands() {
      this.m_nOEMType = OemType.Novatel;
   }

   // Frame layout: '$', command id, inverted id, payload length (low, high), payload, XOR checksum.
   // Payload tokens start with A (raw char), C (byte), I (16-bit value) or L (32-bit value).
   public static String buildHexCommand(byte commandId, String fields) {
      // The buffer is sized from the text length plus 20. Only the first payloadLength + 6 bytes
      // are read back when the hex text is built, so unused tail bytes never reach the output.
      byte[] frame = new byte[fields.length() + 20];
      // Byte 2 holds the bitwise complement of the id, so the receiver gets the id twice. For
      // example, id 52 (0x34) gives 0xCB.
      frame[0] = 36;
      frame[1] = commandId;
      frame[2] = (byte) (commandId ^ 0xff);
      CsvParser parser = new CsvParser();
      // Tokens are separated by single spaces. A token needs its type letter plus at least one
      // more character to be encoded below.
      int tokenCount = parser.split(fields, ' ');
      int payloadLength = 0;

      for (int index = 0; index < tokenCount; ++index) {
         byte[] token = parser.get(index).getValue().getBytes();
         // Shorter tokens, such as a lone letter or an empty piece between two spaces, add no
         // bytes and do not change payloadLength.
         if (token.length > 1) {
            int value;
            int high;
            // Each case accepts upper- and lowercase letters: 65/97 'A', 67/99 'C', 73/105 'I',
            // 76/108 'L'. Any other first character drops the token silently. payloadLength is
            // incremented before every write, so the first payload byte lands at index 5, right
            // after the two length bytes.
            switch (token[0]) {
               case 65:
               case 97:
                  ++payloadLength;
                  // Only the character right after the letter is copied; 'A$' sends 0x24, and any
                  // further characters in the token are ignored.
                  frame[payloadLength + 4] = token[1];
                  break;
               case 67:
               case 99:
                  ++payloadLength;
                  // The parsed number is cast to byte, which keeps only its low 8 bits; a value of
                  // 300 would be sent as 0x2C.
                  frame[payloadLength + 4] = (byte) androidx.appcompat.app.ProgramHelpers.parseInt(0, new String(token, 1, token.length - 1));
                  break;
               case 73:
               case 105:
                  value = androidx.appcompat.app.ProgramHelpers.parseInt(0, new String(token, 1, token.length - 1));
                  ++payloadLength;
                  // 16-bit values go out low byte first. For 300, high = 1 and the low byte is 300
                  // - 256 = 44, giving 0x2C then 0x01. Above 65535 the high-byte cast drops the
                  // upper bits.
                  high = value / 256;
                  frame[payloadLength + 4] = (byte) (value - high * 256);
                  ++payloadLength;
                  frame[payloadLength + 4] = (byte) high;
                  break;
               case 76:
               case 108:
                  value = androidx.appcompat.app.ProgramHelpers.parseInt(0, new String(token, 1, token.length - 1));
                  // 32-bit values are split into two 16-bit words. The low word is written first,
                  // but each word is written high byte first. For 70000: highWord = 1 and lowWord
                  // = 4464, giving 0x11 0x70 then 0x00 0x01.
                  int highWord = value / 65536;
                  int lowWord = value - highWord * 256 * 256;
                  ++payloadLength;
                  high = lowWord / 256;
                  frame[payloadLength + 4] = (byte) high;
                  ++payloadLength;
                  frame[payloadLength + 4] = (byte) (lowWord - high * 256);
                  ++payloadLength;
                  high = highWord / 256;
                  frame[payloadLength + 4] = (byte) high;
                  ++payloadLength;
                  frame[payloadLength + 4] = (byte) (highWord - high * 256);
                  break;
               default:
                  break;
            }
         }
      }

      // The parser's tokens are cleared once the payload is built; the parser is local to this
      // call.
      parser.clear();
      // The length field counts payload bytes only, low byte first. A 300-byte payload would store
      // 0x2C at index 3 and 0x01 at index 4.
      int lengthHigh = payloadLength / 256;
      frame[3] = (byte) (payloadLength - lengthHigh * 256);
      frame[4] = (byte) lengthHigh;
      // The checksum XORs every byte from the start byte through the last payload byte, header and
      // length included. With no payload and id 52 it is 0x24 ^ 0x34 ^ 0xCB ^ 0x00 ^ 0x00 = 0xDB.
      byte checksum = frame[0];

      for (int index = 1; index < payloadLength + 5; ++index) {
         checksum ^= frame[index];
      }

      // The checksum follows the payload directly, so a whole frame is payloadLength + 6 bytes
      // long.
      frame[payloadLength + 5] = checksum;
      StringBuilder builder = new StringBuilder("");

      // Each byte becomes two hex digits, with single spaces between bytes and none at either end.
      // The payload-free frame above reads 24 34 CB 00 00 DB.
      for (int index = 0; index < payloadLength + 6; ++index) {
         if (index != 0) {
            builder.append(" ");
         }

         // Masking with 255 turns negative bytes such as (byte) 0xCB into 203 first, so no
         // sign-extended ffffffcb appears. Values below 16 get a leading 0 to keep two digits.
         String hex = Integer.toHexString(frame[index] & 255);
         if (hex.length() < 2) {
            builder.append(0);
         }

         builder.append(hex);
      }

      // A fixed English locale keeps the hex letters uppercase A to F whatever the device locale
      // is.
      return builder.toString().toUpperCase(Locale.ENGLISH);
   }

   @Override
   public final void setOemType(OemType value) {
      this.m_nOEMType = value;
   }

   @Override
   public final ArrayList addGetAllCommands(ConnectionType connectionType, GnssReceiver receiver, boolean clear) {
      if (clear) {
         m_SendCmdArray.clear();
      }

      DeviceCommand command = new DeviceCommand();
      command.nCmdType = DeviceCommand.CommandType.BinaryCmd;
      command.strCommand = buildHexCommand((byte) 52, "");
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
      m_SendCmdArray.add(command);
      return m_SendCmdArray;
   }

   @Override
   public final void queryDatalinkInfo(GnssReceiver receiver, boolean flag) {
   }

   @Override
   public final ArrayList getAllOutputCommands(GnssReceiver receiver) {
      DeviceCommand command = new DeviceCommand();
      command.nCmdType = DeviceCommand.CommandType.BinaryCmd;
      command.strCommand = buildHexCommand((byte) 52, "");
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_getall_output);
      m_SendCmdArray.add(command);
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList<Command> getNoCommands(GnssReceiver receiver, ConnectionType connectionType, ConnectParam connectParam, ApnParam apnParam) {
      // The first step reuses the object getLast returns from the shared list. Each later step
      // fills the object addAfter hands back. The chain ends with an explicit add.
      DeviceCommand command = CommandListUtil.getLast(m_SendCmdArray);
      DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
      command.nCmdType = stringCmd;
      command.strCommand = "";
      // Connecting to the board gets a wait of 4 and 5 retries, more than the 3 and 3 used by the
      // plain configuration steps that follow.
      command.singleWait = 4;
      command.maxRetries = 5;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_south_connect_board);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "SOUTH,CLOSE,\r\n";
      command.strAnswerHead = "";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_south_close_network);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "SOUTH,MODEGPRS\r\n";
      command.strAnswerHead = "SOUTH,MODEGPRS,OK";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_south_set_network_gprs);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "SOUTH,MODENTRIP\r\n";
      command.strAnswerHead = "SOUTH,MODENTRIP,OK";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_south_set_network_ntrip);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "SOUTH,USEDNS,OFF,\r\n";
      command.strAnswerHead = "SOUTH,USEDNS,OFF,OK";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_south_disable_dns);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      TcpClientParameter tcpParam = connectParam.TCPPar;
      // The port is formatted with %d, so port 2101 puts ",2101,*" before the CR LF. The '*' takes
      // the mount-point slot until the second IPSET below.
      command.strCommand = StringFormat.format("SOUTH,IPSET,%s,%d,*\r\n", tcpParam.StrIP, tcpParam.Port);
      command.strAnswerHead = "SOUTH,IPSET,OK";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_south_set_cors);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      AccountParam account = connectParam.AccountPar;
      // User name and password travel in one field joined by a colon. For example, user a and
      // password b give USER,a:b.
      command.strCommand = StringFormat.format("SOUTH,USER,%s:%s\r\n", account.StrUser, account.StrPassword);
      command.strAnswerHead = "SOUTH,USER,OK";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_south_set_cors_user);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = StringFormat.format("", apnParam.StrName, apnParam.StrUser, apnParam.StrPassword);
      command.strAnswerHead = "SOUTH,APN,";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_set_apn);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "SOUTH,SAVECONFIG,\r\n";
      command.strAnswerHead = "SOUTH,SAVECONFIG";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_save_config);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      // Opening the link waits up to 60 instead of 3, and its answer head is the ENDSOURCETABLE
      // line of the caster's listing rather than an OK reply.
      command.strCommand = "SOUTH,OPEN,\r\n";
      command.strAnswerHead = "ENDSOURCETABLE";
      command.singleWait = 60;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_set_start_get_mount_point);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      TcpClientParameter mountTcpParam = connectParam.TCPPar;
      // The second IPSET repeats host and port from the same TCPPar, but now carries
      // connectParam.StrMountPoint where the first one had '*'.
      command.strCommand = StringFormat.format("SOUTH,IPSET,%s,%d,%s\r\n", mountTcpParam.StrIP, mountTcpParam.Port, connectParam.StrMountPoint);
      command.strAnswerHead = "SOUTH,IPSET,OK";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_south_set_cors);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      // A second save follows the mount-point change, so the stored configuration holds the chosen
      // mount point rather than the '*' saved earlier.
      command.strCommand = "SOUTH,SAVECONFIG,\r\n";
      command.strAnswerHead = "SOUTH,SAVECONFIG";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_save_config);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strAnswerHead = "";
      // Disconnecting from the board closes the chain; it is added directly, as the last step.
      command.strFunction = AppContext.getString(R.string.command_function_south_disconnect_board);
      m_SendCmdArray.add(command);
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildCorsCommands(GnssReceiver receiver, ConnectParam connectParam) {
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildWifiScanCommands(ConnectionType connectionType, GnssReceiver receiver, String response) {
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildLogOutputCommands(ConnectionType connectionType, BaseParam baseParam, GnssReceiver receiver, boolean clear, boolean flag) {
      if (clear) {
         m_SendCmdArray.clear();
      }

      DeviceCommand command = new DeviceCommand();
      DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
      command.nCmdType = stringCmd;
      // The chained assignment keeps the formatted text in listCommand as well, so the answer head
      // can be formatted from the same value.
      String listCommand = command.strCommand = StringFormat.format("");
      // The English locale is passed to every later format call so numbers come out with ASCII
      // digits on any device locale.
      Locale locale = Locale.ENGLISH;
      command.strAnswerHead = StringFormat.formatLocale(locale, "", listCommand);
      command.singleWait = 16;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_set_data_output_list);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = StringFormat.formatLocale(locale, "LOGALL");
      command.strAnswerHead = StringFormat.formatLocale(locale, "", command.strCommand);
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_set_data_output);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      // The interval 5 is placed before the S suffix, giving LOG,GESNR,ONTIME,5S; the next step
      // builds GEREF the same way.
      command.strCommand = StringFormat.formatLocale(locale, "LOG,GESNR,ONTIME,%dS", 5);
      command.strAnswerHead = StringFormat.formatLocale(locale, "", command.strCommand);
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_set_snr_output);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = StringFormat.formatLocale(locale, "LOG,GEREF,ONTIME,%dS", 5);
      command.strAnswerHead = StringFormat.formatLocale(locale, "", command.strCommand);
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_set_base_output);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      // The position log is passed through as one SET value, with its own words separated by
      // spaces rather than commas.
      String bestPosCommand = command.strCommand = StringFormat.formatLocale(locale, "SET,GPS.COMMAND,LOG BESTPOSA ONTIME 1");
      command.nCmdType = stringCmd;
      command.strAnswerHead = StringFormat.formatLocale(locale, "", bestPosCommand);
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.command_function_set_bestPosa_output);
      m_SendCmdArray.add(command);
      return m_SendCmdArray;
   }

   @Override
   public final void addLbandLogCommand(GnssReceiver receiver) {
   }

   @Override
   public final ArrayList<Command> addSensorFrequencyCommands(GnssReceiver receiver, ArrayList<Command> list, int index) {
      return list;
   }

   @Override
   public final ArrayList<Command> buildNetworkCommands(GnssReceiver receiver, ConnectionType connectionType, DataLinkParam dataLinkParam, boolean flag, boolean flag2) {
      return m_SendCmdArray;
   }

   @Override
   public final List addAntennaHeightCommands(GnssReceiver receiver, ArrayList list) {
      return list;
   }

   @Override
   public final ArrayList<Command> buildBaseStartCommands(GnssReceiver receiver, ConnectionType connectionType, BaseStartParam baseStation, BaseParam baseParam, StaticParam staticParam, DeviceWorkMode workMode, RoverParam roverParam, boolean flag) {
      // As in getNoCommands, the first step reuses the object getLast returns from the shared
      // list; here it is added directly rather than chained.
      DeviceCommand modeCommand = CommandListUtil.getLast(m_SendCmdArray);
      DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
      modeCommand.nCmdType = stringCmd;
      modeCommand.strCommand = "";
      modeCommand.singleWait = 5;
      modeCommand.maxRetries = 4;
      modeCommand.strAnswerHead = "";
      modeCommand.strFunction = AppContext.getString(R.string.command_function_set_south_base_mode);
      m_SendCmdArray.add(modeCommand);
      // For an internal-network data link, the caller's workMode is switched to PPP before
      // buildDatalinkCommands reads it, so the network group takes its PPP branch. The change
      // stays on the passed object after this method returns.
      if (workMode.getDataLinkType() == DataLinkType.DeviceInternalNetwork) {
         workMode.Network.ConnectionMode = ConnectionMode.PPP;
      }

      // clear is false, so the data-link steps append after the base-mode step. true goes in as
      // flag and this method's flag as flag2, but buildDatalinkCommands reads neither.
      buildDatalinkCommands(receiver, connectionType, workMode, false, true, flag);
      OemType oemType = this.m_nOEMType;
      String latitude;
      String longitude;
      String height;
      String repeatFields;
      // The default OEM type sends comma-separated text lines to com2. Its order is unlogall,
      // interface mode, station id, fixed position, then the log lines for the chosen differential
      // type, and finally a query step.
      if (oemType == OemType.Novatel) {
         DeviceCommand unlogCommand = new DeviceCommand();
         unlogCommand.nCmdType = stringCmd;
         unlogCommand.strCommand = "unlogall,com2\r\n";
         unlogCommand.strAnswerHead = "";
         unlogCommand.singleWait = 3;
         unlogCommand.maxRetries = 3;
         unlogCommand.strFunction = "unlogall com2";
         m_SendCmdArray.add(unlogCommand);
         // interfaceMode starts at the rtcmv3 setting and is kept for RTCM3 and for any type
         // without its own case.
         String interfaceMode = "interfacemode,com2,none,rtcmv3,off\r\n";
         String siteIdLine;
         // Every case builds the same siteIdLine from StrBaseSiteID plus CR LF; only interfaceMode
         // differs between cases.
         switch (baseParam.DifferentialType) {
            case RTCA:
               siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
               interfaceMode = "interfacemode,com2,none,rtca,off\r\n";
               break;
            case RTCM_RTK:
               siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
               interfaceMode = "interfacemode,com2,none,rtcm,off\r\n";
               break;
            case CMR:
               siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
               interfaceMode = "interfacemode,com2,none,cmr,off\r\n";
               break;
            case RTCM3:
               siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
               break;
            case RTCM32:
               siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
               interfaceMode = "interfacemode,com2,none,rtcmv32,off\r\n";
               break;
            case NOVATELX:
               siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
               interfaceMode = "interfacemode,com2,none,novatelxobs,off\r\n";
               break;
            default:
               siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
               break;
         }

         DeviceCommand diffCommand = new DeviceCommand();
         diffCommand.nCmdType = stringCmd;
         diffCommand.strCommand = interfaceMode;
         diffCommand.strAnswerHead = "";
         diffCommand.singleWait = 3;
         diffCommand.maxRetries = 3;
         diffCommand.strFunction = AppContext.getString(R.string.command_function_set_diff_mode);
         // The site-id step is the object addAfter returns after the differential-mode step. Its
         // function text becomes the set_base_id resource extended with StrBaseSiteID through
         // formatArgs.
         DeviceCommand siteIdCommand = CommandListUtil.addAfter(m_SendCmdArray, diffCommand);
         siteIdCommand.nCmdType = stringCmd;
         siteIdCommand.strCommand = siteIdLine;
         siteIdCommand.strAnswerHead = "";
         siteIdCommand.singleWait = 3;
         siteIdCommand.maxRetries = 3;
         m_SendCmdArray.add(siteIdCommand);
         siteIdCommand.strFunction = AppContext.getString(R.string.command_function_set_base_id);
         StringBuilder builder = new StringBuilder().append(siteIdCommand.strFunction);
         siteIdCommand.strFunction = CommandListUtil.formatArgs("", new Object[]{baseStation.StrBaseSiteID}, builder);
         m_SendCmdArray.add(siteIdCommand);
         // The coordinates are formatted without the radian conversion the second OEM branch
         // applies. They are joined into a fix,position line of latitude, longitude and height
         // separated by commas and ending in CR LF.
         latitude = StringFormat.format("", baseStation.BLHCor.getLatitude());
         longitude = StringFormat.format("", baseStation.BLHCor.getLongitude());
         height = StringFormat.format("", baseStation.BLHCor.getHeight());
         String fixLine = CommandListUtil.appendAndBuild(BuilderUtils.builderOf("fix,position,", latitude, ",", longitude, ","), height, "\r\n");
         DeviceCommand fixCommand = new DeviceCommand();
         fixCommand.nCmdType = stringCmd;
         fixCommand.strCommand = fixLine;
         fixCommand.strAnswerHead = "";
         fixCommand.singleWait = 3;
         fixCommand.maxRetries = 3;
         fixCommand.strFunction = AppContext.getString(R.string.command_function_set_base_start);
         m_SendCmdArray.add(fixCommand);
         DeviceCommand logCommand;
         // The differential type decides how many log objects are filled. Two types fill one each,
         // one type three, RTCA four, and RTCM_RTK, RTCM3, RTCM_RTD and the default case five
         // each.
         switch (baseParam.DifferentialType) {
            case RTCA:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               // RTCA logs three messages at ontime 1 and one reference message at ontime 10.
               logCommand.strCommand = "log,com2,rtcaobs2,ontime,1\r\n";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "log,com2,rtcaref,ontime,10\r\n";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "log,com2,rtca1,ontime,1\r\n";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "log,com2,rtcaobs,ontime,1\r\n";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
            case RTCM_RTK:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
            case CMR:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "log,com2,cmrobs,ontime,1\r\n";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
            case RTCM3:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
            case NOVATELX:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "log,com2,novatelxobs,ontime,1\r\n";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
            case RTCM_RTD:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
            case sCMRx:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
            default:
               logCommand = new DeviceCommand();
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
               logCommand.nCmdType = stringCmd;
               logCommand.singleWait = 3;
               logCommand.maxRetries = 3;
               logCommand.strCommand = "";
               logCommand.strAnswerHead = "";
               m_SendCmdArray.add(logCommand);
               break;
         }

         // A query step with the base differential-mode function text closes this branch, after
         // all the log lines.
         DeviceCommand queryCommand = new DeviceCommand();
         queryCommand.nCmdType = stringCmd;
         queryCommand.strCommand = "";
         queryCommand.strAnswerHead = "";
         queryCommand.singleWait = 3;
         queryCommand.maxRetries = 3;
         queryCommand.strFunction = AppContext.getString(R.string.command_function_get_base_diff_mode);
         m_SendCmdArray.add(queryCommand);
         repeatFields = "";
      } else if (oemType == OemType.Trimble) {
         DeviceCommand unlogCommand = new DeviceCommand();
         unlogCommand.nCmdType = stringCmd;
         unlogCommand.strCommand = "";
         unlogCommand.singleWait = 3;
         unlogCommand.maxRetries = 3;
         unlogCommand.strAnswerHead = "";
         unlogCommand.strFunction = "unlogall com2";
         m_SendCmdArray.add(unlogCommand);
         // Both values are reduced modulo 256 to fit one byte. The threshold is truncated to int
         // first, so 2.7 becomes 2. Java's % keeps negative values negative.
         String maskFields = StringFormat.format("", baseParam.ElevationMask % 256, (int) baseStation.DPDOPThreshold % 256);
         // Latitude and longitude go from degrees to radians before encoding, so 30 degrees
         // becomes about 0.5236; height is encoded without conversion.
         byte[] latitudeBytes = UnitUtils.doubleToBytes(baseStation.BLHCor.getLatitude() * 3.141592653589793 / 180.0);
         byte[] longitudeBytes = UnitUtils.doubleToBytes(baseStation.BLHCor.getLongitude() * 3.141592653589793 / 180.0);
         byte[] heightBytes = UnitUtils.doubleToBytes(baseStation.BLHCor.getHeight());
         String latitudeHex = "";
         String longitudeHex = "";
         String heightHex = "";
         // Bytes are read from index 7 down to 0, so the hex text lists them in the reverse of the
         // order doubleToBytes returns.
         for (int index = 7; index >= 0; index--) {
            latitudeHex = StringUtils.concat(latitudeHex, StringFormat.format("", latitudeBytes[index]));
            longitudeHex = StringUtils.concat(longitudeHex, StringFormat.format("", longitudeBytes[index]));
            heightHex = StringUtils.concat(heightHex, StringFormat.format("", heightBytes[index]));
         }

         String siteId = baseStation.StrBaseSiteID;
         // The station id must be a decimal number that fits in a short. Short.parseShort throws
         // NumberFormatException otherwise, for example for 40000 or A1. The second value keeps
         // the id modulo 32, so 100 gives 4.
         short siteIdValue = Short.parseShort(siteId);
         short siteIdRemainder = (short) (Integer.parseInt(siteId) % 32);
         byte[] siteIdBytes = UnitUtils.intToBytes(siteIdValue);
         byte[] siteIdRemainderBytes = UnitUtils.intToBytes(siteIdRemainder);
         String siteIdHex = "";
         // Only bytes 1 and 0 of the id are formatted, in that order, so they are reversed just as
         // the coordinate bytes are.
         for (int index = 1; index >= 0; index--) {
            siteIdHex = StringUtils.concat(siteIdHex, StringFormat.format("", siteIdBytes[index]));
         }

         // For a non-negative id the remainder is 0 to 31, and only index 0 of its bytes is
         // formatted.
         String siteIdRemainderHex = StringFormat.format("", siteIdRemainderBytes[0]);
         repeatFields = "";
         String siteIdRemainderField = StringUtils.concat("", siteIdRemainderHex);
         String positionFields = "";
         String extraFields;
         // Position fields are filled only for RTCM_RTK, RTCM3 and one other type. RTCM_RTK and
         // RTCM3 carry the two id bytes followed by 00. The other type carries two zero bytes
         // followed by the id remainder. Every other type keeps positionFields at its initial
         // literal.
         switch (baseParam.DifferentialType) {
            case RTCM_RTK:
               positionFields = BuilderUtils.builderOf("", latitudeHex, longitudeHex, heightHex, siteIdHex).append("00 ").toString();
               extraFields = "";
               break;
            case CMR:
               positionFields = BuilderUtils.builderOf("", latitudeHex, longitudeHex, heightHex, "00 00 ").append(siteIdRemainderField).toString();
               extraFields = "";
               break;
            case RTCM3:
               positionFields = BuilderUtils.builderOf("", latitudeHex, longitudeHex, heightHex, siteIdHex).append("00 ").toString();
               extraFields = "";
               break;
            case sCMRx:
               extraFields = "";
               break;
            default:
               extraFields = "";
               break;
         }

         String interfaceMode;
         // The interface-mode text is chosen separately for this branch, with its own format
         // names; types without a case fall to the default literal.
         switch (baseParam.DifferentialType) {
            case RTCM_RTK:
               interfaceMode = "interfacemode,com2,none,rtcm,off\r\n";
               break;
            case CMR:
               interfaceMode = "interfacemode,com2,none,cmr,off\r\n";
               break;
            case RTCM3:
               interfaceMode = "interfacemode,com2,none,rtcm3,off\r\n";
               break;
            case NOVATELX:
               interfaceMode = "interfacemode,com2,none,novatelx,off\r\n";
               break;
            case sCMRx:
               interfaceMode = "interfacemode,com2,none,scmrx,off\r\n";
               break;
            default:
               interfaceMode = "";
               break;
         }

         DeviceCommand interfaceCommand = new DeviceCommand();
         interfaceCommand.nCmdType = DeviceCommand.CommandType.StringCmd;
         interfaceCommand.strCommand = interfaceMode;
         interfaceCommand.strAnswerHead = "";
         interfaceCommand.singleWait = 3;
         interfaceCommand.maxRetries = 3;
         interfaceCommand.strFunction = "";
         m_SendCmdArray.add(interfaceCommand);
         // The payload is the mask, position and extra fields joined. The byte count assumes every
         // byte is two hex digits plus a space, so "AB CD " (6 characters) counts as 2.
         String payload = StringUtils.concat("", maskFields + positionFields + extraFields);
         int byteCount = payload.length() / 3;
         int checksum = 0;
         String packet = StringUtils.concatThree("", StringFormat.format("", byteCount), payload);
         // Spaces are removed so the loop below can read the digits two at a time. The first three
         // characters of packet are skipped and left out of the sum.
         String hexDigits = packet.substring(3).replaceAll(" ", "");
         int digitCount = hexDigits.length();
         int pairIndex = 0;
         int offset = 0;
         // Sum of the packet bytes after the header, kept within one byte.
         while (pairIndex < digitCount / 2) {
            int end = offset + 2;
            checksum += Integer.parseInt(hexDigits.substring(offset, end), 16);
            // Each added byte is at most 255 and the sum is below 256 before the add, so one
            // subtraction keeps it in range. For example, 240 + 32 = 272 becomes 16.
            if (checksum > 255) {
               checksum -= 256;
            }

            pairIndex++;
            offset = end;
         }

         // The checksum and a closing 03 are appended, and the packet is queued as BinaryCmd
         // directly, without going through buildHexCommand.
         String startLine = util.StringUtils.concatThree(packet, StringFormat.format("", checksum), "03 ");
         DeviceCommand startCommand = new DeviceCommand();
         startCommand.nCmdType = DeviceCommand.CommandType.BinaryCmd;
         startCommand.strCommand = startLine;
         startCommand.strAnswerHead = "";
         startCommand.singleWait = 3;
         startCommand.maxRetries = 3;
         startCommand.strFunction = AppContext.getString(R.string.command_function_set_base_start);
         m_SendCmdArray.add(startCommand);
         // This branch keeps its coordinates in radians, so a Repeat fix line built below carries
         // radian values, unlike the degree values of the other two branches.
         latitude = StringFormat.format("", baseStation.BLHCor.getLatitude() * 3.141592653589793 / 180.0);
         longitude = StringFormat.format("", baseStation.BLHCor.getLongitude() * 3.141592653589793 / 180.0);
         height = StringFormat.format("", baseStation.BLHCor.getHeight());
      } else {
         // Any OEM type other than the first two comes here. One named type gets a command set
         // like the default branch, using space-separated interfacemode lines. Any remaining type
         // queues no OEM steps at all.
         repeatFields = "";
         if (oemType == OemType.Beidou) {
            DeviceCommand unlogCommand = new DeviceCommand();
            unlogCommand.nCmdType = stringCmd;
            unlogCommand.strCommand = "unlogall,com2\r\n";
            unlogCommand.strAnswerHead = "";
            unlogCommand.singleWait = 3;
            unlogCommand.maxRetries = 3;
            unlogCommand.strFunction = "unlogall com2";
            m_SendCmdArray.add(unlogCommand);
            String siteIdLine;
            String interfaceMode;
            // The listed types end their interfacemode line with on. The default case keeps the
            // rtcmv3 format but ends with off.
            switch (baseParam.DifferentialType) {
               case RTCA:
                  siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
                  interfaceMode = "interfacemode com2 none rtca on\r\n";
                  break;
               case RTCM_RTK:
                  siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
                  interfaceMode = "interfacemode com2 none rtcm on\r\n";
                  break;
               case CMR:
                  siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
                  interfaceMode = "interfacemode com2 none cmr on\r\n";
                  break;
               case RTCM3:
                  siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
                  interfaceMode = "interfacemode com2 none rtcmv3 on\r\n";
                  break;
               default:
                  siteIdLine = CommandListUtil.appendAndBuild(new StringBuilder(""), baseStation.StrBaseSiteID, "\r\n");
                  interfaceMode = "interfacemode com2 none rtcmv3 off\r\n";
                  break;
            }

            DeviceCommand diffCommand = new DeviceCommand();
            diffCommand.nCmdType = stringCmd;
            diffCommand.strCommand = interfaceMode;
            diffCommand.strAnswerHead = "";
            diffCommand.singleWait = 3;
            diffCommand.maxRetries = 3;
            diffCommand.strFunction = AppContext.getString(R.string.command_function_set_diff_mode);
            // As in the default branch, the site-id step follows the differential-mode step, and
            // its function text is extended with StrBaseSiteID.
            DeviceCommand siteIdCommand = CommandListUtil.addAfter(m_SendCmdArray, diffCommand);
            siteIdCommand.nCmdType = stringCmd;
            siteIdCommand.strCommand = siteIdLine;
            siteIdCommand.strAnswerHead = "";
            siteIdCommand.singleWait = 3;
            siteIdCommand.maxRetries = 3;
            siteIdCommand.strFunction = AppContext.getString(R.string.command_function_set_base_id);
            StringBuilder builder = new StringBuilder().append(siteIdCommand.strFunction);
            siteIdCommand.strFunction = CommandListUtil.formatArgs("", new Object[]{baseStation.StrBaseSiteID}, builder);
            m_SendCmdArray.add(siteIdCommand);
            latitude = StringFormat.format("", baseStation.BLHCor.getLatitude());
            longitude = StringFormat.format("", baseStation.BLHCor.getLongitude());
            height = StringFormat.format("", baseStation.BLHCor.getHeight());
            // The fix line is built the same way as in the default branch, from unconverted
            // coordinates.
            String fixLine = CommandListUtil.appendAndBuild(BuilderUtils.builderOf("fix,position,", latitude, ",", longitude, ","), height, "\r\n");
            DeviceCommand fixCommand = new DeviceCommand();
            fixCommand.nCmdType = stringCmd;
            fixCommand.strCommand = fixLine;
            fixCommand.strAnswerHead = "";
            fixCommand.singleWait = 3;
            fixCommand.maxRetries = 3;
            fixCommand.strFunction = AppContext.getString(R.string.command_function_set_base_start);
            m_SendCmdArray.add(fixCommand);
            DeviceCommand logCommand;
            // In this branch RTCA fills no log objects, RTCM_RTK two, one other type three, and
            // RTCM3 and the default case five each.
            switch (baseParam.DifferentialType) {
               case RTCA:
                  break;
               case RTCM_RTK:
                  logCommand = new DeviceCommand();
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  m_SendCmdArray.add(logCommand);
                  break;
               case CMR:
                  logCommand = new DeviceCommand();
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  m_SendCmdArray.add(logCommand);
                  break;
               case RTCM3:
                  logCommand = new DeviceCommand();
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  m_SendCmdArray.add(logCommand);
                  break;
               default:
                  logCommand = new DeviceCommand();
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  logCommand = CommandListUtil.addAfter(m_SendCmdArray, logCommand);
                  logCommand.nCmdType = stringCmd;
                  logCommand.singleWait = 3;
                  logCommand.maxRetries = 3;
                  logCommand.strCommand = "";
                  logCommand.strAnswerHead = "";
                  m_SendCmdArray.add(logCommand);
                  break;
            }

            DeviceCommand queryCommand = new DeviceCommand();
            queryCommand.nCmdType = stringCmd;
            queryCommand.strCommand = "";
            queryCommand.strAnswerHead = "";
            queryCommand.singleWait = 3;
            queryCommand.maxRetries = 3;
            queryCommand.strFunction = AppContext.getString(R.string.command_function_get_base_diff_mode);
            m_SendCmdArray.add(queryCommand);
         } else {
            // No OEM step is queued for such a type, and the coordinate strings are set to empty
            // literals before the startup step below.
            height = "";
            latitude = "";
            longitude = "";
         }
      }

      // For Repeat startup, each character of the fix line is appended to repeatFields with a
      // space after it, and the result becomes the payload text of an id-58 frame. Every other
      // startup type sends the id-58 frame with no payload text and the single-mode function text.
      if (baseStation.StartupType == StartupType.Repeat) {
         String fixLine = CommandListUtil.appendAndBuild(BuilderUtils.builderOf("fix,position,", latitude, ",", longitude, ","), height, "\r\n");
         for (int index = 0; index < fixLine.length(); index++) {
            repeatFields = BuilderUtils.startBuilder(repeatFields, "").append(fixLine.charAt(index)).append(" ").toString();
         }

         DeviceCommand startupCommand = new DeviceCommand();
         startupCommand.nCmdType = DeviceCommand.CommandType.BinaryCmd;
         startupCommand.strCommand = buildHexCommand((byte) 58, repeatFields);
         startupCommand.singleWait = 3;
         startupCommand.maxRetries = 3;
         startupCommand.strAnswerHead = "";
         startupCommand.strFunction = AppContext.getString(R.string.command_function_set_base_repart_mode);
         m_SendCmdArray.add(startupCommand);
      } else {
         DeviceCommand startupCommand = new DeviceCommand();
         startupCommand.nCmdType = DeviceCommand.CommandType.BinaryCmd;
         startupCommand.strCommand = buildHexCommand((byte) 58, "");
         startupCommand.singleWait = 3;
         startupCommand.maxRetries = 3;
         startupCommand.strAnswerHead = "";
         startupCommand.strFunction = AppContext.getString(R.string.command_function_set_base_single_mode);
         m_SendCmdArray.add(startupCommand);
      }

      return m_SendCmdArray;
   }

   @Override
   public final ArrayList<Command> buildDatalinkCommands(GnssReceiver receiver, ConnectionType connectionType, DeviceWorkMode workMode, boolean clear, boolean flag, boolean flag2) {
      if (clear) {
         m_SendCmdArray.clear();
      }

      boolean useUhf;
      boolean useNetwork;
      boolean useExternal;
      boolean useController;
      if (workMode.getDataLinkType() != DataLinkType.None && workMode.getDataLinkType() != DataLinkType.UHFRadio) {
         if (workMode.getDataLinkType() == DataLinkType.DeviceInternalNetwork) {
            useUhf = false;
            useNetwork = true;
            useExternal = false;
            useController = false;
         } else if (workMode.getDataLinkType() == DataLinkType.ExternalSerialPort) {
            useUhf = false;
            useNetwork = false;
            useExternal = true;
            useController = false;
         } else if (workMode.getDataLinkType() == DataLinkType.SentByFieldControllerApp) {
            useUhf = false;
            useNetwork = false;
            useExternal = false;
            useController = true;
         } else {
            if (workMode.getDataLinkType() != DataLinkType.DUAL) {
               useUhf = true;
               useNetwork = false;
               useExternal = false;
            } else {
               useUhf = true;
               useNetwork = true;
               useExternal = true;
            }

            useController = false;
         }
      } else {
         useUhf = true;
         useNetwork = false;
         useExternal = false;
         useController = false;
      }

      if (useUhf) {
         UhfRadioParam uhf = workMode.UHF;
         DeviceCommand command = new DeviceCommand();
         DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
         command.nCmdType = DeviceCommand.CommandType.BinaryCmd;
         // Every group opens with the same binary id-59 frame with no payload text; the groups
         // differ only in the steps that follow and in the function text. The UHF group then
         // connects to the board, sets the channel and disconnects.
         command.strCommand = buildHexCommand((byte) 59, "");
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_uhf);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "";
         command.singleWait = 4;
         command.maxRetries = 5;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_south_connect_board);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         // Two numbers are formatted from the active channel: the channel itself and the channel
         // plus 13. Channel 3 gives 3 and 16.
         command.strCommand = StringFormat.format("", uhf.ActiveChannelNumber, uhf.ActiveChannelNumber - 1 + 14);
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_set_radio_channel);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_south_disconnect_board);
         m_SendCmdArray.add(command);
      }

      // The network group connects to the board, closes the link and selects GPRS. It then picks
      // PPP or NTRIP mode from workMode.Network.ConnectionMode, which the base and rover builders
      // set beforehand for an internal-network link.
      if (useNetwork) {
         DeviceCommand command = new DeviceCommand();
         DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
         command.nCmdType = DeviceCommand.CommandType.BinaryCmd;
         command.strCommand = buildHexCommand((byte) 59, "");
         command.singleWait = 5;
         command.maxRetries = 4;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_network);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "";
         command.singleWait = 4;
         command.maxRetries = 5;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_south_connect_board);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "SOUTH,CLOSE,\r\n";
         command.strAnswerHead = "";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_south_close_network);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "SOUTH,MODEGPRS\r\n";
         command.strAnswerHead = "SOUTH,MODEGPRS,OK";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_south_set_network_gprs);
         m_SendCmdArray.add(command);
         // PPP adds a mode switch and a SETGPRS line that carries the mount point in both of its
         // fields. For example, mount point M1 gives SETGPRS,M1,M1.
         if (workMode.Network.ConnectionMode == ConnectionMode.PPP) {
            DeviceCommand modeCommand = new DeviceCommand();
            modeCommand.nCmdType = stringCmd;
            modeCommand.strCommand = "SOUTH,MODESOUTH\r\n";
            modeCommand.strAnswerHead = "SOUTH,MODESOUTH,OK";
            modeCommand.singleWait = 3;
            modeCommand.maxRetries = 3;
            modeCommand.strFunction = AppContext.getString(R.string.command_function_south_set_network_ppp);
            modeCommand = CommandListUtil.addAfter(m_SendCmdArray, modeCommand);
            modeCommand.nCmdType = stringCmd;
            String mountPoint = workMode.Network.Ntrip.StrMountPoint;
            modeCommand.strCommand = StringFormat.format("SOUTH,SETGPRS,%s,%s\r\n", mountPoint, mountPoint);
            modeCommand.strAnswerHead = "SOUTH,SETGPRS,OK";
            modeCommand.singleWait = 3;
            modeCommand.maxRetries = 3;
            modeCommand.strFunction = AppContext.getString(R.string.command_function_south_set_mountpoint);
            m_SendCmdArray.add(modeCommand);
         } else {
            DeviceCommand modeCommand = new DeviceCommand();
            modeCommand.nCmdType = stringCmd;
            modeCommand.strCommand = "SOUTH,MODENTRIP\r\n";
            modeCommand.strAnswerHead = "SOUTH,MODENTRIP,OK";
            modeCommand.singleWait = 3;
            modeCommand.maxRetries = 3;
            modeCommand.strFunction = AppContext.getString(R.string.command_function_south_set_network_ntrip);
            m_SendCmdArray.add(modeCommand);
         }

         // Both modes share the rest of the sequence: DNS off, the caster address with the mount
         // point, the account, the APN, save, reset and disconnect.
         command = new DeviceCommand();
         command.nCmdType = stringCmd;
         command.strCommand = "SOUTH,USEDNS,OFF,\r\n";
         command.strAnswerHead = "SOUTH,USEDNS,OFF,OK";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_south_disable_dns);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         TcpClientParameter tcpParam = workMode.Network.Ntrip.TCPPar;
         // Unlike the first IPSET in getNoCommands, this one carries the real mount point straight
         // away, so there is no listing pass.
         command.strCommand = StringFormat.format("SOUTH,IPSET,%s,%d,%s\r\n", tcpParam.StrIP, tcpParam.Port, workMode.Network.Ntrip.StrMountPoint);
         command.strAnswerHead = "SOUTH,IPSET,OK";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_south_set_cors);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         AccountParam account = workMode.Network.Ntrip.AccountPar;
         command.strCommand = StringFormat.format("SOUTH,USER,%s:%s\r\n", account.StrUser, account.StrPassword);
         command.strAnswerHead = "SOUTH,USER,OK";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_south_set_cors_user);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         ApnParam apn = workMode.Network.APN;
         command.strCommand = StringFormat.format("", apn.StrName, apn.StrUser, apn.StrPassword);
         command.strAnswerHead = "SOUTH,APN,";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_set_apn);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "SOUTH,SAVECONFIG,\r\n";
         command.strAnswerHead = "SOUTH,SAVECONFIG";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_save_config);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         // The reset has the longest wait in this method, 80, and uses CONNECT as its answer head;
         // the board is disconnected only after it.
         command.strCommand = "SOUTH,RESET,ON\r\n";
         command.strAnswerHead = "CONNECT";
         command.singleWait = 80;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_set_reconnect_network);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "";
         command.strAnswerHead = "";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_south_disconnect_board);
         m_SendCmdArray.add(command);
      }

      // An external port needs only the id-59 frame, sent with a wait of 5 and 4 retries.
      if (useExternal) {
         DeviceCommand command = new DeviceCommand();
         command.nCmdType = DeviceCommand.CommandType.BinaryCmd;
         command.strCommand = buildHexCommand((byte) 59, "");
         command.singleWait = 5;
         command.maxRetries = 4;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_set_cur_datalink_ext);
         m_SendCmdArray.add(command);
      }

      // A controller link hands over to buildBluetoothDatalinkCommands with clear false, so its
      // frame is appended after any earlier groups.
      if (useController) {
         buildBluetoothDatalinkCommands(receiver, false);
      }

      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildBluetoothDatalinkCommands(GnssReceiver receiver, boolean clear) {
      if (clear) {
         m_SendCmdArray.clear();
      }

      DeviceCommand command = new DeviceCommand();
      command.nCmdType = DeviceCommand.CommandType.BinaryCmd;
      command.strCommand = buildHexCommand((byte) 59, "");
      command.singleWait = 5;
      command.maxRetries = 4;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_cur_dataLink_blue);
      m_SendCmdArray.add(command);
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildUhfCommands(GnssReceiver receiver, ConnectionType connectionType, UhfRadioParam uhfParam) {
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildRegisterCommands(GnssReceiver receiver, String value) {
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList clearCommands(GnssReceiver receiver, DeviceInfo deviceInfo) {
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList<Command> buildRoverCommands(GnssReceiver receiver, boolean clear, ConnectionType connectionType, BaseParam baseParam, DeviceWorkMode workMode, RoverParam roverParam, boolean flag) {
      if (clear) {
         m_SendCmdArray.clear();
      }

      DeviceCommand command = new DeviceCommand();
      DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
      command.nCmdType = stringCmd;
      command.strCommand = "";
      command.singleWait = 5;
      command.maxRetries = 4;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_rover_mode);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_rover_mode);
      m_SendCmdArray.add(command);
      // NTRIP is written into the caller's workMode before buildDatalinkCommands reads it, so the
      // rover's network group takes its NTRIP branch. The change stays on the passed object.
      if (workMode.getDataLinkType() == DataLinkType.DeviceInternalNetwork) {
         workMode.Network.ConnectionMode = ConnectionMode.NTRIP;
      }

      // false goes in as the data-link flag, where the base builder passes true;
      // buildDatalinkCommands reads neither value.
      buildDatalinkCommands(receiver, connectionType, workMode, false, false, flag);
      DifferentialType difType = baseParam.DifferentialType;
      String difName;
      // difName only feeds the function text of the differential step. Three types map to
      // non-empty names, and RTCM3 and the rest map to empty literals.
      if (difType != EDifType.RTCM3) {
         if (difType == EDifType.CMR) {
            difName = "";
         } else if (difType == EDifType.RTCA) {
            difName = "RTCA";
         } else if (difType == EDifType.RTCM_RTK) {
            difName = "";
         } else if (difType == EDifType.RTCM_RTD) {
            difName = "";
         } else if (difType == EDifType.NOVATELX) {
            difName = "NOVATELX";
         } else if (difType == EDifType.RTCM32) {
            difName = "";
         } else if (difType == EDifType.sCMRx) {
            difName = "";
         } else if (difType == EDifType.ROX) {
            difName = "";
         } else if (difType == EDifType.CMRPlus) {
            difName = "CMRPLUS";
         } else {
            difName = "";
         }
      } else {
         difName = "";
      }

      if (m_nOEMType == OemType.Novatel) {
         String modeLine;
         // Every case assigns the same literal, so the differential type changes only the function
         // text, through difName.
         switch (difType) {
            case RTCA:
               modeLine = "";
               break;
            case RTCM_RTK:
               modeLine = "";
               break;
            case CMR:
               modeLine = "";
               break;
            case NOVATELX:
               modeLine = "";
               break;
            default:
               modeLine = "";
               break;
         }

         DeviceCommand diffCommand = new DeviceCommand();
         diffCommand.nCmdType = stringCmd;
         diffCommand.strCommand = modeLine;
         diffCommand.singleWait = 3;
         diffCommand.maxRetries = 3;
         diffCommand.strAnswerHead = "";
         diffCommand.strFunction = AppContext.getString(R.string.command_function_set_diff_mode);
         StringBuilder builder = new StringBuilder().append(diffCommand.strFunction);
         diffCommand.strFunction = CommandListUtil.formatArgs("", new Object[]{difName}, builder);
         // The cut-off step is the object addAfter returns after the differential step; it is
         // filled below and added to end the chain.
         DeviceCommand cutoffCommand = CommandListUtil.addAfter(m_SendCmdArray, diffCommand);
         diffCommand.nCmdType = stringCmd;
         // The mask is formatted with %d and has no CR LF, unlike the com2 lines of the base
         // builder.
         cutoffCommand.strCommand = StringFormat.format("ecutoff,%d", baseParam.ElevationMask);
         cutoffCommand.strAnswerHead = "";
         cutoffCommand.singleWait = 3;
         cutoffCommand.maxRetries = 3;
         cutoffCommand.strFunction = AppContext.getString(R.string.command_function_set_cut_off_angle);
         StringBuilder cutoffBuilder = new StringBuilder().append(cutoffCommand.strFunction);
         cutoffCommand.strFunction = CommandListUtil.formatArgs("", new Object[]{baseParam.ElevationMask}, cutoffBuilder);
         m_SendCmdArray.add(cutoffCommand);
      }

      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildSensorCommands(GnssReceiver receiver, String parameter) {
      DeviceCommand disableCommand = CommandListUtil.getLast(m_SendCmdArray);
      disableCommand.strCommand = "SET,SENSOR.DISABLE";
      Locale locale = Locale.ENGLISH;
      disableCommand.strAnswerHead = StringFormat.formatLocale(locale, "", "SET,SENSOR.DISABLE");
      // Disable and set-parameter wait 10 with 3 retries; enable waits 5 with 4 retries.
      disableCommand.singleWait = 10;
      disableCommand.maxRetries = 3;
      disableCommand.strFunction = AppContext.getString(R.string.prompt_function_sensor_disable);
      DeviceCommand command = CommandListUtil.addAfter(m_SendCmdArray, disableCommand);
      command.strCommand = StringFormat.formatLocale(locale, "SET,SENSOR.PARAMETER,%s", parameter);
      command.strAnswerHead = StringFormat.formatLocale(locale, "", disableCommand.strCommand);
      command.singleWait = 10;
      command.maxRetries = 3;
      command.strFunction = AppContext.getString(R.string.prompt_function_sensor_setting);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.strCommand = "SET,SENSOR.ENABLE";
      command.strAnswerHead = StringFormat.formatLocale(locale, "", disableCommand.strCommand);
      command.singleWait = 5;
      command.maxRetries = 4;
      command.strFunction = AppContext.getString(R.string.prompt_function_sensor_enable);
      m_SendCmdArray.add(command);
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList<Command> buildStaticCommands(GnssReceiver receiver, ConnectionType connectionType, StaticParam staticParam, RoverParam roverParam) {
      m_SendCmdArray.clear();
      String pointFields = "";

      // Each character of the point name is appended to pointFields, followed by a space.
      for (int index = 0; index < staticParam.StrPointName.length(); ++index) {
         pointFields = BuilderUtils.startBuilder(pointFields, "").append(staticParam.StrPointName.charAt(index)).append(" ").toString();
      }

      // Antenna height is scaled by 1000 and truncated toward zero, so 1.8 becomes 1800. The
      // threshold is scaled by 10, so 3.5 becomes 35.
      int antennaHeight = (int) (staticParam.Antenna.getHeight() * 1000.0);
      int pdopLimit = (int) (staticParam.DPDOPThreshold * 10.0);
      // Height, sample rate, cut angle and threshold are formatted after the name characters, and
      // the combined text is the payload for buildHexCommand.
      String fields = StringUtils.concat(pointFields, StringFormat.format("", antennaHeight, staticParam.NSampleRate, staticParam.NCutAngle, pdopLimit));
      DeviceCommand command = new DeviceCommand();
      DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
      command.nCmdType = DeviceCommand.CommandType.BinaryCmd;
      command.strCommand = buildHexCommand((byte) 41, fields);
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_static_parameter);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_static_parameter);
      command = CommandListUtil.addAfter(m_SendCmdArray, command);
      command.nCmdType = stringCmd;
      command.strCommand = "";
      command.singleWait = 3;
      command.maxRetries = 3;
      command.strAnswerHead = "";
      command.strFunction = AppContext.getString(R.string.command_function_set_static_parameter);
      m_SendCmdArray.add(command);
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildNoneDatalinkCommands(ConnectionType connectionType, GnssReceiver receiver) {
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList<Command> buildWifiCommands(GnssReceiver receiver, ConnectionType connectionType, boolean flag, String first, String second, String third) {
      return m_SendCmdArray;
   }

   @Override
   public final ArrayList buildLocationCommand(ConnectionType connectionType, GnssReceiver receiver, boolean flag) {
      m_SendCmdArray.clear();
      if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getDataLinkType() == DataLinkType.DeviceInternalNetwork) {
         DeviceCommand command = new DeviceCommand();
         DeviceCommand.CommandType stringCmd = DeviceCommand.CommandType.StringCmd;
         command.nCmdType = stringCmd;
         command.strCommand = "";
         command.singleWait = 4;
         command.maxRetries = 5;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_south_connect_board);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "SOUTH,CLOSE,\r\n";
         command.strAnswerHead = "";
         command.singleWait = 3;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_south_close_network);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         // READALL waits 5 with 3 retries, and its answer head differs from the command text it
         // sends.
         command.strCommand = "SOUTH,READALL,\r\n";
         command.strAnswerHead = "SOUTH,ALL,";
         command.singleWait = 5;
         command.maxRetries = 3;
         command.strFunction = AppContext.getString(R.string.command_function_get_datalink_netWork_parmater);
         command = CommandListUtil.addAfter(m_SendCmdArray, command);
         command.nCmdType = stringCmd;
         command.strCommand = "";
         command.singleWait = 5;
         command.maxRetries = 4;
         command.strAnswerHead = "";
         command.strFunction = AppContext.getString(R.string.command_function_south_disconnect_board);
         m_SendCmdArray.add(command);
      }

      // getAllOutputCommands never clears, so its frame lands after any network steps queued
      // above.
      this.getAllOutputCommands(receiver);
      return this.m_SendCmdArray;
   }

   @Override
   public final ArrayList buildStopBaseCommands() {
      return null;
   }

   @Override
   public final ArrayList buildWifiPasswordCommand(String name) {
      return this.m_SendCmdArray;
   }

   @Override
   public final DeviceModel getDeviceType() {
      return DeviceModel.South_HEX;
   }
}
