/*
 * Imports a KML file into the open project. importFile parses it with jsoup, walks every Placemark
 * and picks a target layer. It sends Point geometry to addPoint, which saves survey points to the
 * point list and database. When feature 6 is enabled, it sends line, ring and polygon geometry to
 * addLine, which builds CAD entities. Both converters turn longitude,latitude[,altitude] text into
 * local coordinates at the epoch read in the constructor, reusing one ecInfo.
 */
package com.bratania.importexport.kml;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.types.PositionSource;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.Layer;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.NetConvertType;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.PointCalcLinkDao;
import com.bratania.project.data.sql.PointSqlHelper;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.imp.DefaultValues;

import org.jsoup.nodes.Element;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Locale;

import progress.TaskProgressListener;
import util.StringFormat;

public final class KmlImporter {

    /**
     * Inputs for one import. importFile trims filePath in place. A non-null setProgress must be a
     * LongOpProgressDialog.ProgressHandler, because importFile casts it to that type before its
     * try block.
     */
    public static final class ImportParams {
        public String filePath;
        public Activity activity;
        public TaskProgressListener setProgress;
    }

    /**
     * Shared by every toLocal call in addLine and addPoint, and cleared before each one.
     */
    @NonNull
    private final ProgressListener ecInfo = new ProgressListener();

    @NonNull
    private final ImportParams mParams;
    /**
     * Read once in the constructor, so every coordinate this importer converts uses this epoch.
     */
    private final double mMJDEpoch;
    @Nullable
    private final DbFileManager mProjectMgr;
    @Nullable
    private final SqlDatabase mDB;
    @Nullable
    private final com.bratania.cubeminicad.CadDocument mCAD;
    private int mPtNumber;

    /**
     * The database, CAD document and epoch are captured here, so the importer works against the
     * project state present at construction.
     */
    public KmlImporter(@NonNull ImportParams params) {
        mParams = params;
        mProjectMgr = DbFileManager.getInstance();
        mDB = mProjectMgr.getDatabase();
        mCAD = mProjectMgr.getCadDocument();
        mMJDEpoch = DefaultValues.getDefaultEpoch();
    }

