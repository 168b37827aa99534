/*
 * Converts a geodetic position into the project's active reference frame at a given time, or
 * copies it through unchanged. A frame is applied only in local-coordinate-conversion projects
 * whose frame parameters are flagged in use and carry a non-empty guid. The conversion goes
 * geodetic to ECEF on an ellipsoid from the system database, applies the frame transform at that
 * time, and goes back to geodetic in the caller's object. It works through static scratch buffers
 * guarded by the class lock.
 */
package com.bratania.device.location;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.CoordSystemType;
import com.bratania.stxrefsys.refframe.RefFrameConstants;
import com.bratania.stxrefsys.refframe.RefFrameConvParams;

import geodesy.Ellipsoid;
import sysdb.SystemDatabase;

import java.util.Objects;

public final class RefFrameConverter {
    /**
     * Scratch objects shared by all callers; every use of them is inside the class lock below.
     */
    private static final GpsCoordinates srcLlh = new GpsCoordinates();
    private static final Point3D srcEcef = new Point3D();
    private static final Point3D dstEcef = new Point3D();

    public static void convertRefFrame(double lat, double lon, double height, double time,
                                       GpsCoordinates convertedLlh) {
        RefFrameConvParams refFrameParam = null;
        if (ProjectManager.getInstance().getProjectType() ==
                CoordSystemType.LocalCoordinateConversion) {
            refFrameParam = CoordinateSystemManager.getInstance().getRefFrame();
        }

        // In this branch only the three fields are copied; validate is not called.
        if (refFrameParam == null || !refFrameParam.flgUse
                || refFrameParam.guid == null || refFrameParam.guid.isEmpty()) {
            // no active reference frame: pass the coordinates through unchanged
            convertedLlh.lat = lat;
            convertedLlh.lon = lon;
            convertedLlh.height = height;
        } else {
            SystemDatabase sysDb = DbFileManager.getInstance().getSysDb();
            // Throws NullPointerException before any buffer is touched if the system database is
            // absent.
            Objects.requireNonNull(sysDb);
            // Built per call, outside the lock, from the current frame parameters.
            RefFrameConstants refFrameConstants = new RefFrameConstants(refFrameParam);
            // the static work buffers are shared between callers
            synchronized (RefFrameConverter.class) {
                srcLlh.lat = lat;
                srcLlh.lon = lon;
                srcLlh.height = height;
                srcLlh.updateDerived();

                Ellipsoid ell84 = sysDb.getEllipsoidTable().findByKey("SYSTEM.ELL.GRS1980");
                ell84.toEcef(srcEcef, srcLlh);
                // The time value is passed straight to the frame conversion; the ellipsoid steps
                // do not use it.
                refFrameConstants.convert(time, srcEcef, dstEcef);
                ell84.fromEcef(dstEcef, convertedLlh);
                convertedLlh.validate();
            }
        }
    }
}
