package registry;

/**
 * The shared object store (params.ParamStore) as the record screens use it: components handed
 * from one screen to the next by name.
 */
public class ComponentRegistry extends params.ParamStore {
    private static ComponentRegistry sInstance;

    protected ComponentRegistry() {
    }

    public static synchronized ComponentRegistry getInstance() {
        if (sInstance == null)
            sInstance = new ComponentRegistry();
        return sInstance;
    }

    /** The object stored under name, or null. */
    public Object getComponent(String name) {
        return get(name);
    }
}
