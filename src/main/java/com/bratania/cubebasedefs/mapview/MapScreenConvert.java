package com.bratania.cubebasedefs.mapview;

import com.bratania.stxbasenative.swig.Scr2MapMode;

import java.util.HashMap;

/**
 * A named map conversion of one kind of view (plan, section, profile). The last one made for a
 * name can be found by get(name).
 */
public class MapScreenConvert extends MapViewImpl {
    private static final HashMap<String, MapScreenConvert> sByName = new HashMap<String, MapScreenConvert>();

    private final String mName;
    private final Scr2MapMode mMode;

    public MapScreenConvert(String name, Scr2MapMode mode) {
        mName = name;
        mMode = mode != null ? mode : Scr2MapMode.Planimetric;
        synchronized (sByName) {
            sByName.put(name, this);
        }
    }

    /**
     * The conversion made last under name, or a new plan one.
     */
    public static MapScreenConvert get(String name) {
        synchronized (sByName) {
            MapScreenConvert c = sByName.get(name);
            if (c != null)
                return c;
        }
        return new MapScreenConvert(name, Scr2MapMode.Planimetric);
    }

    @Override
    public String GetName() {
        return mName;
    }

    public Scr2MapMode getMode() {
        return mMode;
    }
}
