/*
 * Generates and stores random points: run creates them and counts the successful inserts, and
 * onBegin acts on that count and on the mode flag that run sets. Only the centre-and-radius mode
 * is handled, and any other mode creates nothing. Each point gets local north, east and height, is
 * converted to latitude, longitude and altitude, inserted into the point table, and then added to
 * the in-memory point list.
 */
package com.bratania.tools;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubebasedefs.NameIncrementer;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.PointTable;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.record.PointRecord;

import java.util.Random;

/**
 * Creates the random points of ToolsAddRandomPointsActivity in the project, uniformly spread
 * over the circle given by centre and radius, named from the first name on (NameIncrementer: a
 * trailing number counts up, otherwise a number is appended). The other areas (job limits, CAD
 * shape) are not available to this task and give a message instead.
 */
public final class CreatePointsTask extends LongOpProgressDialog.LongOpCallback {
    final ToolsAddRandomPointsActivity activity;
    final ToolsAddRandomPointsActivity.RandomPointsParams params;
    final Random random = new Random();
    /**
     * Counts only points whose insert succeeded. Both flags are volatile so that onBegin reads the
     * values that run wrote.
     */
    volatile int created = 0;
    volatile boolean areaSupported = true;

    public CreatePointsTask(ToolsAddRandomPointsActivity activity) {
        this.activity = activity;
        this.params = activity.mParams;
    }

    @Override
    public void run() {
        if (params.mode != ToolsAddRandomPointsActivity.RandomPointsParams.PointMode.CenterRadius) {
            areaSupported = false;
            return;
        }
        SqlDatabase db = DbFileManager.getInstance().getDatabase();
        // The centre's X is used as the east base and Y as the north base, and every point takes
        // the centre's Z as its height.
        double cx = params.modecr_Center.getX();
        double cy = params.modecr_Center.getY();
        double cz = params.modecr_Center.getZ();
        NameIncrementer name = new NameIncrementer(params.firstPtName);
        for (int i = 0; i < params.numPoints; i++) {
            if (isCancelled())
                break;
            // Uniform over the disc: the radius goes with the square root of a uniform value.
            double r = params.modecr_Radius * Math.sqrt(random.nextDouble());
            // The angle is measured from north toward east. For example, a = π/2 with r = 5 gives
            // east = cx + 5 and north = cy.
            double a = 2.0 * Math.PI * random.nextDouble();
            double east = cx + r * Math.sin(a);
            double north = cy + r * Math.cos(a);
            // The name advances even when the insert fails, so a failed point leaves a gap in the
            // names.
            if (storePoint(db, name.toString(), north, east, cz))
                created++;
            name.increment();
            // Integer percentage; for example, 3 of 8 points gives 300 / 8 = 37. When numPoints is
            // 0 the loop never runs, so there is no division by zero.
            updateTaskProgressAndMsg((i + 1) * 100 / params.numPoints, null);
        }
    }

    private static boolean storePoint(SqlDatabase db, String name, double north, double east, double height) {
        PointRecord pt = new PointRecord(true);
        pt.m_xyh.setDx(north);
        pt.m_xyh.setDy(east);
        pt.m_xyh.setDh(height);
        pt.m_nCoordinateType = CoordinateType.Local;
        pt.m_nPointType = PointType.POINT_TYPE_CALCULATE;
        pt.m_strName = name;
        pt.m_strCodeID = "";
        pt.CodeName = "";

        // The pool entry receives the conversion result and is released once the three values have
        // been copied out.
        ObjectPoolEntry poolEntry = ObjPoolManager.getInstance().acquire();
        CoordinateSystemManager.getInstance().convertXyhToBlh(north, east, height, pt.getEpoch(), poolEntry, new ProgressListener());
        pt.m_BLH_lat = poolEntry.getLatitude();
        pt.m_BLH_lon = poolEntry.getLongitude();
        pt.m_BLH_alt = poolEntry.getAltitude();
        poolEntry.release();

        // A negative id from the insert counts as failure, and the point is then not added to the
        // in-memory list.
        if (PointTable.insertSurveyPoint(db, pt) < 0)
            return false;
        PointList.getInstance().addPoint(pt.toPointData(), true, false);
        return true;
    }

    @Override
    public void onBegin() {
        // When the mode is supported but no point was created, neither branch runs and the screen
        // stays open.
        if (!areaSupported)
            activity.makeTextString("Random points: only the centre and radius area is available", false);
        else if (created > 0) {
            activity.setResult(ToolsAddRandomPointsActivity.RESULT_OK);
            activity.finish();
        }
    }
}
