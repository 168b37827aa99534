package com.bratania.base;

/**
 * Whether the licence includes a numbered feature (AppFeatures.hasFeature).
 */
public final class FeatureSupport {
	private FeatureSupport() {
	}

	public static boolean isSupported(int featureId) {
		return AppFeatures.hasFeature(featureId);
	}
}
