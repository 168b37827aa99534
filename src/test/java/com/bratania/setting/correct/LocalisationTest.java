package com.bratania.setting.correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;


import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.ProjectPointManager;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;

import java.util.Locale;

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
 * The localisation and the base and mark-point corrections of the correction menu, from the
 * program's start with a project open: the parameters and corrections shown and stored are those
 * computed by hand here.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalisationTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own driver.
	 */
	private final ProgramDriver mDriver = new ProgramDriver();

	/**
	 * Set only by the base-correction test; it stays null in the others, hence the null check on
	 * detach.
	 */
	private GnssReceiverStandIn mStandIn;

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
		// Saving a fresh PointCalibrationConfig replaces the correction that the Station and
		// mark-point tests store, so the next test starts from the default.
		ConfigManager.getInstance().saveConfig(new PointCalibrationConfig());
		if (mStandIn != null)
			GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mStandIn);
	}

	/**
	 * Correct page, Convert: three control points are added in the point editor (known grid
	 * coordinates made from the measured positions' projection by a 2D Helmert transformation,
	 * heights 47.5 m below the ellipsoid), Calculate shows that transformation's rotation, scale
	 * and shifts and the height offset, Apply (scale confirmed, name given) makes it the project's
	 * system: a fourth position converts by it too. At a phone's size the buttons lie in the window
	 * under the lists.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void localisationFromThreePointsShowsAndAppliesTheHelmertParameters() throws Exception {
		// `launch` returns the activity in front, here the main navigation menu.
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		// The conversions below use the coordinate system of this new project, so they must follow
		// its creation.
		mDriver.createProject(menu, "Loc1");
		// Latitude, longitude and ellipsoid height in degrees and metres; the first three rows
		// become control points and the fourth is a check point converted only after Apply.
		double[][] llh = { { 45.0, 0.1, 120.0 }, { 45.01, 0.11, 125.0 }, { 45.005, 0.125, 118.0 }, { 45.004, 0.112, 121.0 } };
		// A rotation of 0.25 degrees, a scale of 1.00015, and north and east shifts in metres.
		double rot = Math.toRadians(0.25), k = 1.00015, tn = 1234.5, te = -567.25;
		double[][] known = new double[4][];
		for (int i = 0; i < 4; i++) {
			// Projects each position with the project's current system at epoch 2020.0, before any
			// localisation is applied.
			XyhEpochCoord g = CoordinateSystemManager.getInstance().convertToCoordinate(llh[i][0], llh[i][1], llh[i][2], 2020.0, null);
			// Each row holds known north, known east, known height, then the projected north and
			// east; N = tn + k(cos·x − sin·y) and E = te + k(sin·x + cos·y), and the known height
			// is the projected height minus 47.5.
			known[i] = new double[] { tn + k * (Math.cos(rot) * g.getDx() - Math.sin(rot) * g.getDy()),
					te + k * (Math.sin(rot) * g.getDx() + Math.cos(rot) * g.getDy()), g.getDh() - 47.5, g.getDx(), g.getDy() };
		}
		// Opens the correct page of the menu, where the localisation entry is clicked next.
		menu.findViewById(R.id.correct).performClick();
		Activity loc = mDriver.click(menu, MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION);
		assertTrue("in front: " + loc, loc instanceof GPSLocalizationActivity);
		for (int i = 0; i < 3; i++) {
			// Each press adds one control point by opening the point editor.
			loc.findViewById(R.id.btn_tl).performClick();
			Activity edit = mDriver.settle();
			assertTrue("in front: " + edit, edit instanceof EditParameterPointActivity);
			// The order matches `ids` below: name, known N, E and height, latitude and longitude
			// as DMS with 8 decimals, and ellipsoid height.
			String[] fields = { "P" + i, fmt(known[i][0]), fmt(known[i][1]), fmt(known[i][2]),
					AngleFormatter.formatAngle(llh[i][0], AngleFormatter.AngleFormat.DMS, 8),
					AngleFormatter.formatAngle(llh[i][1], AngleFormatter.AngleFormat.DMS, 8), fmt(llh[i][2]) };
			int[] ids = { R.id.editText_pointname, R.id.editText_x, R.id.editText_y, R.id.editText_z, R.id.editText_B, R.id.editText_L, R.id.editText_H };
			for (int f = 0; f < ids.length; f++)
				((TextView) edit.findViewById(ids[f])).setText(fields[f]);
			((ToggleButton) edit.findViewById(R.id.mTogBtn1)).setChecked(true);
			((ToggleButton) edit.findViewById(R.id.mTogBtn2)).setChecked(true);
			// OK saves the point and must return to the localisation screen.
			edit.findViewById(R.id.button_ok).performClick();
			assertEquals(loc, mDriver.settle());
		}
		ListView points = ((GPSLocalizationActivity) loc).getListView();
		// The three points were added and none was merged or dropped.
		assertEquals(3, points.getAdapter().getCount());
		// Writes a screenshot; the loop after it checks that each listed control lies wholly in
		// the window at the w411dp-h891dp size.
		ProgramDriver.savePng(loc, new java.io.File("target/screens/gps-localisation.png"));
		for (int id : new int[] { R.id.cb_hideunusedpts, R.id.btn_cl, R.id.btn_cr, R.id.btn_l, R.id.btn_r, R.id.btn_tcl, R.id.btn_tcr, R.id.btn_tl, R.id.btn_tr, R.id.button_close_back })
			assertTrue(loc.getResources().getResourceEntryName(id), ProgramDriver.wholeOnScreen(loc.findViewById(id)));
		// Selects row 1, which the editor opened next must show as P1.
		points.performItemClick(points.getAdapter().getView(1, null, points), 1, 1);
		loc.findViewById(R.id.btn_tcr).performClick(); // select control point: it opens for editing
		Activity edit = mDriver.settle();
		assertEquals("P1", text(edit, R.id.editText_pointname));
		edit.findViewById(R.id.button_cancel).performClick();
		assertEquals(loc, mDriver.settle());
		// Cancel in the editor must leave all three points in place.
		assertEquals("not deleted", 3, points.getAdapter().getCount());

		// Calculate.
		loc.findViewById(R.id.btn_l).performClick();
		Activity result = mDriver.settle();
		assertTrue("in front: " + result, result instanceof TransformParameterResultActivity);
		// The means of the projected coordinates; the result screen must show these as the
		// transformation's origin.
		double orgN = (known[0][3] + known[1][3] + known[2][3]) / 3, orgE = (known[0][4] + known[1][4] + known[2][4]) / 3;
		double knN = (known[0][0] + known[1][0] + known[2][0]) / 3, knE = (known[0][1] + known[1][1] + known[2][1]) / 3;
		assertEquals(orgN, number(result, R.id.tv_four_orgx), 1e-3);
		assertEquals(orgE, number(result, R.id.tv_four_orgy), 1e-3);
		// The shift is taken between the centroids, not tn itself: mean known N = tn + k(cos·orgN
		// − sin·orgE), so the shown dx is that value minus orgN.
		assertEquals(knN - orgN, number(result, R.id.tv_four_dx), 1e-3);
		assertEquals(knE - orgE, number(result, R.id.tv_four_dy), 1e-3);
		// The rotation is shown in DMS and parsed back in degrees, allowed to differ by one
		// arc-second.
		assertEquals(0.25, AngleFormatter.parseAngle(text(result, R.id.tv_four_rot), AngleFormatter.AngleFormat.DMS), 1.0 / 3600);
		// The scale may differ by 2e-6, two parts per million.
		assertEquals(k, number(result, R.id.tv_four_scale), 2e-6);
		// The height fitting constant is 47.5, the offset built into the known heights.
		assertEquals("height fitting", 47.5, number(result, R.id.tv_hf_a0), 1e-3);
		result.findViewById(R.id.button_ok).performClick();
		assertEquals(loc, mDriver.settle());

		// Apply asks for the scale to be confirmed by a dialog, then opens a screen for the
		// system's name.
		loc.findViewById(R.id.btn_r).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity name = mDriver.settle();
		// The name screen's OK is found by its label text, searched through the whole view tree.
		button(name.getWindow().getDecorView(), name.getString(R.string.button_ok)).performClick();
		assertEquals("the localization screen closes once applied", menu, mDriver.settle());
		// The name screen's proposed name, the project's name, is accepted.
		assertEquals("Loc1", CoordinateSystemManager.getInstance().getParameterSet().getStrName());
		// The check point took no part in the calculation, so agreeing within 2 mm shows the
		// applied system is the fitted one.
		XyhEpochCoord g = CoordinateSystemManager.getInstance().convertToCoordinate(llh[3][0], llh[3][1], llh[3][2], 2020.0, null);
		assertEquals(known[3][0], g.getDx(), 2e-3);
		assertEquals(known[3][1], g.getDy(), 2e-3);
		assertEquals(known[3][2], g.getDh(), 2e-3);
	}

	/** With no control point the calculation is refused with a message, and so is Apply. */
	@Test
	public void withoutControlPointsTheCalculationAndApplyAreRefused() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Loc2");
		menu.findViewById(R.id.correct).performClick();
		Activity loc = mDriver.click(menu, MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION);
		// With no control point Calculate stays on the same screen and puts a message first in the
		// message list.
		loc.findViewById(R.id.btn_l).performClick();
		assertEquals(loc, mDriver.settle());
		ListView messages = loc.findViewById(R.id.listViewMessages);
		assertEquals(loc.getString(R.string.toast_control_point_empty), messages.getAdapter().getItem(0));
		// Apply before any calculation is refused with a toast and opens nothing.
		loc.findViewById(R.id.btn_r).performClick();
		assertEquals(loc.getString(R.string.loc_notcalculatedyet), ShadowToast.getTextOfLatestToast());
		assertEquals(loc, mDriver.settle());
	}

	/**
	 * Correct page, Station, with the stand-in receiver connected over Wi-Fi: the screen takes the
	 * current position, a known point 1.5 m north, 0.8 m west and 0.3 m above it is typed, and the
	 * correction (known minus current, in metres) is shown and stored.
	 */
	@Test
	public void baseCorrectionTakesTheCurrentGnssPosition() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0012345;
		state.longitude = 0.1034567;
		state.height = 150.0;
		state.geoidSeparation = 47.5;
		state.fixQuality = 4;
		GnssStandInLink.fiveSatellites(state);
		// Kept in the field so `@After` detaches it.
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Base1");
		// Polls for up to 10 s for the first solution, idling the main looper so posted work runs
		// and sleeping 20 ms between tries.
		long end = System.currentTimeMillis() + 10000;
		while (LocationService.getInstance().getCurrentSolution() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		BaselineVector here = LocationService.getInstance().getCurrentSolution();
		double lat = here.getLatitude(), lon = here.getLongitude();
		// The antenna's phase centre height is taken off the solution's altitude; the Station
		// screen must show this ground height.
		double ground = here.getAltitude() - ConfigManager2.getInstance().getAntennaInfo().getPhaseCenterHeight();
		// radii of curvature of WGS84 at the position: metres to degrees
		double e2 = 0.00669437999014, s2 = Math.pow(Math.sin(Math.toRadians(lat)), 2), w = Math.sqrt(1 - e2 * s2);
		// Meridian radius M = a(1−e²)/W³ and prime vertical radius N = a/W, with W =
		// sqrt(1−e²·sin²φ); near 45 degrees M ≈ 6367382 m, so 1.5 m north ≈ 1.35e-5 degrees.
		double meridian = 6378137.0 * (1 - e2) / (w * w * w), normal = 6378137.0 / w;
		// North, east (negative is west) and up, in metres.
		double dn = 1.5, de = -0.8, dh = 0.3;
		// The point at those offsets from the current position, converted to the project's grid,
		// is the known point typed below.
		XyhEpochCoord known = CoordinateSystemManager.getInstance().convertToCoordinate(lat + Math.toDegrees(dn / meridian),
				lon + Math.toDegrees(de / (normal * Math.cos(Math.toRadians(lat)))), ground + dh, 2020.0, null);

		menu.findViewById(R.id.correct).performClick();
		Activity base = mDriver.click(menu, MenuType.MENU_TYPE_ADJUST_STATION);
		assertTrue("in front: " + base, base instanceof CorrectForBasePointActivity);
		// The screen fills latitude from the receiver, in DMS, within 1e-8 degrees.
		assertEquals(lat, AngleFormatter.parseAngle(text(base, R.id.editText_correct_B), AngleFormatter.AngleFormat.DMS), 1e-8);
		assertEquals(ground, number(base, R.id.editText_correct_H), 1e-3);
		((TextView) base.findViewById(R.id.editText_correct_x)).setText(fmt(known.getDx()));
		((TextView) base.findViewById(R.id.editText_correct_y)).setText(fmt(known.getDy()));
		((TextView) base.findViewById(R.id.editText_correct_z)).setText(fmt(known.getDh()));
		// Calculate, and the dialog's positive button stores the correction and returns to the
		// menu.
		base.findViewById(R.id.button_calculator).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(menu, mDriver.settle());
		// dCorrect84x, y and h hold the north, east and height corrections in metres, known minus
		// current.
		PointCalibrationConfig stored = ConfigManager.getInstance().getPointCalibration();
		assertEquals(dn, stored.dCorrect84x, 2e-3);
		assertEquals(de, stored.dCorrect84y, 2e-3);
		assertEquals(dh, stored.dCorrect84h, 2e-3);

		// the next entry moves a stored base; the receiver's messages carry no base position
		mDriver.click(menu, MenuType.MENU_TYPE_ADJUST_CHGSTATIONCOORDS);
		// Confirming the dialog opens the base coordinate screen, which reports by toast that no
		// base is stored.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(mDriver.settle() instanceof ChangeGPSBaseStnCoordsActivity);
		assertEquals(menu.getString(R.string.chgbase_nobase), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Mark-point correction (its screen opens from the correction menu screen, which no
	 * first-commit entry starts): the known point, 2 m south, 0.6 m east and 0.4 m below the
	 * typed current position, is picked from the project's point list; the correction (known minus
	 * current, in metres) is shown and stored.
	 */
	@Test
	public void markPointCorrectionTakesTheKnownPointFromThePointList() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Mark1");
		// Current position, then north, east and height offsets to the known point: 2 m south, 0.6
		// m east, 0.4 m down.
		double lat = 45.0023, lon = 0.1045, h = 130.0, dn = -2.0, de = 0.6, dh = -0.4;
		double e2 = 0.00669437999014, s2 = Math.pow(Math.sin(Math.toRadians(lat)), 2), w = Math.sqrt(1 - e2 * s2);
		double meridian = 6378137.0 * (1 - e2) / (w * w * w), normal = 6378137.0 / w;
		XyhEpochCoord known = CoordinateSystemManager.getInstance().convertToCoordinate(lat + Math.toDegrees(dn / meridian),
				lon + Math.toDegrees(de / (normal * Math.cos(Math.toRadians(lat)))), h + dh, 2020.0, null);
		// Stores the grid point with getDy first and getDx second; picking it back must fill the
		// screen's x with getDx.
		ProjectPointManager.getInstance().addGridPoint("K1", new Point3D(known.getDy(), known.getDx(), known.getDh()), "");

		// The calculate screen is started directly by Intent.
		menu.startActivity(new Intent(menu, CorrectParameterCalculateActivity.class));
		Activity calc = mDriver.settle();
		calc.findViewById(R.id.button_jiaozhun_markpoint).performClick();
		Activity mark = mDriver.settle();
		assertTrue("in front: " + mark, mark instanceof CorrectForMarkPointActivity);
		mark.findViewById(R.id.button_knownPoint).performClick();
		Activity list = mDriver.settle();
		ListView rows = list.findViewById(R.id.listViewData);
		// K1 is the project's only point, so row 0.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		list.findViewById(R.id.btn_select).performClick();
		assertEquals(mark, mDriver.settle());
		assertEquals(known.getDx(), number(mark, R.id.editText_correct_x), 1e-3);
		((TextView) mark.findViewById(R.id.editText_correct_B)).setText(AngleFormatter.formatAngle(lat, AngleFormatter.AngleFormat.DMS, 8));
		((TextView) mark.findViewById(R.id.editText_correct_L)).setText(AngleFormatter.formatAngle(lon, AngleFormatter.AngleFormat.DMS, 8));
		((TextView) mark.findViewById(R.id.editText_correct_H)).setText(fmt(h));
		// OK, and the dialog's positive button stores the correction and returns to the calculate
		// screen.
		mark.findViewById(R.id.button_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(calc, mDriver.settle());
		PointCalibrationConfig stored = ConfigManager.getInstance().getPointCalibration();
		assertEquals(dn, stored.dCorrect84x, 2e-3);
		assertEquals(de, stored.dCorrect84y, 2e-3);
		assertEquals(dh, stored.dCorrect84h, 2e-3);
		// Opens the screen that shows the stored parameters.
		calc.findViewById(R.id.button_show_parm).performClick(); // the stored correction is shown
		Activity show = mDriver.settle();
		assertEquals(dn, number(show, R.id.editText_jiaozhun_north), 2e-3);
		assertEquals(de, number(show, R.id.editText_jiaozhun_east), 2e-3);
	}

	/**
	 * One-point localization (its menu entry needs a licence level: the screen is opened
	 * directly): reference and direction point from the point list, their local coordinates typed;
	 * OK with a name applies a local system turned by the difference of the two azimuths (30
	 * degrees here).
	 */
	@Test
	public void onePointLocalizationTurnsByTheDirectionPoint() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "One1");
		// D1 lies 50 m along the first coordinate and 86.6025404 m along the second from R1, 100 m
		// away at 30 degrees from the second axis.
		ProjectPointManager.getInstance().addGridPoint("R1", new Point3D(508000.0, 4985000.0, 120.0), "");
		ProjectPointManager.getInstance().addGridPoint("D1", new Point3D(508050.0, 4985086.6025404, 121.0), "");
		menu.startActivity(new Intent(menu, GPSOnePtLocalizationActivity.class));
		Activity one = mDriver.settle();
		// List buttons for the reference point and the direction point, in that order.
		int[] pick = { R.id.btn_gblref_list, R.id.btn_gbldir_list };
		for (int p = 0; p < 2; p++) {
			one.findViewById(pick[p]).performClick();
			Activity list = mDriver.settle();
			ListView rows = list.findViewById(R.id.listViewData);
			// With the newest first, row 0 is D1 and row 1 is R1, so p = 0 takes R1 as reference
			// and p = 1 takes D1 as direction.
			rows.performItemClick(rows.getAdapter().getView(1 - p, null, rows), 1 - p, 0); // newest first
			list.findViewById(R.id.btn_select).performClick();
			assertEquals(one, mDriver.settle());
		}
		// Local reference E 1000, N 2000, Z 50 and direction E 1000, N 2100, Z 51: 100 m due
		// north, an azimuth of 0 against the grid's 30 degrees.
		String[] local = { "1000", "2000", "50", "1000", "2100", "51" };
		int[] ids = { R.id.et_lclref_e, R.id.et_lclref_n, R.id.et_lclref_z, R.id.et_lcldir_e, R.id.et_lcldir_n, R.id.et_lcldir_z };
		for (int i = 0; i < ids.length; i++)
			((TextView) one.findViewById(ids[i])).setText(local[i]);
		// OK opens the name screen; its OK applies the system and returns to the menu.
		one.findViewById(R.id.button_ok).performClick();
		Activity name = mDriver.settle();
		button(name.getWindow().getDecorView(), name.getString(R.string.button_ok)).performClick();
		assertEquals(menu, mDriver.settle());
		GridToGroundParams applied = CoordinateSystemManager.getInstance().getParameterSet().getOnePtGpsLocCalc();
		assertTrue(applied.flgUse && applied.flgComputed);
		assertEquals("R1", applied.gblRefPointName);
		// 30 degrees minus 0 degrees gives π/6 radians, clockwise.
		assertEquals(Math.PI / 6, applied.rotAngleCWRad, 1e-7);
		assertEquals(45.0, applied.gblRefPointLLH.lat, 0.1); // the grid point's position, computed
	}

	private static String fmt(double v) {
		// Locale.ENGLISH keeps a '.' decimal separator under any default locale; 0.1 becomes
		// "0.100000".
		return String.format(Locale.ENGLISH, "%.6f", v);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Drops every character except digits, '.', 'e', 'E', '+' and '-' before parsing, so "47.500
	 * m" reads as 47.5.
	 */
	private static double number(Activity screen, int id) {
		return Double.parseDouble(text(screen, id).replaceAll("[^0-9.eE+-]", ""));
	}

	/**
	 * Depth-first search of the view tree for a Button whose text equals `text`, returning the
	 * first match in child order.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Returns the first match found in a child's subtree, skipping the rest of the
				// siblings.
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null)
					return b;
			}
		// No Button with that text below `view`.
		return null;
	}

}
