package com.bratania.survey.stakeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.SurveyPoint;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyWorkMode;

import androidx.appcompat.app.ProgramHelpers;

/**
 * Library of the lines to stake out, in its plainest form: the line from a start to an end point
 * of the project, with the chainage of its start. OK makes it the line of the line stakeout and
 * opens the survey screen in line-stakeout mode.
 */
public class StakeoutLineLibraryActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stakeout_line_library);
		setOnClickListenerToThis(findViewById(R.id.button_ok));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.button_ok) {
			super.onClick(v);
			return;
		}
		SurveyPoint start = projectPoint(R.id.stakeout_line_start);
		SurveyPoint end = projectPoint(R.id.stakeout_line_end);
		if (start == null || end == null) {
			makeTextString(R.string.toast_point_not_setting, false);
			return;
		}
		PolylineItem line = new PolylineItem(start.getName() + "-" + end.getName(),
				ProgramHelpers.parseDouble(((TextView) findViewById(R.id.stakeout_line_mileage)).getText().toString()));
		line.addPoint(start);
		line.addPoint(end);
		LineStakeoutManager.getInstance().setLine(line);
		Intent intent = new Intent(this, MainSurveyActivity.class);
		intent.putExtra(MainSurveyActivity.strSurveyWorkModeId, SurveyWorkMode.WORK_MODE_STAKEOUT_LINE.asInt());
		startActivity(intent);
		finish();
	}

	/** The project point named in the field, or null. */
	private SurveyPoint projectPoint(int field) {
		String name = ((TextView) findViewById(field)).getText().toString().trim();
		if (name.isEmpty())
			return null;
		LayerPoint p = PointDataManager.getInstance().getPointByName(name);
		if (p == null)
			return null;
		SurveyPoint point = new SurveyPoint(new Point3D(p.getEast(), p.getNorth(), p.getHeight()));
		point.setName(p.getName());
		return point;
	}
}
