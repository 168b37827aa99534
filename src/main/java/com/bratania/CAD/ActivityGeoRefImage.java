package com.bratania.CAD;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bratania.base.ActiveProjectDataSource;
import com.bratania.base.AppConfig2;
import com.bratania.base.UnitConverter;
import com.bratania.cube.config.ConfigInstance;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.FilePathUtils;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.cubebasedefs.bounds.ImageBounds;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubedata.minicad.ImportResult;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.ImageFileLocator;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.cubeminicad.data.sql.GeoRefImageTable;
import com.bratania.cubeminicad.data.sql.GeoRefPointsTable;
import com.bratania.project.ProjectImportRasterImageActivity;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.ProjectData;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.project.data.ProjectPointList;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.stxbasenative.swig.Scr2MapMode;
import com.bratania.stxrefsys.georef.GeoRefData;
import com.bratania.stxrefsys.georef.GeoRefPointPair;
import com.bratania.stxrefsys.georef.GeoRefTransform;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.record.RecordPoint;
import com.bratania.cubebasedefs.Point2D;

import params.ParamStore;
import transform.TransformParams;

import java.util.Objects;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Activity for georeferencing a raster image: it pairs picked image points with survey points,
 * computes the transform, and writes it to the CAD entity, the GeoRef image table and a world
 * file.
 */
public class ActivityGeoRefImage extends ActivityNewCAD {
    private final static String TAG = ActivityGeoRefImage.class.getSimpleName();

    public static final int REQCODE_SEL_PT_FROM_LIB = 100;
    public static final int REQCODE_RESIDUAL_POINTS = 200;

    // Minimum distances used to reject duplicate control points...
    protected static final double MIN_SCREEN_DISTANCE = 3.0;
    protected static final double MIN_SURVEY_DISTANCE = 0.1;

    protected CadDocument m_oEntityImage = null;
    protected ActiveProjectDataSource m_oParentDataSource = null;
    protected GeoRefImageTable m_oSqlGeoRefImage = null;
    protected GeoRefPointsTable m_oSqlGeoRefPoints = null;
    protected NewPointSource m_oNewPointSource = null;
    protected FloatMessageWindow m_oFloatMessage = null;
    // The list of actual control points, defined by the user...
    protected final GfxRotoTransPointList m_oGfxRotoTransPointExList = new GfxRotoTransPointList();
    // Point display type to restore in onStop() ...
    protected final int m_eOldPointDisplayType;

    public static final String IMAGE_GLOBAL_REFS_ID = "IMAGE_GLOBAL_REFS_ID";
    public static final String SMC_X_GLOBAL_REFS = "GEO_REF_SMC";
    public static final String PARENT_GLOBAL_REFS = "PARENT_REFS";

    public ActivityGeoRefImage() {
        super();
        // Captured at construction, before onStart() forces type 0, so onStop() restores the value
        // the activity started with.
        m_eOldPointDisplayType = ConfigInstance.getInstance().getPointDisplayType();
    }

    /**
     * Adds a new Survey point at the given position and uses it
     * as a GeoRef point...
     */
    public final void addSurveyPoint(final ReferencePoint refSrc) {
        DrawPanelViewCAD guiPanel = (DrawPanelViewCAD) mDrawPanelView;
        // Without a draw panel nothing is created or added.
        if (guiPanel != null) {
            // Z is set to 0.0; only planimetric X/Y are used.
            Point3D modelPos = new Point3D(refSrc.getX(), refSrc.getY(), 0.0);
            RecordPoint pt = guiPanel.createNewPointRecord(modelPos);

            // Now store the new Survey point into the parent data-source...
            ActiveProjectDataSource dsActiveProject = m_oParentDataSource;
            if (dsActiveProject == null) {
                throw new RuntimeException("Invalid parent DataSource!");
            }
            DbConnection dbProjectDB = dsActiveProject.getDatabase();
            if (dbProjectDB == null) {
                throw new RuntimeException("Invalid ProjectDB from parent DataSource!");
            }
            DrawPanelViewCAD.saveNewSurveyPoint(dbProjectDB, pt);

            // Add this new GeoRef-Point...
            addGeoRefPoint(pt);
        }
    }


