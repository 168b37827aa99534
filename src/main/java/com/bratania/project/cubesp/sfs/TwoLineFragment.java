/*
 * Registers four points for georeferencing by two lines. Each line's segment page picks both of
 * its ends, 0 and 1 for the first line and 2 and 3 for the second. After that come a pick page and
 * a survey page for end A, then for end B.
 */
package com.bratania.project.cubesp.sfs;

import com.bratania.project.cubesp.sfs.PageRegistry.Page;

/**
 * Georeferencing by two lines, each by its ends A and B.
 */
public class TwoLineFragment extends GeorefFragment {

	public TwoLineFragment() {
		// 4 matches the point indices 0 to 3 used below.
		super(4);
		pick(Page.FR_PREPARE_2LINE_PICK_SEGMENT1, 0, 1);
		pick(Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTA, 0);
		survey(Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTA_SURVEY, 0);
		pick(Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTB, 1);
		survey(Page.FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY, 1);
		pick(Page.FR_PREPARE_2LINE_PICK_SEGMENT2, 2, 3);
		pick(Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTA, 2);
		survey(Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTA_SURVEY, 2);
		pick(Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTB, 3);
		survey(Page.FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY, 3);
	}
}
