/*
 * Tests the coordinate model screen, geoid files and rmGEO import against files written into a
 * TemporaryFolder. writeUgf builds a small 3 x 3 geoid grid. The first test uses it through a
 * project's .sp import, activation and GeoidLoader interpolation. The second test serves it from
 * DownloadServerStandIn to the geoid download screens. pause, idle and waitFor keep toasts from
 * being suppressed and drain the main looper until background work is done. The rmGEO tests call
 * CoordSystemImporter and RmGeoReader directly and check the converted parameters field by field.
 */
package com.bratania.setting.coordsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.GeoidLoader;
import com.bratania.cube.MainNavigationActivityConnector;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManageActivity_v5;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;
import com.bratania.software.SoftwareDownloadManager;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.stxrefsys.grids.geoid.GeoidGrid;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import settings.AppFolder;
import settings.AppSettings;
import standin.download.DownloadServerStandIn;
import transform.RmGeoReader;

/**
 * The coordinate model screen (user library: import from a project's .sp file, choose, activate),
 * the geoid it names loaded and interpolated, the geoid download from the stand-in download
 * server, and the refusals: a damaged .sp or geoid file, an rmGEO file without its licence option.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordModelAndGeoidTest {

	/**
	 * A fresh folder per test, deleted after it, holding the grid, project and server files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A 3 x 3 UGF grid from 47N 15E, 0.5 degree spacing; rows south to north: 40 42 43 / 41 44 45 /
	 * 42 46 47 m.
	 */
	private static void writeUgf(File f) throws IOException {
		f.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			// The grid format's leading tag, followed by origin latitude, origin longitude and the
			// two spacings.
			out.writeInt(0x55474631);
			for (double d : new double[]{47.0, 15.0, 0.5, 0.5})
				out.writeDouble(d);
			// Then the row and column counts, and nine floats written row by row from south to
			// north.
			out.writeInt(3);
			out.writeInt(3);
			for (float v : new float[]{40, 42, 43, 41, 44, 45, 42, 46, 47})
				out.writeFloat(v);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Messages within 2 s of the last are dropped; a user takes longer between taps. */
	private static void pause() throws Exception {
		Field last = GeoBaseActivity.class.getDeclaredField("mLastTextTime");
		last.setAccessible(true);
		// The field is static, so it is set on null; -1 makes the next message count as far from
		// the last.
		last.setLong(null, -1L);
	}

	/** Runs the main looper until done (work on other threads posts back to it). */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Tries at most 500 times at 10 ms each, about 5 s, then fails if the work is still not
		// done.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The user of the project list returns the project folder holding name.sp. */
	private static void importFromProject(ProgramDriver driver, CoordModelActivity screen, File folder) throws Exception {
		screen.findViewById(R.id.btn_fromprj).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The import asks the project manager in SelectProject mode; the result below stands in
		// for the user's choice.
		assertEquals(ProjectManageActivity_v5.class.getName(), pick.getComponent().getClassName());
		assertEquals("SelectProject", pick.getStringExtra("Mode"));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.putExtra("SelectedProjectFolder", folder.getPath()).putExtra("SelectedProjectName", folder.getName()));
		// settle runs the import triggered by the delivered result.
		driver.settle();
	}

	private static String row(ListView list, int i) {
		return String.valueOf(list.getAdapter().getItem(i));
	}

	@Test
	public void userLibraryImportsChoosesAndActivatesASystemWhoseGeoidIsInterpolated() throws Exception {
		ProgramDriver driver = new ProgramDriver();
		driver.launch();
		File ugf = new File(tmp.getRoot(), "geoid/at.ugf");
		writeUgf(ugf);
		File prj = tmp.newFolder("Graz");
		// Geoid_File names the grid written above, which is how the imported system refers to its
		// geoid.
		Files.write(new File(prj, "Graz.sp").toPath(), ("Name=Graz grid\nCountry=Austria\nEPSG=31256\nGeoid_Use=true\n"
				+ "Geoid_Mode=0\nGeoid_File=" + ugf.getPath() + "\n").getBytes(StandardCharsets.ISO_8859_1));
		File bad = tmp.newFolder("Bad");
		Files.write(new File(bad, "Bad.sp").toPath(), "Name=\\u12\n".getBytes(StandardCharsets.ISO_8859_1));

		// The menu entry is hidden below licence level 5: the screen is opened with its intent.
		CoordModelActivity screen = (CoordModelActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), CoordModelActivity.class)
				.putExtra("ActiveDB", "User"));
		ListView list = screen.findViewById(R.id.listview_coordsys);
		// The count is kept so the test can show that the refused import adds no row.
		int before = list.getAdapter().getCount();

		// Reset so that the toast from the refused import is shown and can be read.
		pause();
		importFromProject(driver, screen, bad);
		assertEquals("Invalid file format", ShadowToast.getTextOfLatestToast());
		assertEquals(before, list.getAdapter().getCount());

		importFromProject(driver, screen, prj);
		CoordinateSystemState stored = UserProjectionManager.getInstance().findBySystemName("Graz grid");
		assertNotNull(stored);
		assertEquals("31256", stored.strEPSG);
		// The import assigns the new system its own reference system id; the cleanup deletes by
		// this id.
		assertFalse(stored.strRefSysUUID.isEmpty());
		assertEquals(ugf.getPath(), stored.extraDataHolder.getGeoid().geoidPath);
		int pos = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (row(list, i).equals("Graz grid (Austria)"))
				pos = i;
		assertTrue("listed", pos >= 0);

		// The checked row is the one OK acts on; OK asks for confirmation before activating.
		list.setItemChecked(pos, true);
		screen.findViewById(R.id.button_ok).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Activate the coordinate system Graz grid?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Activation completes by posting back to the main looper, so the test waits for the
		// screen to finish.
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Graz grid", CoordinateSystemManager.getInstance().getSystemName());
		// 47.2N 15.4E: 0.4 of the way north and 0.8 east in the south-west cell (40 42 / 41 44):
		// (40 * 0.2 + 42 * 0.8) * 0.6 + (41 * 0.2 + 44 * 0.8) * 0.4 = 24.96 + 17.36 = 42.32
		assertEquals(42.32, GeoidLoader.getUndulation(true, ugf.getPath(), 0, 47.2, 15.4), 1e-4);
		// The imported system is deleted, the default restored and the geoid dropped, so that
		// later tests start clean.
		UserProjectionManager.getInstance().deleteRefSystem(stored.strRefSysUUID, stored.strExtraDataUUID);
		CoordinateSystemManager.getInstance().resetToDefault(false);
		GeoidLoader.setGeoid(null);
	}

	@Test
	public void geoidIsDownloadedFromTheServerAndChosenAMissingOneIsNotFound() throws Exception {
		File root = tmp.newFolder("server");
		File list = new File(root, "geoids/geoids.xml");
		writeUgf(new File(root, "geoids/dl_test.ugf"));
		// Only dl_test.ugf exists on the server, so choosing dl_missing.ugf has to fail.
		Files.write(list.toPath(), ("<files><file url=\"dl_test.ugf\" type=\"geoid\"/>"
				+ "<file url=\"dl_missing.ugf\"/></files>").getBytes(StandardCharsets.UTF_8));
		DownloadServerStandIn server = new DownloadServerStandIn(root);
		// The folder where downloaded geoids land; the finally block deletes them from here.
		String geoidFolder = AppSettings.getInstance().getFolder(AppFolder.Folder_AppData, "Geoid");
		File damaged = new File(geoidFolder, "damaged.ugf");
		try {
			// The entry is on the Connector edition's main menu, which this edition's launcher
			// doesn't open: it is opened with its intent. It shows the entry for receivers that
			// hold a geoid.
			ProgramDriver driver = new ProgramDriver();
			Activity start = driver.launch();
			// The cache is dropped so that the receiver preference written next is read when the
			// menu opens.
			AppConfig2.getInstance().clearCache();
			RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig2", 0).edit()
					.putString("gnss_receiver", GnssReceiver.BrataniaS500RTK.name()).commit();
			// The receiver is set before the menu opens, because the menu decides then whether to
			// show the geoid entry.
			Activity menu = driver.open(new Intent(start, MainNavigationActivityConnector.class));
			// The download server setting points at the stand-in.
			AppContext.getAppContext().getSharedPreferences("base_settings", 0).edit()
					.putString(SoftwareDownloadManager.KEY_SERVER_URL, server.getUrl()).commit();
			GridView grid = menu.findViewById(R.id.grid);
			int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_CONNECTOR_GEOID);
			grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
			idle();
			GeoidFileActivity geoidScreen = (GeoidFileActivity) driver.open(shadowOf(menu).getNextStartedActivity());

			geoidScreen.findViewById(R.id.btn_download).performClick();
			// Download lists the server's files in a selection screen, which settle reports as the
			// one in front.
			GeoidSelectionActivity_v5 choice = (GeoidSelectionActivity_v5) driver.settle();
			ListView geoids = choice.findViewById(R.id.listview_geoids);
			assertEquals(2, geoids.getAdapter().getCount());
			assertEquals("dl_missing.ugf", row(geoids, 1));

			pause();
			// Choosing the missing file shows "Not downloaded" and leaves no file behind.
			geoids.performItemClick(null, 1, 1);
			driver.settle();
			assertEquals("Not downloaded", ShadowToast.getTextOfLatestToast());
			assertFalse(new File(geoidFolder, "dl_missing.ugf").exists());

			// The first tap on an entry downloads it and marks its row; the second tap chooses it
			// and returns to the geoid screen.
			geoids.performItemClick(null, 0, 0);
			driver.settle();
			assertEquals("dl_test.ugf (downloaded)", row(geoids, 0));
			geoids.performItemClick(null, 0, 0);
			assertTrue(driver.settle() == geoidScreen);
			String path = geoidFolder + "dl_test.ugf";
			assertEquals(path, ((TextView) geoidScreen.findViewById(R.id.textView_FilePath)).getText().toString());
			// The downloaded grid gives the same 42.32 m at 47.2N 15.4E as the grid the first test
			// interpolated.
			assertEquals(42.32, GeoidGrid.read(new File(path)).undulation(47.2, 15.4), 1e-4);

			// A damaged grid file is refused when opened, so saving with the geoid on is refused too.
			Files.write(damaged.toPath(), "no grid".getBytes(StandardCharsets.US_ASCII));
			geoidScreen.findViewById(R.id.btn_Open).performClick();
			AlertDialog files = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView names = files.getListView();
			int d = -1;
			for (int i = 0; i < names.getAdapter().getCount(); i++)
				if ("damaged.ugf".equals(names.getAdapter().getItem(i)))
					d = i;
			// The damaged file is picked from the Open dialog's list by name, because its position
			// depends on the folder listing.
			names.performItemClick(null, d, d);
			idle();
			// The damaged file is refused, so no path is shown.
			assertEquals("", ((TextView) geoidScreen.findViewById(R.id.textView_FilePath)).getText().toString());
			((ToggleButton) geoidScreen.findViewById(R.id.mTogBtn)).setChecked(true);
			pause();
			geoidScreen.findViewById(R.id.btn_l).performClick();
			// With the geoid switched on and no file path, saving is refused and the screen stays
			// open.
			assertEquals("The selected file does not exist", ShadowToast.getTextOfLatestToast());
			assertFalse(geoidScreen.isFinishing());
		} finally {
			// Cleanup runs even if an assertion fails, because the preferences and the geoid
			// folder are shared by other tests.
			RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig2", 0).edit().clear().commit();
			AppConfig2.getInstance().clearCache();
			server.stop();
			AppContext.getAppContext().getSharedPreferences("base_settings", 0).edit()
					.remove(SoftwareDownloadManager.KEY_SERVER_URL).commit();
			new File(geoidFolder, "dl_test.ugf").delete();
			new File(geoidFolder, "geoids.xml").delete();
			damaged.delete();
		}
	}

	@Test
	public void rmGeoFileNeedsItsLicenceOptionAndConvertsItsParameters() throws Exception {
		GeoBaseActivity screen = (GeoBaseActivity) new ProgramDriver().launch();
		File f = tmp.newFile("rmGEO_Graz.txt");
		// Thirteen zero fields fill the rest of each parameter line.
		String pad = ";0;0;0;0;0;0;0;0;0;0;0;0;0";
		Files.write(f.toPath(), ("Transformator;Kataster-Mode;0;0;1000;2000;0;0;0;0;10.5;-3.25;0;0.99999;0;0;0.5;0;0;0;0;0;0;T" + pad + "\n"
				+ "header\nG;P1;M;15.1;47.1;400;d;x;P1;M;1000;2000;350;d;x;y\n\n"
				+ "ETRS89-MGI;0;0;0;0;0;0;0;0;0;-577.326;-90.129;-463.919;1.0000024232;0;0;0.001;0.0005;0.002" + pad + "\n")
				.getBytes(StandardCharsets.UTF_8));
		// A one-element array lets the anonymous callback record whether either method ran.
		final boolean[] called = {false};
		CoordSystemImporter.importCoordSystemFile(screen, f.getPath(), null, "", new CoordSystemImporter.ImportCallback() {
			@Override
			public void onImported(CoordinateSystemState s) {
				called[0] = true;
			}

			@Override
			public void onImportFailed() {
				called[0] = true;
			}
		});
		// Without the licence option neither callback runs, so the file is refused before any
		// import.
		assertFalse("rmGEO files are an option of licensed editions", called[0]);

		// Behind the licence check: the file read and converted as the importer does.
		RmGeoReader reader = new RmGeoReader();
		assertTrue(reader.readFile(screen, f.getPath()));
		// The file holds a single point line, between the header and the blank line.
		assertEquals(1, reader.getPointData().size());
		CoordinateSystemState s = CoordSystemImporter.convertRmGeoToCoordSystem(reader);
		// The system is named after the file without its extension.
		assertEquals("rmGEO_Graz", s.strSystemName);
		assertEquals("Austria", s.strCountry);
		// Axes swapped and signs turned: tx = -y, ty = -x, tz = -z; rotations in arcseconds
		// (-3600 * 0.0005, -3600 * 0.001, -3600 * 0.002); scale -(1.0000024232 - 1) * 1e6 ppm.
		assertEquals(90.129, s.dX, 1e-9);
		assertEquals(577.326, s.dY, 1e-9);
		assertEquals(463.919, s.dZ, 1e-9);
		assertEquals(-1.8, s.dRX_arcsec, 1e-9);
		assertEquals(-3.6, s.dRY_arcsec, 1e-9);
		assertEquals(-7.2, s.dRZ_arcsec, 1e-9);
		assertEquals(-2.4232, s.dK_ppm, 1e-6);
		// Local shift: centre E 1000 N 2000, shift E 10.5 N -3.25, 0.5 degrees, scale 0.99999.
		com.bratania.exapp.ExtraDataHolder.FourParamData four = s.extraDataHolder.getFourParam();
		assertEquals(1000, four.centerE, 1e-9);
		assertEquals(2000, four.centerN, 1e-9);
		assertEquals(10.5, four.shiftE, 1e-9);
		assertEquals(-3.25, four.shiftN, 1e-9);
		assertEquals(0.5, four.rotAngle, 1e-9);
		assertEquals(0.99999, four.scaleFactor, 1e-12);
		// Gauss-Krueger M34 on Bessel: 16 20' E, false northing -5000 km.
		assertEquals(16 + 20 / 60.0, s.dCentralMeridian, 1e-9);
		// 6377397.155 m is the semi-major axis of the Bessel ellipsoid named in the comment above.
		assertEquals(-5000000, s.dNorthing, 1e-6);
		assertEquals(6377397.155, s.dEllipsoidA, 1e-6);
	}

	/** An rmGEO file that can't be opened is not read: the importer gets no system of default parameters. */
	@Test
	public void rmGeoFileThatCannotBeOpenedIsNotRead() {
		File missing = new File(tmp.getRoot(), "rmGEO_missing.txt");
		// readFile returns false for a path that doesn't exist, so the importer never converts it.
		assertFalse(new RmGeoReader().readFile(RuntimeEnvironment.getApplication(), missing.getPath()));
	}
}
