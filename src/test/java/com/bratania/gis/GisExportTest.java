/*
 * Drives the program through the screens a user would use to give a surveyed point GIS attributes
 * and export them as a shapefile, then reads the .shp, .shx and .dbf files byte by byte. The first
 * test creates a project, writes a repository file into its GIS folder, picks that repository,
 * stores a point straight into the project database, fills its three attribute fields and runs the
 * export until the screen finishes. The second test uses ShpWriter directly to check how an empty
 * first polyline affects the bounds.
 */
package com.bratania.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;


import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.gis.exp.GISExportActivity;
import com.bratania.gis.ui.EnterGISAttributesActivity;
import com.bratania.gis.ui.GeometryEntityInfo;
import com.bratania.gis.ui.SelectGISFeatureSetRepositoryActivity;
import com.bratania.project.ProjectManager;
import com.bratania.shpfileio.ShpCoordinates;
import com.bratania.shpfileio.ShpWriter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import shapes.ShapeType;

/**
 * GIS attributes entered for a surveyed point on the attributes screen (with the feature sets of the
 * repository chosen on the repository screen), then exported by the GIS export screen as a
 * shapefile (PointZ .shp/.shx and .dbf) that reads back per the ESRI format.
 */
@RunWith(RobolectricTestRunner.class)
public class GisExportTest {

	/**
	 * A fresh folder for each test, deleted afterwards; it holds the export destination and the
	 * hand-written polyline file.
	 */
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void tearDown() {
		// The project opened by createProject stays open in the ProjectManager singleton, so it is
		// closed here before the next test starts.
		ProjectManager.getInstance().closeProject();
	}

	@Test
	public void attributesOfAPointAreExportedAsAShapefile() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Gis1");
		File gis = new File(ProjectManager.getCurrentProjectFolder(), "GIS");
		gis.mkdirs();
		// The repository file must exist before the repository screen opens, because that screen
		// lists the folder's contents. It declares one feature set, Oak, of points only, with
		// fields of widths 12, 8 (2 decimals) and 4, which reappear in the .dbf checks below.
		Files.write(new File(gis, "trees.gisrepo").toPath(), ("{\"name\":\"Trees\",\"featureSets\":[{\"name\":\"Oak\","
				+ "\"geometryTypes\":[\"Point\"],\"fields\":[{\"name\":\"SPECIES\",\"type\":\"String\",\"width\":12},"
				+ "{\"name\":\"GIRTH\",\"type\":\"Decimal\",\"width\":8,\"decimals\":2},{\"name\":\"AGE\",\"type\":\"Integer\",\"width\":4}]}]}")
				.getBytes(StandardCharsets.UTF_8));
		// the repository screen, the last step of a GIS project's wizard (GIS projects need a licence)
		menu.startActivity(new Intent(menu, SelectGISFeatureSetRepositoryActivity.class));
		Activity repos = mDriver.settle();
		ListView list = repos.findViewById(R.id.gis_repo_list);
		// Only the row whose item equals "Trees" is clicked. If no row matches, nothing is clicked
		// and the check on the next settle fails.
		for (int i = 0; i < list.getCount(); i++)
			if ("Trees".equals(list.getItemAtPosition(i)))
				shadowOf(list).performItemClick(i);
		// Picking a repository closes the screen and brings the main menu back to the front.
		assertEquals(menu, mDriver.settle());
		ContentValues pt = new ContentValues();
		pt.put("Name", "T1");
		pt.put("North", 5000.0);
		pt.put("East", 1000.0);
		pt.put("Height", 100.0);
		pt.put("Latitude", 45.5);
		pt.put("Longitude", 11.25);
		pt.put("Altitude", 120.5);
		pt.put("DeleteSign", 0);
		// The new row id from insert is passed below as the id of the point geometry.
		long id = ProjectManager.getInstance().getDatabase().insert("Point", null, pt);

		assertEquals(EnterGISAttributesActivity.StartResult.ActivityStarted,
				EnterGISAttributesActivity.startGisAttributes(menu, 1, GeometryType.Point, id, new GeometryEntityInfo()));
		Activity attrs = mDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the fields' watchers are attached after 300 ms
		List<EditText> edits = new ArrayList<>();
		// The editors are gathered in view-tree order, which the indexes below take to be SPECIES,
		// GIRTH and AGE.
		collect(attrs.getWindow().getDecorView(), edits);
		assertEquals(3, edits.size());
		assertEquals("[]", ProgramDriver.wordlessButtons(attrs).toString());
		edits.get(0).setText("Quercus");
		edits.get(1).setText("1.25");
		edits.get(2).setText("120");
		// OK must return to the menu without a prompt, which only happens if the text set above
		// reached the fields' watchers.
		attrs.findViewById(R.id.button_ok).performClick();
		assertEquals("saved without asking: the edits were seen", menu, mDriver.settle());

