/*
 * Collects the import options on one page, turns them into ImportParams and dispatches by format
 * id. PREGEO runs directly, while KML and the text formats run inside LongOpProgressDialog. The
 * destination layer is resolved before dispatch and made current. Every path ends in done, which
 * either reports failure and keeps the page or reloads the project data and closes it. The text
 * path builds a TextPointImporter from the chosen format, separator and skip-row positions, and
 * reports its imported and skipped counts.
 */
package com.bratania.project.dataimport;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectRequest;
import com.bratania.base.ssm.FileSelector;
import com.bratania.cube.v6.R;
import com.bratania.cube.config.ExportPathKey;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubecore.italy.pregeo.PregeoFile;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.Layer;
import com.bratania.importexport.kml.KmlImporter;
import com.bratania.importexport.pregeo.PregeoImporter;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.ProjectData;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import params.ParamsStore;

/**
 * The import page of the project: a point file (text formats, KML, PREGEO) with its format, text
 * encoding, list separator, rows to skip and destination layer. Callers may prefill it with
 * ImportParams in ParamsStore under "mcProjectDataImportActivityParams". The format's reader puts
 * the points into the project (LocalizationPoints: the text formats' points become control points
 * of the localisation); the page then closes with RESULT_OK.
 */
public class mcProjectDataImportActivity extends GeoBaseActivityNoIMUPopups {

    /**
     * Key under which a caller stores an ImportParams before starting the page; an object of any
     * other type stored there is ignored.
     */
    public static final String PARAMS_KEY = "mcProjectDataImportActivityParams";

    /** What is imported. */
    public enum ImportType { ProjectPoints, LocalizationPoints, ControlPoints }

    /** A prepared import: file, format and text options, and the destination layer. */
    public static class ImportParams {
        public ImportType importType = ImportType.ProjectPoints;
        public String fileName = "";
        /**
         * Format ids below the first text format are raised to it in onCreate, so the default 0
         * opens with that format.
         */
        public int fmtId;
        public int csvSepId;
        /**
         * Holds a spinner position, passed to TextPointImporter as the number of rows to skip.
         */
        public int csvSkipRowsId;
        public String textEncoding = "";
        public String destinationLayerName = "";
    }

