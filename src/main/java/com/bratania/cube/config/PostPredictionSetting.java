package com.bratania.cube.config;

import com.bratania.cubecore.ts.TSPostPredictionActionType;

/**
 * One action after a prism lock prediction, switched on or off.
 */
public final class PostPredictionSetting {
	public final boolean enabled;
	public final TSPostPredictionActionType action;

	public PostPredictionSetting(boolean enabled, TSPostPredictionActionType action) {
		this.enabled = enabled;
		this.action = action;
	}
}
