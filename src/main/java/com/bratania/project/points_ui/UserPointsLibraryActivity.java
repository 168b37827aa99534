package com.bratania.project.points_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.CAD.PointCollection;
import com.bratania.CAD.ProjectDataList;
import com.bratania.FloatMessage.FloatMessageView;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.ui.ResultHandler;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.UserPointsLibraryManager;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.survey.SelectPtOnCADViewActivity;

import globalrefs.ParamStore;
import naming.NameUtils;

/**
 * The point list working on the user points library (UserPointsLibraryManager) instead of the
 * project: import takes points chosen in the project's point list, export copies the library's
 * checked points to a layer of the project, a point picked in the project's drawing is added when
 * the library lacks it. Adding and editing open the library's own editor.
 */
public class UserPointsLibraryActivity extends NewPointListActivity {
    {
        mWorkingAsUserPtsLib = true;
    }

    /** ParamStore key under which the library is handed to the list. */
    private static final String LIBRARY_REF = "UserPointsLibrary";
    private static final int REQCODE_IMPORTFROMPROJECT = 100;

    /** Counts of an export to the project. */
    public static final class ExportResult {
        public int nExportedSuccessfully = 0;
        public int nNoExportedBcozOfSameNameAndSameCoords = 0;
    }

    private ExportResult mLastExport = new ExportResult();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final UserPointsLibraryManager library = UserPointsLibraryManager.getInstance();
        ParamStore.getInstance().put(library, LIBRARY_REF);
        getIntent().putExtra(NewPointListActivity.globalObjRefOfActiveProject, LIBRARY_REF);
        super.onCreate(savedInstanceState);
        setOnClickListenerToThis(R.id.btn_user_import, R.id.btn_user_export, R.id.btn_user_delete, R.id.btn_user_ok);
        if (library == null) { // the library file could not be opened or created
            makeTextString(R.string.err_userptlib_open, false);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_user_import: {
            final FloatMessageView query = new FloatMessageView(this, new ImportPointsHandler(this));
            query.init();
            query.setMessage(getString(R.string.userptlib_import_query));
            query.m_iBtnCancelText = R.string.button_cancel;
            query.show();
            break;
        }
        case R.id.btn_user_export: {
            final Intent i = new Intent(this, CADLayersActivity.class);
            i.putExtra(CADLayersActivity.EXTRA_ACTIVITYMODE, CADLayersActivity.LayersMode.SelectLayer.ordinal());
            startActivityForResultWithHandler(i, new ExportPointsCallback(this));
            break;
        }
        case R.id.btn_user_delete:
            confirmDeletePoint();
            break;
        case R.id.btn_user_ok:
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.button_pickfromcad: {
            // a point picked in the project's drawing is shown, or offered to the library
            final SelectPtOnCADViewActivity.PickParams pickParams = new SelectPtOnCADViewActivity.PickParams();
            pickParams.hidePtList = true;
            SelectPtOnCADViewActivity.startForResult(this, REQCODE_SELPTFROMCAD, pickParams, new CheckPointInLibraryListener(this));
            break;
        }
        default:
            super.onClick(view);
            break;
        }
    }

    /** Adding and editing a library point open the library's editor instead of the project's. */
    @Override
    public void startActivityForResultWithHandler(Intent intent, int requestCode, ResultHandler handler) {
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(EditLocalCoordsPointActivity.class.getName()))
            intent.setClass(this, UserPointsLibraryAddEditPointActivity.class);
        super.startActivityForResultWithHandler(intent, requestCode, handler);
    }

    /** The points chosen in the project's point list (ImportPointsHandler) are imported. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQCODE_IMPORTFROMPROJECT || resultCode != RESULT_OK)
            return;
        final PointCollection chosen = (PointCollection) ParamStore.getInstance().remove(NewPointListActivity.REF_ID_TO_LIST_OF_POINT_NODE);
        if (chosen == null)
            return;
        final ProjectDataList points = new ProjectDataList();
        for (LayerPoint p : chosen)
            points.add(toSurveyPoint(p));
        LongOpProgressDialog.executeWithMessageRes("DoImportUserPts", this, R.string.longop_waitdlg_wait, new ImportPointsTask(this, points), false);
    }

    private static SurveyPoint toSurveyPoint(LayerPoint p) {
        final SurveyPoint s = new SurveyPoint();
        s.setName(p.getName());
        s.setCodeID(p.getCodeId());
        s.setCodeName(p.getCodeName());
        s.setEast(p.getEast());
        s.setNorth(p.getNorth());
        s.setHeight(p.getHeight());
        s.setLatitude(p.getLatitude());
        s.setLongitude(p.getLongitude());
        s.setAltitude(p.getAltitude());
        if (p.getCoordinateType() != null)
            s.setCoordinateType(p.getCoordinateType());
        s.setPointType(p.getPointType());
        return s;
    }

    /**
     * Copies library points (only the checked ones when selectedOnly) to the layer of the open
     * project. A point whose name and coordinates the project already has is not copied; a name
     * that the project has for other coordinates is replaced by the next free one.
     */
    public void exportPoints(boolean selectedOnly, long layerId, ExportResult result) {
        final DbConnection prj = DataManager.getInstance().getDatabase();
        for (LayerPoint p : mLocalData.pointList) {
            if (selectedOnly && !p.isSelected())
                continue;
            if (hasSamePoint(prj, p)) {
                result.nNoExportedBcozOfSameNameAndSameCoords++;
                continue;
            }
            final LayerPoint copy = new LayerPoint(p);
            copy.setName(NameUtils.nextFreeName(prj, p.getName()));
            copy.setLayerId(layerId);
            if (DataManager.getInstance().getPointManager().insertPoint(this, prj, copy, false, true) >= 0)
                result.nExportedSuccessfully++;
        }
        mLastExport = result;
    }

    /** True when the project has a point of that name (ignoring case) within a millimetre of it. */
    private static boolean hasSamePoint(DbConnection prj, LayerPoint p) {
        for (com.bratania.survey.record.RecordPoint r : ProjectSqlQuery.queryPoints(prj, p.getName(), 0, 0)) {
            if (r.m_strName.equalsIgnoreCase(p.getName())
                    && Math.abs(r.m_xyh.getDx_north() - p.getNorth()) < 0.001
                    && Math.abs(r.m_xyh.getDy_east() - p.getEast()) < 0.001
                    && Math.abs(r.m_xyh.getDh_height() - p.getHeight()) < 0.001)
                return true;
        }
        return false;
    }

    /** Reports the points copied by the last export to the layer. */
    public void onExportDone(long layerId) {
        makeTextString(getString(R.string.userptlib_export_done, mLastExport.nExportedSuccessfully), false);
    }
}
