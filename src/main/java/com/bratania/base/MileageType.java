/*
 * Turns a distance value into a mileage or station string in one of five styles, each keyed by a
 * stored integer code. fromInt maps a stored code back to a constant, and formatStation hands off
 * to formatMileage. formatMileage splits the value into whole groups and a remainder, then prints
 * them with the style's prefix.
 */
package com.bratania.base;

import com.bratania.cubebasedefs.EnumKey;

import formatting.StringFormat;

/** Mileage display formats. */
public enum MileageType implements EnumKey {
    Mileage_TYPE_0(0),
    Mileage_TYPE_K(1),
    Mileage_TYPE_KD(2),
    Mileage_TYPE_000(3),
    Mileage_TYPE_00(4),
    ;

    /**
     * Scans the cached values one by one; an unknown code such as 7 yields Mileage_TYPE_0, never
     * null.
     */
    public static MileageType fromInt(int n) {
        for (MileageType t : mValues) {
            if (t.mValue == n) return t;
        }
        return Mileage_TYPE_0;
    }

    /**
     * Cached because values() builds a new array on each call.
     */
    private final static MileageType[] mValues = MileageType.values();


    private final int mValue;

    private MileageType(final int n) {
        mValue = n;
    }

    @Override
    public final int asInt() {
        return mValue;
    }

    /** A station as text (formatMileage). */
    public final String formatStation(double d) {
        return formatMileage(d);
    }

    public final String formatMileage(double d) {
        if (Double.isNaN(d)) return "NaN";

        final long metri = 1000;
        long kilo;
        double doub_part;
        switch (this) {
            case Mileage_TYPE_K :{
                // Math.floor keeps the remainder nonnegative for negative input: -250 gives kilo
                // -1 and remainder 750, printed "K-1+750.000".
                kilo = (long)(Math.floor(d / metri));
                doub_part = d - (kilo * metri);
                String dd = StringFormat.format("%07.3f", doub_part);
                // Rounding to three decimals can reach the group size: 1999.9996 splits into 1 and
                // 999.9996, which prints "1000.000", so it is carried forward to "K2+000.000".
                if (dd.equals("1000.000")) {
                    dd = "000.000";
                    ++kilo;
                }
                return StringFormat.format("K%d+%s", kilo, dd);
            }
            case Mileage_TYPE_KD :{
                kilo = (long)(Math.floor(d / metri));
                doub_part = d - (kilo * metri);
                String dd = StringFormat.format("%07.3f", doub_part);
                if (dd.equals("1000.000")) {
                    dd = "000.000";
                    ++kilo;
                }
                return StringFormat.format("DK%d+%s",kilo, dd);
            }
            case Mileage_TYPE_000: {
                kilo = (long)(Math.floor(d / metri));
                doub_part = d - (kilo * metri);
                String dd = StringFormat.format("%07.3f", doub_part);
                if (dd.equals("1000.000")) {
                    dd = "000.000";
                    ++kilo;
                }
                return StringFormat.format("%d+%s",kilo, dd);
            }
            case Mileage_TYPE_00: {
                // Same split with groups of 100 and width 6: 1234.5 prints "12+34.500".
                kilo = (long)(Math.floor(d / 100));
                doub_part = d - (kilo * 100);
                String dd = StringFormat.format("%06.3f", doub_part);
                if (dd.equals("100.000")) {
                    dd = "00.000";
                    ++kilo;
                }
                return StringFormat.format("%d+%s", kilo, dd);
            }
            case Mileage_TYPE_0:
            default:{
                return StringFormat.format("%.3f", d);
            }
        }
    }
}
