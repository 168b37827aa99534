package serialization;

/**
 * Hands objects between screens as text: serialize stores the object in the shared object store
 * (params.ParamStore) and returns its reference name; deserialize gives the object back.
 */
public final class CapsuleSerializer {
    private static final CapsuleSerializer sInstance = new CapsuleSerializer();

    private CapsuleSerializer() {
    }

    public static CapsuleSerializer getInstance() {
        return sInstance;
    }

    public String serialize(Object obj) {
        return params.ParamStore.getInstance().serialize(obj);
    }

    /**
     * Null for an unknown name.
     */
    public Object deserialize(String refName) {
        return params.ParamStore.getInstance().deserialize(refName);
    }
}
