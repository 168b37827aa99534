package com.bratania.importexport.pregeo;

/**
 * Options of the Pregeo (Italian cadastre) export: technician, cadastral ids, protocol, sheet and maps, precisions, note, and the averages of the exported coordinates.
 */
public class PregeoExportParams {

    public String technician;
    public String tech_qualification;
    public String tech_provice;
    public String cadastid_province;
    public String cadastid_comune;
    public int protocol;
    public String sheet;
    public String maps;
    public int precision_linear;
    public int precision_angular;
    public String updateType;
    public String note;
    public boolean flgExportHiddenPtsAsCadastralArtifact;
    public boolean flgExportCodeIDsOrCodeNames;
    public boolean flgAutoVarCovarMatricesForPtsWithoutMtx;
    public int avgX;
    public int avgZ;

    public PregeoExportParams() {
        reset();
    }

    /** Back to the default values. */
    public void reset() {
        technician = "";
        tech_qualification = "";
        tech_provice = "";
        cadastid_province = "";
        cadastid_comune = "";
        protocol = 0;
        sheet = "";
        maps = "";
        precision_linear = 3;
        precision_angular = 4;
        updateType = "";
        note = "";
        flgExportHiddenPtsAsCadastralArtifact = false;
        flgExportCodeIDsOrCodeNames = true;
        flgAutoVarCovarMatricesForPtsWithoutMtx = false;
        avgX = 0;
        avgZ = 0;
    }

    /** The points to export. */
    public com.bratania.cube.project_db.PointData ptMgr;
}
