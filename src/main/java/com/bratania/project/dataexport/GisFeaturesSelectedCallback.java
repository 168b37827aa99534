/*
 * Resumes a user-format export after the feature set picker returns. The chosen repository and set
 * names go into an ExportSpec together with the format's fields. The spec is then handed to the
 * activity's exportToFile along with the point data, database file and extension captured when the
 * picker was opened.
 */
package com.bratania.project.dataexport;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cube.project_db.PointData;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.importexport.customfmt.CustomFormatExporter;

import java.util.ArrayList;

/**
 * The GIS feature set whose attributes a user format exports was chosen (extras "reponame" and
 * "setname"): the custom format export goes on with it. Cancelled, cancelRunnable runs.
 */
public final class GisFeaturesSelectedCallback extends ActivityResultListener {

    public static final String EXTRA_REPO = "reponame";
    public static final String EXTRA_SET = "setname";

    private final mcProjectFileExportActivity activity;
    private final ArrayList<FormatFieldType> fields;
    private final PointData ptMgr;
    private final String strDBFile;
    private final String extension;
    private final ExportCancelRunnable cancelRunnable;

    public GisFeaturesSelectedCallback(mcProjectFileExportActivity activity, ArrayList<FormatFieldType> fields, PointData ptMgr,
                                       String strDBFile, String extension, ExportCancelRunnable cancelRunnable) {
        this.activity = activity;
        this.fields = fields;
        this.ptMgr = ptMgr;
        this.strDBFile = strDBFile;
        this.extension = extension;
        this.cancelRunnable = cancelRunnable;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // A missing result Intent is treated like a cancel, and cancelRunnable runs here only on
        // this path. On success it is passed on to exportToFile instead.
        if (resultCode != Activity.RESULT_OK || data == null) {
            cancelRunnable.run();
            return;
        }
        CustomFormatExporter.ExportSpec spec = new CustomFormatExporter.ExportSpec();
        spec.fieldItems = fields;
        // An absent extra becomes an empty string, so the spec never carries null names.
        spec.strFeatureSetRepoName = data.getStringExtra(EXTRA_REPO) == null ? "" : data.getStringExtra(EXTRA_REPO);
        spec.strFeatureSetName = data.getStringExtra(EXTRA_SET) == null ? "" : data.getStringExtra(EXTRA_SET);
        activity.exportToFile(ptMgr, strDBFile, extension, spec, cancelRunnable);
    }
}
