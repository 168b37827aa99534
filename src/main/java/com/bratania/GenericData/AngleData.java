package com.bratania.GenericData;

/** An angle, kept in the unit it was given in. */
public class AngleData extends DataValue {

    public enum AngleUnit { RAD, DEG }

    private final AngleUnit unit;

    public AngleData(AngleUnit unit, double value) {
        super(DataType.eAngle, value);
        this.unit = unit == null ? AngleUnit.RAD : unit;
        mUnits = this.unit == AngleUnit.DEG ? "\u00b0" : "rad";
    }

    public AngleUnit getUnit() { return unit; }

    /** The angle in its unit. */
    public double getValue() { return getDouble(0.0); }

    @Override
    public DataValue copy() {
        AngleData c = new AngleData(unit, getValue());
        copyInto(c);
        return c;
    }
}
