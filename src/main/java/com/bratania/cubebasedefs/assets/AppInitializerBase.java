package com.bratania.cubebasedefs.assets;

import android.app.Application;

/**
 * Base of the app's first-run initialiser: it holds the application and the assets helper that
 * copies the shipped files into the app folder (getAppFolder).
 */
public abstract class AppInitializerBase {
    protected final Application mApplication;
    protected final AssetsHelper mAssetsHelper;

    protected AppInitializerBase(Application application) {
        mApplication = application;
        mAssetsHelper = new AssetsHelper(application) {
            @Override
            protected String getRootFolder() {
                String folder = getAppFolder();
                return folder != null ? folder : super.getRootFolder();
            }
        };
    }

    /**
     * The folder the app's files are copied to.
     */
    public abstract String getAppFolder();

    /**
     * Copies the content of the asset folder into the app folder.
     */
    protected int copyAssetsFolder(String assetFolder, boolean overwrite) {
        return mAssetsHelper.copyAssets("", assetFolder, overwrite, false);
    }

    public Application getApplication() {
        return mApplication;
    }
}
