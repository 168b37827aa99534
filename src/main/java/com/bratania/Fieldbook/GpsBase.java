/*
 * Builds a GNSS base station from baseline records and shows it as a read-only editor form.
 * fillFrom reads the reference station of a record's GPS data and converts its WGS84 position to
 * grid coordinates through the project's coordinate system. It also takes the time span from a
 * SurveyPoint. updateFrom merges the values of another GpsBase into this one and widens the time
 * span to cover both. getCapsuleData turns the fields into a CapsuleList with this object as its
 * editor, and updateCapsule refuses every change. mList is the only way back to the fieldbook.
 */
package com.bratania.Fieldbook;

import com.bratania.Capsules.Capsule;
import com.bratania.Capsules.CapsuleList;
import com.bratania.Capsules.Editable2;
import com.bratania.GenericData.CoordinateData;
import com.bratania.GenericData.DoubleData;
import com.bratania.GenericData.TextData;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.SurveyPoint;
import com.bratania.survey.record.SurveyRecordData;

/**
 * A GNSS base station of the fieldbook, gathered from the baselines measured from it: name,
 * WGS84 position (degrees, ellipsoidal height), antenna height, grid position, fix status text and
 * the time span of its baselines. Its values come from the baselines, so the editor shows them
 * read-only.
 */
public final class GpsBase extends SurveyRecord implements Editable2 {

    /**
     * Used as capsule ids in getCapsuleData, so CapsuleList.getById finds each row by these
     * numbers.
     */
    public static final int COL_NAME = 100;
    public static final int COL_LATITUDE = 400;
    public static final int COL_LONGITUDE = 410;
    public static final int COL_ALTITUDE = 500;
    public static final int COL_ANTENNA_HEIGHT = 600;

    private final GpsBasesList mList;
    private String mName = "";
    /**
     * The WGS84 values stay NaN until fillFrom succeeds; the antenna height starts at 0 instead.
     */
    private double mLatitudeDeg = Double.NaN;
    private double mLongitudeDeg = Double.NaN;
    private double mAltitude = Double.NaN;
    private double mAntennaHeight = 0.0;
    /**
     * The grid values stay NaN until setGrid is called; updateFrom uses a NaN east to tell that
     * another base has no grid position.
     */
    private double mEast = Double.NaN;
    private double mNorth = Double.NaN;
    private double mQuote = Double.NaN;
    private String mStatusText = "";
    /**
     * Times are kept as text and ordered by String.compareTo in updateFrom, so they are ordered by
     * time only when their text sorts that way.
     */
    private String mStart = "";
    private String mEnd = "";

    public GpsBase(GpsBasesList list) {
        super(SurveyType.eBase, ActivityFieldbookGPSBaseEdit.class);
        mList = list;
    }

    public FieldbookData getFieldbook() {
        // Null when the base was created without a list.
        return mList == null ? null : mList.getFieldbook();
    }

    /**
     * Takes the base from the reference station of the baseline's GNSS record (entry and point
     * are the journal entry and point of the baseline): its grid position in the project's
     * coordinate system, and the time span of the baseline's point. False when the record has no
     * reference station.
     */
    public boolean fillFrom(Object entry, Object point, SurveyRecordData station) {
        // Both early returns come before any assignment, so a rejected record leaves the base
        // exactly as it was.
        if (station == null || station.m_GPSData == null) {
            return false;
        }
        final BaselineVector ref = station.m_GPSData.getRefStationData();
        // A NaN latitude or longitude counts the same as a missing reference station.
        if (ref == null || Double.isNaN(ref.getLatitude()) || Double.isNaN(ref.getLongitude())) {
            return false;
        }
        // A station with an empty name is shown by its station id.
        mName = ref.getName().isEmpty() ? ref.getStationId() : ref.getName();
        mLatitudeDeg = ref.getLatitude();
        mLongitudeDeg = ref.getLongitude();
        mAltitude = ref.getAltitude();
        mStatusText = station.m_GPSData.getStatusMark();
        final Point3D grid = CoordinateSystemManager.getInstance().toXyhPoint(mLatitudeDeg, mLongitudeDeg, mAltitude, Double.NaN);
        setGrid(grid.getX(), grid.getY(), grid.getZ());
        // When point is not a SurveyPoint, the earlier time span is kept.
        if (point instanceof SurveyPoint) {
            setTimeSpan(((SurveyPoint) point).getStart(), ((SurveyPoint) point).getEnd());
        }
        return true;
    }

