package store;

/**
 * The shared object store (params.ParamStore) under the name this package's users know; take
 * hands an object over once, peek looks at it.
 */
public class ObjectStore extends params.ParamStore {
    private static ObjectStore sInstance;

    protected ObjectStore() {
    }

    public static synchronized ObjectStore getInstance() {
        if (sInstance == null)
            sInstance = new ObjectStore();
        return sInstance;
    }

    /**
     * The object under refName, removed from the store (null when there is none).
     */
    public Object take(String refName) {
        return remove(refName);
    }

    /**
     * The object under refName, left in the store.
     */
    public Object peek(String refName) {
        return get(refName);
    }
}
