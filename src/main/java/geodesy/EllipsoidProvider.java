/*
 * Keeps ellipsoids in an insertion-ordered map keyed by the upper-cased id. The constructor
 * registers thirteen built-in ellipsoids. Lookups try the map key first, then scan the display
 * names ignoring case. getEllipsoid falls back to WGS 1984 wherever find returns null. Every
 * method that touches the map synchronizes on the instance, so add can run alongside lookups.
 */
package geodesy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The reference ellipsoids the program knows, looked up by their system id
 * ("SYSTEM.ELL.WGS1984") or name ("WGS 1984"), ignoring case.
 */
public class EllipsoidProvider {

    public static final String WGS1984 = "SYSTEM.ELL.WGS1984";

    private static final EllipsoidProvider sDefault = new EllipsoidProvider();

    /**
     * LinkedHashMap keeps registration order, so getAll lists the built-ins in constructor order
     * and later additions after them. Adding an existing id replaces the entry but keeps its old
     * position.
     */
    private final Map<String, Ellipsoid> mById = new LinkedHashMap<>();

    public EllipsoidProvider() {
        add(new Ellipsoid(WGS1984, "WGS 1984", 6378137.0, 298.257223563));
        add(new Ellipsoid("SYSTEM.ELL.GRS1980", "GRS 1980", 6378137.0, 298.257222101));
        add(new Ellipsoid("SYSTEM.ELL.CGCS2000", "CGCS 2000", 6378137.0, 298.257222101));
        add(new Ellipsoid("SYSTEM.ELL.WGS1972", "WGS 1972", 6378135.0, 298.26));
        // International 1924 and Hayford 1909 have equal parameters but different ids, so both
        // entries are kept.
        add(new Ellipsoid("SYSTEM.ELL.INTERNATIONAL1924", "International 1924", 6378388.0, 297.0));
        add(new Ellipsoid("SYSTEM.ELL.BESSEL1841", "Bessel 1841", 6377397.155, 299.1528128));
        add(new Ellipsoid("SYSTEM.ELL.CLARKE1866", "Clarke 1866", 6378206.4, 294.9786982));
        add(new Ellipsoid("SYSTEM.ELL.CLARKE1880", "Clarke 1880 (RGS)", 6378249.145, 293.465));
        add(new Ellipsoid("SYSTEM.ELL.AIRY1830", "Airy 1830", 6377563.396, 299.3249646));
        add(new Ellipsoid("SYSTEM.ELL.KRASSOWSKY1940", "Krassowsky 1940", 6378245.0, 298.3));
        add(new Ellipsoid("SYSTEM.ELL.IAG1975", "IAG 1975 (Xian 1980)", 6378140.0, 298.257));
        add(new Ellipsoid("SYSTEM.ELL.GRS1967", "GRS 1967", 6378160.0, 298.247167427));
        add(new Ellipsoid("SYSTEM.ELL.HAYFORD1909", "Hayford 1909", 6378388.0, 297.0));
    }

    /** The provider with the built-in ellipsoids. */
    public static EllipsoidProvider getDefault() {
        return sDefault;
    }

    public final synchronized void add(Ellipsoid e) {
        // Locale.ROOT keeps upper-casing independent of the device locale, matching the
        // upper-casing used in find.
        mById.put(e.getId().toUpperCase(Locale.ROOT), e);
    }

    /** The ellipsoid with that id or name; WGS 1984 when none matches. */
    public synchronized Ellipsoid getEllipsoid(String idOrName) {
        Ellipsoid e = find(idOrName);
        // Example: "unknown" matches neither an id nor a name, so the result is the WGS1984 entry,
        // or whatever add last stored under that id.
        return e != null ? e : mById.get(WGS1984);
    }

    /** The ellipsoid with that id or name, or null. */
    public synchronized Ellipsoid find(String idOrName) {
        if (idOrName == null)
            return null;
        Ellipsoid e = mById.get(idOrName.toUpperCase(Locale.ROOT));
        if (e != null)
            return e;
        for (Ellipsoid c : mById.values())
            if (c.getName().equalsIgnoreCase(idOrName))
                return c;
        return null;
    }

    public synchronized List<Ellipsoid> getAll() {
        // Returns a copy, so changes to the returned list never reach the map.
        return new ArrayList<>(mById.values());
    }
}
