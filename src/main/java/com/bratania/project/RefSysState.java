package com.bratania.project;

import com.bratania.cube.RefSysType;

/**
 * What the project's reference system is made of: which localization it uses, and whether it is a
 * built-in (hard-coded) system whose parameters may not be edited.
 */
public final class RefSysState {

    private RefSysType localization;
    private final boolean hardcoded;

    public RefSysState(RefSysType localization) {
        this(localization, false);
    }

    public RefSysState(RefSysType localization, boolean hardcoded) {
        this.localization = localization == null ? RefSysType.None : localization;
        this.hardcoded = hardcoded;
    }

    public RefSysType getLocalization() {
        return localization;
    }

    /** True for a built-in system; the systems of this program are all user-defined. */
    public boolean isHardcoded() {
        return hardcoded;
    }

    /** Reads the localization of the project's system again. */
    public void refresh() {
        localization = RefSysType.fromMode(CoordinateSystemManager.getInstance().getParameterSet().getLocalizationType());
    }
}
