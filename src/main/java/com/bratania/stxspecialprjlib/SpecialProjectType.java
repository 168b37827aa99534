package com.bratania.stxspecialprjlib;

/**
 * The kind of machine project the special-project controller runs.
 */
public enum SpecialProjectType {
	None,
	CubeSP;

	/** The type of a stored name, None for an unknown one. */
	public static SpecialProjectType fromName(String name) {
		for (SpecialProjectType t : values())
			if (t.name().equals(name))
				return t;
		return None;
	}
}
