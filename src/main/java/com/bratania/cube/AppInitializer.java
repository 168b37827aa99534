/*
 * Copies and syncs bundled asset folders into the app's storage folders at startup, then registers
 * reference-system and geoid data files. copyAppFiles drives the sequence. It reads BaseUtils
 * flags for preinstalled builds, GIS, manuals, features and modules, and calls mAssetsHelper or
 * copyAssetsFolder for each asset group. Along the way it reports percentages through
 * reportProgress, and it ends with prepareRefSysAssets, TsConfigFiles.prepare and
 * AppAssetsInstaller.install. prepareRefSysAssets builds folder parameters with createRefSysParams
 * and hands them to registerRefSysAssets, which copies single files through addAssetFile. The
 * mAppFilesCopied flag, checked under the instance lock, stops a finished copy from running again
 * on this instance.
 */
package com.bratania.cube;

import android.app.Application;
import android.util.Log;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.FileUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.config.ConfigFiles;
import com.bratania.cube.config.ts.TsConfigFiles;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.assets.AppInitializerBase;
import com.bratania.cubebasedefs.assets.AssetsHelper;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.stxrefsys.intf.params.RefSysParams;
import com.bratania.usageoid.USAGeoid;
import appassets.AppAssetsInstaller;
import csc.CscSystemFolder;
import progress.TaskProgressListener;
import settings.AppSettings;
import settings.StorageFolderKeys;

import java.io.File;

public final class AppInitializer extends AppInitializerBase {

    /**
     * Set only by copyAppFiles, and true only when every step of a run finished; it is volatile so
     * other threads can read it without taking the lock.
     */
    public volatile boolean mAppFilesCopied = false;
    public volatile boolean mFirstTimeAppInitAtAnyThreadRunning = false;
    /**
     * Read through isFirstTimeAppInitPerformed under the instance lock.
     */
    public volatile boolean mFirstTimeAppInitAtAnyThreadPerformed = false;

    @Override
    public final String getAppFolder()
    {
        // The folder comes from the CubeApplication instance, not from the Application passed to
        // the constructor.
        return CubeApplication.getInstance().getAppFolder();
    }

    private static AppInitializer mInstance;

    /**
     * Creates the instance lazily on the first call with a non-null application; later calls
     * return it and ignore their argument. A first call with null returns null and creates
     * nothing. The method is synchronized on the class, so two first callers cannot both construct
     * it.
     */
    public static synchronized AppInitializer getInstance(CubeApplication application)
    {
        if( mInstance == null && application != null )
            mInstance = new AppInitializer(application);
        return mInstance;
    }

    public AppInitializer(Application application)
    {
        super(application);
    }