    private ImportParams mParams;
    private Spinner mFormat, mSeparator, mSkipRows;
    private EditText mEncoding, mLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_data_import);
        mFormat = findViewById(R.id.spinner_import_format);
        mSeparator = findViewById(R.id.spinner_import_separator);
        mSkipRows = findViewById(R.id.spinner_import_skiprows);
        mEncoding = findViewById(R.id.editText_import_encoding);
        mLayer = findViewById(R.id.editText_import_layer);

        Object stored = ParamsStore.getInstance().get(PARAMS_KEY);
        // A stored object of another type, or none, gives default parameters.
        mParams = stored instanceof ImportParams ? (ImportParams) stored : new ImportParams();
        if (mParams.fmtId < ImportFormats.FMT_CSV_ID_GRID_I_E_N_Z_C)
            mParams.fmtId = ImportFormats.FMT_CSV_ID_GRID_I_E_N_Z_C;
        setTextViewText(R.id.textView_import_file, mParams.fileName);
        // The format spinner is indexed by position in ImportFormats.all(), not by format id;
        // startImport maps the position back to the id.
        mFormat.setSelection(ImportFormats.all().indexOf(mParams.fmtId));
        // Stored positions beyond the ends of the lists are clamped to their last entry.
        mSeparator.setSelection(Math.min(mParams.csvSepId, ImportFormats.SEPARATORS.length - 1));
        mSkipRows.setSelection(Math.min(mParams.csvSkipRowsId, mSkipRows.getCount() - 1));
        mEncoding.setText(mParams.textEncoding);
        mLayer.setText(mParams.destinationLayerName);

        setOnClickListenerToThis(new int[]{R.id.btn_import_browse, R.id.button_import, R.id.button_back});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_import_browse) {
            final FileSelectRequest request = new FileSelectRequest(FileSelectRequest.Mode.FileOpen);
            // The file chooser opens in the export path kept for custom import format definitions.
            request.path = ProjectManager.getInstance().getExportPath(ExportPathKey.CustomImpFormatDefinitionImport);
            request.fileFilterList = new FileFilterList();
            request.handler = new ActivityResultListener() {
                @Override
                public void onActivityResult(android.content.Intent data) {
                    // The chosen path is shown only when the request comes back with a non-empty
                    // path, so an empty result keeps the earlier file.
                    if (request.path != null && !request.path.isEmpty())
                        setTextViewText(R.id.textView_import_file, request.path);
                }
            };
            FileSelector.getInstance().open(this, request);
        } else if (v.getId() == R.id.button_import) {
            startImport();
        } else if (v.getId() == R.id.button_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onClick(v);
        }
    }

    /** The page's choices into the import parameters, then the format's reader runs. */
    private void startImport() {
        // All choices are copied into mParams before any check, so they are kept even when the
        // import is refused below.
        mParams.fileName = getTextViewString(R.id.textView_import_file).trim();
        mParams.fmtId = ImportFormats.all().get(mFormat.getSelectedItemPosition());
        mParams.csvSepId = mSeparator.getSelectedItemPosition();
        mParams.csvSkipRowsId = mSkipRows.getSelectedItemPosition();
        mParams.textEncoding = mEncoding.getText().toString().trim();
        mParams.destinationLayerName = mLayer.getText().toString().trim();
        if (mParams.fileName.isEmpty()) {
            makeTextString(R.string.import_toast_select_file, false);
            return;
        }
        final Charset charset;
        try {
            // A blank encoding means UTF-8; an unknown or malformed name makes Charset.forName
            // throw a runtime exception, which is reported as a bad encoding.
            charset = mParams.textEncoding.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(mParams.textEncoding);
        } catch (RuntimeException e) {
            makeTextString(R.string.import_toast_bad_encoding, false);
            return;
        }
        // Resolved for every format, so a named layer is created and made current even for PREGEO,
        // whose importer takes no layer id.
        final long layerId = destinationLayer();
        if (mParams.fmtId == ImportFormats.FMT_PREGEO_DAT) {
            // PregeoImporter shows its own wait dialog and works on this thread
            boolean ok = new PregeoImporter().importData(this, PregeoFile.DAT, mParams.fileName);
            done(ok ? getString(R.string.import_toast_succeeded) : null);
            return;
        }
        LongOpProgressDialog.execute("mcProjectDataImportActivity", this, R.string.string_loading_data, new LongOpProgressDialog.LongOpCallback() {
            // Set by run and read in onFinished, which passes it to done; null there means
            // failure.
            private String mResult;

            @Override
            public void run() {
                if (mParams.fmtId == ImportFormats.FMT_KML) {
                    KmlImporter.ImportParams kp = new KmlImporter.ImportParams();
                    kp.filePath = mParams.fileName;
                    kp.activity = mcProjectDataImportActivity.this;
                    // The callback itself is given to the KML importer as its progress sink.
                    kp.setProgress = this;
                    mResult = new KmlImporter(kp).importFile() ? getString(R.string.import_toast_succeeded) : null;
                    return;
                }
                TextPointImporter reader = new TextPointImporter(mParams.fmtId, mParams.csvSepId, mParams.csvSkipRowsId);
                try {
                    // Any import type other than ProjectPoints, that is LocalizationPoints and
                    // ControlPoints, sends the lines to the control points.
                    reader.read(mParams.fileName, charset, mParams.importType != ImportType.ProjectPoints, layerId);
                    // Message with both counts; for example, 40 non-blank lines past the header
                    // with 3 rejected gives imported 37 and skipped 3.
                    mResult = getString(R.string.import_toast_done, reader.imported, reader.skipped);
                } catch (java.io.IOException e) {
                    // Only a file that cannot be opened or read fails the whole import; bad lines
                    // are counted, not thrown.
                    e.printStackTrace();
                    mResult = null;
                }
            }

            @Override
            public void onFinished() {
                done(mResult);
            }
        }, false);
    }

    /** The id of the destination layer (made when the drawing has none of that name); the current layer without a name. */
    private long destinationLayer() {
        CadDocument cad = DbFileManager.getInstance().getCadDocument();
        // Without a drawing there is no layer to choose, and 0 is returned.
        if (cad == null)
            return 0;
        Layer layer = mParams.destinationLayerName.isEmpty() ? cad.getLayerManager().getCurrentLayer()
                : cad.getLayerManager().createLayer(mParams.destinationLayerName);
        if (layer == null)
            return cad.getLayerManager().getCurrentLayerId();
        // KML placemarks outside folders go to the current layer
        cad.getLayerManager().setCurrentLayerId(layer.getId());
        return layer.getId();
    }

    /** message: what was imported, or null when the import failed (the page stays). */
    private void done(String message) {
        if (message == null) {
            makeTextString(R.string.import_toast_failed, false);
            return;
        }
        // The project data is reloaded only after a successful import, before the page closes with
        // RESULT_OK.
        ProjectData.getInstance().reload();
        makeTextString(message, false, false);
        setResult(RESULT_OK);
        finish();
    }
}
