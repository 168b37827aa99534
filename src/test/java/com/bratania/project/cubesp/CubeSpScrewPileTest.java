package com.bratania.project.cubesp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectFolders;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_MainActivity;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_ScrewActivity;
import com.bratania.project.cubesp.sfs.PageRegistry.Page;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.survey.cubesp.CubespSurveyConfig;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * The screw-pile program of the CubeSP SFS edition: its wizard (CubeSP_SFS_MainActivity) and
 * screw screen (CubeSP_SFS_ScrewActivity), with the stand-in receiver connected over Wi-Fi. The
 * SFS edition's start screen is enabled only in a licensed SFS edition, which the refusing licence
 * server never grants: after the program's start the test opens the wizard itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CubeSpScrewPileTest {

	private static final double LAT = 45.0, LON = 9.0;

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final ProgramDriver mDriver = new ProgramDriver();
	private final ReceiverState mState = new ReceiverState();
	private GnssReceiverStandIn mStandIn;
	private CubeSP_SFS_MainActivity mWizard;

	@Before
	public void connectReceiver() throws Exception {
		mState.latitude = LAT;
		mState.longitude = LON;
		mState.height = 100.0;
		mState.fixQuality = 4;
		GnssStandInLink.fiveSatellites(mState);
		mStandIn = GnssStandInLink.attach(mApp, mState);
		mDriver.launch();
		mWizard = (CubeSP_SFS_MainActivity) mDriver.open(new Intent(mApp, CubeSP_SFS_MainActivity.class));
		assertEquals(Page.FR_LOGIN, mWizard.getWizardStatus());
		moveTo(0, 0);
		confirm();
		assertEquals(Page.FR_IMPORT_PRJACTION, mWizard.getWizardStatus());
	}

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(mApp, mStandIn);
		mApp.getSharedPreferences(CubespSurveyConfig.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		CubespSurveyConfig.getInstance().load(mApp);
	}

	/**
	 * New project from USB: an empty name is refused; the project is created (as Piles~tmp until
	 * it is georeferenced), the design file of the import folder chosen, its three POINTs
	 * imported. Three-point georeferencing: each point is ticked, then surveyed with the receiver
	 * standing on it. The design is the surveyed positions' plane offsets turned by 30° and
	 * shifted by (E 2000, N 1000), so it fits; the project is saved as Piles, and its system maps
	 * each surveyed position onto its design point.
	 */
	@Test
	public void newProjectImportsTheDesignAndGeoreferencesItOnThreeSurveyedPoints() throws Exception {
		double[][] offsets = { { 0, 0 }, { 30, 40 }, { -20, 50 } }; // north, east (m) from the first
		double[][] design = new double[3][];
		StringBuilder dxf = new StringBuilder("0\nSECTION\n2\nENTITIES\n");
		for (int i = 0; i < 3; i++) {
			double a = Math.toRadians(30), n = offsets[i][0], e = offsets[i][1];
			design[i] = new double[] { 1000 + n * Math.cos(a) + e * Math.sin(a), 2000 - n * Math.sin(a) + e * Math.cos(a) };
			dxf.append(String.format(Locale.ROOT, "0\nPOINT\n8\n0\n10\n%.4f\n20\n%.4f\n30\n0.0\n", design[i][1], design[i][0]));
		}
		File file = new File(ProjectManager.getInstance().getImportFolder(), "design.dxf");
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write(dxf.append("0\nENDSEC\n0\nEOF\n").toString());
		}

		gridEntry(MenuType.id_sfs_btn_newprj);
		gridEntry(MenuType.id_sfs_btn_newprj_usb);
		assertEquals(Page.FR_IMPORT_CREATEPRJ, mWizard.getWizardStatus());
		confirm();
		assertEquals(mWizard.getString(R.string.cubesp_sfs_toast_typeprjname), ShadowToast.getTextOfLatestToast());
		((TextView) mWizard.findViewById(R.id.sfs_prj_name)).setText("Piles");
		confirm();
		assertEquals("Piles~tmp", ProjectManager.getInstance().getName());
		assertEquals(Page.FR_IMPORT_SELECT, mWizard.getWizardStatus());
		ListView files = mWizard.findViewById(R.id.sfs_list);
		assertEquals("design.dxf", files.getAdapter().getItem(0));
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		confirm();
		assertEquals("design.dxf: 3 points", ((TextView) visible(R.id.sfs_list_title)).getText().toString());
		confirm();
		dialogButton(R.string.button_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, DataManager.getInstance().getPoints().size());
		assertEquals(Page.FR_PREPARE_INTRO_PROLOGUE, mWizard.getWizardStatus());
		confirm();
		confirm(); // the method page: three points
		for (int i = 0; i < 3; i++) {
			ListView points = (ListView) visible(R.id.sfs_georef_points);
			points.performItemClick(points.getAdapter().getView(i, null, points), i, i);
			confirm();
			moveTo(offsets[i][0], offsets[i][1]);
			visible(R.id.sfs_georef_survey).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Page.FR_PREPARE_3POINTS_GEOREF, mWizard.getWizardStatus());
		confirm();
		assertTrue(ProgramDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(mWizard.getString(R.string.cubesp_sfs_success_endofgeoref)));
		dialogButton(R.string.button_ok).performClick();
		mDriver.settle();
		assertEquals(Page.FR_PREPARE_EPILOGUE_POST, mWizard.getWizardStatus());
		assertEquals("Piles", ProjectManager.getInstance().getName());
		for (int i = 0; i < 3; i++) {
			double[] llh = position(offsets[i][0], offsets[i][1]);
			XyhEpochCoord g = CoordinateSystemManager.getInstance().convertToCoordinate(llh[0], llh[1], 100.0, 2020.0, null);
			assertEquals(design[i][0], g.getDx(), 5e-3);
			assertEquals(design[i][1], g.getDy(), 5e-3);
		}
	}

	/**
	 * Open project (one with its design file) on a roof trolley machine: the screw screen opens
	 * (with the compass calibration on top, which is left); delete without a chosen point is refused; Add stores the
	 * receiver's position in the project's grid and counts it; ending the screwing from the header
	 * writes the report image and the wizard goes on to the report. At a phone's size its controls
	 * stand whole under the map without scrolling.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screwScreenAddsThePointWhereTheReceiverStands() throws Exception {
		mApp.getSharedPreferences(CubespSurveyConfig.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("mode", "STD-ROOFTROLLEY").commit();
		CubespSurveyConfig.getInstance().load(mApp); // the header is in the screw screen's top bar, shown for this machine
		assertTrue(ProjectManager.createProject("Site", "", ""));
		assertTrue(new File(ProjectFolders.getProjectFolder("Site"), "design.dxf").createNewFile());
		gridEntry(MenuType.id_sfs_btn_openprj);
		ListView projects = (ListView) visible(R.id.sfs_list);
		int site = -1;
		for (int i = 0; i < projects.getCount(); i++)
			if ("Site".equals(projects.getAdapter().getItem(i)))
				site = i;
		projects.performItemClick(projects.getAdapter().getView(site, null, projects), site, site);
		confirm();
		assertEquals("Site", ProjectManager.getInstance().getName());
		assertEquals(Page.FR_PREPARE_EPILOGUE_POST, mWizard.getWizardStatus());
		confirm();
		mDriver.settle().finish(); // the compass calibration that the screw screen opens
		CubeSP_SFS_ScrewActivity screw = (CubeSP_SFS_ScrewActivity) mDriver.settle();
		assertEquals("[]", ProgramDriver.idWords(screw).toString());
		assertEquals("[]", ProgramDriver.wordlessButtons(screw).toString());
		ProgramDriver.savePng(screw, new File("target/screens/sfs-screw.png"));
		for (int id : new int[] { R.id.button_confirm, R.id.button_back, R.id.btn_cubesp_addpt, R.id.btn_cubesp_move, R.id.btn_cubesp_delete,
				R.id.btn_cubesp_zoom, R.id.sfs_topbar_menu, R.id.tv_dn_value, R.id.tv_de_value, R.id.tv_d2d_value, R.id.btn_change_acqmode,
				R.id.sfs_wizard_header })
			assertTrue(screw.getResources().getResourceEntryName(id) + " not whole on screen", ProgramDriver.wholeOnScreen(screw.findViewById(id)));
		assertTrue(screw.findViewById(R.id.view3d).getHeight() > screw.getWindow().getDecorView().getHeight() / 3);

		screw.findViewById(R.id.btn_cubesp_delete).performClick();
		screw.findViewById(R.id.button_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screw.getString(R.string.toast_select_point_first), ShadowToast.getTextOfLatestToast());
		screw.findViewById(R.id.btn_cubesp_delete).performClick(); // back to screwing

		moveTo(3, 4);
		screw.findViewById(R.id.btn_cubesp_addpt).performClick();
		screw.findViewById(R.id.button_confirm).performClick();
		assertEquals("00001", ((TextView) screw.findViewById(R.id.tv_statuspoints)).getText().toString());
		LayerPoint added = DataManager.getInstance().getPoints().get(0);
		double[] llh = position(3, 4);
		XyhEpochCoord g = CoordinateSystemManager.getInstance().convertToCoordinate(llh[0], llh[1], added.getAltitude(), 2020.0, null);
		assertEquals(g.getDx(), added.getNorth(), 5e-3);
		assertEquals(g.getDy(), added.getEast(), 5e-3);

		View header = screw.findViewById(R.id.sfs_wizard_header);
		header.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, header));
		header.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, header));
		dialogButton(R.string.button_yes).performClick();
		assertEquals(mWizard, mDriver.settle());
		assertEquals(Page.FR_REPORT, mWizard.getWizardStatus());
		assertTrue(new File(ProjectManager.getInstance().getProjectPath(), "reportstatus.png").isFile());
		mStandIn.stop(); // the receiver switched off after the screwing
		for (long end = System.currentTimeMillis() + 10000; LocationManager.getReceiver().isConnected() && System.currentTimeMillis() < end; )
			Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // past the closed screw screen's refresh period
		assertEquals(mWizard, mDriver.settle());
	}

	/** A tap on the right end of the header's step arrows. */
	private static MotionEvent touch(int action, View header) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, header.getWidth() - 2f, 2f, 0);
	}

	/** Latitude and longitude north and east metres away from the first position. */
	private static double[] position(double north, double east) {
		double e2 = 0.00669437999014, s2 = Math.pow(Math.sin(Math.toRadians(LAT)), 2), w = Math.sqrt(1 - e2 * s2);
		double meridian = 6378137.0 * (1 - e2) / (w * w * w), normal = 6378137.0 / w;
		return new double[] { LAT + Math.toDegrees(north / meridian), LON + Math.toDegrees(east / (normal * Math.cos(Math.toRadians(LAT)))) };
	}

	/** Moves the stand-in receiver and waits until the program has its new position. */
	private void moveTo(double north, double east) throws Exception {
		double[] llh = position(north, east);
		mState.latitude = llh[0];
		mState.longitude = llh[1];
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (!LocationService.getReceiver().isPositionValid()
				|| Math.abs(LocationService.getReceiver().getLatitude() - llh[0]) > 1e-9
				|| Math.abs(LocationService.getReceiver().getLongitude() - llh[1]) > 1e-9)) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no position from the receiver", Math.abs(LocationService.getReceiver().getLatitude() - llh[0]) <= 1e-9);
	}

	private void confirm() throws Exception {
		mWizard.findViewById(R.id.button_confirm).performClick();
		mDriver.settle();
	}

	/** Taps the entry of the grid page shown. */
	private void gridEntry(MenuType id) throws Exception {
		GridView grid = (GridView) visible(R.id.sfs_grid_action);
		int pos = ProgramDriver.gridPosition(grid, id);
		assertTrue(id + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		mDriver.settle();
	}

	/** The view of that id on the page shown (the pager keeps the pages near it). */
	private View visible(int id) {
		return find(mWizard.getWindow().getDecorView(), id);
	}

	private static View find(View v, int id) {
		if (v.getId() == id && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	private Button dialogButton(int text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		Button b = button(dialog.getWindow().getDecorView(), mApp.getString(text));
		assertNotNull("no button " + mApp.getString(text), b);
		return b;
	}

	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}
}