    /**
     * Runs at most once per instance. It is synchronized, so concurrent callers wait and then
     * return at once. The flag is set only when a run completes, so a run that threw is retried. When
     * onlyCopyInstallationSerialNumberTxt is true, most copies are skipped, but the refsys assets,
     * models3d, CSC folder preparation and the final install steps still run. When the app is
     * preinstalled, every block guarded by !isPreinstalled is skipped.
     */
    public final synchronized void copyAppFiles(TaskProgressListener progressCallback, boolean onlyCopyInstallationSerialNumberTxt)
    {
        if( mAppFilesCopied )
            return;

        Log.d("AppInit", "-> DoCopyAppFiles()");
        boolean completed = false;

        try
        {
            // The callback, here and in reportProgress, must be a
            // LongOpProgressDialog.LongOpCallback or null; any other listener throws
            // ClassCastException, which the catch below turns into an incomplete run.
            if( progressCallback != null )
                ((LongOpProgressDialog.LongOpCallback) progressCallback).resetTaskProgress();

            // Both flags are read once here, so every block below uses the same values.
            final boolean isPreinstalled = BaseUtils.isPreinstalled();
            final boolean isGisDisabled = BaseUtils.isGisDisabled();
            if( !isPreinstalled )
            {
                // The -shm and -wal names are the database path plus a suffix, so
                // .../StdProjections.db gives .../StdProjections.db-shm; if either exists, all
                // three files are deleted before the RefSys copies run.
                final String keyForCheckVitel = AppSettings.getInstance().getFilePath(StorageFolderKeys.Folder_RefSys, "StdProjections.db");
                final String refsys_v5_shm = keyForCheckVitel + "-shm";
                final String refsys_v5_wal = keyForCheckVitel + "-wal";
                // Leftover SQLite journal files: remove them together with the database
                if( CubeFileUtils.exists(refsys_v5_shm) || CubeFileUtils.exists(refsys_v5_wal) )
                {
                    ConfigFiles.deleteFile(refsys_v5_shm);
                    ConfigFiles.deleteFile(refsys_v5_wal);
                    ConfigFiles.deleteFile(keyForCheckVitel);
                }

                mAssetsHelper.copyAssets("RefSys", "assets_refsys", true, false);
                if( !onlyCopyInstallationSerialNumberTxt )
                    mAssetsHelper.copyAssets("RefSys", "assets_epsg", true, false);

                // With both flags false, progress climbs 5, 10, 15, 20, 25, 30, 40, 50, 60, 80,
                // 100; on a preinstalled device only 50 and 100 are reported.
                reportProgress(progressCallback, 5);

                if( !onlyCopyInstallationSerialNumberTxt )
                    copyAssetsFolder("assets_romania", false);

                if( !onlyCopyInstallationSerialNumberTxt )
                {
                    if( BaseUtils.hasFeature(5) )
                        mAssetsHelper.copyAssets("RefSys/CSC/System", "assets_ncatlib", true, false);
                }

                reportProgress(progressCallback, 10);

                if( !onlyCopyInstallationSerialNumberTxt )
                {
                    copyAssetsFolder("assets_rdnaptrans2008", true);
                    copyAssetsFolder("assets_rdnaptrans2018", true);
                }

                if( !onlyCopyInstallationSerialNumberTxt )
                    if( BaseUtils.hasFeature(5) )
                        copyAssetsFolder("assets_austria", true);

                reportProgress(progressCallback, 15);

                if( !onlyCopyInstallationSerialNumberTxt )
                {
                    copyAssetsFolder("assets_csc", true);
                    copyAssetsFolder("epsgscripts", true);
                }

                reportProgress(progressCallback, 20);
            }

            // Unlike the RefSys block, the geoids.xml copy and assets_ugf_included also run on
            // preinstalled devices; only the feature-gated assets_ugf copy is held back there.
            if( !onlyCopyInstallationSerialNumberTxt )
                mAssetsHelper.copyAssets("Geoid", "assets_ondemand/geoids.xml", true, false);
            if( !onlyCopyInstallationSerialNumberTxt )
            {
                if( !isPreinstalled )
                {
                    if( BaseUtils.hasFeature(5) )
                        mAssetsHelper.copyAssets("Geoid", "assets_ugf", false, false);
                }
                mAssetsHelper.copyAssets("Geoid", "assets_ugf_included", false, false);
            }

            if( !isPreinstalled )
            {
                if( !onlyCopyInstallationSerialNumberTxt )
                    if( BaseUtils.hasFeature(5) )
                        mAssetsHelper.copyAssets("Geoid", "assets_gtx", false, false);
                if( !onlyCopyInstallationSerialNumberTxt )
                    if( BaseUtils.hasFeature(5) )
                        mAssetsHelper.copyAssets("Geoid", "assets_ggf", false, false);

                reportProgress(progressCallback, 25);

                if( !onlyCopyInstallationSerialNumberTxt )
                    if( BaseUtils.hasFeature(5) )
                        mAssetsHelper.copyAssets("Geoid/USA/Geoid12B", "assets_usageoid12b", false, false);

                reportProgress(progressCallback, 30);

                if( !onlyCopyInstallationSerialNumberTxt )
                    if( BaseUtils.hasFeature(5) )
                        mAssetsHelper.copyAssets("Geoid/USA/Geoid18", "assets_usageoid18", false, false);

                reportProgress(progressCallback, 40);
            }

            // Runs in every mode. The USA geoid root is the AppData folder resolved with
            // Geoid/USA/, the same relative prefix as the Geoid12B and Geoid18 copy targets above,
            // and it is set even when those copies were skipped.
            String usAModelGeoidsPath = AppSettings.getInstance().getFolder(StorageFolderKeys.Folder_AppData);
            usAModelGeoidsPath = NetworkUtils.resolveFolder(usAModelGeoidsPath, "Geoid/USA/", false);
            USAGeoid.setGeoidsRootFolder(usAModelGeoidsPath);

            reportProgress(progressCallback, 50);

            if( !isPreinstalled )
            {
                if( !onlyCopyInstallationSerialNumberTxt )
                    mAssetsHelper.syncAssets("Config/Codes", "assets_codes", false);

                reportProgress(progressCallback, 60);

                if( !onlyCopyInstallationSerialNumberTxt )
                {
                    if( !isGisDisabled )
                        mAssetsHelper.syncAssets("GISFeatureSets",
                                "assets_gis/gisfeaturesets", true);
                }

                // Not guarded by onlyCopyInstallationSerialNumberTxt, so models3d is copied in
                // both modes whenever hasModule(5) holds.
                if( BaseUtils.hasModule(5) )
                    copyAssetsFolder("assets_models3d", false);

                reportProgress(progressCallback, 80);

                if( !onlyCopyInstallationSerialNumberTxt )
                {
                    if( BaseUtils.hasModule(5) )
                        mAssetsHelper.syncAssets("Config/Symbols/Standard", "assets_ptsym/Symbols/Standard", false);
                }
                if( !onlyCopyInstallationSerialNumberTxt )
                {
                    if( BaseUtils.isManualsEnabled() )
                        mAssetsHelper.syncAssets("Input", "assets_manuals", true);
                }

                if( !onlyCopyInstallationSerialNumberTxt )
                    mAssetsHelper.syncAssets("RefSys/CSC/System", "assets_ondemand/ncatassets.xml", true);

                // A failure in CscSystemFolder.prepare is caught and printed here, so it neither
                // stops the later steps nor keeps mAppFilesCopied false.
                final String totalCscSystemPath = AppSettings.getInstance().getFolder(StorageFolderKeys.Folder_RefSys_CSC_System);
                try
                {
                    CscSystemFolder.prepare(totalCscSystemPath);
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }

                if( !onlyCopyInstallationSerialNumberTxt )
                {
                    mAssetsHelper.syncAssets("RefSys/CSC/System", "assets_ondemand/gda2020togda94assets.xml", true);
                    mAssetsHelper.syncAssets("RefSys/CSC/System", "assets_ondemand/austriagisgrid_assets.xml", true);
                }
            }

            // These three steps run in every mode. prepareRefSysAssets is synchronized on this
            // same instance, whose lock this thread already holds, and the reentrant lock lets it
            // proceed.
            prepareRefSysAssets();

            TsConfigFiles.prepare();

            AppAssetsInstaller.install(mAssetsHelper, getAppFolder());

            reportProgress(progressCallback, 100);
            completed = true;
        }
        catch( Exception exc )
        {
            // Any exception skips all remaining steps, including the 100% report. The copy is
            // not marked as done, so a later call runs it again.
            exc.printStackTrace();
        }
        finally
        {
            // Written in finally, so a thrown step leaves the flag false and the next call starts
            // the whole copy again.
            mAppFilesCopied = completed;
        }
        Log.d("AppInit", "<- DoCopyAppFiles()");
    }

