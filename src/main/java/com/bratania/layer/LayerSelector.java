package com.bratania.layer;

/** Which set of external layers: the global one (0) or the current project's (1). */
public enum LayerSelector {
	Global(0),
	ForCurrProject(1);

	private final int mValue;

	LayerSelector(final int value) {
		mValue = value;
	}

	public final int getValue() {
		return mValue;
	}

	public final int getId() {
		return mValue;
	}

	public final LayerScope toScope() {
		return (this == Global) ? LayerScope.Global : LayerScope.ForCurrProject;
	}

	/** Unknown values give Global. */
	public static LayerSelector fromValue(final int value) {
		return (value == 1) ? ForCurrProject : Global;
	}
}
