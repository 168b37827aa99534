package shared;

/**
 * Hands export parameter objects from the export screen to the parameter pages and back, by
 * key, through the shared object store (params.ParamStore). A key holds one object; registering
 * again replaces it.
 */
public class ExportParamsRegistry extends params.ParamStore {

    private static ExportParamsRegistry sInstance;

    protected ExportParamsRegistry() {
    }

    public static synchronized ExportParamsRegistry getInstance() {
        if (sInstance == null) sInstance = new ExportParamsRegistry();
        return sInstance;
    }

    public void register(Object value, String key) {
        put(value, key);
    }
}
