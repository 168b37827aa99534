/*
 * Stores a degree value whose latitude or longitude role is held only in its data type, with a
 * degree sign as units.
 */
package com.bratania.GenericData;

/** A latitude (true) or longitude (false) in decimal degrees. */
public class CoordinateData extends DataValue {

    public CoordinateData(boolean latitude) {
        this(latitude, 0.0);
    }

    public CoordinateData(boolean latitude, double degrees) {
        super(latitude ? DataType.eLatitudeDEG : DataType.eLongitudeDEG, degrees);
        mUnits = "\u00b0";
    }

    public boolean isLatitude() { return mType == DataType.eLatitudeDEG; }

    @Override
    public DataValue copy() {
        // copyInto then overwrites the value, type and units.
        CoordinateData c = new CoordinateData(isLatitude());
        copyInto(c);
        return c;
    }
}
