package pointname;

import com.bratania.cubebasedefs.DbConnection;

import naming.NameUtils;

/**
 * Resolves a wanted point name against the points of a project database.
 */
public final class PointNameResolver {

    private PointNameResolver() {
    }

    /**
     * name when no stored point has it (ignoring case), otherwise the name with its trailing
     * number raised by step until it is free. With stepFirst the number is raised once before the
     * first check. An empty name starts from "1".
     */
    public static String resolve(DbConnection db, String name, boolean stepFirst, int step) {
        return NameUtils.makeUnique(NameUtils.readPointNames(db), name, stepFirst, step);
    }
}
