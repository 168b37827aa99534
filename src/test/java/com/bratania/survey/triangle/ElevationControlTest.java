package com.bratania.survey.triangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.HeightStakeoutConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.record.RecordPoint;

import com.bratania.cubebasedefs.colors.ColorUtils;

import common.ListUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * Elevation control: the one-point plane screen (which no first-commit screen starts: the test
 * opens it over the main menu, with a new project open), with the stand-in receiver: without an
 * RTK fix the position is refused and the fields stay; with a fix the datum takes the receiver's
 * grid position; an empty name is refused (the screen stays); OK stores the plane (datum, slopes as fractions).
 * The two-point plane and the three-point plane of the triangle screen take points picked from the
 * project's point list and the receiver's position (no first-commit screen starts them either).
 */
@RunWith(RobolectricTestRunner.class)
public class ElevationControlTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	private GnssReceiverStandIn mStandIn;

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		TriangleManager.getInstance().clear();
		HeightStakeoutConfig.getInstance().clear();
		GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mStandIn);
	}

	@Test
	public void onePointPlaneTakesItsDatumFromTheReceiverOnlyWithAFix() throws Exception {
		ReceiverState state = new ReceiverState();
		state.fixQuality = 1; // autonomous: no RTK fix
		MainNavigationActivityBase menu = startWithReceiver(state, "Elevation");
		menu.startActivity(new Intent(menu, ElevationControlOnePointAreaActivity.class));
		Activity screen = mDriver.settle();
		assertTrue("in front: " + screen, screen instanceof ElevationControlOnePointAreaActivity);

		waitFor(() -> LocationService.getInstance().getCurrentSolution() != null);
		tap(screen, R.id.Record_Now_GPS);
		assertEquals(screen.getString(R.string.toast_communication_not_connected_checked), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.editText_x));

		state.fixQuality = 4; // RTK fixed
		waitFor(() -> LocationManager.getInstance().hasFix());
		tap(screen, R.id.Record_Now_GPS);
		XyhEpochCoord grid = receiverGrid();
		assertEquals(grid.getDx(), Double.parseDouble(text(screen, R.id.editText_x)), 1e-3);
		assertEquals(grid.getDy(), Double.parseDouble(text(screen, R.id.editText_y)), 1e-3);

		int before = TriangleManager.getInstance().getCount();
		((TextView) screen.findViewById(R.id.editText_PointName)).setText("");
		tap(screen, R.id.button_ok); // its notice falls in the program's 2 s quiet time for notices
		assertFalse(screen.isFinishing());
		assertEquals(before, TriangleManager.getInstance().getCount());

		((TextView) screen.findViewById(R.id.editText_PointName)).setText("Slab");
		((TextView) screen.findViewById(R.id.editText_grade_x)).setText("1.25");
		((TextView) screen.findViewById(R.id.editText_grade_y)).setText("-0.5");
		tap(screen, R.id.button_ok);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(before + 1, TriangleManager.getInstance().getCount());
		TriangleItem plane = TriangleManager.getInstance().getItem(before);
		assertEquals("Slab", plane.strName);
		assertEquals(TriangleItemType.PlaneBy1Pt_3, plane.nType);
		assertEquals(grid.getDx(), plane.planeData.mDatumNorth, 1e-3);
		assertEquals(0.0125, plane.planeData.mSlope, 1e-12);
		assertEquals(-0.005, plane.planeData.mVerticalSlope, 1e-12);
	}

	/**
	 * Two-point plane: the datum picked from the point list, the second point measured; OK stores
	 * them with the grade as a fraction (the plane rising along datum -> second point).
	 */
	@Test
	public void twoPointPlaneTakesAPickedDatumAndTheMeasuredSecondPoint() throws Exception {
		ReceiverState state = new ReceiverState();
		state.fixQuality = 4;
		MainNavigationActivityBase menu = startWithReceiver(state, "Elev2");
		waitFor(() -> LocationManager.getInstance().hasFix());
		XyhEpochCoord here = receiverGrid();
		store("D", here.getDx() - 30, here.getDy() - 40, 100.0);
		menu.startActivity(new Intent(menu, ElevationControlTwoPointAreaActivity.class));
		Activity screen = mDriver.settle();
		pick(screen, R.id.button_to_PointLibrary_one, "D");
		tap(screen, R.id.Record_Now_GPS_two);
		((TextView) screen.findViewById(R.id.editText_PointName)).setText("Ramp");
		((TextView) screen.findViewById(R.id.editText_grade)).setText("2.5");
		tap(screen, R.id.button_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		TriangleItem plane = TriangleManager.getInstance().getItem(TriangleManager.getInstance().getCount() - 1);
		assertEquals(TriangleItemType.PlaneBy2Pts_2, plane.nType);
		assertEquals(here.getDx() - 30, plane.planeData.mDatumNorth, 1e-4);
		assertEquals(here.getDy() - 40, plane.planeData.mDatumEast, 1e-4);
		assertEquals(100.0, plane.planeData.mDatumHeight, 1e-4);
		assertEquals(here.getDx(), plane.temCoord.getDx_north(), 1e-4);
		assertEquals(here.getDy(), plane.temCoord.getDy_east(), 1e-4);
		assertEquals(0.025, plane.planeData.mVerticalSlope, 1e-12);
	}

	/**
	 * Three-point plane of the triangle screen: two picked points and the measured one; the
	 * slopes are those of the plane through the three (datum, 50 m north: +1 m, 40 m east: receiver).
	 */
	@Test
	public void threePointPlaneHasTheSlopesOfThePlaneThroughItsPoints() throws Exception {
		ReceiverState state = new ReceiverState();
		state.fixQuality = 4;
		MainNavigationActivityBase menu = startWithReceiver(state, "Elev3");
		waitFor(() -> LocationManager.getInstance().hasFix());
		XyhEpochCoord here = receiverGrid();
		store("P1", here.getDx(), here.getDy() - 40, here.getDh() - 2);
		store("P2", here.getDx() + 50, here.getDy() - 40, here.getDh() - 1);
		menu.startActivity(new Intent(menu, ElevationControlTriangleActivity.class).putExtra(ElevationControlTriangleActivity.EXTRA_IS_PLANEBY3PTS, true));
		Activity screen = mDriver.settle();
		pick(screen, R.id.button_to_PointLibrary_one, "P1");
		pick(screen, R.id.button_to_PointLibrary_two, "P2");
		tap(screen, R.id.Record_Now_GPS_three);
		((TextView) screen.findViewById(R.id.editText_PointName)).setText("Pad");
		tap(screen, R.id.button_ok);
		assertTrue(screen.isFinishing());
		TriangleItem plane = TriangleManager.getInstance().getItem(TriangleManager.getInstance().getCount() - 1);
		assertEquals(TriangleItemType.PlaneBy3Pts_4, plane.nType);
		assertEquals(here.getDh() - 2, plane.planeData.mDatumHeight, 1e-3);
		assertEquals(1.0 / 50, plane.planeData.mSlope, 1e-4); // north
		assertEquals(2.0 / 40, plane.planeData.mVerticalSlope, 1e-4); // east (fields hold 3 decimals)
	}

	/**
	 * The survey screen in elevation-control mode (the licence hides its menu entry: the test opens
	 * it over the main menu): its list button opens the elevation-control screen, where a one-point
	 * plane and a triangle are made on their screens and the triangle is tapped as the active item;
	 * back on the survey screen the height popup (500 ms refresh) and the panel give the cut from the
	 * triangle's face to the receiver above it; with the receiver moved out of the triangle, no data.
	 * Then the plane is edited and the triangle deleted, and the project's file keeps the plane.
	 */
	@Test
	public void heightPopupShowsTheCutOrFillOfTheItemPickedOnTheElevationControlScreen() throws Exception {
		ReceiverState state = new ReceiverState();
		state.fixQuality = 4;
		MainNavigationActivityBase menu = startWithReceiver(state, "ElevPop");
		XyhEpochCoord here = receiverGrid();
		menu.startActivity(new Intent(menu, MainSurveyActivity.class).putExtra("SurveyWorkModeId", SurveyWorkMode.WORK_MODE_TRIANGLE.asInt()));
		MainSurveyActivity survey = (MainSurveyActivity) mDriver.settle();
		assertEquals("Elevation control", text(survey, R.id.btn_pointlist));
		tap(survey, R.id.btn_pointlist);
		Activity options = mDriver.settle();
		assertTrue("in front: " + options, options instanceof ElevationControlOptionsActivity);
		assertEquals(List.of(), ProgramDriver.idWords(options));
		assertEquals(List.of(), ProgramDriver.wordlessButtons(options));

		tap(options, R.id.button_new_onepoint);
		fill(mDriver.settle(), new int[] { R.id.editText_PointName, R.id.editText_x, R.id.editText_y, R.id.editText_h, R.id.editText_grade_x, R.id.editText_grade_y },
				"Slab", "" + here.getDx(), "" + here.getDy(), "" + (here.getDh() - 5), "0", "0");
		assertEquals(options, mDriver.settle());
		tap(options, R.id.button_new_triangle);
		int[] ids = { R.id.editText_PointName, R.id.editText_x, R.id.editText_y, R.id.editText_h, R.id.editText_x2, R.id.editText_y2, R.id.editText_h2, R.id.editText_x3, R.id.editText_y3, R.id.editText_h3 };
		double[] corners = { -10, -10, -1, 20, -10, -0.4, -10, 20, -1.3 }; // north, east, height from the receiver's
		double[] origin = { here.getDx(), here.getDy(), here.getDh() };
		String[] texts = new String[ids.length];
		texts[0] = "Tri";
		for (int i = 0; i < corners.length; i++)
			texts[i + 1] = String.valueOf(origin[i % 3] + corners[i]);
		fill(mDriver.settle(), ids, texts);
		assertEquals(options, mDriver.settle());
		ListView rows = options.findViewById(R.id.listViewData);
		assertEquals(List.of("Tri", "Triangle"), ProgramDriver.visibleTexts(row(rows, 1)));
		tapRow(rows, 1);
		assertTrue(row(rows, 1).isActivated());
		tap(options, R.id.button_ok);
		assertEquals(survey, mDriver.settle());

		tap(survey, R.id.btn_popup);
		TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tvCurOrFillText);
		// a third of the way to the north and to the east corner: -1 + 0.6 / 3 - 0.3 / 3 = -0.9 m
		assertEquals("Cut\n0.900 m", shown(text, "Cut\n0.900 m"));
		TextView panel = survey.getStakeoutPanel().getView().findViewById(R.id.tv_dh_value);
		assertEquals("Cut 0.900 m", shown(panel, "Cut 0.900 m"));
		state.latitude += 0.001; // about 111 m north
		assertEquals("----\n---.---", shown(text, "----\n---.---"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

		tap(survey, R.id.btn_pointlist);
		options = mDriver.settle();
		rows = options.findViewById(R.id.listViewData);
		tapRow(rows, 0);
		tap(options, R.id.button_edit);
		Activity edit = mDriver.settle();
		assertEquals("Slab", text(edit, R.id.editText_PointName));
		fill(edit, new int[] { R.id.editText_PointName }, "Slab 2");
		assertEquals(options, mDriver.settle());
		tapRow(rows, 1);
		tap(options, R.id.button_delete);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(List.of("Slab 2", "One-point plane"), ProgramDriver.visibleTexts(row(rows, 0)));
		tapRow(rows, 0);
		tap(options, R.id.view_cut_color);
		GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.colorGrid);
		for (int p = 0; p < colours.getAdapter().getCount(); p++)
			if (ColorUtils.toRgb((Integer) colours.getAdapter().getItem(p)) == Color.GREEN)
				colours.performItemClick(colours.getAdapter().getView(p, null, colours), p, p);
		tap(options, R.id.switch_show_arrows);
		tap(options, R.id.button_ok);
		assertEquals(survey, mDriver.settle());
		HeightStakeoutConfig.getInstance().restore(); // as stored
		tap(survey, R.id.btn_popup);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Cut\n5.000 m", shown(popup.findViewById(R.id.tvCurOrFillText), "Cut\n5.000 m"));
		assertEquals(Color.GREEN, ((ColorDrawable) popup.findViewById(R.id.ll_root).getBackground()).getColor());
		assertFalse(popup.findViewById(R.id.iv_arrow_cut).isShown());
		TriangleManager.getInstance().loadFromFile(ListUtils.concat(ProjectManager.getInstance().getProjectFolder(), "ElevControl.cfg"));
		assertEquals(1, TriangleManager.getInstance().getCount());
		assertEquals("Slab 2", TriangleManager.getInstance().getItem(0).strName);
	}

	/**
	 * Each project keeps its own items: a plane made in project A is neither listed in a new
	 * project B nor saved into B's file with B's own item; opened again, A lists its plane.
	 */
	@Test
	public void aNewProjectListsAndSavesNoneOfTheLastProjectsItems() throws Exception {
		MainNavigationActivityBase menu = startWithReceiver(new ReceiverState(), "ElevA");
		ListView rows = addPlane(menu, "Slab, east");
		assertEquals(List.of("Slab, east", "One-point plane"), ProgramDriver.visibleTexts(row(rows, 0)));

		mDriver.createProject(menu, "ElevB");
		rows = addPlane(menu, "Pad");
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(List.of("Pad", "One-point plane"), ProgramDriver.visibleTexts(row(rows, 0)));
		String cfg = new String(Files.readAllBytes(new File(ProjectManager.getInstance().getProjectFolder(), "ElevControl.cfg").toPath()));
		assertFalse(cfg, cfg.contains("Slab"));

		menu.findViewById(R.id.project).performClick();
		Activity manager = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_MANAGE);
		GridView grid = manager.findViewById(R.id.grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((ProjectManager.ProjectEntry) grid.getAdapter().getItem(i)).prjName.equals("ElevA"))
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		tap(manager, R.id.btn_Open);
		assertEquals(menu, mDriver.settle());
		menu.startActivity(new Intent(menu, ElevationControlOptionsActivity.class));
		rows = mDriver.settle().findViewById(R.id.listViewData);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(List.of("Slab, east", "One-point plane"), ProgramDriver.visibleTexts(row(rows, 0))); // a comma in the name kept
	}

	/** Opens the elevation-control screen, makes a one-point plane, taps it active and leaves with OK; the screen's list. */
	private ListView addPlane(MainNavigationActivityBase menu, String name) throws Exception {
		menu.startActivity(new Intent(menu, ElevationControlOptionsActivity.class));
		Activity options = mDriver.settle();
		tap(options, R.id.button_new_onepoint);
		fill(mDriver.settle(), new int[] { R.id.editText_PointName, R.id.editText_x, R.id.editText_y, R.id.editText_h, R.id.editText_grade_x, R.id.editText_grade_y },
				name, "1000", "2000", "100", "0", "0");
		assertEquals(options, mDriver.settle());
		ListView rows = options.findViewById(R.id.listViewData);
		tapRow(rows, rows.getAdapter().getCount() - 1);
		tap(options, R.id.button_ok);
		assertEquals(menu, mDriver.settle());
		return rows;
	}

	/** Types the texts into the creation screen's fields and taps its OK. */
	private static void fill(Activity screen, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++)
			((TextView) screen.findViewById(ids[i])).setText(texts[i]);
		tap(screen, R.id.button_ok);
	}

	private static View row(ListView rows, int i) {
		return rows.getAdapter().getView(i, null, rows);
	}

	private static void tapRow(ListView rows, int i) {
		rows.performItemClick(row(rows, i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view's text once it reads expected, or after 10 s. */
	private static String shown(TextView view, String expected) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !expected.contentEquals(view.getText()) && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return view.getText().toString();
	}

	/** Starts the program with the stand-in receiver (state at 45 N 9 E, 120 m) over Wi-Fi and opens a new project. */
	private MainNavigationActivityBase startWithReceiver(ReceiverState state, String project) throws Exception {
		state.latitude = 45.0;
		state.longitude = 9.0;
		state.height = 120.0;
		GnssStandInLink.fiveSatellites(state);
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, project);
		assertTrue(ProjectManager.getInstance().isProjectOpen());
		return menu;
	}

	/** The receiver's grid position. */
	private static XyhEpochCoord receiverGrid() throws Exception {
		waitFor(() -> LocationService.getInstance().getCurrentSolution() != null);
		double h = LocationService.getInstance().getCurrentSolution().getAltitude();
		return CoordinateSystemManager.getInstance().convertToCoordinate(45.0, 9.0, h, 2020.0, null);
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

	/** Taps the point-list button, picks the point name in the list and confirms. */
	private void pick(Activity screen, int button, String name) throws Exception {
		screen.findViewById(button).performClick();
		Activity list = mDriver.settle();
		assertTrue("in front: " + list, list instanceof NewPointListActivity);
		ListView rows = list.findViewById(R.id.listViewData);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (ProgramDriver.visibleTexts(rows.getAdapter().getView(i, null, rows)).contains(name))
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		list.findViewById(R.id.button_ok).performClick();
		assertEquals(screen, mDriver.settle());
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
