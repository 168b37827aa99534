/*
 * Runs one export on the first result file name, choosing the writer by expFileType. Any
 * IOException or RuntimeException is turned into failure, afterExport runs in a finally block
 * before the outcome message is sent, and a successful export can then be shared on the activity's
 * UI thread. writePointList reads the data file read-only, filters the point rows, prints numbers
 * with a fixed number of decimals and joins the fields with CSV-style quoting.
 */
package com.bratania.project.dataexport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.bratania.base.AppContext;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.project_db.FormatDefinition;
import com.bratania.cube.project_db.PointData;
import com.bratania.cubeaprjmgr.common.AngleFormats.LLAngleFormat;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.ProjectSqlAdapter;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.importexport.customfmt.CustomFormatExporter;
import com.bratania.importexport.landxml.ExportParams;
import com.bratania.importexport.landxml.LandXmlExporter;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.CoordinateSystemSerializer;
import com.bratania.project.data.DateTimeRange;
import com.bratania.project.data.PointType;
import com.bratania.project.points_ui.PointsDialogs;
import com.bratania.survey.record.RecordTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes the export file of the export screen and reports the outcome to its message handler:
 * 1 = written, 2 = failed. The point list types (Name,N,E,H / Name,E,N,H / Name,B,L,H /
 * Name,N,E,H,Mileage / survey point CSV) are written here from the Point table of the data
 * file, a user defined format by CustomFormatExporter, LandXML by LandXmlExporter; the other
 * types report failure here. afterExport runs at the end in every case.
 */
public final class ExportTask implements Runnable {

    public static final int MSG_SUCCEEDED = 1;
    public static final int MSG_FAILED = 2;

    /** Everything the export needs, filled in by the export screen. */
    public static final class ExportTaskParams {
        public final Runnable afterExport;
        public mcProjectFileExportActivity activity;
        public String projectsFolderPath, projectName, projectPath, projectDesc, operatorName;
        public PointData ptMgr;
        public CADProjectData cad;
        /**
         * The default NULL type is rejected by writePointList, so an unset type ends as failure.
         */
        public ExportFormatType expFileType = ExportFormatType.FormatType_NULL;
        public String strDBFile;
        /**
         * Only the first entry is written; an empty or null list skips all writing and reports
         * failure.
         */
        public ArrayList<String> listResultFileNames = new ArrayList<>();
        public Object exportFormatParams;
        public FormatDefinition customPtFileFormatDef;
        public ArrayList<FormatFieldType> customPtFileFormatFieldItems;
        public boolean flgShareAfterExport;
        public Handler exportMsgHandler;
        /**
         * writePointList replaces values outside 1..5 by 3, while the user defined format gets the
         * value as it is.
         */
        public int numDecsForCoords = 3;
        public LLAngleFormat llAngleFmt = LLAngleFormat.DEG;
        public boolean flgFlyExportTSData;
        public boolean flgIncludePhotos;

        public ExportTaskParams(Runnable afterExport) {
            this.afterExport = afterExport;
        }
    }

    private final ExportTaskParams p;

    public ExportTask(ExportTaskParams params) {
        this.p = params;
    }

    @Override
    public void run() {
        // Stays false when no file name is given, so the handler then gets MSG_FAILED.
        boolean ok = false;
        try {
            if (p.listResultFileNames != null && !p.listResultFileNames.isEmpty()) {
                String target = p.listResultFileNames.get(0);
                if (p.expFileType == ExportFormatType.FormatType_CUSTOM)
                    ok = writeCustomFormat(p, target);
                else if (p.expFileType == ExportFormatType.FormatType_CubeOnly_LandXML_XML)
                    ok = writeLandXml(p, target);
                else
                    ok = writePointList(p.strDBFile, target, p.expFileType, p.numDecsForCoords, p.llAngleFmt,
                            p.activity != null ? p.activity.mAllPtsDateTimeRange : null);
            }
        } catch (IOException | RuntimeException e) {
            // Exceptions are only logged; the outcome is reported through the handler message
            // below.
            e.printStackTrace();
            ok = false;
        } finally {
            // afterExport runs in finally, so it runs even after an exception and always before
            // the message is posted.
            if (p.afterExport != null) p.afterExport.run();
        }
        // Without a handler the outcome is reported to no one.
        if (p.exportMsgHandler != null) p.exportMsgHandler.sendEmptyMessage(ok ? MSG_SUCCEEDED : MSG_FAILED);
        // Sharing happens only after a successful write and only when an activity is set.
        if (ok && p.flgShareAfterExport && p.activity != null) {
            // The path is copied into a final local for the lambda, and sharing is handed to the
            // activity's UI thread.
            final String path = p.listResultFileNames.get(0);
            p.activity.runOnUiThread(() -> mcProjectFileExportActivity.shareExportedFile(p.activity, path));
        }
    }

