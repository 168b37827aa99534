package com.bratania.survey.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.ts.TsStandInLink;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.tps.stncalc_freestn.TPSFreeStationActivity;
import com.bratania.survey.tps.stncalc_freestn.TSFreeStationData;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;
import standin.tps.TpsProtocol;

/**
 * TPS station setup from the main menu's adjust page, with a project of known points and the
 * stand-in total station: a station on a known point oriented by measuring to the backsight, and
 * a free station from measured known points.
 */
@RunWith(RobolectricTestRunner.class)
public class TpsStationSetupTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final TPSDataStore mStore = TPSDataStore.getInstance();
	private final ProgramDriver mDriver = new ProgramDriver();
	/**
	 * Set by start(); close() detaches it after each test.
	 */
	private TotalStationStandIn mStandIn;

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		TsStandInLink.detach(mApp, mStandIn);
		mStore.clear();
	}

	/**
	 * Station ST1 on a known point, backsight BS1 measured: the instrument's circle reads 1.0 rad
	 * towards BS1, so the orientation correction is BS1's azimuth less 1.0; the station is active.
	 */
	@Test
	public void stationOnKnownPointIsOrientedByTheBacksightMeasurement() throws Exception {
		// The axis at 101.5 stands over ground 100 with instrument height 1.5, and the target sits
		// at BS1's 100 plus target height 1.5, so the sight line is level and zenith PI/2 fits.
		TotalStationState state = new TotalStationState().setStation(1000, 2000, 101.5).setTarget(1030, 2040, 101.5, true);
		// Azimuth from north: atan2(dE 30, dN 40) ≈ 0.6435 rad, over a horizontal distance of 50
		// m.
		double azimuth = Math.atan2(30, 40);
		state.aim(azimuth, Math.PI / 2);
		// The circle is set to 1.0 while aimed at BS1, so the reading differs from the true
		// azimuth by about 0.6435 - 1.0 = -0.3565.
		TpsProtocol.answer("TMC_SetHz,1.0", state); // the circle's zero is anywhere
		MainNavigationActivityBase menu = start(state);
		// The points are added after start(), because start() creates and opens the project that
		// holds them.
		point("ST1", 1000, 2000, 100);
		point("BS1", 1030, 2040, 100);

		FragmentActivity screen = (FragmentActivity) openAdjustEntry(menu, MenuType.MENU_TYPE_ADJUST_TS_STNONPOINT);
		assertEquals("[]", ProgramDriver.idWords(screen).toString());
		set(screen, R.id.ed_stnpointname, "ST1");
		set(screen, R.id.ed_instrheight, "1.5");
		// The first button_2 leaves the station page for the orientation fields below.
		tap(screen, R.id.button_2);
		((RadioButton) screen.findViewById(R.id.rb_ori_topoint)).setChecked(true);
		set(screen, R.id.ed_oripointname, "BS1");
		set(screen, R.id.ed_oritargetheight, "1.5");
		// The second button_2 opens the measure screen for the backsight.
		tap(screen, R.id.button_2);
		Activity measure = mDriver.settle();
		assertTrue("in front: " + measure, measure instanceof TPSDoMeasureActivity);
		assertEquals("[]", ProgramDriver.idWords(measure).toString());
		tap(measure, R.id.btn_doms_hasd);
		waitFor(() -> ((TextView) measure.findViewById(R.id.tps_tv_sdvalue)).getText().toString().endsWith(" m")); // shown: taken
		tap(measure, R.id.button_ok);
		assertEquals(screen, mDriver.settle());
		confirm(); // the distance residual: 0
		assertTrue(screen.isFinishing());
		// The stored station height is ground level: axis 101.5 less instrument height 1.5 gives
		// 100.
		assertEquals(1000, mStore.getDouble("dbl.stn.e", 0), 1e-6);
		assertEquals(2000, mStore.getDouble("dbl.stn.n", 0), 1e-6);
		assertEquals(100, mStore.getDouble("dbl.stn.z", 0), 1e-6);
		assertEquals(1.5, mStore.getDouble("dbl.instrheight", 0), 1e-9);
		assertEquals(azimuth - 1.0, mStore.getDouble("dbl.stn.azmcorr", 0), 1e-6);
	}

	/**
	 * Free station FS1 from two known points measured with the instrument standing at 1000/2000
	 * (axis 101.5, instrument height 1.5) and its circle turned by 1.0 rad: the resection gives the
	 * station, zero residuals and the orientation correction -1.0; the station is active.
	 */
	@Test
	public void freeStationFromTwoMeasuredKnownPoints() throws Exception {
		// The circle is aimed at azimuth 0 and then set to read 1.0, so the expected correction is
		// 0 - 1.0 = -1.0.
		TotalStationState state = new TotalStationState().setStation(1000, 2000, 101.5).aim(0, Math.PI / 2);
		TpsProtocol.answer("TMC_SetHz,1.0", state);
		MainNavigationActivityBase menu = start(state);
		point("A", 1030, 2040, 100);
		// A lies 30 E / 40 N of the station and B lies 40 W / 30 N, both 50 m away; B's height of
		// 100.5 also tests the height solution.
		point("B", 960, 2030, 100.5);
		FragmentActivity screen = openFreeStation(menu);
		assertEquals("[]", ProgramDriver.idWords(screen).toString());
		measure(screen, state, "A", 1030, 2040, 100);
		measure(screen, state, "B", 960, 2030, 100.5);
		tap(screen, R.id.btn_calculate);
		List<TSFreeStationData.RefPoint> refs = TPSFreeStationActivity.getFreeStnParamsOf((TPSFreeStationActivity) screen).getRefPoints();
		assertEquals(2, refs.size());
		for (TSFreeStationData.RefPoint r : refs)
			assertEquals(0, Math.hypot(r.resE, r.resN), 1e-6);
		tap(screen, R.id.button_2);
		confirm();
		// Finishing is polled, because it may not happen within the confirm click itself.
		waitFor(screen::isFinishing);
		assertEquals(1000, mStore.getDouble("dbl.stn.e", 0), 1e-6);
		assertEquals(2000, mStore.getDouble("dbl.stn.n", 0), 1e-6);
		assertEquals(100, mStore.getDouble("dbl.stn.z", 0), 1e-6);
		assertEquals(-1.0, mStore.getDouble("dbl.stn.azmcorr", 0), 1e-6);
		// FS1 is the name typed in openFreeStation.
		assertEquals("FS1", mStore.getString("str.stn.name", ""));
	}

	/** One known point is too few for a free station: nothing is computed and no station set. */
	@Test
	public void freeStationNeedsTwoKnownPoints() throws Exception {
		// The circle is not set and nothing is aimed, since the test checks only that no station
		// is set.
		TotalStationState state = new TotalStationState().setStation(1000, 2000, 101.5);
		MainNavigationActivityBase menu = start(state);
		point("A", 1030, 2040, 100);
		FragmentActivity screen = openFreeStation(menu);
		measure(screen, state, "A", 1030, 2040, 100);
		tap(screen, R.id.btn_calculate);
		tap(screen, R.id.button_2);
		// With one reference point, calculate yields no result, so button_2 is refused with this
		// toast.
		assertEquals(screen.getString(R.string.msg_notcalculatedyet), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertFalse(mStore.isStationDefined());
	}

	/**
	 * Opens the free-station entry, types station FS1 and instrument height 1.5, and moves past
	 * the first page to the reference-point page used by measure().
	 */
	private FragmentActivity openFreeStation(MainNavigationActivityBase menu) throws Exception {
		FragmentActivity screen = (FragmentActivity) openAdjustEntry(menu, MenuType.MENU_TYPE_ADJUST_TS_FREESTATION);
		set(screen, R.id.ed_stnpointname, "FS1");
		set(screen, R.id.ed_instrheight, "1.5");
		tap(screen, R.id.button_2);
		return screen;
	}

	/** Puts the prism (target height 1.5) on the known point, aims at it and measures it from the collect page. */
	private void measure(Activity screen, TotalStationState state, String name, double e, double n, double h) throws Exception {
		// The station is fixed at 1000/2000 with ground 100, so the zenith is atan2(horizontal
		// distance, h - 100): target (h + 1.5) minus axis 101.5. For B: horizontal distance
		// hypot(-40, -30) = 50, rise 0.5.
		state.setTarget(e, n, h + 1.5, true).aim(Math.atan2(e - 1000, n - 2000), Math.atan2(Math.hypot(e - 1000, n - 2000), h - 100));
		set(screen, R.id.ed_refpointname, name);
		set(screen, R.id.ed_reftargetheight, "1.5");
		tap(screen, R.id.btn_measurerefpt);
		Activity measure = mDriver.settle();
		tap(measure, R.id.btn_doms_hasd);
		// Once the slope distance shows with its unit, the measurement has been taken.
		waitFor(() -> ((TextView) measure.findViewById(R.id.tps_tv_sdvalue)).getText().toString().endsWith(" m")); // shown: taken
		tap(measure, R.id.button_ok);
		assertEquals(screen, mDriver.settle());
	}

	private MainNavigationActivityBase start(TotalStationState state) throws Exception {
		shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The store is cleared after attaching and before launch, so the connection wait below
		// sees only values this launch writes.
		mStandIn = TsStandInLink.attach(mApp, state, "00:11:22:33:44:68");
		mStore.clear();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch(); // connects the total station
		// Waits up to 10 s for the controller to connect and for the store to hold battery level
		// 80.
		waitFor(() -> TSDeviceController.getInstance().isConnected() && mStore.getInt("int.batlev", -1) == 80);
		Activity wizard = openEntry(menu, R.id.project, MenuType.MENU_TYPE_PROJECT_MANAGE);
		wizard.findViewById(R.id.btn_New).performClick();
		wizard = mDriver.settle();
		// The project name field belongs to the wizard's ProjectInfoFragment, so it is searched
		// among the fragments.
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText("Stations");
		// button_2 is pressed twice: the first press, with an idle, moves past the name page, and
		// the second finishes the wizard back to the menu.
		tap(wizard, R.id.button_2);
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(menu, mDriver.settle());
		assertTrue(ProjectManager.getInstance().isProjectOpen());
		return menu;
	}

	/**
	 * Station setup entries sit on the tab whose view id is correct.
	 */
	private Activity openAdjustEntry(MainNavigationActivityBase menu, MenuType entry) throws Exception {
		return openEntry(menu, R.id.correct, entry);
	}

	/** Clicks a main-menu page's tab and an entry of its grid; the screen it opens. */
	private Activity openEntry(MainNavigationActivityBase menu, int tab, MenuType entry) throws Exception {
		menu.findViewById(tab).performClick();
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime"); // the grid ignores taps within 1.2 s
		last.setAccessible(true);
		// The time is reset to zero so this grid tap is not dropped as a repeat of the tab click
		// just made.
		last.setLong(menu.getGridViewEvent(), 0L);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = menu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, entry);
		// The item view, position and id are passed as a real tap delivers them to the grid's
		// listener.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		return mDriver.settle();
	}

	/** A known point of the project, stored as the program's point table stores it. */
	private static long point(String name, double e, double n, double h) {
		SurveyPoint p = new SurveyPoint(new Point3D(e, n, h));
		p.setName(name);
		// The false flag is passed through to insertPoint; the returned row id is unused by the
		// tests.
		return PointTable.insertPoint(DataManager.getInstance().getDatabase(), p, false);
	}

	/**
	 * Accepts the latest dialog with its positive button, after asserting that one is showing,
	 * then runs the work this posts.
	 */
	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void set(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * The idle runs what the click posted, so the next step sees its effect.
	 */
	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 20 ms for up to 10 s, idling the main looper each round. The condition is
	 * checked once more after the loop, so a timeout fails with "timed out" and a late success
	 * still passes.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
