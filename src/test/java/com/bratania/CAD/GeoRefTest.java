package com.bratania.CAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.PointSymbols.ActivityPointSymbolsSymbolEdit;
import com.bratania.PointSymbols.PointSymbol;
import com.bratania.PointSymbols.PointSymbolUtils;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubeminicad.data.sql.GeoRefImageTable;
import com.bratania.cubeminicad.data.sql.GeoRefPointTable;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectImportRasterImageActivity;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.stxrefsys.georef.GeoRefPoint.PointPair;
import com.bratania.survey.ActOnPtListActivity;
import com.bratania.survey.record.RecordPoint;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


import params.ParamStore;
import transform.TransformParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Geo-referenced images and point symbols. The image georeferencing is behind a licence level
 * (the raster import screen offers it only then): the tests start it from that screen themselves,
 * or open its residuals screen with the control points of a new project. Control points in, the affine transform and its
 * residuals out, the same on the image screen's side; too few points refused. Then the point
 * symbol editor.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoRefTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	/** Image point (x, y) to survey (E, N): an affine map with two scales and a shear. */
	private static double[] survey(double x, double y) {
		return new double[] { 1000.0 + 0.5 * x + 0.1 * y, 2000.0 + 0.2 * x - 0.25 * y };
	}

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	@Test
	public void controlPointsGiveTheAffineTransformAndItsResiduals() throws Exception {
		GfxRotoTransPointList points = controlPoints("Geo1", new double[][] { { 10, 10 }, { 190, 12 }, { 185, 90 }, { 15, 85 }, { 100, 50 } });
		ActivityGeoRefResiduals residuals = openResiduals(points);
		for (GeoRefResidualPoint pt : residuals.m_oGfxRotoTransPointExList)
			assertEquals(0.0, pt.getNorthResidual(), 1e-6);
		residuals.findViewById(R.id.btn_OK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(residuals).getResultCode());

		// the image screen's transform as its world file writes it (a, b, d, e, c, f): A, D, B, E, C, F on (x, -y)
		points.syncFromResidualList();
		TransformParams t = (TransformParams) points.computeTransform().getGeoRefData().data;
		double[] expected = { 0.5, 0.2, -0.1, 0.25, 1000.0, 2000.0 };
		double[] got = { t.a, t.b, t.d, t.e, t.c, t.f };
		for (int i = 0; i < 6; i++)
			assertEquals(expected[i], got[i], 1e-6);
		for (GeoRefPoint pt : points)
			assertEquals(pt.getPair().dst.getY(), pt.m_oCalcPoint.getY(), 1e-6);
	}

	@Test
	public void tooFewControlPointsAreRefusedByBothScreens() throws Exception {
		GfxRotoTransPointList points = controlPoints("Geo2", new double[][] { { 10, 10 }, { 190, 12 }, { 185, 90 } });
		assertNull("3 points: no transform", points.computeTransform());
		ActivityGeoRefResiduals residuals = openResiduals(points);
		residuals.findViewById(R.id.btn_OK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(residuals.isFinishing());
		assertEquals(residuals.getString(R.string.georef_need4ormorepts), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void symbolEditorReturnsTheEditedSymbol() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Intent edit = new Intent(menu, ActivityPointSymbolsSymbolEdit.class);
		edit.putExtra("POINT_SYMBOL", PointSymbolUtils.toBundle(new PointSymbol(PointSymbol.Source.eSymbol, 3)));
		Activity screen = mDriver.open(edit);
		screen.findViewById(R.id.btnScaleMore).performClick();
		screen.findViewById(R.id.btnScaleMore).performClick();
		assertEquals("1.4400", ((EditText) screen.findViewById(R.id.etScale)).getText().toString());
		EditText angle = screen.findViewById(R.id.etAngle);
		angle.setText("45.5");
		angle.onEditorAction(EditorInfo.IME_ACTION_DONE);
		EditText refX = screen.findViewById(R.id.etReferenceX);
		refX.setText("2");
		refX.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("outside the symbol: refused", "0.000000", refX.getText().toString());
		screen.findViewById(R.id.btnRefXMore).performClick();
		screen.findViewById(R.id.button_save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		PointSymbol saved = PointSymbolUtils.fromBundle(shadowOf(screen).getResultIntent().getBundleExtra("POINT_SYMBOL"));
		assertEquals(3, saved.getId());
		assertEquals(1.44, saved.getScale(false), 1e-9);
		assertEquals(45.5, saved.getAngle(false), 1e-9);
		assertEquals(0.05, saved.getRefPoint(false).getX(), 1e-9);
	}

	/**
	 * Behind the licence level that offers georeferencing, the raster import screen opens the
	 * georeference screen for a PNG; an image point is paired, through the pairing window's point
	 * list, with a project point: the control point's survey position is that point's. A pick one
	 * column beside it, with its own project point 0.5 m away, is refused: the image point is used.
	 */
	@Test
	public void aProjectPointIsPickedForAControlPoint() throws Exception {
		ActivityGeoRefImage screen = openImage("Geo3", new double[][] { { 1000, 2000 }, { 1010, 2010 }, { 1010.5, 2010 } }, "A1", "B1", "C1");
		assertEquals("[]", ProgramDriver.idWords(screen).toString());
		pair(screen, 20, -20, 1);
		GeoRefPoint cp = screen.m_oGfxRotoTransPointExList.get(0);
		assertEquals("column of the picked pixel", 20.0, cp.getPair().src.getX(), 1e-9);
		assertEquals("row of the picked pixel", 20.0, cp.getPair().src.getY(), 1e-9);
		assertEquals("B1", ((RecordPoint) cp.appRef).m_strName);
		assertEquals(1010.0, cp.getPair().dst.getX(), 1e-9);
		assertEquals(2010.0, cp.getPair().dst.getY(), 1e-9);
		pair(screen, 21, -20, 2);
		assertEquals(screen.getString(R.string.msg_geo_ref_point_screen_duplicate), ShadowToast.getTextOfLatestToast());
		assertEquals(1, screen.m_oGfxRotoTransPointExList.size());
	}

	/** The compute button's residuals screen: each row's details name its project point. */
	@Test
	public void residualDetailsNameTheControlPointsProjectPoint() throws Exception {
		ActivityGeoRefImage screen = openImage("Geo4", new double[][] { { 1000, 2000 }, { 1010, 2010 } }, "A1", "B1");
		pair(screen, 20, -20, 0);
		pair(screen, 150, -60, 1);
		assertNotEquals("two control points, two names", screen.m_oGfxRotoTransPointExList.get(0).name, screen.m_oGfxRotoTransPointExList.get(1).name);
		screen.findViewById(R.id.btn_compute).performClick();
		Activity residuals = mDriver.settle();
		assertTrue("in front: " + residuals, residuals instanceof ActivityGeoRefResiduals);
		ExpandableListView rows = residuals.findViewById(R.id.expListView);
		ExpandableListAdapter adapter = rows.getExpandableListAdapter();
		for (int i = 0; i < 2; i++) {
			String details = ((TextView) adapter.getChildView(i, 0, true, null, rows).findViewById(R.id.tvDetails)).getText().toString();
			assertTrue(details, details.startsWith(new String[] { "A1", "B1" }[i] + ":"));
		}
	}

	/**
	 * An image point given its east and north on the new-point keyboard (nothing in this screen
	 * opens the keyboard yet: the test shows it on the screen) is a new project point there: the
	 * screen opened again reads it back, and its residual row names it.
	 */
	@Test
	public void aPointTypedOnTheKeyboardIsAProjectPointAfterReopening() throws Exception {
		ActivityGeoRefImage screen = openImage("Geo5", new double[][] { { 1000, 2000 } }, "A1");
		pick(screen, 20, -20);
		new GeoRefNewPointKeyboard(screen).show();
		AlertDialog keyboard = ShadowAlertDialog.getLatestAlertDialog();
		ArrayList<View> labels = new ArrayList<>();
		keyboard.getWindow().getDecorView().findViewsWithText(labels, screen.getString(R.string.textview_easting), View.FIND_VIEWS_WITH_TEXT);
		ViewGroup fields = (ViewGroup) labels.get(0).getParent();
		((EditText) fields.getChildAt(1)).setText("1234.5");
		((EditText) fields.getChildAt(3)).setText("5678.25");
		keyboard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.m_oGfxRotoTransPointExList.size());

		screen.onBackPressed();
		assertTrue(mDriver.settle() instanceof MainNavigationActivityBase);
		screen = (ActivityGeoRefImage) mDriver.open(screen.getIntent());
		screen.findViewById(R.id.btn_compute).performClick();
		ExpandableListView rows = mDriver.settle().findViewById(R.id.expListView);
		View row = rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
		RecordPoint stored = (RecordPoint) screen.m_oGfxRotoTransPointExList.get(0).appRef;
		assertEquals(1234.5, stored.m_xyh.getDy_east(), 1e-9);
		assertEquals(5678.25, stored.m_xyh.getDx_north(), 1e-9);
		String details = ((TextView) row.findViewById(R.id.tvDetails)).getText().toString();
		assertTrue(details, details.startsWith(stored.m_strName + ":"));
	}

	/**
	 * Five image points (picked at (column, -row) on the image screen) paired with project points at
	 * survey(column, row); compute, OK. The image's corners are the pixel grid's corners through
	 * the map, the world file beside the image holds it (A, D, B, E, C, F), and the raster import of
	 * image and world file in another project lays the image at the same corners. In a third project
	 * the image with that world file beside it is geo-referenced anew, each pick shifted: the screen
	 * opens, and the corners and the world file are the new fit's.
	 */
	@Test
	public void theWorldFileReadsBackWhereTheGeoReferencePutTheImage() throws Exception {
		double[][] pixels = { { 20, 30 }, { 300, 20 }, { 290, 220 }, { 30, 210 }, { 160, 120 } };
		double[][] positions = new double[pixels.length][];
		String[] names = new String[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			positions[i] = survey(pixels[i][0], pixels[i][1]);
			names[i] = "P" + (i + 1);
		}
		ActivityGeoRefImage screen = openImage("GeoW1", positions, names);
		for (int i = 0; i < pixels.length; i++)
			pair(screen, pixels[i][0], -pixels[i][1], i);
		screen.findViewById(R.id.btn_compute).performClick();
		Activity residuals = mDriver.settle();
		assertTrue("in front: " + residuals, residuals instanceof ActivityGeoRefResiduals);
		residuals.findViewById(R.id.btn_OK).performClick();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.settle();

		double[][] corners = new double[4][];
		double[][] grid = { { -0.5, -0.5 }, { 319.5, -0.5 }, { 319.5, 239.5 }, { -0.5, 239.5 } };
		for (int i = 0; i < 4; i++)
			corners[i] = survey(grid[i][0], grid[i][1]);
		File png = new File(ProjectManager.getInstance().getProjectPath(), "map.png");
		assertCorners(png, corners);
		File pgw = new File(png.getParentFile(), "map.pgw");
		List<String> lines = Files.readAllLines(pgw.toPath());
		double[] world = { 0.5, 0.2, 0.1, -0.25, 1000.0, 2000.0 };
		for (int i = 0; i < 6; i++)
			assertEquals("world file line " + (i + 1), world[i], Double.parseDouble(lines.get(i)), 1e-6);

		mDriver.createProject(menu, "GeoW2");
		File prj = new File(ProjectManager.getInstance().getProjectPath());
		Files.copy(png.toPath(), new File(prj, "map.png").toPath());
		Files.copy(pgw.toPath(), new File(prj, "map.pgw").toPath());
		menu.findViewById(R.id.project).performClick();
		Activity raster = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_IMPORT_RASTER);
		ProgramDriver.pickFile(raster, R.id.btn_Open, "map.png");
		raster.findViewById(R.id.button_ok).performClick();
		assertEquals(menu, mDriver.settle());
		assertEquals("Import raster succeeded", ShadowToast.getTextOfLatestToast());
		assertCorners(new File(prj, "map.png"), corners);

		// an image that came with that world file, geo-referenced with each pick 10 columns right, 5 rows down
		mDriver.createProject(menu, "GeoW3");
		prj = new File(ProjectManager.getInstance().getProjectPath());
		Files.copy(pgw.toPath(), new File(prj, "map.pgw").toPath());
		screen = openImage(menu, positions, names);
		for (int i = 0; i < pixels.length; i++)
			pair(screen, pixels[i][0] + 10, -pixels[i][1] - 5, i);
		screen.findViewById(R.id.btn_compute).performClick();
		mDriver.settle().findViewById(R.id.btn_OK).performClick();
		assertEquals(menu, mDriver.settle());
		for (int i = 0; i < 4; i++)
			corners[i] = survey(grid[i][0] - 10, grid[i][1] - 5);
		assertCorners(new File(prj, "map.png"), corners);
		lines = Files.readAllLines(new File(prj, "map.pgw").toPath());
		assertEquals("C", 1000.0 - 5 - 0.5, Double.parseDouble(lines.get(4)), 1e-6);
		assertEquals("F", 2000.0 - 2 + 1.25, Double.parseDouble(lines.get(5)), 1e-6);
	}

	/** The project's image entity of the file: its four corners, upper-left first, clockwise. */
	private static void assertCorners(File png, double[][] corners) {
		try (Cursor c = ProjectManager.getInstance().getDatabase().rawQuery("SELECT v.Easting, v.Northing FROM CADEntityVertices v"
				+ " JOIN CADEntities e ON v.ParentEntID = e.ID WHERE e.EntType = 5 AND e.StrParam0 = ? AND v.Deleted = 0 ORDER BY v.Ordering",
				new String[] { png.getAbsolutePath() })) {
			for (int i = 0; i < 4; i++) {
				assertTrue(png.getName() + ": corner " + i, c.moveToNext());
				assertEquals(png.getParent() + ": corner " + i + " E", corners[i][0], c.getDouble(0), 1e-5);
				assertEquals(png.getParent() + ": corner " + i + " N", corners[i][1], c.getDouble(1), 1e-5);
			}
		}
	}

	/**
	 * A new project with points of the names at the positions (east, north) and a 320 x 240 PNG
	 * in its folder; the raster import screen from the menu, which starts the georeferencing of
	 * the image itself (its menu offers it only at the licence level).
	 */
	private ActivityGeoRefImage openImage(String project, double[][] positions, String... names) throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, project);
		return openImage(menu, positions, names);
	}

	/** The same in the project open on the menu. */
	private ActivityGeoRefImage openImage(MainNavigationActivityBase menu, double[][] positions, String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			RecordPoint p = new RecordPoint(true);
			p.m_strName = names[i];
			p.m_xyh.setDy_east(positions[i][0]);
			p.m_xyh.setDx_north(positions[i][1]);
			assertTrue(DataManager.getInstance().addRecord(p) >= 0);
		}
		File png = new File(ProjectManager.getInstance().getProjectPath(), "map.png");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", png);
		menu.findViewById(R.id.project).performClick();
		ProjectImportRasterImageActivity raster = (ProjectImportRasterImageActivity) mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_IMPORT_RASTER);
		Field path = ProjectImportRasterImageActivity.class.getDeclaredField("mImageFilePath");
		path.setAccessible(true);
		path.set(raster, png.getAbsolutePath());
		raster.launchGeoRefImageCAD();
		Activity shown = mDriver.settle();
		assertTrue("in front: " + shown, shown instanceof ActivityGeoRefImage);
		return (ActivityGeoRefImage) shown;
	}

	/** The point tool at image position (x, y); the pairing window's point list, its row tapped. */
	private void pair(ActivityGeoRefImage screen, double x, double y, int row) throws Exception {
		pick(screen, x, y);
		screen.m_oFloatMessage.m_oBtnSelect.performClick();
		Activity list = mDriver.settle();
		assertTrue("in front: " + list, list instanceof ActOnPtListActivity);
		ListView rows = list.findViewById(R.id.listData);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		list.findViewById(R.id.button_ok).performClick();
		assertEquals(screen, mDriver.settle());
	}

	/** Begins an image point at (x, y) on the screen; it is not refused as outside the image. */
	private static void pick(ActivityGeoRefImage screen, double x, double y) {
		screen.findViewById(R.id.btn_acq_point).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.getDrawPanelViewCAD().m_oFloatKeyboardCoord3DCallBack.onCoordinate(new Point3D(x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("(" + x + ", " + y + ")", screen.getString(R.string.msg_geo_ref_points_inner_image), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * In a new project, the control points as the image screen pairs them: image (x, y) picked on
	 * the image, stored flipped as (x, -y), with the survey point at survey(x, y).
	 */
	private GfxRotoTransPointList controlPoints(String project, double[][] pixels) throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		menu.findViewById(R.id.project).performClick();
		Activity manager = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_MANAGE);
		manager.findViewById(R.id.btn_New).performClick();
		FragmentActivity wizard = (FragmentActivity) mDriver.settle();
		assertTrue(wizard instanceof ProjectCreateActivity_v5);
		for (Fragment f : wizard.getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(project);
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(menu, mDriver.settle());

		GfxRotoTransPointList points = new GfxRotoTransPointList();
		for (double[] px : pixels) {
			GeoRefPoint pt = new GeoRefPoint();
			pt.getPair().src = new ReferencePoint(px[0], -px[1]);
			double[] en = survey(px[0], px[1]);
			pt.getPair().dst = new ReferencePoint(en[0], en[1]);
			points.add(pt);
		}
		return points;
	}

	/** The residuals screen as the image screen's compute button opens it. */
	private ActivityGeoRefResiduals openResiduals(GfxRotoTransPointList points) throws Exception {
		ParamStore.getInstance().put(points.toResidualList(), ActivityGeoRefResiduals.GBLOBJ_GEO_REF_POINTS_LIST);
		Activity shown = mDriver.open(new Intent(RuntimeEnvironment.getApplication(), ActivityGeoRefResiduals.class));
		assertTrue("in front: " + shown, shown instanceof ActivityGeoRefResiduals);
		return (ActivityGeoRefResiduals) shown;
	}

	/** A control point's weight is stored with it: the screen opened again reads it back. */
	@Test
	public void aControlPointKeepsItsWeightAfterReopening() throws Exception {
		ActivityGeoRefImage screen = openImage("Geo6", new double[][] { { 1000, 2000 } }, "A1");
		pair(screen, 20, -20, 0);
		assertEquals(1f, screen.m_oGfxRotoTransPointExList.get(0).weight, 0f);
		screen.onBackPressed();
		assertTrue(mDriver.settle() instanceof MainNavigationActivityBase);
		screen = (ActivityGeoRefImage) mDriver.open(screen.getIntent());
		assertEquals(1, screen.m_oGfxRotoTransPointExList.size());
		assertEquals(1f, screen.m_oGfxRotoTransPointExList.get(0).weight, 0f);
	}

	/**
	 * The project's georeference tables: of four control points stored, one cancelled and one
	 * edited leave the others as they were; their fit's coefficients are stored with the image.
	 */
	@Test
	public void storedControlPointsAndFitChangeOnlyTheirRow() throws Exception {
		mDriver.createProject((MainNavigationActivityBase) mDriver.launch(), "Geo7");
		SqlDatabase db = ProjectManager.getInstance().getDatabase();
		GeoRefPointTable table = new GeoRefPointTable(db);
		assertTrue(table.createTable());
		GeoRefPointList all = new GeoRefPointList();
		for (int i = 0; i < 4; i++) {
			GeoRefResidualPoint pt = new GeoRefResidualPoint();
			pt.name = "P" + i;
			double[] en = survey(i % 2 * 100, i / 2 * 100);
			((PointPair) pt.data).src = new Point2D(i % 2 * 100, i / 2 * 100);
			((PointPair) pt.data).dst = new Point2D(en[0], en[1]);
			table.insertPoint(pt);
			all.add(pt);
		}
		table.cancelPoint(all.get(0));
		all.get(1).name = "Q";
		table.updatePoint(all.get(1));
		GeoRefPointList read = new GeoRefPointList();
		table.loadPoints(read, db);
		assertEquals(3, read.size());
		assertEquals("Q", read.get(0).name);
		assertEquals("P2", read.get(1).name);

		File png = new File(ProjectManager.getInstance().getProjectPath(), "map.png");
		assertTrue(png.createNewFile());
		GeoRefImageTable images = new GeoRefImageTable(db);
		assertTrue(images.createTable());
		images.addFile(png.getPath());
		images.updateTransform(all.computeGeoRef());
		try (Cursor c = db.rawQuery("SELECT F01, F02, F03, F04, F05, F06 FROM CADGeoRefImage", null)) {
			assertTrue(c.moveToFirst());
			double[] abcdef = { 0.5, 0.2, 1000.0, 0.1, -0.25, 2000.0 };
			for (int i = 0; i < 6; i++)
				assertEquals(abcdef[i], c.getDouble(i), 1e-6);
		}
	}

}