    /** True for the types this task writes itself. */
    public static boolean isPointListType(ExportFormatType type) {
        // This list must match the cases of the switch in writePointList; a type added there but
        // not here is never written.
        switch (type) {
            case FormatType_SURVEY_NEH:
            case FormatType_SURVEY_ENH:
            case FormatType_SURVEY_BLH:
            case FormatType_SURVEY_NEH_MILEAGE:
            case FormatType_SURVEY_POINT_CSV:
                return true;
            default:
                return false;
        }
    }

    /**
     * Writes the points (not deleted) of the data file that the export point filter takes (point
     * types, and measurement times in range when range is given) as comma separated lines; false
     * for a type this task does not write or a data file without points table.
     */
    public static boolean writePointList(String dbFile, String target, ExportFormatType type, int decimals, LLAngleFormat llFmt,
                                         DateTimeRange range) throws IOException {
        // Returns before the target is opened, so a missing data file or an unsupported type
        // creates no output file.
        if (!isPointListType(type) || dbFile == null || !new File(dbFile).isFile()) return false;
        // A decimals value of 0 or 7 becomes 3; a value of 4 gives the pattern "%.4f".
        int dec = decimals < 1 || decimals > 5 ? 3 : decimals;
        String num = "%." + dec + "f";
        // Opened read-only; a file that cannot be opened as a database throws SQLiteException, a
        // RuntimeException, which run turns into failure.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = null;
        try (Writer w = new OutputStreamWriter(new FileOutputStream(target), StandardCharsets.UTF_8)) {
            // The positions 0 to 9 used below follow this select list, so changing its order
            // breaks every getX call; DeleteSign is bound as the string "0".
            c = db.rawQuery("SELECT NAME, CODE, North, East, Height, Latitude, Longitude, Altitude, PointType, StartTime FROM Point WHERE DeleteSign = ? ORDER BY ID",
                    new String[]{"0"});
            // Only the survey point CSV type gets a header line; the other types start directly
            // with points.
            if (type == ExportFormatType.FormatType_SURVEY_POINT_CSV) {
                w.write("Name,Code,North,East,Height,Latitude,Longitude,Altitude\r\n");
            }
            // A null format falls back to decimal degrees.
            AngleFormatter.AngleFormat af = (llFmt == null ? LLAngleFormat.DEG : llFmt).toAngleFormat();
            while (c.moveToNext()) {
                // Rows whose point type the export filter rejects are skipped.
                if (!PointsDialogs.accepts(RecordTypes.RecordFunction.fuExport, PointType.fromValue(c.getInt(8)))) continue;
                // StartTime is tested as stored text; with no range, every point passes.
                if (range != null && !range.contains(c.getString(9))) continue;
                String name = c.getString(0), code = c.getString(1);
                // Locale.ENGLISH keeps the decimal point a "." so that it cannot be mistaken for
                // the field comma; 1234.5 with 3 decimals gives "1234.500".
                String n = String.format(Locale.ENGLISH, num, c.getDouble(2));
                String e = String.format(Locale.ENGLISH, num, c.getDouble(3));
                String h = String.format(Locale.ENGLISH, num, c.getDouble(4));
                // Latitude and longitude use the chosen angle format, not the decimals setting.
                String lat = AngleFormatter.formatAngle(c.getDouble(5), af, 9);
                String lon = AngleFormatter.formatAngle(c.getDouble(6), af, 9);
                String alt = String.format(Locale.ENGLISH, num, c.getDouble(7));
                String line;
                switch (type) {
                    case FormatType_SURVEY_ENH: line = join(name, e, n, h); break;
                    case FormatType_SURVEY_BLH: line = join(name, lat, lon, alt); break;
                    // The mileage column is always zero, printed with the same decimals, e.g.
                    // "0.000".
                    case FormatType_SURVEY_NEH_MILEAGE: line = join(name, n, e, h, String.format(Locale.ENGLISH, num, 0.0)); break;
                    case FormatType_SURVEY_POINT_CSV: line = join(name, code, n, e, h, lat, lon, alt); break;
                    // FormatType_SURVEY_NEH takes this default branch.
                    default: line = join(name, n, e, h); break;
                }
                w.write(line);
                // Each line ends with CRLF.
                w.write("\r\n");
            }
            return true;
        } finally {
            if (c != null) c.close();
            db.close();
        }
    }

