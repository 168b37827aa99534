package com.bratania.project;

import com.bratania.cube.RefSysType;

/** What the project's reference system is made of: which localization it uses. */
public final class RefSysState {

    private final RefSysType localization;

    public RefSysState(RefSysType localization) {
        this.localization = localization == null ? RefSysType.None : localization;
    }

    public RefSysType getLocalization() {
        return localization;
    }
}