		// The trailing slash matters because the expected file names at the base path are built by
		// plain concatenation.
		String dest = mTmp.newFolder("out").getAbsolutePath() + "/";
		Activity export = mDriver.open(new Intent(menu, GISExportActivity.class).putExtra("destfolder", dest)
				.putExtra("dbfile", ProjectManager.getInstance().getDatabase().getPath()));
		export.findViewById(R.id.button_gis_export).performClick();
		// The export runs in the background, so the main looper is drained every 20 ms for up to
		// 500 rounds (about 10 s) until the screen finishes.
		for (int i = 0; i < 500 && !export.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(export.isFinishing());

		// The files are named after the database file with its last extension removed, plus the
		// feature set and geometry. For example, "x.db" gives "x_Oak_point".
		String base = dest + new File(ProjectManager.getInstance().getDatabase().getPath()).getName().replaceFirst("\\.[^.]*$", "") + "_Oak_point";
		ByteBuffer shp = read(base + ".shp"), shx = read(base + ".shx"), dbf = read(base + ".dbf");
		// .shp: header (file code, length in words, version, PointZ), one record of 36 bytes
		assertEquals(9994, shp.order(ByteOrder.BIG_ENDIAN).getInt(0));
		// The file length is stored in 16-bit words: 144 bytes give 72.
		assertEquals(shp.capacity() / 2, shp.getInt(24));
		// 100 header bytes, plus an 8-byte record header, plus 36 content bytes (4 for the shape
		// type and 8 each for X, Y, Z and M).
		assertEquals(100 + 8 + 36, shp.capacity());
		// The record header is big-endian: record number 1, then a content length of 18 words,
		// which is 36 bytes.
		assertEquals(1, shp.getInt(100));
		assertEquals(18, shp.getInt(104));
		// The version, shape type, bounding box and record contents are little-endian.
		shp.order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(1000, shp.getInt(28));
		assertEquals(11, shp.getInt(32));
		// The record repeats the shape type (11, PointZ). X at 112 holds the longitude, Y at 120
		// the latitude and Z at 128 the altitude.
		assertEquals(11, shp.getInt(108));
		assertEquals(11.25, shp.getDouble(112), 1e-12);
		assertEquals(45.5, shp.getDouble(120), 1e-12);
		assertEquals(120.5, shp.getDouble(128), 1e-12);
		// The header's bounding box has Xmin at 36 and Ymax at 60; with a single point, the
		// minimum and maximum are the same values.
		assertEquals(11.25, shp.getDouble(36), 1e-12);
		assertEquals(45.5, shp.getDouble(60), 1e-12);
		// .shx: the same header with its own length, one entry: offset 50 words, 18 words long
		assertEquals(108, shx.capacity());
		assertEquals(54, shx.order(ByteOrder.BIG_ENDIAN).getInt(24));
		// An offset of 50 words is byte 100, where the first .shp record starts.
		assertEquals(50, shx.getInt(100));
		assertEquals(18, shx.getInt(104));
		// .dbf: one record, three fields, the values entered
		dbf.order(ByteOrder.LITTLE_ENDIAN);
		// Byte 0 is the version byte and bytes 4 to 7 hold the record count; the header and record
		// sizes follow as little-endian shorts.
		assertEquals(3, dbf.get(0));
		assertEquals(1, dbf.getInt(4));
		int headerSize = dbf.getShort(8), recordSize = dbf.getShort(10);
		// A 32-byte header, plus one 32-byte descriptor per field, plus a 1-byte terminator: 129.
		assertEquals(32 + 3 * 32 + 1, headerSize);
		// One deletion-flag byte plus the field widths 12, 8 and 4: 25.
		assertEquals(1 + 12 + 8 + 4, recordSize);
		// A descriptor begins with an 11-byte, NUL-padded name; 10 bytes are read and the NULs
		// dropped.
		assertEquals("SPECIES", field(dbf, 32, 10).trim());
		// The type letter sits at offset 11 of each descriptor: C for SPECIES at 32 and N for
		// GIRTH at 64, whose decimal count at offset 17 is 2.
		assertEquals('C', (char) dbf.get(32 + 11));
		assertEquals('N', (char) dbf.get(64 + 11));
		assertEquals(2, dbf.get(64 + 17));
		// A blank deletion flag, "Quercus" left-aligned in 12, "1.25" right-aligned in 8 and "120"
		// right-aligned in 4.
		assertEquals(" Quercus         1.25 120", field(dbf, headerSize, recordSize));
	}



	/**
	 * Only tagged EditTexts count as attribute editors; untagged ones are skipped, and ViewGroups
	 * are searched depth-first.
	 */
	private static void collect(View v, List<EditText> out) {
		if (v instanceof EditText && v.getTag() != null)
			out.add((EditText) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * The buffer starts big-endian, so each check sets the byte order it needs before reading.
	 */
	private static ByteBuffer read(String path) throws Exception {
		return ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath()));
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so len bytes give len chars; NUL padding is removed.
	 */
	private static String field(ByteBuffer b, int at, int len) {
		return new String(b.array(), at, len, StandardCharsets.ISO_8859_1).replace("\0", "");
	}

	@Test
	public void anEmptyFirstShapeLeavesTheOriginOutOfTheShapefileBounds() throws Exception {
		// A zero-vertex polyline is written first, then a two-vertex line. After reopening, the
		// minimum bounds must come from the line (10, 20) rather than from the origin of the empty
		// shape.
		String path = new File(mTmp.getRoot(), "lines.shp").getPath();
		ShpWriter writer = new ShpWriter();
		writer.create(path, ShapeType.POLYLINE);
		ShpCoordinates line = new ShpCoordinates();
		line.init(ShapeType.POLYLINE, 0);
		writer.writeRecord(-1, writer.toBytes(line));
		line.init(ShapeType.POLYLINE, 2);
		line.setX(10, 0);
		line.setY(20, 0);
		line.setX(11, 1);
		line.setY(21, 1);
		writer.writeRecord(-1, writer.toBytes(line));
		writer.open(path, true);
		assertEquals(10, writer.getBounds().getMinX(), 1e-9);
		assertEquals(20, writer.getBounds().getMinY(), 1e-9);
	}
}
