package store;

/**
 * The shared object store (params.ParamStore) under the name this package's users know.
 */
public class ParamStore extends params.ParamStore {
    private static ParamStore sInstance;

    protected ParamStore() {
    }

    public static synchronized ParamStore getInstance() {
        if (sInstance == null)
            sInstance = new ParamStore();
        return sInstance;
    }
}
