/*
 * Parses comma-separated text sentences from an RD8100 or RD8200 locator into a MeasurementRecord,
 * which it adds to the shared MeasurementSink before telling DetectorConnectionManager about the
 * change. handleMessage does the work alone. It checks an optional checksum, reads an optional
 * "$model,version,id" header and an "F" format field, then walks the fields with a running index.
 * Which fields exist and what they mean depend on the decoder version found in that header or
 * field. Absent or unparsable fields become NaN, Unknown or empty rather than rejecting the
 * message. The lifecycle hooks are empty.
 */
package com.bratania.device.activity.radiodetection.rd8100;

import android.util.Log;

import androidx.appcompat.app.ProgramHelpers;

import util.StringUtils;
import format.StringFormat;

import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.device.activity.radiodetection.AntennaMode;
import com.bratania.device.activity.radiodetection.DepthEstimationMode;
import com.bratania.device.activity.radiodetection.DetectionMode;
import com.bratania.device.activity.radiodetection.GpsMode;
import com.bratania.device.activity.radiodetection.MeasurementRecord;
import com.bratania.device.activity.radiodetection.MeasurementSink;
import com.bratania.device.activity.radiodetection.DetectorConnectionManager;
import com.bratania.device.activity.radiodetection.DeviceType;
import com.bratania.device.activity.radiodetection.RadioDetectionBase;

import java.util.Locale;

/**
 * Device driver for 81x0 series devices
 */
public final class Rd8100Driver extends RadioDetectionBase {

  /**
   * The logger ID tag
   */
  protected static final String TAG = "8Kx00Drv";

  /**
   * Constructor.
   */
  public Rd8100Driver (DeviceType devType) {
    // The device type given here is the only one isSupported accepts, and getModelName maps it to
    // the default model string.
    super (devType);
  }

  /* (non-Javadoc)
   * @see RadioDetectionBase#onStart()
   */
  @Override
  public final void onStart () {}

  /* (non-Javadoc)
   * @see RadioDetectionBase#onStop()
   */
  @Override
  public final void onStop () {}

  /* (non-Javadoc)
   * @see RadioDetectionBase#isSupported(DeviceType)
   */
  @Override
  public final boolean isSupported (DeviceType devtype) {
    // Matches only the exact type this instance was built with, not the whole 81x0 family.
    return (devtype == mDevType);
  }

