/*
 * Pairs a field type, an enum constant with a fixed numeric id, with one value held as a double.
 * fromInt maps an id back to its type, and isDouble reads the type's name suffix. Field keeps int
 * values in the same double and returns them through a cast.
 */
package com.bratania.remotectrl.packets.tps;

/**
 * Typed fields of the TPS remote-control info packets. The suffix of a field type names its value
 * type (_dbl, _int).
 */
public final class TpsPacketFields {

    private TpsPacketFields() {
    }

    public enum FieldType {
        RemoteStnEast_dbl(1),
        RemoteStnNorth_dbl(2),
        RemoteStnOrthoH_dbl(3),
        RemoteStnHI_dbl(4),
        RemoteStnAzmCorr_dbl(5),
        RemoteTargetH_dbl(6),
        RemotePoleType_int(7),
        RemotePrismVertOfs_dbl(8),
        RemoteTgtPtEast_dbl(9),
        RemoteTgtPtNorth_dbl(10),
        RemoteTgtPtOrthoH_dbl(11),
        RemoteLastCollPtEast_dbl(12),
        RemoteLastCollPtNorth_dbl(13),
        RemoteLastCollPtOrthoH_dbl(14);

        private final int mId;

        FieldType(int id) {
            mId = id;
        }

        public int asInt() {
            return mId;
        }

        public boolean isDouble() {
            return name().endsWith("_dbl");
        }

        public static FieldType fromInt(int id) {
            for (FieldType t : values()) {
                if (t.mId == id) {
                    return t;
                }
            }
            // An unknown id gives null rather than a default constant, so callers get null to test
            // for.
            return null;
        }
    }

    public static final class Field {
        private final FieldType mType;
        private final double mValue;

        public Field(FieldType type, double value) {
            mType = type;
            mValue = value;
        }

        public Field(FieldType type, int value) {
            mType = type;
            // The int widens to double exactly, so getInt returns it unchanged; for example,
            // storing 7 and reading it gives 7.
            mValue = value;
        }

        public FieldType getType() {
            return mType;
        }

        public double getDouble() {
            return mValue;
        }

        public int getInt() {
            return (int) mValue;
        }
    }
}
