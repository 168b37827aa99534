/*
 * Shows a wait screen at start-up and, when the shared AppInitializer reports that application
 * files are not yet copied, runs the initialization work through a LongOpProgressDialog callback;
 * otherwise it closes at once. The callback's run copies application files and records the
 * installed package and version when they differ from the built-in ones. It then performs a
 * guarded first-time setup that checks the license and loads device singletons and configuration
 * objects. Its onBegin sets up map libraries, the reference-system database, optional location
 * settings and, on some controllers, GPIO pins and baud-rate detection, then finishes the
 * activity, while onCancel sets up project folders and folder configuration. State is shared
 * through the AppInitializer instance, read and written under its monitor and, for the first-time
 * flags, also under the AppInitializer class lock.
 */
package com.bratania.cube;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.ProgramHelpers;

import com.google.android.gms.maps.MapsInitializer;
import com.bratania.BrataniaCore;
import com.bratania.CAD.CadConfig;
import com.bratania.base.AppContext;
import com.bratania.base.AppFeature;
import com.bratania.base.AppFeatures;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.BasicConfig;
import com.bratania.cube.config.ConfigFileManager;
import com.bratania.cube.config.DisplayConfig;
import com.bratania.cube.config.ExportConfig;
import com.bratania.cube.config.FolderConfig;
import com.bratania.cube.config.GnssConfig;
import com.bratania.cube.config.InstallInfo;
import com.bratania.cube.config.LicenseConfig;
import com.bratania.cube.config.MeasureConfig;
import com.bratania.cube.config.RuntimeConfig;
import com.bratania.cube.config.SurveyConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.sharing.email.EmailSharing;
import com.bratania.device.activity.radiodetection.RadioDetectionManager;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.mock.GpsMockDetector;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.importexport.pregeo.PregeoCodeTable;
import com.bratania.importexport.pregeo.PregeoSymbolTable;
import com.bratania.project.ProjectFolders;
import com.bratania.project.cubesp.CubeSettings;
import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.software.PermissionsQueryActivity;
import com.bratania.ssr.SsrService;
import com.bratania.stxothersensors.echosounder.EchoSounderManager;
import com.bratania.stxspecialprjlib.SpecialProjectConfig;
import com.bratania.stxspecialprjlib.SpecialProjectManager;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsForwardConfig;
import com.bratania.survey.cubesp.CubespSurveyConfig;

import corrections.CorrectionSource;
import detection.BaudRateUtil;
import encoding.CharsetConstants;
import startup.StartupTasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.osmdroid.config.Configuration;

/**
 * Work starts from onCreate and, after a refused permission with the code below, again from
 * onRequestPermissionsResult.
 */
