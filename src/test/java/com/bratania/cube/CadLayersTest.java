package com.bratania.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CadEntitySelection;
import com.bratania.PointSymbols.ActivityPointSymbolsSymbolChoose;
import com.bratania.PointSymbols.PointSymbolTable;
import com.bratania.PointSymbols.PointSymbolsSettings;
import com.bratania.PointSymbols.UseMode;
import com.bratania.CAD.DxfImporter;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.cubeminicad.CADLayer;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.dxf.DxfLayer;
import com.bratania.dxflibjava.parser.DxfParser;
import com.bratania.dxflibjava.parser.EntitiesSectionHandler;
import com.bratania.dxflibjava.parser.entities.CircleHandler;
import com.bratania.layer.DrawControl;
import com.bratania.layer.DrawLayer;
import com.bratania.layer.ImportOptions;
import com.bratania.layer.LayerDataType;
import com.bratania.layer.LayerDocument;
import com.bratania.layer.LayerScope;
import com.bratania.layer.LayerSelector;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The CAD layers and entities of a project: the layer list (add, hide, delete), a DXF file
 * loaded as an external layer, the entity list and the entity edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CadLayersTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void cleanUp() {
		while (DrawControl.forScope(LayerScope.Global).removeLayer(0)) {
		}
		DataManager.getInstance().setCad(null);
		PointSymbolsSettings.setUseMode(UseMode.UseOnDisplayOn); // a CAD view left open turned them off
		ProjectManager.getInstance().closeProject();
	}

	/**
	 * CAD view, Layers: a layer is added, hidden, and deleted while it is empty; its row shows only
	 * what the list sets (no words of its own), and no symbol while the CAD view has symbols off.
	 */
	@Test
	public void layersAreAddedHiddenAndDeleted() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Lay1");
		ActivityNewCAD.start(menu, false);
		mDriver.settle().findViewById(R.id.btn_layers).performClick();
		CADLayersActivity layers = (CADLayersActivity) mDriver.settle();
		layers.findViewById(R.id.btn_Add).performClick();
		Activity query = mDriver.settle();
		EditText name = findFirst(query.getWindow().getDecorView(), EditText.class);
		name.setText("Walls");
		clickText(query, query.getString(R.string.button_ok));
		assertEquals(layers, mDriver.settle());
		CADLayer walls = layers.getLayers().findByName("Walls");
		assertNotNull(walls);
		assertEquals(walls, layers.getFocusedLayer());

		View row = rowOf(layers.findViewById(R.id.layerList), walls);
		assertEquals(Arrays.asList("Walls", "2", "CONTINUOUS"), ProgramDriver.visibleTexts(row));
		// one table row under the header's words, the white cell of a colour 7 layer framed on its white row, no id-made word
		assertTrue(ProgramDriver.visibleTexts(layers).containsAll(Arrays.asList("Current", "Locked", "Visible", "Colour", "Line type")));
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		int[] columns = {R.id.radioButtonCurrent, R.id.radioButtonLocked, R.id.radioButtonVisible, R.id.textViewLayerColor, R.id.textViewLayerName};
		for (int i = 1; i < columns.length; i++)
			assertTrue(leftIn(row, row.findViewById(columns[i - 1])) < leftIn(row, row.findViewById(columns[i])));
		View row0 = rowOf(layers.findViewById(R.id.layerList), layers.getLayers().getDefaultLayer());
		assertNotEquals(colourOf(row0), colourOf((View) row0.findViewById(R.id.textViewLayerColor).getParent()));
		assertEquals("[]", ProgramDriver.idWords(layers).toString());
		assertEquals(View.GONE, ((View) row.findViewById(R.id.viewPointSymbol).getParent()).getVisibility());
		// the header's heads stand over the row's shown cells, no Symbol head over the hidden symbol column
		assertEquals(cellEdges(row), cellEdges(((ViewGroup) layers.findViewById(R.id.layerList).getParent()).getChildAt(0)));
		assertFalse(ProgramDriver.visibleTexts(layers).contains(layers.getString(R.string.textview_symbol)));
		row.findViewById(R.id.radioButtonVisible).performClick();
		assertFalse(walls.isVisible());

		layers.findViewById(R.id.btn_Trash).performClick();
		assertNull(layers.getLayers().findByName("Walls"));
		assertEquals(layers.getLayers().getDefaultLayer(), layers.getFocusedLayer());
	}

	/** Project page, Layers: a layer's colour picked in the colour chooser is stored with the layer. */
	@Test
	public void layerColourIsPickedAndStored() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Lay3");
		CADLayersActivity layers = (CADLayersActivity) openBehindLicence(CADLayersActivity.class);
		CADLayer layer0 = layers.getLayers().getDefaultLayer();
		rowOf(layers.findViewById(R.id.layerList), layer0).findViewById(R.id.textViewLayerColor).performClick();
		pickColour(30);
		assertEquals(layers, mDriver.settle());
		CADProjectData reread = new CADProjectData(DataManager.getInstance().getCadData().mDb);
		reread.load();
		assertEquals(30, reread.getLayers().getDefaultLayer().getColorAci());
	}

	/** Project page, Layers: a symbol of the active library picked in the symbol chooser is stored with the layer. */
	@Test
	public void layerSymbolIsPickedAndStored() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Lay4");
		PointSymbolsSettings.setUseMode(UseMode.UseOnDisplayOn); // a CAD screen an earlier test left open turned symbols off (a new process starts with them on)
		Files.write(new File(PointSymbolTable.getFolder(), "Standard.pst").toPath(), "Tree\nPole\nHydrant\n".getBytes(StandardCharsets.UTF_8));
		CADLayersActivity layers = (CADLayersActivity) openBehindLicence(CADLayersActivity.class);
		CADLayer layer0 = layers.getLayers().getDefaultLayer();
		rowOf(layers.findViewById(R.id.layerList), layer0).findViewById(R.id.viewPointSymbol).performClick();
		ListView list = ((ActivityPointSymbolsSymbolChoose) mDriver.settle()).findViewById(R.id.symbolList);
		assertEquals("Pole", list.getAdapter().getItem(1));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(layers, mDriver.settle());
		CADProjectData reread = new CADProjectData(DataManager.getInstance().getCadData().mDb);
		reread.load();
		assertEquals(1, reread.getLayers().getDefaultLayer().getPointSymbolId());
	}

	/** A layer that holds an entity is not deleted. */
	@Test
	public void onlyAnEmptyLayerIsDeleted() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Lay2");
		CADProjectData cad = DataManager.getInstance().getCadData();
		CADLayer used = cad.getLayers().createLayer("Used");
		cad.createEntity(2, 0, "Fence").setLayerId(used.getId());
		CADLayersActivity layers = (CADLayersActivity) openBehindLicence(CADLayersActivity.class);
		layers.setFocusedLayer(used);
		layers.findViewById(R.id.btn_Trash).performClick();
		assertEquals(layers.getString(R.string.layer_cannotdeleteanotemptylayer), ShadowToast.getTextOfLatestToast());
		assertNotNull(cad.getLayers().findByName("Used"));
	}

	/**
	 * A DXF file loaded as a layer: its layers (with their colours, one switched off) and entities
	 * as in the file, shown by the external layers screen and taken over by DxfImporter.
	 */
	@Test
	public void dxfFileIsLoadedAsALayer() throws Exception {
		mDriver.launch();
		File dxf = writeDxf("layers.dxf", "");
		loadAsLayer(dxf);
		DrawLayer drawn = DrawControl.forScope(LayerScope.Global).getDxfLayer(dxf.getPath()).getLayer();
		assertEquals(3, drawn.getTableObjects().size());
		DxfLayer roads = drawn.getTableObjects().get(1).getLayer();
		assertEquals("ROADS", roads.getName());
		assertEquals(1, roads.getColor());
		assertFalse(drawn.getTableObjects().get(2).getLayer().isVisible());
		assertEquals(2, drawn.getEntityCount());
		LayerEntity line = drawn.getEntity(0);
		assertEquals(LayerEntity.EntityType.etPolyline, line.getType());
		assertEquals(roads.getId(), line.getLayerId());
		assertEquals(1, line.getColorIndex());
		assertEquals(3, drawn.getEntity(1).getColorIndex());
		CadEntitySelection imported = new CadEntitySelection();
		DxfImporter.importDxfEntities(imported);
		assertEquals(2, imported.size());

		Intent i = new Intent(RuntimeEnvironment.getApplication(), ExternalCADLayersActivity.class);
		i.putExtra(ExternalCADLayersActivity.EXTRA_SELECTOR, LayerSelector.Global.getValue());
		i.putExtra(ExternalCADLayersActivity.EXTRA_LAYERINDEX, 0);
		i.putExtra(ExternalCADLayersActivity.EXTRA_ACTIVITYMODE, ExternalCADLayersActivity.LayerMode.SelectLayer.ordinal());
		i.putExtra(ExternalCADLayersActivity.EXTRA_LONG_LAYERID, roads.getId());
		ExternalCADLayersActivity screen = (ExternalCADLayersActivity) mDriver.open(i);
		assertEquals("select mode focuses the given layer", roads, ExternalCADLayersActivity.getFocusedLayer(screen));
		ListView list = screen.findViewById(R.id.layerList);
		assertEquals(3, list.getAdapter().getCount());
		View row = rowOf(list, roads);
		row.findViewById(R.id.radioButtonVisible).performClick();
		assertFalse(roads.isVisible());
		screen.findViewById(R.id.button_ok).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(roads.getId(), shadowOf(screen).getResultIntent().getLongExtra("LayerID", -1));
	}

	/**
	 * An entity type that the parser has no handler for is skipped and the rest of the file loads;
	 * a parser reads only the sections and types it has handlers for.
	 */
	@Test
	public void dxfWithAnUnknownEntityLoadsTheRest() throws Exception {
		mDriver.launch();
		File dxf = writeDxf("unknown.dxf", "0\nFOOBAR\n8\nROADS\n10\n1.0\n20\n2.0\n");
		loadAsLayer(dxf);
		DrawLayer drawn = DrawControl.forScope(LayerScope.Global).getDxfLayer(dxf.getPath()).getLayer();
		assertEquals(2, drawn.getEntityCount());
		assertEquals(2, drawn.getTableObjects().get(1).getLayer().getEntityCount());

		DxfParser circlesOnly = new DxfParser();
		EntitiesSectionHandler entities = new EntitiesSectionHandler(null);
		entities.addHandler(new CircleHandler(null));
		circlesOnly.addHandler(entities);
		circlesOnly.parse(dxf.getPath(), null, v -> v);
		DxfDocument doc = circlesOnly.getDocument();
		assertEquals(1, doc.getLayerCount());
		assertEquals(1, doc.getLayer("ROADS").getEntityCount());
		assertTrue(doc.getLayer("ROADS").hasEntities("CIRCLE"));
	}

	/**
	 * Tools, CAD entity list (behind licence level 4): the row shows only the entity's values (number, name, type,
	 * colour, layer, length); the tapped row is marked and that entity is edited (layer, colour, line type and point
	 * code through their choosers) and the edit is stored in the project.
	 */
	@Test
	public void entityIsEditedFromTheEntityList() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		openProject(menu, "Ent1");
		CADProjectData cad = DataManager.getInstance().getCadData();
		CADLayer walls = cad.getLayers().createLayer("Walls");
		CadEntity fence = cad.createEntity(2, 0, "Fence");
		fence.appendVertex(new Point3D(0, 0, 0));
		fence.appendVertex(new Point3D(3, 4, 0));
		cad.createEntity(2, 0, "Wall");
		Activity list = openBehindLicence(CADEntityListActivity.class);
		assertTrue("in front: " + list, list instanceof CADEntityListActivity);
		ListView rows = list.findViewById(R.id.entityList);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals(Arrays.asList("1", "Fence", list.getString(R.string.ent_typeforbtn_pline),
				list.getString(R.string.minicad_bylayer), "0", "5.000"), ProgramDriver.visibleTexts(row));
		rows.performItemClick(row, 1, 1);
		View marked = rows.getAdapter().getView(1, null, rows), other = rows.getAdapter().getView(0, null, rows);
		assertTrue("the tapped row is marked", marked.isActivated() && !other.isActivated());
		assertNotEquals(((ColorDrawable) other.getBackground().getCurrent()).getColor(),
				((ColorDrawable) marked.getBackground().getCurrent()).getColor());
		list.findViewById(R.id.btn_edit).performClick();
		CADEntityEditActivity edit = (CADEntityEditActivity) mDriver.settle();

		edit.findViewById(R.id.ent_layer).performClick();
		CADLayersActivity layers = (CADLayersActivity) mDriver.settle();
		rowOf(layers.findViewById(R.id.layerList), walls).findViewById(R.id.radioButtonCurrent).performClick();
		layers.findViewById(R.id.button_ok).performClick();
		assertEquals(edit, mDriver.settle());
		assertEquals("Walls", ((TextView) edit.findViewById(R.id.ent_layer)).getText().toString());

		edit.findViewById(R.id.ent_linetype).performClick();
		ChooseCADLineTypeActivity types = (ChooseCADLineTypeActivity) mDriver.settle();
		ListView typeList = types.findViewById(R.id.lineTypeList);
		typeList.getAdapter().getView(3, null, typeList).performClick();
		assertEquals(edit, mDriver.settle());

		edit.findViewById(R.id.ent_color).performClick();
		pickColour(5);
		assertEquals(edit, mDriver.settle());

		edit.etCodeID.setText("FN");
		edit.etCodeName.setText("Fence line");
		edit.findViewById(R.id.button_ok).performClick();
		assertEquals(list, mDriver.settle());

		CADProjectData reread = new CADProjectData(cad.mDb);
		reread.load();
		CadEntity stored = reread.getEntityById(fence.getId());
		assertEquals(walls.getId(), stored.getLayerId());
		assertEquals(5, stored.getColorId());
		assertEquals(2, stored.getLineTypeId());
		assertEquals("FN", CADEntityEditActivity.getCode(stored)[0]);
	}

	/** Taps the colour index in the colour chooser in front. */
	private void pickColour(int aci) throws Exception {
		GridView grid = ((ChooseCADColorActivity) mDriver.settle()).findViewById(R.id.colorGrid);
		for (int p = 0; p < grid.getAdapter().getCount(); p++)
			if (grid.getAdapter().getItem(p).equals(aci))
				grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
	}

	/** Opens a screen whose menu entry the licence level hides, as the entry would. */
	private Activity openBehindLicence(Class<? extends Activity> screen) throws Exception {
		return mDriver.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private void loadAsLayer(File dxf) {
		LayerDocument doc = new LayerDocument();
		doc.nDataType = LayerDataType.ldtDXF;
		doc.strLayerPathFile = dxf.getPath();
		ImportOptions options = new ImportOptions(RuntimeEnvironment.getApplication());
		assertTrue(DrawControl.forScope(LayerScope.Global).addLayer(doc, options));
	}

	/** A DXF file with layers 0, ROADS (red) and OFF (switched off), a line and a circle on ROADS, plus extra entities. */
	private static File writeDxf(String name, String extraEntities) throws Exception {
		String text = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n"
				+ "0\nLAYER\n2\n0\n62\n7\n0\nLAYER\n2\nROADS\n62\n1\n0\nLAYER\n2\nOFF\n62\n-5\n"
				+ "0\nENDTAB\n0\nENDSEC\n"
				+ "0\nSECTION\n2\nENTITIES\n"
				+ "0\nLINE\n8\nROADS\n10\n0.0\n20\n0.0\n30\n0.0\n11\n10.0\n21\n5.0\n31\n0.0\n"
				+ extraEntities
				+ "0\nCIRCLE\n8\nROADS\n62\n3\n10\n4.0\n20\n4.0\n30\n0.0\n40\n2.0\n"
				+ "0\nENDSEC\n0\nEOF\n";
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return f;
	}

	private static View rowOf(ListView list, Object layer) {
		for (int p = 0; p < list.getAdapter().getCount(); p++)
			if (list.getAdapter().getItem(p) == layer)
				return list.getAdapter().getView(p, null, list);
		throw new AssertionError("no row of " + layer);
	}

	/** The left edges of a table row's shown cells and the right edge of the last, laid out 480 wide. */
	private static List<Integer> cellEdges(View row) {
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		List<Integer> edges = new ArrayList<>();
		int right = 0;
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			View cell = ((ViewGroup) row).getChildAt(i);
			if (cell.getVisibility() != View.GONE) {
				edges.add(cell.getLeft());
				right = cell.getRight();
			}
		}
		edges.add(right);
		return edges;
	}

	/** The left of v inside row, after a layout. */
	private static int leftIn(View row, View v) {
		return v == row ? 0 : v.getLeft() + leftIn(row, (View) v.getParent());
	}

	private static int colourOf(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static <T extends View> T findFirst(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = findFirst(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	private static void clickText(Activity a, String text) {
		clickText(a.getWindow().getDecorView(), text);
	}

	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v.performClick();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (clickText(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** Creates and opens a project the way a user does (project page, Manage, New, the wizard). */
	private void openProject(MainNavigationActivityBase menu, String name) throws Exception {
		mDriver.createProject(menu, name);
		menu.findViewById(R.id.project).performClick();
	}
}