    /**
     * Takes the same lock as copyAppFiles, so it blocks while a copy is running.
     */
    public final synchronized boolean isFirstTimeAppInitPerformed()
    {
        return this.mFirstTimeAppInitAtAnyThreadPerformed;
    }

    /**
     * Returns at once when hasFeature(4) holds. Otherwise createRefSysParams always runs and
     * creates its folders, but the files are registered only on a non-preinstalled device.
     */
    public final synchronized void prepareRefSysAssets()
    {
        if( BaseUtils.hasFeature(4) )
            return;

        final RefSysParams refSysParams = createRefSysParams();

        if( !BaseUtils.isPreinstalled() )
            registerRefSysAssets(refSysParams);
    }

    /**
     * Creates eight storage folders, then fills a RefSysParams from six of them; the
     * Folder_RefSys_Geoids and Folder_RefSys_CSC folders are created but not stored. File names
     * are appended without a separator, so getFolder has to return paths that end in one.
     */
    public static RefSysParams createRefSysParams()
    {
        final AppSettings appSettings = AppSettings.getInstance();

        final String refSysDataFolderMain = appSettings.getFolder(StorageFolderKeys.Folder_RefSys);
        final String geoidModelsDataFolderMain = appSettings.getFolder(StorageFolderKeys.Folder_Geoid);

        final String refSysGeoidsFolderSys = appSettings.getFolder(StorageFolderKeys.Folder_RefSys_Geoids);
        final String refSysGeoidsFolderSysSys = appSettings.getFolder(StorageFolderKeys.Folder_RefSys_Geoids_System);
        final String refSysGeoidsFolderSysUser = appSettings.getFolder(StorageFolderKeys.Folder_RefSys_Geoids_User);
        final String cscModelsDataFolderSys = appSettings.getFolder(StorageFolderKeys.Folder_RefSys_CSC);
        final String cscModelsDataFolderSysSys = appSettings.getFolder(StorageFolderKeys.Folder_RefSys_CSC_System);
        final String cscModelsDataFolderSysUser = appSettings.getFolder(StorageFolderKeys.Folder_RefSys_CSC_User);

        FileUtils.createDotFolder(refSysDataFolderMain);
        FileUtils.createDotFolder(geoidModelsDataFolderMain);
        FileUtils.createDotFolder(refSysGeoidsFolderSys);
        FileUtils.createDotFolder(refSysGeoidsFolderSysSys);
        FileUtils.createDotFolder(refSysGeoidsFolderSysUser);
        FileUtils.createDotFolder(cscModelsDataFolderSys);
        FileUtils.createDotFolder(cscModelsDataFolderSysSys);
        FileUtils.createDotFolder(cscModelsDataFolderSysUser);

        final RefSysParams refSysCustomParams = new RefSysParams(AppContext.getContext());
        // Picks the database by version: refsys_v4.db3 below version 6 and refsys_v6_1_0.db3 from
        // it on, so a folder .../RefSys/ gives .../RefSys/refsys_v6_1_0.db3.
        if( !AppContext.isVersion6Plus() )
            refSysCustomParams.dbPath = refSysDataFolderMain + "refsys_v4.db3";
        else
            refSysCustomParams.dbPath = refSysDataFolderMain + "refsys_v6_1_0.db3";

        refSysCustomParams.geoidModelsDataFolderMain = geoidModelsDataFolderMain;
        refSysCustomParams.geoidModelsDataFolderSys = refSysGeoidsFolderSysSys;
        refSysCustomParams.geoidModelsDataFolderUser = refSysGeoidsFolderSysUser;

        refSysCustomParams.cscModelsDataFolderSys = cscModelsDataFolderSysSys;
        refSysCustomParams.cscModelsDataFolderUser = cscModelsDataFolderSysUser;
        // The CubeApplication instance itself serves as the params' assets helper.
        refSysCustomParams.assetsHelper = CubeApplication.getInstance();
        return refSysCustomParams;

    }

