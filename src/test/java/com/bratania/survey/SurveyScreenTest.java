package com.bratania.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.AppContext;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.calibration.fragment.ElectronBubbleActivity;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AntennaParameter;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.project.ProjectManager;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.ViewStatusPanels.gps.GPSStatusPanel;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.GpsCoordinateSql;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.survey.record.AntennaSettingActivity;
import com.bratania.survey.record.ControlPointMeasureActivityGPS;
import com.bratania.survey.record.GpsPosData;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.record.RecordPointActivityGPS;
import com.bratania.survey.record.RecordSessionManager;
import com.pellatec.parse.GnssSolutionStatus;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.NmeaOutput;
import standin.gnss.ReceiverState;

/**
 * The survey screen from the program's start: a new project, the Measure page, Point survey, with
 * the stand-in receiver connected over Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyScreenTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	private GnssReceiverStandIn mStandIn;

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mStandIn);
	}

	/**
	 * Point survey opens the survey screen; its project line names the project, its top bar shows the
	 * fix of the receiver, whose position is the stand-in's.
	 */
	@Test
	public void pointSurveyOpensAndShowsTheReceiverPosition() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0012345;
		state.longitude = 0.1034567;
		state.height = 150.0;
		state.geoidSeparation = 47.5;
		state.fixQuality = 4;
		Activity survey = openSurvey(state, "Srv1");
		String prj = ((TextView) survey.findViewById(R.id.tv_prj_name)).getText().toString();
		assertTrue(prj, prj.contains("SRV1"));
		// the top bar holds the GNSS status panels; the fix panel draws from the receiver's state
		ViewGroup row = (ViewGroup) ((ViewGroup) survey.findViewById(R.id.gnss_top_bar_container)).getChildAt(0);
		boolean fixPanel = false;
		for (int i = 0; i < row.getChildCount(); i++)
			fixPanel |= ((GPSStatusPanel) row.getChildAt(i)).getContentsType() == StatusPanelContentsType.ctFixStatusAndSatInfo;
		assertTrue("no fix panel in the top bar", fixPanel);
		LocationReceiver receiver = LocationManager.getReceiver();
		assertEquals("FIXED", receiver.getFixStatusText());
		assertTrue(receiver.isPositionValid());
		assertEquals(state.latitude, LocationService.getInstance().getCurrentSolution().getLatitude(), 1e-7);
		assertEquals(state.longitude, LocationService.getInstance().getCurrentSolution().getLongitude(), 1e-7);
		// a receiver over Wi-Fi (no demo link), standard edition: no fake-position, debug or CubeSP controls
		for (int id : new int[] { R.id.btn_showfakegpsctrlpanel, R.id.btn_fakepos_heading, R.id.btn_movefakecurrpos_left,
				R.id.seekbar_fakepos_heading, R.id.btn_setfakecurrpos_ts, R.id.btn_fakerec, R.id.btn_debug_recalctin,
				R.id.btn_cubesp_dir, R.id.tv_cubesp_dir, R.id.btn_cubesp_ptsetswitch, R.id.tv_cubesp_ptsetswitch, R.id.tv_cubesp_tgt_info,
				R.id.btn_CubeSP_CalibrateWireEncoder, R.id.cubesp_levelbar, R.id.scd_CubeSpAltimetricProfile })
			assertFalse(survey.getResources().getResourceEntryName(id) + " shown", survey.findViewById(id).isShown());
		for (String idWord : new String[] { "Cube SP direction", "TAG CODENAME 2", "Acq point info panel 1", "Acq point info panel 2" })
			assertFalse(idWord + " shown", ProgramDriver.visibleTexts(survey).contains(idWord));
		// unlicensed (no feature 4): the survey commands panel, with the acquisition buttons, stays hidden
		assertFalse(survey.findViewById(R.id.btn_acq_point_parent).isShown());
		// the stakeout display panel, the continuous recording bar, the exit card (the top bar exits)
		// and the compass (no compass sensor) stay hidden; no view spells its id (the CubeSP, tag and
		// point info views have their own check)
		for (int id : new int[] { R.id.btn_stkout_mode_navdir, R.id.btn_change_stakeoutreference, R.id.btn_stakeouttools,
				R.id.button_stop, R.id.button_close, R.id.btnSurveyExit, R.id.button_back, R.id.simplecompass })
			assertFalse(survey.getResources().getResourceEntryName(id) + " shown", survey.findViewById(id).isShown());
		assertEquals("[]", ProgramDriver.idWords(survey).toString());
		assertEquals("[]", ProgramDriver.wordlessButtons(survey).toString());
	}

	/**
	 * At a phone's size the survey screen's shown controls (the commands, the side bars, the GNSS
	 * bar) lie whole in the window without scrolling; the map takes the height that is left.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void controlsAreOnScreenAtAPhoneSize() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0012345;
		state.longitude = 0.1034567;
		state.height = 150.0;
		state.fixQuality = 4;
		Activity survey = openSurvey(state, "Srv5");
		ProgramDriver.savePng(survey, new File("target/screens/survey.png"));
		for (int id : new int[] { R.id.btn_StartMeasure, R.id.btn_pointlist, R.id.btnMapMode, R.id.btnLeftBar, R.id.btnRightBar,
				R.id.btnFollowMeOnOff, R.id.btn_selptfromcad, R.id.btn_fastcoding, R.id.btn_surveytools, R.id.btn_change_acqmode,
				R.id.gnss_top_bar_container })
			assertTrue(survey.getResources().getResourceEntryName(id) + " not whole on screen",
					ProgramDriver.wholeOnScreen(survey.findViewById(id)));
		assertTrue(survey.findViewById(R.id.view3d).getHeight() > survey.getWindow().getDecorView().getHeight() / 3);
	}

	/**
	 * The antenna setting screen (no first-commit entry starts it): slant measuring and a typed
	 * 1.5 m give the antenna height above the mark, and OK makes it the rover's antenna: a point
	 * then recorded with the record key is stored that much below the receiver's antenna.
	 */
	@Test
	public void antennaSettingsChangeTheRecordedHeight() throws Exception {
		AntennaInfo before = ConfigManager2.getInstance().getAntennaInfo();
		AntennaType beforeType = before.getHeightType();
		double beforeHeight = before.getMeasureHeight();
		RecordStoreCondition saved = acceptFixed(1);
		try {
			Activity screen = mDriver.open(new Intent(RuntimeEnvironment.getApplication(), AntennaSettingActivity.class));
			// the screen's click listener replaces the spinner's own (setOnClickListenerOfChildsToThis):
			// the choice goes in as the spinner's list would give it
			((GeoDropDownSpinner) screen.findViewById(R.id.activity_antenna_setting_spinner_type)).chooseIndex(2); // slant
			((TextView) screen.findViewById(R.id.editText_Measuringheight)).setText("1.5");
			double aboveMark = Math.sqrt(1.5 * 1.5 - AntennaParameter.ANTENNA_RADIUS * AntennaParameter.ANTENNA_RADIUS);
			assertEquals(aboveMark, Double.parseDouble(((TextView) screen.findViewById(R.id.edittext7)).getText().toString()), 1e-3);
			screen.findViewById(R.id.activity_antenna_setting_button_ok).performClick();
			mDriver.settle();
			ReceiverState state = new ReceiverState();
			state.latitude = 45.0012345;
			state.longitude = 0.1034567;
			state.height = 420.0;
			state.fixQuality = 4;
			state.settings.put("DEVICE.SYS_MODE", "ROVER"); // the program reads the receiver's work mode
			Activity survey = openSurvey(state, "Srv4");
			RecordManager.getInstance().getGpsRecord().setRecordMode(PointRecordMode.POINT_RECORD_MODE_LANDFORM);
			ProgramDriver.typePoint(survey, "ANT1", null);
			pressRecordKey(survey);
			assertEquals(state.height - aboveMark, storedPoint("ANT1").m_BLH_alt, 1e-3); // the stand-in's height is ellipsoidal
		} finally {
			ConfigStore.getInstance().saveLandformCondition(saved);
			CubeConfig.getInstance().setAntennaModel(beforeType); // the next tests' antenna
			CubeConfig.getInstance().setMeasureHeight(beforeHeight);
		}
	}

	/**
	 * The record key on the survey screen records a landform point of 2 epochs: it is stored with
	 * the receiver's position, the name given and the code, its GNSS observation with the
	 * satellites, HDOP and UTC time that the receiver reported, and the next name follows; without
	 * a fix nothing is stored and the recording screen says why; a name emptied while it collects
	 * is refused with a message, and a name typed then with OK stores the collected point under it.
	 */
	@Test
	public void recordKeyStoresTheAveragedLandformPoint() throws Exception {
		RecordStoreCondition saved = acceptFixed(2);
		try {
			ReceiverState state = new ReceiverState();
			state.latitude = 45.0012345;
			state.longitude = 0.1034567;
			state.height = 150.0;
			state.fixQuality = 1; // single: not accepted
			Activity survey = openSurvey(state, "Srv2");
			RecordManager.getInstance().getGpsRecord().setRecordMode(PointRecordMode.POINT_RECORD_MODE_LANDFORM);
			ProgramDriver.typePoint(survey, "P1", "TREE");
			Activity record = pressRecordKey(survey);
			assertTrue("in front: " + record, record instanceof RecordPointActivityGPS);
			waitFor(record, 2000);
			assertTrue(!record.isFinishing());
			assertTrue(((TextView) record.findViewById(R.id.text_collect_state)).getText().toString().endsWith(record.getString(R.string.record_posstate_not_accepted)));
			assertEquals(-1, PointTable.findPointIdByName(DataManager.getInstance().getDatabase(), "P1"));
			record.findViewById(R.id.button_cancel).performClick();
			mDriver.settle();
			state.fixQuality = 4;
			long pressed = System.currentTimeMillis();
			pressRecordKey(survey);
			RecordPoint p = storedPoint("P1");
			assertEquals(survey, mDriver.settle());
			assertEquals(2, RecordSessionManager.getInstance().getCurrentRecorder().getCollectedCount());
			assertEquals(state.latitude, p.m_BLH_lat, 1e-8);
			assertEquals(state.longitude, p.m_BLH_lon, 1e-8);
			assertEquals("TREE", p.m_strCodeID);
			assertEquals("P2", PointNameGenerator.getInstance().getPointName());
			SqlDatabase db = DataManager.getInstance().getDatabase();
			GpsPosData gps = GpsCoordinateSql.getById(db, PointTable.getGpsId(db, PointTable.findPointIdByName(db, "P1"))).m_GPSData;
			String[] gga = NmeaOutput.epoch(state, 0).get(0).split(",");
			assertEquals(Integer.parseInt(gga[7]), gps.getSatSolutionNum());
			assertEquals(Double.parseDouble(gga[8]), gps.getHDOP(), 1e-6);
			assertEquals(state.latitude, gps.getLatitude(), 1e-8);
			double utc = (gps.getUTCDateTime().toEpoch() - 40587.0) * 86400000.0; // the MJD in ms since 1970
			assertTrue(utc + " not of the epochs after " + pressed, utc > pressed - 2000 && utc <= System.currentTimeMillis());
			// the name emptied while it collects: refused with a message, nothing stored, the screen stays
			state.fixQuality = 1;
			record = pressRecordKey(survey);
			((TextView) record.findViewById(R.id.edit_point_name)).setText("");
			state.fixQuality = 4;
			waitFor(record, 4000);
			assertEquals(record.getString(R.string.toast_point_name_null), ShadowToast.getTextOfLatestToast());
			assertEquals(1, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
			assertEquals(-1, PointTable.findPointIdByName(db, ""));
			assertFalse(record.isFinishing());
			// a name typed then, OK: the collected average is stored under it and the screen closes (the survey is in front)
			((TextView) record.findViewById(R.id.edit_point_name)).setText("Q1");
			assertEquals(View.VISIBLE, record.findViewById(R.id.button_ok).getVisibility());
			record.findViewById(R.id.button_ok).performClick();
			assertEquals(state.latitude, storedPoint("Q1").m_BLH_lat, 1e-8);
			assertEquals(survey, mDriver.settle());
		} finally {
			ConfigStore.getInstance().saveLandformCondition(saved);
		}
	}

	/**
	 * A name typed in the survey panel's name field is the name the record key stores the point
	 * under, and the field then shows the next one; an emptied name is refused with a message and
	 * nothing is stored.
	 */
	@Test
	public void recordKeyStoresTheTypedNameAndRefusesAnEmptyOne() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0;
		state.fixQuality = 4;
		Activity survey = openSurvey(state, "Srv6");
		RecordStoreCondition saved = acceptFixed(1);
		try {
			RecordManager.getInstance().getGpsRecord().setRecordMode(PointRecordMode.POINT_RECORD_MODE_LANDFORM);
			TextView name = (TextView) ((ViewGroup) ((MainSurveyActivity) survey).getSurveyPanel().getView()).getChildAt(0);
			name.setText("KX1");
			pressRecordKey(survey);
			storedPoint("KX1");
			SqlDatabase db = DataManager.getInstance().getDatabase();
			assertEquals("KX1", ProjectSqlQuery.getPointOfType(db, PointType.POINT_TYPE_ALL).m_strName);
			assertEquals(survey, mDriver.settle());
			assertEquals("KX2", name.getText().toString());
			name.setText("");
			assertEquals(survey, pressRecordKey(survey));
			assertEquals(survey.getString(R.string.toast_point_name_null), ShadowToast.getTextOfLatestToast());
			assertEquals(1, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
		} finally {
			ConfigStore.getInstance().saveLandformCondition(saved);
		}
	}

	/**
	 * Continuous recording by distance from the record key: a point at once, another after each 1 m
	 * step of the receiver; the bar's Pause stops it storing, Start goes on, close ends it (the bar
	 * hides), and only then does the record key start a new one.
	 */
	@Test
	public void recordKeyRecordsContinuouslyByDistance() throws Exception {
		RecordStoreCondition saved = ConfigStore.getInstance().getCondition(PointRecordMode.POINT_RECORD_MODE_CONTINUUM);
		RecordStoreCondition c = saved.copy();
		c.nAutoMode = 1;
		c.dStepLength2D = 1.0;
		c.flgNoHRMSCheck = c.flgNoVRMSCheck = c.flgNoPDOPCheck = true;
		ConfigStore.getInstance().saveCondition(PointRecordMode.POINT_RECORD_MODE_CONTINUUM, c);
		try {
			ReceiverState state = new ReceiverState();
			state.latitude = 45.0;
			state.longitude = 0.1;
			state.height = 150.0;
			state.fixQuality = 4;
			Activity survey = openSurvey(state, "Srv3");
			RecordManager.getInstance().getGpsRecord().setRecordMode(PointRecordMode.POINT_RECORD_MODE_CONTINUUM);
			ProgramDriver.typePoint(survey, "C1", null);
			assertEquals(survey, pressRecordKey(survey));
			waitFor(survey, 2500);
			TextView pause = survey.findViewById(R.id.button_stop);
			assertTrue("no continuous recording bar", pause.isShown());
			assertEquals(survey.getString(R.string.button_pause), pause.getText().toString());
			pressRecordKey(survey); // the recording goes on: no new one storing a point at once
			state.latitude += 0.2 / 111132.0; // a 0.2 m move stores nothing
			waitFor(survey, 2500);
			SqlDatabase db = DataManager.getInstance().getDatabase();
			assertEquals(1, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
			state.latitude += 5.0 / 111132.0;
			waitFor(survey, 2500);
			assertEquals(2, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
			RecordPoint p = ProjectSqlQuery.queryPointById(db, PointTable.findPointIdByName(db, "C2"));
			assertEquals(state.latitude, p.m_BLH_lat, 1e-8);
			pause.performClick();
			assertEquals(survey.getString(R.string.button_start), pause.getText().toString());
			state.latitude += 5.0 / 111132.0;
			waitFor(survey, 2500);
			assertEquals(2, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
			pause.performClick();
			waitFor(survey, 2500);
			assertEquals(3, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
			survey.findViewById(R.id.button_close).performClick();
			assertFalse(pause.isShown());
			state.latitude += 5.0 / 111132.0;
			waitFor(survey, 2500);
			assertEquals(3, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
			pressRecordKey(survey);
			waitFor(survey, 2500);
			assertEquals(4, PointTable.countPoints(db, PointType.POINT_TYPE_ALL));
			survey.findViewById(R.id.button_close).performClick();
		} finally {
			ConfigStore.getInstance().saveCondition(PointRecordMode.POINT_RECORD_MODE_CONTINUUM, saved);
		}
	}

	/**
	 * A control point from the record key, in two sets of three fixed epochs, two of them 0.5 m north
	 * of the others: the measuring screen collects them, the report averages the four nearest (4 of 6
	 * within the 2 cm limit, 66 %: the point can be used) and the point is stored at that average.
	 */
	@Test
	public void recordKeyStoresTheControlPointAndItsReport() throws Exception {
		// AppContext keeps the JVM's first test's Application (a process has one), which the
		// recorder opens its screen from: point it at this one
		AppContext.init(RuntimeEnvironment.getApplication());
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0;
		state.longitude = 0.1;
		state.height = 150.0;
		state.fixQuality = 4;
		state.settings.put("GPS.ELE_MASK", "17"); // the receiver's elevation mask, in the report
		RecordStoreCondition saved = ConfigStore.getInstance().getCondition(PointRecordMode.POINT_RECORD_MODE_CONTROL);
		RecordStoreCondition c = saved.copy();
		c.nSmoothCount = 3;
		c.nRepeatCount = 2;
		c.nSmoothInterval = 1;
		c.nFixedDelay = 0;
		c.dLimitPlane = 0.02;
		c.flgNoHRMSCheck = c.flgNoVRMSCheck = c.flgNoPDOPCheck = true;
		ConfigStore.getInstance().saveCondition(PointRecordMode.POINT_RECORD_MODE_CONTROL, c);
		try {
			Activity survey = openSurvey(state, "Srv4");
			// the record mode popup's control point (limited mode hides it) does this
			ActivityWithTopDeviceBar.startWorkMode(survey, DeviceType.GPS, SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_CONTROL, null);
			ProgramDriver.typePoint(survey, "K1", null);
			Activity record = pressRecordKey(survey);
			assertTrue("in front: " + record, record instanceof ControlPointMeasureActivityGPS);
			double[] lats = { 45.0, 45.0, 45.0 + 0.5 / 111132.0, 45.0, 45.0 + 0.5 / 111132.0, 45.0 };
			long end = System.currentTimeMillis() + 20000;
			while (!record.isFinishing() && System.currentTimeMillis() < end) {
				int n = RecordSessionManager.getInstance().getCurrentRecorder().getCollectedCount();
				state.latitude = lats[Math.min(n, lats.length - 1)];
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			Intent view = shadowOf(record).getNextStartedActivity(); // the report handed to a viewer
			assertEquals(survey, mDriver.settle());
			RecordPoint p = ProjectSqlQuery.queryPointById(DataManager.getInstance().getDatabase(), PointTable.findPointIdByName(DataManager.getInstance().getDatabase(), "K1"));
			assertEquals(PointType.POINT_TYPE_CONTROL, p.m_nPointType);
			assertEquals(45.0, p.m_BLH_lat, 1e-8);
			File[] reports = new File(ProjectManager.getInstance().getRootDir()).listFiles((dir, name) -> name.startsWith("K1_") && name.endsWith(".html"));
			assertEquals(1, reports.length);
			String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
			assertTrue(report, report.contains("<td>66</td>"));
			assertTrue(report, report.contains("Conclusion: the point can be used."));
			assertTrue(report, report.contains("<td>17</td>"));
			assertTrue(report, report.contains("<th>Elevation</th>")); // the base's grid height, not "Elevation mask"
			// the DOP cells after each epoch's time, under PDOP, HDOP, VDOP: the receiver's PDOP and HDOP, as its
			// GSA sends them, and the VDOP that the program derives from them (GpdopSentenceHandler)
			String[] gsa = NmeaOutput.epoch(state, 0).stream().filter(s -> s.startsWith("$GPGSA")).findFirst().get().split(",");
			double pdop = Double.parseDouble(gsa[15]), hdop = Double.parseDouble(gsa[16]);
			assertTrue(report, report.contains("<th>PDOP</th>\r\n<th>HDOP</th>\r\n<th>VDOP</th>"));
			assertTrue(report, report.matches("(?s).*:\\d\\d</td>\r\n" + String.format(Locale.ENGLISH, "<td>%.3f</td>\r\n<td>%.3f</td>\r\n<td>%.3f</td>",
					pdop, hdop, Math.sqrt(pdop * pdop - hdop * hdop)) + "\r\n.*"));
			// the viewer gets a content address, readable, that opens the written report
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("content", view.getData().getScheme());
			assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			try (InputStream in = survey.getContentResolver().openInputStream(view.getData())) {
				assertEquals(report, new String(in.readAllBytes(), "UTF-8"));
			}
		} finally {
			ConfigStore.getInstance().saveCondition(PointRecordMode.POINT_RECORD_MODE_CONTROL, saved);
		}
	}

	/** A new project, Measure, Point survey, the stand-in receiver at state over Wi-Fi; its position received. */
	private Activity openSurvey(ReceiverState state, String project) throws Exception {
		state.geoidSeparation = 47.5;
		GnssStandInLink.fiveSatellites(state);
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, project);
		menu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		assertTrue("in front: " + survey, survey instanceof MainSurveyActivity);
		long end = System.currentTimeMillis() + 10000;
		while (LocationService.getInstance().getCurrentSolution() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return survey;
	}

	/** Presses the configured record key on the survey screen; the screen in front then. */
	private Activity pressRecordKey(Activity survey) throws Exception {
		int key = CubeConfigSettings.getInstance().getRecordKey();
		survey.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		return mDriver.settle();
	}

	/** Makes the landform record take fixed RTK epochs, with no RMS or PDOP check; returns the condition it replaced. */
	private static RecordStoreCondition acceptFixed(int epochs) {
		RecordStoreCondition saved = ConfigStore.getInstance().getLandformCondition();
		RecordStoreCondition c = saved.copy();
		c.nSmoothNumber = epochs;
		c.nPosState = GnssSolutionStatus.ST_RTK_FIX;
		c.flgNoHRMSCheck = c.flgNoVRMSCheck = c.flgNoPDOPCheck = true;
		ConfigStore.getInstance().saveLandformCondition(c);
		return saved;
	}

	/** The point of that name, once the record stored it (up to 15 s). */
	private RecordPoint storedPoint(String name) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (PointTable.findPointIdByName(DataManager.getInstance().getDatabase(), name) < 0 && System.currentTimeMillis() < end)
			mDriver.settle();
		return ProjectSqlQuery.queryPointById(DataManager.getInstance().getDatabase(), PointTable.findPointIdByName(DataManager.getInstance().getDatabase(), name));
	}

	/** Lets the receiver's epochs come for up to ms, or until screen finishes. */
	private static void waitFor(Activity screen, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!screen.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Point stakeout set while the survey screen is stopped (its fragments' state saved, so the
	 * acquisition bar can't change then): when the screen comes back, the bar shows the stakeout
	 * panel.
	 */
	@Test
	public void stakeoutSetWhileStoppedShowsItsPanelOnResume() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0;
		state.fixQuality = 4;
		MainSurveyActivity survey = (MainSurveyActivity) openSurvey(state, "Srv7");
		Instrumentation ins = InstrumentationRegistry.getInstrumentation();
		ins.callActivityOnPause(survey);
		ins.callActivityOnStop(survey);
		survey.setSurveyMode(WorkMode.WORK_MODE_STAKEOUT_POINT, true, false);
		ins.callActivityOnRestart(survey);
		ins.callActivityOnStart(survey);
		ins.callActivityOnResume(survey);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment bar = survey.getSupportFragmentManager().findFragmentById(R.id.acqbar_container);
		assertTrue("acquisition bar: " + bar, bar instanceof StakeoutPanel);
	}

	/** The survey screen recreated (a turn of the phone) once positions came in ends the old screen's stakeout calculation thread. */
	@Test
	public void recreatedSurveyScreenEndsItsStakeoutThread() throws Exception {
		Field field = MainSurveyActivity.class.getDeclaredField("mGNSSStakeoutThread");
		field.setAccessible(true);
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0012345;
		state.fixQuality = 4;
		Activity survey = openSurvey(state, "Srv8");
		MainSurveyActivity.GpsStakeCalculateThread thread = (MainSurveyActivity.GpsStakeCalculateThread) field.get(survey);
		// The first new position starts it; a survey screen left open by an earlier test class may take that position first.
		if (!thread.isStarted)
			thread.start();
		assertTrue("the thread runs", thread.isAlive());
		survey.recreate();
		mDriver.settle();
		thread.join(2000);
		assertFalse("the old screen's thread still waits", thread.isAlive());
	}

	/**
	 * The bubble's cancel while the record key's point waits for a fix: the record is cancelled, so
	 * once the fix comes no epoch is collected and no point is stored.
	 */
	@Test
	public void bubbleCancelStopsTheRecordKeysPoint() throws Exception {
		RecordStoreCondition saved = acceptFixed(1);
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0;
		state.fixQuality = 1; // single: not accepted
		try {
			Activity survey = openSurvey(state, "Srv9");
			RecordManager.getInstance().getGpsRecord().setRecordMode(PointRecordMode.POINT_RECORD_MODE_LANDFORM);
			ProgramDriver.typePoint(survey, "B1", null);
			Activity record = pressRecordKey(survey);
			record.startActivity(new Intent(record, ElectronBubbleActivity.class).putExtra(ElectronBubbleActivity.CollectionAlreadyStarted, true));
			Activity bubble = mDriver.settle();
			assertTrue("in front: " + bubble, bubble instanceof ElectronBubbleActivity);
			bubble.findViewById(R.id.button_cancel).performClick();
			assertEquals(record, mDriver.settle());
			state.fixQuality = 4;
			waitFor(record, 3000);
			assertEquals(0, RecordSessionManager.getInstance().getCurrentRecorder().getCollectedCount());
			assertEquals(-1, PointTable.findPointIdByName(DataManager.getInstance().getDatabase(), "B1"));
		} finally {
			ConfigStore.getInstance().saveLandformCondition(saved);
		}
	}

}
