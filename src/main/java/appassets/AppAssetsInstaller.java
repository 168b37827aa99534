package appassets;

import com.bratania.cubebasedefs.assets.AssetsHelper;

/**
 * The last step of the asset copies: the program's default config files (asset folder
 * "assets_config") go into the Config folder, leaving files the user already has.
 */
public final class AppAssetsInstaller {

	private AppAssetsInstaller() {
	}

	public static void install(AssetsHelper assetsHelper, String appFolder) {
		assetsHelper.copyAssets("Config", "assets_config", false, false);
	}
}
