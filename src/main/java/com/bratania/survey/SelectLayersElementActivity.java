package com.bratania.survey;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.SqlHelper;

import java.util.ArrayList;

/**
 * Lets the user pick the layer element of a peg point stakeout. MainSurveyActivity starts it for
 * a result and loads the peg point on RESULT_OK: the list holds the project's points, a tap on
 * one returns it.
 */
public class SelectLayersElementActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_layers_element);
		final ArrayList<PointRecord> points = new ArrayList<PointRecord>();
		SqlHelper.queryPoints(DataManager.getInstance().getConnection(), null, null, points);
		final ArrayList<String> names = new ArrayList<String>();
		for (PointRecord p : points)
			names.add(p.strName);
		final ListView list = findViewById(R.id.listViewData);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			setResult(RESULT_OK, new Intent().putExtra("lng_point_id", (long) points.get(position).id)
					.putExtra("str_point_name", points.get(position).strName));
			finish();
		});
	}
}
