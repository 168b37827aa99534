package com.bratania.cubebasedefs.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bratania.base.LongOpProgressDialog;

import java.io.File;

/**
 * Threading and state helpers of the screens: running on the main thread or a worker, whether a
 * screen can still be used or is busy with a long operation, network availability, and joining
 * folder paths.
 */
public final class NetworkUtils {
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private NetworkUtils() {
    }

    /** The highest signal level a network indicator shows (levels 0..max). */
    public static final int max = 4;

    /**
     * Posts r to the main thread. A LoadFinishedCallback that asks to wait is put off 100 ms at a
     * time until it no longer does.
     */
    public static void post(final Runnable r) {
        if (r == null)
            return;
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (r instanceof LoadFinishedCallback && ((LoadFinishedCallback) r).shouldWait())
                    sMain.postDelayed(this, 100);
                else
                    r.run();
            }
        });
    }

    /**
     * On the main thread: with bPost the run is queued, else it runs at once when already on it.
     */
    public static void runOnUiThread(Runnable r, boolean bPost) {
        if (r == null)
            return;
        if (!bPost && Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            post(r);
    }

    public static void runOnUiThread(Runnable r) {
        runOnUiThread(r, false);
    }

    public static void execute(Runnable r, boolean bPost) {
        runOnUiThread(r, bPost);
    }

    /**
     * Runs r on a new worker thread.
     */
    public static void runTask(Runnable r) {
        if (r != null)
            new Thread(r, "NetworkUtils.runTask").start();
    }

    /**
     * Runs r on the main thread (screen work from a worker); with bPost it is queued. Same as
     * runOnUiThread.
     */
    public static void runTask(Runnable r, boolean bPost) {
        runOnUiThread(r, bPost);
    }

    /**
     * True for null, a finishing and a destroyed activity.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return ActivityStateUtils.isFinishingOrDestroyed(activity);
    }

    public static boolean isActivityClosing(Activity activity) {
        return isActivityInvalid(activity);
    }

    /**
     * The screen can't start something new: it is gone, or a long operation is running.
     */
    public static boolean isBusy(Activity activity) {
        return isActivityInvalid(activity) || LongOpProgressDialog.isShowing();
    }

    /** No network connection is available. */
    public static boolean isOffline(Context context) {
        return !isNetworkAvailable(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * base joined with sub, ending with a separator; with bCreate the folder is made.
     */
    public static String resolveFolder(String base, String sub, boolean bCreate) {
        String path = resolvePath(base, sub, false);
        if (!path.endsWith(File.separator))
            path += File.separator;
        if (bCreate)
            new File(path).mkdirs();
        return path;
    }

    /**
     * base joined with name by one separator; with bCreateParent the folder of the result is made.
     */
    public static String resolvePath(String base, String name, boolean bCreateParent) {
        String b = base != null ? base : "";
        String n = name != null ? name : "";
        while (n.startsWith(File.separator))
            n = n.substring(1);
        String path;
        if (b.isEmpty())
            path = n;
        else if (b.endsWith(File.separator))
            path = b + n;
        else
            path = b + File.separator + n;
        if (bCreateParent) {
            File parent = new File(path).getParentFile();
            if (parent != null)
                parent.mkdirs();
        }
        return path;
    }
}
