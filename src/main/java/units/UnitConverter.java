package units;

import com.bratania.cubeaprjmgr.common.LengthUnit;

/**
 * Converts and formats lengths between the internal unit (metres) and a chosen length unit
 * (com.bratania.base.UnitFormatter is the app's one). convert takes a value in the chosen unit to
 * metres, convertBack the other way.
 */
public interface UnitConverter {
    LengthUnit getLengthUnit();

    void setLengthUnit(LengthUnit unit);

    String formatLength(double dInternalLength);

    String formatLengthWithSuffix(double dInternalLength, int decimalsDigits, boolean showSuffix);

    double parseUiLength(String sLength);

    double toInternalLength(double dUILength);

    double toUiLength(double dInternalLength);

    /**
     * A value in the chosen unit, in metres.
     */
    default double convert(double value) {
        return toInternalLength(value);
    }

    /**
     * A value in metres, in the chosen unit.
     */
    default double convertBack(double value) {
        return toUiLength(value);
    }

    /**
     * Chooses the unit by its code (LengthUnit.asInt()).
     */
    default void setUnit(int lengthUnitCode) {
        setLengthUnit(LengthUnit.fromValue(lengthUnitCode));
    }
}
