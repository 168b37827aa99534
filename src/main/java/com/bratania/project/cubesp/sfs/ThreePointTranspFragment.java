/*
 * Registers three design points, indices 0 to 2, in translation, rotation and scale order. Each
 * point has a pick page followed by its survey page, and the base constructor receives 3 to match
 * those indices.
 */
package com.bratania.project.cubesp.sfs;

import com.bratania.project.cubesp.sfs.PageRegistry.Page;

/**
 * Georeferencing by three points: the translation, rotation and scale points.
 */
public class ThreePointTranspFragment extends GeorefFragment {

	public ThreePointTranspFragment() {
		super(3);
		pick(Page.FR_PREPARE_3POINTS_PICK_TRANSPT, 0);
		survey(Page.FR_PREPARE_3POINTS_PICK_TRANSPT_SURVEY, 0);
		pick(Page.FR_PREPARE_3POINTS_PICK_ROTPT, 1);
		survey(Page.FR_PREPARE_3POINTS_PICK_ROTPT_SURVEY, 1);
		pick(Page.FR_PREPARE_3POINTS_PICK_SCALEPT, 2);
		survey(Page.FR_PREPARE_3POINTS_PICK_SCALEPT_SURVEY, 2);
	}
}
