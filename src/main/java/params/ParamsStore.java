package params;

/**
 * The shared object store under its other name; removeParams drops an entry.
 */
public class ParamsStore extends ParamStore {
    private static ParamsStore sInstance;

    protected ParamsStore() {
    }

    public static synchronized ParamsStore getInstance() {
        if (sInstance == null)
            sInstance = new ParamsStore();
        return sInstance;
    }

    public void removeParams(String refName) {
        remove(refName);
    }
}
