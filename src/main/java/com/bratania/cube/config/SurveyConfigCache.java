package com.bratania.cube.config;

/**
 * Cache of the survey settings values read so far (see ConfigValueCache).
 */
public final class SurveyConfigCache extends ConfigValueCache {

	private static final SurveyConfigCache sInstance = new SurveyConfigCache();

	private SurveyConfigCache() {
	}

	public static SurveyConfigCache getInstance() {
		return sInstance;
	}
}
