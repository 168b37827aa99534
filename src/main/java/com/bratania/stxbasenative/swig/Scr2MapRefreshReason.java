package com.bratania.stxbasenative.swig;

/**
 * Why a map view is redrawn.
 */
public enum Scr2MapRefreshReason {
	DirtyRefresh,
	PeriodicRefresh,
	ZoomChanged,
	PanChanged
}
