package com.bratania.CAD;

import com.bratania.project.data.SurveyPoint;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of survey points filled from the varargs in order; with no arguments it starts empty.
 */
public final class ProjectDataList extends ArrayList<SurveyPoint> {
	public ProjectDataList(final SurveyPoint... oPoints) {
		super();

		if (oPoints.length > 0)
			Collections.addAll(this, oPoints);
	}
}
