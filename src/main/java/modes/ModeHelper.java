package modes;

import com.bratania.cubeminicad.SnapCollector;

/**
 * Snap candidates of the active survey mode beyond the drawing and the project points. No mode
 * of this build adds any, so a search leaves the collector as it is.
 */
public final class ModeHelper {

    private static final ModeHelper sInstance = new ModeHelper();

    private ModeHelper() {
    }

    public static ModeHelper getInstance() {
        return sInstance;
    }

    public static void search(SnapCollector c) {
    }
}