    /** The points of the data file in the user defined format (its definition and field list). */
    private static boolean writeCustomFormat(ExportTaskParams p, String target) {
        // Without a definition or its field list, nothing is written.
        if (p.customPtFileFormatDef == null || p.customPtFileFormatFieldItems == null) return false;
        // The spec from the options is reused when there is one, otherwise a default spec is used;
        // fieldItems is overwritten either way.
        CustomFormatExporter.ExportSpec spec = p.exportFormatParams instanceof CustomFormatExporter.ExportSpec
                ? (CustomFormatExporter.ExportSpec) p.exportFormatParams : new CustomFormatExporter.ExportSpec();
        spec.fieldItems = p.customPtFileFormatFieldItems;
        if (spec.strFeatureSetRepoName == null) spec.strFeatureSetRepoName = "";
        if (spec.strFeatureSetName == null) spec.strFeatureSetName = "";
        ProjectSqlAdapter db = new ProjectSqlAdapter(AppContext.getContext(), p.strDBFile, true);
        // When the data file cannot be opened, the result is failure and no file is written.
        if (!db.isOpen()) return false;
        try {
            return CustomFormatExporter.exportToFile(db, target, p.customPtFileFormatDef, p.numDecsForCoords, spec);
        } finally {
            // Closed in finally, so the database is also closed when the exporter throws.
            db.close();
        }
    }

    /**
     * The data file as LandXML, with the options of the LandXML options page (exportFormatParams),
     * the project and its coordinate system (the description holds the system's parameter text,
     * which CoordinateSystemParser reads).
     */
    private static boolean writeLandXml(ExportTaskParams p, String target) {
        // The options from the LandXML page are reused when present, otherwise defaults are built.
        ExportParams xp = p.exportFormatParams instanceof ExportParams
                ? (ExportParams) p.exportFormatParams : new ExportParams(AppContext.getContext());
        SqlDatabase db = new SqlDatabase(AppContext.getContext(), p.strDBFile, true);
        if (!db.isOpen()) return false;
        try {
            // xp.db points at a database closed in the finally below, so xp must not be used after
            // this method returns.
            xp.sFileName = target;
            xp.sProjectName = p.projectName == null ? "" : p.projectName;
            xp.sProjectPath = p.projectPath == null ? "" : p.projectPath;
            xp.sProjectDesc = p.projectDesc == null ? "" : p.projectDesc;
            xp.db = db;
            xp.ptMgr = p.ptMgr;
            xp.cad = p.cad;
            CoordinateSystemManager cs = CoordinateSystemManager.getInstance();
            CoordinateSystemParameterEx par = cs.getCoordSystemFileReader().getParameterEx();
            // Null names become empty strings.
            xp.csName = par.getStrName() == null ? "" : par.getStrName();
            xp.csEllName = par.getEllipsoidParEx().getName() == null ? "" : par.getEllipsoidParEx().getName();
            // An empty or null EPSG code gives an empty string; code "3857" gives "EPSG:3857".
            xp.csPrjCSName = par.getEPSG() == null || par.getEPSG().isEmpty() ? "" : "EPSG:" + par.getEPSG();
            xp.csDesc = new CoordinateSystemSerializer(cs).buildCoordinateSystemString();
            return new LandXmlExporter(xp).export();
        } finally {
            db.close();
        }
    }

    /**
     * Joins the fields with commas; a null field becomes empty, and a field holding a comma or
     * quote is wrapped in quotes with its quotes doubled, so A,"1" becomes "A,""1""".
     */
    private static String join(String... items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) sb.append(',');
            String s = items[i] == null ? "" : items[i];
            if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0) s = '"' + s.replace("\"", "\"\"") + '"';
            sb.append(s);
        }
        return sb.toString();
    }
}
