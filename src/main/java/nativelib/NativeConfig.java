package nativelib;

/**
 * Loads the program's native base library once. loadState is 1 when it loaded, -1 when the library
 * is not present on this device (the native calls are then unavailable).
 */
public final class NativeConfig {
    public static final String LIBRARY_NAME = "cubebasedefs";
    public static final int loadState;

    static {
        int state;
        try {
            System.loadLibrary(LIBRARY_NAME);
            state = 1;
        } catch (Throwable t) {
            state = -1;
        }
        loadState = state;
    }

    private NativeConfig() {
    }
}
