/*
 * Lists the export file types, each with a stored numeric code, a label for the type list and the
 * extension of the written file. fromInt maps a stored code back by comparing the code field, not
 * the declaration order, so reordering constants keeps lookups working. getUid returns the
 * constant's name, so renaming a constant changes the uid that format definitions store for it.
 */
package com.bratania.project.dataexport;

/**
 * The file types of the export screen: the code stored as last selection, a label for the type
 * list, and the extension of the written file. The uid names the type in format definitions.
 */
public enum ExportFormatType {
    /**
     * Stands for "no type": code -1 with an empty label and extension, and the fallback fromInt
     * returns.
     */
    FormatType_NULL(-1, "", ""),
    /**
     * The codes run from 0 to 36 without gaps in declaration order; fromInt matches on these
     * numbers, so a new type needs a code no other constant uses.
     */
    FormatType_SURVEY_NEH(0, "Name,N,E,H (*.csv)", ".csv"),
    FormatType_SURVEY_ENH(1, "Name,E,N,H (*.csv)", ".csv"),
    FormatType_SURVEY_BLH(2, "Name,B,L,H (*.csv)", ".csv"),
    FormatType_SURVEY_NEH_MILEAGE(3, "Name,N,E,H,Mileage (*.csv)", ".csv"),
    FormatType_SURVEY_POINT_CSV(4, "Survey points (*.csv)", ".csv"),
    FormatType_CUSTOM(5, "User defined format", ".txt"),
    FormatType_CASS(6, "CASS (*.dat)", ".dat"),
    FormatType_DOL_CSV(7, "DOL (*.csv)", ".csv"),
    FormatType_DOL_HTML(8, "DOL (*.html)", ".html"),
    /**
     * Several types share an extension (.dxf for codes 9, 10, 11 and 30; .csv for many), so the
     * extension alone does not identify the type.
     */
    FormatType_DXF(9, "DXF (*.dxf)", ".dxf"),
    FormatType_DXF_HEIGHT(10, "DXF with heights (*.dxf)", ".dxf"),
    FormatType_DXF_HEIGHT2(11, "DXF with height labels (*.dxf)", ".dxf"),
    FormatType_GPX(12, "GPX (*.gpx)", ".gpx"),
    FormatType_KML(13, "KML (*.kml)", ".kml"),
    FormatType_StakeoutReport(14, "Stakeout report (*.csv)", ".csv"),
    FormatType_BackupConfig(15, "Configuration backup (*.zip)", ".zip"),
    FormatType_CubeOnly_ACAD_DWG(16, "AutoCAD DWG (*.dwg)", ".dwg"),
    FormatType_CubeOnly_ACAD_FBK(17, "Field book (*.fbk)", ".fbk"),
    FormatType_CubeOnly_ALRO(18, "ALRO (*.txt)", ".txt"),
    FormatType_CubeOnly_ALRO1(19, "ALRO 1 (*.txt)", ".txt"),
    FormatType_CubeOnly_Cube3d_XC3D(20, "Cube-3d (*.xc3d)", ".xc3d"),
    FormatType_CubeOnly_Cubefly_FLY(21, "Cube-fly (*.fly)", ".fly"),
    FormatType_CubeOnly_EntitiesToShapefile(22, "CAD entities to shapefile (*.shp)", ".shp"),
    FormatType_CubeOnly_GISDataToShapefile(23, "GIS data to shapefile (*.shp)", ".shp"),
    FormatType_CubeOnly_GNSSReport(24, "GNSS report (*.html)", ".html"),
    FormatType_CubeOnly_JSINFO(25, "JSINFO (*.txt)", ".txt"),
    FormatType_CubeOnly_JobXML(26, "JobXML (*.jxl)", ".jxl"),
    FormatType_CubeOnly_LandXML_XML(27, "LandXML (*.xml)", ".xml"),
    FormatType_CubeOnly_MUC(28, "MUC (*.muc)", ".muc"),
    FormatType_CubeOnly_NCN_NETCAD(29, "NETCAD (*.ncn)", ".ncn"),
    FormatType_CubeOnly_NEWDXF(30, "DXF (*.dxf)", ".dxf"),
    FormatType_CubeOnly_PXY(31, "PXY (*.pxy)", ".pxy"),
    FormatType_CubeOnly_PregeoDAT(32, "Pregeo (*.dat)", ".dat"),
    FormatType_CubeOnly_R(33, "R (*.r)", ".r"),
    FormatType_CubeOnly_RW5(34, "RW5 (*.rw5)", ".rw5"),
    FormatType_CubeOnly_TSRawDataCSV(35, "TS raw data (*.csv)", ".csv"),
    FormatType_CubeOnly_VantaaGT(36, "Vantaa GT (*.gt)", ".gt");

    private final int value;
    private final String label;
    private final String extension;

    ExportFormatType(int value, String label, String extension) {
        this.value = value;
        this.label = label;
        this.extension = extension;
    }

    public int asInt() { return value; }

    public String getLabel() { return label; }

    public String getExtension() { return extension; }

    /** The name that format definitions store for the type. */
    public String getUid() { return name(); }

    /** The type of a stored code; an unknown code gives FormatType_NULL. */
    public static ExportFormatType fromInt(int value) {
        // A linear scan over all constants: fromInt(27) gives FormatType_CubeOnly_LandXML_XML, and
        // fromInt(99) finds nothing and gives FormatType_NULL.
        for (ExportFormatType t : values()) {
            if (t.value == value) return t;
        }
        return FormatType_NULL;
    }
}
