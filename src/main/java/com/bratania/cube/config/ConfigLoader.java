package com.bratania.cube.config;

import android.content.Context;

/**
 * Reloads the view settings from storage after one of them was changed in code.
 */
public final class ConfigLoader {

	private ConfigLoader() {
	}

	public static void reloadConfig(Context context) {
		CubeConfigSettings.getInstance().save(context);
		CubeConfigSettings.getInstance().load(context);
		ConfigInstance.getInstance().load(context);
		ConfigManager.getInstance().reload();
	}
}
