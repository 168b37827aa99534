package com.bratania.cube;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the manifest's launcher, the first-time initialisation with its licence
 * check, then the main menu. Prints what the main menu shows and saves a picture of it
 * (target/screens/main-menu.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

	@Test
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
	}
}
