/*
 * Exports a project's points, GNSS survey records, CAD entities and TIN surfaces to a LandXML 2.0
 * file, while a second document (mHexXML) is built next to it and then appended into the LandXML
 * output before the closing tag. export() runs the phases in a fixed order: header and material
 * table, exportCgPoints, exportSurveys, exportPlanFeatures, then the footers. exportSurveys hands
 * this object to a JournalingEngine, which calls back into prepare, processItem and applyRecord
 * for each journal record, with an ExportState carrying the state shared between records. All
 * writing goes through mActiveExporter, which methods switch between the two writers; setSection
 * always switches back to the LandXML writer. The points exported first fill mExportedPoints, and
 * the later line, arc and circle writers use that list to decide where a pntRef attribute may be
 * written.
 */
package com.bratania.importexport.landxml;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.bounds.BoundingBox;
import com.bratania.cubebasedefs.colors.ColorUtils;
import com.bratania.cubebasedefs.time.TimeRange;
import com.bratania.cubedata.gis.datastruct.FeatureValue;
import com.bratania.cubedata.gis.datastruct.FeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.cubedata.minicad.ColorValue;
import com.bratania.cubeminicad.ArcEntity;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CadSession;
import com.bratania.cubeminicad.CircleEntity;
import com.bratania.cubeminicad.EntityIterator;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.Layer;
import com.bratania.cubeminicad.LayerRegistry;
import com.bratania.cubeminicad.PolylineEntity;
import com.bratania.cubeminicad.SurfaceEntity;
import com.bratania.cubeminicad.VertexCursor;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.importexport.journaling.JournalAction;
import com.bratania.importexport.journaling.JournalingEngine;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.CalcPointInfo;
import com.bratania.project.data.sql.Coverage;
import com.bratania.project.data.sql.GisAttributes;
import com.bratania.project.data.sql.GpsRecords;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.project.data.sql.Point2;
import com.bratania.project.data.sql.TableCache;
import com.bratania.project.data.sql.TotalStationRecord;
import com.bratania.project.data.sql.UtcClock;
import com.bratania.stxbasenative.swig.Point3DNative;
import com.bratania.stxgnsscore.util.CoordinateTransforms;
import com.bratania.stxrefsys.imp.DefaultValues;
import com.bratania.stxtinbuilder.trianglenet.TriangleIterators;
import com.bratania.stxtinbuilder.trianglenet.TriangleNet;
import com.bratania.stxtinbuilder.trianglenet.geometry.GeometryPoint;
import com.bratania.stxtinbuilder.trianglenet.geometry.Vertex;
import com.bratania.stxtinbuilder.trianglenet.topology.Triangle;
import com.bratania.survey.record.PointRecord;

import format.StringFormat;
import app.util.GeoUtils;
import geometry.ArcParams;
import geometry.CircleParams;
import gnss.BaseStation;
import gnss.TimeRangeBuilder;
import strings.CommandListUtil;
import strings.ListUtils;
import strings.StringUtils;
import version.VersionUtils;
import xmlwriter.XmlWriter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * One instance holds the two writers and the lists for an export run; export() clears the lists at
 * its start, so an instance can be run again. As a JournalingEngine.Handler it receives journal
 * records while exportSurveys runs, and the records' state travels in the params object as an
 * ExportState.
 */
public class LandXmlExporter implements JournalingEngine.Handler {

    /**
     * Line terminator appended to every line written to either document.
     */
    private static final String crlf = "\r\n";

    /**
     * Section keys for the LandXML writer; the same strings are passed to the XmlWriter
     * constructor at 112 and later to setSection or beginSection.
     */
    private static final String LandXML_Sect_Header = "*";
    private static final String LandXML_Sect_CgPoints = "cgpoints";
    private static final String LandXML_Sect_Parcels = "parcels";
    private static final String LandXML_Sect_PlanFeatures = "planfeatures";
    private static final String LandXML_Sect_Footer = "footer";

    /**
     * Section keys for the mHexXML writer; the header key is the same "*" string as the LandXML
     * header key, but each writer keeps its own list of keys.
     */
    static final private String HexXML_Sect_Header = "*";
    static final private String HexXML_Sect_Surveys = "surveys";
    static final private String HexXML_Sect_Footer = "footer";

    /**
     * These formatters are static and so shared by every instance; SimpleDateFormat is not
     * synchronized, so two exports must not format dates at the same time.
     */
    static final private SimpleDateFormat dateFormat;
    static final private SimpleDateFormat timeFormat;
    static final private SimpleDateFormat timeStampFormat;

    /**
     * Locale.US keeps digits and separators ASCII whatever the device locale is; the timestamp
     * pattern ends with Z, which writes the zone as a numeric offset such as +0000.
     */
    static
    {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        timeStampFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    }

    /**
     * Section list for the LandXML writer, passed to its constructor together with the encoding.
     */
    private static final String[] LandXML_Sections =
            {   LandXML_Sect_Header, LandXML_Sect_CgPoints,
                LandXML_Sect_Parcels, LandXML_Sect_PlanFeatures,
                LandXML_Sect_Footer
            };

    /**
     * Section list for the mHexXML writer: a header, the surveys and a footer, which export() and
     * exportSurveys fill.
     */
    private static final String[] HexXML_Sections =
            {   HexXML_Sect_Header, HexXML_Sect_Surveys,
                HexXML_Sect_Footer
            };

    /**
     * Target of write, indent, endElement, endRecord, currentSection, tryMarkSection and
     * setPostProcessor. Several methods point it at mHexXML and setSection points it back at
     * mLandXML, so any new writing code must check which writer is active when it runs.
     */
    private XmlWriter mActiveExporter;

    /**
     * Export options and data sources: the database, point manager, CAD document, file and project
     * names, coordinate system texts and the flg* switches that choose what is written.
     */
    protected ExportParams mParams;

    /**
     * Layers in the order addLayer registered them while the material table was written. A layer's
     * 1-based position here is written as the m attribute of points and features, and 1 is used
     * for a layer that is not in the list.
     */
    protected ArrayList<Layer> mExportedLayers;

    /**
     * Names and ids of every CgPoint written so far, plus base stations, which are added with id
     * -9999. hasExportedPointId decides whether a line, arc or circle end may carry a pntRef, and
     * hasExportedPointName keeps a base from being written as a CgPoint twice.
     */
    protected ArrayList<ExportedPoint> mExportedPoints;

    /**
     * TIN surfaces that writeEntity collects while it walks the CAD entities; exportPlanFeatures
     * writes them only after all plan features, inside a separate Surfaces element.
     */
    protected ArrayList<SurfaceEntity> mPendingSurfaces;

    private final XmlWriter mLandXML;
    private final XmlWriter mHexXML;

    /**
     * Both writers share the encoding from params. setSection(null) only makes the LandXML writer
     * active and begins no section, so mActiveExporter is never null after construction.
     */
    public LandXmlExporter(ExportParams params) {
        this.mParams = params;

        this.mExportedLayers = new ArrayList<>(16);
        this.mExportedPoints = new ArrayList<>(64);
        this.mPendingSurfaces = new ArrayList<>(4);

        this.mLandXML = new XmlWriter(params.strEncoding, LandXML_Sections);
        this.mHexXML = new XmlWriter(params.strEncoding, HexXML_Sections);
        this.setSection(null);
    }

    /**
     * Places text between two double quotes and escapes nothing; callers pass only fixed values or
     * colour and style names here, and attr is used where a value has to be escaped.
     */
    public static String quote(String text) {
        return ListUtils.concat3("\"", text, "\"");
    }

    /**
     * Maps a CAD line type id to a LandXML line type name: 1 to 4 have names, and any other id,
     * including 0 and negative ids, gives "Solid". For example, 3 gives "Center".
     */
    public static String lineStyleName(int styleId) {
        switch (styleId)
        {
            case 1: return "Dashed";
            case 2: return "Dot";
            case 3: return "Center";
            case 4: return "Divide";
        }
        return "Solid";
    }

    /**
     * -9999.0 marks "no value". A new HR is stored only when it is itself a value and the previous
     * one is unset or differs by more than 1e-06. For example, with a previous 1.5, an HR of
     * 1.5000005 differs by 5e-07 and is ignored, while 1.52 replaces it.
     */
    public static void updatePrevHR(ExportState state, double HR) {
        if (HR > -9999.0
                && ((ExportState.getPrevHR(state) <= -9999.0)
                    || (Math.abs(HR - ExportState.getPrevHR(state)) > 1e-06)))
            ExportState.setPrevHR(state, HR);
    }

    /**
     * Builds a format string from the decimal count and fills it, with a leading space so the
     * result can follow a tag directly; for example, decimals 6 and name "antennaHeight" with 1.5
     * give ` antennaHeight="1.500000"`. Locale.ENGLISH keeps the decimal point a dot, and the name
     * is not escaped.
     */
    public static String attrDouble(double value, int decimals, String name)
    {
        return String.format(Locale.ENGLISH, StringUtils.join(" %s=\"%.", decimals, "f\""), name, Double.valueOf(value));
    }

    /**
     * Gives a leading space, the name, "=" and the quoted, escaped value, so calls can be chained
     * after an opening tag as the header code in export() does. Only &, < and the double quote are
     * replaced, and the name itself is written as given.
     */
    public static String attr(String name, String value)
    {
        // & is escaped first, so the entities added after it are not escaped twice: `a<b & "c"`
        // becomes `a&lt;b &amp; &quot;c&quot;`. The value must not be null.
        return String.format(Locale.ENGLISH, " %s=%s", name,
                quote(value.replace("&", "&amp;").replace("<", "&lt;").replaceAll("\"", "&quot;")));
    }

    /**
     * Always makes mLandXML the active writer first. With a key it also calls beginSection on that
     * writer; with null it leaves the writer's current section as it is, which is how the survey
     * code returns to LandXML without changing section.
     */
    public final void setSection(String key) {
        XmlWriter writer = this.mActiveExporter = this.mLandXML;
        if (key != null)
            writer.beginSection(key);
    }

    /**
     * Writes one LandXML Line element between two points that are already in model coordinates,
     * without pntRef attributes, unlike writeLineSegment. writePolylineEntity uses it for
     * segmented and boundary polylines, and flgForce2D zeroes both heights.
     */
    public final void writeLine(Point3D old_pt_xyz, Point3D v_pt_xyz)
    {
        final double x = old_pt_xyz.getX();
        final double y = old_pt_xyz.getY();
        final double z = this.mParams.flgForce2D ? 0.0 : old_pt_xyz.getZ();
        // Y is written before X. The %6f format has a minimum width of 6 and the default 6
        // decimals, so x=100, y=200, z=5 give "200.000000 100.000000 5.000000".
        final String startText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f", y, x, z);
        final double x1 = v_pt_xyz.getX();
        final double y1 = v_pt_xyz.getY();
        final double z1 = !this.mParams.flgForce2D ? v_pt_xyz.getZ() : 0.0;
        final String endText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f", y1, x1, z1);
        // indent and endElement only change the writer's indentation around the child lines; every
        // tag, including the closing one, is written by an explicit write call.
        this.write("<Line>" + crlf);
        this.indent();
        this.write(util.StringUtils.concat("<Start>", startText) + "</Start>" + crlf);
        this.write("<End>" + endText + "</End>" + crlf);
        this.endElement();
        this.write("</Line>" + crlf);
        // Each complete Line ends with endRecord, so the writer can flush only between whole
        // elements.
        this.endRecord();
    }

    /**
     * Writes one Line between two CAD vertices; unlike writeLine it adds a pntRef to Start or End
     * when the vertex id equals the oID of a CgPoint already written. Used for unsegmented
     * polylines and their closing segment.
     */
    public final void writeLineSegment(EntityVertex v1, EntityVertex v2) {
        final Point3D pt = v1.getPoint();
        final Point3D vend = v2.getPoint();

        final double x = pt.getX();
        final double y = pt.getY();
        final double z = this.mParams.flgForce2D ? 0.0 : pt.getZ();
        final long nID = v1.getId();
        final String pntText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f", y, x, z);
        // An id that was not exported gives an empty name, and the empty name below selects the
        // plain <Start tag, so a pntRef never points to a CgPoint that is absent from the file.
        final String sName = hasExportedPointId(nID) ? String.valueOf(nID) : "";

        final double x1 = vend.getX();
        final double y1 = vend.getY();
        final double z1 = this.mParams.flgForce2D ? 0.0 : vend.getZ();
        final long nID1 = v2.getId();
        final String vendText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f", y1, x1, z1);
        final String sName1 = hasExportedPointId(nID1) ? String.valueOf(nID1) : "";

        this.write("<Line>" + crlf);
        this.indent();
        // The pntRef attribute is added only when sName is non-empty; the coordinate text then
        // follows the ">" as the element's content.
        this.write(ListUtils.concat2(ListUtils.concat2(!sName.isEmpty()
                        ? ListUtils.appendAttr("pntRef", sName, new StringBuilder("<Start")) : "<Start", ">"), pntText)
                + "</Start>" + crlf);
        this.write(ListUtils.concat2(ListUtils.concat2(!sName1.isEmpty()
                        ? ListUtils.appendAttr("pntRef", sName1, new StringBuilder("<End")) : "<End", ">"), vendText)
                + "</End>" + crlf);
        this.endElement();
        this.write("</Line>" + crlf);
        this.endRecord();
    }

    /**
     * Asks the active writer to flush when its buffer has reached the limit passed as 100. Callers
     * use it after finished elements, so whatever a flush writes out ends at an element boundary.
     */
    public final void endRecord() { this.mActiveExporter.flushIfFull(100); }

