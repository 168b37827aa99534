package com.bratania.stxbasenative.swig;

/**
 * Kind of view that a screen-to-map conversion serves.
 */
public enum Scr2MapMode {
	Planimetric,
	Section,
	Profile
}
