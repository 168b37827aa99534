/*
 * Keeps a total station's measurement and settings values in five hash maps, one per value type
 * (boolean, int, double, string, long), and picks the map from the key's prefix: "bln.", "int.",
 * "dbl.", "str." or "lng.". The typed put overloads turn their value into text and pass it to
 * put(String,String), which parses it into the map's type and then runs the AfterSingleDataChanged
 * hook. The typed getters find the map the same way and convert whatever type they find, falling
 * back to the caller's default. Helpers built on fixed keys handle clearing measurements, reducing
 * angles to face 1, EDM settings, coordinates, validity checks, cloning and merging. Most methods
 * hold the SyncedData lock and release it in a finally block.
 */
package com.bratania.device.data.ts;

import android.util.Log;

import app.annotation.NameAlias;
import app.annotation.SerializationControl;

import com.bratania.cubecore.ts.TSCrossLightLevel;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.xsync.LockToken;
import com.bratania.cubebasedefs.xsync.SyncedData;
import com.bratania.cubebasedefs.xsync.SyncedData.LockReleaser;
import com.bratania.project.data.sql.DateTimeFormat;

import edm.EDMSettings;
import pole.PoleType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Extends SyncedData, whose Lock method guards the maps. Implements DataEnumerator so that another
 * instance's enumAllValues can stream its keys and text values into this one through put.
 */
public class TPSData extends SyncedData implements Serializable, DataEnumerator {
    /**
     * Kept out of serialization. It is used as the log tag and is handed to the SyncedData
     * constructor.
     */
    @SerializationControl(serialize = false, deserialize = false)  // non serializzabile
    private final static String TAG = "TPSData";

    /**
     * One constant per storage map. hmInvalid marks a key with no known prefix: RequireHashMap
     * then returns null, so getters return the caller's default and put returns false.
     */
    public enum DataMapType {
        hmInvalid,
        hmBoolean,
        hmInteger,
        hmDouble,
        hmString,
        hmLong;

        DataMapType() {
        }
    }

    /**
     * Stays null until the first write creates it through RequireHashMap(…, true) or
     * mergeWithOther. Readers and clear treat a null map as empty. The four maps below follow the
     * same rule, each serialized under its NameAlias.
     */
    @SerializationControl
    @NameAlias("BooleanDataMap")
    private HashMap<String, Boolean> mBooleanDataMap = null;
    @SerializationControl
    @NameAlias("IntegerDataMap")
    private HashMap<String, Integer> mIntegerDataMap = null;
    @SerializationControl
    @NameAlias("DoubleDataMap")
    private HashMap<String, Double> mDoubleDataMap = null;
    @SerializationControl
    @NameAlias("StringDataMap")
    private HashMap<String, String> mStringDataMap = null;
    @SerializationControl
    @NameAlias("LongDataMap")
    private HashMap<String, Long> mLongDataMap = null;


    public TPSData() {
        super(TAG);
    }

    /**
     * The int argument is ignored. The object is built exactly as by the no-arg constructor.
     */
    public TPSData(int iUnused) {
        this();
    }

