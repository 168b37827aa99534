package com.bratania.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bratania.cube.CubeApplication;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.SqlDatabase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Process-wide access to the application context, the activities that are alive (tracked through
 * the activity lifecycle callbacks registered by init) and the small app-wide services built on
 * them: strings, toasts, bitmaps, media-store notification of written files.
 */
public class AppContext {
    /**
     * Frame conversions use the new (7-parameter) path.
     */
    public static boolean bUseNewFrameConv = true;
    /**
     * Icons are brightened to the theme at runtime.
     */
    public static boolean USE_ICONS_BRIGHTNESS = false;
    /**
     * The brand blue, ARGB.
     */
    public static int colorBrataniaBlue = 0xFF1565C0;

    static final String PREFS_NAME = "app_context";

    private static Context sContext = null;
    private static Handler sMainHandler = null;
    /**
     * Alive activities, oldest first; the last resumed one is moved to the end.
     */
    private static final ArrayList<WeakReference<Activity>> sActivities = new ArrayList<WeakReference<Activity>>();
    private static boolean sCallbacksRegistered = false;

    protected AppContext() {
    }

    /**
     * Stores the application context and starts tracking activities. Later calls with the same
     * application do nothing.
     */
    public static synchronized void init(Context context) {
        if (context == null)
            return;
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Application app = null;
        if (sContext instanceof Application)
            app = (Application) sContext;
        if (app != null && !sCallbacksRegistered) {
            sCallbacksRegistered = true;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    onActivityAlive(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    onActivityAlive(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    onActivityGone(activity);
                }
            });
        }
    }

    /**
     * Moves the activity to the top of the alive list.
     */
    public static void onActivityAlive(Activity activity) {
        if (activity == null)
            return;
        if (sContext == null)
            init(activity.getApplication() != null ? activity.getApplication() : activity);
        synchronized (sActivities) {
            removeActivity(activity);
            sActivities.add(new WeakReference<Activity>(activity));
        }
    }

    public static void onActivityGone(Activity activity) {
        synchronized (sActivities) {
            removeActivity(activity);
        }
    }

    private static void removeActivity(Activity activity) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity a = sActivities.get(i).get();
            if (a == null || a == activity)
                sActivities.remove(i);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static String getString(int resId) {
        return sContext != null ? sContext.getString(resId) : "";
    }

    public static String getString(int resId, Object... args) {
        return sContext != null ? sContext.getString(resId, args) : "";
    }

    /**
     * The newest alive activity that is not finishing, or null.
     */
    public static Activity getTopActivity() {
        synchronized (sActivities) {
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity a = sActivities.get(i).get();
                if (a != null && !a.isFinishing())
                    return a;
            }
        }
        return null;
    }

    /**
     * The newest alive GeoBaseActivity, or null.
     */
    public static GeoBaseActivity getCurrentActivity() {
        return findTop(GeoBaseActivity.class);
    }

    public static GeoBaseActivity getCurrentGeoActivity() {
        return findTop(GeoBaseActivity.class);
    }

    /**
     * The main menu activity while it is alive, or null.
     */
    public static com.bratania.cube.AppMainActivityBase getMainActivity() {
        return findTop(com.bratania.cube.AppMainActivityBase.class);
    }

    private static <T> T findTop(Class<T> cls) {
        synchronized (sActivities) {
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity a = sActivities.get(i).get();
                if (a != null && !a.isFinishing() && cls.isInstance(a))
                    return cls.cast(a);
            }
        }
        return null;
    }

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null)
            sMainHandler = new Handler(Looper.getMainLooper());
        return sMainHandler;
    }

    public static void post(Runnable r) {
        getMainHandler().post(r);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            post(r);
    }

    public static void showToast(final String text, final boolean longDuration) {
        if (sContext == null || text == null)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With bOnTop the toast goes through the current GeoBaseActivity, when there is one.
     */
    public static void showToast(String text, boolean longDuration, boolean bOnTop) {
        GeoBaseActivity act = bOnTop ? getCurrentActivity() : null;
        if (act != null)
            act.makeTextString(text, longDuration, false);
        else
            showToast(text, longDuration);
    }

    public static void showToastResource(int resId, boolean longDuration, boolean bOnTop) {
        showToast(getString(resId), longDuration, bOnTop);
    }

    public static void showMessage(String text) {
        showToast(text, false);
    }

    public static void showMessage(String text, boolean longDuration) {
        showToast(text, longDuration);
    }

    public static void showMessage(int resId, boolean longDuration) {
        showToast(getString(resId), longDuration);
    }

    /**
     * Shows why a project could not be opened. None shows nothing.
     */
    public static void showLoadError(SqlDatabase.LoadStatus status) {
        if (status == null || status == SqlDatabase.LoadStatus.None)
            return;
        showToast("Project load error: " + status.name(), true);
    }

    public static void showLoadStatus(SqlDatabase.LoadStatus status) {
        showLoadError(status);
    }

    /**
     * Makes a written, changed or removed file known to the media store, so it shows over MTP.
     */
    public static void scanFile(String path) {
        if (path != null && !path.isEmpty())
            CubeFileUtils.updateMediaFile(sContext, path, true);
    }

    public static void notifyFileChanged(String path) {
        scanFile(path);
    }

    public static void notifyFileUpdated(String path) {
        scanFile(path);
    }

    public static void notifyFileDeleted(String path) {
        scanFile(path);
    }

    public static void notifyFileAdded(String path) {
        scanFile(path);
    }

    public static void onFileSaved(String path) {
        scanFile(path);
    }

    public static void refreshFile(String path) {
        scanFile(path);
    }

    /**
     * Opens an HTML report in the browser or viewer that handles it.
     */
    public static void openHtmlFile(String path) {
        Activity act = getTopActivity();
        Context ctx = act != null ? act : sContext;
        if (ctx == null || path == null)
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(path)), "text/html");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (act == null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            showToast(e.toString(), false);
        }
    }

    public static Bitmap loadBitmap(int resId, Context context) {
        Context ctx = context != null ? context : sContext;
        if (ctx == null)
            return null;
        return BitmapFactory.decodeResource(ctx.getResources(), resId);
    }

    public static Bitmap loadIconBitmap(int resId, Context context) {
        return loadBitmap(resId, context);
    }

    static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context : sContext;
        return ctx == null ? null : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static boolean getFlag(Context context, String key, boolean def) {
        SharedPreferences p = prefs(context);
        return p == null ? def : p.getBoolean(key, def);
    }

    public static void setFlag(Context context, String key, boolean value) {
        SharedPreferences p = prefs(context);
        if (p != null)
            p.edit().putBoolean(key, value).apply();
    }

    /**
     * Menu icons come straight from the resources rather than from generated bitmaps.
     */
    public static boolean useResourceIcons(Context context) {
        return getFlag(context, "use_resource_icons", true);
    }

    public static boolean isBackgroundDisabled(Context context) {
        return getFlag(context, "background_disabled", false);
    }

    public static boolean isTopBarEnabled(Context context) {
        return getFlag(context, "top_bar_enabled", true);
    }

    public static boolean useNewPointList() {
        return getFlag(null, "new_point_list", true);
    }

    public static boolean usesPointListLauncher() {
        return useNewPointList();
    }

    public static boolean isNewPointListEnabled() {
        return useNewPointList();
    }

    public static boolean isNewPointLibrary() {
        return getFlag(null, "new_point_library", true);
    }

    /**
     * Local (plane) coordinates mode, without a geodetic reference.
     */
    public static boolean isLocalMode() {
        return getFlag(null, "local_mode", false);
    }

    public static boolean isVersion6Plus() {
        return true;
    }

    public static boolean checkAppContext(Context context) {
        return context != null && sContext != null;
    }

    public static String getAppName(boolean withVersion) {
        if (sContext == null)
            return "";
        CharSequence label = sContext.getApplicationInfo().loadLabel(sContext.getPackageManager());
        String name = label != null ? label.toString() : sContext.getPackageName();
        return withVersion ? name + " " + getVersionInfo(false) : name;
    }

    /**
     * The version name, with the version code in brackets when bFull is set.
     */
    public static String getVersionInfo(boolean bFull) {
        if (sContext == null)
            return "";
        try {
            PackageInfo pi = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            String v = pi.versionName != null ? pi.versionName : "";
            return bFull ? v + " (" + pi.versionCode + ")" : v;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's working folder (CubeApplication's app folder), the root of the program's folder
     * tree (ProjectFolders, AppSettings' folders, the installed assets); with bCreate it is made
     * when missing.
     */
    public static String getRootPath(boolean bCreate) {
        Context context = CubeApplication.getAppContext() != null ? CubeApplication.getAppContext() : sContext;
        File root;
        if (context != null)
            root = new File(CubeApplication.appFolderOf(context));
        else
            root = new File(Environment.getExternalStorageDirectory(), "BrataniaCube");
        if (bCreate && !root.exists())
            root.mkdirs();
        return root.getAbsolutePath();
    }

    /**
     * True when the internal GPS is the position source and the system location is switched off,
     * so the location settings have to be opened.
     */
    public static boolean shouldOpenLocationSettings(Activity activity, Object gpsSource) {
        if (activity == null || !isInternalGpsSource(gpsSource))
            return false;
        android.location.LocationManager lm = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && !lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * The source is the internal GPS when it is the code 0 or a constant whose name says so.
     */
    static boolean isInternalGpsSource(Object gpsSource) {
        if (gpsSource instanceof Number)
            return ((Number) gpsSource).intValue() == 0;
        if (gpsSource instanceof Enum)
            return ((Enum<?>) gpsSource).name().toLowerCase(java.util.Locale.ROOT).contains("internal");
        return false;
    }

    public static boolean isNightMode(Context context) {
        Context ctx = context != null ? context : sContext;
        if (ctx == null)
            return false;
        return (ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
