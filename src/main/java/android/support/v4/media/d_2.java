package android.support.v4.media;

import com.bratania.base.custom.FileFilterList;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * Small helpers of the total station and file screens (shrunk names kept from the build).
 */
public final class d_2 {

    private d_2() {
    }

    /** The driver of the connected total station, or null. */
    public static BrataniaTSBaseDriver g() {
        return TSDriverManager.getDriver();
    }

    /** A filter list with the single filter id / pattern (for example "rtk", "*.RTK"). */
    public static FileFilterList f(String id, String pattern) {
        return b_2.q(id, pattern);
    }

    /**
     * Angle per pixel: the angle spread over the given number of pixels (0 for no pixels). The
     * first three values are the image size the callers pass along; they are not needed here.
     */
    public static double c(double size, double width, double height, double angle, double pixels) {
        return pixels > 0 ? angle / pixels : 0.0;
    }
}
