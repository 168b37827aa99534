package com.bratania.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.data.sql.SqlHelper;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.stakeout.StakeoutManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Points picked by a tap on the survey map: the pick-on-CAD screen, the point list's actions and
 * the layer element pick of the peg point stakeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyPickTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void close() {
		StakeoutManager.getInstance().clearPoints();
		ProjectManager.getInstance().closeProject();
	}

	/**
	 * The stakeout list's "pick from CAD" (its side bar buttons with a word each, its buttons under the map in view): of the two points at the tap on the map, the one tapped
	 * in the found points' list is picked in the stakeout list.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pointTappedOnTheMapIsPickedInTheList() throws Exception {
		MainNavigationActivityBase menu = start("Pick1");
		point("P4", 1020.5, 2020);
		menu.findViewById(R.id.measure).performClick();
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
		assertTrue("in front: " + list, list instanceof NewPointListActivity);
		list.findViewById(R.id.button_pickfromcad).performClick();
		Activity pick = mDriver.settle();
		assertTrue("in front: " + pick, pick instanceof SelectPtOnCADViewActivity);
		ProgramDriver.savePng(pick, new java.io.File("target/screens/pick-on-cad.png"));
		assertEquals("[]", ProgramDriver.wordlessButtons(pick).toString());
		for (int id : new int[] { R.id.btnMapMode, R.id.btnLeftBar, R.id.btnRightBar, R.id.button_back, R.id.button_ok })
			assertTrue(pick.getResources().getResourceEntryName(id) + " not whole on screen", ProgramDriver.wholeOnScreen(pick.findViewById(id)));
		tap((BaseSurveyActivity) pick, 1020, 2020);
		Activity found = mDriver.settle();
		tapRow(found, 1);
		press(found, R.id.button_ok);
		assertEquals(pick, mDriver.settle());
		pick.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		list.findViewById(R.id.button_ok).performClick();
		assertTrue(mDriver.settle() instanceof MainSurveyActivity);
		assertEquals("P4", StakeoutManager.getInstance().getStakeoutPoint().getName());
	}

	/** On the survey screen, the point tapped in point selection is listed and its delete action removes it from the project. */
	@Test
	public void pointTappedOnTheSurveyMapIsDeletedFromTheList() throws Exception {
		Activity list = foundPoints(start("Pick2"), 1030, 2030);
		tapRow(list, 0);
		press(list, R.id.btn_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		mDriver.settle();
		ArrayList<PointRecord> left = new ArrayList<PointRecord>();
		SqlHelper.queryPoints(DataManager.getInstance().getConnection(), null, null, left);
		assertEquals(2, left.size());
		assertTrue(left.stream().noneMatch(p -> p.strName.equals("P3")));
	}

	/** Of the two points at a tap on the survey map, the one tapped in the list is staked out: the survey screen turns to point stakeout. */
	@Test
	public void pointTappedInTheSurveyListIsStakedOut() throws Exception {
		MainNavigationActivityBase menu = start("Pick4");
		point("P4", 1030.5, 2030);
		Activity list = foundPoints(menu, 1030, 2030);
		tapRow(list, 1);
		press(list, R.id.btn_stakeout);
		Activity survey = mDriver.settle();
		assertTrue("in front: " + survey, survey instanceof MainSurveyActivity);
		assertEquals(WorkMode.WORK_MODE_STAKEOUT_POINT, ((MainSurveyActivity) survey).getSurveyModeId());
		assertEquals("P4", StakeoutManager.getInstance().getStakeoutPoint().getName());
	}

	/** A point of the survey map's list, edited from there, is listed with its new name. */
	@Test
	public void pointEditedFromTheSurveyListIsListedEdited() throws Exception {
		Activity list = foundPoints(start("Pick5"), 1030, 2030);
		tapRow(list, 0);
		press(list, R.id.btn_edit);
		Activity editor = mDriver.settle();
		((TextView) editor.findViewById(R.id.et_name)).setText("P3b");
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		ListView rows = list.findViewById(R.id.listData);
		assertEquals("P3b", ((TextView) rows.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
	}

	/** The survey map's list of found points, recreated (a turn of the phone), still lists them. */
	@Test
	public void foundPointsStayListedAfterARecreation() throws Exception {
		Activity list = foundPoints(start("Pick6"), 1030, 2030);
		int found = ((ListView) list.findViewById(R.id.listData)).getCount();
		assertTrue(found > 0);
		list.recreate();
		assertEquals(found, ((ListView) mDriver.settle().findViewById(R.id.listData)).getCount());
	}

	/** The layer element picked for the peg point stakeout starts the survey screen in peg point stakeout. */
	@Test
	public void pickedElementStartsThePegPointStakeout() throws Exception {
		MainNavigationActivityBase menu = start("Pick3");
		menu.findViewById(R.id.measure).performClick();
		MainSurveyActivity survey = (MainSurveyActivity) mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		survey.startSelectLayersForPegPoint();
		Activity select = mDriver.settle();
		assertTrue("in front: " + select, select instanceof SelectLayersElementActivity);
		ListView rows = select.findViewById(R.id.listViewData);
		assertEquals(3, rows.getCount());
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Activity peg = mDriver.settle();
		assertTrue("in front: " + peg, peg instanceof MainSurveyActivity && peg != survey);
		assertEquals(WorkMode.WORK_MODE_STAKEOUT_PEG_POINT, ((MainSurveyActivity) peg).getSurveyModeId());
	}

	/** The survey screen's point selection tapped at a map position: the list of the points found. */
	private Activity foundPoints(MainNavigationActivityBase menu, double east, double north) throws Exception {
		menu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		survey.findViewById(R.id.btn_selptfromcad).performClick();
		tap((BaseSurveyActivity) survey, east, north);
		return mDriver.settle();
	}

	/** Taps the survey screen's map at a map position. */
	static void tap(BaseSurveyActivity screen, double east, double north) {
		DrawPanelViewBase view = screen.getDrawPanelView();
		PointF px = new PointF();
		view.mManager.mActiveSMC.realToPixel(px, new Point3D(east, north, 0));
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px.x, px.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px.x, px.y, 0));
	}

	/** Starts the program with a new project holding P1..P3 10 m apart. */
	private MainNavigationActivityBase start(String project) throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, project);
		for (int i = 1; i <= 3; i++)
			point("P" + i, 1000 + 10 * i, 2000 + 10 * i);
		return menu;
	}

	private static void point(String name, double east, double north) {
		RecordPoint p = new RecordPoint(true);
		p.m_strName = name;
		p.m_xyh.setDx_north(north);
		p.m_xyh.setDy_east(east);
		p.m_xyh.setDh_height(100);
		assertTrue(ProjectSqlQuery.insertPoint(DataManager.getInstance().getProjectDb(), p) >= 0);
	}

	/** Taps a row of the point list screen. */
	private static void tapRow(Activity list, int row) {
		assertTrue("in front: " + list, list instanceof ActOnPtListActivity);
		ListView rows = list.findViewById(R.id.listData);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
	}

	/** Presses a button of the point list screen, one that the opener's mode shows. */
	private static void press(Activity list, int button) {
		assertEquals(View.VISIBLE, list.findViewById(button).getVisibility());
		list.findViewById(button).performClick();
	}
}
