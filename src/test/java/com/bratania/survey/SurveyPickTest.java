package com.bratania.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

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

	/** The stakeout list's "pick from CAD": the point tapped on the map is the one picked in the list. */
	@Test
	public void pointTappedOnTheMapIsPickedInTheList() throws Exception {
		MainNavigationActivityBase menu = start("Pick1");
		menu.findViewById(R.id.measure).performClick();
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
		assertTrue("in front: " + list, list instanceof NewPointListActivity);
		list.findViewById(R.id.button_pickfromcad).performClick();
		Activity pick = mDriver.settle();
		assertTrue("in front: " + pick, pick instanceof SelectPtOnCADViewActivity);
		tap((BaseSurveyActivity) pick, 1020, 2020);
		pick.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		list.findViewById(R.id.button_ok).performClick();
		assertTrue(mDriver.settle() instanceof MainSurveyActivity);
		assertEquals("P2", StakeoutManager.getInstance().getStakeoutPoint().getName());
	}

	/** On the survey screen, the point tapped in point selection is listed and its delete action removes it from the project. */
	@Test
	public void pointTappedOnTheSurveyMapIsDeletedFromTheList() throws Exception {
		MainNavigationActivityBase menu = start("Pick2");
		menu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		survey.findViewById(R.id.btn_selptfromcad).performClick();
		tap((BaseSurveyActivity) survey, 1030, 2030);
		Activity list = mDriver.settle();
		assertTrue("in front: " + list, list instanceof ActOnPtListActivity);
		((ActOnPtListActivity) list).setSelectedPosition(0);
		list.findViewById(R.id.btn_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		mDriver.settle();
		ArrayList<PointRecord> left = new ArrayList<PointRecord>();
		SqlHelper.queryPoints(DataManager.getInstance().getConnection(), null, null, left);
		assertEquals(2, left.size());
		assertTrue(left.stream().noneMatch(p -> p.strName.equals("P3")));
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
		for (int i = 1; i <= 3; i++) {
			RecordPoint p = new RecordPoint(true);
			p.m_strName = "P" + i;
			p.m_xyh.setDx_north(2000 + 10 * i);
			p.m_xyh.setDy_east(1000 + 10 * i);
			p.m_xyh.setDh_height(100);
			assertTrue(ProjectSqlQuery.insertPoint(DataManager.getInstance().getProjectDb(), p) >= 0);
		}
		return menu;
	}
}
