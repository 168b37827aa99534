/*
 * Pins MenuType's numbers: the main pages are 1 to 6 in menu order, project sub-pages start at
 * 100, a button sits at 80001, and fromValue gives back the same constant for each number, or
 * Invalid for an unknown one.
 */
package com.bratania.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Menu pages and commands travel as numbers (intent extras, stored settings) and come back through
 * MenuType.fromValue: each number must lead back to its own constant.
 */
public class MenuTypeTest {

	@Test
	public void mainMenuPagesAreNumberedOneToSix() {
		MenuType[] pages = { MenuType.MENU_TYPE_PROJECT, MenuType.MENU_TYPE_DEVICE, MenuType.MENU_TYPE_SURVEY,
				MenuType.MENU_TYPE_SETTING, MenuType.MENU_TYPE_ADJUST, MenuType.MENU_TYPE_TOOLS };
		// Position i holds page number i + 1, so PROJECT is 1 and TOOLS is 6; the constant's name
		// labels any failure.
		for (int i = 0; i < pages.length; i++)
			assertEquals(pages[i].name(), i + 1, pages[i].asInt());
		assertEquals(100, MenuType.MENU_TYPE_PROJECT_MANAGE.asInt());
		assertEquals(101, MenuType.MENU_TYPE_PROJECT_DATA_VIEW.asInt());
	}

	@Test
	public void pageNumbersLeadBackToTheirPages() {
		MenuType[] pages = { MenuType.MENU_TYPE_PROJECT, MenuType.MENU_TYPE_TOOLS, MenuType.MENU_TYPE_PROJECT_DATA_VIEW,
				MenuType.pg_Settings, MenuType.MENU_TYPE_CUBESP_MAIN };
		// The pages mix main pages, a sub-page and other groups, so the round trip is checked
		// across several number ranges.
		for (MenuType page : pages)
			assertSame(page, MenuType.fromValue(page.asInt()));
	}

	@Test
	public void unknownNumberGivesInvalid() {
		// Numbers that match no constant yield the Invalid constant rather than null.
		assertSame(MenuType.Invalid, MenuType.fromValue(99999));
		assertSame(MenuType.Invalid, MenuType.fromValue(-2));
	}

	@Test
	public void buttonNumbersFollowTheirGroupStartAndLeadBack() {
		assertEquals(80001, MenuType.id_btn_useptfromlist.asInt());
		// fromValue resolves button numbers as well as page numbers.
		assertSame(MenuType.id_btn_sensor_options, MenuType.fromValue(MenuType.id_btn_sensor_options.asInt()));
	}
}
