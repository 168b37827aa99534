package naming;

import android.database.Cursor;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.NameIncrementer;
import com.bratania.project.data.LayerPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Unique point names. A taken name is made unique by raising its trailing number by the step
 * (keeping the number's width: "P009" gives "P010"; a name without a number gets one appended)
 * until no existing name matches; names are compared ignoring case.
 */
public class NameUtils {

    protected NameUtils() {
    }

    /** name with its trailing number raised by step (at least 1); "1" for an empty name. */
    public static String increment(String name, int step) {
        NameIncrementer counter = new NameIncrementer(name);
        counter.incrementBy(step);
        return counter.toString();
    }

    private static Set<String> lower(Collection<String> names) {
        Set<String> res = new HashSet<>();
        if (names != null)
            for (String n : names)
                if (n != null)
                    res.add(n.toLowerCase(Locale.ROOT));
        return res;
    }

    /**
     * The first name from base (base itself unless stepFirst) that is not among usedNames. An
     * empty base starts from "1".
     */
    public static String makeUnique(Collection<String> usedNames, String base, boolean stepFirst, int step) {
        Set<String> used = lower(usedNames);
        String name = (base == null || base.isEmpty()) ? "1" : base;
        if (stepFirst)
            name = increment(name, step);
        while (used.contains(name.toLowerCase(Locale.ROOT)))
            name = increment(name, step);
        return name;
    }

    /** {@link #makeUnique} against the names of the given points. */
    public static String resolveUniqueName(Collection<LayerPoint> points, String base, boolean stepFirst, int step) {
        Set<String> names = new HashSet<>();
        if (points != null)
            for (LayerPoint p : points)
                if (p != null && p.getName() != null)
                    names.add(p.getName());
        return makeUnique(names, base, stepFirst, step);
    }

    /** The names of the points stored in the project database (deleted points excluded). */
    public static Set<String> readPointNames(DbConnection db) {
        Set<String> names = new HashSet<>();
        if (db == null)
            return names;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT NAME FROM Point WHERE DeleteSign=0;", null);
            while (c != null && c.moveToNext())
                names.add(c.getString(0));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return names;
    }

    /** base, or the next free name after it, among the points of the project database. */
    public static String nextFreeName(DbConnection db, String base) {
        return makeUnique(readPointNames(db), base, false, 1);
    }

    /**
     * A free name for a new point from base (the suggested name). nameRule is the naming rule of
     * the settings: a text ending in a number gives the step (for example "+2"); otherwise the step
     * is 1.
     */
    public static String newPointName(DbConnection db, String base, boolean stepFirst, String nameRule) {
        return makeUnique(readPointNames(db), base, stepFirst, stepOf(nameRule));
    }

    /** The step a naming rule asks for: its trailing number, 1 when it has none. */
    public static int stepOf(String nameRule) {
        if (nameRule == null)
            return 1;
        int end = nameRule.length(), start = end;
        while (start > 0 && Character.isDigit(nameRule.charAt(start - 1)))
            start--;
        if (start == end)
            return 1;
        try {
            int v = Integer.parseInt(nameRule.substring(start, end));
            return v < 1 ? 1 : v;
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
