package com.bratania.project.cubesp.sfs;

import com.bratania.project.cubesp.sfs.PageRegistry.Page;

/**
 * Georeferencing by one line (its ends A and B) and one scale point.
 */
public class OneLineFragment extends GeorefFragment {

	public OneLineFragment() {
		super(3);
		pick(Page.FR_PREPARE_1LINE_PICK_SEGMENT, 0, 1);
		pick(Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA, 0);
		survey(Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY, 0);
		pick(Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTB, 1);
		survey(Page.FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY, 1);
		pick(Page.FR_PREPARE_1LINE_PICK_SCALEPT, 2);
		survey(Page.FR_PREPARE_1LINE_PICK_SCALEPT_SURVEY, 2);
	}
}
