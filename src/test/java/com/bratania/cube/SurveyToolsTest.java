/*
 * Drives the program from launch through creating a project named "Tools", the Measure page's
 * point survey entry and the survey screen's tools button, then checks every position of the tools
 * grid. For each position a new SurveyTools page is built, its entry clicked and the started
 * Intent read. Entries in needEntity must start nothing and leave the page open. Entries in the
 * opens map must start their listed class. Every other entry must start some screen that stays
 * open once built. After each test the project is closed.
 */
package com.bratania.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.setting.SoundsConfigActivity;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.tools.PolarPointCalculateActivity;
import com.bratania.tools.ToolsFourKnownPointCalculateActivity;
import com.bratania.tools.ToolsSpaceDistanceActivity;
import com.bratania.tools.ToolsTwoPointCalculateActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The survey tools: the survey screen's tools button opens them; each entry shown opens the
 * screen that it names (the point-reuse entries first need an entity being collected).
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyToolsTest {

	/**
	 * One driver serves the whole test, so launch, createProject, click and settle all follow the
	 * same activity in front.
	 */
	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void close() {
		// Closes the project that createProject opened, so a later test does not start with it
		// open.
		ProjectManager.getInstance().closeProject();
	}

	@Test
	public void surveyScreenOpensTheToolsAndEachEntryItsScreen() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Tools");
		menu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		assertTrue("in front: " + survey, survey instanceof MainSurveyActivity);
		survey.findViewById(R.id.btn_surveytools).performClick();
		Activity tools = mDriver.settle();
		assertTrue("in front: " + tools, tools instanceof SurveyTools);

		// Expected target class per entry; an entry missing from this map is only checked to start
		// a screen that does not finish at once.
		Map<MenuType, Class<?>> opens = new EnumMap<>(MenuType.class);
		opens.put(MenuType.id_btn_cogo_twoptdistance, ToolsSpaceDistanceActivity.class);
		opens.put(MenuType.id_btn_cogo_hiddenptdistdistint, ToolsTwoPointCalculateActivity.class);
		opens.put(MenuType.id_btn_cogo_hiddenpt2alignint, ToolsFourKnownPointCalculateActivity.class);
		opens.put(MenuType.id_btn_cogo_hidden2ptdistangofs, PolarPointCalculateActivity.class);
		opens.put(MenuType.id_btn_cadlayers, CADLayersActivity.class);
		opens.put(MenuType.id_btn_entitylist, CADEntityListActivity.class);
		opens.put(MenuType.id_btn_sensor_options, SensorConfigActivity.class);
		opens.put(MenuType.id_btn_voices_options, SoundsConfigActivity.class);
		// With no entity being collected, these entries start no activity and the page stays open.
		EnumSet<MenuType> needEntity = EnumSet.of(MenuType.id_btn_uselastpt, MenuType.id_btn_useptfromlist,
				MenuType.id_btn_useptfromcad, MenuType.id_btn_pauseentandsurveypt, MenuType.id_btn_resumepausedentity);
		// The count comes from the tools screen reached through the survey; each position is then
		// clicked on a page of its own.
		int count = ((GridView) tools.findViewById(R.id.grid)).getAdapter().getCount();
		EnumSet<MenuType> shown = EnumSet.noneOf(MenuType.class);
		for (int pos = 0; pos < count; pos++) {
			// A new page per position keeps each click's started-activity queue and finishing
			// state apart from the others.
			SurveyTools page = Robolectric.buildActivity(SurveyTools.class).setup().get();
			GridView grid = page.findViewById(R.id.grid);
			// Maps the position to its command id, so shown collects only entries actually listed.
			MenuType id = ((MenuGridAdapter) grid.getAdapter()).getCommandId(pos);
			shown.add(id);
			grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
			// Runs the posted click handling before the started Intent is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(page).getNextStartedActivity();
			if (needEntity.contains(id)) {
				assertNull(id.name(), started);
				assertFalse(page.isFinishing());
				continue;
			}
			assertTrue(id + " started nothing", started != null);
			if (opens.containsKey(id))
				assertEquals(id.name(), opens.get(id).getName(), started.getComponent().getClassName());
			// Builds the started screen with that same Intent, so it is created with the extras
			// the entry set.
			Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
			assertFalse(id + " closed at once", screen.isFinishing());
		}
		// a GPS point survey without a licence: the survey-mode entries, the CAD, tilt, sound and record settings
		assertTrue(shown.toString(), shown.containsAll(EnumSet.of(MenuType.id_btn_uselastpt, MenuType.id_btn_cogo_twoptdistance,
				MenuType.id_btn_cadlayers, MenuType.id_btn_entitylist, MenuType.id_btn_sensor_options, MenuType.id_btn_voices_options)));
	}
}
