package pole;

import com.bratania.cubebasedefs.EnumKey;

/**
 * What sits on the pole: a GNSS antenna or a total-station target.
 */
public enum PoleType implements EnumKey {
    GPS(0),
    TS(1);

    private final int mValue;

    PoleType(int value) {
        mValue = value;
    }

    @Override
    public int asInt() {
        return mValue;
    }

    /**
     * An unknown code gives GPS.
     */
    public static PoleType fromInt(int value) {
        for (PoleType t : values())
            if (t.mValue == value)
                return t;
        return GPS;
    }
}