    /**
     * Hides the buttons not used while georeferencing...
     */
    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);

        setVisibility(R.id.btn_add_survey_point_also_parent, View.GONE);
        setVisibility(R.id.btn_pointlist_parent, View.GONE);
        setVisibility(R.id.btnPointInfo_parent, View.GONE);
        setVisibility(R.id.btnShowSymbols_parent, View.GONE);

        // Only btn_compute gets this activity as its click listener here.
        final int allButtons[] = {
                R.id.btn_compute,
        };

        setOnClickListenerToThis(allButtons);
    }


    /**
     * Handles the point picked from the library and the result of the residuals view...
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQCODE_SEL_PT_FROM_LIB: {
                if (resultCode == RESULT_OK) {
                    // Must add the selected point to our list of references...
                    if (data != null) {
                        // A missing extra yields -1, and negative IDs are ignored silently. A
                        // valid ID with no DB row throws.
                        long lngPointID = data.getLongExtra("lng_point_id", -1);
                        if (lngPointID >= 0) {
                            ActiveProjectDataSource dsActiveProject = m_oParentDataSource;
                            Objects.requireNonNull(dsActiveProject);
                            DbConnection dbProjectDB = dsActiveProject.getDatabase();
                            Objects.requireNonNull(dbProjectDB);
                            RecordPoint pt = ProjectSqlQuery.getPointById(dbProjectDB, lngPointID);
                            if (pt != null) {
                                addGeoRefPoint(pt);
                            } else {
                                throw new RuntimeException("Point_General not found into DB!");
                            }
                        }
                    }
                }
            }
            break;
            case REQCODE_RESIDUAL_POINTS: {
                m_oGfxRotoTransPointExList.syncFromResidualList();
                if (resultCode == RESULT_OK) {
                    // Compute new transform params...
                    ActiveProjectDataSource dsActiveProject = m_oParentDataSource;
                    Objects.requireNonNull(dsActiveProject);
                    Objects.requireNonNull(m_oEntityImage);
                    Objects.requireNonNull(m_oSqlGeoRefImage);
                    GeoRefTransform oTransform = m_oGfxRotoTransPointExList.computeTransform();
                    // When computeTransform() returns null, the CAD data, the GeoRef image table
                    // and the world file are all left untouched, yet the activity still returns
                    // RESULT_OK below.
                    if (oTransform != null) {
                        // Now update the CAD data...
                        CADProjectData dsCAD = dsActiveProject.getCadData();
                        Objects.requireNonNull(dsCAD);
                        {
                            /*
                             * Big edge case: at the moment, at the activity end, we manage to get
                             * the ImageFileRef and try to get the related CadDocument. If not
                             * found we load it as new related entity of the same image path
                             */
                            CadDocument entity;

                            {
                                String imageRef               = m_oEntityImage.getImagePath();
                                ImportResult importResult;

                                // A fresh CadDocument is imported from the image path. On any
                                // import result other than the two successful ones, the entity is
                                // deleted and nulled, so no half-imported entity stays in dsCAD.
                                entity =
                                        (CadDocument) dsCAD.getItem(
                                                5,
                                                0,
                                                "");

                                if (entity != null) {
                                    importResult = entity.importImage(
                                            imageRef,
                                            false,
                                            false,
                                            null);

                                    if (importResult == ImportResult.successful ||
                                        importResult == ImportResult.successfulButGeoRefNotFound) {
                                        entity.commit();
                                    }
                                    else {
                                        dsCAD.removeItem(
                                                entity,
                                                true);

                                        entity = null;
                                    }
                                }
                                else {
                                    importResult = ImportResult.databaseError;
                                }

                                // The transform is applied to the entity only for
                                // successfulButGeoRefNotFound. A failed import already nulled the
                                // entity, so it is non-null here.
                                if (importResult == ImportResult.successfulButGeoRefNotFound) {
                                    Objects.requireNonNull(entity);

                                    entity.applyGeoRefTransform(oTransform);
                                }
                            }
                        }

                        // Also update the SQL GeoRef image table
                        m_oSqlGeoRefImage.update(oTransform);

                        // Also write the World file
                        {
                            GeoRefData thisGeoRefData = oTransform.getGeoRefData();
                            Objects.requireNonNull(m_oEntityImage);
                            TransformParams m_oTransformParams = (TransformParams) thisGeoRefData.data;

                            try {
                                String wldFileExt;
                                String wldFilePath;
                                String tmpWldPath = m_oEntityImage.getImagePath();

                                File fileWld = new File(tmpWldPath);
                                if (fileWld.exists() && !fileWld.isDirectory()) {
                                    String image_name = FilePathUtils.getExtension(fileWld.getName(), false).toLowerCase(Locale.ENGLISH);
                                    // World file extension: first and last letter of the image extension, then 'w'
                                    if (image_name.length() >= 3) {
                                        // World-file extension from the image extension: "tif"
                                        // gives "tfw" and "jpeg" gives "jgw". Extensions shorter
                                        // than three letters get no world file.
                                        wldFileExt = "" + image_name.charAt(0) + image_name.charAt(image_name.length() - 1) + "w";
                                        wldFilePath = FilePathUtils.replaceExtension(tmpWldPath, wldFileExt);
                                        fileWld = new File(wldFilePath);
                                        // Any existing world file is deleted and recreated empty,
                                        // so the six lines below replace it rather than being
                                        // appended to it.
                                        if (fileWld.exists()) fileWld.delete();
                                        fileWld.createNewFile();
                                        FileWriter writer = new FileWriter(fileWld);

                                        // Six lines in a fixed order: a, b, d, e with twelve
                                        // decimals, then c and f with six. Readers take each value
                                        // by its line position, so reordering them changes the
                                        // transform they read back. Locale.US keeps '.' as the
                                        // decimal separator whatever the device locale is.
                                        writer.append(String.format(Locale.US,
                                                "%.12f\n",
                                                UnitConverter.convert(m_oTransformParams.a)));
                                        writer.append(String.format(Locale.US,
                                                "%.12f\n",
                                                UnitConverter.convert(m_oTransformParams.b)));
                                        writer.append(String.format(Locale.US,
                                                "%.12f\n",
                                                UnitConverter.convert(m_oTransformParams.d)));
                                        writer.append(String.format(Locale.US,
                                                "%.12f\n",
                                                UnitConverter.convert(m_oTransformParams.e)));
                                        writer.append(String.format(Locale.US,
                                                "%.6f\n",
                                                UnitConverter.convert(m_oTransformParams.c)));
                                        writer.append(String.format(Locale.US,
                                                "%.6f\n",
                                                UnitConverter.convert(m_oTransformParams.f)));

                                        writer.flush();
                                        writer.close();

                                        // Called only after flush() and close(), so the file being
                                        // notified is complete.
                                        AppConfig2.notifyFileWritten(wldFilePath);
                                    }
                                }
                            }
                            catch (IOException ex) {
                                Log.e(TAG, "Error writing world file", ex);
                            }
                        }
                    }

                    // Return control to parent...
                    setResult(RESULT_OK);
                    // finish() does not stop this method. The image release and the ParamStore
                    // cleanup still run after it.
                    finish();
                    if (m_oEntityImage != null) {
                        m_oEntityImage.releaseImage();
                    }
                    // Removes the MapScreenConvert that importRasterImage() stored under the same
                    // key.
                    ParamStore.getInstance().remove(SMC_X_GLOBAL_REFS);
                }
            }
            break;
        }
    } // end onActivityResult() ...


    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed() so it is in place when the activity
        // finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        finish();
    }


    /**
     * Implements GUI operations
     */
    @Override
    public void onClick(final View layoutView) {
        switch (layoutView.getId()) {
            case R.id.btn_cogo_cancel:
                // User has cancelled Floating action window mode...
                cancelFloatingAction();
                // Show the floating message again...
                if (m_oFloatMessage != null && m_oFloatMessage.getView() != null) {
                    m_oFloatMessage.getView().setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_compute:
                // Open the Residuals view...
                if (!mBubbleManager.consumeClick(R.id.btn_compute)) {
                    // The point list travels through ParamStore under "RESIDUALS_LIST", not as an
                    // Intent extra. "$_ACTIVE_REFS_$" is forwarded unchanged.
                    ParamStore.getInstance().put(m_oGfxRotoTransPointExList.toResidualList(), "RESIDUALS_LIST");
                    Intent listRes = new Intent(this, ActivityGeoRefResiduals.class);
                    listRes.putExtra("$_ACTIVE_REFS_$", getIntent().getStringExtra("$_ACTIVE_REFS_$"));
                    startActivityForResult(listRes, REQCODE_RESIDUAL_POINTS);
                }
                break;
            default:
                super.onClick(layoutView);
                break;
        }
    }
    /**
     * Opens (or creates) the GeoRef DB of an image and starts
     * the GeoRef activity for it...
     */
    public static ImportResult importRasterImage(final ProjectImportRasterImageActivity appForThumb, final String srcImageFName) {
        ImportResult eImportResult = ImportResult.unknown;
        try {
            String strThisImageFile = ImageFileLocator.findImageDbFile(srcImageFName);

            if (strThisImageFile != null) {
                ProjectDataSourceDB osdsProject = new ProjectDataSourceDB(false);
                DbConnection.OpenResult osrProjectDB =
                        osdsProject.open(strThisImageFile, null, 0, 0);

                // Only the listed error results stop the import. None, and any value not listed,
                // continues.
                switch (osrProjectDB) {
                    case None:
                        Log.d(TAG, "image DB file <" + strThisImageFile + "> created/opened successfully");
                        break;
                    case SecondaryFileLoadError:
                    case FileNotFound:
                    case DBIsCorrupted:
                    case DBOpenFailed:
                        Log.e(TAG, "Error opening or creating image DB file <" + strThisImageFile +
                                "> because " + osrProjectDB.name() + "!");
                        return ImportResult.unknown;
                }

                // Create the two tables for image and points refs...
                final DbConnection databaseConnection = osdsProject.getDatabase();
                GeoRefImageTable osdsGeoRefImage = new GeoRefImageTable(databaseConnection);
                GeoRefPointsTable osdsGeoRefPoints = new GeoRefPointsTable(databaseConnection);
                // Because of short-circuit evaluation, the points table is not created when the
                // image table fails. The exception ends up in the catch below as unknown.
                if (!osdsGeoRefImage.createTable() || !osdsGeoRefPoints.createTable()) {
                    throw new RuntimeException("Error creating Tables into ImageGeoRefDB");
                }

                // We try to read whatever georef data we have inside the GeoRef image table...
                // FIRST: find the CadDocument we're referring to...
                final CADProjectData dsCAD = osdsProject.getCadData();
                Objects.requireNonNull(dsCAD);

                CadDocument entityImage;

                /*
                 * First of all we need to check the entities
                 * What cases could happen?
                 * 1. CADProjectData not contains entities -> insert the new one
                 */
                if (dsCAD.getItems().size() > 0
                    &&
                    !osdsGeoRefImage.readAll().isEmpty()) {

                    /**
                     * I need to find the image
                     */
                    entityImage = null;

                    for (int i = 0; i < dsCAD.getItems().size(); ++i) {
                        final Object cadEntity = dsCAD.getItems().get(i);

                        if (cadEntity instanceof CadDocument) {
                            entityImage = (CadDocument) cadEntity;

                            break;
                        }
                    }

                    if (entityImage != null) {
                        // Load image data...
                        entityImage.loadImageData();
                        eImportResult = ImportResult.successful;
                    }
                    else {
                        eImportResult = ImportResult.databaseError;
                    }
                }
                else {
                    // Otherwise the image is imported as a new entity. A failed import deletes it
                    // again.
                    entityImage = (CadDocument) dsCAD.getItem(
                            5,
                            0,
                            "");

                    if (entityImage != null) {
                        eImportResult = entityImage.importImage(
                                srcImageFName,
                                false,
                                false,
                                null);

                        if (eImportResult == ImportResult.successful ||
                            eImportResult == ImportResult.successfulButGeoRefNotFound) {
                            entityImage.commit();
                        }
                        else {
                            dsCAD.removeItem(
                                    entityImage,
                                    true);

                            entityImage = null;
                        }
                    }
                    else {
                        eImportResult = ImportResult.databaseError;
                    }

                    // An image row is inserted only for successfulButGeoRefNotFound. An insert
                    // returning -1 turns the result into databaseError.
                    if (eImportResult == ImportResult.successfulButGeoRefNotFound) {
                        if (osdsGeoRefImage.insert(srcImageFName) == -1) {
                            eImportResult = ImportResult.databaseError;
                        }
                    }
                    else {
                        entityImage = null;
                    }
                }

                if (eImportResult == ImportResult.successful ||
                        eImportResult == ImportResult.successfulButGeoRefNotFound) {
                    // Start a child activity specialized in the "Image Georef" task,
                    // passing an Active project data-source built on the image DB...

                    // Assure the entity Image is available...
                    Objects.requireNonNull(entityImage);

                        ParamStore osgConfig = ParamStore.getInstance();
                        osgConfig.put(
                                new MapScreenConvert(SMC_X_GLOBAL_REFS, Scr2MapMode.Planimetric),
                                SMC_X_GLOBAL_REFS);

                        // Create a ActiveProjectDataSource and install
                        // this CAD-part of data, together with its parent
                        // data-source...
                        String dsTempRef = "GEO_REF_SMC";
                        ActiveProjectDataSource dsActiveProject = new ActiveProjectDataSource(dsTempRef);
                        PointDataManager oPointLoader = new PointDataManager(false);

                        dsActiveProject.setProjectSource(osdsProject);
                        dsActiveProject.setCadData(dsCAD);
                        dsActiveProject.setPointManager(oPointLoader);

                        // Create a ProjectData from the stored points
                        // of the image DB...
                        final DbConnection dbProjectDB2 = osdsProject.getDatabase();
                        if (dbProjectDB2 != null) {
                            final ArrayList dbPointEntities = ProjectSqlQuery.queryPoints(dbProjectDB2, null, 0, 100);

                            final ProjectPointList projectData = new ProjectPointList(dbPointEntities, oPointLoader);
                            oPointLoader.setProjectData(new ProjectData(projectData));
                        }

                        // The key given to install() is the same literal passed as
                        // "$_ACTIVE_REFS_$" below, so change both together.
                        if (dsActiveProject.install("ActivityGeoRefImage")) {
                            // Create parameters for the new view...
                            osgConfig.put(entityImage, IMAGE_GLOBAL_REFS_ID);

                            Intent childView = new Intent(appForThumb, ActivityGeoRefImage.class);

                            // These are always necessary for coherent data-links management...
                            childView.putExtra("$_ACTIVE_REFS_$", "ActivityGeoRefImage");
                            // onCreate() looks this ref ID up in ParamStore and throws unless it
                            // resolves to a valid ActiveProjectDataSource.
                            childView.putExtra(PARENT_GLOBAL_REFS, appForThumb.getActiveProjectDataSource().getRefId());

                            childView.putExtra("blnLaunchedFromSurvey", false);
                            childView.putExtra("blnZoomAllOnOpen", true);

                            // For this application, we don't need contextual help info...
                            childView.putExtra("blnDisableContextualHelp", true);

                            appForThumb.startActivityForResult(childView, REQCODE_RESIDUAL_POINTS);
                        }
                        else {
                            Log.e(TAG, "Error creating ProjectDataSource!");
                            eImportResult = ImportResult.unknown;
                        }
                }
            }
            else {
                return ImportResult.notFound;
            }
        }
        catch (Exception Ignore) {
            eImportResult = ImportResult.unknown;
        }
        return eImportResult;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Both are assigned before super.onCreate(), so they are already set while the base class
        // creates the view.
        m_eOperatingMode = DrawPanelViewBase.OperatingMode.eGeoRef;
        mActivityTitle = getString(R.string.title_activity_raster_image_geo_ref);
        super.onCreate(savedInstanceState);

        // First of all, we must tie our image reference object...
        ParamStore oAppConfig = ParamStore.getInstance();
        m_oEntityImage = (CadDocument)oAppConfig.get(IMAGE_GLOBAL_REFS_ID);
        if (m_oEntityImage == null) {
            throw new RuntimeException("Param Image not found!");
        }

        String strParentFile = getIntent().getStringExtra(PARENT_GLOBAL_REFS);
        if (strParentFile != null && !strParentFile.isEmpty()) {
            // Grab a reference to the parent data-source (m_oParentDataSource) obj...
            m_oParentDataSource = (ActiveProjectDataSource)oAppConfig.get(strParentFile);
        }
        if (m_oParentDataSource == null || !m_oParentDataSource.isValid()) {
            throw new RuntimeException("Invalid parent DataSource reference!");
        }

        // Create the GeoRef tables objects...
        // First the GeoRef Image Table...
        // Always same DB as for ActiveProjectDataSource...
        DbConnection dbMain = getActiveProjectDataSource().getDatabase();
        Objects.requireNonNull(dbMain);
        m_oSqlGeoRefImage = new GeoRefImageTable(dbMain);

        // Then the GeoRef Points table ...
        m_oSqlGeoRefPoints = new GeoRefPointsTable(dbMain);

        // Next we must load the stored GeoRef points...
        ActiveProjectDataSource dsActiveProject = m_oParentDataSource;
        Objects.requireNonNull(dsActiveProject);
        DbConnection dbProjectDB = dsActiveProject.getDatabase();
        Objects.requireNonNull(dbProjectDB);

        m_oSqlGeoRefPoints.loadPoints(m_oGfxRotoTransPointExList, dbProjectDB);

        // Report how many points were loaded...
        if (!m_oGfxRotoTransPointExList.isEmpty()) {
            int ptCount = m_oGfxRotoTransPointExList.size();
            makeTextString(
                    getResources().getString(R.string.msg_geo_ref_points_loaded,
                                             ptCount),
                    true,
                    true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Use point display type 0 while georeferencing...
        ConfigInstance.getInstance().setPointDisplayType(0);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Restore previous display option...
        ConfigInstance.getInstance().setPointDisplayType(m_eOldPointDisplayType);
    }

    /**
     * Begins the addition of a new point ...
     * Points falling outside the image bounds are rejected.
     */
    public final void beginNewPoint(final NewPointSource pSensorPoint) {
        // The point must fall inside the image bounds...
        Objects.requireNonNull(m_oEntityImage);
        ImageBounds imgBounds = m_oEntityImage.getImageBounds();
        Point2DNative ptXY = pSensorPoint.getPoint();
        // The bounds test uses the point as the sensor gives it. Points outside the bounds only
        // produce a message and leave m_oNewPointSource unchanged.
        if (imgBounds.contains(ptXY.getX(),ptXY.getY())) {
            // Commit change of source the point...
            m_oNewPointSource = pSensorPoint;
            // Display dialoging window...
            FloatMessageWindow _tmpptr = new FloatMessageWindow(this);
            _tmpptr.show();
            _tmpptr.updateLayout();
            _tmpptr.updateLayout();

            m_oFloatMessage = _tmpptr;
        } else {
            // Error message: choose a point within the image bounds!
            makeTextString(R.string.msg_geo_ref_points_inner_image, true, true);
        }
    }

    /**
     * A point picked on the map in Geo-Ref drawing (the snapped point or the cursor) begins a new
     * reference point (beginNewPoint).
     */
    public final void addReferencePoint(final NewPointSource pSensorPoint) {
        beginNewPoint(pSensorPoint);
    }

    public enum PointValidity {
        eValid,
        eScreenDuplicate,
        eSurveyDuplicateID,
        eSurveyNear
    }

    /**
     * Requires m_oNewPointSource, which beginNewPoint() sets. The loop stops at the first existing
     * point that fails a check, so the order of checks a), b), c) decides which message is shown.
     */
    public final void addGeoRefPoint(final RecordPoint pt) {
        Objects.requireNonNull(m_oNewPointSource);
        // Flip Y of the source point, as the stored sources are...
        Point2DNative osgPt = m_oNewPointSource.getPoint().copy();
        osgPt.setY(-osgPt.getY());
        long lngPointID = pt.Lng_m_nID;
        Point2DNative surveyPt = pt.getCoordinates().toPoint2D();
        // Verify if we don't have already it inside our points list...
        PointValidity eValidityReason = PointValidity.eValid; // Assume
        // initially empty ==> it must pass...
        Iterator<GeoRefPoint> iterGeoRefPt = m_oGfxRotoTransPointExList.iterator();
        while(iterGeoRefPt.hasNext()) {
            GeoRefPoint test = iterGeoRefPt.next();
            GeoRefPointPair.PointPairData geoRefPair = (GeoRefPointPair.PointPairData) test.data;
            //Well, chosen point should be unique in Survey db
            long candidateID = -1;
            // candidateID stays -1 when the stored point's appRef is not a RecordPoint, so the ID
            // check never matches such entries.
            if(test.appRef instanceof RecordPoint) candidateID=((RecordPoint) test.appRef).Lng_m_nID;


            // Find if:
            // a) The source point is too close to any existent one
            if (osgPt.distance2_2D(geoRefPair.src) < MIN_SCREEN_DISTANCE) {
                // Skip this insertion because of too narrow distance
                // from an existing one.
                eValidityReason = PointValidity.eScreenDuplicate;
                break;
            }

            // b) The Record-point is already used to define another point...
            if ((lngPointID == candidateID) && (lngPointID != -1)) {
                // Skip this insertion because selected point was
                // already used to define another point.
                eValidityReason = PointValidity.eSurveyDuplicateID;
                break;
            }

            // c) Survey-point too close to an existing one...
            if (surveyPt.distance2_2D(geoRefPair.dst) < MIN_SURVEY_DISTANCE) {
                // Skip this insertion because of too narrow distance
                // from an existing one...
                eValidityReason = PointValidity.eSurveyNear;
                break;
            }
        }

        // Evaluate the validity reason here ...
        switch (eValidityReason) {
            case eValid:
                Objects.requireNonNull(m_oNewPointSource);
                Objects.requireNonNull(m_oSqlGeoRefPoints);
                // Let's add this point to our available lists...
                DrawPanelViewCAD guiScreen = (DrawPanelViewCAD) mDrawPanelView;
                Objects.requireNonNull(guiScreen);

                // Now make our record for future ref...
                Point2DNative pSrc = m_oNewPointSource.getPoint().copy();
                // Flip Y of the source point...
                pSrc.setY(-pSrc.getY());

                GeoRefPoint pAdded = new GeoRefPoint();
                GeoRefPointPair.PointPairData pairData= (GeoRefPointPair.PointPairData) pAdded.data;
                pairData.src = new ReferencePoint(pSrc);

                //Set dst to localSurvey coords
                pairData.dst = new ReferencePoint(pt.m_xyh.getDy_east(),pt.m_xyh.getDx_north());

                // Named among the points of the image's DB, where the control points are stored.
                pAdded.name = guiScreen.getNewPointName(getActiveProjectDataSource().getDatabase());
                // The long ID is narrowed to int, so IDs beyond Integer.MAX_VALUE wrap.
                pAdded.customID = (int)pt.Lng_m_nID;
                pAdded.appRef = pt;

                pAdded.m_oSensPoint = m_oNewPointSource;

                // Get the LocalPointId of the new layer point...
                LayerPoint layerPoint = new LayerPoint(pAdded.m_oSensPoint.getPoint());
                layerPoint.setName(pAdded.name);

                ActiveProjectDataSource dsActiveProject = getActiveProjectDataSource();
                DbConnection dbProjectDB = dsActiveProject.getDatabase();
                Objects.requireNonNull(dbProjectDB);
                PointDataManager pointManager= dsActiveProject.getPointManager();
                Objects.requireNonNull(pointManager);

                // The local point goes into the active (image) DB first, so m_iLocalPtID is
                // already set when the GeoRef row is inserted.
                pAdded.m_iLocalPtID = pointManager.insertLocalPoint(null, dbProjectDB, layerPoint, false, false);

                // Now ask for insertion into storage vector
                m_oSqlGeoRefPoints.insert(pAdded);
                m_oGfxRotoTransPointExList.add(pAdded);
                makeTextString(R.string.msg_geo_ref_point_added_successfully, true, true);
                break;
            case eScreenDuplicate:
                makeTextString(R.string.msg_geo_ref_point_screen_duplicate, true, true);
                break;
            case eSurveyDuplicateID:
                makeTextString(R.string.msg_geo_ref_point_survey_duplicate, true, true);
                break;
            case eSurveyNear:
                makeTextString(R.string.msg_geo_ref_point_too_close, true, true);
        } // end switch ()
    }

    /**
     * The reference point begun on the image gets the survey coordinates pt (x east, y north)
     * entered on the new point keyboard: a new survey point stored there in the project
     * (addSurveyPoint).
     */
    public final void addPointAtCoordinates(Point2D pt) {
        addSurveyPoint(new ReferencePoint(pt.getX(), pt.getY()));
    }
}
