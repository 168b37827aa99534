package com.bratania.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.stakeout.StakeoutManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
