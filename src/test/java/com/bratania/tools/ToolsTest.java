package com.bratania.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.base.ActivityAngleInputOrConverter;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.sql.CalcPointInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * The calculations of the Tools page (main menu, Tools, COGO tools, an entry of its grid; the
 * random points and the averaging, which the licence hides there, opened by the test itself),
 * each checked against a calculation by hand, and their error paths. The point picker
 * (Old_PointLibraryActivity) is not driven: the tools get its result as they read it, its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	private GnssReceiverStandIn mStandIn;

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		if (mStandIn != null)
			GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mStandIn);
	}

	/**
	 * Azimuth: points (N 1000, E 2000, Z 100) and (N 1100, E 2100, Z 102) from the picker give a
	 * plane distance of 141.421, azimuth 45°, height difference 2, slope 2/141.421 = 1.41 % and 3D
	 * distance sqrt(20000 + 4) = 141.435; without the points the calculation is refused.
	 */
	@Test
	public void azimuthAndDistancesOfTwoPickedPoints() throws Exception {
		Activity tool = cogoEntry("Azimuth", MenuType.MENU_TYPE_TOOLS_AZIMUTH_DIST);
		assertTrue("in front: " + tool, tool instanceof ToolsAzimuthAngleActivity);
		assertEquals("[]", ProgramDriver.idWords(tool).toString()); // no button spells its id
		tap(tool, R.id.button_jisuan);
		assertEquals(tool.getString(R.string.toast_point_not_setting), ShadowToast.getTextOfLatestToast());

		pick(tool, R.id.btn_start_from_lib, 1000, 2000, 100);
		pick(tool, R.id.btn_end_from_lib, 1100, 2100, 102);
		tap(tool, R.id.button_jisuan);
		String result = ProgramDriver.visibleTexts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).toString();
		for (String v : new String[] { "141.421", "45°00'00", "2.000", "1.41", "141.435" })
			assertTrue(v + " not in " + result, result.contains(v));
	}

	/**
	 * Space distance: from (E 100, N 200, H 10) to (E 103, N 204, H 22): dE 3, dN 4, 2D 5, 3D 13,
	 * azimuth atan2(3, 4) = 36.8699°, slope 12/5 = 240 %; without an east the calculation is refused.
	 */
	@Test
	public void spaceDistanceShowsItsResult() throws Exception {
		Activity tool = cogoEntry("Distance", MenuType.MENU_TYPE_TOOLS_DISTANCE);
		assertTrue("in front: " + tool, tool instanceof ToolsSpaceDistanceActivity);
		type(tool, R.id.editText_P1_Coord2, "200");
		tap(tool, R.id.button_calculate);
		assertEquals(tool.getString(R.string.toast_point_not_setting), ShadowToast.getTextOfLatestToast());

		type(tool, R.id.editText_P1_Coord1, "100");
		type(tool, R.id.editText_P1_Coord3, "10");
		type(tool, R.id.editText_P2_Coord1, "103");
		type(tool, R.id.editText_P2_Coord2, "204");
		type(tool, R.id.editText_P2_Coord3, "22");
		tap(tool, R.id.button_calculate);
		Activity result = mDriver.settle();
		assertTrue("in front: " + result, result instanceof ToolsSpaceDistanceResultActivity);
		assertEquals(3.0, number(result, R.id.tv_de_value), 1e-4);
		assertEquals(4.0, number(result, R.id.tv_dn_value), 1e-4);
		assertEquals(12.0, number(result, R.id.tv_dz_value), 1e-4);
		assertEquals(5.0, number(result, R.id.tv_d2d_value), 1e-4);
		assertEquals(13.0, number(result, R.id.tv_d3d_value), 1e-4);
		assertTrue(((TextView) result.findViewById(R.id.tv_dir_value)).getText().toString().startsWith("36°52'11.6")); // 36.869898°
		assertEquals(240.0, number(result, R.id.tv_slope_value), 1e-2);
	}

	/**
	 * Four known points: the line (N 0, E 0)-(N 10, E 10) meets (N 0, E 10)-(N 10, E 0) at N 5, E 5;
	 * the height is the mean of points 2 and 4, (10 + 12) / 2 = 11; the point is stored once under
	 * its name. Two lines of constant north are refused as parallel.
	 */
	@Test
	public void fourKnownPointsStoreTheIntersection() throws Exception {
		Activity tool = cogoEntry("FourPt", MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_4PT);
		assertTrue("in front: " + tool, tool instanceof ToolsFourKnownPointCalculateActivity);
		type(tool, R.id.editText_NewPtName, "X1");
		fourPoints(tool, new double[][] { { 0, 0, 9 }, { 0, 10, 10 }, { 5, 0, 0 }, { 5, 10, 12 } }); // both along N 0 and N 5
		tap(tool, R.id.button_ok);
		assertEquals(tool.getString(R.string.toast_these_two_lines_do_not_intersect), ShadowToast.getTextOfLatestToast());

		fourPoints(tool, new double[][] { { 0, 0, 9 }, { 10, 10, 10 }, { 0, 10, 0 }, { 10, 0, 12 } });
		tap(tool, R.id.button_ok);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		mDriver.settle();
		assertTrue(tool.isFinishing());
		List<LayerPoint> stored = points("X1");
		assertEquals(1, stored.size());
		assertEquals(5.0, stored.get(0).getNorth(), 1e-9);
		assertEquals(5.0, stored.get(0).getEast(), 1e-9);
		assertEquals(11.0, stored.get(0).getHeight(), 1e-9);
	}

	/**
	 * Random points (the COGO grid hides the entry without a licence): 5 points from R1 on, in the
	 * circle of radius 10 around (N 100, E 200), at the centre's height 5; without a first name the
	 * points are refused.
	 */
	@Test
	public void randomPointsFillTheCircle() throws Exception {
		Activity cogo = cogoEntry("Random", null);
		assertEquals(-1, ProgramDriver.gridPosition((GridView) cogo.findViewById(R.id.gridview), MenuType.MENU_TYPE_TOOLS_ADDRANDOMPOINTS));
		cogo.startActivity(new Intent(cogo, ToolsAddRandomPointsActivity.class));
		Activity tool = mDriver.settle();
		type(tool, R.id.editText_FirstPtName, "");
		tap(tool, R.id.button_ok);
		assertEquals(tool.getString(R.string.enter_name_of_first_pt), ShadowToast.getTextOfLatestToast());

		type(tool, R.id.editText_FirstPtName, "R1");
		type(tool, R.id.editText_NumPoints, "5");
		type(tool, R.id.editText_ModeCR_North1, "100");
		type(tool, R.id.editText_ModeCR_East1, "200");
		type(tool, R.id.editText_ModeCR_Height1, "5");
		type(tool, R.id.editText_ModeCR_Radius1, "10");
		tap(tool, R.id.button_ok);
		assertEquals(cogo, mDriver.settle());
		for (int i = 1; i <= 5; i++) {
			List<LayerPoint> p = points("R" + i);
			assertEquals("R" + i, 1, p.size());
			assertTrue(Math.hypot(p.get(0).getNorth() - 100, p.get(0).getEast() - 200) <= 10.0);
			assertEquals(5.0, p.get(0).getHeight(), 1e-9);
		}
		assertEquals(0, points("R6").size());
	}

	/**
	 * Averaging (hidden without a licence, opened by the test), with the stand-in receiver: Save
	 * with no position is refused; two positions 2 m apart in latitude are added through the
	 * record dialog; the stored point lies at the mean of their grid positions. At a phone's size
	 * the buttons and the values, each beside its word, lie in the window under the plot.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void averagedPointStoresTheMeanOfTheRecordedPositions() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0;
		state.longitude = 9.0;
		state.height = 120.0;
		state.fixQuality = 4;
		GnssStandInLink.fiveSatellites(state);
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		Activity cogo = cogoEntry("Average", null);
		Intent intent = new Intent(cogo, ToolsAveragedPoint.class).putExtra("Mode", ToolsAveragedPoint.Mode.Averaging.ordinal());
		cogo.startActivity(intent);
		Activity tool = mDriver.settle();
		assertTrue(!tool.findViewById(R.id.opt_usefirstptasrefpt).isShown()); // an RMS study option
		ProgramDriver.savePng(tool, new java.io.File("target/screens/averaged-point.png"));
		for (int id : new int[] { R.id.btnZoomAll, R.id.btnZoomIn, R.id.btnZoomOut, R.id.btn_add, R.id.btn_clear, R.id.btn_deletelast, R.id.btn_save, R.id.btn_startstop, R.id.button_back, R.id.button_cancel,
				R.id.info_ptcount, R.id.info_xavg, R.id.info_xstddev, R.id.info_yavg, R.id.info_ystddev, R.id.info_zavg, R.id.info_zstddev })
			assertTrue(tool.getResources().getResourceEntryName(id), ProgramDriver.wholeOnScreen(tool.findViewById(id)));
		int e = R.string.project_file_export_define_east, n = R.string.project_file_export_define_north, h = R.string.project_file_export_define_height;
		int avg = R.string.string_gps_control_point_coordinate_average, sd = R.string.tools_averagedpoint_stddev;
		// each value: its word first in its row; the coordinates' words head their columns
		for (int[] c : new int[][] { { R.id.info_ptcount, R.string.float_kb_point_list, 0 }, { R.id.info_xavg, e, avg }, { R.id.info_xstddev, e, sd },
				{ R.id.info_yavg, n, avg }, { R.id.info_ystddev, n, sd }, { R.id.info_zavg, h, avg }, { R.id.info_zstddev, h, sd } }) {
			android.view.View cell = tool.findViewById(c[0]);
			android.view.ViewGroup row = (android.view.ViewGroup) cell.getParent();
			assertEquals(tool.getString(c[1]), view(row, TextView.class).getText().toString());
			if (c[2] != 0)
				assertEquals(tool.getString(c[2]), ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) row.getParent()).getChildAt(0)).getChildAt(row.indexOfChild(cell))).getText().toString());
		}
		// Add, Clear, Delete last, Save, Cancel: their words, white or grey while recording, read on their fill
		for (int rec = 0; rec < 2; rec++, tap(tool, R.id.btn_startstop))
			for (int id : new int[] { R.id.btn_add, R.id.btn_clear, R.id.btn_deletelast, R.id.btn_save, R.id.button_cancel }) {
				TextView button = tool.findViewById(id);
				assertTrue(button.getText() + " " + rec, ColorUtils.calculateContrast(button.getCurrentTextColor(), fill(drawn(button))) >= (rec == 0 ? 4.5 : 3));
			}
		assertEquals("-", ((TextView) tool.findViewById(R.id.info_xavg)).getText().toString()); // no points yet
		tap(tool, R.id.btn_save);
		assertEquals(tool.getString(R.string.prompt_nothingtosave), ShadowToast.getTextOfLatestToast());

		XyhEpochCoord a = recordAt(tool, state, 45.0);
		XyhEpochCoord b = recordAt(tool, state, 45.0 + 2.0 / 111132.0);
		assertEquals("2", ((TextView) tool.findViewById(R.id.info_ptcount)).getText().toString());
		// Zoom all (after Zoom in) shows both dots: one above the middle of the plot, one below (2 m north)
		tap(tool, R.id.btnZoomIn);
		tap(tool, R.id.btnZoomIn);
		tap(tool, R.id.btnZoomAll);
		Bitmap plot = drawn(tool.findViewById(R.id.ptmapview));
		boolean above = false, below = false;
		for (int y = 0; y < plot.getHeight(); y++)
			for (int x = 0; x < plot.getWidth(); x++)
				if (plot.getPixel(x, y) == Color.RED) {
					above |= y < plot.getHeight() / 2;
					below |= y > plot.getHeight() / 2;
				}
		assertTrue("dots above " + above + ", below " + below, above && below);
		tap(tool, R.id.btn_save);
		Activity name = mDriver.settle();
		view(name.getWindow().getDecorView(), android.widget.EditText.class).setText("AV1");
		view(name.getWindow().getDecorView(), android.widget.Button.class).performClick();
		mDriver.settle();
		assertTrue(tool.isFinishing());
		List<LayerPoint> stored = points("AV1");
		assertEquals(1, stored.size());
		assertEquals((a.getDx() + b.getDx()) / 2, stored.get(0).getNorth(), 1e-3);
		assertEquals((a.getDy() + b.getDy()) / 2, stored.get(0).getEast(), 1e-3);
		try (android.database.Cursor info = DataManager.getInstance().getDatabase().rawQuery(
				"select * from CalcPtInfo where PointID = ?", new String[] { String.valueOf(stored.get(0).getId()) })) {
			assertTrue("no calculation info", info.moveToFirst());
			assertEquals(2, info.getInt(info.getColumnIndex("ParamI1"))); // the number of positions averaged
			assertEquals(2, new CalcPointInfo(info).readEntry(info).sourceCount); // as the LandXML export reads the row
		}
	}

	/** Auto recording stopped and started again at once records one position a second, and none once Back has closed the screen. */
	@Test
	public void autoRecordingRecordsOncePerSecondUntilTheScreenCloses() throws Exception {
		ReceiverState state = new ReceiverState();
		state.fixQuality = 4;
		GnssStandInLink.fiveSatellites(state);
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		Activity cogo = cogoEntry("AutoRec", null);
		cogo.startActivity(new Intent(cogo, ToolsAveragedPoint.class));
		Activity tool = mDriver.settle();
		recordAt(tool, state, 45.0);
		for (int i = 0; i < 3; i++)
			tap(tool, R.id.btn_startstop); // start, stop, start
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("2", ((TextView) tool.findViewById(R.id.info_ptcount)).getText().toString());
		tool.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		mDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("2", ((TextView) tool.findViewById(R.id.info_ptcount)).getText().toString());
	}

	/** Moves the stand-in receiver, waits for the position and records it; its grid position. */
	private XyhEpochCoord recordAt(Activity tool, ReceiverState state, double latitude) throws Exception {
		state.latitude = latitude;
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (LocationService.getInstance().getCurrentSolution() == null
				|| Math.abs(LocationService.getInstance().getCurrentSolution().getLatitude() - latitude) > 1e-9)) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		tap(tool, R.id.btn_add);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		double h = LocationService.getInstance().getCurrentSolution().getAltitude();
		return CoordinateSystemManager.getInstance().convertToCoordinate(latitude, state.longitude, h, 2020.0, null);
	}

	/**
	 * Angle conversion (main menu, Tools): the angle screen opens without OK, which the entry hides, and
	 * shows an angle typed in DMS form in decimal degrees.
	 */
	@Test
	public void angleConversionShowsTheDmsAngleInDegreesWithoutOk() throws Exception {
		Activity cogo = cogoEntry("Angles", null);
		cogo.finish();
		Activity menu = mDriver.settle();
		Activity tool = click((MainNavigationActivityBase) menu, (GridView) menu.findViewById(R.id.grid), MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION);
		assertTrue("in front: " + tool, tool instanceof ActivityAngleInputOrConverter);
		((TextView) tool.findViewById(R.id.et_angle_dms)).setText("1.3000");
		assertEquals("1.50000000", ((TextView) tool.findViewById(R.id.tv_angle_deg)).getText().toString());
		assertEquals(android.view.View.GONE, tool.findViewById(R.id.btn_OK).getVisibility());
	}

	/**
	 * Starts the program, creates and opens a project, opens Tools, COGO tools and the entry (null:
	 * stays on the COGO screen).
	 */
	private Activity cogoEntry(String project, MenuType entry) throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		menu.findViewById(R.id.project).performClick();
		Activity manager = click(menu, (GridView) menu.findViewById(R.id.grid), MenuType.MENU_TYPE_PROJECT_MANAGE);
		manager.findViewById(R.id.btn_New).performClick();
		Activity wizard = mDriver.settle();
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(project);
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(menu, mDriver.settle());
		menu.findViewById(R.id.tools).performClick();
		Activity cogo = click(menu, (GridView) menu.findViewById(R.id.grid), MenuType.MENU_TYPE_TOOLS_COGOTOOLS);
		assertTrue("in front: " + cogo, cogo instanceof ToolsSurveyCalculateActivity);
		return entry == null ? cogo : click(null, (GridView) cogo.findViewById(R.id.gridview), entry);
	}

	private Activity click(MainNavigationActivityBase menu, GridView grid, MenuType id) throws Exception {
		if (menu != null) { // the main menu's grid ignores taps within 1.2 s of the last one
			Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(menu.getGridViewEvent(), 0L);
		}
		shadowOf(Looper.getMainLooper()).idle();
		int pos = ProgramDriver.gridPosition(grid, id);
		assertTrue(id + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		return mDriver.settle();
	}

	/** Taps the button that opens the point picker and returns the picker's result: the point. */
	private static void pick(Activity tool, int button, double north, double east, double height) {
		tool.findViewById(button).performClick();
		Intent picker = shadowOf(tool).getNextStartedActivity();
		Intent point = new Intent().putExtra("dbl_point_north", north).putExtra("dbl_point_east", east).putExtra("dbl_point_orthoelev", height);
		shadowOf(tool).receiveResult(picker, Activity.RESULT_OK, point);
	}

	private static void fourPoints(Activity tool, double[][] pts) {
		int[][] ids = { { R.id.editText_North1, R.id.editText_East1, R.id.editText_Height1 },
				{ R.id.editText_North2, R.id.editText_East2, R.id.editText_Height2 },
				{ R.id.editText_North3, R.id.editText_East3, R.id.editText_Height3 },
				{ R.id.editText_North4, R.id.editText_East4, R.id.editText_Height4 } };
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				type(tool, ids[i][j], String.valueOf(pts[i][j]));
	}

	private static List<LayerPoint> points(String name) {
		List<LayerPoint> found = new ArrayList<>();
		for (LayerPoint p : DataManager.getInstance().getPoints())
			if (name.equals(p.getName()))
				found.add(p);
		return found;
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The view as drawn. */
	private static Bitmap drawn(android.view.View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The opaque colour that covers most of the bitmap. */
	private static int fill(Bitmap bitmap) {
		java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (Color.alpha(bitmap.getPixel(x, y)) == 255)
					count.merge(bitmap.getPixel(x, y), 1, Integer::sum);
		return java.util.Collections.max(count.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
	}

	/** The first view of the class under root (the name screen's views have no ids). */
	private static <T extends android.view.View> T view(android.view.View root, Class<T> cls) {
		if (cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				T found = view(((android.view.ViewGroup) root).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	private static double number(Activity screen, int id) {
		return Double.parseDouble(((TextView) screen.findViewById(id)).getText().toString().replaceAll("[^0-9.eE+-]", ""));
	}
}
