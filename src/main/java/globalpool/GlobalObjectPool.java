package globalpool;

import params.ParamStore;

/**
 * Objects handed between screens by key (an Intent carries the key): store gives a new key,
 * get reads, remove forgets. The objects live in the shared ParamStore, so a screen may read
 * them with either class.
 */
public class GlobalObjectPool {

    private static GlobalObjectPool sInstance;

    protected GlobalObjectPool() {
    }

    public static synchronized GlobalObjectPool getInstance() {
        if (sInstance == null) sInstance = new GlobalObjectPool();
        return sInstance;
    }

    /** Keeps the object and returns its new key (null for null). */
    public String store(Object o) {
        return ParamStore.getInstance().serialize(o);
    }

    public Object get(String key) {
        return ParamStore.getInstance().get(key);
    }

    /** Forgets the key; returns what it held. */
    public Object remove(String key) {
        return ParamStore.getInstance().remove(key);
    }
}
