package com.bratania.survey.stakeout.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.pellatec.roadlib.CStakeRoadManage;
import com.pellatec.roadlib.eRoadDesignType;
import com.pellatec.roadlib.roadLibJNI;
import com.pellatec.roadlib.tagElementItem;
import com.pellatec.roadlib.tagStakeNode;
import com.pellatec.roadlib.tagVtcSectionItem;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storage.FolderType;
import storage.PathManager;

/**
 * Road stakeout (the menu entry is behind the licence, so the road library is opened directly): a
 * road file of the road library picked in the road library becomes the road staked out; the
 * section point list shows its section's points with the heights the library computes; the
 * display settings screen saves the choice that the reloaded road reads. A file that is no road
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadStakeoutScreensTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	private File mRoadFile;

	@After
	public void close() {
		RoadStakeoutManager.getInstance().setRoad(null);
		if (mRoadFile != null) {
			mRoadFile.delete();
			new File(mRoadFile.getPath() + RoadLibManager.DISPLAY_SETTINGS_EXT).delete();
		}
	}

	@Test
	public void pickedRoadShowsItsSectionPointsAndKeepsItsDisplaySettings() throws Exception {
		mDriver.launch();
		mRoadFile = new File(PathManager.getInstance().getPath(FolderType.Folder_Import, "Main.road"));
		writeRoad(mRoadFile);
		Activity library = pick(mRoadFile.getName());
		assertTrue(library.isFinishing());
		assertTrue(RoadStakeoutManager.getInstance().hasTarget());
		assertEquals("[]", ProgramDriver.idWords(mDriver.settle()).toString()); // the survey screen's road stakeout
		assertEquals("[]", ProgramDriver.wordlessButtons(mDriver.settle()).toString());

		// the section at station 20 on the 1 % grade from 100.0: design height 100.2
		Activity list = mDriver.open(new Intent(library, RoadSectionPointListActivity.class));
		List<String> texts = ProgramDriver.visibleTexts(list);
		assertTrue(texts.toString(), texts.contains("1  L  -3.500  100.200"));
		assertTrue(texts.toString(), texts.contains("3  R  3.500  100.200"));

		Activity settings = mDriver.open(new Intent(list, RoadStakeoutDisplaySettingsActivity.class));
		settings.findViewById(R.id.rb_cssm_none).performClick();
		settings.findViewById(R.id.button_ok).performClick();
		assertTrue(settings.isFinishing());
		RoadStakeoutManager.getInstance().setRoad(mRoadFile.getPath());
		assertEquals(DisplaySettings.ShowMode.None, RoadStakeoutManager.getInstance().getDisplaySettings().crossSections_showMode);
	}

	@Test
	public void fileThatIsNoRoadIsRefused() throws Exception {
		mDriver.launch();
		mRoadFile = new File(PathManager.getInstance().getPath(FolderType.Folder_Import, "notes.road"));
		mRoadFile.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(mRoadFile)) {
			w.write("not a road\n");
		}
		Activity library = pick(mRoadFile.getName());
		assertFalse(library.isFinishing());
		assertFalse(RoadStakeoutManager.getInstance().hasTarget());
		assertEquals(library.getString(R.string.road_file_not_read), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the road library and taps the file named name. */
	private Activity pick(String name) throws Exception {
		Activity library = mDriver.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RoadLibraryActivity.class));
		ListView files = library.findViewById(R.id.road_files_list);
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if (name.equals(files.getAdapter().getItem(i)))
				files.performItemClick(null, i, i);
		mDriver.settle();
		return library;
	}

	/** A line of 100 m north then a right arc of radius 200, a 1 % grade, a section at station 20. */
	private static void writeRoad(File file) {
		CStakeRoadManage road = new CStakeRoadManage(roadLibJNI.new_CStakeRoadManage(), true);
		tagElementItem line = new tagElementItem();
		line.type = tagElementItem.LINE;
		line.length = 100;
		line.startNorth = 1000;
		line.startEast = 500;
		road.AddElementItem(line);
		tagElementItem arc = new tagElementItem();
		arc.type = tagElementItem.ARC;
		arc.length = 50;
		arc.startRadius = arc.endRadius = 200;
		road.AddElementItem(arc);
		road.DesignCalculate(eRoadDesignType.ELEMENT);
		for (double[] v : new double[][] { { 0, 100 }, { 150, 101.5 } }) {
			tagVtcSectionItem vip = new tagVtcSectionItem();
			vip.mileage = v[0];
			vip.height = v[1];
			road.AddVtcSectionItem(vip);
		}
		String[] codes = { "L", "C", "R" };
		for (int i = 0; i < 3; i++) {
			tagStakeNode node = new tagStakeNode();
			node.name = codes[i];
			node.mileage = 20;
			node.offset = (i - 1) * 3.5;
			road.AddRoadNodeItem(node, i);
		}
		file.getParentFile().mkdirs();
		assertTrue(road.ExportRoadFile(file.getPath()));
	}

	/** Without a road staked out, the section point list opens and its delete-all does nothing. */
	@Test
	public void sectionPointListWithoutARoadIgnoresDeleteAll() throws Exception {
		mDriver.launch();
		Activity list = mDriver.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RoadSectionPointListActivity.class));
		list.findViewById(R.id.button_delete_all).performClick();
		assertEquals(list, mDriver.settle());
		assertFalse(list.isFinishing());
	}
}
