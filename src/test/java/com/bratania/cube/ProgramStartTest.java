package com.bratania.cube;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.bratania.cube.v6.R;

/**
 * The program's start: the manifest's launcher, the first-time initialisation with its licence
 * check, then the main menu. Prints what the main menu shows and saves a picture of it
 * (target/screens/main-menu.png) at a phone's size, where the six page buttons stand whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void launcherRunsInitialisationAndOpensMainMenu() throws Exception {
		Activity screen = new ProgramDriver().launch();

		assertTrue("in front: " + screen, screen instanceof MainNavigationActivityCube);
		List<String> texts = ProgramDriver.visibleTexts(screen);
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : texts)
			System.out.println("  " + text);
		File png = ProgramDriver.savePng(screen, new File("target/screens/main-menu.png"));
		System.out.println("Picture: " + png.getAbsolutePath());
		assertFalse(texts.isEmpty());
		for (int id : new int[] { R.id.project, R.id.device, R.id.measure, R.id.config, R.id.correct, R.id.tools })
			assertTrue(screen.getResources().getResourceEntryName(id), ProgramDriver.wholeOnScreen(screen.findViewById(id)));
	}
}
