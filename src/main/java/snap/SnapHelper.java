package snap;

import com.bratania.CAD.NearPointSearchThread;
import com.bratania.base.ActiveProjectDataSource;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.PointPosition;
import com.bratania.cubeminicad.SnapCollector;
import com.bratania.cubeminicad.SnapType;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.ProjectPointList;

/**
 * Snap search over the survey points of the project: each point of a valid layer within the
 * search radius of the pointer becomes a point snap candidate.
 */
public final class SnapHelper {

    private static final SnapHelper sInstance = new SnapHelper();

    private SnapHelper() {
    }

    public static SnapHelper getInstance() {
        return sInstance;
    }

    /**
     * Adds the survey points near the pointer (plan distance within the search radius) to the
     * collector. The layer filter applies when the collector names valid layers. Stops as soon
     * as the thread stops.
     */
    public static void search(NearPointSearchThread thread, SnapCollector c) {
        final ActiveProjectDataSource source = c.m_oActiveProjectDataSource;
        final Point3D pointer = c.m_oPointerRealPosNew;
        if (source == null || pointer == null)
            return;
        final ProjectPointList list = source.getPointList();
        if (list == null)
            return;
        final double radius = Math.sqrt(c.m_dSearchRadiusReal2);
        for (Object o : list.getPoints()) {
            if (thread != null && !thread.isRunning())
                return;
            if (!(o instanceof LayerPoint))
                continue;
            final LayerPoint pt = (LayerPoint) o;
            if (!c.m_oValidLayersID.isEmpty() && !c.m_oValidLayersID.contains(pt.getLayerId()))
                continue;
            final Point3D p = pt.getPoint3D();
            if (p == null)
                continue;
            final double distance = Math.hypot(p.getX() - pointer.getX(), p.getY() - pointer.getY());
            if (distance <= radius)
                c.addNearPoint(true, c.createSnap(SnapType.ePoint, distance, new PointPosition(pt)));
        }
    }
}