    /**
     * Takes the values of an equal base found again in another baseline; the time span grows to
     * cover both.
     */
    public void updateFrom(GpsBase other) {
        if (other == null) {
            return;
        }
        mName = other.mName;
        mLatitudeDeg = other.mLatitudeDeg;
        mLongitudeDeg = other.mLongitudeDeg;
        mAltitude = other.mAltitude;
        mAntennaHeight = other.mAntennaHeight;
        // East, north and quote are copied as a group, and only when the other base has an east
        // value; a base without a grid therefore keeps this one's grid.
        if (!Double.isNaN(other.mEast)) {
            mEast = other.mEast;
            mNorth = other.mNorth;
            mQuote = other.mQuote;
        }
        mStatusText = other.mStatusText;
        // An empty start is always replaced, and an empty start from other never replaces a set
        // one. For example, a start of "10:05" against another start of "10:00" becomes "10:00".
        if (mStart.isEmpty() || (!other.mStart.isEmpty() && other.mStart.compareTo(mStart) < 0)) {
            mStart = other.mStart;
        }
        // An empty other end sorts before any non-empty text, so it never replaces a set end. For
        // example, "10:30" against "10:45" becomes "10:45"; a still-empty end takes whatever other
        // has.
        if (mEnd.isEmpty() || other.mEnd.compareTo(mEnd) > 0) {
            mEnd = other.mEnd;
        }
    }

    public void setGrid(double east, double north, double quote) {
        mEast = east;
        mNorth = north;
        mQuote = quote;
    }

    public void setAntennaHeight(double h) {
        mAntennaHeight = h;
    }

    public void setTimeSpan(String start, String end) {
        mStart = start == null ? "" : start;
        mEnd = end == null ? "" : end;
    }

    public String getName() {
        return mName;
    }

    public double getLatitudeDeg() {
        return mLatitudeDeg;
    }

    public double getLongitudeDeg() {
        return mLongitudeDeg;
    }

    public double getLatitude() {
        return mLatitudeDeg;
    }

    public double getLongitude() {
        return mLongitudeDeg;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public double getAntennaHeight() {
        return mAntennaHeight;
    }

    public double getEast() {
        return mEast;
    }

    public double getNorth() {
        return mNorth;
    }

    public double getQuote() {
        return mQuote;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public String getStart() {
        return mStart;
    }

    public String getEnd() {
        return mEnd;
    }

    @Override
    public CapsuleList getCapsuleData() {
        // With this as the editor, the list's validate and commitValue use the Editable2 defaults:
        // values that parse are accepted unchanged.
        final CapsuleList oCL = new CapsuleList();
        oCL.setEditor(this);
        oCL.setTitle(R.string.fieldbook_title_modify_base);
        // Each value goes in through a setter that also records the original text, so isModified
        // stays false for every row.
        Capsule oC = new Capsule(new TextData());
        oC.setId(COL_NAME);
        oC.setLabel(R.string.fieldbook_column_name);
        oC.setText(mName);
        oC.setEditable(false);
        oCL.add(oC);
        // The flag true makes the capsule a latitude and false makes it a longitude, the same way
        // Capsule.getCoordinateData builds its latitude copy.
        oC = new Capsule(new CoordinateData(true));
        oC.setId(COL_LATITUDE);
        oC.setLabel(R.string.fieldbook_column_latitude);
        oC.setLatitude(mLatitudeDeg);
        oC.setEditable(false);
        oCL.add(oC);
        oC = new Capsule(new CoordinateData(false));
        oC.setId(COL_LONGITUDE);
        oC.setLabel(R.string.fieldbook_column_longitude);
        oC.setLongitude(mLongitudeDeg);
        oC.setEditable(false);
        oCL.add(oC);
        oC = new Capsule(new DoubleData());
        oC.setId(COL_ALTITUDE);
        oC.setLabel(R.string.fieldbook_column_ellipsoid_height);
        oC.setDoubleValue(mAltitude);
        oC.setEditable(false);
        oCL.add(oC);
        oC = new Capsule(new DoubleData());
        oC.setId(COL_ANTENNA_HEIGHT);
        oC.setLabel(R.string.fieldbook_column_antenna_height);
        oC.setDoubleValue(mAntennaHeight);
        oC.setEditable(false);
        oCL.add(oC);
        return oCL;
    }

    /**
     * The base's values are read-only here; nothing is changed.
     */
    @Override
    public boolean updateCapsule(FieldbookHistoryLogger oLogger, CapsuleList oData, Capsule oItem) {
        // The logger and the item are ignored, and false reports that nothing was changed.
        return false;
    }

    @Override
    public int getActionClass() {
        return ACTION_CLASS_GPS;
    }

    @Override
    public int getActionType() {
        return ACTION_TYPE_EDIT_GPS_BASE;
    }
}
