package com.bratania.project.points_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.survey.record.PointFilterSettings;
import com.bratania.survey.record.RecordPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The project's points from the main menu: the data view (add, edit, delete, filter), the point
 * picker of the other screens, the user points library and the feature codes.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void closeProject() {
		PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal).flgPOINT_TYPE_INPUT = true;
		ProjectManager.getInstance().closeProject();
	}

	/**
	 * Project page, data view: a point is added (stored once), a second one under the same name is
	 * refused, then added under another; one is edited, the list is searched and filtered by point
	 * type, and a point is deleted.
	 */
	@Test
	public void dataViewAddsEditsFiltersAndDeletesPoints() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Pts1");
		Activity list = click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		assertTrue("in front: " + list, list instanceof NewPointListActivity);

		addPoint(list, "A1", "1000", "2000", "50");
		assertEquals(1, rows(list).getAdapter().getCount());
		assertEquals(1, stored().size());
		addPoint(list, "a1", "1010", "2010", "51");
		assertEquals(list.getString(R.string.toast_apointwithsamenameexists, "a1"), ShadowToast.getTextOfLatestToast());
		Activity editor = mDriver.settle();
		setText(editor, R.id.et_name, "B1");
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals(2, stored().size());
		assertEquals(2, rows(list).getAdapter().getCount());

		select(list, "A1");
		list.findViewById(R.id.btn_edit).performClick();
		editor = mDriver.settle();
		assertEquals("A1", ((TextView) editor.findViewById(R.id.et_name)).getText().toString());
		setText(editor, R.id.et_h, "55.5");
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals(55.5, stored("A1").m_xyh.getDh_height(), 1e-9);

		setText(list, R.id.editText_select, "b");
		list.findViewById(R.id.btn_search).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals(1, rows(list).getAdapter().getCount());
		setText(list, R.id.editText_select, "");
		list.findViewById(R.id.btn_search).performClick();
		showInputPoints(list, false);
		assertEquals(0, rows(list).getAdapter().getCount());
		showInputPoints(list, true);
		assertEquals(2, rows(list).getAdapter().getCount());

		select(list, "B1");
		list.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals(1, rows(list).getAdapter().getCount());
		assertEquals(1, stored().size());
		assertEquals("A1", stored().get(0).m_strName);
	}

	/** The point type filter dialog: input points shown or not. */
	private void showInputPoints(Activity list, boolean shown) throws Exception {
		list.findViewById(R.id.btn_options).performClick();
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) filter.findViewById(R.id.checkBox4)).setChecked(shown);
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(list, mDriver.settle());
	}

	private void addPoint(Activity list, String name, String north, String east, String height) throws Exception {
		list.findViewById(R.id.btn_add).performClick();
		Activity editor = mDriver.settle();
		assertTrue("in front: " + editor, editor instanceof EditLocalCoordsPointActivity);
		setText(editor, R.id.et_name, name);
		setText(editor, R.id.et_x, north);
		setText(editor, R.id.et_y, east);
		setText(editor, R.id.et_h, height);
		editor.findViewById(R.id.button_ok).performClick();
		mDriver.settle();
	}

	private static List<RecordPoint> stored() {
		return ProjectSqlQuery.queryPoints(DataManager.getInstance().getDatabase(), null, 0, 0);
	}

	private static RecordPoint stored(String name) {
		for (RecordPoint p : stored())
			if (p.m_strName.equals(name))
				return p;
		return null;
	}

	private static ListView rows(Activity list) {
		return list.findViewById(R.id.listViewData);
	}

	/** Taps the row showing the point name. */
	private static void select(Activity list, String name) {
		ListView rows = rows(list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			TextView cell = rows.getAdapter().getView(i, null, rows).findViewById(R.id.point_name_temp);
			if (name.equals(cell.getText().toString())) {
				rows.performItemClick(cell, i, 0);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static void setText(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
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
		menu.findViewById(R.id.project).performClick();
	}
}
