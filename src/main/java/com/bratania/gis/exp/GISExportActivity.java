package com.bratania.gis.exp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import archive.ZipUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubedata.gis.datastruct.FeatSetRepo;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.gis.GISHelper;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.sql.GISAttributesDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Export of the project's GIS features (shapefiles with their DBF attribute tables): the first
 * spinner picks the feature set repository, the second one of its sets, the third the
 * coordinates (WGS 84 or the project grid); the export writes, per geometry type, the shapes and
 * attribute values of every entity that holds values of that set (ShapefileExporter2), zipped
 * into one file when they are to be shared. Extras: "dbfile", "destfolder", "shareafterexport".
 */
public class GISExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

	/** The files that one export wrote (or the zip of them). */
	public static final class ExportResult {
		public final List<String> files = new ArrayList<>();
	}

	GeoDropDownSpinner mSpinnerRepo, mSpinnerSet, mSpinnerCoords;
	TextView mTextFeatures;
	List<FeatSetRepo> mRepos = new ArrayList<>();
	FeatSetRepo mLoadedRepo;
	int[] mFeatureCounts = new int[GeometryType.values().length];
	String mDestFolder, mRepoName, mSetName, mRefSys;
	boolean mShare;
	ExportResult mResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_export);
		mDestFolder = getIntent().getStringExtra("destfolder");
		mShare = getIntent().getBooleanExtra("shareafterexport", false);
		mSpinnerRepo = findViewById(R.id.spinner_gis_export_repo);
		mSpinnerSet = findViewById(R.id.spinner_gis_export_set);
		mSpinnerCoords = findViewById(R.id.spinner_gis_export_coords);
		mTextFeatures = findViewById(R.id.text_gis_export_features);
		mRepos = GISHelper.loadRepos(this, ProjectManager.getCurrentProjectFolder(), true, false, false);
		for (FeatSetRepo repo : mRepos)
			mSpinnerRepo.addItem(repo.getName(), repo.getFileName());
		mSpinnerCoords.addItem(R.string.gis_export_coords_wgs84, 0);
		mSpinnerCoords.addItem(R.string.gis_export_coords_grid, 1);
		mSpinnerCoords.selectIndex(0);
		mSpinnerRepo.setOnSpinnerSelectListener(new FirstSpinnerListener(this));
		mSpinnerSet.setOnSpinnerSelectListener(new SecondSpinnerListener(this));
		mSpinnerCoords.setOnSpinnerSelectListener(new NoOpSpinnerListener(this));
		findViewById(R.id.button_gis_export).setOnClickListener(v -> LongOpProgressDialog.executeWithMessageRes(
				"GISExportActivity.Export", this, R.string.string_loading_data, new ExportTask(this), false));
		if (!mRepos.isEmpty())
			mSpinnerRepo.chooseIndex(0);
	}

	/** Reads the chosen repository with its sets (worker thread). */
	static void loadFirstSpinnerData(GISExportActivity a) {
		int index = a.mSpinnerRepo.getSelectedIndex();
		a.mLoadedRepo = index < 0 ? null : FeatSetRepo.load(new File(a.mRepos.get(index).getFileName()), false);
	}

	/** Lists the sets of the loaded repository and chooses the first (main thread). */
	static void onFirstSpinnerLoadBegin(GISExportActivity a) {
		a.mSpinnerSet.clearItems();
		if (a.mLoadedRepo == null)
			return;
		for (FeatSetRepo.FeatSetEntry entry : a.mLoadedRepo.getFeatSets())
			a.mSpinnerSet.addItem(entry.featureSet.getName());
		if (a.mSpinnerSet.getItemCount() > 0)
			a.mSpinnerSet.chooseIndex(0);
	}

	/** Counts, per geometry type, the entities holding values of the chosen set (worker thread). */
	static void loadSecondSpinnerData(GISExportActivity a) {
		int[] counts = new int[GeometryType.values().length];
		SqlDatabase db = ProjectManager.getInstance().getDatabase();
		if (db != null && a.mLoadedRepo != null && db.tableExists(GISAttributesDao.TABLE)) {
			Cursor c = db.rawQuery("select TGTENTITYTYPE, count(distinct TGTENTITYID) from " + GISAttributesDao.TABLE
					+ " where ISDELETED=0 and FEATURESETREPONAME=? and FEATURESETNAME=? group by TGTENTITYTYPE",
					new String[] { a.mLoadedRepo.getName(), a.mSpinnerSet.getTextString() });
			while (c != null && c.moveToNext()) {
				int type = c.getInt(0);
				if (type >= 0 && type < counts.length)
					counts[type] = c.getInt(1);
			}
			if (c != null)
				c.close();
		}
		a.mFeatureCounts = counts;
	}

	/** Shows the counts of the chosen set (main thread). */
	static void onSecondSpinnerLoadBegin(GISExportActivity a) {
		int[] n = a.mFeatureCounts;
		a.mTextFeatures.setText(a.getString(R.string.gis_export_features, n[GeometryType.Point.ordinal()],
				n[GeometryType.Polyline.ordinal()], n[GeometryType.Polygon.ordinal()], n[GeometryType.Arc.ordinal()],
				n[GeometryType.Circle.ordinal()]));
	}

	/** Takes the chosen repository, set, coordinates and target folder for the export. */
	static void loadExportParams(GISExportActivity a) {
		a.mResult = new ExportResult();
		a.mRepoName = a.mLoadedRepo != null ? a.mLoadedRepo.getName() : "";
		a.mSetName = a.mSpinnerSet.getTextString();
		a.mRefSys = a.mSpinnerCoords.getSelectedIndex() == 1 ? a.mSpinnerCoords.getTextString() : "";
		if (a.mDestFolder != null && !a.mDestFolder.isEmpty() && !a.mDestFolder.endsWith("/"))
			a.mDestFolder += "/";
	}

	/** Writes the .dbf record and then the shape of each entity that holds values of the set. */
	static void exportShapeFiles(GISExportActivity a) {
		SqlDatabase db = ProjectManager.getInstance().getDatabase();
		if (db == null || a.mLoadedRepo == null || a.mSetName.isEmpty() || !db.tableExists(GISAttributesDao.TABLE))
			return;
		List<long[]> entities = new ArrayList<>();
		Cursor c = db.rawQuery("select distinct TGTENTITYTYPE, TGTENTITYID from " + GISAttributesDao.TABLE
				+ " where ISDELETED=0 and FEATURESETREPONAME=? and FEATURESETNAME=? order by TGTENTITYTYPE, TGTENTITYID",
				new String[] { a.mRepoName, a.mSetName });
		while (c != null && c.moveToNext())
			entities.add(new long[] { c.getLong(0), c.getLong(1) });
		if (c != null)
			c.close();
		for (long[] entity : entities) {
			if (entity[0] < 0 || entity[0] >= GeometryType.values().length)
				continue;
			GISAttributesDao.AttributesLoadParams lp = new GISAttributesDao.AttributesLoadParams();
			lp.db = db;
			lp.lngEntityID = entity[1];
			lp.geometryType = GeometryType.values()[(int) entity[0]];
			lp.featureSetRepoName = a.mRepoName;
			lp.featureSetName = a.mSetName;
			lp.compatFeatSets = a.mLoadedRepo.getFeatSets();
			if (GISAttributesDao.loadValues(lp) != GISAttributesDao.LoadResult.Ok || lp.valueSetList.isEmpty())
				continue;
			GISDataFeatureValueSet valueSet = lp.valueSetList.get(0);
			if (valueSet.size() == 0)
				continue;
			ShapefileExporter2.DbfExportParams dp = new ShapefileExporter2.DbfExportParams();
			dp.files = a.mResult.files;
			dp.dstFolder = a.mDestFolder;
			dp.featureSetName = a.mSetName;
			dp.db = db;
			dp.valueSet = valueSet;
			dp.geometryType = lp.geometryType;
			dp.refSys = a.mRefSys;
			ShapefileExporter2.exportDbf(dp);
			ShapefileExporter2.ShpExportParams sp = new ShapefileExporter2.ShpExportParams();
			sp.files = a.mResult.files;
			sp.dstFolder = a.mDestFolder;
			sp.featureSetName = a.mSetName;
			sp.db = db;
			sp.valueSet = valueSet;
			sp.geometryType = lp.geometryType;
			sp.lngEntityID = entity[1];
			sp.refSys = a.mRefSys;
			ShapefileExporter2.exportShp(sp);
		}
	}

	/** Packs the written files into one zip beside them when they are to be shared. */
	static void zipExportedFiles(GISExportActivity a) {
		if (!a.mShare || a.mResult.files.isEmpty())
			return;
		List<String> existing = new ArrayList<>();
		for (String f : a.mResult.files)
			if (new File(f).isFile())
				existing.add(f);
		String first = existing.isEmpty() ? a.mResult.files.get(0) : existing.get(0);
		String zipName = first.substring(0, first.lastIndexOf('.')) + ".zip";
		ZipUtils.zip(existing, zipName, a.mSetName, new ZipResultListener(a, a.mResult));
	}

	/** Gives back the written files ("files") with RESULT_OK, or RESULT_CANCELED when none. */
	static void finishExport(GISExportActivity a) {
		if (a.mResult.files.isEmpty()) {
			a.setResult(RESULT_CANCELED);
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("files", new ArrayList<>(a.mResult.files));
		a.setResult(RESULT_OK, data);
	}

	/** Tells how the export went and closes the screen when files were written (main thread). */
	static void showExportProgress(GISExportActivity a) {
		if (a.mResult == null || a.mResult.files.isEmpty()) {
			a.makeTextString(R.string.gis_export_nothing, false);
			return;
		}
		a.makeTextString(a.getString(R.string.gis_export_done, a.mResult.files.size()), "", false);
		a.finish();
	}
}
