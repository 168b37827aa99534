package globalpool;

import params.ParamStore;

/**
 * Objects handed between screens by key (an Intent carries the key): store gives a new key,
 * get reads, remove forgets. The objects live in the shared ParamStore, so a screen may read
 * them with either class.
 */
public class GlobalObjectPool {

    private static GlobalObjectPool sInstance;

    private long next = 1;

    protected GlobalObjectPool() {
    }

    public static synchronized GlobalObjectPool getInstance() {
        if (sInstance == null) sInstance = new GlobalObjectPool();
        return sInstance;
    }

    /** Keeps the object and returns its new key. */
    public synchronized String store(Object o) {
        String key = "GlobalObj#" + (next++);
        ParamStore.getInstance().put(o, key);
        return key;
    }

    public Object get(String key) {
        return ParamStore.getInstance().get(key);
    }

    /** Forgets the key; returns what it held. */
    public Object remove(String key) {
        if (key == null) return null;
        Object o = ParamStore.getInstance().get(key);
        ParamStore.getInstance().put(null, key);
        return o;
    }
}
