package com.bratania.cube.project_db;

/**
 * The name under which the fieldbook journal import opens a project database; it is a
 * {@link ProjectDatabase}.
 */
public class PointManager extends ProjectDatabase {

    public PointManager() {
    }
}
