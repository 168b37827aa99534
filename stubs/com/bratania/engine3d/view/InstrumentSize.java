// Stand-in for the OpenGL 3D engine's instrument-size setting (com.bratania.engine3d, not
// available): how large the instrument is drawn.
package com.bratania.engine3d.view;

/** How large the instrument is drawn in the 3D view; stored as its number. */
public enum InstrumentSize {
	Auto,
	Small,
	Medium,
	Large;

	public int asInt() {
		return ordinal();
	}

	/** The size of the number; Auto for an unknown one. */
	public static InstrumentSize fromInt(int value) {
		for (InstrumentSize s : values())
			if (s.ordinal() == value)
				return s;
		return Auto;
	}
}
