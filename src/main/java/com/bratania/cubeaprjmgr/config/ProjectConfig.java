package com.bratania.cubeaprjmgr.config;

import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.common.UnitType;

import units.UnitConverter;

/**
 * Unit settings of the open project. The project uses the units of {@link AppConfig}.
 */
public final class ProjectConfig {

    private static ProjectConfig sInstance;

    private ProjectConfig() {
    }

    public static synchronized ProjectConfig getInstance() {
        if (sInstance == null) sInstance = new ProjectConfig();
        return sInstance;
    }

    public LengthUnit getLengthUnit() {
        return AppConfig.getInstance().getLengthUnit();
    }

    /** The unit list entry of the project's length unit. */
    public UnitType getDefaultUnit() {
        return UnitType.fromInt(getLengthUnit().asInt());
    }

    /** A new converter set to the project's length unit. */
    public UnitConverter getUnitConverter() {
        UnitConverter c = new com.bratania.base.UnitFormatter();
        c.setUnit(getDefaultUnit().getValue());
        return c;
    }
}
