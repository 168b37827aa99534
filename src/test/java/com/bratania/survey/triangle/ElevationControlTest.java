package com.bratania.survey.triangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.stxgnsscore.GnssReceiver;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.gnss.GeoProtocol;
import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * Elevation control: the one-point plane screen (which no first-commit screen starts: the test
 * opens it over the main menu, with a new project open), with the stand-in receiver: without an
 * RTK fix the position is refused and the fields stay; with a fix the datum takes the receiver's
 * grid position; an empty name is refused (the screen stays); OK stores the plane (datum, slopes as fractions).
 */
@RunWith(RobolectricTestRunner.class)
public class ElevationControlTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	private GnssReceiverStandIn mStandIn;

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		TriangleManager.getInstance().clear();
		if (mStandIn != null) {
			GpsDeviceData.getInstance().disconnect();
			mStandIn.stop();
		}
		receiverSettings().remove("gnss_receiver").remove("gnss_connection").remove("wifi_address").commit();
		AppConfig2.getInstance().clearCache();
	}

	@Test
	public void onePointPlaneTakesItsDatumFromTheReceiverOnlyWithAFix() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0;
		state.longitude = 9.0;
		state.height = 120.0;
		state.fixQuality = 1; // autonomous: no RTK fix
		for (int prn : new int[] { 5, 12, 18, 25, 29 })
			state.satellites.add(new ReceiverState.Satellite("GP", prn, 20 + prn, prn * 12, 45, true));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
		mStandIn = new GnssReceiverStandIn(state, new GeoProtocol()).serveTcp();
		AppConfig2.getInstance().clearCache();
		receiverSettings().putString("gnss_receiver", GnssReceiver.BrataniaS500RTK.name()).putString("gnss_connection", ConnectionType.WIFI.name())
				.putString("wifi_address", "127.0.0.1:" + mStandIn.getPort()).commit();
		MainNavigationActivityBase menu = newProject("Elevation");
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
		double h = LocationService.getInstance().getCurrentSolution().getAltitude();
		XyhEpochCoord grid = CoordinateSystemManager.getInstance().convertToCoordinate(45.0, 9.0, h, 2020.0, null);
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

	/** Starts the program and creates and opens a project; the main menu. */
	private MainNavigationActivityBase newProject(String name) throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		menu.findViewById(R.id.project).performClick();
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime"); // the grid ignores taps within 1.2 s
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = menu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_PROJECT_MANAGE);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		Activity manager = mDriver.settle();
		manager.findViewById(R.id.btn_New).performClick();
		Activity wizard = mDriver.settle();
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(name);
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(menu, mDriver.settle());
		assertTrue(ProjectManager.getInstance().isProjectOpen());
		return menu;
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

	private static SharedPreferences.Editor receiverSettings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig2", Context.MODE_PRIVATE).edit();
	}
}
