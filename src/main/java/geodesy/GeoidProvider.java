package geodesy;

import android.content.Context;

import com.bratania.cubebasedefs.SqlDatabase;

/**
 * The system database shared by every project (reference systems, geoid models, coordinate
 * system details). DbFileManager.getSysDb() gives it.
 */
public class GeoidProvider extends SqlDatabase implements sysdb.SysDb, sysdb.DataProvider, sysdb.SystemDatabase {

    public static final String FILE = "RefSys.db";

    private final sysdb.GeoidManager geoidManager = new sysdb.GeoidManager();

    public GeoidProvider(Context context, String path) {
        super(context, path);
    }

    private final sysdb.PathResolver pathResolver = new sysdb.PathResolver();

    /** Finds system database files (geoid models) that are not at their stored path. */
    public sysdb.PathResolver getPathResolver() {
        return pathResolver;
    }

    /** The manager of the geoid model in use. */
    @Override
    public sysdb.GeoidManager getGeoidManager() {
        return geoidManager;
    }

    /** The reference ellipsoids as a table looked up by key. */
    @Override
    public sysdb.EllipsoidTable getEllipsoidTable() {
        return getEllipsoidProvider()::find;
    }

    /** The reference ellipsoids (getEllipsoidProvider). */
    public EllipsoidProvider getEllipsoidLibrary() {
        return getEllipsoidProvider();
    }
}
