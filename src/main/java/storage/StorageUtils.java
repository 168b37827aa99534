package storage;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import com.bratania.base.AppContext;

import java.io.File;

/**
 * Space on the storage the program keeps its projects on.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The folder whose volume is measured: the program's root folder (AppContext.getRootPath). */
    private static File volumeRoot(Context context) {
        return new File(AppContext.getRootPath(true));
    }

    /**
     * Fills the used and free space of the storage: outValues[0] used bytes, outValues[1] free
     * bytes, outText[0] "usedLabel size", outText[1] "availableLabel size" (sizes formatted for
     * the user). On an error the values are 0 and the texts show 0 bytes.
     */
    public static void getStorageInfo(Context context, String usedLabel, String availableLabel, String[] outText, long[] outValues) {
        long used = 0, free = 0;
        try {
            StatFs fs = new StatFs(volumeRoot(context).getPath());
            long total = fs.getTotalBytes();
            free = fs.getAvailableBytes();
            used = Math.max(0, total - free);
        } catch (Exception e) {
            used = 0;
            free = 0;
        }
        if (outValues != null && outValues.length >= 2) {
            outValues[0] = used;
            outValues[1] = free;
        }
        if (outText != null && outText.length >= 2) {
            outText[0] = (usedLabel == null ? "" : usedLabel) + " " + Formatter.formatFileSize(context, used);
            outText[1] = (availableLabel == null ? "" : availableLabel) + " " + Formatter.formatFileSize(context, free);
        }
    }
}