    /**
     * Writes one journal point from the GPS device family. It reads the point's GPSCoordinate row
     * and counts its GPSBackup rows as the number of averaged positions, then works out the base
     * station. When the base differs from the last one, it opens a new base Survey and a rover
     * gpssurvey entry in LandXML and a Survey in mHexXML. Measured points then get a GPSSetup and
     * GPSVector in LandXML and a Point and GPSSetup in mHexXML. Points without a base take the
     * bFromBS branch at the end. The GPSCoordinate cursor is closed in finally on every path.
     */
    public final void exportGpsPoint(JournalingEngine.JournalItem ctx, ExportState state) {
        final SurveyPoint pn = ctx.pn;
        final String pointId = pn.getGpsId();
        // quotes inside the ID must not end the SQL string literal
        final String sqlPointId = (pointId != null) ? pointId.replace("'", "''") : null;

        // Queries by the escaped ID. The cursor it gives also provides the column index table that
        // later rows, the backup cursor and the QC reads look up fields with.
        final String sqlGPSCoordinate = StringFormat.format(Locale.ENGLISH, "select * from GPSCoordinate where ID='%s'; LIMIT 1;", sqlPointId);
        Cursor cursor = this.mParams.ptMgr.rawQuery(sqlGPSCoordinate);
        try {
        boolean bFromBS;
        if (cursor != null) {
            // The column indices are resolved from the first GPSCoordinate cursor and cached in
            // the state, so every later point of this exportSurveys run reuses them without
            // resolving them again.
            if (ExportState.getGpsCoordinateIndices(state) == null)
                ExportState.setGpsCoordinateIndices(state, TableCache.getGps(cursor));
            // No GPSCoordinate row, or no cursor at all, sets bFromBS, meaning the point is
            // handled as not measured against a reference station.
            bFromBS = !cursor.moveToFirst();
        } else {
            bFromBS = true;
        }

        // GPSBackup holds the positions recorded for the same ID; only their count is used later.
        final String sqlGPSBackup = StringFormat.format(Locale.ENGLISH, "select * from GPSBackup where ID='%s';", sqlPointId);
        Cursor backupCursor = this.mParams.ptMgr.rawQuery(sqlGPSBackup);
        int positionsCount = 0;
        if (backupCursor != null) {
            try {
                // The backup rows are read with the GPSCoordinate column indices, so the two
                // tables are expected to share their column layout.
                while (backupCursor.moveToNext()) {
                    positionsCount++;
                    backupCursor.getString(ExportState.getGpsCoordinateIndices(state).iPos_State).equalsIgnoreCase("FIXED");
                }
            } finally {
                backupCursor.close();
            }
        }
        // Zero backup rows count as the one stored position, so positionsCount is at least 1.
        // Later advance(positionsCount - 1) is then advance(0), and averageUsage stays "false"
        // unless more than one position was recorded.
        if (positionsCount == 0)
            positionsCount = 1;

        // This can be null only when no GPSCoordinate cursor has ever been read, and in that case
        // bFromBS is true and the reads through gpsIdx below do not run.
        final GpsRecords gpsIdx = ExportState.getGpsCoordinateIndices(state);

        double base_lat;
        double base_lon;
        String baseID;
        double base_height;
        GnssTimestamp utc;
        if (!bFromBS)
        {
            // The base ID, position and UTC time come from the same GPSCoordinate row as the
            // rover; cursor is still positioned on that row by moveToFirst.
            baseID = cursor.getString(gpsIdx.iBase_ID);
            base_lat = cursor.getDouble(gpsIdx.iBase_Latitude);
            base_lon = cursor.getDouble(gpsIdx.iBase_Longitude);
            base_height = cursor.getDouble(gpsIdx.iBase_AltitudeAtAPC) + 0.0;
            utc = UnitUtils.parseDateTime(cursor.getString(gpsIdx.iUTCDate) + " " + cursor.getString(gpsIdx.iUTCTime));
            // Base_ID must not be null here. An empty ID is the marker for "no reference station",
            // and the block below may still give such a point a base.
            bFromBS = baseID.isEmpty();
            // no reference station: corrected solutions use the averaged position as base
            if (bFromBS && ctx.gpsAvgOfAllCoords.isValid()) {
                final String pos_state = cursor.getString(gpsIdx.iPos_State);
                if (pos_state != null) {
                    // Only DGNSS, FIXED and FLOAT states, in any letter case, use the averaged
                    // position as a base named "RTCM-Ref 1"; any other state, or a null state,
                    // leaves bFromBS true, so the point is written without a GPSVector.
                    switch (pos_state.toUpperCase(Locale.ENGLISH)) {
                        case "DGNSS":
                        case "FIXED":
                        case "FLOAT": {
                            final GpsCoordinates gpsAvgOfAllCoords = ctx.gpsAvgOfAllCoords;
                            base_lat = gpsAvgOfAllCoords.lat;
                            base_lon = gpsAvgOfAllCoords.lon;
                            base_height = gpsAvgOfAllCoords.height + 0.0;
                            baseID = "RTCM-Ref 1";
                            bFromBS = false;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
        else
        {
            // Neutral base values for a point with no GPSCoordinate row; they are not read again
            // because bFromBS stays true.
            utc = null;
            baseID = "";
            base_lat = 0.0;
            base_height = 0.0;
            base_lon = 0.0;
        }

        // Compares this point's base with the one last written. Latitude, longitude and height
        // each use a tolerance of 0.01 in their stored units, so a latitude change of 0.005 keeps
        // the same base. The ID comparison ignores case, and antenna height is always compared as
        // 0.0.
        if (!bFromBS)
        {
            final BaseStation currBase = ExportState.getCurrBase(state);
            boolean bBaseIDNotMatching = !baseID.equalsIgnoreCase(currBase.baseID);
            boolean bLatitudeNotMatching = Math.abs(base_lat - currBase.lat) > 0.01;
            boolean bLongitudeNotMatching = Math.abs(base_lon - currBase.lon) > 0.01;
            boolean bElevationNotMatching = Math.abs(base_height - currBase.hEllAPC) > 0.01;
            boolean bAntHeightNotMatching = Math.abs(0.0 - currBase.hAnt) > 0.01;

            // applyNewBase is recomputed for every point that has a base, and processItem clears
            // it for skipped points, so it never carries over to an unrelated point.
            ExportState.setApplyNewBase(state, bBaseIDNotMatching || bLatitudeNotMatching || bLongitudeNotMatching ||
                    bElevationNotMatching || bAntHeightNotMatching);

            // currBase is the single BaseStation in the state and is changed in place here;
            // CalcPointState objects that hold it see these new values too.
            if (ExportState.isApplyNewBase(state))
            {
                currBase.baseID = baseID;
                currBase.lat = base_lat;
                currBase.lon = base_lon;
                currBase.hEllAPC = base_height;
                currBase.hAnt = 0.0;

                // The three ECEF outputs are arrays, and the rover baseline below subtracts
                // element 0 of each, so this call must run before any vector is written for the
                // new base.
                UnitUtils.convertToCartesian(currBase.lat, currBase.lon, currBase.hEllAPC,
                        currBase.ecefX_APC, currBase.ecefY_APC, currBase.ecefZ_APC);
            }
        }

        if (!bFromBS)
        {
            // baselines lists the names already written as setups; its size is used as the numeric
            // part of the next GPSSetupID.
            final BaseStation currBase = ExportState.getCurrBase(state);
            final ArrayList<String> baselines = ExportState.getNamesOfWrittenBaselines(state);

            if (ExportState.isApplyNewBase(state)) // base station differs from the current one
            {
                // The counter starts at 0 and is raised before use, so the first base gets
                // RefStationId-1 and the survey entry <project>_1, the second base RefStationId-2,
                // and so on.
                ExportState.incSubXMLSurveyCount(state);
                this.setSection(null);
                // The base time as an epoch, or the default value when no UTC time was parsed, is
                // passed with the base position to the coordinate system manager, which fills
                // baseLocal with the north, east and height written in the base CgPoint and
                // TargetPoint.
                final double utcTime = (utc != null) ? utc.toEpoch() : DefaultValues.getDefaultValue();
                final XyhEpochCoord baseLocal = new XyhEpochCoord();
                CoordinateSystemManager.getInstance().convert(currBase.lat, currBase.lon,
                        currBase.hEllAPC - currBase.hAnt, utcTime, baseLocal, null);

                // a new base station is also written as a CgPoint
                if (!hasExportedPointName(currBase.baseID))
                {
                    // The current section key is saved and restored after the CgPoint, so the base
                    // point goes to the cgpoints buffer and writing then carries on in the section
                    // it came from.
                    final String previousSection = this.currentSection();
                    this.mActiveExporter.beginSection(LandXML_Sect_CgPoints);

                    // The base CgPoint has empty code, desc and role, layer "0", m 1 and black
                    // colour, latitude and longitude with 15 decimals and height with 6, and the
                    // local north, east and height as its content.
                    final StringBuilder builder = new StringBuilder("<CgPoint");
                    final StringBuilder builder1 = CommandListUtil.newBuilder(ListUtils.appendAttr("name", currBase.baseID, builder));
                    String cgText = ListUtils.appendAttr("oID", currBase.baseID, builder1);
                    cgText = ListUtils.appendAttr("code", "", CommandListUtil.newBuilder(cgText));
                    cgText = ListUtils.appendAttr("desc", "", CommandListUtil.newBuilder(cgText));
                    cgText = ListUtils.appendAttr("role", "", CommandListUtil.newBuilder(cgText));
                    cgText = ListUtils.appendAttr("layerName", "0", CommandListUtil.newBuilder(cgText));
                    cgText = CommandListUtil.newBuilder(cgText).append(attr("m", String.valueOf(1))).toString();
                    cgText = ListUtils.appendAttr("color", "0,0,0", CommandListUtil.newBuilder(cgText));
                    final StringBuilder builder2 = CommandListUtil.newBuilder(cgText);
                    final StringBuilder builder3 = CommandListUtil.newBuilder(StringUtils.appendDoubleAttr(currBase.lat, 15, "latitude", builder2));
                    final StringBuilder builder4 = CommandListUtil.newBuilder(StringUtils.appendDoubleAttr(currBase.lon, 15, "longitude", builder3));
                    final StringBuilder builder5 = CommandListUtil.newBuilder(ListUtils.concat2(
                            StringUtils.appendDoubleAttr(currBase.hEllAPC, 6, "ellipsoidHeight", builder4), ">"));
                    this.write(CommandListUtil.appendFormat(Locale.ENGLISH, "%.6f %.6f %.6f",
                            new Object[]{baseLocal.getNorth(), baseLocal.getEast(), baseLocal.getHeight()}, builder5)
                            + "</CgPoint>" + crlf);

                    // Registered under id -9999 with its name, so the name check above keeps the
                    // same base from being written as a CgPoint again in this export, even if it
                    // returns later.
                    this.mExportedPoints.add(new ExportedPoint(-9999L, currBase.baseID));

                    this.mActiveExporter.beginSection(previousSection);
                }

                // The suffix rises while tryMarkSection on "gpsbase:<baseID>_<n>" returns true, so
                // the first n that returns false names this base's entry. For example, true for
                // BASE_0 and false for BASE_1 gives BASE_1. The loop has an empty body because the
                // condition does the work.
                int lngID;
                for (lngID = 0; tryMarkSection("gpsbase", CommandListUtil.join(new StringBuilder(), currBase.baseID, "_", lngID)); lngID++) {
                }
                final String sBaseParamName = CommandListUtil.join(new StringBuilder(), currBase.baseID, "_", lngID);
                // Adds the base survey as a gpsbase entry under the plan features section and
                // starts it, so the Survey text below belongs to that entry.
                this.mActiveExporter.addEntry(LandXML_Sect_PlanFeatures, "gpsbase", sBaseParamName);
                this.mActiveExporter.startEntry();
                this.write("<Survey>" + crlf);
                this.indent();
                // The survey header is named after the project; receiver details for the base are
                // written as "NA".
                this.write(ListUtils.appendAttr("name", this.mParams.sProjectName, new StringBuilder("<SurveyHeader")) + " />" + crlf);
                this.write("<Equipment>" + crlf);
                this.indent();
                this.write(ListUtils.appendAttr("manufacturer", "NA", CommandListUtil.newBuilder(
                        ListUtils.appendAttr("id", "NA", new StringBuilder("<GPSReceiverDetails")))) + "/>" + crlf);
                this.endElement();
                this.write("</Equipment>" + crlf);

                // The base setup id RefStationId-N is the same id that each rover GPSVector uses
                // as setupID_A and that the RTKInfo element uses as referenceRef, which links the
                // two ends of a vector. The antenna height is written as 0.
                final StringBuilder setupBuilder = CommandListUtil.newBuilder(StringUtils.appendDoubleAttr(0.0, 6, "antennaHeight",
                        CommandListUtil.newBuilder("<GPSSetup" + attr("id", "RefStationId-" + ExportState.getSubXMLSurveyCount(state)))));
                this.write(ListUtils.appendAttr("stationName", currBase.baseID, setupBuilder) + ">" + crlf);
                this.indent();

                // The base position refers to its own CgPoint by name, because the base CgPoint's
                // oID is its base ID and not a number.
                String basePositionText = ListUtils.appendAttr("pntRef", currBase.baseID, new StringBuilder("<GPSPosition"));
                basePositionText = StringUtils.appendDoubleAttr(currBase.lat, 15, "wgsLatitude", CommandListUtil.newBuilder(basePositionText));
                basePositionText = StringUtils.appendDoubleAttr(currBase.lon, 15, "wgsLongitude", CommandListUtil.newBuilder(basePositionText));
                this.write(StringUtils.appendDoubleAttr(currBase.hEllAPC, 6, "wgsHeight", CommandListUtil.newBuilder(basePositionText)) + ">" + crlf);
                this.indent();

                final StringBuilder baseTargetBuilder = CommandListUtil.newBuilder(ListUtils.appendAttr("name", currBase.baseID, new StringBuilder("<TargetPoint")));
                final StringBuilder baseTargetBuilder1 = CommandListUtil.newBuilder(ListUtils.concat2(
                        ListUtils.appendAttr("pntRef", currBase.baseID, baseTargetBuilder), ">"));
                this.write(CommandListUtil.appendFormat(Locale.ENGLISH, "%.6f %.6f %.6f",
                        new Object[]{baseLocal.getNorth(), baseLocal.getEast(), baseLocal.getHeight()}, baseTargetBuilder1)
                        + "</TargetPoint>" + crlf);

                this.endElement();
                this.write("</GPSPosition>" + crlf);
                this.endElement();
                this.write("</GPSSetup>" + crlf);
                this.endElement();
                this.write("</Survey>" + crlf);
                // Read later by the calculated-point branch, which records calculated points
                // without CalcPtInfo only after a base has been written.
                ExportState.setFirstBaseWritten(state, true);

                // One rover survey entry per base change, named <project>_<N> with the same N as
                // RefStationId-N; the rover setups that follow are written after its Equipment
                // block.
                final String sSurveyParamName = this.mParams.sProjectName + "_" + ExportState.getSubXMLSurveyCount(state);
                this.mActiveExporter.addEntry(LandXML_Sect_PlanFeatures, "gpssurvey", sSurveyParamName);
                this.mActiveExporter.startEntry();
                this.write("<Survey>" + crlf);
                this.indent();
                this.write(ListUtils.appendAttr("name", this.mParams.sProjectName, new StringBuilder("<SurveyHeader")) + " />" + crlf);
                this.write("<Equipment>" + crlf);
                this.indent();
                // The recording device id is used both as the receiver id and as the serial
                // number; manufacturer and model are empty.
                String receiverText = CommandListUtil.newBuilder("<GPSReceiverDetails" + attr("id", pn.getRecordingDeviceId())).toString();
                receiverText = ListUtils.appendAttr("manufacturer", "", CommandListUtil.newBuilder(receiverText));
                receiverText = ListUtils.appendAttr("model", "", CommandListUtil.newBuilder(receiverText));
                receiverText = CommandListUtil.newBuilder(receiverText).append(attr("serialNumber", pn.getRecordingDeviceId())).toString();
                this.write(receiverText + "/>" + crlf);
                this.endElement();
                this.write("</Equipment>" + crlf);

                // From here tryMarkSection acts on mHexXML. When it returns false, a footer entry
                // named after the project is added and the Survey opening tag is written, indented
                // two extra levels.
                this.mActiveExporter = this.mHexXML;
                if (!tryMarkSection("hexmlsurvey", this.mParams.sProjectName))
                {
                    this.mActiveExporter.addEntry(HexXML_Sect_Footer, "hexmlsurvey", this.mParams.sProjectName);
                    this.indent();
                    this.indent();
                    this.write(ListUtils.appendAttr("name", this.mParams.sProjectName, new StringBuilder("<Survey")) + ">" + crlf);
                    this.indent();
                }
                // Back to the LandXML writer before the rover data is written.
                this.setSection(null);
            }

            final String pointName = pn.getName();
            final String sCode = pn.getCode();
            final String sDescription = pn.getDescription();
            final String recordingDevice = pn.getRecordingDeviceId();
            final long msgID = pn.getId();
            // The setup id is GPSSetupID_ followed by the number of setups written so far, so the
            // first one is GPSSetupID_0 and the third GPSSetupID_2; the mHexXML GPSSetup below
            // uses the same value so the two documents refer to the same setup.
            final String stationName = "GPSSetupID_" + baselines.size();
            final String refID = "RefStationId-" + ExportState.getSubXMLSurveyCount(state);

            // The antenna data comes from the rover's GPSCoordinate row; the mode column is turned
            // into an AntennaType and stored in the rover antenna state below.
            final double antennaHeight = cursor.getDouble(gpsIdx.iAntenna_AntennaHeight);
            final double antennaMeasureHeight = cursor.getDouble(gpsIdx.iAntenna_MeasureHeight);
            final AntennaType antennaType = AntennaType.fromValue(cursor.getInt(gpsIdx.iAntenna_MeasureMode));
            final double rover_lat = pn.getLatitude();
            final double rover_lon = pn.getLongitude();
            final double rover_elev = pn.getEllipsoidHeight();

            // rover APC in ECEF, relative to the base APC
            final Point3D bsEcef = ExportState.getBsEcefAPC(state);
            // The antenna height is added to the rover's ellipsoid height before conversion. The
            // result goes into the shared state point bsEcef, which also supplies the Cartesian x,
            // y and z written to mHexXML below.
            CoordinateTransforms.geodeticToCartesian(rover_lat, rover_lon, rover_elev + antennaHeight, bsEcef);
            // Base-to-rover baseline in ECEF, written as dX, dY and dZ on the GPSVector with 13
            // decimals.
            final double bs_ecefAPC_dX = bsEcef.getX() - currBase.ecefX_APC[0];
            final double bs_ecefAPC_dY = bsEcef.getY() - currBase.ecefY_APC[0];
            final double bs_ecefAPC_dZ = bsEcef.getZ() - currBase.ecefZ_APC[0];

            // NaN means "no covariance"; every use below writes 0.0 in its place.
            double Covariance_xx = Double.NaN;
            double Covariance_xy = Double.NaN;
            double Covariance_xz = Double.NaN;
            double Covariance_yy = Double.NaN;
            double Covariance_yz = Double.NaN;
            double Covariance_zz = Double.NaN;
            double rms = Double.NaN;
            // exportSurveys checked once whether the Covariance table exists, so points in
            // projects without it run no query.
            if (ExportState.isCovarianceTableExists(state))
            {
                final String sqlCov = StringFormat.format(Locale.ENGLISH, "select * from Covariance where ID='%s'; LIMIT 1;", sqlPointId);
                Cursor curCov = this.mParams.ptMgr.rawQuery(sqlCov);
                if (curCov != null) {
                    if (curCov.moveToNext()) {
                        // The covariance column indices are cached on first use, like the
                        // GPSCoordinate indices.
                        if (ExportState.getCovarianceIndices(state) == null)
                            ExportState.setCovarianceIndices(state, TableCache.getCoverage(curCov));
                        Covariance_xx = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovxx);
                        Covariance_xy = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovxy);
                        Covariance_xz = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovxz);
                        Covariance_yy = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovyy);
                        Covariance_yz = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovyz);
                        Covariance_zz = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovzz);
                        // RMS is the root of the sum of the three variances; for example, 0.0004,
                        // 0.0004 and 0.0001 give sqrt(0.0009) = 0.03.
                        rms = Math.sqrt(Covariance_xx + Covariance_yy + Covariance_zz);
                    }
                    curCov.close();
                }
            }

            // Each DOP falls back to 1.0 when its column is NULL for this row.
            double gdop = 1.0;
            final double pdop = !cursor.isNull(gpsIdx.iPDOP) ? cursor.getDouble(gpsIdx.iPDOP) : 1.0;
            final double vdop = !cursor.isNull(gpsIdx.iVDOP) ? cursor.getDouble(gpsIdx.iVDOP) : 1.0;
            final double hdop = !cursor.isNull(gpsIdx.iHDOP) ? cursor.getDouble(gpsIdx.iHDOP) : 1.0;
            final double tdop = !cursor.isNull(gpsIdx.iTDOP) ? cursor.getDouble(gpsIdx.iTDOP) : 1.0;
            if (!cursor.isNull(gpsIdx.iGDOP))
                gdop = cursor.getDouble(gpsIdx.iGDOP);

            // When the columns are NULL the accuracies default to 0.02 for latitude and longitude
            // and 0.04 for vertical. The horizontal value is taken from
            // CommandListUtil.combineError of those values unless the HRMS column holds one.
            double latrms = 0.02;
            if (!cursor.isNull(gpsIdx.iLatRMS))
                latrms = cursor.getDouble(gpsIdx.iLatRMS);
            final double lonrms = !cursor.isNull(gpsIdx.iLonRMS) ? cursor.getDouble(gpsIdx.iLonRMS) : 0.02;
            double hrms = CommandListUtil.combineError(lonrms, lonrms, latrms * latrms);
            if (!cursor.isNull(gpsIdx.iHRMS))
                hrms = cursor.getDouble(gpsIdx.iHRMS);
            final double vrms = !cursor.isNull(gpsIdx.iVRMS) ? cursor.getDouble(gpsIdx.iVRMS) : 0.04;

            final double dfNorthing = pn.getNorthing();
            final double dfEasting = pn.getEasting();
            final double dfHeight = pn.getHeight();

            final String sTime = cursor.getString(gpsIdx.iLocalDate) + " " + cursor.getString(gpsIdx.iLocalTime);
            final String sTimeUTC = cursor.getString(gpsIdx.iUTCDate) + " " + cursor.getString(gpsIdx.iUTCTime);
            UnitUtils.parseDateTime(sTime);
            // The UTC date and time are joined with a space before parsing; the parsed value
            // starts the time range written as startTime, stopTime and timeStamp.
            final GnssTimestamp itUTC = UnitUtils.parseDateTime(sTimeUTC);

            // also check if antenna height has changed
            final AntennaState roverAnt = ExportState.getCurrRoverAntHeight(state);
            // The rover antenna state changes only when mode, APC-to-ground or measured height
            // differs exactly. Any mode other than Slant_2 or Pole_0 is then stored as Pole_0 with
            // measured set equal to the APC-to-ground height. The antennaHeight written on the
            // rover GPSSetup is that APC-to-ground value.
            if (!(AntennaState.getMode(roverAnt) == antennaType
                    && AntennaState.getApcToGround(roverAnt) == antennaHeight
                    && AntennaState.getMeasured(roverAnt) == antennaMeasureHeight)) {
                AntennaState.setMode(roverAnt, antennaType);
                AntennaState.setApcToGround(roverAnt, antennaHeight);
                AntennaState.setMeasured(roverAnt, antennaMeasureHeight);
                switch (AntennaState.getMode(roverAnt)) {
                    case Slant_2:
                    case Pole_0:
                        break;
                    default:
                        AntennaState.setMode(roverAnt, AntennaType.Pole_0);
                        AntennaState.setMeasured(roverAnt, AntennaState.getApcToGround(roverAnt));
                        break;
                }
            }

            // A ParseException from the builder leaves startTime null, and all time attributes
            // below are then left out. Otherwise endTime lies positionsCount - 1 steps after the
            // start, so five positions give advance(4).
            TimeRange endTime = null;
            TimeRange startTime;
            try {
                startTime = new TimeRangeBuilder(itUTC, false);
                endTime = startTime.advance(positionsCount - 1);
            } catch (ParseException e) {
                startTime = null;
            }

            if (gpsIdx.iPos_State >= 0)
                cursor.getString(gpsIdx.iPos_State);
            // A negative index means the column is absent. The overall counts then default to 7
            // tracked and 4 used, and the _GLO, _GAL and _BDU counts default to 0.
            final int satTracked_OVR = gpsIdx.iSatellite_Tracked >= 0 ? cursor.getInt(gpsIdx.iSatellite_Tracked) : 7;
            final int satUsed_OVR = gpsIdx.iSatellite_Locked >= 0 ? cursor.getInt(gpsIdx.iSatellite_Locked) : 4;
            if (gpsIdx.iSatGPSTracked >= 0)
                cursor.getInt(gpsIdx.iSatGPSTracked);
            if (gpsIdx.iSatGPSLocked >= 0)
                cursor.getInt(gpsIdx.iSatGPSLocked);
            final int satTracked_GLO = gpsIdx.iSatGLOTracked >= 0 ? cursor.getInt(gpsIdx.iSatGLOTracked) : 0;
            final int satUsed_GLO = gpsIdx.iSatGLOLocked >= 0 ? cursor.getInt(gpsIdx.iSatGLOLocked) : 0;
            final int satTracked_GAL = gpsIdx.iSatGALTracked >= 0 ? cursor.getInt(gpsIdx.iSatGALTracked) : 0;
            final int satUsed_GAL = gpsIdx.iSatGALLocked >= 0 ? cursor.getInt(gpsIdx.iSatGALLocked) : 0;
            final int satTracked_BDU = gpsIdx.iSatBDUTracked >= 0 ? cursor.getInt(gpsIdx.iSatBDUTracked) : 0;
            final int satUsed_BDU = gpsIdx.iSatBDULocked >= 0 ? cursor.getInt(gpsIdx.iSatBDULocked) : 0;
            // Without a Pos_Type column the fix is taken as ST_GPS_FIX, which falls to the default
            // case below and writes subclass "GPS code".
            GpsFixStatus bf = GpsFixStatus.ST_GPS_FIX;
            if (gpsIdx.iPos_Type >= 0)
                bf = GpsFixStatus.fromValue(cursor.getInt(gpsIdx.iPos_Type));

            // Back on the LandXML writer for the rover setup, which follows whatever section is
            // current there.
            this.setSection(null);

            // The rover setup refers to its receiver by the recording device id and names its
            // station after the point.
            String setupText = ListUtils.appendAttr("GPSReceiverDetailsID", recordingDevice,
                    CommandListUtil.newBuilder("<GPSSetup" + attr("id", "GPSSetupID_" + baselines.size())));
            setupText = CommandListUtil.newBuilder(setupText)
                    .append(attrDouble(AntennaState.getApcToGround(roverAnt), 6, "antennaHeight")).toString();
            this.write(ListUtils.appendAttr("stationName", pointName, CommandListUtil.newBuilder(setupText)) + ">" + crlf);
            this.indent();

            // The rover position refers to the point by its numeric id; wgsHeight is written as 0
            // when flgForce2D is set.
            String positionText = StringUtils.appendDoubleAttr(rover_lat, 15, "wgsLatitude",
                    CommandListUtil.newBuilder("<GPSPosition" + attr("pntRef", String.valueOf(msgID))));
            positionText = StringUtils.appendDoubleAttr(rover_lon, 15, "wgsLongitude", CommandListUtil.newBuilder(positionText));
            this.write(StringUtils.appendDoubleAttr(this.mParams.flgForce2D ? 0.0 : rover_elev, 6, "wgsHeight",
                    CommandListUtil.newBuilder(positionText)) + ">" + crlf);
            this.indent();

            // The TargetPoint content is the local northing, easting and height, with the height
            // zeroed under flgForce2D.
            final String setupTargetText = CommandListUtil.newBuilder(ListUtils.appendAttr("name", pointName, new StringBuilder("<TargetPoint")))
                    .append(attr("pntRef", String.valueOf(msgID))).toString();
            this.write(CommandListUtil.appendFormat(Locale.ENGLISH, "%.6f %.6f %.6f",
                    new Object[]{dfNorthing, dfEasting, this.mParams.flgForce2D ? 0.0 : dfHeight},
                    CommandListUtil.newBuilder(ListUtils.concat2(setupTargetText, ">")))
                    + "</TargetPoint>" + crlf);

            // Second-level QC: covariances with 10 decimals and RMS with 6; start and stop times
            // only when the time range was built.
            String qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xx) ? 0.0 : Covariance_xx, 10, "covarianceXX", new StringBuilder("<GPSQCInfoLevel2"));
            qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xy) ? 0.0 : Covariance_xy, 10, "covarianceXY", CommandListUtil.newBuilder(qcText));
            qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xz) ? 0.0 : Covariance_xz, 10, "covarianceXZ", CommandListUtil.newBuilder(qcText));
            qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yy) ? 0.0 : Covariance_yy, 10, "covarianceYY", CommandListUtil.newBuilder(qcText));
            qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yz) ? 0.0 : Covariance_yz, 10, "covarianceYZ", CommandListUtil.newBuilder(qcText));
            qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_zz) ? 0.0 : Covariance_zz, 10, "covarianceZZ", CommandListUtil.newBuilder(qcText));
            qcText = StringUtils.appendDoubleAttr(Double.isNaN(rms) ? 0.0 : rms, 6, "RMS", CommandListUtil.newBuilder(qcText));
            if (startTime != null) {
                qcText = CommandListUtil.newBuilder(CommandListUtil.newBuilder(qcText)
                        .append(attr("startTime", startTime.formatWith(timeStampFormat))).toString())
                        .append(attr("stopTime", endTime.formatWith(timeStampFormat))).toString();
            }
            this.write(qcText + "/>" + crlf);
            this.endElement();
            this.write("</GPSPosition>" + crlf);
            this.endElement();
            this.write("</GPSSetup>" + crlf);

            // The vector runs from the base setup (setupID_A) to this rover setup (setupID_B),
            // with each ECEF difference written to 13 decimals.
            String vectorText = StringUtils.appendDoubleAttr(bs_ecefAPC_dX, 13, "dX", new StringBuilder("<GPSVector"));
            vectorText = StringUtils.appendDoubleAttr(bs_ecefAPC_dY, 13, "dY", CommandListUtil.newBuilder(vectorText));
            vectorText = StringUtils.appendDoubleAttr(bs_ecefAPC_dZ, 13, "dZ", CommandListUtil.newBuilder(vectorText));
            vectorText = ListUtils.appendAttr("setupID_A", refID, CommandListUtil.newBuilder(vectorText));
            vectorText = ListUtils.appendAttr("setupID_B", stationName, CommandListUtil.newBuilder(vectorText));
            if (startTime != null) {
                vectorText = CommandListUtil.newBuilder(CommandListUtil.newBuilder(vectorText)
                        .append(attr("startTime", startTime.formatWith(timeStampFormat))).toString())
                        .append(attr("endTime", endTime.formatWith(timeStampFormat))).toString();
            }
            this.write(vectorText + ">" + crlf);
            this.indent();

            final String vectorTargetHead = CommandListUtil.newBuilder(ListUtils.appendAttr("name", pointName, new StringBuilder("<TargetPoint")))
                    .append(attr("pntRef", String.valueOf(msgID))).toString();
            // timeStamp is the end of the averaging range; without a range the TargetPoint has no
            // timeStamp.
            String vectorTargetText = (endTime != null)
                    ? CommandListUtil.newBuilder(vectorTargetHead).append(attr("timeStamp", endTime.formatWith(timeStampFormat))).toString()
                    : vectorTargetHead;
            vectorTargetText = ListUtils.appendAttr("role", "measured", CommandListUtil.newBuilder(vectorTargetText));
            vectorTargetText = StringUtils.appendDoubleAttr(rover_lat, 15, "latitude", CommandListUtil.newBuilder(vectorTargetText));
            vectorTargetText = StringUtils.appendDoubleAttr(rover_lon, 15, "longitude", CommandListUtil.newBuilder(vectorTargetText));
            vectorTargetText = StringUtils.appendDoubleAttr(rover_elev, 6, "ellipsoidHeight", CommandListUtil.newBuilder(vectorTargetText));
            // The northing and easting standard errors are latitude and longitude RMS, written
            // with 19 decimals.
            vectorTargetText = StringUtils.appendDoubleAttr(latrms, 19, "northingStdError", CommandListUtil.newBuilder(vectorTargetText));
            vectorTargetText = StringUtils.appendDoubleAttr(lonrms, 19, "eastingStdError", CommandListUtil.newBuilder(vectorTargetText));
            vectorTargetText = StringUtils.appendDoubleAttr(vrms, 19, "elevationStdError", CommandListUtil.newBuilder(vectorTargetText));
            // Unlike the setup's TargetPoint, this one writes northing and easting with 15
            // decimals and ignores flgForce2D.
            this.write(CommandListUtil.appendFormat(Locale.ENGLISH, "%.15f %.15f %.6f",
                    new Object[]{dfNorthing, dfEasting, dfHeight},
                    CommandListUtil.newBuilder(ListUtils.concat2(vectorTargetText, ">")))
                    + "</TargetPoint>" + crlf);

            String vectorQcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xx) ? 0.0 : Covariance_xx, 10, "covarianceXX", new StringBuilder("<GPSQCInfoLevel2"));
            vectorQcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xy) ? 0.0 : Covariance_xy, 10, "covarianceXY", CommandListUtil.newBuilder(vectorQcText));
            vectorQcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xz) ? 0.0 : Covariance_xz, 10, "covarianceXZ", CommandListUtil.newBuilder(vectorQcText));
            vectorQcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yy) ? 0.0 : Covariance_yy, 10, "covarianceYY", CommandListUtil.newBuilder(vectorQcText));
            vectorQcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yz) ? 0.0 : Covariance_yz, 10, "covarianceYZ", CommandListUtil.newBuilder(vectorQcText));
            vectorQcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_zz) ? 0.0 : Covariance_zz, 10, "covarianceZZ", CommandListUtil.newBuilder(vectorQcText));
            this.write(StringUtils.appendDoubleAttr(Double.isNaN(rms) ? 0.0 : rms, 6, "RMS", CommandListUtil.newBuilder(vectorQcText)) + "/>" + crlf);
            this.endElement();
            this.write("</GPSVector>" + crlf);

            // The Point element and the GPSSetup after it go to mHexXML; setSection at the end
            // switches back.
            this.mActiveExporter = this.mHexXML;
            final String pointHead = ListUtils.appendAttr("class", "measured",
                    CommandListUtil.newBuilder("<Point" + attr("uniqueID", String.valueOf(msgID))));
            String pointText;
            boolean isPhaseSolution;
            // RTK and FRTK fixes count as "GPS phase" and mark a phase solution, which adds
            // PointQuality and RTKInfo below. Invalid fixes are "none", fixed positions
            // "positionAndHeight", and DGPS and every other status "GPS code".
            switch (bf)
            {
                case ST_INVALID_FIX:
                    pointText = ListUtils.appendAttr("subclass", "none", CommandListUtil.newBuilder(pointHead));
                    isPhaseSolution = false;
                    break;
                case ST_DGPS_FIX:
                    pointText = ListUtils.appendAttr("subclass", "GPS code", CommandListUtil.newBuilder(pointHead));
                    isPhaseSolution = false;
                    break;
                case ST_RTK_FIX:
                case ST_FRTK_FIX:
                    pointText = ListUtils.appendAttr("subclass", "GPS phase", CommandListUtil.newBuilder(pointHead));
                    isPhaseSolution = true;
                    break;
                case ST_FIXEDPOS_FIX:
                    pointText = ListUtils.appendAttr("subclass", "positionAndHeight", CommandListUtil.newBuilder(pointHead));
                    isPhaseSolution = false;
                    break;
                default:
                    pointText = ListUtils.appendAttr("subclass", "GPS code", CommandListUtil.newBuilder(pointHead));
                    isPhaseSolution = false;
                    break;
            }
            // averageUsage is "true" only when more than one position was counted, for example
            // three GPSBackup rows.
            this.write(ListUtils.appendAttr("averageUsage", (positionsCount > 1) ? "true" : "false",
                    CommandListUtil.newBuilder(pointText)) + ">" + crlf);
            this.indent();

            String coordinatesText = ListUtils.appendAttr("originalCoordSysKind", "Ellipsoidal", new StringBuilder("<Coordinates"));
            coordinatesText = ListUtils.appendAttr("originalGeodeticDatumKind", "WGS84", CommandListUtil.newBuilder(coordinatesText));
            coordinatesText = ListUtils.appendAttr("originalHeightKind", "ellipsoidal", CommandListUtil.newBuilder(coordinatesText));
            this.write(coordinatesText + ">" + crlf);
            this.indent();
            this.write("<WGS84>" + crlf);
            this.indent();
            // The Cartesian values are the rover's antenna-corrected ECEF from bsEcef; the same
            // numbers are written under WGS84 and under Local.
            this.write(CommandListUtil.newBuilder(CommandListUtil.newBuilder("<Cartesian" + attrDouble(bsEcef.getX(), 6, "x"))
                    .append(attrDouble(bsEcef.getY(), 6, "y")).toString())
                    .append(attrDouble(bsEcef.getZ(), 6, "z")).toString() + " />" + crlf);
            String geodeticText = StringUtils.appendDoubleAttr(rover_lat, 15, "lat", new StringBuilder("<Geodetic"));
            geodeticText = StringUtils.appendDoubleAttr(rover_lon, 15, "lon", CommandListUtil.newBuilder(geodeticText));
            this.write(StringUtils.appendDoubleAttr(rover_elev, 6, "hghtE", CommandListUtil.newBuilder(geodeticText)) + " />" + crlf);
            this.endElement();
            this.write("</WGS84>" + crlf);
            this.write("<Local>" + crlf);
            this.indent();
            this.write(CommandListUtil.newBuilder(CommandListUtil.newBuilder("<Cartesian" + attrDouble(bsEcef.getX(), 6, "x"))
                    .append(attrDouble(bsEcef.getY(), 6, "y")).toString())
                    .append(attrDouble(bsEcef.getZ(), 6, "z")).toString() + " />" + crlf);
            String localGeodeticText = StringUtils.appendDoubleAttr(rover_lat, 15, "lat", new StringBuilder("<Geodetic"));
            localGeodeticText = StringUtils.appendDoubleAttr(rover_lon, 15, "lon", CommandListUtil.newBuilder(localGeodeticText));
            this.write(StringUtils.appendDoubleAttr(rover_elev, 6, "hghtE", CommandListUtil.newBuilder(localGeodeticText)) + " />" + crlf);
            // The Grid element holds easting, northing and the local height; its attributes follow
            // the order e, n, hghthO.
            String gridText = StringUtils.appendDoubleAttr(dfEasting, 6, "e", new StringBuilder("<Grid"));
            gridText = StringUtils.appendDoubleAttr(dfNorthing, 6, "n", CommandListUtil.newBuilder(gridText));
            this.write(StringUtils.appendDoubleAttr(dfHeight, 6, "hghthO", CommandListUtil.newBuilder(gridText)) + " />" + crlf);
            this.endElement();
            this.write("</Local>" + crlf);
            this.endElement();
            this.write("</Coordinates>" + crlf);

            // Without GIS export a single PointCode carries code and description with fixed group
            // "Default"; with GIS export each feature value set becomes a PointCode holding one
            // Attribute per value, and nothing is written when the query fails or finds no sets.
            if (!this.mParams.flgExportGISData)
            {
                String pointCodeText = ListUtils.appendAttr("code", sCode, new StringBuilder("<PointCode"));
                pointCodeText = ListUtils.appendAttr("codeDesc", sDescription, CommandListUtil.newBuilder(pointCodeText));
                pointCodeText = ListUtils.appendAttr("codeGroup", "Default", CommandListUtil.newBuilder(pointCodeText));
                pointCodeText = ListUtils.appendAttr("codeLinework", "none", CommandListUtil.newBuilder(pointCodeText));
                this.write(pointCodeText + ">" + crlf);
                this.write("</PointCode>" + crlf);
            }
            else
            {
                final GisAttributes.Request req = new GisAttributes.Request();
                req.db = this.mParams.db;
                req.lngEntityID = msgID;
                req.geometryType = GeometryType.Point;
                req.featureSetRepoName = "";
                req.featureSetName = "";
                req.compatFeatSets = null;
                req.buildAttributeNamesForAllElements = false;
                if ((GisAttributes.query(req) == GisAttributes.Status.Ok)
                        && (req.valueSetList.size() > 0))
                {
                    for (final FeatureValueSet vset : req.valueSetList) {
                        this.write(ListUtils.concat2("<PointCode" + attr("codeGroup", vset.getFeatureClass().getName()), ">") + crlf);
                        this.indent();
                        final int end = vset.getCount();
                        for (int i = 0; i < end; i++) {
                            final FeatureValue valueItem = vset.getValue(i, false);
                            // A null value at an index below getCount fails here at once instead
                            // of inside the attribute text below.
                            Objects.requireNonNull(valueItem);
                            String attributeText = CommandListUtil.newBuilder("<Attribute" + attr("code", valueItem.getAttribute().getName()))
                                    .append(attr("codeDesc", valueItem.getAttribute().getDescription())).toString();
                            attributeText = CommandListUtil.newBuilder(attributeText)
                                    .append(attr("codeGroup", vset.getFeatureClass().getName())).toString();
                            attributeText = CommandListUtil.newBuilder(ListUtils.concat2(attributeText, ">"))
                                    .append(valueItem.getValueText()).toString();
                            this.write(ListUtils.concat2(attributeText, "</Attribute>") + crlf);
                        }
                        this.endElement();
                        this.write("</PointCode>" + crlf);
                    }
                }
            }

            if (isPhaseSolution)
            {
                String qualityText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xx) ? 0.0 : Covariance_xx, 10, "Qxx", new StringBuilder("<PointQuality"));
                qualityText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xy) ? 0.0 : Covariance_xy, 10, "Qxy", CommandListUtil.newBuilder(qualityText));
                qualityText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xz) ? 0.0 : Covariance_xz, 10, "Qxz", CommandListUtil.newBuilder(qualityText));
                qualityText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yy) ? 0.0 : Covariance_yy, 10, "Qyy", CommandListUtil.newBuilder(qualityText));
                qualityText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yz) ? 0.0 : Covariance_yz, 10, "Qyz", CommandListUtil.newBuilder(qualityText));
                qualityText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_zz) ? 0.0 : Covariance_zz, 10, "Qzz", CommandListUtil.newBuilder(qualityText));
                qualityText = StringUtils.appendDoubleAttr(Double.isNaN(rms) ? 0.0 : rms, 6, "MeanError", CommandListUtil.newBuilder(qualityText));
                // CQ3D is computed only when both accuracies are numbers, and is 0.0 otherwise;
                // CQPos and CQHeight are the horizontal and vertical values themselves.
                qualityText = StringUtils.appendDoubleAttr((!Double.isNaN(hrms) && !Double.isNaN(vrms))
                        ? CommandListUtil.combineError(vrms, vrms, hrms * hrms) : 0.0, 6, "CQ3D", CommandListUtil.newBuilder(qualityText));
                qualityText = StringUtils.appendDoubleAttr(Double.isNaN(hrms) ? 0.0 : hrms, 6, "CQPos", CommandListUtil.newBuilder(qualityText));
                this.write(StringUtils.appendDoubleAttr(Double.isNaN(vrms) ? 0.0 : vrms, 6, "CQHeight", CommandListUtil.newBuilder(qualityText)) + " />" + crlf);
            }
            this.endElement();
            this.write("</Point>" + crlf);
            tryMarkSection("hexmlsurvey", this.mParams.sProjectName);

            // Same id text as the LandXML rover setup, since baselines has not changed since then,
            // so the two documents name the same setup.
            this.write("<GPSSetup" + attr("uniqueID", "GPSSetupID_" + baselines.size()) + ">" + crlf);
            this.indent();
            this.write("<GPSPosition" + attr("targetPntRef", String.valueOf(msgID)) + ">" + crlf);
            this.indent();
            // All five DOP values, each with 6 decimals and 1.0 when its column was NULL.
            String gpsQualityText = StringUtils.appendDoubleAttr(hdop, 6, "HDOP", new StringBuilder("<GPSQuality"));
            gpsQualityText = StringUtils.appendDoubleAttr(gdop, 6, "GDOP", CommandListUtil.newBuilder(gpsQualityText));
            gpsQualityText = StringUtils.appendDoubleAttr(pdop, 6, "PDOP", CommandListUtil.newBuilder(gpsQualityText));
            gpsQualityText = StringUtils.appendDoubleAttr(vdop, 6, "VDOP", CommandListUtil.newBuilder(gpsQualityText));
            this.write(StringUtils.appendDoubleAttr(tdop, 6, "TDOP", CommandListUtil.newBuilder(gpsQualityText)) + " />" + crlf);

            String satText = "<SatelliteInfo" + attr("GPSSatTracked", String.valueOf(satTracked_OVR));
            satText = CommandListUtil.newBuilder(satText).append(attr("GPSSatUsed", String.valueOf(satUsed_OVR))).toString();
            satText = CommandListUtil.newBuilder(satText).append(attr("GALILEOSatTracked", String.valueOf(satTracked_GAL))).toString();
            satText = CommandListUtil.newBuilder(satText).append(attr("GALILEOSatUsed", String.valueOf(satUsed_GAL))).toString();
            satText = CommandListUtil.newBuilder(satText).append(attr("GLONASSSatTracked", String.valueOf(satTracked_GLO))).toString();
            satText = CommandListUtil.newBuilder(satText).append(attr("GLONASSSatUsed", String.valueOf(satUsed_GLO))).toString();
            satText = CommandListUtil.newBuilder(satText).append(attr("BEIDOUSatTracked", String.valueOf(satTracked_BDU))).toString();
            satText = CommandListUtil.newBuilder(satText).append(attr("BEIDOUSatUsed", String.valueOf(satUsed_BDU))).toString();
            this.write(satText + " />" + crlf);

            // RTKInfo names the current RefStationId-N as its reference and the count of averaged
            // positions as numRTKPositionUsed.
            if (isPhaseSolution) {
                String rtkText = ListUtils.appendAttr("networkSolution", "true",
                        CommandListUtil.newBuilder("<RTKInfo" + attr("referenceRef", "RefStationId-" + ExportState.getSubXMLSurveyCount(state))));
                rtkText = ListUtils.appendAttr("insideRTKNetwork", "Inside", CommandListUtil.newBuilder(rtkText));
                rtkText = ListUtils.appendAttr("GPUID", "", CommandListUtil.newBuilder(rtkText));
                rtkText = ListUtils.appendAttr("numRefStationUsed", "1", CommandListUtil.newBuilder(rtkText));
                rtkText = CommandListUtil.newBuilder(rtkText).append(attr("numRTKPositionUsed", String.valueOf(positionsCount))).toString();
                this.write(rtkText + " />" + crlf);
            }
            this.endElement();
            this.write("</GPSPosition>" + crlf);
            this.endElement();
            this.write("</GPSSetup>" + crlf);

            // Makes the LandXML writer active again before the next journal record.
            this.setSection(null);

            // The name is recorded after every write, so the next setup gets the next setup ID.
            baselines.add(pointName);
        }

        // not measured against a reference station, e.g. a calculated point
        if (bFromBS)
        {
            // Points without a reference station: calculated points only update state, and other
            // points get a LandXML GPSSetup with the current time instead of a GPSVector.
            final ArrayList<String> baselines = ExportState.getNamesOfWrittenBaselines(state);
            final AntennaState roverAnt = ExportState.getCurrRoverAntHeight(state);
            boolean isCalculated;
            boolean calcInfoFound;
            // Only POINT_TYPE_CALCULATE counts as calculated; every other type is written in the
            // else branch below.
            switch (pn.getPointType())
            {
                case POINT_TYPE_CALCULATE:
                    // A calculated point is processed once per name. Its CalcPtInfo row is looked
                    // up by numeric point id and, when found, stored in calculatedPtsList together
                    // with the current base.
                    if (!baselines.contains(pn.getName()))
                    {
                        final String sqlCalcPointInfo = StringFormat.format(Locale.ENGLISH, "select * from CalcPtInfo where PointID=%d; LIMIT 1;", pn.getId());
                        Cursor curCalcPoint = this.mParams.ptMgr.rawQuery(sqlCalcPointInfo);
                        if (curCalcPoint != null && curCalcPoint.moveToNext())
                        {
                            // CalcPtInfo column indices are cached on first use, as the other
                            // tables' are.
                            if (ExportState.getCalcPtInfoIndices(state) == null)
                                ExportState.setCalcPtInfoIndices(state, TableCache.getCalcPointInfo(curCalcPoint));

                            final CalcPointState ptState = new CalcPointState();
                            CalcPointState.setPoint(ptState, pn);
                            // Stores a reference to currBase itself, so the entry sees later
                            // changes to that base.
                            CalcPointState.setBase(ptState, ExportState.getCurrBase(state));
                            CalcPointState.setCalcInfo(ptState, ExportState.getCalcPtInfoIndices(state).readEntry(curCalcPoint));
                            ExportState.getCalculatedPtsList(state).add(ptState);

                            // Unless the antenna is already Pole_0 with both heights 0, the mode
                            // becomes Pole_0, APC-to-ground becomes the previous apcHeightOffset
                            // and measured 0. For example, Pole_0 with 1.8 and 0.3 becomes 1.5 and
                            // 0. The switch after it then always takes the Pole_0 case.
                            final AntennaType poleType = AntennaType.Pole_0;
                            if (!(AntennaState.getMode(roverAnt) == poleType
                                    && AntennaState.getApcToGround(roverAnt) == 0.0
                                    && AntennaState.getMeasured(roverAnt) == 0.0)) {
                                final double originalAntHeight = roverAnt.apcHeightOffset();
                                AntennaState.setMode(roverAnt, poleType);
                                AntennaState.setApcToGround(roverAnt, originalAntHeight);
                                AntennaState.setMeasured(roverAnt, 0.0);
                                switch (AntennaState.getMode(roverAnt)) {
                                    case Slant_2:
                                    case Pole_0:
                                        break;
                                    default:
                                        AntennaState.setMode(roverAnt, poleType);
                                        AntennaState.setMeasured(roverAnt, AntennaState.getApcToGround(roverAnt));
                                        break;
                                }
                            }
                            // The name is recorded so the same calculated point is not processed
                            // again and the next GPSSetup id moves up by one.
                            if (!baselines.contains(pn.getName()))
                                baselines.add(pn.getName());

                            final double dfNorthing = pn.getNorthing();
                            final double dfEasting = pn.getEasting();
                            if (!Double.isNaN(dfNorthing)) {
                                Double.isNaN(dfEasting);
                            }
                            calcInfoFound = true;
                        }
                        else
                        {
                            calcInfoFound = false;
                        }
                        // The CalcPtInfo cursor is closed whether or not a row was found.
                        if (curCalcPoint != null)
                            curCalcPoint.close();
                        isCalculated = true;
                        break;
                    }
                    // The name was already recorded, so the point is calculated but nothing is
                    // looked up.
                    isCalculated = true;
                    calcInfoFound = false;
                    break;
                default:
                    isCalculated = false;
                    calcInfoFound = false;
                    break;
            }

            if (isCalculated)
            {
                // A calculated point without CalcPtInfo is recorded only after a base has been
                // written and only once per name, with the same antenna reset as above.
                if (!calcInfoFound && ExportState.isFirstBaseWritten(state) && !baselines.contains(pn.getName()))
                {
                    final AntennaType poleType = AntennaType.Pole_0;
                    if (!(AntennaState.getMode(roverAnt) == poleType
                            && AntennaState.getApcToGround(roverAnt) == 0.0
                            && AntennaState.getMeasured(roverAnt) == 0.0)) {
                        final double originalAntHeight = roverAnt.apcHeightOffset();
                        AntennaState.setMode(roverAnt, poleType);
                        AntennaState.setApcToGround(roverAnt, originalAntHeight);
                        AntennaState.setMeasured(roverAnt, 0.0);
                        switch (AntennaState.getMode(roverAnt)) {
                            case Slant_2:
                            case Pole_0:
                                break;
                            default:
                                AntennaState.setMode(roverAnt, poleType);
                                AntennaState.setMeasured(roverAnt, AntennaState.getApcToGround(roverAnt));
                                break;
                        }
                    }
                    if (!baselines.contains(pn.getName()))
                        baselines.add(pn.getName());
                }
            }
            else
            {
                // Non-calculated point without a base: a GPSSetup with the current time is
                // written, with no GPSVector and no mHexXML Point.
                final String pointName = pn.getName();
                final String recordingDevice = pn.getRecordingDeviceId();
                final long msgID = pn.getId();
                baselines.size();
                ExportState.getSubXMLSurveyCount(state);
                final AntennaType antennaType = AntennaType.Pole_0;
                final double rover_lat = pn.getLatitude();
                final double rover_lon = pn.getLongitude();
                final double rover_elev = pn.getEllipsoidHeight();
                // Converted without an antenna offset, since the antenna state below is forced to
                // Pole_0 with zero heights.
                CoordinateTransforms.geodeticToCartesian(rover_lat, rover_lon, rover_elev + 0.0, ExportState.getBsEcefAPC(state));

                double Covariance_xx = Double.NaN;
                double Covariance_xy = Double.NaN;
                double Covariance_xz = Double.NaN;
                double Covariance_yy = Double.NaN;
                double Covariance_yz = Double.NaN;
                double Covariance_zz = Double.NaN;
                double rms = Double.NaN;
                if (ExportState.isCovarianceTableExists(state))
                {
                    // Uses the GPS ID escaped at the top of the method, as the measured branch
                    // does.
                    final String sqlCov = StringFormat.format(Locale.ENGLISH, "select * from Covariance where ID='%s'; LIMIT 1;", sqlPointId);
                    Cursor curCov = this.mParams.ptMgr.rawQuery(sqlCov);
                    if (curCov != null) {
                        if (curCov.moveToNext()) {
                            if (ExportState.getCovarianceIndices(state) == null)
                                ExportState.setCovarianceIndices(state, TableCache.getCoverage(curCov));
                            Covariance_xx = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovxx);
                            Covariance_xy = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovxy);
                            Covariance_xz = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovxz);
                            Covariance_yy = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovyy);
                            Covariance_yz = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovyz);
                            Covariance_zz = curCov.getDouble(ExportState.getCovarianceIndices(state).iCovzz);
                            rms = Math.sqrt(Covariance_xx + Covariance_yy + Covariance_zz);
                        }
                        curCov.close();
                    }
                }

                final double dfNorthing = pn.getNorthing();
                final double dfEasting = pn.getEasting();
                final double dfHeight = pn.getHeight();

                // With no GPS time available, the current time starts the averaging range of this
                // setup.
                final long currentTime = System.currentTimeMillis();
                final GnssTimestamp now = UtcClock.fromMillis(currentTime);
                UtcClock.touch(currentTime);
                StringFormat.format(Locale.ENGLISH, "%d-%02d-%02d", now.getYear(), now.getMonth(), now.getDay());
                StringFormat.format(Locale.ENGLISH, "%02d:%02d:%02d", now.getHour(), now.getMinute(), now.getSecond());

                // The rover antenna is set to Pole_0 with both heights 0, so the antennaHeight
                // written below is 0.0.
                if (!(AntennaState.getMode(roverAnt) == antennaType
                        && AntennaState.getApcToGround(roverAnt) == 0.0
                        && AntennaState.getMeasured(roverAnt) == 0.0)) {
                    AntennaState.setMode(roverAnt, antennaType);
                    AntennaState.setApcToGround(roverAnt, 0.0);
                    AntennaState.setMeasured(roverAnt, 0.0);
                }

                // The range starts at the current time and spans positionsCount - 1 steps, as in
                // the measured branch.
                TimeRange endTime = null;
                TimeRange startTime;
                try {
                    startTime = new TimeRangeBuilder(now, false);
                    endTime = startTime.advance(positionsCount - 1);
                } catch (ParseException e) {
                    startTime = null;
                }

                this.setSection(null);

                // Same setup id scheme as the measured branch, so GPSSetupID numbers keep rising
                // across both kinds of point.
                String setupText = ListUtils.appendAttr("GPSReceiverDetailsID", recordingDevice,
                        CommandListUtil.newBuilder("<GPSSetup" + attr("id", "GPSSetupID_" + baselines.size())));
                setupText = CommandListUtil.newBuilder(setupText)
                        .append(attrDouble(AntennaState.getApcToGround(roverAnt), 6, "antennaHeight")).toString();
                this.write(ListUtils.appendAttr("stationName", pointName, CommandListUtil.newBuilder(setupText)) + ">" + crlf);
                this.indent();

                String positionText = StringUtils.appendDoubleAttr(rover_lat, 15, "wgsLatitude",
                        CommandListUtil.newBuilder("<GPSPosition" + attr("pntRef", String.valueOf(msgID))));
                positionText = StringUtils.appendDoubleAttr(rover_lon, 15, "wgsLongitude", CommandListUtil.newBuilder(positionText));
                this.write(StringUtils.appendDoubleAttr(this.mParams.flgForce2D ? 0.0 : rover_elev, 6, "wgsHeight",
                        CommandListUtil.newBuilder(positionText)) + ">" + crlf);
                this.indent();

                final String targetText = CommandListUtil.newBuilder(ListUtils.appendAttr("name", pointName, new StringBuilder("<TargetPoint")))
                        .append(attr("pntRef", String.valueOf(msgID))).toString();
                this.write(CommandListUtil.appendFormat(Locale.ENGLISH, "%.6f %.6f %.6f",
                        new Object[]{dfNorthing, dfEasting, this.mParams.flgForce2D ? 0.0 : dfHeight},
                        CommandListUtil.newBuilder(ListUtils.concat2(targetText, ">")))
                        + "</TargetPoint>" + crlf);

                String qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xx) ? 0.0 : Covariance_xx, 10, "covarianceXX", new StringBuilder("<GPSQCInfoLevel2"));
                qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xy) ? 0.0 : Covariance_xy, 10, "covarianceXY", CommandListUtil.newBuilder(qcText));
                qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_xz) ? 0.0 : Covariance_xz, 10, "covarianceXZ", CommandListUtil.newBuilder(qcText));
                qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yy) ? 0.0 : Covariance_yy, 10, "covarianceYY", CommandListUtil.newBuilder(qcText));
                qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_yz) ? 0.0 : Covariance_yz, 10, "covarianceYZ", CommandListUtil.newBuilder(qcText));
                qcText = StringUtils.appendDoubleAttr(Double.isNaN(Covariance_zz) ? 0.0 : Covariance_zz, 10, "covarianceZZ", CommandListUtil.newBuilder(qcText));
                qcText = StringUtils.appendDoubleAttr(Double.isNaN(rms) ? 0.0 : rms, 6, "RMS", CommandListUtil.newBuilder(qcText));
                if (startTime != null) {
                    qcText = CommandListUtil.newBuilder(CommandListUtil.newBuilder(qcText)
                            .append(attr("startTime", startTime.formatWith(timeStampFormat))).toString())
                            .append(attr("stopTime", endTime.formatWith(timeStampFormat))).toString();
                }
                this.write(qcText + "/>" + crlf);
                this.endElement();
                this.write("</GPSPosition>" + crlf);
                this.endElement();
                this.write("</GPSSetup>" + crlf);

                // Recorded after writing, as in the measured branch, so the next setup id moves
                // up.
                baselines.add(pointName);
            }
        }

        } finally {
        // Closes the GPSCoordinate cursor after any path through the method, including exceptions.
        if (cursor != null)
            cursor.close();
        }
    }

    /**
     * Accepts every journal item and returns Ok without writing anything; the cast requires params
     * to be the ExportState passed by exportSurveys.
     */
    @Override
    public final JournalingEngine.Handler.Result prepare(JournalingEngine.JournalItem ctx, Object params) {
        ExportState state = (ExportState) params;
        final SurveyPoint pn = ctx.pn;
        return JournalingEngine.Handler.Result.Ok;
    }

    /**
     * Reports the dirty flag of whichever writer is active at the time of the call.
     */
    @Override
    public final boolean hasPendingWrites() {
        return this.mActiveExporter.isDirty();
    }

    /**
     * Only action type 1 records are handled; any other type returns Failed. A deleted record or
     * one without a point returns Skipped. GPS family points return Ok whether or not they are
     * written, Local family points return Ok with nothing written, and other families stay
     * Skipped.
     */
    @Override
    public final JournalingEngine.Handler.ItemOutcome processItem(JournalingEngine.JournalItem ctx, Object params) {
        final ExportState state = (ExportState) params;
        JournalingEngine.Handler.ItemOutcome iResult = JournalingEngine.Handler.ItemOutcome.Failed;
        // Resets prevHR and the rover antenna to their unset values only when the previous reset
        // came from applyRecord or from exportSurveys, so a run of processItem calls keeps its
        // antenna state between points.
        ExportState.resetInstrument(state);
        final JournalTable.JournalRecord r = ctx.jRec;
        final int nActionClass = r.ActionClass;
        final int nActionType = r.ActionType;
        final boolean flgDeleted = r.Deleted;
        final SurveyPoint pn = ctx.pn;
        if (nActionType == 1)
        {
            iResult = JournalingEngine.Handler.ItemOutcome.Skipped;
            if (!flgDeleted && (pn != null))
            {
                final PointType pointType = pn.getPointType();
                switch (pn.getDeviceFamily())
                {
                    case GPS:
                        switch (pointType)
                        {
                            case POINT_TYPE_CALCULATE:
                            case POINT_TYPE_SURVEY:
                            case POINT_TYPE_STAKEOUT:
                            case POINT_TYPE_CREATEDBYSTAKEOUT:
                            // Only these five point types are exported; any other type clears
                            // applyNewBase and writes nothing.
                            case POINT_TYPE_CONTROL:
                                // do not export if all three lat/lon/alt are zero
                                if ((pn.InitialLatitude == 0.0)
                                        && (pn.InitialLongitude == 0.0)
                                        && (pn.InitialGPSAltitude == 0.0)) {
                                    // A point whose initial latitude, longitude and altitude are
                                    // all exactly 0.0 is not exported, and the flag is cleared so
                                    // no base change is carried over from it.
                                    ExportState.setApplyNewBase(state, false);
                                    break;
                                }
                                exportGpsPoint(ctx, state);
                                break;
                            default:
                                ExportState.setApplyNewBase(state, false);
                                break;
                        }
                        iResult = JournalingEngine.Handler.ItemOutcome.Ok;
                        break;
                    case Local:
                        iResult = JournalingEngine.Handler.ItemOutcome.Ok;
                        break;
                    default:
                        break;
                }
            }
        }
        return iResult;
    }

    /**
     * Follows total station journal records so HR values and the active station are kept up to
     * date; it writes no XML and always returns Ok. Types 100, 101, 102 and 110 start a station,
     * type 120 is an observation from the active station, and type 1 updates HR.
     */
    @Override
    public final JournalingEngine.Handler.ActionResult applyRecord(JournalingEngine.JournalItem ctx, Object params) {
        final ExportState state = (ExportState) params;
        // Sets the instrument mode to 2 and resets prevHR and the antenna only when the last reset
        // came from processItem or from exportSurveys.
        ExportState.resetInstrumentState(state);

        final JournalAction r = ctx.jRec;
        final int nActionClass = r.ActionClass;
        final int nActionType = r.ActionType;
        final boolean flgDeleted = r.Deleted;
        final SurveyPoint pn = ctx.pn;

        if (nActionType == 1)
        {
            if (ExportState.getActiveTSStn(state).Active && (pn != null)) {
                // Bit 0x10 of InfoFlags turns off the target height term. With the bit clear,
                // ParamF1 = 1.5 and ParamF13 = 120 give HR = 1.5 + 0.12 = 1.62.
                final boolean applyTargetHeight = (r.InfoFlags & 0x10) == 0;
                final double k_TI = r.ParamF13 / 1000.0;
                updatePrevHR(state, r.ParamF1 + (applyTargetHeight ? k_TI : 0.0));
                JournalingEngine.findPoint(ExportState.getActiveTSStn(state).PointID);
            }
        }
        else if (nActionType == 110)
        {
            // A type 110 station always clears the previous station and HR first. It becomes
            // active only when the record is not deleted and has a point, and then takes ParamF11
            // as F1, ParamF1 as F2 and ParamF12 as F4.
            ExportState.setProcessedType(state, 0);
            ExportState.getActiveTSStn(state).reset();
            ExportState.setPrevHR(state, -9999.0);
            if (!flgDeleted && (pn != null)) {
                final TotalStationRecord.Entry station = ExportState.getActiveTSStn(state);
                ExportState.setProcessedType(state, nActionType);
                station.ID = -1;
                station.Active = true;
                station.PointID = r.MainPointID;
                station.UTCDate = r.UTCDate;
                station.UTCTime = r.UTCTime;
                station.LinkedActionRecID = r.LinkedActionRecID;
                station.ParamS1 = r.ParamS1;
                station.ParamS2 = "";
                station.ParamS3 = "";
                station.ParamS4 = "";
                station.ParamF1 = r.ParamF11;
                station.ParamF2 = r.ParamF1;
                station.ParamF3 = 0.0;
                station.ParamF4 = r.ParamF12;
                station.InfoFlags = 0;
            }
        }
        else if (nActionType == 120)
        {
            // Observations count only when not deleted, while a station is active and after a
            // record of class 300. They are handled by the action type that started the station,
            // and a station started by type 110 only updates HR.
            if (!flgDeleted && ExportState.getActiveTSStn(state).Active && (r.prevActionClass == 300)) {
                final int iProcessedObservation = ExportState.getActionTypeOfActiveTSStnBy(state);
                if (iProcessedObservation != 110) {
                    switch (iProcessedObservation)
                    {
                        case 100: {
                            // For a type 100 station, the azimuth from the station to the target
                            // is computed from their local north and east, and HR is updated from
                            // this record.
                            final SurveyPoint station = JournalingEngine.findPoint(ExportState.getActiveTSStn(state).PointID);
                            if ((station != null) && (pn != null)) {
                                final boolean applyTargetHeight = (r.InfoFlags & 0x10) == 0;
                                final double k_TI = r.ParamF13 / 1000.0;
                                final double HR = r.ParamF1 + (applyTargetHeight ? k_TI : 0.0);
                                AngleUtils.computeAzimuth(station.getLocalNorth(), station.getLocalEast(), pn.getLocalNorth(), pn.getLocalEast());
                                updatePrevHR(state, HR);
                            }
                            break;
                        }
                        case 101:
                            if (JournalingEngine.findPoint(ExportState.getActiveTSStn(state).PointID) != null) {
                                double stationHR = ExportState.getActiveTSStn(state).ParamF1;
                            }
                            break;
                        case 102:
                            JournalingEngine.findPoint(ExportState.getActiveTSStn(state).PointID);
                            break;
                        default:
                            break;
                    }
                } else if ((JournalingEngine.findPoint(ExportState.getActiveTSStn(state).PointID) != null) && (pn != null)) {
                    final boolean applyTargetHeight = (r.InfoFlags & 0x10) == 0;
                    final double k_TI = r.ParamF13 / 1000.0;
                    updatePrevHR(state, r.ParamF1 + (applyTargetHeight ? k_TI : 0.0));
                }
            }
        }
        else
        {
            switch (nActionType)
            {
                // Types 100, 101 and 102 reset the station like type 110; they differ only in F1:
                // 0 for 100 and 102, and ParamF5 for 101.
                case 100:
                    ExportState.setProcessedType(state, 0);
                    ExportState.getActiveTSStn(state).reset();
                    ExportState.setPrevHR(state, -9999.0);
                    if (!flgDeleted && (pn != null)) {
                        final TotalStationRecord.Entry station = ExportState.getActiveTSStn(state);
                        ExportState.setProcessedType(state, nActionType);
                        station.ID = -1;
                        station.Active = true;
                        station.PointID = r.MainPointID;
                        station.UTCDate = r.UTCDate;
                        station.UTCTime = r.UTCTime;
                        station.LinkedActionRecID = r.LinkedActionRecID;
                        station.ParamS1 = r.ParamS1;
                        station.ParamS2 = "";
                        station.ParamS3 = "";
                        station.ParamS4 = "";
                        station.ParamF1 = 0.0;
                        station.ParamF2 = r.ParamF1;
                        station.ParamF3 = 0.0;
                        station.ParamF4 = 0.0;
                        station.InfoFlags = 0;
                    }
                    break;
                case 101:
                    ExportState.setProcessedType(state, 0);
                    ExportState.getActiveTSStn(state).reset();
                    ExportState.setPrevHR(state, -9999.0);
                    if (!flgDeleted && (pn != null)) {
                        final TotalStationRecord.Entry station = ExportState.getActiveTSStn(state);
                        ExportState.setProcessedType(state, nActionType);
                        station.ID = -1;
                        station.Active = true;
                        station.PointID = r.MainPointID;
                        station.UTCDate = r.UTCDate;
                        station.UTCTime = r.UTCTime;
                        station.LinkedActionRecID = r.LinkedActionRecID;
                        station.ParamS1 = r.ParamS1;
                        station.ParamS2 = "";
                        station.ParamS3 = "";
                        station.ParamS4 = "";
                        station.ParamF1 = r.ParamF5;
                        station.ParamF2 = r.ParamF1;
                        station.ParamF3 = 0.0;
                        station.ParamF4 = 0.0;
                        station.InfoFlags = 0;
                    }
                    break;
                case 102:
                    ExportState.setProcessedType(state, 0);
                    ExportState.getActiveTSStn(state).reset();
                    ExportState.setPrevHR(state, -9999.0);
                    if (!flgDeleted && (pn != null)) {
                        final TotalStationRecord.Entry station = ExportState.getActiveTSStn(state);
                        ExportState.setProcessedType(state, nActionType);
                        station.ID = -1;
                        station.Active = true;
                        station.PointID = r.MainPointID;
                        station.UTCDate = r.UTCDate;
                        station.UTCTime = r.UTCTime;
                        station.LinkedActionRecID = r.LinkedActionRecID;
                        station.ParamS1 = r.ParamS1;
                        station.ParamS2 = "";
                        station.ParamS3 = "";
                        station.ParamS4 = "";
                        station.ParamF1 = 0.0;
                        station.ParamF2 = r.ParamF1;
                        station.ParamF3 = 0.0;
                        station.ParamF4 = 0.0;
                        station.InfoFlags = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        return JournalingEngine.Handler.ActionResult.Ok;
    }

    /**
     * Joins section and sub with a colon, for example "gpsbase:BASE_0", and passes the key to
     * beginSection on the active writer, returning its result.
     */
    public final boolean tryMarkSection(String section, String sub) {
        return this.mActiveExporter.beginSection(section + ":" + sub);
    }

    /**
     * Returns the value given by writeText of the active writer.
     */
    public final int write(String str) { return this.mActiveExporter.writeText(str); }

    /**
     * Resets both writers with the context and deletes the .hexml file named after sFileName;
     * export() calls it on success and on failure, so only the LandXML file, which already holds
     * the appended mHexXML text, is kept.
     */
    public final void saveFiles() {
        this.mHexXML.reset(this.mParams.context);
        this.mLandXML.reset(this.mParams.context);
        CubeFileUtils.deleteFile(CubeFileUtils.withExtension(this.mParams.sFileName, ".hexml"));
    }

    /**
     * Installs the closer on the active writer only, so the caller must make the intended writer
     * active first.
     */
    public final void setPostProcessor(XmlWriter.SectionCloser closer) {
        this.mActiveExporter.setPostProcessor(closer);
    }

    /**
     * Returns false when the database is missing or closed, when either writer fails to save, or
     * when an exception is thrown; in the last two cases the LandXML file is deleted. On success
     * the finished file is refreshed through AppContext and true is returned.
     */
    public boolean export() {
        // Clearing these lists lets the same exporter run again without old layers, points or
        // surfaces affecting the new run.
        this.mExportedLayers.clear();
        this.mExportedPoints.clear();
        this.mPendingSurfaces.clear();

        final SqlDatabase db = this.mParams.db;
        if (db != null && db.isOpen())
        {
            this.setSection(LandXML_Sect_Header);
            // The LandXML writer is saved first; if the second save fails, the LandXML writer is
            // reset and its file deleted before returning false.
            if (!this.mLandXML.save(this.mParams.context, this.mParams.sFileName))
                return false;
            if (this.mHexXML.save(this.mParams.context,
                    CubeFileUtils.withExtension(this.mParams.sFileName, ".hexml")))
            {
                try {
                    // One moment in time provides the header date, time and author timestamp, so
                    // all three agree.
                    final Date currentTime = Calendar.getInstance().getTime();
                    final String dateText = dateFormat.format(currentTime);
                    final String timeText = timeFormat.format(currentTime);
                    final VersionUtils.BuildInfo v = VersionUtils.getCurrentBuild();
                    final String appName = AppContext.getAppName(true);
                    final String toolVersion = VersionUtils.formatVersion(v, false, false);
                    // A single brand flag chooses manufacturer name, company name and both URLs
                    // together.
                    final String manufacturerName = BaseUtils.isPartnerBrand() ? "VendorB" : "VendorA";
                    final String manufacturerURL = BaseUtils.isPartnerBrand() ? "www.vendor-b.example" : "www.vendor-a.example";
                    final String companyName = BaseUtils.isPartnerBrand() ? "VendorB" : "VendorA";
                    final String companyURL;
                    if (BaseUtils.isPartnerBrand())
                        companyURL = "www.vendor-b.example";
                    else
                        companyURL = "www.vendor-a.example";
                    final String timeStamp = timeStampFormat.format(currentTime);

                    final CadDocument cad = this.mParams.cad;
                    final LayerRegistry layerRegistry = (cad != null) ? cad.getLayers() : null;

                    // The header section key was already begun before the saves; it is begun again
                    // here before the first text is written.
                    this.setSection(LandXML_Sect_Header);

                    // LandXML header
                    this.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + crlf +
                            "<LandXML"
                            + attr("xmlns", "http://www.landxml.org/schema/LandXML-2.0")
                            + attr("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
                            + attr("xsi:schemaLocation", "http://www.landxml.org/schema/LandXML-2.0 http://www.landxml.org/schema/LandXML-2.0/LandXML-2.0.xsd")
                            + attr("version", "2.0")
                            + attr("date", dateText)
                            + attr("time", timeText)
                            + attr("readOnly", "false")
                            + attr("language", "English")
                            + ">" + crlf
                    );
                    // Everything after the root element is indented one level; the matching
                    // endElement is just before the closing LandXML tag.
                    this.indent();

                    this.write("<Project"
                            + attr("name", this.mParams.sProjectPath)
                            + attr("desc", this.mParams.sProjectDesc)
                            + " />" + crlf
                    );

                    this.write("<Units>" + crlf);
                    this.indent();
                    // Fixed metric units; angles in grads and latitude and longitude in decimal
                    // degrees.
                    this.write("<Metric"
                            + attr("linearUnit", "meter")
                            + attr("areaUnit", "squareMeter")
                            + attr("volumeUnit", "cubicMeter")
                            + attr("angularUnit", "grads")
                            + attr("latLongAngularUnit", "decimal degrees")
                            + attr("temperatureUnit", "celsius")
                            + attr("pressureUnit", "milliBars")
                            + " />" + crlf
                    );
                    this.endElement();
                    this.write("</Units>" + crlf);
                    this.endRecord();

                    // The coordinate system element follows the units and comes before the
                    // application element.
                    this.writeCoordinateSystem();

                    this.write("<Application"
                            + attr("name", appName)
                            + attr("manufacturer", manufacturerName)
                            + attr("version", toolVersion)
                            + attr("manufacturerURL", manufacturerURL)
                            + ">" + crlf
                    );
                    this.indent();
                    this.write("<Author"
                            + attr("company", companyName)
                            + attr("companyURL", companyURL)
                            + attr("timeStamp", timeStamp)
                            + " />" + crlf
                    );
                    this.endElement();
                    this.write("</Application>" + crlf);
                    this.endRecord();

                    // material table: one entry per CAD layer
                    this.write("<MaterialTable>" + crlf);
                    this.indent();
                    // Each layer goes through addLayer, so its index attribute equals its 1-based
                    // position in mExportedLayers, the same value later written as m for points
                    // and features; for example, three layers get 1, 2 and 3. Without layers a
                    // single material "0" with index 1 is written.
                    if ((layerRegistry != null)
                            && (layerRegistry.size() > 0)) {
                        Iterator<Map.Entry<Long, Layer>> iter = layerRegistry.entries();
                        while (iter.hasNext()) {
                            Layer layer = iter.next().getValue();
                            int layerIndex = this.addLayer(layer);
                            this.write("<Material"
                                    + attr("name", layer.getName())
                                    + attr("layerName", layer.getName())
                                    + attr("index", String.valueOf(layerIndex))
                                    + attr("color", ColorUtils.toRgbText(layer.getColorIndex()))
                                    + " />" + crlf
                            );
                            this.endRecord();
                        }
                    } else {
                        this.write("<Material"
                                + attr("name", "0")
                                + attr("index", "1")
                                + attr("color", "0,0,0")
                                + " />" + crlf
                        );
                    }
                    this.endElement();
                    this.write("</MaterialTable>" + crlf);
                    this.endRecord();

                    (this.mActiveExporter = this.mHexXML).beginSection(HexXML_Sect_Header);
                    this.indent();
                    // Fixed averaging settings: weighted averaging with a position limit of 0.05
                    // and a height limit of 0.075, each with 6 decimals.
                    this.write("<HexagonLandXML" +
                            attr("xmlns", "http://xml.hexagon.com/schema/HeXML-1.7") +
                            attr("xsi:schemaLocation", "http://xml.hexagon.com/schema/HeXML-1.7 http://xml.hexagon.com/schema/HeXML-1.7.xsd") +
                            attr("xmlns:landxml", "http://www.landxml.org/schema/LandXML-2.0") +
                            attr("averagingMode", "Average") +
                            attr("averagingMethod", "Weighted") +
                            attrDouble(0.05, 6, "averagingPosLimit") +
                            attrDouble(0.075, 6, "averagingHgtLimit") +
                            ">" + crlf);
                    this.indent();

                    // Surveys and plan features run only when points are exported. The points must
                    // come first, because writeLineSegment, writeArc and writeCircle look up
                    // mExportedPoints to decide on pntRef.
                    if (this.mParams.flgExportPoints)
                        this.exportCgPoints();

                    if ((this.mParams.flgExportPoints)
                            && (this.mParams.flgExportSurvey))
                        this.exportSurveys();

                    if ((this.mParams.flgExportPoints)
                            && (this.mParams.flgExportCAD)
                            && (this.mParams.cad != null))
                        this.exportPlanFeatures();

                    // Makes mLandXML active again, since exportSurveys ends with mHexXML active.
                    this.setSection(null);

                    // footers
                    this.setPostProcessor(new XmlWriter.SectionCloser() {
                        @Override
                        public final void close(XmlWriter.SectionBuffer sect) {
                            // Closer for a LandXML section buffer: a buffer that holds lines is
                            // cut back with truncate(-4) and ends with a closing CgPoints tag; an
                            // empty buffer is left unchanged.
                            if (sect.strLinesCount > 0) {
                                sect.truncate(-4);
                                sect.append("</CgPoints>" + crlf);
                            }
                        }
                    });

                    (this.mActiveExporter = this.mHexXML).beginSection(HexXML_Sect_Footer);
                    // finish is called on mHexXML while its footer section is current, and then
                    // the closing root tag of that document is written.
                    this.mActiveExporter.finish();
                    this.indent();
                    this.write("</HexagonLandXML>" + crlf);

                    // The whole mHexXML text is appended into the LandXML writer before the
                    // LandXML footer, so the saved file holds both documents.
                    this.mLandXML.appendFrom(this.mHexXML);

                    this.setSection(LandXML_Sect_Footer);
                    // The LandXML footer runs finish, undoes the root indent and closes the
                    // LandXML root element.
                    this.mActiveExporter.finish();
                    this.endElement();
                    this.write("</LandXML>" + crlf);
                    this.saveFiles();
                } catch (SQLiteException e) {
                    this.saveFiles();
                    CubeFileUtils.deleteFile(this.mParams.sFileName);
                    return false;
                } catch (Exception x) {
                    this.saveFiles();
                    x.printStackTrace();
                    CubeFileUtils.deleteFile(this.mParams.sFileName);
                    return false;
                }
                AppContext.refreshFile(this.mParams.sFileName);
                return true;
            }
            this.mLandXML.reset(this.mParams.context);
            CubeFileUtils.deleteFile(this.mParams.sFileName);
            return false;
        }
        return false;
    }

    /**
     * Writes the CAD entities as plan features, or closed polylines as parcels when that option is
     * set, and then any TIN surfaces collected along the way. A document without entities writes
     * nothing, not even an empty PlanFeatures element. The CAD session is ended in finally with
     * the same name it was begun with.
     */
    public final void exportPlanFeatures()
    {
        if (this.mParams.cad.getEntityCount() == 0)
            return;
        final CadSession cad = this.mParams.cad.getSession();
        final LayerRegistry cadLayers = this.mParams.cad.getLayers();
        try
        {
            cad.beginSession("LandXMLExporterBase");
            final EntityIterator<CadEntity> it = cad.iterate(true);

            // Without the parcel option every entity goes through writeEntity once as a plan
            // feature.
            if (!this.mParams.flgExportClosedPlinesAsParcels)
            {
                this.setSection(LandXML_Sect_PlanFeatures);
                this.indent();
                this.write("<PlanFeatures>" + crlf);
                this.indent();
                try {
                    // An exception stops the loop, but the closing PlanFeatures tag is still
                    // written, so the element is always closed.
                    while (it.hasNext())
                    {
                        final CadEntity ent = it.next();
                        this.writeEntity(ent, cadLayers.findLayer(ent.getLayerId()), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.endElement();
                this.write("</PlanFeatures>" + crlf);
            }
            else
            {
                // closed polylines become parcels, everything else plan features
                if (this.mParams.flgExportPolylines) {
                    // Parcel pass: only polylines (kind 2) that are closed are written, each with
                    // inParcel true, inside a Parcels element named after the project site.
                    this.setSection(LandXML_Sect_Parcels);
                    this.indent();
                    this.write("<Parcels" + attr("site", this.mParams.sProjectName) + ">" + crlf);
                    this.indent();
                    try {
                        while (it.hasNext())
                        {
                            final CadEntity ent = it.next();
                            if (ent.getEntityKind() != 2 || !ent.isClosed())
                                continue;
                            this.writeEntity(ent, cadLayers.findLayer(ent.getLayerId()), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.endElement();
                    this.write("</Parcels>" + crlf);
                }

                this.setSection(LandXML_Sect_PlanFeatures);
                this.indent();
                this.write("<PlanFeatures>" + crlf);
                this.indent();
                // The iterator is reset so the plan feature pass walks all entities again. Closed
                // polylines are left out because the parcel pass wrote them; when polylines are
                // switched off, writeEntity would drop them anyway.
                it.reset();
                try {
                    while (it.hasNext())
                    {
                        final CadEntity ent = it.next();
                        final Layer layer = cadLayers.findLayer(ent.getLayerId());
                        if (ent.getEntityKind() != 2) {
                            this.writeEntity(ent, layer, false);
                            continue;
                        }
                        if (!ent.isClosed())
                            this.writeEntity(ent, layer, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.endElement();
                this.write("</PlanFeatures>" + crlf);
            }

            this.endRecord();

            // Surfaces are written only when TIN export is on and the entity passes added at least
            // one surface.
            if (this.mParams.flgExportTINs && (this.mPendingSurfaces.size() > 0)) {
                this.write("<Surfaces>" + crlf);
                this.indent();

                for (final SurfaceEntity surf : this.mPendingSurfaces)
                {
                    final BoundingBox bounds = surf.getBounds();
                    final double area2D = surf.getArea2D();

                    // The 3D area is the sum of the triangle areas from GeoUtils.triangleArea; the
                    // 2D area comes from the surface itself.
                    final TriangleIterators.TriangleIterator trit = ((TriangleNet) surf.getNet()).triangles();
                    double area3D = 0.0;
                    while (trit.hasNext())
                        area3D += GeoUtils.triangleArea(trit.next().vertices);

                    final String entityName = surf.getDisplayName();
                    final String s_area2D = String.format(Locale.ENGLISH, "%.6f", Double.valueOf(area2D));
                    final String s_area3D = String.format(Locale.ENGLISH, "%.6f", Double.valueOf(area3D));
                    final String s_zMin = String.format(Locale.ENGLISH, "%.6f", Double.valueOf(bounds.getMinZ()));
                    final String s_zMax = String.format(Locale.ENGLISH, "%.6f", Double.valueOf(bounds.getMaxZ()));

                    this.write("<Surface" + attr("name", entityName) + attr("desc", "") + " >" + crlf);
                    this.indent();
                    this.write("<SourceData" + " />" + crlf);
                    this.write("<Definition"
                            + attr("surfType", "TIN")
                            + attr("area2DSurf", s_area2D)
                            + attr("area3DSurf", s_area3D)
                            + attr("elevMin", s_zMin)
                            + attr("elevMax", s_zMax)
                            + " >" + crlf);
                    this.indent();
                    this.write("<Pnts>" + crlf);
                    this.indent();
                    final TriangleNet mesh = (TriangleNet) surf.getNet();
                    // Vertex ids are written 1-based, and the faces below use the same +1 shift,
                    // so face corners match the P ids.
                    for (final Vertex v : mesh.vertices.values())
                    {
                        final GeometryPoint pt_xyz = v;
                        final String pntText = String.format(Locale.ENGLISH, "%.6f %.6f %.6f",
                                Double.valueOf(pt_xyz.y), Double.valueOf(pt_xyz.x), Double.valueOf(pt_xyz.z));
                        this.write("<P" + attr("id", String.valueOf(pt_xyz.id + 1)) + ">" + pntText + "</P>" + crlf);
                        this.endRecord();
                    }
                    this.endElement();
                    this.write("</Pnts>" + crlf);

                    this.write("<Faces>" + crlf);
                    this.indent();
                    final TriangleIterators.TriangleIterator trit2 = mesh.triangles();
                    while (trit2.hasNext())
                    {
                        final Triangle tri = trit2.next();
                        // The corners of each face are its three vertex ids plus 1; for example,
                        // ids 0, 4 and 7 are written as "1 5 8".
                        final String corners = String.format(Locale.ENGLISH, "%d %d %d",
                                Integer.valueOf(tri.vertices[0].id + 1),
                                Integer.valueOf(tri.vertices[1].id + 1),
                                Integer.valueOf(tri.vertices[2].id + 1));
                        // Neighbour triangle ids are also 1-based, and 0 marks an edge without a
                        // neighbour; a neighbour with id 4 is written as 5.
                        final String neighbors = String.format(Locale.ENGLISH, "%d %d %d",
                                (tri.neighbors[0].tri != null) ? tri.neighbors[0].tri.id + 1 : 0,
                                (tri.neighbors[1].tri != null) ? tri.neighbors[1].tri.id + 1 : 0,
                                (tri.neighbors[2].tri != null) ? tri.neighbors[2].tri.id + 1 : 0);
                        this.write("<F" + attr("n", neighbors) + ">" + corners + "</F>" + crlf);
                        this.endRecord();
                    }
                    this.endElement();
                    this.write("</Faces>" + crlf);
                    this.endElement();
                    this.write("</Definition>" + crlf);
                    this.endElement();
                    this.write("</Surface>" + crlf);
                    this.endRecord();
                }

                this.endElement();
                this.write("</Surfaces>" + crlf);
            }
        }
        finally
        {
            cad.endSession("LandXMLExporterBase");
        }
    }

    /**
     * Name and description are always written; the datums, ellipsoid, projected system name and
     * file location only when non-empty. The element has no children and is closed on the next
     * line.
     */
    public final void writeCoordinateSystem() {
        final StringBuilder builder = new StringBuilder("<CoordinateSystem");
        final StringBuilder builder1 = CommandListUtil.newBuilder(ListUtils.appendAttr("name", this.mParams.csName, builder));
        String strCoordinateSystem = ListUtils.appendAttr("desc", this.mParams.csDesc, builder1);

        if (!this.mParams.csHorzDatum.isEmpty())
            strCoordinateSystem = ListUtils.appendAttr("horizontalDatum", this.mParams.csHorzDatum, CommandListUtil.newBuilder(strCoordinateSystem));
        if (!this.mParams.csVertDatum.isEmpty())
            strCoordinateSystem = ListUtils.appendAttr("verticalDatum", this.mParams.csVertDatum, CommandListUtil.newBuilder(strCoordinateSystem));
        if (!this.mParams.csEllName.isEmpty())
            strCoordinateSystem = ListUtils.appendAttr("ellipsoidName", this.mParams.csEllName, CommandListUtil.newBuilder(strCoordinateSystem));
        if (!this.mParams.csPrjCSName.isEmpty())
            strCoordinateSystem = ListUtils.appendAttr("projectedCoordinateSystemName", this.mParams.csPrjCSName, CommandListUtil.newBuilder(strCoordinateSystem));
        if (!this.mParams.csFileLocation.isEmpty())
            strCoordinateSystem = ListUtils.appendAttr("fileLocation", this.mParams.csFileLocation, CommandListUtil.newBuilder(strCoordinateSystem));

        this.write(strCoordinateSystem + ">" + crlf);
        this.write("</CoordinateSystem>" + crlf);
    }

    /**
     * Writes the GIS feature sets stored for one entity and returns true only when the query
     * succeeded and found at least one set. A non-empty sFeature is written first and indents the
     * features; exportCgPoints passes its open CgPoint text this way. On false nothing at all is
     * written, so the caller must write sFeature itself.
     */
    public final boolean writeGisFeatures(String sFeature, GeometryType geomType, long msgID, String name)
    {
        final GisAttributes.Request req = new GisAttributes.Request();
        req.db = this.mParams.db;
        req.lngEntityID = msgID;
        req.geometryType = geomType;
        req.featureSetRepoName = "";
        req.featureSetName = "";
        req.compatFeatSets = null;
        req.buildAttributeNamesForAllElements = false;
        if ((GisAttributes.query(req) == GisAttributes.Status.Ok)
                && (req.valueSetList.size() > 0))
        {
            if (!sFeature.isEmpty()) {
                sFeature = sFeature.concat(crlf);
                this.write(sFeature);
                this.indent();
            }

            for (final FeatureValueSet vset : req.valueSetList)
            {
                String featureHead = "<Feature";
                // Only point geometry carries a pntRef on each Feature; lines, arcs, circles and
                // polygons write plain Feature elements.
                if (geomType == GeometryType.Point)
                    featureHead = ListUtils.appendAttr("pntRef", name, new StringBuilder("<Feature"));
                this.write(CommandListUtil.newBuilder(featureHead).append(attr("code", vset.getFeatureClass().getName())).toString() + ">" + crlf);
                this.indent();
                final int end = vset.getCount();
                for (int i = 0; i < end; i++) {
                    final FeatureValue valueItem = vset.getValue(i, false);
                    Objects.requireNonNull(valueItem);
                    this.write(ListUtils.concat2(CommandListUtil.newBuilder("<Property" + attr("label", valueItem.getAttribute().getName()))
                            .append(attr("value", valueItem.getValueText())).toString(), "/>") + crlf);
                }
                this.endElement();
                this.write("</Feature>" + crlf);
                this.endRecord();
            }
            // The extra indent from a non-empty sFeature is undone after the last feature, before
            // the caller writes its closing tag.
            if (!sFeature.isEmpty())
                this.endElement();
            return true;
        }
        return false;
    }

    /**
     * Writes one CgPoint per undeleted row of the Point table and registers each in
     * mExportedPoints. A point counts as measured only when GPS coordinate export is on and its
     * GPS ID has a GPSCoordinate row; measured points also get latitude, longitude and ellipsoid
     * height. Layer, colour and the m index come from the CAD layer of the point.
     */
    public final void exportCgPoints()
    {
        this.setSection(LandXML_Sect_CgPoints);
        this.indent();
        this.write("<CgPoints>" + crlf);
        this.indent();
        Cursor cur = this.mParams.db.query("Point", null, "DELETESIGN=0", null, null);
        if (cur == null)
            return;
        try {
            final CadDocument cad = this.mParams.cad;
            final LayerRegistry cadLayers = (cad != null) ? cad.getLayers() : null;
            // One PointRecord is reused and reloaded from the cursor for each row, with the column
            // indices resolved once from that cursor.
            final PointRecord pt = new PointRecord(false);
            final Point2 idx = TableCache.getPoint(cur);
            while (cur.moveToNext()) {
                pt.loadFromCursor(cur, idx);

                // no GPS coordinate stored: the point was entered by the user
                boolean bUserEntered;
                if (this.mParams.flgExportPtGPSCoords) {
                    final String m_strGPSID = pt.m_strGPSID;
                    bUserEntered = (m_strGPSID == null) || m_strGPSID.isEmpty();
                    if (!bUserEntered) {
                        // The GPS ID is escaped by doubling single quotes, as in exportGpsPoint.
                        final String sql = StringFormat.format(Locale.ENGLISH,
                                "select * from GPSCoordinate where ID='%s'; LIMIT 1;", m_strGPSID.replace("'", "''"));
                        Cursor gpsc = this.mParams.db.rawQuery(sql, null);
                        if (gpsc != null) {
                            bUserEntered = !gpsc.moveToFirst();
                            gpsc.close();
                        } else {
                            // no GPSCoordinate table yet: the project has no GNSS record
                            bUserEntered = true;
                        }
                    }
                } else {
                    bUserEntered = true;
                }

                String strPtLayerId = "0";
                int nColorComponent;
                int nParamValue;
                // With layers available, the layer must exist: its name, colour and m index are
                // all taken from it.
                if (cadLayers != null) {
                    final Layer layer = cadLayers.findLayer(pt.Lng_LayerID);
                    strPtLayerId = layer.getName();
                    final int color = layer.getColorIndex();
                    // A colour index of at least 1 and below the last table slot is read from the
                    // table and masked to 24 bits; for example, an entry of 0xFF00FF00 becomes
                    // 0x00FF00. Every other index, including 0, negative values and the last slot,
                    // becomes 255.
                    if (color >= 1) {
                        final int[] colorTable = ColorUtils.colorTable;
                        if (color < colorTable.length - 1)
                            nColorComponent = colorTable[color] & 0xFFFFFF;
                        else
                            nColorComponent = 255;
                    } else {
                        int ciInvalid = ColorUtils.ciInvalid;
                        nColorComponent = 255;
                    }
                    // The m value is the layer's 1-based position in mExportedLayers, or 1 when it
                    // was not registered; without a CAD document every point gets layer "0",
                    // colour 0 and m 1.
                    nParamValue = this.mExportedLayers.indexOf(layer);
                    if (nParamValue >= 0)
                        nParamValue++;
                    else
                        nParamValue = 1;
                } else {
                    nParamValue = 1;
                    nColorComponent = 0;
                }

                final String strPTName = pt.m_strName;
                final long msgID = pt.Lng_m_nID;
                final String strMsgID = String.valueOf(msgID);
                final String strPTCode = pt.m_strCodeID;
                final String strPTDescription = pt.CodeName;
                final String strRole = bUserEntered ? "user entered point" : "measured";
                // The point's content is its Dx, Dy and Dh in that order, with %6f giving 6
                // decimals.
                final String nA_coords = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                        pt.m_xyh.getDx(), pt.m_xyh.getDy(), pt.m_xyh.getDh());

                Date utcTime = new Date();
                // getUtcTime fills the Date it is given and returns false when the point has no
                // time.
                if (!pt.getUtcTime(utcTime))
                    utcTime = null;
                // a CgPoint always carries a timestamp; fall back to the current time
                final DateFormat sdf = timeStampFormat;
                if (utcTime == null)
                    utcTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
                final String timeStamp = sdf.format(utcTime);
                final String sColorValue = ColorUtils.toRgbCsv(nColorComponent);

                String strItem = "<CgPoint"
                        + attr("name", strPTName)
                        + attr("oID", strMsgID)
                        + attr("code", strPTCode)
                        + attr("desc", strPTDescription)
                        + attr("role", strRole)
                        + attr("layerName", strPtLayerId)
                        + attr("m", String.valueOf(nParamValue))
                        + attr("color", sColorValue);
                // Geodetic attributes are written only for measured points; user-entered points
                // carry only local coordinates.
                if (!bUserEntered) {
                    strItem = strItem
                            + attr("latitude", StringFormat.format(Locale.ENGLISH, "%.15f", pt.m_BLH_lat))
                            + attr("longitude", StringFormat.format(Locale.ENGLISH, "%.15f", pt.m_BLH_lon))
                            + attr("ellipsoidHeight", StringFormat.format(Locale.ENGLISH, "%.6f", pt.m_BLH_alt));
                }
                strItem = strItem + attr("timeStamp", timeStamp) + ">" + nA_coords;
                // When GIS features were written, the opening CgPoint text was written by
                // writeGisFeatures, so only the closing tag is left to write.
                if (this.mParams.flgExportGISData
                        && writeGisFeatures(strItem, GeometryType.Point, pt.Lng_m_nID, strMsgID))
                    strItem = "";
                this.write(strItem + "</CgPoint>" + crlf);
                this.mActiveExporter.isDirty();
                // Registered after writing, so the later line, arc and circle writers can refer to
                // this point by its id.
                this.mExportedPoints.add(new ExportedPoint(msgID, strPTName));
            }
        } finally {
            cur.close();
        }
        this.endRecord();
    }

    /**
     * Builds a fresh ExportState for this run, lets the JournalingEngine pass each journal record
     * through this handler, and then installs the closers for the gpssurvey section on mLandXML
     * and the hexmlsurvey section on mHexXML. It returns with mHexXML active.
     */
    public final void exportSurveys() {
        final ExportState state = new ExportState();

        ExportState.setNamesOfExportedPointsAsSP(state, new ArrayList<>(256));
        ExportState.setNamesOfWrittenBaselines(state, new ArrayList<>(4));
        ExportState.setFirstBaseWritten(state, false);
        ExportState.setCurrBase(state, new BaseStation());
        ExportState.setGpsCoordinateIndices(state, null);
        // The Covariance table is checked once here, so exportGpsPoint queries it only when it
        // exists.
        ExportState.setCovarianceTableExists(state, this.mParams.db.tableExists("Covariance"));
        ExportState.setCalculatedPtsList(state, new ArrayList<>(16));
        ExportState.setCurrRoverAntHeight(state, new AntennaState());
        ExportState.setBsEcefAPC(state, new Point3D());
        ExportState.setProcessedType(state, 0);
        ExportState.setActiveTSStn(state, new TotalStationRecord.Entry());
        // -9999.0 is the "unset" HR marker that updatePrevHR checks for.
        ExportState.setPrevHR(state, -9999.0);
        ExportState.setWrittenSP(state, new ArrayList<>(32));
        // Mode 0 differs from both 1 and 2, so the first processItem or applyRecord call always
        // resets HR and the antenna.
        ExportState.resetInstrumentFlag(state);

        new JournalingEngine(this.mParams.ptMgr).process(this, state, null);

        this.setSection(null);

        final XmlWriter.SectionCloser surveyCloser = new XmlWriter.SectionCloser() {
            @Override
            public final void close(XmlWriter.SectionBuffer sect) {
                // A section buffer that holds lines is cut back with truncate(-4) and ends with a
                // closing Survey tag; an empty buffer stays empty.
                if (sect.strLinesCount > 0) {
                    sect.truncate(-4);
                    sect.append("</Survey>" + crlf);
                }
            }
        };
        this.mActiveExporter.openSection("gpssurvey", surveyCloser);

        (this.mActiveExporter = this.mHexXML).openSection("hexmlsurvey", new XmlWriter.SectionCloser() {
            @Override
            public final void close(XmlWriter.SectionBuffer sect) {
                if (sect.strLinesCount > 0) {
                    sect.truncate(-4);
                    sect.append("</Survey>" + crlf);
                }
            }
        });
    }

    /**
     * Writes an arc given by three vertices as a PlanFeature with a Curve; an arc with fewer than
     * three vertices writes nothing. When ArcParams cannot fit the points, the CoordGeom is
     * written empty but the feature and its properties are still written.
     */
    public final void writeArc(ArcEntity arc, Layer layer)
    {
        if (arc.getVertexCount() < 3)
            return;

        final String entityName = arc.getDisplayName();
        final String sLayerId = layer.getName();
        final int it = this.mExportedLayers.indexOf(layer);
        // The m attribute is the layer's 1-based position in mExportedLayers, or 1 when it is not
        // there.
        final int nLayerIndex = (it >= 0) ? it + 1 : 1;
        final long enID = arc.getId();
        final String enName = String.valueOf(enID);

        final ColorValue ecolor = new ColorValue();
        arc.fillColor(ecolor);
        final short color = ecolor.value;
        int nColorComponent;
        // Same colour rule as for points: indices from 1 up to the slot before the last are looked
        // up and masked, and any other index becomes 255.
        if (color >= 1) {
            final int[] colorTable = ColorUtils.colorTable;
            if (color < colorTable.length - 1)
                nColorComponent = colorTable[color] & 0xFFFFFF;
            else
                nColorComponent = 255;
        } else {
            int ciInvalid = ColorUtils.ciInvalid;
            nColorComponent = 255;
        }
        final String sColorValue = ColorUtils.toRgbCsv(nColorComponent);
        final String pt_style = lineStyleName(arc.getLineTypeId());

        String featureText = ListUtils.appendAttr("name", entityName, new StringBuilder("<PlanFeature"));
        featureText = ListUtils.appendAttr("layerName", sLayerId, CommandListUtil.newBuilder(featureText));
        featureText = ListUtils.appendAttr("color", sColorValue, CommandListUtil.newBuilder(featureText));
        featureText = ListUtils.appendAttr("lineType", pt_style, CommandListUtil.newBuilder(featureText));
        this.write(CommandListUtil.newBuilder(featureText).append(attr("m", String.valueOf(nLayerIndex))).toString() + ">" + crlf);
        this.indent();

        this.write(ListUtils.appendAttr("oID", enName, new StringBuilder("<CoordGeom")) + ">" + crlf);
        this.indent();

        final VertexCursor vcursor = new VertexCursor(arc, true);
        final EntityVertex v1 = vcursor.next();
        Objects.requireNonNull(v1);
        final EntityVertex v2 = vcursor.next();
        Objects.requireNonNull(v2);
        final EntityVertex v3 = vcursor.next();
        Objects.requireNonNull(v3);

        final ArcParams p = new ArcParams();
        // The centre, radius and turn direction come from the three vertex positions; dataIsOk is
        // false when no arc can be fitted to them.
        p.compute(v1.getCoords(), v2.getCoords(), v3.getCoords());
        if (p.dataIsOk) {
            final long nID = v1.getId();
            final String sName = hasExportedPointId(nID) ? String.valueOf(nID) : "";
            final Point3D pt = v1.getCoords();
            final String pntText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                    pt.getY(), pt.getX(), this.mParams.flgForce2D ? 0.0 : pt.getZ());

            final long nID1 = v2.getId();
            final String sName1 = hasExportedPointId(nID1) ? String.valueOf(nID1) : "";
            final Point3D vend = v2.getCoords();
            final String vendText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                    vend.getY(), vend.getX(), this.mParams.flgForce2D ? 0.0 : vend.getZ());

            final Point3DNative vlocPoint = v3.getCoords();
            final String sName_inside = hasExportedPointId(0L) ? String.valueOf(0L) : "";
            final Point3D ptType = Point3D.DEFAULT;
            final double zSum = vend.getZ() + pt.getZ();
            // The centre height is the mean of the three vertex heights; for example, 10, 12 and
            // 14 give 12.
            final double zMean = (vlocPoint.getZ() + zSum) / 3.0;
            final Point3D center = new Point3D(p.center.getX(), p.center.getY(), zMean);
            final String vlocText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                    center.getY(), center.getX(), !this.mParams.flgForce2D ? center.getZ() : 0.0);

            final StringBuilder curveBuilder = CommandListUtil.newBuilder(ListUtils.appendAttr("radius",
                    StringFormat.format(Locale.ENGLISH, "%.4f", p.radius), new StringBuilder("<Curve")));
            // Rotation is written "cw" when ArcParams reports an inverted arc and "ccw" otherwise;
            // the radius has 4 decimals.
            this.write(ListUtils.appendAttr("layerName", sLayerId, CommandListUtil.newBuilder(
                    ListUtils.appendAttr("rot", p.inverted ? "cw" : "ccw", curveBuilder))) + ">" + crlf);
            this.indent();

            this.write(util.StringUtils.concatThree(!sName.isEmpty()
                    ? ListUtils.appendAttr("pntRef", sName, new StringBuilder("<Start")) : "<Start", ">", pntText)
                    + "</Start>" + crlf);
            this.write(util.StringUtils.concatThree(!sName_inside.isEmpty()
                    ? ListUtils.appendAttr("pntRef", sName_inside, new StringBuilder("<Center")) : "<Center", ">", vlocText)
                    + "</Center>" + crlf);
            this.write(util.StringUtils.concatThree(!sName1.isEmpty()
                    ? ListUtils.appendAttr("pntRef", sName1, new StringBuilder("<End")) : "<End", ">", vendText)
                    + "</End>" + crlf);
            this.endElement();
            this.write("</Curve>" + crlf);
        }
        this.endElement();
        this.write("</CoordGeom>" + crlf);

        // Without GIS export a fixed lineCode feature carries colour, style and a thickness of 0;
        // with GIS export the stored feature sets for the arc are written instead, and nothing at
        // all when there are none.
        if (!this.mParams.flgExportGISData)
        {
            this.write(ListUtils.appendAttr("code", "lineCode", new StringBuilder("<Feature")) + ">" + crlf);
            this.indent();
            this.write("<Property label=\"color\" value=" + quote(sColorValue) + " />" + crlf);
            this.write("<Property label=\"style\" value=" + quote(pt_style) + " />" + crlf);
            this.write("<Property label=\"lineThickness\" value=" + quote("0") + " />" + crlf);
            this.endElement();
            this.write("</Feature>" + crlf);
        }
        else
            writeGisFeatures("", GeometryType.Arc, enID, enName);

        this.endElement();
        this.write("</PlanFeature>" + crlf);
        this.endRecord();
    }

    /**
     * Writes a circle as a PlanFeature with a closed Curve whose start and end are the same point.
     * Kind 0 is a centre and a point on the circle, and kind 1 is three points on the circle. Any
     * other kind, or a failed fit, writes an empty CoordGeom.
     */
    public final void writeCircle(CircleEntity circle, Layer layer)
    {
        final int nPointCount = circle.getVertexCount();
        final int nCircleKind = circle.getKind();
        if (nPointCount < circle.getMinVertexCount())
            return;

        final String entityName = circle.getDisplayName();
        final String sLayerId = layer.getName();
        final int it = this.mExportedLayers.indexOf(layer);
        final int nLayerIndex = (it >= 0) ? it + 1 : 1;
        final long enID = circle.getId();
        final String enName = String.valueOf(enID);

        final ColorValue ecolor = new ColorValue();
        circle.fillColor(ecolor);
        final short color = ecolor.value;
        int nColorComponent;
        if (color >= 1) {
            final int[] colorTable = ColorUtils.colorTable;
            if (color < colorTable.length - 1)
                nColorComponent = colorTable[color] & 0xFFFFFF;
            else
                nColorComponent = 255;
        } else {
            int ciInvalid = ColorUtils.ciInvalid;
            nColorComponent = 255;
        }
        final String sColorValue = ColorUtils.toRgbCsv(nColorComponent);
        final String pt_style = lineStyleName(circle.getLineTypeId());

        String featureText = ListUtils.appendAttr("name", entityName, new StringBuilder("<PlanFeature"));
        featureText = ListUtils.appendAttr("layerName", sLayerId, CommandListUtil.newBuilder(featureText));
        featureText = ListUtils.appendAttr("color", sColorValue, CommandListUtil.newBuilder(featureText));
        featureText = ListUtils.appendAttr("lineType", pt_style, CommandListUtil.newBuilder(featureText));
        this.write(CommandListUtil.newBuilder(featureText).append(attr("m", String.valueOf(nLayerIndex))).toString() + ">" + crlf);
        this.indent();

        this.write(ListUtils.appendAttr("oID", enName, new StringBuilder("<CoordGeom")) + ">" + crlf);
        this.indent();

        final VertexCursor vcursor = new VertexCursor(circle, true);
        if (nCircleKind == 0)
        {
            // center and a point on the circle
            final EntityVertex v1 = vcursor.next();
            Objects.requireNonNull(v1);
            final EntityVertex v2 = vcursor.next();
            Objects.requireNonNull(v2);

            final long nID = v1.getId();
            final String sName = hasExportedPointId(nID) ? String.valueOf(nID) : "";
            final Point3D pt = v1.getCoords();
            final String pntText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                    pt.getY(), pt.getX(), this.mParams.flgForce2D ? 0.0 : pt.getZ());

            final long nID1 = v2.getId();
            final String sName1 = hasExportedPointId(nID1) ? String.valueOf(nID1) : "";
            final Point3D pt1 = v2.getCoords();
            final String pntText1 = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                    pt1.getY(), pt1.getX(), !this.mParams.flgForce2D ? pt1.getZ() : 0.0);

            // The radius is the 2D distance from centre to the point on the circle, so centre
            // (0,0) and point (3,4) give "5.0000"; the rotation is always "cw".
            this.write(ListUtils.appendAttr("layerName", sLayerId, CommandListUtil.newBuilder(
                    ListUtils.appendAttr("rot", "cw", CommandListUtil.newBuilder(
                    ListUtils.appendAttr("radius", StringFormat.format(Locale.ENGLISH, "%.4f", pt.distance2D(pt1)),
                            new StringBuilder("<Curve")))))) + ">" + crlf);
            this.indent();
            // The point on the circle is both Start and End, which closes the curve.
            this.write(util.StringUtils.concatThree(!sName1.isEmpty()
                    ? ListUtils.appendAttr("pntRef", sName1, new StringBuilder("<Start")) : "<Start", ">", pntText1)
                    + "</Start>" + crlf);
            this.write(util.StringUtils.concatThree(!sName.isEmpty()
                    ? ListUtils.appendAttr("pntRef", sName, new StringBuilder("<Center")) : "<Center", ">", pntText)
                    + "</Center>" + crlf);
            this.write(util.StringUtils.concatThree(!sName1.isEmpty()
                    ? ListUtils.appendAttr("pntRef", sName1, new StringBuilder("<End")) : "<End", ">", pntText1)
                    + "</End>" + crlf);
            this.endElement();
            this.write("</Curve>" + crlf);
        }
        else if (nCircleKind == 1)
        {
            // three points on the circle
            final EntityVertex v1 = vcursor.next();
            Objects.requireNonNull(v1);
            final EntityVertex v2 = vcursor.next();
            Objects.requireNonNull(v2);
            final EntityVertex v3 = vcursor.next();
            Objects.requireNonNull(v3);

            final CircleParams p = new CircleParams();
            // Centre and radius are fitted to the three vertices; dataIsOk is false when no circle
            // passes through them.
            p.compute(v1.getCoords(), v2.getCoords(), v3.getCoords());
            if (p.dataIsOk) {
                final long nID = v1.getId();
                if (hasExportedPointId(nID))
                    String.valueOf(nID);
                final Point3D pt = v1.getCoords();
                StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                        pt.getY(), pt.getX(), this.mParams.flgForce2D ? 0.0 : pt.getZ());

                final long nID1 = v2.getId();
                final String sName1 = hasExportedPointId(nID1) ? String.valueOf(nID1) : "";
                final Point3D vend = v2.getCoords();
                final String vendText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                        vend.getY(), vend.getX(), this.mParams.flgForce2D ? 0.0 : vend.getZ());

                final Point3DNative vlocPoint = v3.getCoords();
                final String sName_inside = hasExportedPointId(0L) ? String.valueOf(0L) : "";
                final Point3D ptType = Point3D.DEFAULT;
                final double zSum = vend.getZ() + pt.getZ();
                // The centre height is the mean of the three vertex heights, as in writeArc.
                final double zMean = (vlocPoint.getZ() + zSum) / 3.0;
                final Point3D center = new Point3D(p.center.getX(), p.center.getY(), zMean);
                final String vlocText = StringFormat.format(Locale.ENGLISH, "%6f %6f %6f",
                        center.getY(), center.getX(), !this.mParams.flgForce2D ? center.getZ() : 0.0);

                this.write(ListUtils.appendAttr("layerName", sLayerId, CommandListUtil.newBuilder(
                        ListUtils.appendAttr("rot", "cw", CommandListUtil.newBuilder(
                        ListUtils.appendAttr("radius", StringFormat.format(Locale.ENGLISH, "%.4f", p.radius),
                                new StringBuilder("<Curve")))))) + ">" + crlf);
                this.indent();
                final String startHead;
                if (!sName1.isEmpty())
                    startHead = ListUtils.appendAttr("pntRef", sName1, new StringBuilder("<Start"));
                else
                    startHead = "<Start";
                // The second vertex serves as both Start and End, closing the curve at that point.
                this.write(util.StringUtils.concatThree(startHead, ">", vendText) + "</Start>" + crlf);
                this.write(util.StringUtils.concatThree(!sName_inside.isEmpty()
                        ? ListUtils.appendAttr("pntRef", sName_inside, new StringBuilder("<Center")) : "<Center", ">", vlocText)
                        + "</Center>" + crlf);
                this.write(util.StringUtils.concatThree(!sName1.isEmpty()
                        ? ListUtils.appendAttr("pntRef", sName1, new StringBuilder("<End")) : "<End", ">", vendText)
                        + "</End>" + crlf);
                this.endElement();
                this.write("</Curve>" + crlf);
            }
        }
        this.endElement();
        this.write("</CoordGeom>" + crlf);

        if (!this.mParams.flgExportGISData)
        {
            this.write(ListUtils.appendAttr("code", "lineCode", new StringBuilder("<Feature")) + ">" + crlf);
            this.indent();
            this.write("<Property label=\"color\" value=" + quote(sColorValue) + " />" + crlf);
            this.write("<Property label=\"style\" value=" + quote(pt_style) + " />" + crlf);
            this.write("<Property label=\"lineThickness\" value=" + quote("0") + " />" + crlf);
            this.endElement();
            this.write("</Feature>" + crlf);
        }
        else
            writeGisFeatures("", GeometryType.Circle, enID, enName);

        this.endElement();
        this.write("</PlanFeature>" + crlf);
        this.endRecord();
    }

    /**
     * Sends one CAD entity to its writer by kind: 2 polyline, 3 circle, 4 arc and 7 TIN surface,
     * each behind its own export flag; kind 5 and other kinds write nothing. Hidden entities are
     * skipped unless hidden layers are exported. An exception is printed and swallowed, so one bad
     * entity does not stop the rest.
     */
    public final void writeEntity(CadEntity entity, Layer layer, boolean inParcel)
    {
        try
        {
            if (this.mParams.flgExportHiddenLayers || !entity.isHidden())
            {
                final int kind = entity.getEntityKind();
                if (kind == 2) { // polyline
                    if (this.mParams.flgExportPolylines) {
                        final PolylineEntity poly = (PolylineEntity) entity;
                        if (!poly.hasSegments()) {
                            this.writePolylineEntity(poly, layer, -1, null, inParcel);
                        } else {
                            // A polyline with segments is written as one feature per segment
                            // range, each call getting the index of its range.
                            final ArrayList<PolylineEntity.SegmentRange> segments = poly.getSegmentRanges();
                            for (int pass = 0; pass < segments.size(); pass++)
                                this.writePolylineEntity(poly, layer, pass, segments, inParcel);
                        }
                    }
                } else if (kind == 3) { // circle
                    if (this.mParams.flgExportCircles)
                        this.writeCircle((CircleEntity) entity, layer);
                } else if (kind == 4) { // arc
                    if (this.mParams.flgExportArcs)
                        this.writeArc((ArcEntity) entity, layer);
                } else if (kind == 5) { // image
                    boolean flgExportImages = this.mParams.flgExportImages;
                } else if (kind == 7 && this.mParams.flgExportTINs) { // TIN surface, written later
                    // Surfaces are only collected here; exportPlanFeatures writes them after all
                    // plan features.
                    this.mPendingSurfaces.add((SurfaceEntity) entity);
                }
                this.endRecord();
            }
        }
        catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Writes a polyline, or one segment range of it, as a PlanFeature or Parcel with Line
     * children. Polyline kinds 2, 3 and 4 are written from their boundary points as a closed ring;
     * other kinds are written from their vertices. A polyline with fewer than its minimum vertex
     * count writes nothing.
     */
    public final void writePolylineEntity(PolylineEntity poly, Layer layer, int segIndex, ArrayList<PolylineEntity.SegmentRange> segments, boolean inParcel)
    {
        final int nPointCount = poly.getVertexCount();
        final int nPolylineType = poly.getKind();
        if (nPointCount < poly.getMinVertexCount())
            return;

        final boolean flgClosed = poly.isClosed();
        final String entityName = poly.getDisplayName();
        final long enID = poly.getId();
        final String enName = String.valueOf(enID);
        final String sLayerId = layer.getName();
        // The m attribute is the layer's 1-based position in mExportedLayers, or 1 when the layer
        // is absent.
        final int it = this.mExportedLayers.indexOf(layer);
        final int nLayerIndex;
        if (it >= 0)
            nLayerIndex = it + 1;
        else
            nLayerIndex = 1;

        final ColorValue ecolor = new ColorValue();
        poly.fillColor(ecolor);
        final short color = ecolor.value;
        int nColorComponent;
        if (color >= 1) {
            final int[] colorTable = ColorUtils.colorTable;
            if (color < colorTable.length - 1)
                nColorComponent = colorTable[color] & 0xFFFFFF;
            else
                nColorComponent = 255;
        } else {
            int ciInvalid = ColorUtils.ciInvalid;
            nColorComponent = 255;
        }
        final String sColorValue = ColorUtils.toRgbCsv(nColorComponent);
        // The style name comes from the polyline's effective line type, while arcs and circles use
        // their own line type id.
        final String pt_style = lineStyleName(poly.getEffectiveLineType());

        String featureText = ListUtils.appendAttr("name", entityName, new StringBuilder(inParcel ? "<Parcel" : "<PlanFeature"));
        featureText = ListUtils.appendAttr("layerName", sLayerId, CommandListUtil.newBuilder(featureText));
        featureText = ListUtils.appendAttr("color", sColorValue, CommandListUtil.newBuilder(featureText));
        featureText = ListUtils.appendAttr("lineType", pt_style, CommandListUtil.newBuilder(featureText));
        this.write(CommandListUtil.newBuilder(featureText).append(attr("m", String.valueOf(nLayerIndex))).toString() + ">" + crlf);
        this.indent();

        this.write(ListUtils.appendAttr("oID", enName, new StringBuilder("<CoordGeom")) + ">" + crlf);
        this.indent();

        int pass = 0;
        if (nPolylineType != 2 && nPolylineType != 3 && nPolylineType != 4)
        {
            final VertexCursor vcursor = new VertexCursor(poly, true);
            EntityVertex old = null;
            // Each consecutive vertex pair becomes one Line with pntRef where possible, and a
            // closed polyline adds a line from the last vertex back to the first, so four vertices
            // give four lines when closed and three when open.
            if (!poly.hasSegments()) {
                EntityVertex first = null;
                while (vcursor.hasNext()) {
                    final EntityVertex v = vcursor.next();
                    Objects.requireNonNull(v);
                    if (old != null)
                        this.writeLineSegment(old, v);
                    else
                        first = v;
                    old = v;
                }
                if (flgClosed && old != null)
                    this.writeLineSegment(old, first);
            } else {
                Objects.requireNonNull(segments);
                final PolylineEntity.SegmentRange sr = segments.get(segIndex);
                // A closed segment range visits one vertex fewer, because the closing line below
                // returns to the first vertex; five vertices, closed, visit four and write three
                // lines plus the closing one.
                final int vertexEnd = sr.vertexCount + (flgClosed ? -1 : 0);
                EntityVertex first = null;
                for (; pass < vertexEnd; pass++) {
                    // The first step seeks to the range's start vertex and later steps move on
                    // from there; a null vertex is skipped without ending the loop.
                    final EntityVertex v = (pass == 0) ? vcursor.seek(sr.startVertex) : vcursor.next();
                    if (v != null) {
                        if (old != null) {
                            final Point3D old_pt = old.getPoint();
                            final Point3D v_pt = v.getPoint();
                            // Heights are zeroed before writeLine under flgForce2D; writeLine
                            // would zero them as well, so the flag is applied consistently on both
                            // levels.
                            final Point3D old_pt_xyz = new Point3D(old_pt.getX(), old_pt.getY(),
                                    this.mParams.flgForce2D ? 0.0 : old_pt.getZ());
                            final Point3D v_pt_xyz = new Point3D(v_pt.getX(), v_pt.getY(),
                                    this.mParams.flgForce2D ? 0.0 : v_pt.getZ());
                            this.writeLine(old_pt_xyz, v_pt_xyz);
                        } else {
                            first = v;
                        }
                        old = v;
                    }
                }
                // a closed polyline's segment goes back to its first vertex
                if (flgClosed && old != null) {
                    final Point3D old_pt = old.getPoint();
                    final Point3D first_pt = first.getPoint();
                    final Point3D old_pt_xyz = new Point3D(old_pt.getX(), old_pt.getY(),
                            this.mParams.flgForce2D ? 0.0 : old_pt.getZ());
                    final Point3D first_pt_xyz = new Point3D(first_pt.getX(), first_pt.getY(),
                            this.mParams.flgForce2D ? 0.0 : first_pt.getZ());
                    this.writeLine(old_pt_xyz, first_pt_xyz);
                }
            }
        }
        else
        {
            Point3D[] bb = poly.getBoundaryPoints(true);
            if (bb == null)
                // dummy closed shape
                bb = new Point3D[]{
                        new Point3D(-100.0F, -100.0F, -10.0F),
                        new Point3D(100.0F, 100.0F, 10.0F)
                };
            // Each boundary point joins the next, and the last joins the first through the modulo;
            // four points give four lines, the last from point 3 to point 0.
            final int nEdges = bb.length;
            while (pass < nEdges) {
                final Point3D pt = bb[pass];
                pass++;
                this.writeLine(pt, bb[pass % nEdges]);
                this.endRecord();
            }
        }
        this.endElement();
        this.write("</CoordGeom>" + crlf);

        // The GIS geometry type follows closure: closed polylines are queried as polygons and open
        // ones as polylines.
        if (!this.mParams.flgExportGISData)
        {
            this.write(ListUtils.appendAttr("code", "lineCode", new StringBuilder("<Feature")) + ">" + crlf);
            this.indent();
            this.write("<Property label=\"color\" value=" + quote(sColorValue) + " />" + crlf);
            this.write("<Property label=\"style\" value=" + quote(pt_style) + " />" + crlf);
            this.write("<Property label=\"lineThickness\" value=" + quote("0") + " />" + crlf);
            this.endElement();
            this.write("</Feature>" + crlf);
        }
        else
            writeGisFeatures("", flgClosed ? GeometryType.Polygon : GeometryType.Polyline, enID, enName);

        this.endElement();
        // The closing tag matches the opening one chosen at the start from inParcel.
        if (!inParcel)
            this.write("</PlanFeature>" + crlf);
        else
            this.write("</Parcel>" + crlf);
        this.endRecord();
    }

    /**
     * Returns the current section key of the active writer; exportGpsPoint saves it before writing
     * a base CgPoint and restores it afterwards.
     */
    public final String currentSection() { return this.mActiveExporter.currentSection(); }

    /**
     * Only lowers the indentation; callers write the closing tag themselves after calling this.
     */
    public final void endElement() { this.mActiveExporter.decreaseIndent(); }

    public final void indent() { this.mActiveExporter.increaseIndent(); }

    /**
     * Linear search over every exported point, including base stations with id -9999; called once
     * per line, arc or circle end.
     */
    public final boolean hasExportedPointId(long id)
    {
        for (final ExportedPoint pt : this.mExportedPoints)
            if (pt.id == id)
                return true;
        return false;
    }

    /**
     * Matches names ignoring case, so "base1" finds a base already registered as "BASE1".
     */
    public final boolean hasExportedPointName(String name)
    {
        for (final ExportedPoint pt : this.mExportedPoints)
            if (pt.name.equalsIgnoreCase(name))
                return true;
        return false;
    }

    /**
     * Appends the layer, even if it is already in the list, and returns the new size, which is the
     * layer's 1-based index.
     */
    public final int addLayer(Layer layer)
    {
        this.mExportedLayers.add(layer);
        return this.mExportedLayers.size();
    }

    /**
     * Name and id of a point written to the file; base stations use id -9999 and their base ID as
     * name.
     */
    public static final class ExportedPoint
    {
        public long id;
        public String name;

        public ExportedPoint(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * State for one exportSurveys run, passed as the params object through the JournalingEngine to
     * prepare, processItem and applyRecord. It holds the current base and rover antenna, the names
     * of written setups, cached column indices, the total station being followed and the survey
     * counter. Static accessors take the instance as their first argument.
     */
    public static final class ExportState
    {
        /**
         * Action type that started the active total station setup, or 0 when none is active.
         */
        private int actionTypeOfActiveTSStnBy;
        private TotalStationRecord.Entry activeTSStn;
        private boolean applyNewBase;
        private Point3D bs_ecefAPC;
        private CalcPointInfo calcPtInfo_indices;
        private ArrayList<CalcPointState> calculatedPtsList;
        private boolean covarianceTableExists;
        private Coverage covariance_indices;
        private BaseStation currBase;
        private AntennaState currRoverAntHeight;
        private boolean firstBaseWritten;
        private GpsRecords gpsCoordinate_indices;
        /**
         * Which reset ran last: 0 after exportSurveys, 1 after processItem and 2 after
         * applyRecord; the reset methods act only when the mode changes.
         */
        private int instr;
        private ArrayList<String> namesOfExportedPointsAsSP;
        /**
         * Names of points written as setups; its size gives the number in the next GPSSetupID_N.
         */
        private ArrayList<String> namesOfWrittenBaselines;
        /**
         * Previous HR value, or -9999.0 when none is set.
         */
        private double prevHR;
        private ArrayList<SurveyPoint> writtenSP;
        /**
         * Number of base changes so far; the N in RefStationId-N and in the gpssurvey entry name.
         */
        private int subXMLSurveyCount = 0;

        public static void setApplyNewBase(ExportState it, boolean applyNewBase) {
            it.applyNewBase = applyNewBase;
        }

        public static int getSubXMLSurveyCount(ExportState it) {
            return it.subXMLSurveyCount;
        }

        public static void incSubXMLSurveyCount(ExportState it) {
            it.subXMLSurveyCount++;
        }

        public static boolean isFirstBaseWritten(ExportState it) {
            return it.firstBaseWritten;
        }

        public static void setFirstBaseWritten(ExportState it, boolean firstBaseWritten) {
            it.firstBaseWritten = firstBaseWritten;
        }

        public static ArrayList<String> getNamesOfWrittenBaselines(ExportState it) {
            return it.namesOfWrittenBaselines;
        }

        public static void setNamesOfWrittenBaselines(ExportState it, ArrayList<String> namesOfWrittenBaselines) {
            it.namesOfWrittenBaselines = namesOfWrittenBaselines;
        }

        public static Point3D getBsEcefAPC(ExportState it) {
            return it.bs_ecefAPC;
        }

        public static void setBsEcefAPC(ExportState it, Point3D bs_ecefAPC) {
            it.bs_ecefAPC = bs_ecefAPC;
        }

        public static boolean isCovarianceTableExists(ExportState it) {
            return it.covarianceTableExists;
        }

        public static void setCovarianceTableExists(ExportState it, boolean covarianceTableExists) {
            it.covarianceTableExists = covarianceTableExists;
        }

        public static Coverage getCovarianceIndices(ExportState it) {
            return it.covariance_indices;
        }

        public static void setCovarianceIndices(ExportState it, Coverage covariance_indices) {
            it.covariance_indices = covariance_indices;
        }

        public static AntennaState getCurrRoverAntHeight(ExportState it) {
            return it.currRoverAntHeight;
        }

        public static void setCurrRoverAntHeight(ExportState it, AntennaState currRoverAntHeight) {
            it.currRoverAntHeight = currRoverAntHeight;
        }

        public static CalcPointInfo getCalcPtInfoIndices(ExportState it) {
            return it.calcPtInfo_indices;
        }

        public static void setCalcPtInfoIndices(ExportState it, CalcPointInfo calcPtInfo_indices) {
            it.calcPtInfo_indices = calcPtInfo_indices;
        }

        public static ArrayList<CalcPointState> getCalculatedPtsList(ExportState it) {
            return it.calculatedPtsList;
        }

        public static void setCalculatedPtsList(ExportState it, ArrayList<CalcPointState> calculatedPtsList) {
            it.calculatedPtsList = calculatedPtsList;
        }

        /**
         * Switching to mode 1 resets prevHR and the rover antenna to their unset values; repeated
         * calls while already in mode 1 change nothing, so state carries over between consecutive
         * points.
         */
        public static void resetInstrument(ExportState it) {
            if (it.instr != 1) {
                it.instr = 1;
                it.prevHR = -9999.0;
                AntennaState.setMode(it.currRoverAntHeight, AntennaType.Pole_0);
                AntennaState.setApcToGround(it.currRoverAntHeight, -9999.0);
                AntennaState.setMeasured(it.currRoverAntHeight, -9999.0);
            }
        }

        public static double getPrevHR(ExportState it) {
            return it.prevHR;
        }

        public static void setPrevHR(ExportState it, double prevHR) {
            it.prevHR = prevHR;
        }

        /**
         * Switching to mode 2 performs the same reset as resetInstrument; repeated applyRecord
         * calls keep their state.
         */
        public static void resetInstrumentState(ExportState it) {
            if (it.instr != 2) {
                it.instr = 2;
                it.prevHR = -9999.0;
                AntennaState.setMode(it.currRoverAntHeight, AntennaType.Pole_0);
                AntennaState.setApcToGround(it.currRoverAntHeight, -9999.0);
                AntennaState.setMeasured(it.currRoverAntHeight, -9999.0);
            }
        }

        public static int getActionTypeOfActiveTSStnBy(ExportState it) {
            return it.actionTypeOfActiveTSStnBy;
        }

        public static void setProcessedType(ExportState it, int actionTypeOfActiveTSStnBy) {
            it.actionTypeOfActiveTSStnBy = actionTypeOfActiveTSStnBy;
        }

        public static TotalStationRecord.Entry getActiveTSStn(ExportState it) {
            return it.activeTSStn;
        }

        public static void setActiveTSStn(ExportState it, TotalStationRecord.Entry activeTSStn) {
            it.activeTSStn = activeTSStn;
        }

        public static void setNamesOfExportedPointsAsSP(ExportState it, ArrayList<String> namesOfExportedPointsAsSP) {
            it.namesOfExportedPointsAsSP = namesOfExportedPointsAsSP;
        }

        public static void setWrittenSP(ExportState it, ArrayList<SurveyPoint> writtenSP) {
            it.writtenSP = writtenSP;
        }

        public static void resetInstrumentFlag(ExportState it) {
            it.instr = 0;
        }

        public static GpsRecords getGpsCoordinateIndices(ExportState it) {
            return it.gpsCoordinate_indices;
        }

        public static void setGpsCoordinateIndices(ExportState it, GpsRecords gpsCoordinate_indices) {
            it.gpsCoordinate_indices = gpsCoordinate_indices;
        }

        public static BaseStation getCurrBase(ExportState it) {
            return it.currBase;
        }

        public static void setCurrBase(ExportState it, BaseStation currBase) {
            it.currBase = currBase;
        }

        public static boolean isApplyNewBase(ExportState it) {
            return it.applyNewBase;
        }
    }

    /**
     * Rover antenna as last written: mode, APC-to-ground height and measured height. -9999.0 means
     * unset, so the first comparison in exportGpsPoint always counts as a change.
     */
    public static final class AntennaState
    {
        private double apc_to_ground = -9999.0;
        private double measured = -9999.0;
        private AntennaType mode = AntennaType.Pole_0;

        public static AntennaType getMode(AntennaState it) {
            return it.mode;
        }

        public static void setMode(AntennaState it, AntennaType mode) {
            it.mode = mode;
        }

        public static double getApcToGround(AntennaState it) {
            return it.apc_to_ground;
        }

        public static void setApcToGround(AntennaState it, double apc_to_ground) {
            it.apc_to_ground = apc_to_ground;
        }

        public static double getMeasured(AntennaState it) {
            return it.measured;
        }

        public static void setMeasured(AntennaState it, double measured) {
            it.measured = measured;
        }

        /**
         * For Pole_0 the offset is APC-to-ground minus measured, for example 1.8 - 0.3 = 1.5;
         * every other mode gives 0.0.
         */
        public final double apcHeightOffset() {
            return (this.mode != AntennaType.Pole_0) ? 0.0
                    : (this.apc_to_ground - this.measured);
        }
    }

    /**
     * A calculated point kept with its CalcPtInfo entry and the base current at the time; base is
     * the shared currBase object, not a copy.
     */
    public static final class CalcPointState
    {
        private BaseStation base;
        private CalcPointInfo.Entry calcInfo;
        private SurveyPoint p;

        public static void setPoint(CalcPointState it, SurveyPoint p) {
            it.p = p;
        }

        public static void setBase(CalcPointState it, BaseStation base) {
            it.base = base;
        }

        public static void setCalcInfo(CalcPointState it, CalcPointInfo.Entry calcInfo) {
            it.calcInfo = calcInfo;
        }
    }
}
