package com.bratania.CAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.CAD.COGO.CogoJoinEntities;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The CAD view from the program's start (a new project, then the CAD screen, opened behind the
 * licence check that hides its menu entry): entities drawn point by point become the document's
 * current entity and are drawn on the map; the COGO commands join and delete them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CadViewTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void closeProject() {
		while (com.bratania.layer.DrawControl.forScope(com.bratania.layer.LayerScope.Global).removeLayer(0)) {
		}
		ProjectManager.getInstance().closeProject();
	}

	/**
	 * Two polylines drawn with the draw panel's polyline tool; the first is drawn on the map; the
	 * join command makes them one open polyline with the gap as a segment; the trash deletes it.
	 */
	@Test
	public void entitiesAreDrawnJoinedAndDeleted() throws Exception {
		ActivityNewCAD screen = openCad();
		DrawPanelViewCAD view = screen.getDrawPanelViewCAD();
		CadDocument doc = DataManager.getInstance().getCad();
		assertEquals("[]", ProgramDriver.idWords(screen).toString());
		assertEquals("[]", ProgramDriver.wordlessButtons(screen).toString());
		for (int tools : new int[]{R.id.btn_draw, R.id.btn_snap, R.id.btn_cogo}) {
			screen.findViewById(tools).performClick();
			assertEquals("[]", ProgramDriver.wordlessButtons(screen).toString());
		}
		screen.findViewById(R.id.btn_cogo).performClick();

		CadEntity first = drawPolyline(screen, view, new Point3D(1000, 2000, 10), new Point3D(1010, 2000, 10));
		assertSame("the document's current entity", first, view.m_oMiniCAD.getCurrentEntityRef().getEntity());
		CadEntity second = drawPolyline(screen, view, new Point3D(1020, 2005, 10), new Point3D(1030, 2005, 10));
		assertNotEquals(first, second);
		assertEquals(2, doc.getEntityCount());
		assertEquals(2, second.getVertexCount());

		screen.findViewById(R.id.btnZoomAll).performClick();
		idle();
		assertTrue("the first polyline is drawn", drawnAt(view, new Point3D(1005, 2000, 10)));

		// the join's button works from edition level 6 on: its handler is called behind that check
		screen.handleCogoButton(R.id.btn_cogo_join_entities);
		idle();
		assertTrue(view.m_oCogo instanceof CogoJoinEntities);
		screen.findViewById(R.id.btnZoomOut).performClick();
		idle();
		selectWindow(screen, view, new Point3D(999, 1999, 10), new Point3D(1031, 2006, 10));
		assertEquals("the window selects both polylines", 2, view.m_aoCogoEntities.size());
		assertEquals(0, view.m_aoCogoPointNodes.size());
		screen.findViewById(R.id.btn_cogo_ok).performClick();
		idle();
		assertEquals(1, doc.getEntityCount());
		CadEntity joined = doc.getEntities().get(0);
		assertEquals("both ends kept across the gap", 4, joined.getVertexCount());
		assertFalse(joined.isClosed());

		startCogo(screen, R.id.btn_cogo_trash);
		selectWindow(screen, view, new Point3D(999, 1999, 10), new Point3D(1031, 2006, 10));
		assertEquals(1, view.m_aoCogoEntities.size());
		assertEquals("[]", ProgramDriver.wordlessButtons(screen).toString());
		screen.findViewById(R.id.btn_cogo_ok).performClick();
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the trash asks first", confirm);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, doc.getEntityCount());

		screen.findViewById(R.id.btn_settings).performClick();
		Activity settings = mDriver.settle();
		assertTrue("in front: " + settings, settings instanceof ActivityNewCADSettings);
	}

	/**
	 * The layers' draw loops stop when the CAD screen is left (both flags, the shapefile layers'
	 * and the DXF layers') and go on when a frame is drawn again.
	 */
	@Test
	public void drawingStopsWhenTheCadScreenIsLeft() throws Exception {
		ActivityNewCAD screen = openCad();
		screen.findViewById(R.id.button_back).performClick();
		mDriver.settle();
		assertTrue(screen.isFinishing());
		for (int i = 0; i < 100 && (com.bratania.layer.DrawControl.mbDrawing || com.bratania.layer.DrawingState.mbDrawing); i++)
			Thread.sleep(20);
		assertFalse(com.bratania.layer.DrawControl.mbDrawing);
		assertFalse(com.bratania.layer.DrawingState.mbDrawing);

		DrawPanelViewCAD view = screen.getDrawPanelViewCAD();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		assertTrue(com.bratania.layer.DrawControl.mbDrawing && com.bratania.layer.DrawingState.mbDrawing);
	}

	/**
	 * A DXF file added as an external layer through the settings page's Layers entry (LINE on
	 * PIPES, red; CIRCLE on CABLES, blue) is listed there and drawn on the CAD view in its layers'
	 * colours; tapping it opens its layers.
	 */
	@Test
	public void externalDxfLayerIsDrawn() throws Exception {
		MainNavigationActivityBase menu = newProject();
		java.io.File dxf = new java.io.File(ProjectManager.getInstance().getImportFolder(), "pipes.dxf");
		dxf.getParentFile().mkdirs();
		java.nio.file.Files.write(dxf.toPath(), ("0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n"
				+ "0\nLAYER\n2\nPIPES\n62\n1\n0\nLAYER\n2\nCABLES\n62\n5\n0\nENDTAB\n0\nENDSEC\n"
				+ "0\nSECTION\n2\nENTITIES\n0\nLINE\n8\nPIPES\n10\n0.0\n20\n0.0\n11\n10.0\n21\n0.0\n"
				+ "0\nCIRCLE\n8\nCABLES\n10\n5.0\n20\n10.0\n40\n2.0\n0\nENDSEC\n0\nEOF\n").getBytes());
		menu.findViewById(R.id.config).performClick();
		Activity layers = mDriver.click(menu, MenuType.MENU_TYPE_SETTING_LAYERS);
		ProgramDriver.pickFile(layers, R.id.btn_Add, "pipes.dxf");
		ListView files = layers.findViewById(R.id.layerList);
		assertEquals(dxf.getAbsolutePath(), files.getAdapter().getItem(0));
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		Activity dxfLayers = mDriver.settle();
		assertEquals(2, ((ListView) dxfLayers.findViewById(R.id.layerList)).getAdapter().getCount());
		assertEquals("[]", ProgramDriver.idWords(dxfLayers).toString());
		assertTrue(ProgramDriver.visibleTexts(dxfLayers).containsAll(java.util.Arrays.asList("Current", "Locked", "Visible", "Colour", "Name", "No.")));
		dxfLayers.findViewById(R.id.button_ok).performClick();
		layers.findViewById(R.id.button_back).performClick();
		assertEquals(menu, mDriver.settle());

		DrawPanelViewCAD view = openCad(menu).getDrawPanelViewCAD();
		view.getMapManager().zoomToExtent(0, 0, 10, 12, 2);
		assertTrue("the line in red", drawnAt(view, new Point3D(2, 0, 0), Color.RED));
		assertTrue("the circle in blue", drawnAt(view, new Point3D(3, 10, 0), Color.BLUE));
	}

	/** CAD settings, Pointer and OSNAP: the near point count and the snap distance entered there are what the CAD screen uses. */
	@Test
	public void pointerAndSnapSettingsApplyToTheCadScreen() throws Exception {
		ActivityNewCAD screen = openCad();
		screen.startActivity(new Intent(screen, ActivitySettingsPointer.class));
		Activity pointer = mDriver.settle();
		((EditText) pointer.findViewById(R.id.editNearPointsCount)).setText("12");
		pointer.findViewById(R.id.button_ok).performClick();
		assertEquals(screen, mDriver.settle());
		screen.startActivity(new Intent(screen, ActivityOSNAPSettings.class));
		Activity osnap = mDriver.settle();
		((EditText) osnap.findViewById(R.id.editSnapDistance)).setText("7.5");
		osnap.findViewById(R.id.button_ok).performClick();
		assertEquals(screen, mDriver.settle());
		assertEquals(12, ActivityNewCAD.s_iMaxNearPointsCountValue);
		assertEquals(7.5f, ActivityNewCAD.s_dMaxSnapPointsDistanceValue, 0f);
	}

	/** A circle takes two points: the third starts the next circle, which becomes the current one. */
	@Test
	public void aFullEntityIsFollowedByANewOne() throws Exception {
		ActivityNewCAD screen = openCad();
		DrawPanelViewCAD view = screen.getDrawPanelViewCAD();
		screen.findViewById(R.id.btn_acq_circle2p).performClick();
		idle();
		for (Point3D p : new Point3D[]{new Point3D(0, 0, 0), new Point3D(5, 0, 0), new Point3D(20, 0, 0)})
			view.m_oFloatKeyboardCoord3DCallBack.onCoordinate(p);
		idle();
		CadDocument doc = DataManager.getInstance().getCad();
		assertEquals(2, doc.getEntityCount());
		CadEntity circle = doc.getEntities().get(0);
		assertEquals(2, circle.getVertexCount());
		assertEquals(1, view.m_oMiniCAD.getCurrentEntityRef().getEntity().getVertexCount());
	}

	/** A polyline drawn in one project's CAD: in the next project's CAD, added points stay points. */
	@Test
	public void theDrawToolStaysWithItsProject() throws Exception {
		ActivityNewCAD screen = openCad();
		drawPolyline(screen, screen.getDrawPanelViewCAD(), new Point3D(0, 0, 0), new Point3D(10, 0, 0));
		screen.findViewById(R.id.button_back).performClick();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.settle();
		mDriver.createProject(menu, "Cad2");
		ActivityNewCAD.start(menu, false);
		DrawPanelViewCAD view = ((ActivityNewCAD) mDriver.settle()).getDrawPanelViewCAD();
		for (int i = 0; i < 3; i++)
			view.m_oFloatKeyboardCoord3DCallBack.onCoordinate(new Point3D(100 + 10 * i, 200, 0));
		idle();
		assertEquals(0, DataManager.getInstance().getCad().getEntityCount());
		assertEquals(3, ProjectSqlQuery.queryPoints(DataManager.getInstance().getDatabase(), null, 0, 0).size());
	}

	/**
	 * The cross dragged into the border margin pans the map; let go there, it moves back inside
	 * with the map, and the pan stops after as many pixels as it was past the border.
	 */
	@Test
	public void crossAtTheBorderPansABoundedAmountAndStops() throws Exception {
		DrawPanelViewCAD view = openCad().getDrawPanelViewCAD();
		MapScreenConvert map = view.getMapManager().getConverter();
		double centreE = map.GetRealCenterE();
		Rect border = view.m_oBorderRect;
		dragCross(view, border.left - 10, border.centerY());
		assertEquals(border.left, view.getCenterBoundsOfPointerWithFinger().x, 0);
		double pannedPixels = Math.abs(map.GetRealCenterE() - centreE) * map.getScale();
		assertTrue("panned " + pannedPixels, pannedPixels >= 10 && pannedPixels <= 12);
	}

	/**
	 * Help on: a tool tapped shows its help bubble (its text from the screen's help table) instead
	 * of running, and a tap on the bubble closes it. Help off: the tool runs.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void helpShowsAToolsBubbleInsteadOfRunningIt() throws Exception {
		ActivityNewCAD screen = openCad();
		String help = null;
		for (String entry : screen.getResources().getStringArray(R.array.ActivityNewCAD))
			if (entry.startsWith("btn_draw,"))
				help = screen.getString(screen.getResources().getIdentifier(entry.split(",")[1], "string", screen.getPackageName()));
		View panel = screen.findViewById(R.id.panel_draw);
		screen.findViewById(R.id.btn_bubble_help).performClick();
		screen.findViewById(R.id.btn_draw).performClick();
		idle();
		assertTrue(ProgramDriver.visibleTexts(screen).contains(help));
		assertEquals("Draw did not run", View.GONE, panel.getVisibility());
		ProgramDriver.savePng(screen, new File("target/screens/cad-help.png"));
		ArrayList<View> bubble = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(bubble, help, View.FIND_VIEWS_WITH_TEXT);
		Rect shown = new Rect(), compass = new Rect();
		assertTrue(bubble.get(0).getGlobalVisibleRect(shown) && screen.findViewById(R.id.simplecompass).getGlobalVisibleRect(compass));
		assertFalse("the compass covers the bubble", Rect.intersects(shown, compass));
		bubble.get(0).performClick();
		idle();
		assertFalse(ProgramDriver.visibleTexts(screen).contains(help));
		screen.findViewById(R.id.btn_bubble_help).performClick();
		screen.findViewById(R.id.btn_draw).performClick();
		assertEquals("Draw ran", View.VISIBLE, panel.getVisibility());
	}

	/**
	 * At a phone's size every tool shown lies whole in the window under the map, and the panel that
	 * Draw, Snap or COGO opens shows its first tools in view (the rest a scroll away).
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void toolsAndTheirPanelsAreInView() throws Exception {
		ActivityNewCAD screen = openCad();
		ProgramDriver.savePng(screen, new File("target/screens/cad.png"));
		assertEquals("[]", shownButtons(screen.getWindow().getDecorView(), false, new ArrayList<>()).toString());
		assertTrue(screen.getDrawPanelViewCAD().getHeight() > 300);
		assertNotNull("the altitude image's shape", screen.findViewById(R.id.acqptinfo_altitude_image).getBackground());
		for (int[] tool : new int[][]{{R.id.btn_draw, R.id.panel_draw}, {R.id.btn_snap, R.id.panel_snap}, {R.id.btn_cogo, R.id.panel_cogo}}) {
			screen.findViewById(tool[0]).performClick();
			idle();
			String panel = screen.getResources().getResourceEntryName(tool[1]);
			ProgramDriver.savePng(screen, new File("target/screens/cad_" + panel + ".png"));
			List<String> seen = shownButtons(screen.findViewById(tool[1]), true, new ArrayList<>());
			assertTrue(panel + " shows " + seen, seen.size() >= 8);
		}
	}

	/** The shown image buttons under view that lie whole in the window (inView) or not. */
	private static List<String> shownButtons(View view, boolean inView, List<String> found) {
		if (view instanceof ImageButton && view.isShown() && inView == ProgramDriver.wholeOnScreen(view))
			found.add(view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shownButtons(((ViewGroup) view).getChildAt(i), inView, found);
		return found;
	}

	/** A new project from the start's wizard, then the CAD screen. */
	private ActivityNewCAD openCad() throws Exception {
		return openCad(newProject());
	}

	/** A new project from the start's wizard; returns the main menu. */
	private MainNavigationActivityBase newProject() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Activity wizard = mDriver.settle();
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText("Cad1");
		wizard.findViewById(R.id.button_2).performClick();
		idle();
		wizard.findViewById(R.id.button_2).performClick();
		mDriver.settle();
		return menu;
	}

	/** The CAD screen, started from the main menu. */
	private ActivityNewCAD openCad(MainNavigationActivityBase menu) throws Exception {
		ActivityNewCAD.start(menu, false);
		Activity cad = mDriver.settle();
		assertTrue("in front: " + cad, cad instanceof ActivityNewCAD);
		return (ActivityNewCAD) cad;
	}

	/** The polyline tool, then each point as the action button's keyboard answers it. */
	private static CadEntity drawPolyline(ActivityNewCAD screen, DrawPanelViewCAD view, Point3D... points) {
		screen.findViewById(R.id.btn_acq_pline).performClick();
		idle();
		for (Point3D p : points) {
			view.m_oFloatKeyboardCoord3DCallBack.onCoordinate(p);
			idle();
		}
		return view.m_oMiniCAD.getCurrentEntityRef().getEntity();
	}

	private static void startCogo(ActivityNewCAD screen, int button) {
		screen.findViewById(R.id.btn_cogo).performClick();
		idle();
		screen.findViewById(button).performClick();
		idle();
	}

	/** The window selection: its button, then the action button with the cross on each corner. */
	private static void selectWindow(ActivityNewCAD screen, DrawPanelViewCAD view, Point3D... corners) {
		screen.findViewById(R.id.btn_cogo_selection_area).performClick();
		idle();
		for (Point3D corner : corners) {
			PointF px = new PointF();
			view.getMapManager().getConverter().realToPixel(corner, px);
			dragCross(view, px.x, px.y);
			PointF cross = view.getCenterBoundsOfPointerWithFinger();
			Point button = view.mCADCursor.getActionButtonOffset();
			touch(view, MotionEvent.ACTION_DOWN, cross.x + button.x, cross.y + button.y);
			idle();
		}
	}

	/**
	 * Drags the cross by its fingerprint to the pixel (x, y) and lets it go; in the border margin
	 * the map pans until the cross is back inside, and the pan must stop.
	 */
	private static void dragCross(DrawPanelViewCAD view, float x, float y) {
		PointF cross = new PointF();
		cross.set(view.getCenterBoundsOfPointerWithFinger());
		Point grip = view.mCADCursor.getFingerprintOffset();
		touch(view, MotionEvent.ACTION_DOWN, cross.x + grip.x, cross.y + grip.y);
		touch(view, MotionEvent.ACTION_MOVE, x + grip.x, y + grip.y);
		touch(view, MotionEvent.ACTION_UP, x + grip.x, y + grip.y);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 1000 && !looper.isIdle(); i++)
			looper.runOneTask();
		assertTrue("the pan stopped", looper.isIdle());
	}

	private static void touch(DrawPanelViewCAD view, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Whether the view paints the map point in another colour than the background's. */
	private static boolean drawnAt(DrawPanelViewCAD view, Point3D real) {
		return drawnAt(view, real, null);
	}

	/**
	 * Whether the view paints the map point in about the colour (each channel within 127 of it, as
	 * its anti-aliased lines are), or with null in another colour than the background's.
	 */
	private static boolean drawnAt(DrawPanelViewCAD view, Point3D real, Integer colour) {
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		PointF px = new PointF();
		view.getMapManager().getConverter().realToPixel(real, px);
		int background = bmp.getPixel(2, 2);
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++) {
				int x = Math.round(px.x) + dx, y = Math.round(px.y) + dy;
				if (x >= 0 && y >= 0 && x < bmp.getWidth() && y < bmp.getHeight() && (colour == null ? bmp.getPixel(x, y) != background : near(bmp.getPixel(x, y), colour)))
					return true;
			}
		return false;
	}

	private static boolean near(int pixel, int colour) {
		return Math.abs(Color.red(pixel) - Color.red(colour)) < 128 && Math.abs(Color.green(pixel) - Color.green(colour)) < 128
				&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 128;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
