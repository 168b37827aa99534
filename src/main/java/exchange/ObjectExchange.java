package exchange;

/**
 * The shared object store (params.ParamStore) under the name this package's users know.
 */
public class ObjectExchange extends params.ParamStore {
    private static ObjectExchange sInstance;

    protected ObjectExchange() {
    }

    public static synchronized ObjectExchange getInstance() {
        if (sInstance == null)
            sInstance = new ObjectExchange();
        return sInstance;
    }
}
