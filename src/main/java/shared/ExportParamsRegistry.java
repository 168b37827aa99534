package shared;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands export parameter objects from the export screen to the parameter pages and back, by
 * key. A key holds one object; registering again replaces it.
 */
public class ExportParamsRegistry {

    private static ExportParamsRegistry sInstance;

    private final Map<String, Object> params = new HashMap<>();

    protected ExportParamsRegistry() {
    }

    public static synchronized ExportParamsRegistry getInstance() {
        if (sInstance == null) sInstance = new ExportParamsRegistry();
        return sInstance;
    }

    public synchronized void register(Object value, String key) {
        params.put(key, value);
    }

    /** The object of the key, or null. */
    public synchronized Object get(String key) {
        return params.get(key);
    }

    public synchronized Object unregister(String key) {
        return params.remove(key);
    }
}