    /**
     * Returns the raw map for a type, or null for hmInvalid or a map that doesn't exist yet. Only
     * when iAutoCreate is true is a missing map created, with initial capacity 4. Getters pass
     * false, so reading never allocates. Callers cast the wildcard result to the typed map
     * themselves.
     */
    private HashMap<?, ?> RequireHashMap(DataMapType iHmType, boolean iAutoCreate) {
        HashMap<?, ?> result = null;
        DataMapType lHmType = iHmType;
        LockToken lSyncCtx = Lock("RequireHashMap");
        try {
            switch (lHmType) {
                case hmInvalid:
                    // Logs at error level and leaves result null, which put reports as false and
                    // getters answer with their default.
                    Log.e(TAG, "Trying to access an hash map with id = " + lHmType.toString());
                    break;

                case hmBoolean:
                    if ((mBooleanDataMap == null) && (iAutoCreate)) {
                        mBooleanDataMap = new HashMap<String, Boolean>(4);
                    }
                    result = mBooleanDataMap;
                    break;

                case hmInteger:
                    if ((mIntegerDataMap == null) && (iAutoCreate)) {
                        mIntegerDataMap = new HashMap<String, Integer>(4);
                    }
                    result = mIntegerDataMap;
                    break;

                case hmDouble:
                    if ((mDoubleDataMap == null) && (iAutoCreate)) {
                        mDoubleDataMap = new HashMap<String, Double>(4);
                    }
                    result = mDoubleDataMap;
                    break;

                case hmString:
                    if ((mStringDataMap == null) && (iAutoCreate)) {
                        mStringDataMap = new HashMap<String, String>(4);
                    }
                    result = mStringDataMap;
                    break;

                case hmLong:
                    if ((mLongDataMap == null) && (iAutoCreate)) {
                        mLongDataMap = new HashMap<String, Long>(4);
                    }
                    result = mLongDataMap;
                    break;
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    // la mappa da usare dipende dal prefisso dell'identificativo (bln., int., dbl., str., lng.)
    private DataMapType selectHashMapFromId(String iName) {
        // A key must be longer than 4 characters and start with one of the five prefixes, matched
        // case-sensitively. For example, "dbl.ha" (length 6) gives hmDouble, "dbl." alone (length
        // 4) gives hmInvalid, "DBL.ha" gives hmInvalid, and null gives hmInvalid. Switching on the
        // first character means at most one startsWith test per key.
        DataMapType result = DataMapType.hmInvalid;
        LockToken lSyncCtx = Lock("selectHashMapFromId");
        try {
            if (iName != null) {
                int lLen = iName.length();
                if (lLen > 4) {
                    switch (iName.charAt(0)) {
                        case 'b':
                            if (iName.startsWith("bln.")) {
                                result = DataMapType.hmBoolean;
                            }
                            break;
                        case 'i':
                            if (iName.startsWith("int.")) {
                                result = DataMapType.hmInteger;
                            }
                            break;
                        case 'd':
                            if (iName.startsWith("dbl.")) {
                                result = DataMapType.hmDouble;
                            }
                            break;
                        case 's':
                            if (iName.startsWith("str.")) {
                                result = DataMapType.hmString;
                            }
                            break;
                        case 'l':
                            if (iName.startsWith("lng.")) {
                                result = DataMapType.hmLong;
                            }
                            break;
                    }
                }
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    /**
     * put calls this after every successful single write. Writing "dbl.va" copies the new value
     * into "dbl.va.cor". That nested put calls this hook again with "dbl.va.cor", which matches
     * nothing, so the chain stops there. The π/2 default only applies if the read fails.
     */
    public void AfterSingleDataChanged(String iName) {
        if (iName.equals("dbl.va")) {
            put("dbl.va.cor", getDouble("dbl.va", Math.PI / 2.0));
        }
    }

    /**
     * Has an empty body, so the calls made after bulk changes (clear, ClearMeasurementDataEx,
     * mergeWithOther) do nothing unless a subclass overrides it.
     */
    public void AfterMultipleDataChanged() {

    }

    /**
     * Clear all the data
     */
    public void clear() {
        // Empties the maps in place and keeps the map objects. Because put is not used,
        // AfterSingleDataChanged does not run and "dbl.va.cor" is removed along with everything
        // else.
        LockToken lSyncCtx = Lock("clear");
        try {
            if (mBooleanDataMap != null) {
                mBooleanDataMap.clear();
            }
            if (mIntegerDataMap != null) {
                mIntegerDataMap.clear();
            }
            if (mDoubleDataMap != null) {
                mDoubleDataMap.clear();
            }
            if (mStringDataMap != null) {
                mStringDataMap.clear();
            }
            if (mLongDataMap != null) {
                mLongDataMap.clear();
            }
            AfterMultipleDataChanged();
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
    }

    /**
     * Clear the measurement data and invalidate the date time;
     * HA and VA are kept if requested
     */
    public void ClearMeasurementData(boolean iSkipHaClear, boolean iSkipVaClear) {
        // Passes false for the distance flag, so this path always clears the slope and horizontal
        // distances.
        ClearMeasurementDataEx(iSkipHaClear, iSkipVaClear, false);
    }

    /**
     * Marks values as missing by writing NaN instead of removing keys. Getters then return NaN,
     * which the hasValid* checks reject. Clearing "dbl.va" also sets "dbl.va.cor" to NaN through
     * AfterSingleDataChanged.
     */
    public void ClearMeasurementDataEx(boolean iSkipHaClear, boolean iSkipVaClear, boolean iSkipSdClear) {
        LockToken lSyncCtx = Lock("ClearMeasurementDataEx");
        try {
            if (!iSkipHaClear) {
                put("dbl.ha", Double.NaN);
            }
            if (!iSkipVaClear) {
                put("dbl.va", Double.NaN);
            }
            if (!iSkipSdClear) {
                // Clears the original and corrected slope distance and both horizontal distance
                // values together.
                put("dbl.sd.org", Double.NaN);
                put("dbl.sd.cor", Double.NaN);
                put("dbl.hd.scl", Double.NaN);
                put("dbl.hd.org", Double.NaN);
            }

            // Long.MIN_VALUE is the "no timestamp" value that getLocalDateStr, getLocalTimeStr and
            // the hasValid* checks look for. It survives the text round trip through put(long)
            // because Long.valueOf parses it back exactly.
            put("lng.datetime", Long.MIN_VALUE);

            // Passing null writes NaN into all three target coordinates.
            setTargetCoords(null);

            put("bln.isnewms", false);

            AfterMultipleDataChanged();
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
    }

    /**
     * Compares only the four arguments and never reads stored values. Pole types are compared by
     * reference. The prism types are checked only if the pole types agree, and then through
     * isSameAs. On any difference it clears the measurement data but keeps HA and VA, and returns
     * true.
     */
    public boolean ClearMeasurementDataIfPoleTypeOrPrismTypeChanged(PoleType iCurrentPoleType, PoleType iCurrentRemotePoleType, PrismType iCurrentPrismType, PrismType iCurrentRemotePrismType) {
        boolean result = false;

        PoleType lRemotePoleType = iCurrentRemotePoleType;
        if (iCurrentPoleType != null && lRemotePoleType != null) {
            result = iCurrentPoleType != lRemotePoleType;
        } else {
            // Both null counts as unchanged. Exactly one null counts as changed, for example a
            // current pole type with a null remote pole type.
            result = iCurrentPoleType != null || lRemotePoleType != null;
        }

        if (!result) {
            PrismType lRemotePrismType = iCurrentRemotePrismType;
            if (iCurrentPrismType != null && lRemotePrismType != null) {
                result = !iCurrentPrismType.isSameAs(lRemotePrismType);
            } else {
                result = iCurrentPrismType != null || lRemotePrismType != null;
            }
        }

        if (result) {
            ClearMeasurementData(true, true);
        }

        return result;
    }

    public void setPoleType(PoleType iPoleType) {
        // The argument must not be null, because asInt is called on it directly. The enum is
        // stored as its int code in the integer map.
        put("int.poletype", iPoleType.asInt());
    }

    public PoleType getPoleType() {
        // With no stored code, GPS is assumed.
        return PoleType.fromInt(getInt("int.poletype", PoleType.GPS.asInt()));
    }

    public boolean getUsingGPSPole() {
        // Compares int codes, so any stored pole type other than GPS makes this false and
        // getUsingTSPole true.
        return getInt("int.poletype", PoleType.GPS.asInt()) == PoleType.GPS.asInt();
    }

    public boolean getUsingTSPole() {
        return !getUsingGPSPole();
    }

    public void setRemotePoleType(PoleType iPoleType) {
        // Same storage scheme as setPoleType, under "int.rempoletype".
        put("int.rempoletype", iPoleType.asInt());
    }

    public PoleType getRemotePoleType() {
        return PoleType.fromInt(getInt("int.rempoletype", PoleType.GPS.asInt()));
    }

    public void setTargetType(TSTargetType iTargetType) {
        put("int.tgttype", iTargetType.asInt());
    }

    public TSTargetType getTargetType() {
        // Unknown is returned when no target type has been stored.
        return TSTargetType.fromInt(getInt("int.tgttype", TSTargetType.Unknown.asInt()));
    }

    public void addCurrentDateTimeUTC() {
        // Stores milliseconds since the epoch from the system clock. getLocalDateStr and
        // getLocalTimeStr format this value.
        put("lng.datetime", System.currentTimeMillis());
    }

    // crea un clone (copia profonda) di tutti i dati
    public TPSData Clone() {
        TPSData result;
        // Holds this object's lock while a fresh instance copies it through mergeWithOther, which
        // locks both objects. The copy gets its own maps, and its values are immutable wrappers
        // and strings, so later changes to one object do not affect the other.
        LockToken lSyncCtx = Lock("Clone");
        try {
            result = new TPSData();

            result.mergeWithOther(this);
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    public String getLocalDateStr() {
        // Returns "" if the timestamp is missing or still set to the Long.MIN_VALUE cleared
        // marker. Otherwise DateTimeFormat formats it.
        long lDateTime = getLong("lng.datetime", Long.MIN_VALUE);
        if (lDateTime == Long.MIN_VALUE) {
            return "";
        }

        return DateTimeFormat.formatDate(lDateTime);
    }

    public String getLocalTimeStr() {
        // Same missing-timestamp rule as getLocalDateStr.
        long lDateTime = getLong("lng.datetime", Long.MIN_VALUE);
        if (lDateTime == Long.MIN_VALUE) {
            return "";
        }

        return DateTimeFormat.formatTime(lDateTime);
    }


    /**
     * Clona (copia profonda) tutti i dati e ne genera uno nuovo (vedi ::Clone()),
     * vi aggiunge il timestamp corrente UTC e ritorna quello
     */
    public TPSData CloneAndAddCurrentDateTimeUTC() {
        // The timestamp goes only on the clone, so this object keeps its own "lng.datetime".
        TPSData result = Clone();
        result.addCurrentDateTimeUTC();
        return result;
    }

    public double CorrectSDByPSMDstOfsIfRequired(double iSD) {
        // Reads the stored prism distance offset from "dbl.psm.dstofs", using 0.0 when it is
        // absent.
        return CorrectSDByPSMDstOfsIfRequired(iSD, getDouble("dbl.psm.dstofs", 0.0));
    }

    /**
     * The offset is in thousandths of the SD unit and is added only when the target type requires
     * it. For example, SD 125.000 with offset -30 gives 124.970. If SD or the offset is NaN, SD is
     * returned unchanged.
     */
    public double CorrectSDByPSMDstOfsIfRequired(double iSD, double iPSMDstOfs) {
        double result = iSD;
        if(!Double.isNaN(result)) {
            if (!Double.isNaN(iPSMDstOfs)) {
                if (getTargetType().mustUsePSMDstOfs()) {
                    result += iPSMDstOfs / 1000.0;
                }
            }
        }
        return result;
    }

    /**
     * Undoes the correction with the stored offset. For example, 124.970 minus (-30/1000) gives
     * back 125.000. A NaN offset leaves SD as it is. A NaN SD stays NaN.
     */
    public double InverseCorrectSDByPSMDstOfsIfRequired(double iSD) {
        double result = iSD;

        if (getTargetType().mustUsePSMDstOfs()) {
            double lPSMDstofs = getDouble("dbl.psm.dstofs", 0.0);
            lPSMDstofs /= 1000.0;
            if (!Double.isNaN(lPSMDstofs)) {
                result -= lPSMDstofs;
            }
        }

        return result;
    }

    /**
     * Whether the height offset applies depends on the target type and on whether a GPS pole is in
     * use. For example, target height 1.500 with a "dbl.psm.hgtofs" of 20 gives 1.520.
     */
    public double CorrectTargetHeightByPSMVertOfsIfRequired(double iTargetHeight) {
        double result = iTargetHeight;
        if (getTargetType().mustUsePSMVertOfs(getUsingGPSPole())) {
            result += getDouble("dbl.psm.hgtofs", 0.0) / 1000.0;
        }

        return result;
    }

    /**
     * Writes each setting with its own put, so each write runs AfterSingleDataChanged and any
     * value that fails to parse is skipped without notice. getEDMSettings also reads
     * "bln.edmset.ppm.useuserval", which this method does not write.
     */
    public void setEDMSettings(EDMSettings iSettings) {
        LockToken lSyncCtx = Lock("setEDMSettings");
        try {

            put("dbl.ppm", iSettings.getPpm());
            put("bln.edmset.atmref.use", iSettings.isAtmRefUse());
            put("dbl.edmset.atmref.value", iSettings.getAtmRefValue());
            put("bln.edmset.temppress.use", iSettings.isTempPressUse());
            put("dbl.instrtemp", iSettings.getInstrumentTemp());
            put("dbl.edmset.press.value", iSettings.getPressValue());

            put("bln.edmset.sph.corrsd", iSettings.isSphCorrSd());
            put("dbl.edmset.survey.avghgt", iSettings.getSurveyAvgHeight());
            put("bln.edmset.sph.corrdh", iSettings.isSphCorrDh());
            put("str.edmset.ell.name", iSettings.getEllName());
            put("dbl.edmset.ell.mjraxis", iSettings.getEllMjrAxis());
            put("dbl.edmset.ell.invf", iSettings.getEllInvF());
            put("dbl.edmset.survey.applat", iSettings.getSurveyAppLat());
            put("bln.edmset.sph.byavglat", iSettings.isSphByAvgLat());
            put("dbl.edmset.ell.locsphradius", iSettings.getSphRadius());


        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
    }

    /**
     * Fills the caller's object if one is given, otherwise a new EDMSettings, and returns it. Any
     * key that is absent takes the literal default written beside it.
     */
    public EDMSettings getEDMSettings(EDMSettings iResult) {
        EDMSettings result;
        if (iResult == null) {
            result = new EDMSettings();
        } else {
            result = iResult;
        }

        LockToken lSyncCtx = Lock("getEDMSettings");
        try {

            result.setPpmUseUserValue(getBoolean("bln.edmset.ppm.useuserval", false));

            result.setPpm(getDouble("dbl.ppm", 0.0));
            result.setAtmRefUse(getBoolean("bln.edmset.atmref.use", false));
            result.setAtmRefValue(getDouble("dbl.edmset.atmref.value", 0.13));
            result.setTempPressUse(getBoolean("bln.edmset.temppress.use", false));
            result.setInstrumentTemp(getDouble("dbl.instrtemp", 20.0));
            result.setPressValue(getDouble("dbl.edmset.press.value", 760.0));

            result.setSphCorrSd(getBoolean("bln.edmset.sph.corrsd", false));
            result.setSurveyAvgHeight(getDouble("dbl.edmset.survey.avghgt", 0.0));
            result.setSphCorrDh(getBoolean("bln.edmset.sph.corrdh", false));
            result.setEllName(getString("str.edmset.ell.name", "GRS80"));
            result.setEllMjrAxis(getDouble("dbl.edmset.ell.mjraxis", 6378137.0));
            result.setEllInvF(getDouble("dbl.edmset.ell.invf", 298.257222101));
            result.setSurveyAppLat(getDouble("dbl.edmset.survey.applat", 45.0));

            boolean lSphByAvgLat = getBoolean("bln.edmset.sph.byavglat", false);
            result.setSphByAvgLat(lSphByAvgLat);
            // When the radius comes from the average latitude, the stored radius is ignored and
            // NaN is set instead.
            if (lSphByAvgLat) {
                result.setSphRadius(Double.NaN);
            } else {
                result.setSphRadius(getDouble("dbl.edmset.ell.locsphradius", 6378137.0));
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    public Point3D getStationCoords(Point3D iResult) {
        // Easting maps to X, northing to Y and height to Z. A missing component becomes NaN. The
        // caller's Point3D is filled and returned if given, otherwise a new one is created.
        Point3D result = iResult;
        LockToken lSyncCtx = Lock("getStationCoords");
        try {
            double e = getDouble("dbl.stn.e", Double.NaN);
            double n = getDouble("dbl.stn.n", Double.NaN);
            double z = getDouble("dbl.stn.z", Double.NaN);

            if (result != null) {
                result.setX(e);
                result.setY(n);
                result.setZ(z);
            } else {
                result = new Point3D(e, n, z);
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    public Point3D getRemoteStationCoords(Point3D iResult) {
        // Same as getStationCoords, but reads the "dbl.remstn.*" keys.
        Point3D result = iResult;
        LockToken lSyncCtx = Lock("getRemoteStationCoords");
        try {
            double e = getDouble("dbl.remstn.e", Double.NaN);
            double n = getDouble("dbl.remstn.n", Double.NaN);
            double z = getDouble("dbl.remstn.z", Double.NaN);

            if (result != null) {
                result.setX(e);
                result.setY(n);
                result.setZ(z);
            } else {
                result = new Point3D(e, n, z);
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    public Point3D getRemoteLastCollPtCoords(Point3D iResult) {
        // Same mapping, but a missing result is first created empty and then filled with the same
        // setters.
        Point3D result = iResult;
        LockToken lSyncCtx = Lock("getRemoteLastCollPtCoords");
        try {
            double e = getDouble("dbl.remlastcollpt.e", Double.NaN);
            double n = getDouble("dbl.remlastcollpt.n", Double.NaN);
            double z = getDouble("dbl.remlastcollpt.z", Double.NaN);

            if (result == null) {
                result = new Point3D();
            }

            result.setX(e);
            result.setY(n);
            result.setZ(z);
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    public Point3D getTargetCoords(Point3D iResult) {
        // Reads the target keys that ClearMeasurementDataEx resets to NaN.
        Point3D result = iResult;
        LockToken lSyncCtx = Lock("getTargetCoords");
        try {
            double e = getDouble("dbl.tgt.e", Double.NaN);
            double n = getDouble("dbl.tgt.n", Double.NaN);
            double z = getDouble("dbl.tgt.z", Double.NaN);

            if (result == null) {
                result = new Point3D();
            }

            result.setX(e);
            result.setY(n);
            result.setZ(z);
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    public void setTargetCoords(Point3D iTargetCoords) {
        // Passing null stores NaN in all three components, which is how ClearMeasurementDataEx
        // invalidates the target.
        LockToken lSyncCtx = Lock("setTargetCoords");
        try {
            if (iTargetCoords != null) {
                put("dbl.tgt.e", iTargetCoords.getX());
                put("dbl.tgt.n", iTargetCoords.getY());
                put("dbl.tgt.z", iTargetCoords.getZ());
            } else {
                put("dbl.tgt.e", Double.NaN);
                put("dbl.tgt.n", Double.NaN);
                put("dbl.tgt.z", Double.NaN);
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
    }

    public double getTargetHeight() {
        // Returns NaN when no target height has been stored.
        return getDouble("dbl.tgthgt", Double.NaN);
    }

    public double getTargetHeight(double iDefaultValue) {
        return getDouble("dbl.tgthgt", iDefaultValue);
    }

    /**
     * Return the H angle (radians) reduced to face 1.
     */
    public double getHAAlwaysF1() {
        // When the stored VA shows face 2 (greater than π after negatives are shifted up by 2π),
        // the HA is turned by π and wrapped once. For example, HA 5.0 with VA 4.5 gives 8.1416,
        // then 1.8584. If either angle is NaN, the stored HA is returned unchanged.
        LockToken lSyncCtx = Lock("getHAAlwaysF1");
        try {
            double result = getDouble("dbl.ha", Double.NaN);
            double lVA = getDouble("dbl.va", Double.NaN);
            if (!Double.isNaN(result) && !Double.isNaN(lVA)) {
                if (lVA < 0.0) {
                    lVA += 2 * Math.PI;
                }

                if (lVA > Math.PI) {
                    result += Math.PI;
                    if (result > 2.0 * Math.PI) {
                        result -= 2.0 * Math.PI;
                    }
                }
            }

            return result;
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
    }

    /**
     * Return the V angle (radians) reduced to face 1.
     */
    public double getVAAlwaysF1() {
        // Runs without taking the lock. A face 2 angle is mirrored around π. For example, VA 4.5
        // gives 2π − 4.5 = 1.7832, and VA -0.5 becomes 5.7832 and then 0.5. NaN stays NaN.
        double result = getDouble("dbl.va", Double.NaN);
        if (!Double.isNaN(result)) {
            if (result < 0.0) {
                result += 2 * Math.PI;
            }
            if (result > Math.PI) {
                result = 2 * Math.PI - result;
            }
        }

        return result;
    }

    /**
     * The map comes from the key's prefix, not from this getter, so an "int.", "dbl." or "lng."
     * key is read too. A nonzero number gives true, and among strings only "1" gives true. A
     * missing key, an unknown prefix or an exception all leave the default.
     */
    public boolean getBoolean(String iName, boolean iDefaultValue) {
        // This value is always replaced by iDefaultValue before any lookup.
        boolean result = true;
        LockToken lSyncCtx = Lock("getBoolean");
        try {
            result = iDefaultValue;

            try {
                DataMapType lHmType = selectHashMapFromId(iName);
                HashMap<?, ?> hm = RequireHashMap(lHmType, false);
                if (hm != null) {
                    Object lItem = hm.get(iName);
                    if (lItem != null) {
                        if (lItem instanceof Boolean) {
                            result = ((Boolean) lItem).booleanValue();
                        } else if (lItem instanceof Integer) {
                            result = ((Integer) lItem).intValue() == 0 ? false : true;
                        } else if (lItem instanceof Double) {
                            result = ((Double) lItem).doubleValue() == 0.0 ? false : true;
                        } else if (lItem instanceof String) {
                            result = ((String) lItem).equals("1");
                        } else if (lItem instanceof Long) {
                            result = ((Long) lItem).longValue() == 0 ? false : true;
                        } else {
                            Log.d(TAG, "Value not found (" + iName + ")");
                        }
                    } else {
                        Log.d(TAG, "Value not found (" + iName + ")");
                    }
                } else {
                    Log.d(TAG, "Value not found (" + iName + ")");
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception while trying to retrieve a value (" + iName + ")");
                e.printStackTrace();
            }

        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    public boolean put(String iName, boolean iValue) {
        // Booleans go through put as "1"/"0". A "bln." key stores true or false, while an "int."
        // key stores 1 or 0.
        return put(iName, iValue ? "1" : "0");
    }

    public boolean put(String iName, com.bratania.cubebasedefs.ActionButtonId iValue) {
        // Stores the button's int code as text. Its final type depends on the key's prefix.
        return put(iName, String.valueOf(iValue.asInt()));
    }

    /**
     * Converts any stored type to text. Booleans become "1"/"0" and doubles use Double.toString,
     * for example 0.13 becomes "0.13". A stored empty string is returned as found. Only a missing
     * key, an unknown type or an exception gives the default.
     */
    public String getString(String iName, String iDefaultValue) {
        String result = "";
        LockToken lSyncCtx = Lock("getString");
        try {
            boolean lFound = false;
            try {
                DataMapType lHmType = selectHashMapFromId(iName);
                HashMap<?, ?> hm = RequireHashMap(lHmType, false);
                if (hm != null) {
                    Object lItem = hm.get(iName);
                    if (lItem != null) {
                        lFound = true;
                        if (lItem instanceof String) {
                            result = (String) lItem;
                            lFound = true;
                        } else if (lItem instanceof Boolean) {
                            result = ((Boolean) lItem).booleanValue() ? "1" : "0";
                        } else if (lItem instanceof Integer) {
                            result = ((Integer) lItem).toString();
                        } else if (lItem instanceof Double) {
                            result = ((Double) lItem).toString();
                        } else if (lItem instanceof Long) {
                            result = ((Long) lItem).toString();
                        } else {
                            lFound = false;
                            Log.d(TAG, "Value not found (" + iName + ")");
                        }
                    } else {
                        Log.d(TAG, "Value not found (" + iName + ")");
                    }
                } else {
                    Log.d(TAG, "Value not found (" + iName + ")");
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception while trying to retrieve a value (" + iName + ")");
                e.printStackTrace();
            }

            if (!lFound) {
                result = iDefaultValue;
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public boolean put(String iName, String iValue) {
        boolean result = false;
        LockToken lSyncCtx = Lock("put");
        try {
            try {
                DataMapType lHmType = selectHashMapFromId(iName);
                // This is the only read path that creates a missing map. An unknown prefix yields
                // null and the method returns false.
                HashMap<?, ?> rawHm = RequireHashMap(lHmType, true);
                if (rawHm != null) {
                    synchronized (this) {
                        switch (lHmType) {
                            case hmBoolean: {
                                HashMap<String, Boolean> hm = (HashMap<String, Boolean>) rawHm;
                                hm.put(iName, !(iValue.equals("0")));
                            }
                            break;
                            case hmInteger: {
                                HashMap<String, Integer> hm = (HashMap<String, Integer>) rawHm;
                                hm.put(iName, Integer.valueOf(iValue));
                            }
                            break;
                            case hmDouble: {
                                HashMap<String, Double> hm = (HashMap<String, Double>) rawHm;
                                hm.put(iName, Double.valueOf(iValue));
                            }
                            break;
                            case hmString: {
                                HashMap<String, String> hm = (HashMap<String, String>) rawHm;
                                // A null text value is stored as-is for "str." keys. Getters treat
                                // a null entry as missing and return their default.
                                hm.put(iName, iValue);
                            }
                            break;
                            case hmLong: {
                                HashMap<String, Long> hm = (HashMap<String, Long>) rawHm;
                                hm.put(iName, Long.valueOf(iValue));
                            }
                            break;
                        }
                    }

                    // Runs only after a successful store, so a failed parse never triggers the
                    // "dbl.va.cor" copy.
                    AfterSingleDataChanged(iName);

                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    public boolean put(String iName, int iValue) {
        return put(iName, String.valueOf(iValue));
    }

    public boolean put(String iName, double iValue) {
        // String.valueOf turns NaN into "NaN", which Double.valueOf parses back, so NaN markers
        // survive the text round trip.
        return put(iName, String.valueOf(iValue));
    }

    public boolean put(String iName, long iValue) {
        return put(iName, String.valueOf(iValue));
    }

    /**
     * Reads from whichever map the prefix picks, so getDouble("int.poletype", 0) returns the pole
     * code as a double. Text that is not a number throws before result is set, so the default is
     * kept.
     */
    public double getDouble(String iName, double iDefaultValue) {
        double result = 0.0;
        LockToken lSyncCtx = Lock("getDouble");
        try {
            result = iDefaultValue;

            try {
                DataMapType lHmType = selectHashMapFromId(iName);
                HashMap<?, ?> hm = RequireHashMap(lHmType, false);
                if (hm != null) {
                    Object lItem = hm.get(iName);
                    if (lItem != null) {
                        if (lItem instanceof Double) {
                            result = (Double) lItem;
                        } else if (lItem instanceof Integer) {
                            result = ((Integer) lItem).intValue();
                        } else if (lItem instanceof String) {
                            result = Double.parseDouble((String) lItem);
                        } else if (lItem instanceof Boolean) {
                            result = ((Boolean) lItem).booleanValue() ? 1.0 : 0.0;
                        } else if (lItem instanceof Long) {
                            result = ((Long) lItem).doubleValue();
                        } else {
                            Log.d(TAG, "Value not found (" + iName + ")");
                        }
                    } else {
                        Log.d(TAG, "Value not found (" + iName + ")");
                    }
                } else {
                    Log.d(TAG, "Value not found (" + iName + ")");
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception while trying to retrieve a value (" + iName + ")");
                e.printStackTrace();
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    /**
     * Doubles are truncated toward zero (2.9 gives 2, -2.9 gives -2), and NaN becomes 0 rather
     * than the default. Longs keep only their low 32 bits, so 4294967297 gives 1.
     */
    public int getInt(String iName, int iDefaultValue) {
        int result = 0;
        LockToken lSyncCtx = Lock("getInt");
        try {
            result = iDefaultValue;

            try {
                DataMapType lHmType = selectHashMapFromId(iName);
                HashMap<?, ?> hm = RequireHashMap(lHmType, false);
                if (hm != null) {
                    Object lItem = hm.get(iName);
                    if (lItem != null) {
                        if (lItem instanceof Integer) {
                            result = (Integer) lItem;
                        } else if (lItem instanceof String) {
                            result = Integer.parseInt((String) lItem);
                        } else if (lItem instanceof Boolean) {
                            result = ((Boolean) lItem).booleanValue() ? 1 : 0;
                        } else if (lItem instanceof Double) {
                            result = ((Double) lItem).intValue();
                        } else if (lItem instanceof Long) {
                            result = ((Long) lItem).intValue();
                        } else {
                            Log.d(TAG, "Value not found (" + iName + ")");
                        }
                    } else {
                        Log.d(TAG, "Value not found (" + iName + ")");
                    }
                } else {
                    Log.d(TAG, "Value not found (" + iName + ")");
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception while trying to retrieve a value (" + iName + ")");
                e.printStackTrace();
            }

        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    /**
     * Doubles are truncated toward zero, and NaN becomes 0 rather than the default. Text that is
     * not a number throws and leaves the default.
     */
    public long getLong(String iName, long iDefaultValue) {
        long result = 0;
        LockToken lSyncCtx = Lock("getLong");
        try {
            result = iDefaultValue;

            try {
                DataMapType lHmType = selectHashMapFromId(iName);
                HashMap<?, ?> hm = RequireHashMap(lHmType, false);
                if (hm != null) {
                    Object lItem = hm.get(iName);
                    if (lItem != null) {
                        if (lItem instanceof Long) {
                            result = (Long) lItem;
                        } else if (lItem instanceof String) {
                            result = Long.parseLong((String) lItem);
                        } else if (lItem instanceof Boolean) {
                            result = ((Boolean) lItem).booleanValue() ? 1 : 0;
                        } else if (lItem instanceof Integer) {
                            result = ((Integer) lItem).longValue();
                        } else if (lItem instanceof Double) {
                            result = ((Double) lItem).longValue();
                        } else {
                            Log.d(TAG, "Value not found (" + iName + ")");
                        }
                    } else {
                        Log.d(TAG, "Value not found (" + iName + ")");
                    }
                } else {
                    Log.d(TAG, "Value not found (" + iName + ")");
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception while trying to retrieve a value (" + iName + ")");
                e.printStackTrace();
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    /**
     * If the stored value is missing or NaN and the key is "dbl.sd.cor" or "dbl.hd.org",
     * ValueCalculator.calculate fills in the derived values and the key is read again. Any other
     * key, or a value that is still missing, gives NaN. So does an exception.
     */
    public double getExistingOrCalcDouble(String iName) {
        double result = Double.NaN;
        LockToken lSyncCtx = Lock("getExistingOrCalcDouble");
        try {
            result = getDouble(iName, Double.NaN);
            if (Double.isNaN(result)) {
                switch (iName) {
                    case "dbl.sd.cor":
                    case "dbl.hd.org":
                        // calcola i valori derivati e rilegge quello richiesto
                        ValueCalculator.calculate(this, true);
                        result = getDouble(iName, Double.NaN);
                        break;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception while trying to retrieve or calculate a value (" + iName + ")");
            e.printStackTrace();
            result = Double.NaN;
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    /**
     * Multiplies the corrected slope distance by the cosine of the face 1 VA. For example, SD 100
     * with VA π/3 gives 50. If either value is missing, the result is 0.0, not NaN. This method
     * does not trigger ValueCalculator.
     */
    public double getVD() {
        double result = 0.0;
        LockToken lSyncCtx = Lock("getVD");
        try {
            double lVA = getVAAlwaysF1();
            double lSDCor = getDouble("dbl.sd.cor", Double.NaN);
            if (!Double.isNaN(lVA) && !Double.isNaN(lSDCor)) {
                result = lSDCor * Math.cos(lVA);
            }

        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    /**
     * Passes every key with its value as text to the callback, one map at a time: booleans,
     * integers, doubles, strings, then longs. Order within a map follows HashMap order. Booleans
     * become "1"/"0", a null number becomes "null", and strings are passed unchanged. The maps are
     * iterated live, so a callback must not add keys to this same instance.
     */
    public void enumAllValues(DataEnumerator iCallback) {
        LockToken lSyncCtx = Lock("enumAllValues");
        try {
            String lKey;

            // Booleani
            if (mBooleanDataMap != null) {
                for (Iterator<String> lIt = mBooleanDataMap.keySet().iterator(); lIt.hasNext(); ) {
                    lKey = lIt.next();
                    Boolean lItem = mBooleanDataMap.get(lKey);
                    boolean lTrueOrFalse = lItem == null ? false : lItem.booleanValue();
                    iCallback.dataEnumeratorCallback_processData(lKey, lTrueOrFalse ? "1" : "0");
                }
            }

            // Interi
            if (mIntegerDataMap != null) {
                for (Iterator<String> lIt = mIntegerDataMap.keySet().iterator(); lIt.hasNext(); ) {
                    lKey = lIt.next();
                    Integer lItem = mIntegerDataMap.get(lKey);
                    iCallback.dataEnumeratorCallback_processData(lKey, String.valueOf(lItem));
                }
            }

            // Doubles
            if (mDoubleDataMap != null) {
                for (Iterator<String> lIt = mDoubleDataMap.keySet().iterator(); lIt.hasNext(); ) {
                    lKey = lIt.next();
                    Double lItem = mDoubleDataMap.get(lKey);
                    iCallback.dataEnumeratorCallback_processData(lKey, String.valueOf(lItem));
                }
            }

            // Strings
            if (mStringDataMap != null) {
                for (Iterator<String> lIt = mStringDataMap.keySet().iterator(); lIt.hasNext(); ) {
                    lKey = lIt.next();
                    String lItem = mStringDataMap.get(lKey);
                    iCallback.dataEnumeratorCallback_processData(lKey, lItem);
                }
            }

            // Longs
            if (mLongDataMap != null) {
                for (Iterator<String> lIt = mLongDataMap.keySet().iterator(); lIt.hasNext(); ) {
                    lKey = lIt.next();
                    Long lItem = mLongDataMap.get(lKey);
                    iCallback.dataEnumeratorCallback_processData(lKey, String.valueOf(lItem));
                }
            }
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
    }

    @Override
    public void dataEnumeratorCallback_processData(String iId, String iValue) {
        // Routes each enumerated pair through put, so the prefix sends the value back to a map of
        // the same type and runs AfterSingleDataChanged. A failed put is dropped without notice.
        put(iId, iValue);
    }

    /**
     * Return true if the measurement was taken in face 1.
     */
    public boolean isF1Measure() {
        // Negates isF2Measure, so a missing VA counts as face 1.
        return !isF2Measure();
    }

    /**
     * Return true if the measurement was taken in face 2 (VA greater than PI).
     */
    public boolean isF2Measure() {
        // A negative VA is shifted up by 2π once. Face 2 means strictly greater than π, so VA
        // equal to π counts as face 1. NaN gives false.
        double lVA = getDouble("dbl.va", Double.NaN);
        if (!Double.isNaN(lVA)) {
            if (lVA < 0.0) {
                lVA += 2 * Math.PI;
            }
            if (lVA > Math.PI) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public TSCrossLightLevel getCrossLightLevel() {
        // Each light and plummet level defaults to Off when no code is stored.
        return TSCrossLightLevel.fromInt(getInt("int.crslgtlvl", TSCrossLightLevel.Off.asInt()));
    }

    public TSGuideLightLevel getGuideLightLevel() {
        return TSGuideLightLevel.fromInt(getInt("int.guidelight", TSGuideLightLevel.Off.asInt()));
    }

    public TSLaserPlummetLevel getLaserPlummetLevel() {
        return TSLaserPlummetLevel.fromInt(getInt("int.lsrplmt", TSLaserPlummetLevel.Off.asInt()));
    }

    public TSMeasureMode getMeasureMode() {
        // Defaults to SingleFine when no measure mode is stored.
        return TSMeasureMode.fromInt(getInt("int.measmode", TSMeasureMode.SingleFine.asInt()));
    }

    public TSMeasureMode getMeasureMode(TSMeasureMode iDefaultValue) {
        // The default must not be null, because its asInt code is taken before the lookup.
        return TSMeasureMode.fromInt(getInt("int.measmode", iDefaultValue.asInt()));
    }

    public boolean hasValidAngularMeasurementData(boolean iPlainAnumericCheckOnly) {
        boolean result = false;
        LockToken lSyncCtx = Lock("hasValidAngularMeasurementData");
        try {
            // do/while(false) works as a block that can be left early with break. Each failed
            // check leaves result false.
            do {
                // controlliamo anche il timestamp
                if (!iPlainAnumericCheckOnly) {
                    // When only the numeric check is requested, the timestamp is skipped. After
                    // ClearMeasurementData(true, true) the HA and VA remain, so this returns true
                    // with the flag set and false without it.
                    long lLngDT = getLong("lng.datetime", Long.MIN_VALUE);
                    if (lLngDT == Long.MIN_VALUE) {
                        break;
                    }
                }

                double lHA = getDouble("dbl.ha", Double.NaN);
                if (Double.isNaN(lHA)) {
                    break;
                }
                double lVA = getDouble("dbl.va", Double.NaN);
                if (Double.isNaN(lVA)) {
                    break;
                }

                result = true;
            } while (false);
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    /**
     * Verifica la presenza della distanza originale (SD),
     * con un valore di almeno 1 mm
     */
    public boolean hasValidSD(boolean iPlainAnumericCheckOnly) {
        // Requires "dbl.sd.org" of at least 0.001. For example, 0.0005, a negative value or NaN
        // all fail, while 0.001 passes. Without the plain-numeric flag the timestamp must also be
        // set.
        boolean result = false;
        LockToken lSyncCtx = Lock("hasValidSD");
        try {
            do {
                // controlliamo anche il timestamp
                if (!iPlainAnumericCheckOnly) {
                    long lLngDT = getLong("lng.datetime", Long.MIN_VALUE);
                    if (lLngDT == Long.MIN_VALUE) {
                        break;
                    }
                }

                double lSDOrg = getDouble("dbl.sd.org", Double.NaN);
                if (Double.isNaN(lSDOrg)) {
                    break;
                }
                if (lSDOrg < 0.001) {
                    break;
                }

                result = true;
            } while (false);
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }

    /**
     * Requires valid HA and VA and also calls hasValidSD with the same flag, so the timestamp is
     * checked again inside it.
     */
    public boolean hasValidDistanceMeasurementData(boolean iPlainAnumericCheckOnly) {
        boolean result = false;
        LockToken lSyncCtx = Lock("hasValidDistanceMeasurementData");
        try {
            do {
                // controlliamo anche il timestamp eventualmente
                if (!iPlainAnumericCheckOnly) {
                    long lLngDT = getLong("lng.datetime", Long.MIN_VALUE);
                    if (lLngDT == Long.MIN_VALUE) {
                        break;
                    }
                }

                double lHA = getDouble("dbl.ha", Double.NaN);
                if (Double.isNaN(lHA)) {
                    break;
                }
                double lVA = getDouble("dbl.va", Double.NaN);
                if (Double.isNaN(lVA)) {
                    break;
                }
                if (!hasValidSD(iPlainAnumericCheckOnly)) {
                    break;
                }

                result = true;
            } while (false);
        } finally {
            ((LockReleaser) lSyncCtx).release();
        }
        return result;
    }

    /**
     * Locks this object, then the other, and releases them in reverse order. iOther must not be
     * null. For each map the other has, the matching map here is created if needed and its entries
     * are copied over: keys present in both take the other's value, and keys only here are kept.
     * Because put is not used, AfterSingleDataChanged does not run. Returns true whenever it
     * completes.
     */
    @SuppressWarnings("unchecked")
    public boolean mergeWithOther(TPSData iOther) {
        boolean result = false;
        LockToken lSyncCtx = Lock("mergeWithOther");
        LockToken lOtherSyncCtx = iOther.Lock("mergeWithOther");
        try {

            if (iOther.mBooleanDataMap != null) {
                HashMap<String, Boolean> thisHashMap = (HashMap<String, Boolean>) RequireHashMap(DataMapType.hmBoolean, true);
                thisHashMap.putAll(iOther.mBooleanDataMap);
            }

            if (iOther.mIntegerDataMap != null) {
                HashMap<String, Integer> thisHashMap = (HashMap<String, Integer>) RequireHashMap(DataMapType.hmInteger, true);
                thisHashMap.putAll(iOther.mIntegerDataMap);
            }

            if (iOther.mDoubleDataMap != null) {
                HashMap<String, Double> thisHashMap = (HashMap<String, Double>) RequireHashMap(DataMapType.hmDouble, true);
                thisHashMap.putAll(iOther.mDoubleDataMap);
            }

            if (iOther.mStringDataMap != null) {
                HashMap<String, String> thisHashMap = (HashMap<String, String>) RequireHashMap(DataMapType.hmString, true);
                thisHashMap.putAll(iOther.mStringDataMap);
            }

            if (iOther.mLongDataMap != null) {
                HashMap<String, Long> thisHashMap = (HashMap<String, Long>) RequireHashMap(DataMapType.hmLong, true);
                thisHashMap.putAll(iOther.mLongDataMap);
            }

            result = true;

            AfterMultipleDataChanged();

        } finally {
            ((LockReleaser) lOtherSyncCtx).release();
            ((LockReleaser) lSyncCtx).release();
        }

        return result;
    }
}
