/*
 * Fills a two-column list with the current GNSS receiver state: position, local grid coordinates,
 * solution, accuracy, satellites, DOP values, times, base distance, motion, heading,
 * reference-system grid status and L-band status. refreshDetails reads the receiver fields while
 * the receiver is locked, then formats them after unlocking into a 22-slot values array, where
 * each index matches a title in the GPS_detail string array. It then builds one row per title and
 * inserts optional rows at list positions 9 to 11. Two static fields remember the last solution
 * text and the last L-band signal level, so messages are posted only when these change.
 * onCreateView must run before onActivityCreated, which finds the list and triggers the first
 * refresh.
 */
package com.bratania.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bratania.base.BaseUtils;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceWorkMode2;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LBandStatus;
import com.bratania.device.location.LocationService;
import com.bratania.objpool.PjEllipsoidPoint2;
import com.bratania.stxgnsscore.nmeaparser.geo.at.AntennaTrack;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.common.RefSysDataType;
import com.bratania.stxrefsys.common.RefSysValue;
import com.bratania.survey.SurveyMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import format.StringFormat;

public class GpsDetailFragment extends BaseInfoFragment {

    /**
     * Row list behind the adapter. It is cleared and refilled in place, never replaced, because
     * the SimpleAdapter built on the first refresh keeps this same instance and later refreshes
     * only call notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> mDataMapList = null;
    /**
     * Row titles, loaded once. Title i is paired with values[i], so the order of the string array
     * decides what each slot of values means.
     */
    private String[] tab_arrayResource = null;
    private ListView mListView;

    private SimpleAdapter mDataAdapter = null;

    /**
     * Static, so it is shared by every instance and survives fragment recreation; it holds the
     * last solution text for which a fix message was posted.
     */
    public static String mOldSol = "";
    /**
     * Last L-band agc level seen, where zero means no signal; it is reset to zero whenever the
     * L-band status cannot be read.
     */
    public static int mOldLBandSignal = 0;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mInfoView is set in onCreateView, which the fragment lifecycle runs before this method.
        mListView = (ListView) mInfoView.findViewById(R.id.detail_list);