    /**
     * Copies fourteen files: one from assets_ggf into the system geoid folder and thirteen from
     * assets_csc into the system CSC folder. It uses a fresh AssetsHelper because the method is
     * static and cannot reach mAssetsHelper.
     */
    public static void registerRefSysAssets(RefSysParams refSysParams)
    {
        final AssetsHelper assetsHelper = new AssetsHelper(CubeApplication.getInstance());
        final String assetsforGeoidFolderSys = "assets_ggf";
        final String assetsforCSCSys = "assets_csc";
        final boolean OVERWRITETTEREGfiles = true;
        addAssetFile(assetsHelper, assetsforGeoidFolderSys, refSysParams.geoidModelsDataFolderSys, "ww15mgh.ggf", OVERWRITETTEREGfiles);

        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "eov_vitel2009.prn", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "eov_vitel2014.prn", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "belgium72_deast.grd", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "belgium72_dnorth.grd", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "czechrep_table_yx_3_v1005.dat", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "czechrep_table_yx_3_v1202.dat", OVERWRITETTEREGfiles);
        // The only call that passes false, so this file is copied with overwriteDestFiles off.
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "czechrep_table_yx_3_v1710.dat", !OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "slovakia_jtsk03_to_jtsk.las", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "slovakia_jtsk03_to_jtsk.los", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "ggrs87_dn_2km_v1_0.grd", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys, refSysParams.cscModelsDataFolderSys, "ggrs87_de_2km_v1_0.grd", OVERWRITETTEREGfiles);

        addAssetFile(assetsHelper, assetsforCSCSys,  refSysParams.cscModelsDataFolderSys, "ggrs87_dn_2km_v1_0.grd.bin", OVERWRITETTEREGfiles);
        addAssetFile(assetsHelper, assetsforCSCSys,  refSysParams.cscModelsDataFolderSys, "ggrs87_de_2km_v1_0.grd.bin", OVERWRITETTEREGfiles);
    }

    /**
     * Joins the asset folder and file name, so assets_csc and eov_vitel2009.prn give
     * assets_csc/eov_vitel2009.prn on Android. It passes overwriteDestFiles negated as
     * copyAssetFile's fourth argument, so true here becomes false there.
     */
    public static void addAssetFile(AssetsHelper assetsHelper, String assetsGeoidFolder, String totalFolderSys, String sourceFileName, boolean overwriteDestFiles)
    {
        final String fullPermissionsFileNameForCopies =
                assetsGeoidFolder + File.separator + sourceFileName;

        assetsHelper.copyAssetFile(true, totalFolderSys, fullPermissionsFileNameForCopies, !overwriteDestFiles, true);
    }

    /**
     * A null callback is ignored; otherwise the callback is cast and given the percentage with a
     * null message.
     */
    public static void reportProgress(TaskProgressListener progressCallback, int progress)
    {
        if( progressCallback != null )
        {
            final LongOpProgressDialog.LongOpCallback progressCallback2 = (LongOpProgressDialog.LongOpCallback) progressCallback;
            progressCallback2.updateTaskProgressAndMsg(progress, null);
        }
    }
}