public class InitializingAppWaitActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * Request code matched in onRequestPermissionsResult; an empty or refused result with this
	 * code calls startInit again.
	 */
	protected static final int REQCODE_REQPERM_MANAGEALLFILES = 100;
			
	/**
	 * Hands the callback below to LongOpProgressDialog with the app-is-initializing message when
	 * files still need copying, and otherwise finishes at once. It can run more than once per
	 * activity, so the callback relies on the AppInitializer flags to avoid repeating first-time
	 * setup.
	 */
	public final void startInit()
	{
		AppInitializer.getInstance(CubeApplication.getInstance());
		StartupTasks.prepare();
		// The null-argument lookup is checked for null below; if it yields null, appFilesCopied
		// keeps its default true and the activity simply finishes.
		final AppInitializer appInit = AppInitializer.getInstance(null);

		boolean appFilesCopied = true;
		if(appInit!=null)
		{
			// The flag is read under the same monitor that run and onBegin hold while they work,
			// so the read cannot interleave with those blocks.
			synchronized (appInit)
			{
				appFilesCopied = appInit.mAppFilesCopied;
			}
		}

        if(appInit!=null && !appFilesCopied) {
		
        	
        	String dialogTag = "InitApp";
        		    	
	    	// Callback holding the initialization work; its methods use appInit both as a lock and
	    	// as the holder of shared flags.
	    	LongOpProgressDialog.LongOpCallback call = new LongOpProgressDialog.LongOpCallback() {

				@Override
				public void onBegin() {
					Context context = InitializingAppWaitActivity.this;
					// Map setup holds appInit so it cannot overlap the guarded setup in run; any
					// exception is printed and ignored so the rest of onBegin still runs.
					synchronized (appInit)
					{
						Context applicationContext = context.getApplicationContext();
						try
						{
							MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST,
									CubeApplication.getInstance());
							Configuration.getInstance().setUserAgentValue("com.bratania.cube.v6/188");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					final GeoBaseActivity activity = InitializingAppWaitActivity.this;
					InitRefSystemRunnable initDb = new InitRefSystemRunnable(InitializingAppWaitActivity.this);
					
					// When the projection database is missing, the reference-system setup runs
					// behind its own progress dialog with InitAppWaitListener; otherwise initDb
					// runs inline on the current thread.
					if(StdProjectionManager.getInstance().isDatabaseAbsent())
					{
						LongOpProgressDialog.executeWithMessageRes(
								"InitializingAppWaitActivity.DoInitRefSystemDBs",
								activity, 
								R.string.string_init_refsystems, 
								new InitAppWaitListener(InitializingAppWaitActivity.this, initDb),
								false);
					}
					else
					{
						initDb.run();
					}
					
					// Location source settings open only when all three tests pass: the helper
					// asks for it for the configured GPS source, no authorization is pending, and
					// mock locations are enabled.
					if(AppContext.shouldOpenLocationSettings(activity, AppConfig2.getInstance().getGpsSource()))
					{
						boolean needAuthorize = PermissionsQueryActivity.needsAuthorization(AppContext.getAppContext());
		        		if(!needAuthorize && GpsMockDetector.isMockLocationEnabled(AppContext.getAppContext()))
		        		{
		        			activity.startActivityForResult(new Intent(
		        					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
		        		}
					}

					// GPIO writes apply to the R120 only, while the baud-rate state below is
					// handled for both R180 and R120.
					if(ProgramHelpers.isR180Controller() || ProgramHelpers.isR120Controller())
					{				
						if(ProgramHelpers.isR120Controller())
						{
							// Toggle GPIO pins through the pinctrl interface
							File pinctrl = new File("/sys/devices/platform/pinctrl/mt_gpio");
							FileOutputStream fo = null;
							try 
							{
								// Commands go out in a fixed order, each followed by a zero byte
								// and a flush; after the pairs for 157 and 156 the code waits 200
								// ms.
								fo = new FileOutputStream(pinctrl.getAbsolutePath());
								fo.write("out 55 1".getBytes(CharsetConstants.csASCII));
								fo.write((byte)0);
								fo.flush();
								fo.write("in 55 1".getBytes(CharsetConstants.csASCII));
								fo.write((byte)0);
								fo.flush();
								fo.write("out 157 1".getBytes(CharsetConstants.csASCII));
								fo.write((byte)0);
								fo.flush();
								fo.write("in 157 1".getBytes(CharsetConstants.csASCII));
								fo.write((byte)0);
								fo.flush();
								try {SystemClock.sleep(200);} catch (Exception e) {}
								fo.write("out 156 1".getBytes(CharsetConstants.csASCII));
								fo.write((byte)0);
								fo.flush();
								fo.write("in 156 1".getBytes(CharsetConstants.csASCII));
								fo.write((byte)0);
								fo.flush();
								try {SystemClock.sleep(200);} catch (Exception e) {}
								fo.close();
							} 
							catch (FileNotFoundException e)
							{
								// A missing or unwritable pinctrl file is only logged, and the
								// baud-rate handling below still runs.
								Log.i("LOG", "write failed : " + e.getMessage());
							}
							catch (IOException e) 
							{
								Log.i("LOG", "write failed : " + e.getMessage());
							}
							finally
							{
								// The stream may already have been closed in the try block; an
								// error from this second close is ignored.
								if(fo != null)
								{
									try {fo.close();} catch (IOException e) {}
								}
							}
						}
						
						// Reuse the stored detection result if there is one
						AppConfigHolder config = AppConfigHolder.getInstance();
						// Loading first makes the stored detection state current before it is
						// compared.
						config.load();
						BaudRateUtil.DetectionState ds = config.getDetectionState();
						// Any state other than NotDetected or None is taken as an earlier result
						// and applied without probing again.
						if(ds != BaudRateUtil.DetectionState.NotDetected && ds != BaudRateUtil.DetectionState.None)
						{
							BaudRateUtil.apply(ds);
						}
						else
						{
							// Full detection, storing the result when something is found
							BaudRateUtil.detect();
							BaudRateUtil.DetectionState newDs = BaudRateUtil.getDetected();
							// Only a found state is saved, so a failed detection leaves the stored
							// state unchanged and detection runs again on the next start.
							if(newDs != BaudRateUtil.DetectionState.NotDetected && newDs != BaudRateUtil.DetectionState.None)
							{
								config.setDetectionState(BaudRateUtil.getDetected());
	        					config.save();
							}
						}
					}

					// Called after every other step of onBegin, including an inline initDb run and
					// any baud-rate detection.
					InitializingAppWaitActivity.this.finish();
				}

				@Override
				public void run() {
					RuntimeConfig.getInstance();
					// An install counts as updated when the stored package differs, ignoring case,
					// or the stored version is below 188. For example, a stored 187 gives updated
					// true, so copyAppFiles receives false and package plus version 188 are saved,
					// while a stored 188 with the same package passes true and saves nothing.
					boolean packageChanged = !InstallInfo.getInstance().getInstalledPackage().equalsIgnoreCase("com.bratania.cube.v6");
					boolean versionChanged = InstallInfo.getInstance().getInstalledVersion() < 188;
					boolean updated = packageChanged || versionChanged;
					appInit.copyAppFiles(this, !updated);
					if(updated)
					{
						InstallInfo.getInstance().setInstalledPackage("com.bratania.cube.v6");
						InstallInfo.getInstance().setInstalledVersion(188);
						ConfigFileManager.save(AppContext.getAppContext());
					}

					InitializingAppWaitActivity activity = InitializingAppWaitActivity.this;
					// Holding appInit for the whole setup keeps startInit's flag read and
					// onBegin's map setup from running alongside it; the class lock guards only
					// the two first-time flags.
					synchronized (appInit)
					{
						// The first-time initialization runs only once, whichever thread gets here first
						synchronized (AppInitializer.class)
						{
							// The running flag covers a setup still in progress and the performed
							// flag one already done; either way this thread skips setup entirely.
							if(appInit.mFirstTimeAppInitAtAnyThreadPerformed
									|| appInit.mFirstTimeAppInitAtAnyThreadRunning)
							{
								return;
							}
							appInit.mFirstTimeAppInitAtAnyThreadRunning = true;
						}
						try
						{
							Context applicationContext = activity.getApplicationContext();
							// Demo builds skip the license check; CubeSp builds initialise the
							// special-project manager instead of the echo-sounder manager.
							if(!BaseUtils.isDemo())
							{
								LicenseConfig.getInstance(activity).check();
							}
							if(BaseUtils.isCubeSp())
							{
								SpecialProjectManager.getInstance().init(applicationContext);
							}
							else
							{
								EchoSounderManager.getInstance().init(applicationContext);
							}
							AppConfig2 appConfig = AppConfig2.getInstance();
							// AppConfig2 is cleared and reloaded only when not yet loaded, so
							// values already loaded are kept.
							if(!appConfig.isLoaded())
							{
								appConfig.clear();
								appConfig.load(applicationContext);
							}
							// ConfigFileManager is loaded before BrataniaCore and the device
							// singletons are set up.
							ConfigFileManager.load(applicationContext);
							BrataniaCore.init();
							GpsDeviceData.getInstance().init(applicationContext);
							TSDeviceController.getInstance().init();
							AppConfig2.getInstance().isLoaded();
							AppConfigHolder.getInstance().load();
							SurveyConfig.getInstance().load();
							if(BaseUtils.isCubeSp())
							{
								SpecialProjectConfig.getInstance().load();
								GpsForwardConfig.getInstance().load();
							}
							MeasureConfig.getInstance().load();
							// Module numbers gate optional loads: module 5 enables GNSS config
							// outside CubeSp, and module 6 enables radio detection (non-CubeSp
							// only) and, together with the feature flag and API 23 or higher, the
							// SSR service.
							if(BaseUtils.isCubeSp() || BaseUtils.hasModule(5))
							{
								GnssConfig.getInstance().load();
							}
							if(BaseUtils.isLiteEdition())
							{
								BasicConfig.getInstance().load();
							}
							if(!BaseUtils.isCubeSp() && BaseUtils.hasModule(6))
							{
								RadioDetectionManager.getInstance().load();
							}
							if(AppFeatures.getInstance().isEnabled(AppFeature.afGeoPPSSRSupport)
									&& (BaseUtils.isCubeSp() || BaseUtils.hasModule(6))
									&& Build.VERSION.SDK_INT >= 23)
							{
								SsrService.start(applicationContext, CorrectionSource.getDefault());
							}
							CadConfig.getInstance().load();
							DisplayConfig.getInstance().load();
							ExportConfig.getInstance().load();
							EmailSharing.getInstance().load();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
							synchronized (AppInitializer.class)
							{
								appInit.mFirstTimeAppInitAtAnyThreadPerformed = true;
								appInit.mFirstTimeAppInitAtAnyThreadRunning = false;
							}
						}
					}
				}

				@Override
				public void onCancel() {
					// Initialises project folders, installs the Pregeo symbol and code tables
					// except in the lite edition, initialises CubeSp settings where relevant, then
					// reloads ConfigFileManager and the folder configuration.
					int colorBrataniaBlue = AppContext.colorBrataniaBlue;
					ContextWrapper wrapper = CubeApplication.getInstance();
					Log.i("CubeApp", "Handling FoldersAndFilesInit()");
					boolean liteEdition = BaseUtils.isLiteEdition();
					BaseUtils.isCubeSp();
					ProjectFolders.init();
					if(!liteEdition)
					{
						PregeoSymbolTable.install(wrapper.getBaseContext());
						PregeoCodeTable.install(wrapper.getBaseContext());
					}
					if(BaseUtils.isCubeSp())
					{
						CubeSettings.init();
					}
					ConfigFileManager.load(AppContext.getAppContext());
					FolderConfig.getInstance().load();
				}
				
                @Override
				public void onError() {
				}
			};
	    	
	    	boolean asAsyncTask = false;
    		LongOpProgressDialog.executeWithMessageRes(dialogTag, this, R.string.msg_appisinitializing, call, asAsyncTask);
    	}
        else
        {
        	finish();
        }
	}
	
	
	
    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout depends on the edition and on whether the STD-ROOFTROLLEY survey
        // configuration is active; startInit runs only after the wait screen's content view is
        // set.
        super.onCreate(savedInstanceState);
        
        // Load different layout depending on the app's style
        if (BaseUtils.isCubeSp() && CubespSurveyConfig.getInstance().isActive("STD-ROOFTROLLEY"))
        	setContentView(R.layout.cubesp_sfs_activity_initializingappwait);
        else
        	setContentView(R.layout.activity_initializingappwait);
        
        startInit();
    }
    
    /**
     * Only request code 100 is handled here. An empty result array, which Android delivers when a
     * request is interrupted, counts as a refusal and restarts startInit; other codes get only the
     * base class handling.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	
    	switch(requestCode) 
    	{
    		case REQCODE_REQPERM_MANAGEALLFILES:
    		{
    			// MANAGE_ALL_FILES_ACCESS permission request was not granted
    			if(grantResults.length == 0 || grantResults[0]!=PackageManager.PERMISSION_GRANTED)
    			{
                    startInit();
    			}
    		}
    	}
    }
}
