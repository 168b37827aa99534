package registry;

/**
 * The shared object store (params.ParamStore) as the registry of map contexts.
 */
public class ObjectRegistry extends params.ParamStore {
    private static ObjectRegistry sInstance;

    protected ObjectRegistry() {
    }

    public static synchronized ObjectRegistry getInstance() {
        if (sInstance == null)
            sInstance = new ObjectRegistry();
        return sInstance;
    }
}
