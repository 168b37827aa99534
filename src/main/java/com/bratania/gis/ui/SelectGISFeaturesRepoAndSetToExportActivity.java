/*
 * Reads the distinct repository and set name pairs once when the screen is created and keeps them
 * in a list parallel to the shown labels. A tap returns the pair at the tapped position and closes
 * the screen. With no database or no attributes table, both lists stay empty and the empty view is
 * shown.
 */
package com.bratania.gis.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.sql.GisAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the GIS feature repository and feature set to export: the sets that hold attribute
 * values in the open project (of points only with the extra "ptsonly"). A tap gives back
 * "reponame" and "setname" with RESULT_OK.
 */
public class SelectGISFeaturesRepoAndSetToExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gis_featureset);
        // Kept in the same order as labels, so one list position indexes both; each entry holds
        // the repository name, then the set name.
        final List<String[]> sets = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        SqlDatabase db = ProjectManager.getInstance().getDatabase();
        if (db != null && db.tableExists(GisAttributes.TABLE)) {
            boolean ptsOnly = getIntent().getBooleanExtra("ptsonly", false);
            // With ptsonly, the stored entity type is compared with the ordinal of Point, passed
            // as a bound string; without it, no argument array is passed because the query then
            // has no placeholder.
            Cursor c = db.rawQuery("SELECT DISTINCT FEATURESETREPONAME, FEATURESETNAME FROM " + GisAttributes.TABLE
                    + " WHERE ISDELETED = 0" + (ptsOnly ? " AND TGTENTITYTYPE = ?" : "") + " ORDER BY FEATURESETREPONAME, FEATURESETNAME",
                    ptsOnly ? new String[]{String.valueOf(GeometryType.Point.ordinal())} : null);
            if (c != null) {
                while (c.moveToNext()) {
                    sets.add(new String[]{c.getString(0), c.getString(1)});
                    labels.add(c.getString(0) + " / " + c.getString(1));
                }
                c.close();
            }
        }
        ListView list = findViewById(R.id.list_gis_featuresets);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // The position fits sets because the adapter shows labels, which was filled row by row
        // alongside it.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("reponame", sets.get(position)[0]);
            result.putExtra("setname", sets.get(position)[1]);
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
