package params;

import java.util.HashMap;
import java.util.UUID;

/**
 * Process-wide store that hands objects from one screen to the next by a reference name (an
 * intent can carry only the name). put replaces what the name held; get and find leave the object
 * in place until it is removed or replaced. serialize stores an object under a new unique name and
 * returns that name. Every ParamStore, whatever package names it, shares the same objects.
 */
public class ParamStore {
    private static final HashMap<String, Object> sObjects = new HashMap<String, Object>();
    private static ParamStore sInstance;

    protected ParamStore() {
    }

    public static synchronized ParamStore getInstance() {
        if (sInstance == null)
            sInstance = new ParamStore();
        return sInstance;
    }

    /**
     * A null object removes the name.
     */
    public void put(Object obj, String refName) {
        synchronized (sObjects) {
            if (obj == null)
                sObjects.remove(refName);
            else
                sObjects.put(refName, obj);
        }
    }

    public Object get(String refName) {
        synchronized (sObjects) {
            return refName == null ? null : sObjects.get(refName);
        }
    }

    public Object find(String refName) {
        return get(refName);
    }

    public Object getObject(String refName) {
        return get(refName);
    }

    public boolean contains(String refName) {
        synchronized (sObjects) {
            return refName != null && sObjects.containsKey(refName);
        }
    }

    public Object remove(String refName) {
        synchronized (sObjects) {
            return refName == null ? null : sObjects.remove(refName);
        }
    }

    /**
     * Stores the object under a new unique name and returns the name; null gives null.
     */
    public String serialize(Object obj) {
        if (obj == null)
            return null;
        String refName = "$obj:" + UUID.randomUUID();
        put(obj, refName);
        return refName;
    }

    public Object deserialize(String refName) {
        return get(refName);
    }
}
