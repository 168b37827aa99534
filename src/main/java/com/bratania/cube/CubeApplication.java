package com.bratania.cube;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

import java.io.File;

import appcore.PlatformBridge;
import com.bratania.base.AppFeatures;
import java.lang.ref.WeakReference;

/**
 * The program's Application class. Holds the process-wide instance, the activity in front, the
 * service manager and the app's storage folder. It is also handed on as the Context for asset
 * copies and as the callback of the map SDK's initialisation.
 */
public class CubeApplication extends Application implements OnMapsSdkInitializedCallback {

	private static CubeApplication sInstance;

	private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

	private ServiceManager mServiceManager;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// Library code reaches the screens and settings through this bridge.
		PlatformBridge.install(new ActivityBridge());
		// The edition's feature set, which the first-time initialisation and the screens read.
		AppFeatures.init();
		// The spoken messages of every screen (GeoBaseActivity.makeTextString, the survey panels).
		com.bratania.survey.SpeechHelper.init(this);
	}

	/**
	 * The screens that the recorders open from the application context (AppContext) start in a
	 * task of their own: Android refuses a start from outside an activity without it.
	 */
	@Override
	public void startActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		super.startActivity(intent);
	}

	public static CubeApplication getInstance() {
		return sInstance;
	}

	/**
	 * The application context: that of this Application, or, when the process runs another
	 * Application class, that of the activity in front. Null before either exists.
	 */
	public static Context getAppContext() {
		if (sInstance != null)
			return sInstance.getApplicationContext();
		Activity current = getCurrentActivity();
		return current != null ? current.getApplicationContext() : null;
	}

	public static Context getContext() {
		return getAppContext();
	}

	public static synchronized void setCurrentActivity(Activity activity) {
		sCurrentActivity = new WeakReference<>(activity);
	}

	/** The activity that last came to front and is still alive, or null. */
	public static synchronized Activity getCurrentActivity() {
		return sCurrentActivity.get();
	}

	/** Forgets the activity if it is the one in front. */
	public synchronized void onActivityDestroyed(Activity activity) {
		if (sCurrentActivity.get() == activity)
			sCurrentActivity = new WeakReference<>(null);
	}

	public synchronized ServiceManager getServiceManager() {
		if (mServiceManager == null)
			mServiceManager = new ServiceManager();
		return mServiceManager;
	}

	/**
	 * The app's data folder on external storage (internal storage when there is none), ending in a
	 * separator so that file names can be appended directly.
	 */
	public String getAppFolder() {
		return appFolderOf(this);
	}

	/** The app folder (see getAppFolder) of the application that context belongs to. */
	public static String appFolderOf(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null)
			dir = context.getFilesDir();
		String path = dir.getAbsolutePath();
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/** True when the program runs on one of the maker's own field controllers. */
	public static boolean isDeviceEdition() {
		String manufacturer = Build.MANUFACTURER;
		return manufacturer != null && manufacturer.toLowerCase().contains("bratania");
	}

	/**
	 * Device editions use their own icon set: the menu then falls back to the plain icon when the
	 * context does not check out.
	 */
	public boolean hasFeature() {
		return isDeviceEdition();
	}

	/** Wide screens (600 dp and more) show the screens with several columns. */
	public static boolean isMultiColumnGui() {
		if (sInstance == null)
			return false;
		Configuration cfg = sInstance.getResources().getConfiguration();
		return cfg.smallestScreenWidthDp >= 600;
	}

	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	@Override
	public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
		// Nothing of the program asks which renderer the map SDK chose.
	}
}
