package callbacks;

/**
 * The shared object store (params.ParamStore) as the screens that hand a callback to another
 * screen know it: register keeps the callback under the name that screen reads.
 */
public class CallbackRegistry extends params.ParamStore {
    private static CallbackRegistry sInstance;

    protected CallbackRegistry() {
    }

    public static synchronized CallbackRegistry getInstance() {
        if (sInstance == null)
            sInstance = new CallbackRegistry();
        return sInstance;
    }

    /** Keeps callback under refName (same as put). */
    public void register(Object callback, String refName) {
        put(callback, refName);
    }
}
