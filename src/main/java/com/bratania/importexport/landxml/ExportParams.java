package com.bratania.importexport.landxml;

import android.content.Context;

import com.bratania.cube.project_db.PointData;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubeminicad.CadDocument;

/**
 * What a LandXML export writes and from where: the target file and its encoding, the project, the
 * data file (db, and ptMgr for the journal and GNSS records), the drawing, the coordinate system
 * written to the header, and what is exported.
 */
public class ExportParams {

    public final Context context;
    public String strEncoding = "UTF-8";
    public String sFileName = "";
    public String sProjectName = "";
    public String sProjectPath = "";
    public String sProjectDesc = "";
    public SqlDatabase db;
    public PointData ptMgr;
    public CadDocument cad;

    public String csName = "";
    public String csDesc = "";
    public String csHorzDatum = "";
    public String csVertDatum = "";
    public String csEllName = "";
    public String csPrjCSName = "";
    public String csFileLocation = "";

    public boolean flgExportPoints = true;
    /** Latitude, longitude and ellipsoidal height with points measured by GNSS. */
    public boolean flgExportPtGPSCoords = true;
    /** The GNSS vectors and setups (Survey elements) of the journal. */
    public boolean flgExportSurvey = true;
    /** The drawing's entities as plan features. */
    public boolean flgExportCAD = true;
    public boolean flgExportPolylines = true;
    public boolean flgExportCircles = true;
    public boolean flgExportArcs = true;
    public boolean flgExportImages = false;
    public boolean flgExportTINs = true;
    public boolean flgExportHiddenLayers = false;
    public boolean flgExportClosedPlinesAsParcels = false;
    public boolean flgExportGISData = false;
    /** Heights written as 0. */
    public boolean flgForce2D = false;

    public ExportParams(Context context) {
        this.context = context;
    }
}
