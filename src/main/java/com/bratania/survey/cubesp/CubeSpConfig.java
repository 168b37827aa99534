package com.bratania.survey.cubesp;

/**
 * The CubeSP machine configuration in use, as named by the survey configuration's mode
 * (e.g. "STD-ROOFTROLLEY").
 */
public final class CubeSpConfig {

    private static CubeSpConfig sInstance;

    private CubeSpConfig() {
    }

    public static synchronized CubeSpConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CubeSpConfig();
        }
        return sInstance;
    }

    public String getConfigName() {
        return CubespSurveyConfig.getInstance().getMode();
    }

    public String getProjectType() {
        return getConfigName();
    }

    public String getCubeSpType() {
        return getConfigName();
    }

    public boolean matchesType(String type) {
        return CubespSurveyConfig.getInstance().isActive(type);
    }

    /**
     * True when the machine configuration is name (or has it as a feature).
     */
    public boolean hasFlag(String name) {
        return CubespSurveyConfig.getInstance().hasFeature(name);
    }

    /** The other name of hasFlag (is the machine configuration name, e.g. "STD-ROOFTROLLEY"). */
    public boolean getSensorConfig(String name) {
        return hasFlag(name);
    }

    public boolean getMachineConfig(String name) {
        return hasFlag(name);
    }

    public boolean hasCompassOrImu() {
        return CubespSurveyConfig.getInstance().hasCompassOrImu();
    }

    /**
     * The other names of the configured model name (e.g. "STD-BYPTS").
     */
    public String getStakeoutMode() {
        return getConfigName();
    }

    public String getStdName() {
        return getConfigName();
    }

    public String getSurveyMode() {
        return getConfigName();
    }

    public String getCustomizationCode() {
        return getConfigName();
    }

    /**
     * True when the configured model is name.
     */
    public boolean isModel(String name) {
        return matchesType(name);
    }

    public boolean hasModel(String name) {
        return isModel(name);
    }

    /** True when the machine configuration is the module name (e.g. "STD-ROOFTROLLEY"). */
    public boolean hasModule(String name) {
        return isModel(name);
    }
}
