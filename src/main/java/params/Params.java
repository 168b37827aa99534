package params;

import java.util.HashMap;

/**
 * Named parameter values handed to a screen or task.
 */
public class Params {
    private final HashMap<String, Object> mValues = new HashMap<String, Object>();

    public synchronized void put(String name, Object value) {
        mValues.put(name, value);
    }

    public synchronized Object get(String name) {
        return mValues.get(name);
    }

    public synchronized boolean contains(String name) {
        return mValues.containsKey(name);
    }
}
