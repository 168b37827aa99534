package com.bratania.base;

import com.bratania.cubebasedefs.SqlLayer;
import com.bratania.project.data.ProjectPointList;

/**
 * A source of map data: its database and the points loaded from it.
 */
public interface ProjectDataSource {

    /** The database of the source, or null when none is open. */
    SqlLayer getSqlLayer();

    /** The points loaded from the source, or null when none were loaded. */
    ProjectPointList getPointList();
}