    /**
     * Returns false when no project is open, the path is blank, the file is missing, unreadable or
     * a directory, or anything inside the try throws. Otherwise it returns true, even when no
     * placemark was usable.
     */
    public boolean importFile() {
        if (mParams.setProgress != null) {
            ((LongOpProgressDialog.ProgressHandler) mParams.setProgress).resetTaskProgress();
        }
        if (mProjectMgr == null || !mProjectMgr.isProjectOpen()) {
            return false;
        }
        mParams.filePath = (mParams.filePath != null ? mParams.filePath.trim() : "");
        if (mParams.filePath.isEmpty()) {
            return false;
        }
        File file = new File(mParams.filePath);
        if (file.isDirectory() || !file.exists() || !file.canRead()) {
            return false;
        }

        try {
            // Unnamed points of each import are numbered again from 0.
            mPtNumber = 0;
            // A null charset lets jsoup detect the encoding. The HTML parser lower-cases tag
            // names, which is why the folder test below compares against lowercase.
            Element doc = org.jsoup.helper.DataUtil.load(file, null, file.getAbsolutePath());
            long id0 = mCAD.getLayerManager().getCurrentLayerId();
            AbstractCollection<Element> list = doc.getElementsByTag("Placemark");
            int curr = 0;
            int prevProgress = 0;
            for (Element e : list) {
                if (mParams.setProgress != null) {
                    // The percentage is taken before curr is incremented, so it runs from 0 to 99
                    // and is pushed only when its integer part changes. With 250 placemarks, the
                    // fourth one (curr 3) gives floor(1.2) = 1.
                    double dx = curr;
                    double pct = dx * 100.0 / list.size();
                    int pr = (int)Math.floor(pct);
                    if (pr != prevProgress) {
                        prevProgress = pr;
                        ((LongOpProgressDialog.ProgressHandler) mParams.setProgress).updateTaskProgressAndMsg(pr, null);
                    }
                }
                curr++;
                long nid = id0;
                if (BaseUtils.isFeatureEnabled(5)) {
                    // Placemarks inside a named folder go to the layer of that name
                    Element parent = e.parent();
                    // normalName is the lowercase tag, so a KML Folder matches. Only the direct
                    // parent is checked, so a placemark whose parent is not a folder stays on id0.
                    if (parent != null && parent.normalName().equals("folder")) {
                        // selectFirst searches the folder and all its descendants in document
                        // order, so it finds the folder's own name when that precedes its
                        // placemarks.
                        Element fname = parent.selectFirst("name");
                        if (fname != null && fname.hasText()) {
                            com.bratania.cubeminicad.CadLayerTable clm = mCAD.getLayerManager();
                            Layer cl = clm.findLayer(fname.text());
                            // A missing layer is created by name. If creation fails, the placemark
                            // goes to the current layer.
                            if (cl == null) {
                                cl = clm.createLayer(fname.text());
                                if (cl == null) {
                                    cl = clm.getCurrentLayer();
                                }
                            }
                            nid = cl.getId();

                        }
                    }
                }
                Element pname = e.selectFirst("name");
                String ename = pname == null ? "" : pname.text().trim();
                Element pe = e.selectFirst("Point");
                // A placemark with a Point is imported only as a point, because the line branch
                // below needs pe to be null.
                if (pe != null) {
                    addPoint(pe, ename, nid);
                }
                if (pe == null && BaseUtils.isFeatureEnabled(6)) {
                    Element me = e.selectFirst("LineString");
                    if (me != null) {
                        addLine(me, ename, nid);
                    }
                    // A LinearRing is read here only when there is no Polygon, whose rings the
                    // Polygon branch reads. A LineString and a LinearRing in one placemark give
                    // two entities.
                    me = e.selectFirst("Polygon") == null ? e.selectFirst("LinearRing") : null;
                    if (me != null) {
                        addLine(me, ename, nid);
                    }
                    // me is null here when a Polygon exists or when there was neither a ring nor a
                    // Polygon. The outer boundary and each inner boundary become separate entities
                    // under the same name.
                    if (me == null) {
                        Element ae = e.selectFirst("Polygon");
                        if (ae != null) {
                            me = ae.selectFirst("outerBoundaryIs");
                            if (me != null) {
                                addLine(me, ename, nid);
                            }
                            for (Element ib : ae.select("innerBoundaryIs")) {
                                addLine(ib, ename, nid);
                            }
                        }
                    }
                }
            }

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * geom may be a LineString or LinearRing itself, or a boundary element wrapping one. jsoup's
     * selectFirst also matches the element it is called on, so both cases find the geometry. A
     * LinearRing wins when both are present.
     */
    public void addLine(@NonNull Element geom, @NonNull String name, long id0) {

        // ge_type 1 marks a ring, whose last coordinate is dropped. sub_type is passed to
        // createEntity as 1 for rings and 0 for line strings.
        int ge_type = 0, sub_type = 0;
        Element loc = geom.selectFirst("LinearRing");
        if (loc == null) {
            loc = geom.selectFirst("LineString");
        }
        else {
            ge_type = 1;
            sub_type = 1;
        }

        if (loc != null) {
            Element cords = loc.selectFirst("coordinates");
            if (cords != null && cords.hasText()) {
                // text() collapses whitespace, newlines included, into single spaces. The
                // replacements then join each tuple, so splitting on a space gives one token per
                // coordinate. For example, "10.1, 50.2,0 10.3,50.4,0" becomes two tokens.
                String txt = cords.text();
                txt = txt.replaceAll(", ", ",");
                txt = txt.replaceAll(" ,", ",");
                String[] ts = txt.split(" ");
                if (ts.length > 0) {
                    // The entity is created before any tuple is parsed, so it exists even if no
                    // vertex turns out valid.
                    CadEntity entPl = mCAD.createEntity(2, sub_type, "");
                    if (entPl != null) {
                        entPl.setLayerId(id0);
                        entPl.invalidateBounds();
                        // KML rings repeat their first coordinate at the end, so a ring of 5
                        // tokens gives 4 vertices.
                        int minLen = ts.length;
                        // Rings leave out their last coordinate
                        if (ge_type == 1) {
                            minLen--;
                        }
                        String pName = name;
                        for (int k=0; k<minLen; k++) {
                            // A token with fewer than two fields, or whose longitude or latitude
                            // stays NaN, is skipped. A missing or unparsed altitude becomes 0.
                            String[] ccords = ts[k].split(",");
                            if (ccords.length >= 2) {
                                double lng = Double.NaN, lat = Double.NaN, alt = Double.NaN;
                                lng = ProgramHelpers.parseDouble(lng, ccords[0]);
                                lat = ProgramHelpers.parseDouble(lat, ccords[1]);
                                if (ccords.length >= 3) {
                                    alt = ProgramHelpers.parseDouble(alt, ccords[2]);
                                }
                                if (!Double.isNaN(lng) && !Double.isNaN(lat)) {
                                    if (Double.isNaN(alt)) {
                                        alt = 0;
                                    }
                                    ecInfo.clear();
                                    if (pName.isEmpty()) {
                                        pName = entPl.getName();
                                    }
                                    XyhEpochCoord xyh = CoordinateSystemManager.getInstance().toLocal(lat,lng,alt,mMJDEpoch, ecInfo);
                                    try {
                                        EntityVertex v = new EntityVertex(entPl);
                                        // The vertex takes Dy first, then Dx and Dh, the reverse
                                        // of the X/Y order that addPoint uses for setX and setY.
                                        v.setPosition(xyh.getDy(), xyh.getDx(), xyh.getDh());
                                        entPl.addVertex(v);
                                        v.setSelected(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * geom is a Point element. Its first coordinates text is split on commas only, into longitude,
     * latitude and an optional altitude.
     */
    public void addPoint(@NonNull Element geom, @NonNull String name, long id0) {
        Element cords = geom.selectFirst("coordinates");
        if (cords != null && cords.hasText()) {
            String[] c = cords.text().split(",");
            if (c.length >= 2) {
                double lng = Double.NaN, lat = Double.NaN, alt = Double.NaN;
                lng = ProgramHelpers.parseDouble(lng, c[0]);
                lat = ProgramHelpers.parseDouble(lat, c[1]);
                if (c.length >= 3) {
                    alt = ProgramHelpers.parseDouble(alt, c[2]);
                }
                // A coordinate whose longitude or latitude stays NaN saves nothing and does not
                // advance mPtNumber.
                if (!Double.isNaN(lng) && !Double.isNaN(lat)) {
                    if (Double.isNaN(alt)) {
                        alt = 0;
                    }
                    ecInfo.clear();
                    // An unnamed point gets a counter name. With mPtNumber 3, that is "K3" when
                    // feature 5 is enabled and "KMLPt3" otherwise. Named points also advance the
                    // counter, so a named point followed by an unnamed one gives K1.
                    String pname = name;
                    if (pname.isEmpty()) {
                        if (BaseUtils.isFeatureEnabled(5)) {
                            pname = StringFormat.format(Locale.ENGLISH, "K%d", mPtNumber);
                        }
                        else {
                            pname = "KMLPt" + StringFormat.format(Locale.ENGLISH, "%d", mPtNumber);
                        }
                    }
                    // The point is marked as an input point, and its quality values are zeroed
                    // after initDefaults, so any values initDefaults gave them are overwritten.
                    SurveyPoint pt = new SurveyPoint();
                    pt.setPointType(PointType.POINT_TYPE_INPUT);
                    pt.initDefaults();
                    pt.setHrms(0);
                    pt.setVrms(0);
                    pt.setPdop(0);
                    pt.setHdop(0);
                    pt.setVdop(0);
                    pt.setAge(0);
                    pt.setNetConvertType(NetConvertType.LocalCoordinateConversion);
                    pt.setPositionSource(PositionSource.GPS);
                    pt.setLatitude(lat);
                    pt.setLongitude(lng);
                    pt.setAltitude(alt);
                    XyhEpochCoord xyh = CoordinateSystemManager.getInstance().toLocal(lat,lng,alt,mMJDEpoch,ecInfo);
                    pt.setX(xyh.getDx());
                    pt.setY(xyh.getDy());
                    pt.setH(xyh.getDh());
                    pt.setCode("");
                    pt.setName(pname);
                    pt.setSource("KML");
                    pt.setSourceFormat("KML");
                    pt.setNote("");
                    pt.setLayerId(id0);
                    // The point is added to the in-memory list first and then saved with the file
                    // path. A link row then ties pt.getLngID() to the value that savePoint
                    // returns.
                    PointList.getInstance().addPoint(pt,false,true);
                    long lngref = PointSqlHelper.savePoint(mDB, mParams.filePath, true, false, pt);
                    PointCalcLinkDao.insertLink(mDB,0,pt.getLngID(),lngref);
                    mPtNumber++;
                }
            }
        }
    }
}
