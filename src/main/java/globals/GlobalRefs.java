package globals;

/**
 * The shared object store (params.ParamStore) as the store of objects shared between screens.
 */
public class GlobalRefs extends params.ParamStore {
    private static GlobalRefs sInstance;

    protected GlobalRefs() {
    }

    public static synchronized GlobalRefs getInstance() {
        if (sInstance == null)
            sInstance = new GlobalRefs();
        return sInstance;
    }
}
