package com.bratania.setting.correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalisationTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	/**
	 * Correct page, Convert: three control points are added in the point editor (known grid
	 * coordinates made from the measured positions' projection by a 2D Helmert transformation),
	 * Calculate shows that transformation's rotation, scale and shifts, Apply (scale confirmed,
	 * name given) makes it the project's system: a fourth position converts by it too.
	 */
	@Test
	public void localisationFromThreePointsShowsAndAppliesTheHelmertParameters() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Loc1");
		double[][] llh = { { 45.0, 0.1, 120.0 }, { 45.01, 0.11, 125.0 }, { 45.005, 0.125, 118.0 }, { 45.004, 0.112, 121.0 } };
		double rot = Math.toRadians(0.25), k = 1.00015, tn = 1234.5, te = -567.25;
		double[][] known = new double[4][];
		for (int i = 0; i < 4; i++) {
			XyhEpochCoord g = CoordinateSystemManager.getInstance().convertToCoordinate(llh[i][0], llh[i][1], llh[i][2], 2020.0, null);
			known[i] = new double[] { tn + k * (Math.cos(rot) * g.getDx() - Math.sin(rot) * g.getDy()),
					te + k * (Math.sin(rot) * g.getDx() + Math.cos(rot) * g.getDy()), g.getDh(), g.getDx(), g.getDy() };
		}
		menu.findViewById(R.id.correct).performClick();
		Activity loc = click(menu, MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION);
		assertTrue("in front: " + loc, loc instanceof GPSLocalizationActivity);
		for (int i = 0; i < 3; i++) {
			loc.findViewById(R.id.btn_tl).performClick();
			Activity edit = mDriver.settle();
			assertTrue("in front: " + edit, edit instanceof EditParameterPointActivity);
			String[] fields = { "P" + i, fmt(known[i][0]), fmt(known[i][1]), fmt(known[i][2]),
					AngleFormatter.formatAngle(llh[i][0], AngleFormatter.AngleFormat.DMS, 8),
					AngleFormatter.formatAngle(llh[i][1], AngleFormatter.AngleFormat.DMS, 8), fmt(llh[i][2]) };
			int[] ids = { R.id.editText_pointname, R.id.editText_x, R.id.editText_y, R.id.editText_z, R.id.editText_B, R.id.editText_L, R.id.editText_H };
			for (int f = 0; f < ids.length; f++)
				((TextView) edit.findViewById(ids[f])).setText(fields[f]);
			((ToggleButton) edit.findViewById(R.id.mTogBtn1)).setChecked(true);
			((ToggleButton) edit.findViewById(R.id.mTogBtn2)).setChecked(true);
			edit.findViewById(R.id.button_ok).performClick();
			assertEquals(loc, mDriver.settle());
		}
		ListView points = ((GPSLocalizationActivity) loc).getListView();
		assertEquals(3, points.getAdapter().getCount());
		points.performItemClick(points.getAdapter().getView(1, null, points), 1, 1);
		loc.findViewById(R.id.btn_tcr).performClick(); // select control point: it opens for editing
		Activity edit = mDriver.settle();
		assertEquals("P1", text(edit, R.id.editText_pointname));
		edit.findViewById(R.id.button_cancel).performClick();
		assertEquals(loc, mDriver.settle());
		assertEquals("not deleted", 3, points.getAdapter().getCount());

		loc.findViewById(R.id.btn_l).performClick();
		Activity result = mDriver.settle();
		assertTrue("in front: " + result, result instanceof TransformParameterResultActivity);
		double orgN = (known[0][3] + known[1][3] + known[2][3]) / 3, orgE = (known[0][4] + known[1][4] + known[2][4]) / 3;
		double knN = (known[0][0] + known[1][0] + known[2][0]) / 3, knE = (known[0][1] + known[1][1] + known[2][1]) / 3;
		assertEquals(orgN, number(result, R.id.tv_four_orgx), 1e-3);
		assertEquals(orgE, number(result, R.id.tv_four_orgy), 1e-3);
		assertEquals(knN - orgN, number(result, R.id.tv_four_dx), 1e-3);
		assertEquals(knE - orgE, number(result, R.id.tv_four_dy), 1e-3);
		assertEquals(0.25, AngleFormatter.parseAngle(text(result, R.id.tv_four_rot), AngleFormatter.AngleFormat.DMS), 1.0 / 3600);
		assertEquals(k, number(result, R.id.tv_four_scale), 2e-6);
		result.findViewById(R.id.button_ok).performClick();
		assertEquals(loc, mDriver.settle());

		loc.findViewById(R.id.btn_r).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity name = mDriver.settle();
		button(name.getWindow().getDecorView(), name.getString(R.string.button_ok)).performClick();
		assertEquals("the localization screen closes once applied", menu, mDriver.settle());
		assertEquals("Loc1", CoordinateSystemManager.getInstance().getParameterSet().getStrName());
		XyhEpochCoord g = CoordinateSystemManager.getInstance().convertToCoordinate(llh[3][0], llh[3][1], llh[3][2], 2020.0, null);
		assertEquals(known[3][0], g.getDx(), 2e-3);
		assertEquals(known[3][1], g.getDy(), 2e-3);
	}

	/** With no control point the calculation is refused with a message, and so is Apply. */
	@Test
	public void withoutControlPointsTheCalculationAndApplyAreRefused() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Loc2");
		menu.findViewById(R.id.correct).performClick();
		Activity loc = click(menu, MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION);
		loc.findViewById(R.id.btn_l).performClick();
		assertEquals(loc, mDriver.settle());
		ListView messages = loc.findViewById(R.id.listViewMessages);
		assertEquals(loc.getString(R.string.toast_control_point_empty), messages.getAdapter().getItem(0));
		loc.findViewById(R.id.btn_r).performClick();
		assertEquals(loc.getString(R.string.loc_notcalculatedyet), ShadowToast.getTextOfLatestToast());
		assertEquals(loc, mDriver.settle());
	}

	private static String fmt(double v) {
		return String.format(Locale.ENGLISH, "%.6f", v);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static double number(Activity screen, int id) {
		return Double.parseDouble(text(screen, id).replaceAll("[^0-9.eE+-]", ""));
	}

	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	private Activity click(MainNavigationActivityBase menu, MenuType id) throws Exception {
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = menu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, id);
		assertTrue(id + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		return mDriver.settle();
	}

	/** Creates and opens a project the way a user does (project page, Manage, New, the wizard). */
	private void openProject(MainNavigationActivityBase menu, String name) throws Exception {
		menu.findViewById(R.id.project).performClick();
		Activity manager = click(menu, MenuType.MENU_TYPE_PROJECT_MANAGE);
		manager.findViewById(R.id.btn_New).performClick();
		Activity wizard = mDriver.settle();
		assertTrue(wizard instanceof ProjectCreateActivity_v5);
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(name);
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(menu, mDriver.settle());
	}
}
