package com.bratania.project.data;

import android.content.Context;

import com.bratania.cubebasedefs.SqlDatabase;

import projection.ProjectTypeEnum;

/**
 * Holds the database of the open project (see DbFileManager), as a project data source, and
 * gives the display names of projection and ITRF adjustment types.
 */
public class CoordinateTypeNames extends ProjectDataSourceDB {

    /** The frame changes of the ITRF adjustment by type (as ControlPointRecord.itrfTransformName names them). */
    private static final String[] ITRF_MODES = {"ITRF2014->ITRF2008", "ITRF2014->ITRF2005", "ITRF2014->ITRF2000",
            "ITRF2014->ITRF1997", "ITRF2008->ITRF2005", "ITRF2008->ITRF2000", "ITRF2008->ITRF1997", "ITRF2008->ITRF1989",
            "ITRF2005->ITRF2000", "ITRF2000->ITRF1997", "ITRF2014->ETRF2000", "ITRF2008->ETRF2000", "ITRF2008->ETRF1989"};

    private SqlDatabase database;
    private com.bratania.cubeminicad.CadDocument cadDocument;
    private String databasePath = "";

    @Override
    public SqlDatabase getDatabase() { return database; }
    public String getDatabasePath() { return databasePath; }

    public void setDatabase(SqlDatabase db, String path) {
        database = db;
        databasePath = path == null ? "" : path;
    }

    public boolean isOpen() { return database != null; }

    /** Kind of the open project: 1 for a GIS project, 0 for a standard survey project. */
    public int getProjectType() {
        return com.bratania.project.ProjectManager.getInstance().isGisProject() ? 1 : 0;
    }

    private final com.bratania.cubeminicad.ProjectSettings.ProjectInfo projectInfo = new com.bratania.cubeminicad.ProjectSettings.ProjectInfo();

    /** What the CAD part knows of the open project. */
    public com.bratania.cubeminicad.ProjectSettings.ProjectInfo getProjectInfo() { return projectInfo; }

    /**
     * The data changed (flags say what, agentId who changed it): the points shown are read
     * again.
     */
    public void update(int updateFlags, int agentId) {
        ProjectData.getInstance().reload();
    }

    /** Lets go of the database (its owner, ProjectManager, closes it). */
    @Override
    public void close() {
        database = null;
        databasePath = "";
    }

    /** The CAD drawing of the open project, or null while none is loaded. */
    public com.bratania.cubeminicad.CadDocument getCadDocument() { return cadDocument; }

    public void setCadDocument(com.bratania.cubeminicad.CadDocument doc) { cadDocument = doc; }

    public static String getProjectionName(int type, Context context) {
        switch (ProjectTypeEnum.fromInt(type)) {
            case PRJ_TRANSVERSE_MERCATOR: return "Transverse Mercator";
            case PRJ_UTM: return "UTM";
            case PRJ_LAMBERT: return "Lambert";
            case PRJ_STEREOGRAPHIC: return "Stereographic";
            case PRJ_OBLIQUE_MERCATOR: return "Oblique Mercator";
            case PRJ_MERCATOR: return "Mercator";
            default: return com.bratania.survey.record.ControlPointRecord.projectionTypeName(context, ProjectTypeEnum.fromInt(type));
        }
    }

    /** The number of ITRF adjustment types (0 to count - 1). */
    public static int getItrfModeCount() {
        return ITRF_MODES.length;
    }

    public static String getItrfModeName(int mode) {
        return mode >= 0 && mode < ITRF_MODES.length ? ITRF_MODES[mode] : String.valueOf(mode);
    }
}
