package sysdb;

/**
 * The program's system database, as the point records see it.
 */
public interface DataProvider {

    /** The reference ellipsoids, looked up by system id ("SYSTEM.ELL.WGS1984") or name. */
    default geodesy.EllipsoidProvider getEllipsoidProvider() {
        return geodesy.EllipsoidProvider.getDefault();
    }
}