        refreshDetails();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInfoView = inflater.inflate(R.layout.fragment_data_list, container, false);
        return mInfoView;
    }

    @Override
    public final void refreshDetails() {
        // Skips the refresh while the fragment is detached, because getResources and getString
        // need an attached fragment.
        if (!isAdded())
            return;
        if (mDataMapList == null)
            mDataMapList = new ArrayList<Map<String, String>>();
        else
            mDataMapList.clear();

        if (tab_arrayResource == null)
            tab_arrayResource = getResources().getStringArray(R.array.GPS_detail);

        // get data Array
        String[] values =  new String[22];
        // Keyed copy of the formatted fields; the solution and the three grid entries are read
        // back from it further down. Slots of values that are not filled stay null; without a
        // position these are 6, 7, 9, 10 and 19 to 21.
        HashMap<String, String> oneData = new HashMap<>(32);

        // [0] pos
        String latitude = "";
        String longitude = "";
        String altitude = "";

        // [2] ENU
        String easting = "";
        String northing = "";
        String height = "";

        // [3] motion & others
        float solAge = 0;
        double velocity = 0;
        double avgVel = 0;
        double heading = 0;
        double hrms = 99, vrms = 99;
        String sol = "";
        String diffMode = "";
        String diffAge = "";

        // [4] sats
        String sats = "";
        // [5] dop
        String sPdop = "";
        String sHdop = "";
        String sVdop = "";
        String sGdop = "";
        String sTdop = "";

        GnssTimestamp gnssUtcTime = null;
        GnssTimestamp gnssLocalTime = null;

        double baseDist = 0;

        PjEllipsoidPoint2 point3d = null;
        XyhEpochCoord xyhLocalCoord = null;
        GnssSatelliteCounts satsInfo = null;
        BaselineVector baseline = null;
        AntennaTrack antennaTrack = null;
        ProgressListener progressListener = null;
        double groundTrack = 0;
        double hdop = 99, vdop = 99, gdop = 99, pdop = 99, tdop = 99;
        double roverStatPosX = 0;
        double roverStatPosY = 0;
        double roverStatPosH = 0;

        // Every read happens between lock and unlock with the same label. The finally block
        // releases the lock even if a getter throws, and all formatting runs only after the lock
        // is released.
        GnssReceiver receiver = LocationService.getReceiver();
        boolean hasPosition = false;
        try {
            receiver.lock("getTabData()");
            hasPosition = receiver.hasPosition();
            if (hasPosition) {
                roverStatPosX = receiver.getRoverX();
                roverStatPosY = receiver.getRoverY();
                roverStatPosH = receiver.getRoverH();
                point3d = receiver.getEllipsoidPoint(null);
                xyhLocalCoord = receiver.getLocalCoord();
                sol = receiver.getSolutionStatus();
                solAge = receiver.getDiffAge();
                satsInfo = receiver.getSatelliteCounts();
                pdop = receiver.getPdop();
                hdop = receiver.getHdop();
                vdop = receiver.getVdop();
                gdop = receiver.getGdop();
                tdop = receiver.getTdop();
                hrms = receiver.getHrms();
                vrms = receiver.getVrms();
                // The raw times are wrapped while the lock is held and formatted later.
                gnssUtcTime = new GnssTimestamp(receiver.getUtcTime());
                gnssLocalTime = new GnssTimestamp(receiver.getLocalTime());

                baseline = receiver.getBaseline();
                velocity = receiver.getVelocity();
                avgVel = receiver.getAverageVelocity();
                // heading/track
                heading = receiver.getHeading(0);
                antennaTrack = receiver.getAntennaTrack();
                groundTrack = receiver.getGroundTrack();

                progressListener = receiver.getRefSysProgress();
            }
        }
        finally {
            receiver.unlock("getTabData()");
        }

        // [0] pos
        if (hasPosition) {
            // Angles use degree-minute-second form with 6 decimals. Heights and local coordinates
            // below use four decimals with Locale.ENGLISH, so the decimal mark is always a point.
            latitude = AngleFormatter.formatAngle(point3d.getLatitude(), AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
            longitude = AngleFormatter.formatAngle(point3d.getLongitude(), AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
            altitude = StringFormat.format(Locale.ENGLISH,"%1$.4f", UnitUtils.convertAngle(point3d.getHeight()));

            northing = StringFormat.format(Locale.ENGLISH,"%1$.4f", UnitUtils.convertAngle(xyhLocalCoord.getNorth()));
            easting = StringFormat.format(Locale.ENGLISH,"%1$.4f", UnitUtils.convertAngle(xyhLocalCoord.getEast()));
            height = StringFormat.format(Locale.ENGLISH,"%1$.4f", UnitUtils.convertAngle(xyhLocalCoord.getHeight()));

            // Base_1 shows the name of the configured rover differential type, Rover_2 shows
            // "AUTO", and any other mode leaves the field empty.
            if (DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Base_1)
                diffMode = DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.DifferentialType.getName();
            else if (DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Rover_2)
                diffMode = "AUTO";

            diffAge = StringFormat.format(Locale.ENGLISH,"%.1f", solAge);
            if (satsInfo != null) {
                // Builds per-constellation counts in the fixed order G, R, C, E, I, Q, skipping
                // zero counts and adding '+' only after an earlier entry; for example, 8 GPS and 5
                // GLONASS give "G8+R5".
                String satInfosMsg = "";
                if (satsInfo.getGpsCount() > 0)
                    satInfosMsg = StringFormat.format(Locale.ENGLISH,"G%d", satsInfo.getGpsCount());
                if (satsInfo.getGlonassCount() > 0) {
                    if (satInfosMsg.length() > 0)
                        satInfosMsg += '+';
                    satInfosMsg += StringFormat.format(Locale.ENGLISH,"R%d", satsInfo.getGlonassCount());
                }
                if (satsInfo.getBeidouCount() > 0) {
                    if (satInfosMsg.length() > 0)
                        satInfosMsg += '+';
                    satInfosMsg += StringFormat.format(Locale.ENGLISH,"C%d", satsInfo.getBeidouCount());
                }
                if (satsInfo.getGalileoCount() > 0) {
                    if (satInfosMsg.length() > 0)
                        satInfosMsg += '+';
                    satInfosMsg += StringFormat.format(Locale.ENGLISH,"E%d", satsInfo.getGalileoCount());
                }
                if (satsInfo.getNavicCount() > 0) {
                    if (satInfosMsg.length() > 0)
                        satInfosMsg += '+';
                    satInfosMsg += StringFormat.format(Locale.ENGLISH,"I%d", satsInfo.getNavicCount());
                }
                if (satsInfo.getQzssCount() > 0) {
                    if (satInfosMsg.length() > 0)
                        satInfosMsg += '+';
                    satInfosMsg += StringFormat.format(Locale.ENGLISH,"Q%d", satsInfo.getQzssCount());
                }
                // When no per-system count is above zero, the used count stands in for the whole
                // list.
                if (satInfosMsg.length() == 0)
                    satInfosMsg = String.valueOf(satsInfo.getUsedCount());
                // The in-view count follows a slash, so "G8+R5" with 20 in view becomes
                // "G8+R5/20".
                sats = StringFormat.format(Locale.ENGLISH,"%s/%d", satInfosMsg, satsInfo.getInViewCount());
            }
            sPdop = StringFormat.format(Locale.ENGLISH,"%.2f", pdop);
            sHdop = StringFormat.format(Locale.ENGLISH,"%.2f", hdop);
            sVdop = StringFormat.format(Locale.ENGLISH,"%.2f", vdop);
            sGdop = StringFormat.format(Locale.ENGLISH,"%.2f", gdop);
            sTdop = StringFormat.format(Locale.ENGLISH,"%.2f", tdop);

            // RMS values under 0.0001 are treated as unavailable and shown as "NA" instead of a
            // number.
            if (hrms < 0.0001)
                values[9] = "NA";
            else
                values[9] = UnitUtils.formatWithOptions(hrms, 3, true);

            if (vrms < 0.0001)
                values[10] = "NA";
            else
                values[10] = UnitUtils.formatWithOptions(vrms, 3, true);

            // Times get one fractional digit: the millisecond is divided by 100, so 07 seconds
            // with 345 ms shows as "07.3".
            values[19] = StringFormat.format(Locale.ENGLISH,"%d-%02d-%02d %02d:%02d:%02d.%01d", gnssUtcTime.getYear(), gnssUtcTime.getMonth(), gnssUtcTime
                    .getDay(), gnssUtcTime.getHour(), gnssUtcTime.getMinute(), gnssUtcTime.getSecond(), gnssUtcTime.getMillisecond() / 100);
            values[20] = StringFormat.format(Locale.ENGLISH,"%d-%02d-%02d %02d:%02d:%02d.%01d", gnssLocalTime.getYear(), gnssLocalTime.getMonth(),
                    gnssLocalTime.getDay(), gnssLocalTime.getHour(), gnssLocalTime.getMinute(), gnssLocalTime.getSecond(), gnssLocalTime.getMillisecond() / 100);

            // get baseline distance in 3d
            if (baseline != null &&
                    !AppConfig2.getInstance().getSettings().isBaseDistanceDisabled() &&
                    DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Rover_2)
            {
                // The 3D distance from the rover position to the base is shown only in Rover_2
                // mode, with a baseline present and the base-distance setting not disabled;
                // otherwise the row shows the value_none text.
                baseDist = UnitUtils.computeDistance3D(roverStatPosX, roverStatPosY, roverStatPosH, baseline.getBaseX(), baseline.getBaseY(), baseline.getBaseH());
                values[21] = StringFormat.format(Locale.ENGLISH,"%1$.3f", UnitUtils.convertAngle(baseDist));
            }
            else
                values[21] = getString(R.string.value_none);

            // A velocity of 1.254 with an average of 1.1 gives "1.25 (1.10 avg)".
            values[6] = StringFormat.format(Locale.ENGLISH,"%1$.2f (%2$.2f avg)", velocity, avgVel);

            // Heading source in order of priority: the receiver heading tagged "(HDT)" when that
            // setting is on, else the antenna track heading if it has one, else the ground track.
            if (AppConfig2.getInstance().getSettings().isHdtHeadingEnabled())
                values[7] = StringFormat.format(Locale.ENGLISH,"%1$.2f (HDT)", heading);
            else if (antennaTrack != null && antennaTrack.hasHeading())
                values[7] = StringFormat.format(Locale.ENGLISH,"%1$.2f", antennaTrack.getHeading());
            else
                values[7] = StringFormat.format(Locale.ENGLISH,"%1$.2f", groundTrack);
        }

        oneData.clear();
        oneData.put("lat", latitude);
        oneData.put("lon", longitude);
        oneData.put("alt", altitude);
        // [2] ENU
        oneData.put("n", northing);
        oneData.put("e", easting);
        oneData.put("h", height);

        oneData.put("vel", values[6]);
        oneData.put("head", values[7]);
        oneData.put("sol", sol);
        oneData.put("hrms", values[9]);
        oneData.put("vrms", values[10]);
        // [4] sats
        oneData.put("sats", sats);
        // [3] motion and others
        oneData.put("diffmode", diffMode);
        oneData.put("diffage", diffAge);
        // [5] DOP
        oneData.put("pdop", sPdop);
        oneData.put("hdop", sHdop);
        oneData.put("vdop", sVdop);
        // time
        oneData.put("t.utc", values[19]);
        oneData.put("t.loc", values[20]);
        // baseline distance
        oneData.put("basedist", values[21]);

        // SP grid name
        if (progressListener != null) {
            // The three reference-system values are read while holding the listener's monitor.
            // Each key is added only when a value exists, and booleans are stored as "1" or "0"
            // for the Yes/No rows below.
            synchronized (progressListener) {
                RefSysValue nameOfGrid = progressListener.getValue("nameofgrid", RefSysDataType.eciidtString);
                if (nameOfGrid != null)
                    oneData.put("nameofgrid", (String)nameOfGrid.dataValue);

                RefSysValue isOutOfGrid = progressListener.getValue("outofgrid", RefSysDataType.eciidtBoolean);
                if (isOutOfGrid != null)
                    oneData.put("outofgrid", (Boolean) isOutOfGrid.dataValue ? "1" : "0");

                RefSysValue isGridApproxCoords = progressListener.getValue("gridapproxcoords", RefSysDataType.eciidtBoolean);
                if (isGridApproxCoords != null)
                    oneData.put("gridapproxcoords", (Boolean) isGridApproxCoords.dataValue ? "1" : "0");
            }
        }

        // Slots 0 to 5, 8 and 11 to 18 copy the strings above; without a position they hold the
        // empty defaults.
        values[0] = latitude;
        values[1] = longitude;
        values[2] = altitude;

        values[3] = northing;
        values[4] = easting;
        values[5] = height;

        values[8] = sol;
        values[11] = sats;
        values[12] = diffMode;
        values[13] = diffAge;

        values[14] = sPdop;
        values[15] = sHdop;
        values[16] = sVdop;
        values[17] = sGdop;
        values[18] = sTdop;

        // A scGNSSFix message is posted only when the solution text differs, ignoring case, from
        // the last posted one. Because sol is "" without a position, losing the position after a
        // non-empty solution posts an empty text and resets the stored value.
        sol = oneData.get("sol");
        if (sol != null && !sol.equalsIgnoreCase(mOldSol)) {
            mOldSol = sol;
            SurveyMessages.postMessage(SurveyMessages.MessageCategory.scGNSSFix, sol);
        }

        // here list approach
        for (int i = 0; i < tab_arrayResource.length; i++) {
            // When local coordinates are hidden, rows 3 to 5 (northing, easting, height) are
            // skipped. Later rows then move up by three, so list positions no longer equal title
            // indices.
            if (BaseUtils.hideLocalCoordinates())
                if (i == 3 ||i ==4||i==5)
                continue;

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Title", tab_arrayResource[i]);
            // Titles beyond the 22 value slots get empty content.
            if (i < values.length)
                map.put("Content", values[i]);
            else
                map.put("Content", "");
            mDataMapList.add(map);
        }

        int scnt = 0;
        LBandStatus lbandStatus = new LBandStatus();
        // readLBandStatus fills lbandStatus and reports whether a status was read; without one,
        // the stored signal is reset so the next reading is compared against zero.
        if (LocationService.getLBandProvider().readLBandStatus(lbandStatus)) {
            // The three L-band rows appear only when the data link uses L-band or the FixedLife
            // option.
            if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.bUseLband ||
                    DeviceSettings.getInstance().mDeviceWorkMode.DataLink.bUseFixedLife)
                scnt = 1;
            else
                scnt = 0;

            if (scnt != 0) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Title", getString(R.string.string_lband_frequency));
                String lbandstrfreq= lbandStatus.freq + "MHz";
                map.put("Content", lbandstrfreq);
                // Inserted at fixed list positions 9 to 11, which needs at least 9 rows already
                // present. The grid rows below are inserted at the same positions afterwards, so
                // they end up above these.
                mDataMapList.add(9, map);

                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.string_lband_error_rate));
                map.put("Content", lbandStatus.ber);
                mDataMapList.add(10, map);

                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.string_lband_signal));
                String agc = String.valueOf(lbandStatus.agc) ;
                map.put("Content", agc);
                mDataMapList.add(11, map);
                //event here
                if (mOldLBandSignal!=0) {
                    mOldLBandSignal = lbandStatus.agc;
                    if (lbandStatus.agc == 0) {
                        String value = getResources().getString((R.string.lband_satelittenomoreinview));
                        SurveyMessages.postMessage(SurveyMessages.MessageCategory.scGNSSFix, value);
                    }
                } else{
                    mOldLBandSignal = lbandStatus.agc;
                    if (lbandStatus.agc != 0) {
                        String value = getResources().getString((R.string.lband_satelittenowinview));
                        SurveyMessages.postMessage(SurveyMessages.MessageCategory.scGNSSFix, value);
                    }
                }
            }
        }
        else{
            mOldLBandSignal = 0 ;
        }

        // Grid rows follow the local-coordinate setting; the "1"/"0" values of outofgrid and
        // gridapproxcoords become the localized Yes/No strings.
        if (!BaseUtils.hideLocalCoordinates())
        {
            String gridValue = oneData.get("nameofgrid");
            if (gridValue != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Title", getString(R.string.refSysGridName));
                map.put("Content", gridValue);

                mDataMapList.add(9, map);
            }

            gridValue = oneData.get("outofgrid");
            if (gridValue != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Title", getString(R.string.refSysPosOutsideOfGrid));
                map.put("Content", gridValue.equals("1") ? getString(R.string.flagYes) : getString(R.string.flagNo));

                mDataMapList.add(10, map);
            }

            gridValue = oneData.get("gridapproxcoords");
            if (gridValue != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Title", getString(R.string.refSysGridPosIsApproximate));
                map.put("Content", gridValue.equals("1") ? getString(R.string.flagYes) : getString(R.string.flagNo));

                mDataMapList.add(11, map);
            }
        }

        // The adapter is created on the first refresh and binds Title to l_text and Content to
        // r_text. Later refreshes only notify it, which relies on mDataMapList staying the same
        // list.
        if (mDataAdapter == null) {
            mDataAdapter = new SimpleAdapter(mInfoView.getContext(), mDataMapList,
                    R.layout.doublelistitem,
                    new String[]{"Title", "Content"},
                    new int[]{R.id.l_text, R.id.r_text});
            mListView.setAdapter(mDataAdapter);
        }
        else {
            mDataAdapter.notifyDataSetChanged();
        }
    }
}
