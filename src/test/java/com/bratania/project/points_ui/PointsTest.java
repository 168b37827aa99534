package com.bratania.project.points_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.bratania.PointSymbols.ActivityPointSymbolsSymbolChoose;
import com.bratania.PointSymbols.PointSymbolTable;
import com.bratania.cube.AppInitializer;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.project.CodeLibraryItem;
import com.bratania.project.CodeLibraryManager;
import com.bratania.project.ProjectCodeManageActivity;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.ProjectPointManager;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.survey.record.PointFilterSettings;
import com.bratania.survey.record.RecordPoint;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
		DataManager.getInstance().setCad(null);
		PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal).flgPOINT_TYPE_INPUT = true;
		NewPointListActivity.mGridMode = true; // the view mode is kept for the next screens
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
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		assertTrue("in front: " + list, list instanceof NewPointListActivity);

		mDriver.addPoint(list, "A1", "1000", "2000", "50");
		assertEquals(1, rows(list).getAdapter().getCount());
		assertEquals(1, stored().size());
		mDriver.addPoint(list, "a1", "1010", "2010", "51");
		assertEquals(list.getString(R.string.toast_apointwithsamenameexists, "a1"), ShadowToast.getTextOfLatestToast());
		Activity editor = mDriver.settle();
		setText(editor, R.id.et_name, "B1");
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals(2, stored().size());
		assertEquals(2, rows(list).getAdapter().getCount());
		assertEquals("[]", ProgramDriver.idWords(list).toString());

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

	/**
	 * Data view at a phone's size, three points: in the grid each point is one line, its values
	 * under the header's words; search and the buttons are on screen without scrolling, each with a
	 * word; the box view shows each point's coordinates.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
	public void dataViewReadsAsATable() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Table1");
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		for (int i = 1; i <= 3; i++)
			mDriver.addPoint(list, "P" + i, "300" + i, "600" + i, "2" + i);
		ListView rows = rows(list);
		View head = list.findViewById(R.id.ll_gridheaderrow);
		assertEquals("[No., Name, Photo, GIS, North, East, Height, Latitude, Longitude, Altitude, Code, Code name]",
				ProgramDriver.visibleTexts(head).toString());
		assertEquals(3, rows.getChildCount());
		View row = rows.getChildAt(0);
		assertTrue(at(head)[1] + head.getHeight() <= at(row)[1]);
		int[] columns = { R.id.seq_no, R.id.infoicon_photo, R.id.infoicon_gis, R.id.coor_y, R.id.coor_x, R.id.coor_h, R.id.lat, R.id.lon, R.id.alt };
		for (int id : columns) {
			assertEquals(at(head.findViewById(id))[0], at(row.findViewById(id))[0]);
			assertEquals(head.findViewById(id).getWidth(), row.findViewById(id).getWidth());
			assertEquals(at(row.findViewById(R.id.seq_no))[1], at(row.findViewById(id))[1]);
		}
		assertTrue(row.getHeight() < 3 * row.findViewById(R.id.coor_y).getHeight());
		for (int id : new int[] { R.id.editText_select, R.id.btn_search, R.id.btn_add, R.id.btn_edit, R.id.btn_delete, R.id.button_ok })
			assertTrue(list.getResources().getResourceEntryName(id), ProgramDriver.wholeOnScreen(list.findViewById(id)));
		assertEquals("[]", ProgramDriver.idWords(list).toString());
		assertEquals("[]", ProgramDriver.wordlessButtons(list).toString());
		head.findViewById(R.id.horizontalScrollView1).scrollTo(120, 0); // every row follows the header sideways
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		ProgramDriver.savePng(list, new java.io.File("target/screens/point-list-scrolled.png"));
		for (int i = 0; i < 3; i++)
			assertEquals(120, rows.getChildAt(i).findViewById(R.id.horizontalScrollView1).getScrollX());

		list.findViewById(R.id.button_viewmode).performClick();
		mDriver.settle();
		List<String> box = ProgramDriver.visibleTexts(rows.getChildAt(0));
		assertTrue(box.toString(), box.containsAll(List.of("P3", "3003.000 m", "6003.000 m", "23.000 m")));
	}

	/**
	 * Data view, Add: a point typed as latitude/longitude/altitude (packed DMS) shows them in its
	 * row, as the list formats them.
	 */
	@Test
	public void dataViewShowsTheLatLonOfAPointTypedAsLatLon() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "LatLon1");
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		list.findViewById(R.id.btn_add).performClick();
		Activity editor = mDriver.settle();
		((android.widget.Spinner) editor.findViewById(R.id.sp_coor)).setSelection(1);
		setText(editor, R.id.et_x, "48.3000");
		setText(editor, R.id.et_y, "9.1500");
		setText(editor, R.id.et_h, "350");
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		View row = rows(list).getAdapter().getView(0, null, rows(list));
		assertEquals("48\u00b030'00.000000\"", ((TextView) row.findViewById(R.id.lat)).getText().toString());
		assertEquals("9\u00b015'00.000000\"", ((TextView) row.findViewById(R.id.lon)).getText().toString());
		assertEquals("350.000 m", ((TextView) row.findViewById(R.id.alt)).getText().toString());
	}

	/** Data view, Add and Edit: the symbol picked with the symbol button is stored with the point on OK. */
	@Test
	public void dataViewStoresThePickedSymbol() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Sym1");
		Files.write(new java.io.File(PointSymbolTable.getFolder(), "Standard.pst").toPath(), "Tree\nPole\nHydrant\n".getBytes(StandardCharsets.UTF_8));
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		Activity editor = mDriver.typeNewPoint(list, "S1", "1000", "2000", "50");
		pickSymbol(editor, 1);
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals(1, PointTable.getPointById(DataManager.getInstance().getDatabase(), stored("S1").Lng_m_nID).m_oPointSymbol.getSymbolId());

		select(list, "S1");
		list.findViewById(R.id.btn_edit).performClick();
		editor = mDriver.settle();
		pickSymbol(editor, 2);
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals(2, PointTable.getPointById(DataManager.getInstance().getDatabase(), stored("S1").Lng_m_nID).m_oPointSymbol.getSymbolId());
	}

	/** The editor's symbol button, the symbol at position picked in the chooser. */
	private void pickSymbol(Activity editor, int position) throws Exception {
		editor.findViewById(R.id.btn_symbol).performClick();
		ListView symbols = ((ActivityPointSymbolsSymbolChoose) mDriver.settle()).findViewById(R.id.symbolList);
		symbols.performItemClick(symbols.getAdapter().getView(position, null, symbols), position, position);
		assertEquals(editor, mDriver.settle());
		assertEquals(String.valueOf(position), ((TextView) editor.findViewById(R.id.tv_symbol)).getText().toString());
	}

	/**
	 * Data view at a phone's size, the grid scrolled sideways by its header: a point added then,
	 * and every row after the box view and back, stands at the header's position; a row dragged
	 * sideways takes the header and the other rows with it.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
	public void dataViewRowsStayUnderTheHeader() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Table2");
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		mDriver.addPoint(list, "P1", "3001", "6001", "21");
		View head = list.findViewById(R.id.ll_gridheaderrow).findViewById(R.id.horizontalScrollView1);
		head.scrollTo(120, 0);
		mDriver.addPoint(list, "P2", "3002", "6002", "22");
		assertEquals("[120, 120]", sideways(list).toString());
		list.findViewById(R.id.button_viewmode).performClick();
		mDriver.settle();
		list.findViewById(R.id.button_viewmode).performClick();
		mDriver.settle();
		assertEquals("[120, 120]", sideways(list).toString());
		rows(list).getChildAt(1).findViewById(R.id.horizontalScrollView1).scrollTo(200, 0);
		assertEquals(200, head.getScrollX());
		assertEquals("[200, 200]", sideways(list).toString());
	}

	/**
	 * Tools page, COGO, four-point calculation: the first point is picked in the point library
	 * and its grid coordinates come back to the calculation's fields.
	 */
	@Test
	public void pickerReturnsThePointToACogoCalculation() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Pick1");
		ProjectPointManager.getInstance().addGridPoint("K1", new Point3D(508000.25, 4985000.5, 120.75), "");
		ProjectPointManager.getInstance().addGridPoint("K2", new Point3D(508100.0, 4985100.0, 121.0), "");
		menu.findViewById(R.id.tools).performClick();
		Activity cogo = mDriver.click(menu, MenuType.MENU_TYPE_TOOLS_COGOTOOLS);
		GridView grid = grid(cogo.getWindow().getDecorView());
		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_4PT);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		Activity four = mDriver.settle();
		four.findViewById(R.id.btn_from_lib1).performClick();
		Activity list = mDriver.settle();
		assertTrue("in front: " + list, list instanceof Old_PointLibraryActivity);
		select(list, "K1");
		list.findViewById(R.id.btn_select).performClick();
		assertEquals(four, mDriver.settle());
		assertEquals("4985000.500", ((TextView) four.findViewById(R.id.editText_North1)).getText().toString());
		assertEquals("508000.250", ((TextView) four.findViewById(R.id.editText_East1)).getText().toString());
		assertEquals("120.750", ((TextView) four.findViewById(R.id.editText_Height1)).getText().toString());
	}

	/**
	 * User points library (its project page entry needs licence level 6: the screen is opened as
	 * its command opens it): two project points are imported (chosen in the project's
	 * point list), then exported to a layer of another project; exported again, they are refused
	 * as points the project already has (same name, same coordinates).
	 */
	@Test
	public void userLibraryImportsFromOneProjectAndExportsToAnother() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "LibA");
		ProjectPointManager.getInstance().addGridPoint("U1", new Point3D(1000.0, 2000.0, 10.0), "");
		ProjectPointManager.getInstance().addGridPoint("U2", new Point3D(1100.0, 2100.0, 11.0), "");
		Activity lib = openLibrary(menu);
		assertTrue("in front: " + lib, lib instanceof UserPointsLibraryActivity);
		int before = rows(lib).getAdapter().getCount();
		lib.findViewById(R.id.btn_user_import).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity projectList = mDriver.settle();
		assertEquals(2, rows(projectList).getAdapter().getCount());
		projectList.findViewById(R.id.iv_selall).performClick();
		projectList.findViewById(R.id.btn_user_import_ok).performClick();
		assertEquals(lib, mDriver.settle());
		assertEquals(before + 2, rows(lib).getAdapter().getCount());
		lib.findViewById(R.id.btn_user_ok).performClick();
		assertEquals(menu, mDriver.settle());

		openProject(menu, "LibB");
		// opening a project does not load its CAD document yet (nothing calls setCad): the layer
		// picker gets it loaded from the project database, with a layer "Survey" as the current one
		CADProjectData cad = new CADProjectData(DataManager.getInstance().getDatabase());
		cad.load();
		long survey = cad.getLayerTable().createLayer("Survey").getId();
		cad.getLayerTable().setCurrentLayerId(survey);
		DataManager.getInstance().setCad(cad);
		lib = openLibrary(menu);
		lib.findViewById(R.id.iv_selall).performClick();
		lib.findViewById(R.id.btn_user_export).performClick();
		Activity layers = mDriver.settle();
		layers.findViewById(R.id.button_ok).performClick();
		assertEquals(lib, mDriver.settle());
		assertEquals(2, stored().size());
		assertEquals(2000.0, stored("U1").m_xyh.getDx_north(), 1e-9);
		assertEquals(survey, stored("U1").Lng_LayerID);
		lib.findViewById(R.id.btn_user_export).performClick();
		mDriver.settle().findViewById(R.id.button_ok).performClick();
		assertEquals(lib, mDriver.settle());
		assertEquals(2, stored().size());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(lib.getString(R.string.userptlib_export_nameofpointsconflict3)));
	}

	/** Project page, Feature code: the current code library is edited, a code added and saved to its file. */
	@Test
	public void featureCodeEntryEditsTheCurrentCodeLibrary() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openCodesProject(menu, "Code1");
		Activity codes = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_CODE);
		assertTrue("in front: " + codes, codes instanceof ProjectCodeManageActivity);
		ListView rows = codes.findViewById(R.id.listViewData);
		int before = rows.getAdapter().getCount();
		assertTrue(before > 0);
		addCode(codes, "Manhole", "MH", "Sewer");
		assertEquals(before + 1, rows.getAdapter().getCount());
		codes.findViewById(R.id.button_ok).performClick();
		assertEquals(menu, mDriver.settle());
		assertTrue(libraryFile(), libraryFile().contains("Manhole,MH,Sewer\r\n"));
	}

	/** Feature code editor: a code opened with Edit and confirmed unchanged keeps its name and ID. */
	@Test
	public void editingACodeUnchangedKeepsItsNameAndId() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openCodesProject(menu, "Code2");
		Activity codes = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_CODE);
		addCode(codes, "Hydrant", "HY", "Water");
		ListView rows = codes.findViewById(R.id.listViewData);
		rows.performItemClick(null, rows.getAdapter().getCount() - 1, 0);
		codes.findViewById(R.id.btn_edit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		codes.findViewById(R.id.button_ok).performClick();
		assertEquals(menu, mDriver.settle());
		assertTrue(libraryFile(), libraryFile().endsWith("Hydrant,HY,Water\r\n"));
	}

	/** Data view, point editor, Code: the code tapped in the current code library's list is set on the point and stored. */
	@Test
	public void pointCodeEntryPicksACodeOfTheLibrary() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openCodesProject(menu, "Code3");
		Activity list = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_DATA_VIEW);
		Activity editor = mDriver.typeNewPoint(list, "C1", "1000", "2000", "50");
		editor.findViewById(R.id.btn_code).performClick();
		ListView codes = rows(mDriver.settle());
		codes.performItemClick(null, 2, 0); // Fence, FN
		assertEquals(editor, mDriver.settle());
		editor.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());
		assertEquals("FN", stored("C1").m_strCodeID);
		assertEquals("Fence", stored("C1").CodeName);
	}

	/** The shipped code libraries installed into this test's Application folder, and a project opened. */
	private void openCodesProject(MainNavigationActivityBase menu, String name) throws Exception {
		new AppInitializer(CubeApplication.getInstance()).copyAppFiles(null, false); // the start installs the shipped libraries once per process, into the first test's folder
		CodeLibraryManager.getInstance().reload(); // the manager kept the library folder of an earlier test's application
		openProject(menu, name);
	}

	/** Add in the code editor, the fields filled, OK. */
	private static void addCode(Activity codes, String name, String id, String layer) {
		codes.findViewById(R.id.btn_Add).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) edit.findViewById(R.id.editText1)).setText(name);
		((TextView) edit.findViewById(R.id.editText2)).setText(id);
		((TextView) edit.findViewById(R.id.editText3)).setText(layer);
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String libraryFile() throws Exception {
		CodeLibraryItem current = CodeLibraryManager.getInstance().getCurrentItem();
		return new String(Files.readAllBytes(Paths.get(current.strCodeLibraryPath)), StandardCharsets.UTF_8);
	}

	private Activity openLibrary(MainNavigationActivityBase menu) throws Exception {
		menu.startActivity(new Intent(menu, UserPointsLibraryActivity.class));
		return mDriver.settle();
	}

	private static GridView grid(View v) {
		if (v instanceof GridView)
			return (GridView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = grid(((ViewGroup) v).getChildAt(i));
				if (g != null)
					return g;
			}
		return null;
	}

	/** The point type filter dialog: input points shown or not. */
	private void showInputPoints(Activity list, boolean shown) throws Exception {
		list.findViewById(R.id.btn_options).performClick();
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) filter.findViewById(R.id.checkBox4)).setChecked(shown);
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(list, mDriver.settle());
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

	/** The view's left and top on the screen. */
	private static int[] at(View v) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		return xy;
	}

	/** The view is shown whole inside the window (not cut by a scroll box or the screen's edge). */
	/** The sideways position of each grid row shown, after a frame is drawn. */
	private static List<Integer> sideways(Activity list) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		ProgramDriver.savePng(list, new java.io.File("target/screens/point-list-rows-scrolled.png"));
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = rows(list);
		List<Integer> x = new java.util.ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++)
			x.add(rows.getChildAt(i).findViewById(R.id.horizontalScrollView1).getScrollX());
		return x;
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

	/** Creates and opens a project the way a user does (project page, Manage, New, the wizard). */
	private void openProject(MainNavigationActivityBase menu, String name) throws Exception {
		mDriver.createProject(menu, name);
		menu.findViewById(R.id.project).performClick();
	}
}
