package com.bratania.layer;

/** Data type of a selected entity; the numbers are those of LayerDataType. */
public enum EntityDataType {
	ldtInvalid(-1),
	ldtSHP(1),
	ldtDXF(2),
	ldtCAD(3),
	ldtDWG(4);

	private final int mValue;

	EntityDataType(final int value) {
		mValue = value;
	}

	public final int asInt() {
		return mValue;
	}

	public static EntityDataType fromInt(final int value) {
		for (final EntityDataType t : values()) {
			if (t.mValue == value) {
				return t;
			}
		}
		return ldtInvalid;
	}

	public static EntityDataType from(final LayerDataType type) {
		return (type != null) ? fromInt(type.asInt()) : ldtInvalid;
	}
}
