package com.bratania.survey.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.location.LocationService;
import com.bratania.project.ProjectManager;
import com.bratania.setting.correct.CorrectForMarkPointActivity;
import com.bratania.setting.correct.CorrectParameterCalculateActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyWorkMode;
import com.pellatec.parse.GnssSolutionStatus;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;
import com.bratania.cubeaprjmgr.common.AngleFormatter;

/**
 * Recording a GNSS point with the landform recorder on RecordPointActivityGPS, the stand-in
 * receiver connected over Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssRecordTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	/**
	 * Read when the test instance is built, before any test changes it. start edits only a copy,
	 * so close can save this original back.
	 */
	private final RecordStoreCondition mCondition = ConfigStore.getInstance().getLandformCondition();
	private GnssReceiverStandIn mStandIn;

	@Before
	public void firstStart() throws ReflectiveOperationException {
		ProgramDriver.forgetReceiver(); // the antenna and work mode of a first start
	}

	@After
	public void close() {
		ConfigStore.getInstance().saveLandformCondition(mCondition);
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mStandIn);
	}

	/**
	 * Mark-point correction's "current position" button records 3 epochs of the receiver and the
	 * averaged position comes back into the screen's B, L, H.
	 */
	@Test
	public void measuredPointIsTheAverageOfTheReceiverEpochs() throws Exception {
		// Fix quality 4 is the GGA code for an RTK fixed solution, so it meets the required
		// ST_RTK_FIX and each of the 3 epochs can be collected.
		MainNavigationActivityBase menu = start(4, 3, GnssSolutionStatus.ST_RTK_FIX);
		menu.startActivity(new Intent(menu, CorrectParameterCalculateActivity.class));
		mDriver.settle().findViewById(R.id.button_jiaozhun_markpoint).performClick();
		Activity mark = mDriver.settle();
		assertTrue("in front: " + mark, mark instanceof CorrectForMarkPointActivity);
		mark.findViewById(R.id.button_getGPS).performClick();
		Activity record = mDriver.settle();
		assertTrue("in front: " + record, record instanceof RecordPointActivityGPS);
		// Taken from the session manager while the record screen is open, so its collected count
		// can still be checked after the screen finishes.
		PointRecorderBase recorder = RecordSessionManager.getInstance().getCurrentRecorder();
		assertTrue(recorder instanceof LandformRecorder);
		long end = System.currentTimeMillis() + 15000;
		while (!record.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("still recording: " + ((TextView) record.findViewById(R.id.text_collect_state)).getText(), record.isFinishing());
		assertEquals(mark, mDriver.settle());
		assertEquals(3, recorder.getCollectedCount());
		assertEquals(45.0012345, AngleFormatter.parseAngle(((TextView) mark.findViewById(R.id.editText_correct_B)).getText().toString(), AngleFormatter.AngleFormat.DMS), 1e-7);
		assertEquals(0.1034567, AngleFormatter.parseAngle(((TextView) mark.findViewById(R.id.editText_correct_L)).getText().toString(), AngleFormatter.AngleFormat.DMS), 1e-7);
		assertEquals(LocationService.getInstance().getCurrentSolution().getAltitude(),
				Double.parseDouble(((TextView) mark.findViewById(R.id.editText_correct_H)).getText().toString()), 1e-3);
	}

	/** With a fixed solution required, the epochs of a single-point fix are not collected. */
	@Test
	public void positionBelowTheRequiredFixIsNotCollected() throws Exception {
		// Fix quality 1, a single-point fix in GGA, is below the required RTK fix, so neither of
		// the 2 epochs should be accepted.
		MainNavigationActivityBase menu = start(1, 2, GnssSolutionStatus.ST_RTK_FIX);
		// The record screen is opened directly here, not from the mark-point screen, so the test
		// creates the landform recorder itself first.
		RecordSessionManager.getInstance().createRecorder(SurveyWorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
		Activity record = mDriver.open(new Intent(menu, RecordPointActivityGPS.class).putExtra("GetGpsPoint", true));
		// Waits the full 3 s with no early exit, because the expected result is that nothing
		// happens.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(!record.isFinishing());
		assertEquals(0, RecordSessionManager.getInstance().getCurrentRecorder().getCollectedCount());
		// The collect state text must end with the not-accepted status string.
		assertTrue(((TextView) record.findViewById(R.id.text_collect_state)).getText().toString()
				.endsWith(menu.getString(R.string.record_posstate_not_accepted)));
	}

	/**
	 * The stand-in at a known position with fixQuality, the landform condition of epochs and
	 * required fix; the program started, a project open and the receiver's position received.
	 */
	private MainNavigationActivityBase start(int fixQuality, int epochs, GnssSolutionStatus required) throws Exception {
		// Edits a copy so mCondition stays untouched for close to restore.
		RecordStoreCondition c = mCondition.copy();
		c.nSmoothNumber = epochs;
		c.nPosState = required;
		ConfigStore.getInstance().saveLandformCondition(c);
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0012345;
		state.longitude = 0.1034567;
		state.height = 150.0;
		state.geoidSeparation = 47.5;
		state.fixQuality = fixQuality;
		// Seven satellites spread over azimuths from 20 to 290 degrees.
		int[][] sky = { { 5, 75, 30 }, { 12, 40, 100 }, { 18, 30, 200 }, { 25, 45, 290 }, { 29, 20, 160 }, { 2, 60, 250 }, { 7, 25, 20 } };
		for (int[] sat : sky) // prn, elevation, azimuth: a good geometry (PDOP below the condition's 6)
			state.satellites.add(new ReceiverState.Satellite("GP", sat[0], sat[1], sat[2], 45, true));
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Rec1");
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the first solution. It returns even on timeout, in which case the
		// test's later assertions fail instead.
		while (LocationService.getInstance().getCurrentSolution() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return menu;
	}


}
