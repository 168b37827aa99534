package com.bratania.survey.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.bratania.cube.AppInitializer;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.TsConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.data.ts.TsStandInLink;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.project.CodeLibraryManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.data.DbFileManager;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.record.RecordPointActivityTPS;
import com.bratania.survey.tps.uvccamera.R180CameraActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/**
 * Measuring and recording with the total station from the program's start: the stand-in
 * instrument connected as the main menu connects it, a new project open, the station set as the
 * station setup stores it (TPS data store).
 */
@RunWith(RobolectricTestRunner.class)
public class TpsMeasureTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final TPSDataStore mStore = TPSDataStore.getInstance();
	private final ProgramDriver mDriver = new ProgramDriver();
	private final TotalStationState mState = new TotalStationState().setStation(0, 0, 0).setTarget(30, 40, 2, true);
	private TotalStationStandIn mStandIn;
	private MainNavigationActivityBase mMenu;

	@Before
	public void connect() throws Exception {
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		mStandIn = TsStandInLink.attach(mApp, mState, "00:11:22:33:44:68");
		mStore.clear();
		mMenu = (MainNavigationActivityBase) mDriver.launch(); // the main menu connects the total station
		waitFor(() -> TSDeviceController.getInstance().isConnected() && mStore.getInt("int.batlev", -1) == 80);
		newProject("Tps1");
		mStore.put("dbl.stn.e", 1000.0); // the station, as the station setup stores it
		mStore.put("dbl.stn.n", 2000.0);
		mStore.put("dbl.stn.z", 100.0);
		mStore.put("dbl.instrheight", 1.5);
		mStore.put("dbl.stn.azmcorr", 0.0);
	}

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		TsStandInLink.detach(mApp, mStandIn);
		mStore.clear();
	}

	/**
	 * Point survey with the total station: the measure button measures the target, the confirm
	 * screen shows the next point name and stores the point with the coordinates from station,
	 * angles and distance; the name after it is incremented.
	 */
	@Test
	public void measuredPointIsStoredWithStationCoordinatesAndTheNameIncrements() throws Exception {
		PointNameGenerator.getInstance().setPointName("T7", true);
		Activity survey = openSurvey();
		assertEquals("[]", ProgramDriver.idWords(survey).toString()); // no button spells its id
		assertEquals("[]", ProgramDriver.wordlessButtons(survey).toString());
		Activity confirm = measureToConfirm(survey);
		assertEquals("[]", ProgramDriver.idWords(confirm).toString());
		((TextView) confirm.findViewById(R.id.ed_code)).setText("TREE");
		confirm.findViewById(R.id.button_ok).performClick();
		assertEquals(survey, mDriver.settle());
		// target 30 m east, 40 m north, 2 m above the instrument's axis (the stand-in's frame)
		assertPoint("T7", "TREE", 1030, 2040, 100 + 1.5 + 2 - mStore.getDouble("dbl.tgthgt", 0));
		assertEquals("T8", PointNameGenerator.getInstance().getPointName());
	}

	/**
	 * A measured point whose name is stored already: the confirm screen asks whether to use the
	 * name again; No stores nothing and the screen stays.
	 */
	@Test
	public void existingPointNameIsNotStoredAgainWithoutConsent() throws Exception {
		PointNameGenerator.getInstance().setPointName("Q1", false);
		Activity survey = openSurvey();
		measureToConfirm(survey).findViewById(R.id.button_ok).performClick();
		assertEquals(survey, mDriver.settle());
		PointNameGenerator.getInstance().setPointName("Q1", false);
		Activity confirm = measureToConfirm(survey);
		confirm.findViewById(R.id.button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(confirm, mDriver.settle());
		Cursor c = DbFileManager.getInstance().getDatabase().rawQuery("select count(*) from Point where DeleteSign=0 and NAME=?", new String[] { "Q1" });
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
	}

	/**
	 * The code pick of the confirm screen: the screen stays for OK, and the code tapped in the
	 * list is stored with its ID and name.
	 */
	@Test
	public void pickedCodeIsStoredWithItsIdAndName() throws Exception {
		new AppInitializer(CubeApplication.getInstance()).copyAppFiles(null, false); // the shipped code libraries, as PointsTest installs them
		CodeLibraryManager.getInstance().reload();
		PointNameGenerator.getInstance().setPointName("T20", true);
		Activity survey = openSurvey();
		Activity confirm = measureToConfirm(survey);
		confirm.findViewById(R.id.btn_open_codeinput).performClick();
		ListView codes = mDriver.settle().findViewById(R.id.listViewData);
		codes.performItemClick(null, 1, 0); // BC  Building corner
		assertEquals(confirm, mDriver.settle());
		confirm.findViewById(R.id.button_ok).performClick();
		assertEquals(survey, mDriver.settle());
		RecordPoint t20 = ProjectSqlQuery.queryPoints(DataManager.getInstance().getDatabase(), null, 0, 0).get(0);
		assertEquals("T20 BC Building corner", t20.m_strName + " " + t20.m_strCodeID + " " + t20.CodeName);
	}

	/** Measure page, Point survey: the survey screen with the total station. */
	private Activity openSurvey() throws Exception {
		mMenu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(mMenu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		assertTrue("in front: " + survey, survey instanceof MainSurveyActivity);
		return survey;
	}

	/** Turns the telescope to the target and taps the measure button; the confirm screen. */
	private Activity measureToConfirm(Activity survey) throws Exception {
		mState.aim(Math.atan2(30, 40), Math.atan2(50, 2));
		survey.findViewById(R.id.btn_StartMeasure).performClick();
		waitFor(() -> shadowOf(survey).peekNextStartedActivity() != null);
		Activity confirm = mDriver.settle();
		assertTrue("in front: " + confirm, confirm instanceof RecordPointActivityTPS);
		return confirm;
	}

	/**
	 * Gridded scan (licence-gated menu entry: opened over the main menu): with an area stored, the
	 * scan screen turns the instrument through the area's 3 x 3 grid and measures at each node; the
	 * node on the target gives the scan's point, which OK saves to the project's scan file.
	 */
	@Test
	public void griddedScanTurnsThroughTheGridAndSavesTheMeasuredPoints() throws Exception {
		double ha = Math.atan2(30, 40), va = Math.atan2(50, 2);
		Activity scan = startScan(ha - 0.01, ha + 0.01, va - 0.01, va + 0.01, "3");
		waitFor(() -> mStandIn.commands().stream().filter(c -> c.startsWith("TMC_DoMeasure")).count() == 9);
		waitFor(() -> "1".equals(((TextView) scan.findViewById(R.id.tv_scancount)).getText().toString()));
		scan.findViewById(R.id.button_2).performClick(); // OK: save
		waitFor(() -> scan.isFinishing());
		File[] files = new File(ProjectManager.getInstance().getProjectDir() + "TSScans/").listFiles((d, n) -> n.endsWith(".CSN"));
		List<String> lines = Files.readAllLines(files[0].toPath());
		assertEquals("#SCAN,Wall,1", lines.get(0));
		String[] f = lines.get(1).split(",");
		assertEquals(1030, Double.parseDouble(f[1]), 1e-3);
		assertEquals(2040, Double.parseDouble(f[2]), 1e-3);
	}

	/** Gridded scan of an area of one zenith angle: its one row is swept from the horizontal start to the end. */
	@Test
	public void griddedScanOfOneZenithAngleSweepsTheHorizontalWindow() throws Exception {
		double ha = Math.atan2(30, 40), va = Math.atan2(50, 2);
		startScan(ha - 0.01, ha + 0.01, va, va, "3");
		waitFor(() -> mStandIn.commands().stream().filter(c -> c.startsWith("TMC_DoMeasure")).count() == 2);
		Thread.sleep(500); // no further node
		shadowOf(Looper.getMainLooper()).idle();
		List<String> turns = mStandIn.commands().stream().filter(c -> c.startsWith("AUT_MakePositioning")).collect(java.util.stream.Collectors.toList());
		assertEquals(2, turns.size());
		assertEquals(ha - 0.01, Double.parseDouble(turns.get(0).split(",")[1]), 1e-9);
		assertEquals(ha + 0.01, Double.parseDouble(turns.get(1).split(",")[1]), 1e-9);
	}

	/** Stores the scan area (radians), opens its scan from the gridded scan menu with the rows typed, and starts it. */
	private Activity startScan(double hzStart, double hzEnd, double vStart, double vEnd, String rows) throws Exception {
		ContentValues area = new ContentValues();
		area.put("Name", "Wall");
		area.put("HzStart", hzStart);
		area.put("HzEnd", hzEnd);
		area.put("VStart", vStart);
		area.put("VEnd", vEnd);
		DbFileManager.getInstance().getDatabase().insert("TSScanAreas", area);
		mMenu.startActivity(new Intent(mMenu, TSRoboGriddedScanMenuActivity.class));
		Activity scanMenu = mDriver.settle();
		GridView grid = scanMenu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, MenuType.cm_GrdScan_ScanArea);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		Activity scan = mDriver.settle();
		assertTrue("in front: " + scan, scan instanceof TSRoboScanActivity);
		((TextView) scan.findViewById(R.id.ed_scanrows)).setText(rows);
		scan.findViewById(R.id.button_2).performClick(); // next: the scan page
		shadowOf(Looper.getMainLooper()).idle();
		scan.findViewById(R.id.btn_scanstart).performClick();
		return scan;
	}

	/**
	 * The R180 camera screen (test-menu entry behind a licence level: opened over the main menu):
	 * its laser button switches the instrument's laser pointer on; the options set the aiming
	 * point of face 1, and a tap on the picture beside it turns the instrument towards the tap.
	 * At a phone's size its buttons lie in the window under the picture.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void r180CameraSwitchesTheLaserAndATapTurnsTheInstrument() throws Exception {
		mMenu.startActivity(new Intent(mMenu, R180CameraActivity.class));
		R180CameraActivity camera = (R180CameraActivity) mDriver.settle();
		ProgramDriver.savePng(camera, new File("target/screens/r180-camera.png"));
		for (int id : new int[] { R.id.button_back, R.id.button_cancel, R.id.button_laseronoff, R.id.button_calibrate, R.id.button_close, R.id.button_options, R.id.button_stop })
			assertTrue(camera.getResources().getResourceEntryName(id), ProgramDriver.wholeOnScreen(camera.findViewById(id)));
		camera.findViewById(R.id.button_laseronoff).performClick();
		waitFor(mState::isLaserPointerOn);
		camera.findViewById(R.id.button_options).performClick();
		Activity options = mDriver.settle();
		((TextView) options.findViewById(R.id.edit_f1_x)).setText("320");
		((TextView) options.findViewById(R.id.edit_f1_y)).setText("240");
		options.findViewById(R.id.button_ok).performClick();
		assertEquals(camera, mDriver.settle());
		double ha = mStore.getDouble("dbl.ha", 0);
		camera.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 330, 240, 0));
		waitFor(() -> mStandIn.commands().stream().anyMatch(c -> c.startsWith("AUT_MakePositioning")));
		waitFor(() -> mState.getHa() > ha + 1e-6);
	}

	private void assertPoint(String name, String code, double e, double n, double z) {
		Cursor c = DbFileManager.getInstance().getDatabase().rawQuery("select CODE, East, North, Height from Point where DeleteSign=0 and NAME=?", new String[] { name });
		try {
			assertTrue("no point " + name, c.moveToFirst());
			assertEquals(code, c.getString(0));
			assertEquals(e, c.getDouble(1), 1e-3);
			assertEquals(n, c.getDouble(2), 1e-3);
			assertEquals(z, c.getDouble(3), 1e-3);
		} finally {
			c.close();
		}
	}


	/** Creates and opens a project from the main menu's project page. */
	private void newProject(String name) throws Exception {
		mDriver.createProject(mMenu, name);
		assertTrue(ProjectManager.getInstance().isProjectOpen());
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Recording a point keeps the target height that TS.cfg holds for the other target type. */
	@Test
	public void recordedPointKeepsTheOtherTargetTypesHeight() throws Exception {
		boolean otherIsPrism = !mStore.getTargetType().isPrism();
		TsConfig tc = TsConfig.getInstance();
		tc.setTargetHeight(1.25, otherIsPrism);
		tc.save(ProjectManager.getInstance().getProjectDir() + TsConfig.FILE_NAME);
		PointNameGenerator.getInstance().setPointName("H1", true);
		Activity survey = openSurvey();
		measureToConfirm(survey).findViewById(R.id.button_ok).performClick();
		assertEquals(survey, mDriver.settle());
		assertEquals(1.25, TsConfig.getInstance().getTargetHeight(otherIsPrism), 1e-9);
	}

	/** The R180 camera screen recreated (a turn of the phone): the calibrate button enters calibration. */
	@Test
	public void r180CameraEntersCalibrationAfterARecreation() throws Exception {
		mMenu.startActivity(new Intent(mMenu, R180CameraActivity.class));
		mDriver.settle().recreate();
		Activity camera = mDriver.settle();
		camera.findViewById(R.id.button_calibrate).performClick();
		assertEquals(camera.getString(R.string.button_endcalibration), ((TextView) camera.findViewById(R.id.button_calibrate)).getText().toString());
	}
}
