package com.bratania.project.data;

import android.content.ContentValues;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.project.data.sql.PointTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a data source other than the open project (e.g. the database of a
 * georeferenced image), as loaded, with the manager that loaded them.
 */
public class ProjectPointList {

    private final List<Object> points;
    private final PointDataManager loader;

    @SuppressWarnings("unchecked")
    public ProjectPointList(List<?> points, PointDataManager loader) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>((List<Object>) points);
        this.loader = loader;
    }

    public List<Object> getPoints() { return points; }

    public PointDataManager getLoader() { return loader; }

    public int size() { return points.size(); }

    /**
     * Marks the point deleted in db (a DbConnection) and drops it from the list; false when it
     * could not be written.
     */
    public boolean deletePoint(Object db, long pointId, boolean notify) {
        if (!(db instanceof DbConnection)) return false;
        ContentValues v = new ContentValues();
        v.put("DeleteSign", 1);
        boolean ok = ((DbConnection) db).updateRow(PointTable.TableName_Point, v, "ID = ?", new String[]{String.valueOf(pointId)}) > 0;
        if (ok) {
            points.removeIf(p -> p instanceof com.bratania.survey.record.RecordPoint && ((com.bratania.survey.record.RecordPoint) p).Lng_m_nID == pointId);
            if (notify) ProjectData.getInstance().reload();
        }
        return ok;
    }
}
