package session;

/**
 * The shared object store (params.ParamStore) under the name this package's users know.
 */
public class SessionStore extends params.ParamStore {
    private static SessionStore sInstance;

    protected SessionStore() {
    }

    public static synchronized SessionStore getInstance() {
        if (sInstance == null)
            sInstance = new SessionStore();
        return sInstance;
    }
}
