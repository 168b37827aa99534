package com.bratania.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.location.LocationService;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.RecordPoint;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * Point and line stakeout from the program's start: a new project, the Measure page, with the
 * stand-in receiver connected over Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class StakeoutTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	private final ReceiverState mState = new ReceiverState();
	private GnssReceiverStandIn mStandIn;

	@After
	public void close() {
		StakeoutManager.getInstance().clearPoints();
		LineStakeoutManager.getInstance().setLine(null);
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mStandIn);
	}

	/**
	 * Point stakeout: a point added and picked in the list is staked out on the survey screen,
	 * whose own update gives the offsets from the receiver as it moves; the height popup of the
	 * triangle screen (opened over it: the licence hides its entry) says Fill with the receiver
	 * 0.350 m below the point, Cut with it 0.350 m above.
	 */
	@Test
	public void pointStakeoutShowsTheOffsetsToThePoint() throws Exception {
		MainNavigationActivityBase menu = startWithReceiver("Stk1");
		XyhEpochCoord here = position(null);
		menu.findViewById(R.id.measure).performClick();
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
		assertTrue("in front: " + list, list instanceof NewPointListActivity);
		list.findViewById(R.id.btn_add).performClick();
		Activity editor = mDriver.settle();
		((TextView) editor.findViewById(R.id.et_name)).setText("S1");
		((TextView) editor.findViewById(R.id.et_x)).setText(String.valueOf(here.getNorth() + 30));
		((TextView) editor.findViewById(R.id.et_y)).setText(String.valueOf(here.getEast() + 40));
		((TextView) editor.findViewById(R.id.et_h)).setText(String.valueOf(here.getHeight() + 0.35));
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		ListView rows = list.findViewById(R.id.listViewData);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		list.findViewById(R.id.button_ok).performClick();
		Activity survey = mDriver.settle();
		assertTrue("in front: " + survey, survey instanceof MainSurveyActivity);
		assertEquals("S1", StakeoutManager.getInstance().getStakeoutPoint().getName());
		assertTrue(survey.findViewById(R.id.btn_stkout_mode_navdir).isShown()); // the stakeout display panel
		for (int id : new int[] { R.id.button_stop, R.id.btnSurveyExit, R.id.simplecompass })
			assertFalse(survey.getResources().getResourceEntryName(id) + " shown", survey.findViewById(id).isShown());
		assertEquals("[]", ProgramDriver.idWords(survey).toString());
		assertEquals("[]", ProgramDriver.wordlessButtons(survey).toString());
		mState.latitude += 0.0001; // the receiver moves about 11 m north
		XyhEpochCoord moved = position(here);
		double north = here.getNorth() + 30 - moved.getNorth(), east = here.getEast() + 40 - moved.getEast();
		StakeoutResult res = result(north, 0.35);
		assertEquals(east, res.deltaEast, 0.01);
		assertEquals(Math.hypot(north, east), res.distance2D, 0.01);
		View panel = ((MainSurveyActivity) survey).getStakeoutPanel().getView();
		assertEquals("S1", text(panel, R.id.tv_stkout_target));
		assertEquals(String.format(Locale.ENGLISH, "dN: %.3f m", res.deltaNorth), text(panel, R.id.tv_dn_value));
		assertEquals(String.format(Locale.ENGLISH, "dE: %.3f m", res.deltaEast), text(panel, R.id.tv_de_value));
		assertEquals(String.format(Locale.ENGLISH, "Distance: %.3f m", res.distance2D), text(panel, R.id.tv_d2d_value));
		for (int id : new int[] { R.id.btn_acq_dummy1_parent, R.id.btn_acq_tin_parent, R.id.btn_acq_triangle_parent, R.id.btn_acq_point_parent })
			assertFalse(survey.getResources().getResourceEntryName(id) + " shown", survey.findViewById(id).isShown()); // survey mode's acquisition buttons
		assertEquals("Fill\n0.350 m", heightPopup(survey));
		survey.finish(); // the work mode stays the triangle screen's; the menu's point stakeout sets it back
		assertEquals(menu, mDriver.settle());
		mState.height += 0.7; // the receiver 0.350 m above the point
		survey = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
		result(north, -0.35);
		assertEquals("Cut\n0.350 m", heightPopup(survey));
	}

	/** Opens the triangle screen over the survey screen, taps its popup button and returns the popup's text; then goes back. */
	private String heightPopup(Activity survey) throws Exception {
		survey.startActivity(new Intent(survey, MainSurveyActivity.class).putExtra("SurveyWorkModeId", WorkMode.WORK_MODE_TRIANGLE.asInt()));
		Activity triangle = mDriver.settle();
		triangle.findViewById(R.id.btn_popup).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		String popup = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvCurOrFillText);
		ShadowDialog.getLatestDialog().dismiss();
		triangle.finish();
		assertEquals(survey, mDriver.settle());
		return popup;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Line stakeout: the line library makes the line from two project points the line of the
	 * survey screen's line stakeout.
	 */
	@Test
	public void lineLibraryStartsTheLineStakeout() throws Exception {
		MainNavigationActivityBase menu = startWithReceiver("Stk2");
		XyhEpochCoord here = position(null);
		store("A", here.getNorth() - 20, here.getEast() - 5, here.getHeight()); // a line to the north, 5 m west
		store("B", here.getNorth() + 80, here.getEast() - 5, here.getHeight());
		menu.findViewById(R.id.measure).performClick();
		Activity library = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);
		assertTrue("in front: " + library, library instanceof StakeoutLineLibraryActivity);
		((TextView) library.findViewById(R.id.stakeout_line_start)).setText("A");
		((TextView) library.findViewById(R.id.stakeout_line_end)).setText("B");
		((TextView) library.findViewById(R.id.stakeout_line_mileage)).setText("100");
		library.findViewById(R.id.button_ok).performClick();
		Activity survey = mDriver.settle();
		assertTrue("in front: " + survey, survey instanceof MainSurveyActivity);
		assertEquals(WorkMode.WORK_MODE_STAKEOUT_LINE, ((MainSurveyActivity) survey).getSurveyModeId());
		PolylineItem line = LineStakeoutManager.getInstance().getLine();
		assertEquals(100, line.getLength(), 0.001);
		assertEquals(120, line.project(here.getEast(), here.getNorth())[0], 0.01); // the receiver's chainage
	}

	/**
	 * Line stakeout pegs: the survey screen's peg button opens the peg screen; a peg by chainage
	 * and offset is computed on the line (the deflection turns clockwise from the line's direction:
	 * the screen's 90 is square to its right, 270 to its left), stored and staked out as a point; so is a peg measured with the receiver.
	 */
	@Test
	public void pegByChainageAndOffsetIsStakedOut() throws Exception {
		MainNavigationActivityBase menu = startWithReceiver("Stk3");
		XyhEpochCoord here = position(null);
		store("A", here.getNorth() - 20, here.getEast() - 5, here.getHeight());
		store("B", here.getNorth() + 80, here.getEast() - 5, here.getHeight() + 10);
		menu.findViewById(R.id.measure).performClick();
		Activity library = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);
		((TextView) library.findViewById(R.id.stakeout_line_start)).setText("A");
		((TextView) library.findViewById(R.id.stakeout_line_end)).setText("B");
		((TextView) library.findViewById(R.id.stakeout_line_mileage)).setText("100");
		library.findViewById(R.id.button_ok).performClick();
		Activity survey = mDriver.settle();
		assertEquals("[]", ProgramDriver.wordlessButtons(survey).toString()); // the line stakeout's peg and previous/next point buttons
		survey.findViewById(R.id.imageButton_Peg).performClick();
		Activity peg = mDriver.settle();
		assertTrue("in front: " + peg, peg instanceof StakeoutLineAddPegActivity);
		((TextView) peg.findViewById(R.id.editText_LiCheng)).setText("150");
		((TextView) peg.findViewById(R.id.editText_PianJu)).setText("3");
		((TextView) peg.findViewById(R.id.editText_PianJiao)).setText("90"); // square to the line
		peg.findViewById(R.id.button_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(survey, mDriver.settle());
		StakeoutPoint pt = StakeoutManager.getInstance().getStakeoutPoint();
		assertEquals(here.getNorth() + 30, pt.getY(), 0.001); // 50 m along the line from A
		assertEquals(here.getEast() - 2, pt.getX(), 0.001); // 3 m east of it
		assertEquals(here.getHeight() + 5, pt.getZ(), 0.001);
		survey.findViewById(R.id.imageButton_Peg).performClick();
		peg = mDriver.settle();
		((TextView) peg.findViewById(R.id.editText_LiCheng)).setText("160");
		((TextView) peg.findViewById(R.id.editText_PianJu)).setText("3");
		((TextView) peg.findViewById(R.id.editText_PianJiao)).setText("270");
		peg.findViewById(R.id.button_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(survey, mDriver.settle());
		pt = StakeoutManager.getInstance().getStakeoutPoint();
		assertEquals(here.getNorth() + 40, pt.getY(), 0.001);
		assertEquals(here.getEast() - 8, pt.getX(), 0.001); // 3 m west
		survey.findViewById(R.id.imageButton_Peg).performClick(); // a peg measured with the receiver
		peg = mDriver.settle();
		((RadioButton) peg.findViewById(R.id.radio1)).setChecked(true);
		peg.findViewById(R.id.button2).performClick(); // RecordPointActivityGPS records the receiver's epochs
		for (long end = System.currentTimeMillis() + 15000; mDriver.settle() != peg && System.currentTimeMillis() < end; Thread.sleep(100))
			mStandIn.epoch();
		assertEquals(peg, mDriver.settle());
		peg.findViewById(R.id.button_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(survey, mDriver.settle());
		pt = StakeoutManager.getInstance().getStakeoutPoint();
		assertEquals(here.getNorth(), pt.getY(), 0.01);
		assertEquals(here.getEast(), pt.getX(), 0.01);
	}

	/** Stores a point in the open project. */
	private static void store(String name, double north, double east, double height) {
		RecordPoint p = new RecordPoint(true);
		p.m_strName = name;
		p.m_xyh.setDx_north(north);
		p.m_xyh.setDy_east(east);
		p.m_xyh.setDh_height(height);
		assertTrue(ProjectSqlQuery.insertPoint(DataManager.getInstance().getProjectDb(), p) >= 0);
	}

	/** Starts the program with the stand-in receiver (a fixed position) and opens a new project. */
	private MainNavigationActivityBase startWithReceiver(String project) throws Exception {
		mState.latitude = 45.0012345;
		mState.longitude = 0.1034567;
		mState.height = 150.0;
		mState.geoidSeparation = 47.5;
		mState.fixQuality = 4;
		int[][] sky = { { 5, 75, 30 }, { 12, 40, 100 }, { 18, 30, 200 }, { 25, 45, 290 }, { 29, 20, 160 }, { 2, 60, 250 }, { 7, 25, 20 } };
		for (int[] sat : sky) // prn, elevation, azimuth: a PDOP within the recording's limit
			mState.satellites.add(new ReceiverState.Satellite("GP", sat[0], sat[1], sat[2], 45, true));
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), mState);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, project);
		return menu;
	}

	/** Waits for the survey screen's stakeout result with deltaNorth north and deltaHeight up, sending receiver epochs. */
	private StakeoutResult result(double north, double up) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			mStandIn.epoch();
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			StakeoutResult res = StakeoutManager.getInstance().getLastResult();
			if (res != null && Math.abs(res.deltaNorth - north) < 0.01 && Math.abs(res.deltaHeight - up) < 0.01)
				return res;
		}
		throw new AssertionError("no stakeout result for the receiver's position: " + StakeoutManager.getInstance().getLastResult());
	}

	/** Waits for a grid position of the receiver other than before. */
	private static XyhEpochCoord position(XyhEpochCoord before) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			XyhEpochCoord pos = LocationService.getReceiver() == null ? null : LocationService.getReceiver().readCoordinate();
			if (pos != null && (before == null || Math.abs(pos.getNorth() - before.getNorth()) > 1))
				return pos.copy();
			Thread.sleep(50);
		}
		throw new AssertionError("no new position from the receiver");
	}
}
