/*
 * Lists the file paths of the layers held by the global DrawControl and adds new ones. onCreate
 * fills the list through refreshFiles; Add opens FileSelector with DXF and SHP filters, and its
 * result handler hands the chosen path to addLayerFile, which loads it into DrawControl and
 * rebuilds the list. A tap passes the row position as the layer index to
 * ExternalCADLayersActivity, so rows must stay in getLayers order.
 */
package com.bratania.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectRequest;
import com.bratania.base.ssm.FileSelector;
import com.bratania.cube.ExternalCADLayersActivity;
import com.bratania.cube.config.ExportPathKey;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.layer.DrawControl;
import com.bratania.layer.ImportOptions;
import com.bratania.layer.LayerDataType;
import com.bratania.layer.LayerDocument;
import com.bratania.layer.LayerPathInfo;
import com.bratania.layer.LayerScope;
import com.bratania.layer.LayerSelector;
import com.bratania.project.ProjectManager;

import java.io.File;

/**
 * The external layer files (DXF, SHP) that the map and CAD views draw, opened from the settings
 * menu: the list of the files DrawControl holds, Add loads one picked in the file browser, and a
 * tap opens the file's layers (ExternalCADLayersActivity).
 */
public class SettingLayersConfigActivity extends GeoBaseActivityNoIMUPopups {

	private ArrayAdapter<String> mFiles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_layers_config);
		ListView list = findViewById(R.id.layerList);
		// The adapter is kept in mFiles so refreshFiles can rebuild the rows in place.
		list.setAdapter(mFiles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
		list.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(this, ExternalCADLayersActivity.class);
			intent.putExtra(ExternalCADLayersActivity.EXTRA_SELECTOR, LayerSelector.Global.getValue());
			intent.putExtra(ExternalCADLayersActivity.EXTRA_LAYERINDEX, position);
			startActivity(intent);
		});
		setOnClickListenerToThis(R.id.btn_Add, R.id.button_back);
		refreshFiles();
	}

	private void refreshFiles() {
		// Clearing first keeps the rows from doubling after each add.
		mFiles.clear();
		for (LayerPathInfo info : DrawControl.forScope(LayerScope.Global).getLayers())
			mFiles.add(info.mLayerPath);
	}

	/** Loads the file as a layer of the global scope; a file that does not load is not kept. */
	private void addLayerFile(String path) {
		LayerDocument doc = new LayerDocument();
		// Any name not ending in .SHP, case ignored, loads as DXF; for example roads.shp gives
		// ldtSHP and plan.dwg gives ldtDXF.
		doc.nDataType = path.toUpperCase().endsWith(".SHP") ? LayerDataType.ldtSHP : LayerDataType.ldtDXF;
		doc.strLayerPathFile = path;
		doc.strLayerName = new File(path).getName();
		DrawControl control = DrawControl.forScope(LayerScope.Global);
		if (!control.addLayer(doc, new ImportOptions(this))) {
			// Removes the entry at the last index, which relies on addLayer appending the document
			// even when it reports failure.
			control.removeLayer(control.getLayerCount() - 1);
			makeTextString(R.string.dataimport_err_invalidfileformat, false);
		}
		refreshFiles();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_Add) {
			final FileSelectRequest request = new FileSelectRequest(FileSelectRequest.Mode.FileOpen);
			request.path = ProjectManager.getInstance().getExportPath(ExportPathKey.CustomImpFormatDefinitionImport);
			request.fileFilterList = new FileFilterList();
			request.fileFilterList.addFilter("dxf", "*.DXF");
			request.fileFilterList.addFilter("shp", "*.SHP");
			request.handler = new ActivityResultListener() {
				@Override
				public void onActivityResult(Intent data) {
					// The handler reads the pick back from request.path, not from data; a null or
					// empty path adds nothing.
					if (request.path != null && !request.path.isEmpty())
						addLayerFile(request.path);
				}
			};
			FileSelector.getInstance().open(this, request);
		} else if (v.getId() == R.id.button_back) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
