package app;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * The driver of the connected total station for screens that talk to it directly.
 */
public final class TSDriverProvider {

    private TSDriverProvider() {
    }

    /** The driver of the connected total station, or null when none is connected. */
    public static BrataniaTSBaseDriver getDriver() {
        return TSDriverManager.getDriver();
    }
}
