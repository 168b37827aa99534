package com.bratania.survey.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.calibration.fragment.ElectronBubbleActivity;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.SensorModelType;
import com.bratania.device.location.LocationService;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.WorkMode;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * The GNSS recorders with the stand-in receiver connected over Wi-Fi and a project open: each new
 * epoch goes to the recorder of the record mode through onGpsData, as the survey screen hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssRecordersTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	private final ReceiverState mState = new ReceiverState();
	private GnssReceiverStandIn mStandIn;
	/**
	 * Set by start. It stays null if a test fails before start, and close then restores no
	 * condition.
	 */
	private PointRecordMode mMode;
	private RecordStoreCondition mSaved;

	@After
	public void close() {
		// Puts back the condition copied in start, undoing the test's changes to the mode's
		// settings.
		if (mMode != null)
			ConfigStore.getInstance().saveCondition(mMode, mSaved);
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(AppContext(), mStandIn);
	}

	/** Continuous recording by distance (step 1 m): a move of 5.5 m stores a point, one of 0.2 m none. */
	@Test
	public void continuousRecordingStoresAPointEachStep() throws Exception {
		// The returned condition is a copy with the HRMS, VRMS and PDOP checks turned off; it
		// takes effect only once saved.
		RecordStoreCondition c = start(PointRecordMode.POINT_RECORD_MODE_CONTINUUM, "Cont1");
		// As this test uses them, nAutoMode 1 with dStepLength2D 1.0 is continuous recording every
		// 1 m of 2D distance.
		c.nAutoMode = 1;
		c.dStepLength2D = 1.0;
		ConfigStore.getInstance().saveCondition(mMode, c);
		// The start name is set in both the name generator and the record state before the
		// recorder is created.
		PointNameGenerator.getInstance().setPointName("C1", true);
		PointRecordState.getInstance().setPointName("C1");
		ContinuumRecorder recorder = (ContinuumRecorder) RecordSessionManager.getInstance().createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_CONTINUUM);
		recorder.beginRecordingIfIdle();
		epoch(recorder, 45.0, 0.1); // the first epoch is stored at once
		epoch(recorder, 45.00005, 0.1); // 5.5 m north
		// 0.000002 degrees of latitude is about 0.22 m, under the 1 m step, so the count stays at
		// 2.
		epoch(recorder, 45.000052, 0.1); // 0.2 m
		// Counts points of every type in the project database.
		assertEquals(2, PointTable.countPoints(DataManager.getInstance().getDatabase(), PointType.POINT_TYPE_ALL));
		// Another 0.00005 degrees north, about 5.5 m, stores a third point.
		epoch(recorder, 45.0001, 0.1);
		assertEquals(3, PointTable.countPoints(DataManager.getInstance().getDatabase(), PointType.POINT_TYPE_ALL));
	}

	/** The same with the electronic bubble on, the pole level: the epochs are stored as without it. */
	@Test
	public void continuousRecordingWithTheBubbleLevelStoresEachStep() throws Exception {
		mState.hasTiltSensor = true;
		mState.settings.put("SENSOR.INFO.MODEL", "TILT-SURVEY3");
		// SharedPreferences cannot store a double, so the inclination of 2.0 is written as its
		// long bits. The caches are then cleared so both settings classes re-read the new values.
		AppContext().getSharedPreferences("CubeConfigSettings", Context.MODE_PRIVATE).edit().putLong("inclination", Double.doubleToLongBits(2.0)).commit();
		AppContext().getSharedPreferences("DeviceSettings", Context.MODE_PRIVATE).edit().putString("sensor_mode", "smEBubble").commit();
		CubeConfigSettings.getInstance().clearCache();
		com.bratania.cube.config.DeviceSettings.getInstance().clearCache();
		try {
			RecordStoreCondition c = start(PointRecordMode.POINT_RECORD_MODE_CONTINUUM, "Bubble1");
			c.nAutoMode = 1;
			c.dStepLength2D = 1.0;
			ConfigStore.getInstance().saveCondition(mMode, c);
			PointRecordState.getInstance().setPointName("E1");
			// Waits up to 10 s until the device reports an Incline sensor model and the bubble
			// reads level. Only then is the recorder created.
			for (long end = System.currentTimeMillis() + 10000; (DeviceSettings.getInstance().mDeviceInfo.SensorModel != SensorModelType.Incline
					|| !ElectronBubbleActivity.isLeveled()) && System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			ContinuumRecorder recorder = (ContinuumRecorder) RecordSessionManager.getInstance().createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_CONTINUUM);
			recorder.beginRecordingIfIdle();
			epoch(recorder, 45.0, 0.1);
			epoch(recorder, 45.00005, 0.1);
			assertEquals(2, PointTable.countPoints(DataManager.getInstance().getDatabase(), PointType.POINT_TYPE_ALL));
		} finally {
			// The finally block runs even when the test fails. It clears the caches again and sets
			// the sensor model back to None so the next test does not start with tilt on.
			CubeConfigSettings.getInstance().clearCache();
			com.bratania.cube.config.DeviceSettings.getInstance().clearCache();
			DeviceSettings.getInstance().mDeviceInfo.SensorModel = SensorModelType.None;
		}
	}

	/**
	 * The receiver reported base 0017 on connecting and its GGA now names station 0342: the point
	 * stored carries no base, not 0017 and its position.
	 */
	@Test
	public void baseOfAnotherStationThanTheGgasIsNotStored() throws Exception {
		// This base is what the receiver reports on connecting; start must run after these fields
		// are set.
		mState.baseId = 17;
		mState.baseLatitude = 45.0123;
		mState.baseLongitude = 0.11;
		mState.baseHeight = 160.0;
		RecordStoreCondition c = start(PointRecordMode.POINT_RECORD_MODE_CONTINUUM, "Base1");
		c.nAutoMode = 1;
		ConfigStore.getInstance().saveCondition(mMode, c);
		long end = System.currentTimeMillis() + 10000;
		while (DeviceSettings.getInstance().mDeviceInfo.RefStation.getLatitude() != 45.0123 && System.currentTimeMillis() < end) { // the GETALL answer
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Changed only after the connection answer has arrived, so the next GGA names station 342
		// while the stored reference station is still 0017's.
		mState.baseId = 342;
		PointRecordState.getInstance().setPointName("B1");
		ContinuumRecorder recorder = (ContinuumRecorder) RecordSessionManager.getInstance().createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_CONTINUUM);
		recorder.beginRecordingIfIdle();
		epoch(recorder, 45.00001, 0.1); // stored at once
		try (Cursor cursor = DataManager.getInstance().getDatabase().rawQuery("SELECT Base_ID FROM GPSCoordinate", null)) {
			assertTrue(cursor.moveToFirst());
			// The stored Base_ID is an empty string, meaning neither 0017's ID nor 342.
			assertEquals("", cursor.getString(0));
		}
	}

	/**
	 * A house corner: the pole's tip held on the corner (45N 0.1E, 148 m), the antenna swung round
	 * it at 30 degrees of tilt; fifteen positions give the tip back.
	 */
	@Test
	public void houseCornerIsTheTipOfTheTiltedPole() throws Exception {
		mState.settings.put("DEVICE.SYS_MODE", "ROVER"); // the rover's antenna: the solver, not the position, takes it off
		RecordStoreCondition c = start(PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER, "Hc1");
		c.nSmoothNumber = 15;
		ConfigStore.getInstance().saveCondition(mMode, c);
		// Kept so the measure height can be set back to it after the fifteen epochs.
		double before = CubeConfig.getInstance().getMeasureHeight();
		CubeConfig.getInstance().setMeasureHeight(2.0);
		// r and e2 are the WGS84 semi-major axis and first eccentricity squared. s2 is sin² of
		// 45°, the latitude.
		double h = AntennaConfig.getInstance().getAntennaHeight(), r = 6378137.0, e2 = 0.00669437999014, s2 = 0.5;
		// The antenna height comes from the 2.0 m measure height through AntennaConfig and is
		// checked to be large enough for a visible swing.
		assertTrue("antenna height " + h, h > 0.5);
		// m is the meridian radius of curvature and n the prime vertical radius at 45°. They
		// convert metres to degrees: 1 m north is about 1/6367378 rad, roughly 9.0e-6°.
		double m = r * (1 - e2) / Math.pow(1 - e2 * s2, 1.5), n = r / Math.sqrt(1 - e2 * s2);
		HouseCornerRecorder recorder = (HouseCornerRecorder) RecordSessionManager.getInstance().createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER);
		// requestStart is called before startCollecting.
		recorder.requestStart();
		recorder.startCollecting();
		for (int i = 0; i < 15; i++) {
			// 15 steps of 24° make one full circle round the tip.
			double a = Math.toRadians(24 * i);
			// A 30° tilt puts the antenna h·cos30° above the tip and h·sin30° = h/2 off to the
			// side.
			mState.height = 148.0 + h * Math.cos(Math.toRadians(30));
			// The north offset h/2·cos a is divided by m. The east offset h/2·sin a is divided by
			// n·cos45°, where sqrt(s2) = cos45°, because a parallel's radius shrinks by the cosine
			// of latitude.
			epoch(recorder, 45.0 + Math.toDegrees(h / 2 * Math.cos(a) / m), 0.1 + Math.toDegrees(h / 2 * Math.sin(a) / (n * Math.sqrt(s2))));
		}
		CubeConfig.getInstance().setMeasureHeight(before);
		// The recorder's averaged result field is read directly.
		GpsPosData corner = recorder.mAveragePositionData;
		assertTrue(corner != null);
		assertEquals(45.0, corner.getWGS84CorOrgLat(), 1e-7);
		assertEquals(0.1, corner.getWGS84CorOrgLon(), 1e-7);
		// The tip's height must come back to within 1 cm, with the antenna height taken off by the
		// solver.
		assertEquals(148.0, corner.getWGS84CorOrgAlt(), 0.01);
	}

	/** Connects the stand-in (fixed at 45N 0.1E), opens a project and sets the record mode; returns its condition, checks off. */
	private RecordStoreCondition start(PointRecordMode mode, String project) throws Exception {
		mState.latitude = 45.0;
		mState.longitude = 0.1;
		mState.height = 150.0;
		mState.fixQuality = 4;
		GnssStandInLink.fiveSatellites(mState);
		mStandIn = GnssStandInLink.attach(AppContext(), mState);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		menu.findViewById(R.id.project).performClick();
		Activity manager = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_MANAGE);
		manager.findViewById(R.id.btn_New).performClick();
		Activity wizard = mDriver.settle();
		assertTrue(wizard instanceof ProjectCreateActivity_v5);
		// The name is typed into the wizard's ProjectInfoFragment, found among the activity's
		// fragments.
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(project);
		// button_2 is clicked twice, with the looper idled in between so the first click's work
		// runs before the second.
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		mDriver.settle();
		mMode = mode;
		// Copied before the record mode is set, so close can restore the mode's own condition.
		mSaved = ConfigStore.getInstance().getCondition(mode).copy();
		RecordManager.getInstance().setPointRecordMode(WorkMode.WORK_MODE_SURVEY, mode);
		RecordStoreCondition c = mSaved.copy();
		c.flgNoHRMSCheck = c.flgNoVRMSCheck = c.flgNoPDOPCheck = true;
		return c;
	}

	/** Moves the stand-in to lat/lon, waits for the program to have that epoch and hands it to the recorder. */
	private void epoch(PointRecorderBase recorder, double lat, double lon) throws Exception {
		mState.latitude = lat;
		mState.longitude = lon;
		long end = System.currentTimeMillis() + 10000;
		// A new epoch shows as a changed UTC time. Without this, epochs at an unchanged position,
		// as in the house-corner test, would pass at once.
		int before = time();
		// All conditions must clear: a solution exists, latitude and longitude are within 1e-9°,
		// the position is valid, and the time has changed. After 10 s the epoch is handed on
		// regardless.
		while ((LocationService.getInstance().getCurrentSolution() == null || Math.abs(LocationService.getInstance().getCurrentSolution().getLatitude() - lat) > 1e-9
				|| Math.abs(LocationService.getInstance().getCurrentSolution().getLongitude() - lon) > 1e-9 || !LocationService.getInstance().isPositionValid()
				|| time() == before) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		recorder.onGpsData();
		// Idles again so any work the recorder posts, such as storing a point, finishes before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The time of the receiver's last epoch (1/100 s of the day), -1 when none. */
	private static int time() {
		GnssTimestamp t = LocationService.getInstance().getUtcTime();
		// Example: 01:02 and 3.45 s gives 1·360000 + 2·6000 + 345 = 372345.
		return t == null ? -1 : t.getHour() * 360000 + t.getMinute() * 6000 + t.getSecondCents();
	}

	private static Context AppContext() {
		return RuntimeEnvironment.getApplication();
	}

}
