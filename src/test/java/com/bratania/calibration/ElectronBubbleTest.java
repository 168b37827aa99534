package com.bratania.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bratania.base.AppContext;
import com.bratania.calibration.fragment.ElectronBubbleActivity;
import com.bratania.calibration.imu.IMUTiltCalibrationActivity;
import com.bratania.calibration.imu.IMUTiltCalibrationActivityM68G;
import com.bratania.calibration.imu.IMUTiltCalibrationActivityS790;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.geoparse.SensorModelType;
import com.bratania.device.location.LocationSourceManager;
import com.bratania.device.location.TiltSensorManager;
import com.bratania.device.location.TiltSensorType;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.survey.record.RecordManager;
import com.bratania.project.ProjectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/** The electronic bubble and the IMU tilt calibrations, with the stand-in receiver's tilt sensor at the far end of the Wi-Fi link. */
@RunWith(RobolectricTestRunner.class)
public class ElectronBubbleTest {

	private GnssReceiverStandIn mReceiver;

	/**
	 * Each test has its own Application, which CubeApplication (where the settings are read) follows;
	 * AppContext keeps the one of the JVM's first test (a process has one): point it at this one.
	 */
	@Before
	public void application() {
		AppContext.init(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT); // the main menu asks for it before it connects
	}

	@After
	public void close() {
		GnssStandInLink.detach(context(), mReceiver);
		ProjectManager.getInstance().closeProject();
		context().getSharedPreferences("CubeConfigSettings", Context.MODE_PRIVATE).edit().remove("inclination").commit();
		context().getSharedPreferences("AppConfig2", Context.MODE_PRIVATE).edit().clear().commit();
		context().getSharedPreferences("DeviceSettings", Context.MODE_PRIVATE).edit().remove("sensor_mode").commit();
		CubeConfigSettings.getInstance().clearCache();
		com.bratania.cube.config.DeviceSettings.getInstance().clearCache();
		com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceInfo.SensorModel = SensorModelType.None;
		TiltSensorManager.getInstance().setSensorType(null);
		LocationSourceManager.getInstance().setSensorType(null);
		AppConfig2.getInstance().clearCache();
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The bubble shows the receiver's tilt; while the pole leans beyond the tolerance it stays,
	 * once it is level it closes and starts the record.
	 */
	@Test
	public void bubbleFollowsTheTiltAndClosesOnceLevel() throws Exception {
		context().getSharedPreferences("CubeConfigSettings", Context.MODE_PRIVATE).edit()
				.putLong("inclination", Double.doubleToLongBits(2.0)).commit();
		ReceiverState r = receiver(10.0);
		ProgramDriver program = new ProgramDriver();
		program.launch();
		waitFor(() -> GpsDeviceData.getInstance().isConnected());
		ElectronBubbleActivity bubble = (ElectronBubbleActivity) program.open(new Intent(context(), ElectronBubbleActivity.class));
		TextView tilt = bubble.findViewById(R.id.tv_h);
		waitFor(() -> shows(tilt, 10.0));
		r.pitch = 5.0;
		waitFor(() -> shows(tilt, 5.0));
		assertFalse(bubble.isFinishing());
		r.pitch = 1.0;
		waitFor(bubble::isFinishing);
		assertTrue(RecordManager.getInstance().getCurrentRecord().isRunning());
	}

	/**
	 * The IMU tilt calibration: with a fixed position it is ready; start sends the pole calibration
	 * to the receiver, whose answer starts the first direction's shaking.
	 */
	@Test
	public void tiltCalibrationStartsOnTheReceiversAnswer() throws Exception {
		ReceiverState r = receiver(0.0);
		context().getSharedPreferences("DeviceSettings", Context.MODE_PRIVATE).edit().putString("sensor_mode", "smTiltCorrection").commit();
		com.bratania.cube.config.DeviceSettings.getInstance().clearCache();
		ProgramDriver program = new ProgramDriver();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) program.launch();
		waitFor(() -> GpsDeviceData.getInstance().isConnected());
		// the program reads the sensor model from its GETALL on connecting; after another test's lists in the shared command queue that answer comes late: ask over the link too
		GpsDeviceData.getInstance().send("GET,SENSOR.INFO.MODEL\r\n");
		waitFor(() -> TiltSensorManager.getInstance().getSensorType() == TiltSensorType.stNewIMUSensor);
		program.createProject(menu, "tilt");
		menu.findViewById(R.id.correct).performClick();
		IMUTiltCalibrationActivity screen = (IMUTiltCalibrationActivity) program.click(menu, MenuType.MENU_TYPE_ADJUST_SENSOR);
		TextView status = screen.findViewById(R.id.tv_status);
		waitFor(() -> status.getText().toString().equals(screen.getString(R.string.string_tilt_survey_calibration_readytogo)));
		screen.findViewById(R.id.button_startstop).performClick();
		waitFor(() -> status.getText().toString().equals(screen.getString(R.string.string_tilt_survey_calibration_shakeondira)));
		assertEquals(0, r.insCalibrationStep);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14)); // the shake's time
		assertEquals(screen.getString(R.string.string_tilt_survey_calibration_rotatefromatob), status.getText().toString());
		screen.findViewById(R.id.button_exit).performClick();
	}

	/**
	 * The S790 calibration (the menu opens it for that receiver): start has the receiver calibrate,
	 * its status bits clear; once the pole was turned through the four directions they are set again
	 * and the calibration is complete.
	 */
	@Test
	public void s790CalibrationCompletesOnceTheReceiverIsCalibrated() throws Exception {
		ReceiverState r = receiver(0.0);
		ProgramDriver program = new ProgramDriver();
		program.launch();
		waitFor(() -> GpsDeviceData.getInstance().isConnected());
		IMUTiltCalibrationActivityS790 screen = (IMUTiltCalibrationActivityS790) program.open(new Intent(context(), IMUTiltCalibrationActivityS790.class));
		waitFor(() -> screen.hasFixedSolution() && screen.isImuReady());
		screen.findViewById(R.id.button_startstop).performClick();
		turnThroughFourDirections(r);
		waitFor(() -> screen.getString(R.string.msg_ins_calibrationcomplete).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The M68G calibration: once the IMU is ready, start has the receiver calibrate; its status bits
	 * clear and, after the four directions, are set again: the calibration is complete.
	 */
	@Test
	public void m68gCalibrationCompletesOnceTheReceiverIsCalibrated() throws Exception {
		ReceiverState r = receiver(0.0);
		context().getSharedPreferences("AppConfig2", Context.MODE_PRIVATE).edit().putString("gnss_receiver", GnssReceiver.DevecentM68G.name()).commit();
		AppConfig2.getInstance().clearCache();
		ProgramDriver program = new ProgramDriver();
		program.launch();
		waitFor(() -> GpsDeviceData.getInstance().isConnected());
		IMUTiltCalibrationActivityM68G screen = (IMUTiltCalibrationActivityM68G) program.open(new Intent(context(), IMUTiltCalibrationActivityM68G.class));
		TextView status = screen.findViewById(R.id.tv_waitmsg);
		waitFor(() -> status.getText().toString().equals(screen.getString(R.string.msg_ins_imuready)));
		screen.findViewById(R.id.button_startstop).performClick();
		turnThroughFourDirections(r);
		waitFor(() -> status.getText().toString().equals(screen.getString(R.string.msg_ins_calibrationcomplete)));
	}

	/** Once the receiver calibrates, the pole is turned through the four directions until its status bits are set again. */
	private static void turnThroughFourDirections(ReceiverState r) throws Exception {
		waitFor(() -> r.insCalibrationStep == 0);
		for (int step = 1; step <= 4; step++) {
			r.heading = step * 90.0;
			int next = step == 4 ? -1 : step;
			waitFor(() -> r.insCalibrationStep == next);
		}
	}

	/** The stand-in receiver with a fixed position and a tilt sensor leaning pitch degrees, served over Wi-Fi as the receiver settings say. */
	private ReceiverState receiver(double pitch) throws Exception {
		ReceiverState r = new ReceiverState();
		r.latitude = 48.1;
		r.longitude = 11.5;
		r.height = 520.0;
		r.fixQuality = 4;
		r.hasTiltSensor = true;
		r.pitch = pitch;
		r.settings.put("SENSOR.INFO.MODEL", "TILT-SURVEY3");
		mReceiver = GnssStandInLink.attach(context(), r);
		return r;
	}

	/** The view shows the angle in degrees (the receiver sends radians to six places). */
	private static boolean shows(TextView view, double degrees) {
		return !view.getText().toString().isEmpty() && Math.abs(Double.parseDouble(view.getText().toString()) - degrees) < 0.001;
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
}