  /* (non-Javadoc)
   * @see RadioDetectionBase#handleMessage(SerialMessage)
   */
  @Override
  public final void handleMessage (SerialMessage msg) {
    // Fields are read strictly in order, and every step moves index forward by a fixed amount.
    // Adding or removing a field for one decoder version shifts every later field for that
    // version.
    int i, len, checksum;
    char ch;
    String modelName;
    int newLocationDecoderVersion = -1;
    int index;
    double dbl;
    String unit;
    // A fixed English locale keeps the hex formatting and every toLowerCase call independent of
    // the phone's language, so a locale with special case rules cannot break matches such as
    // "active".
    Locale l = Locale.ENGLISH;

    Log.d (TAG, "RDD RX: " + msg);

    // save the raw string
    String str = msg.getText ();

    // extract the checksum and compare
    len = str.length ();
    // XOR of every character after the first, stopping at '*'. For "$A,1*" that is 0x41 ^ 0x2C ^
    // 0x31 = 0x5C.
    for (i = 1, checksum = 0 ; i < len ; i++) {
      ch = str.charAt (i);
      if (ch == '*') break;
      checksum ^= ch;
    }
    checksum &= 0XFF;
    // Splitting on commas alone means a checksum written as "1*5C" stays joined to its field. The
    // check below passes only when the last field is exactly "*XX".
    String values[] = str.split (",");
    len = values.length;
    // we should have at least 2 tokens
    if (len >= 2) {
      // Only '$' sentences are checked. Other messages skip the check and are decoded as they are.
      if (str.startsWith ("$")) {
        String s = StringFormat.format (l, "*%02X", checksum);
        // The comparison ignores case, so "*5c" and "*5C" both match.
        if (! s.equalsIgnoreCase (values[len - 1])) {
          Log.e (TAG, "RDD - Wrong checksum: " + str);
          return;
        }
      }

      // the string is ok - create the new measurement
      MeasurementRecord rec = new MeasurementRecord ();
      // set some default values
      rec.putString ("lng.datetime", String.valueOf (System.currentTimeMillis ()));
      rec.putString ("str.rawdata", str);
      rec.putString ("str.brand", "RADIODETECTION");
      // This is used when the message has no '$' header. For device types other than RD8100 or
      // RD8200 it is an empty string.
      modelName = getModelName ();
      index = 0;

      // wee might get here a text message
      // starting with "$xxxx"
      if (values[index].startsWith ("$")) {
        // set the model from the value
        modelName = values[index].substring (1);
        // get the format version
        newLocationDecoderVersion = ProgramHelpers.parseInt (-1, values[index + 1].trim());
        // currently the inst ID is ignored
        if (2 < len) ProgramHelpers.parseInt (-1, values[index + 2].trim ());
        // continue with the decoding
        index = 3;
      }
      // set the model
      rec.putString ("str.model", modelName);

      // Version 1 sentences have no "F" field. Every other version, including an unknown one (-1),
      // must have a field starting with "F" here, or the whole message is dropped without a
      // record.
      if (newLocationDecoderVersion != 1) {
        if (index < len) str =  values[index].trim ();
        else str = ""; 
        if (!str.startsWith ("F")) {
          return;
        }
        // A version from the '$' header takes priority. Without a header, "F2" gives version 2,
        // while an unparsable suffix leaves -1, which later selects the numeric mode table and the
        // non-version-1 layout.
        if (newLocationDecoderVersion < 0) newLocationDecoderVersion = ProgramHelpers.parseInt (-1, str.substring (1));
        index++;		
      }
      
      // value currently ignored
      if (index < len) ProgramHelpers.parseInt (-1, values[index].trim ());
      // Skips the field after the format field, whether or not it was present.
      index++;
      
      // extract the display mode and set based on the decoder version
      if (index < len)
        str = values[index].trim ();
      else
        str = "NotDefined";
      
      // Versions below 2, including -1, send the mode as a number from 0 to 16. Newer ones send a
      // name. Anything unrecognised maps to NotDefined in both cases.
      if (newLocationDecoderVersion < 2) {
        // older version
        switch (str) {
          case "0": rec.putEnum ("int.mode", DetectionMode.NotDefined); break;
          case "1": rec.putEnum ("int.mode", DetectionMode.Active); break;
          case "2": rec.putEnum ("int.mode", DetectionMode.Radio); break;
          case "3": rec.putEnum ("int.mode", DetectionMode.Power); break;
          case "4": rec.putEnum ("int.mode", DetectionMode.FaultFind8K); break;
          case "5": rec.putEnum ("int.mode", DetectionMode.FaultFindCD); break;
          case "6": rec.putEnum ("int.mode", DetectionMode.CD); break;
          case "7": rec.putEnum ("int.mode", DetectionMode.ACD); break;
          case "8": rec.putEnum ("int.mode", DetectionMode.PassiveAvoidance); break;
          case "9": rec.putEnum ("int.mode", DetectionMode.CPS); break;
          case "10": rec.putEnum ("int.mode", DetectionMode.CATV); break;
          case "11": rec.putEnum ("int.mode", DetectionMode.ELF); break;
          case "12": rec.putEnum ("int.mode", DetectionMode.Sonde); break;
          case "13": rec.putEnum ("int.mode", DetectionMode.CDInverted); break;
          case "14": rec.putEnum ("int.mode", DetectionMode.Marker); break;
          case "15": rec.putEnum ("int.mode", DetectionMode.ActiveCustom); break;
          case "16": rec.putEnum ("int.mode", DetectionMode.ActivePower); break;
          default: rec.putEnum ("int.mode", DetectionMode.NotDefined); break;
        }
      } else {
        // Names are matched in lower case, so "ACTIVE" and "Active" both decode to Active.
        str = str.toLowerCase (l);
        switch (str) {
          case "active": rec.putEnum ("int.mode", DetectionMode.Active); break;
          case "radio": rec.putEnum ("int.mode", DetectionMode.Radio); break;
          case "power": rec.putEnum ("int.mode", DetectionMode.Power); break;
          // Two spellings are accepted for each fault-find mode, and plain "ff" counts as the CD
          // variant.
          case "8k_ff":
          case "8k_fault_find": rec.putEnum ("int.mode", DetectionMode.FaultFind8K); break;
          case "ff":
          case "cd_ff":
          case "cd_fault_find": rec.putEnum ("int.mode", DetectionMode.FaultFindCD); break;
          case "cd": rec.putEnum ("int.mode", DetectionMode.CD); break;
          case "acd": rec.putEnum ("int.mode", DetectionMode.ACD); break;
          case "passive": 
            // misspelled variant, accepted as well
          case "passvive": 
          case "passive_avoidance": rec.putEnum ("int.mode", DetectionMode.PassiveAvoidance); break;
          case "cps": rec.putEnum ("int.mode", DetectionMode.CPS); break;
          case "catv": rec.putEnum ("int.mode", DetectionMode.CATV); break;
          case "elf": rec.putEnum ("int.mode", DetectionMode.ELF); break;
          case "sonde": rec.putEnum ("int.mode", DetectionMode.Sonde); break;
          case "cd_inverted": rec.putEnum ("int.mode", DetectionMode.CDInverted); break;
          case "marker": rec.putEnum ("int.mode", DetectionMode.Marker); break;
          case "active_custom": rec.putEnum ("int.mode", DetectionMode.ActiveCustom); break;
          case "active_power": rec.putEnum ("int.mode", DetectionMode.ActivePower); break;
          case "notdefined": 
          default: rec.putEnum ("int.mode", DetectionMode.NotDefined); break;
        }
      }

      // Moves on to the frequency field whether or not the mode field was present.
      index++;
      // extract the frequency
      if (index < len) {
        str = values[index].trim ();
        // A trailing "Hz" in any case is removed before parsing, so a value with or without its
        // unit parses the same.
        if (str.toLowerCase (l).endsWith ("hz"))
          str = StringUtils.dropLast (str, 2, 0);
        // NaN is passed as the default, and NaN is also stored when the field is absent.
        dbl = ProgramHelpers.parseDouble (Double.NaN, str);
      } else dbl = Double.NaN;
      rec.putDouble ("dbl.frequency", dbl);
      
      index++;
      // Version 1 uses its own shorter layout. Its depth is stored as sent, with no unit
      // conversion, unlike the branch below.
      if (newLocationDecoderVersion == 1) {
        // not used
        index++;

        // not used
        index++;
        
        // extract the depth
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        // Depth sits four fields after the frequency, because the two preceding fields are
        // skipped.
        rec.putDouble ("dbl.depthestimation", dbl);

        index++;
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.faultfindsignalstrength", dbl);

        index++;
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.currentestimation", dbl);

        index++;
        // not used
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());

        index++;
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.markersignalstrength", dbl);

        index++;
        // extract the marker gain
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.markergain", dbl);

      } else {
        // extract the gain
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        // Every version other than 1 starts this block with gain, followed by a signal-strength
        // field that is skipped.
        rec.putDouble ("dbl.gain", dbl);

        index++;
        // signal strength, not used
        if (index < len) {
          values[index].trim ().equals ("---");
        }

        // extract the depth estimation mode L,S - Line, Sonde
        index++;
        // "L" maps to Line and "S" to Sonde, in either case. A missing field gives Unknown.
        if (index < len) str =  values[index].trim ();
        else str = "";
        switch (str.toLowerCase (l)) {
          case "l": rec.putEnum ("int.depthestimationmode", DepthEstimationMode.Line); break;
          case "s": rec.putEnum ("int.depthestimationmode", DepthEstimationMode.Sonde); break;
          default: rec.putEnum ("int.depthestimationmode", DepthEstimationMode.Unknown); break;
        }

        // extract the antenna mode
        index++;
        if (index < len) str =  values[index].trim ();
        else str = "";
        switch (str.toLowerCase (l)) {
          case "a": rec.putEnum ("int.antennamode", AntennaMode.AccessoryMode); break;
          case "f": rec.putEnum ("int.antennamode", AntennaMode.AFrameMode); break;
          case "l": rec.putEnum ("int.antennamode", AntennaMode.PeakNullMode); break;
          case "n": rec.putEnum ("int.antennamode", AntennaMode.VerticalNullMode); break;
          case "p": rec.putEnum ("int.antennamode", AntennaMode.PeakMode); break;
          case "s": rec.putEnum ("int.antennamode", AntennaMode.SingleMode); break;
          case "5": rec.putEnum ("int.antennamode", AntennaMode.Mode5K); break;
          default: rec.putEnum ("int.antennamode", AntennaMode.Unknown); break;
        }

        // depth unit
        index++;
        // Defaults to "cm" when the field is missing, so a bare depth is then read as centimetres.
        if (index < len) unit =  values[index].trim ().toLowerCase (l);
        else unit = "cm";
        // depth estimation
        index++;
        if (index < len) {
          dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
          // Only the exact unit "cm" divides by 100, so 150 gives 1.5 m. Any other unit is treated
          // as inches, so 10 gives 0.254 m.
          if (! Double.isNaN (dbl)) {
            // convert to meters
            if (unit.equals ("cm")) dbl /= 100;
            else dbl *= 0.0254;
          }
        } else dbl = Double.NaN;
        // Each quantity here is preceded by a label field that is read but not stored. That is why
        // index moves by two per value.
        rec.putDouble ("dbl.depthestimation", dbl);
        
        // current
        index++;
        if (index < len) str =  values[index].trim ().toLowerCase (l);

        index++;
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.currentestimation", dbl);

        // db Current 
        index++;
        if (index < len) str =  values[index].trim ().toLowerCase (l);

        index++;
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.currentestimationdb", dbl);

        // increment index
        index++;
        // Versions below 3 carry a label and a fault-find strength, two fields. Version 3 and
        // later take three fields here, so the GPS field lands one position later.
        if (newLocationDecoderVersion < 3) {
          if (index < len) str =  values[index].trim ().toLowerCase (l);
          index++;
          if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
          else dbl = Double.NaN;
          rec.putDouble ("dbl.faultfindsignalstrength", dbl);
          index++;
        } else index += 3;
        // Stays Invalid unless the field is exactly "0", "1" or "2".
        GpsMode gpsMode = GpsMode.Invalid;
        // extract the gps mode
        if (index < len) str =  values[index].trim ();
        else str = "";
        switch (str.toLowerCase (l)) {
          case "0": gpsMode = GpsMode.InternalGPS; break;
          case "1": gpsMode = GpsMode.ExternalGPS; break;
          case "2": gpsMode = GpsMode.Off_NoGPS; break;
        }
        rec.putEnum ("int.gpsmode", gpsMode);

        // marker type
        index++;
        if (index < len) {
          str =  values[index].trim ();
          // Strips a leading "M_", so "M_GAS" is stored as "GAS". Other values are kept as sent.
          if (str.startsWith ("M_")) str = str.substring (2);
        } else str = "";
        rec.putString ("str.markertype", str);
        
        // marker depth
        index++;
        if (index < len) {
          dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
          if (! Double.isNaN (dbl)) {
            // Uses the same unit field and conversion as the depth estimate above.
            if (unit.equals ("cm")) dbl /= 100;
            else dbl *= 0.0254;
          }
        } else dbl = Double.NaN;
        rec.putDouble ("dbl.markerdepth", dbl);

        index++;
        // marker signal strength
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.markersignalstrength", dbl);

        // extract the marker gain
        index++;
        if (index < len) dbl = ProgramHelpers.parseDouble (Double.NaN, values[index].trim ());
        else dbl = Double.NaN;
        rec.putDouble ("dbl.markergain", dbl);
      }
      // add the record to the measurement sink
      MeasurementSink sink = MeasurementSink.getInstance ();
      // Each accepted sentence adds exactly one record. Only after that are connection listeners
      // notified.
      sink.setUpdated (true);
      sink.add (rec);

      DetectorConnectionManager.getInstance ().notifyChanged ();
    }
  }

  /* (non-Javadoc)
   * @see RadioDetectionBase#onConnect()
   */
  @Override
  public final void onConnect() {}

  /* (non-Javadoc)
   * @see RadioDetectionBase#onDisconnect()
   */
  @Override
  public final void onDisconnect() {}

  /**
   * Returns the model name based on the internal
   * device type.
   * 
   * @return	the model name
   */
  public final String getModelName () {
    // Only RD8100 and RD8200 have names. Every other type falls through to an empty string.
    switch (mDevType) {
    case RD8100: return "RD8100";
    case RD8200: return "RD8200";
    }
    return "";
  }
}
