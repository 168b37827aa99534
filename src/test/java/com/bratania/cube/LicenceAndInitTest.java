package com.bratania.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.config.ConfigFileManager;
import com.bratania.cube.config.InstallInfo;
import com.bratania.cube.config.LicenseConfig;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_SplashActivity;

/**
 * The rules the program's start rests on, run through the program's own start (ProgramDriver.launch):
 * the licence check refuses (the licence server stand-in confirms nothing), so nothing gated on the
 * licence level is unlocked, not even with an activated edition and a complete, unexpired licence
 * record of this device; and the first-time initialisation records the installed package and
 * version and is not run again by a second start in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceAndInitTest {

	private static final String PACKAGE = "com.bratania.cube.v6";
	private static final int VERSION = 188;

	private Application mApp;

	/**
	 * Each test is a fresh install in a fresh process: the program's process-wide singletons, which
	 * Robolectric keeps between tests of one class, are dropped.
	 */
	@Before
	public void freshProcess() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		dropProcessState();
	}

	private static void dropProcessState() throws Exception {
		setStatic(AppContext.class, "sContext", null);
		setStatic(AppContext.class, "sCallbacksRegistered", false);
		setStatic(AppContext.class, "sMainHandler", null);
		((java.util.List<?>) getStatic(AppContext.class, "sActivities")).clear();
		setStatic(LicenseConfig.class, "sInstance", null);
		setStatic(AppInitializer.class, "mInstance", null);
		setStatic(BaseUtils.class, "sEdition", null);
		setStatic(BaseUtils.class, "sOptions", 0L);
		setStatic(BaseUtils.class, "sTrial", false);
		setStatic(LongOpProgressDialog.class, "sCurrent", null);
		setStatic(ConfigFileManager.class, "sLoaded", false);
		((Properties) getStatic(ConfigFileManager.class, "sValues")).clear();
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		setField(cls, null, name, value);
	}

	private static void setField(Class<?> cls, Object target, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static Object getStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** What an activation stores: the edition with every option, as BaseUtils reads it. */
	private void storeActivatedEdition() {
		storeActivatedEdition(BaseUtils.EDITION_FULL);
	}

	private void storeActivatedEdition(String edition) {
		mApp.getSharedPreferences("license_state", Context.MODE_PRIVATE).edit()
				.putString("edition", edition).putLong("options", -1L).putBoolean("trial", false)
				.commit();
	}

	private void assertNothingLicensed(Activity screen) {
		LicenseConfig licence = LicenseConfig.getInstance(mApp);
		assertFalse("licence accepted", licence.isValid());
		assertEquals(LicenseConfig.LEVEL_NONE, licence.getLicenseLevel());
		assertFalse(BaseUtils.isLicensed());
		assertFalse(BaseUtils.hasLicenseLevel(1));
		assertFalse(BaseUtils.hasLicenseLevel(4));
		assertFalse(BaseUtils.hasLicenseLevel(6));
		assertFalse(BaseUtils.hasFeature(5));
		assertFalse(BaseUtils.hasModule(6));
		assertFalse(BaseUtils.isGisEnabled());
		assertFalse(BaseUtils.isRemoteControlEnabled());
		assertFalse(BaseUtils.isSurveyAddonEnabled());
		assertTrue(BaseUtils.isDemo());
		assertTrue(BaseUtils.isRestrictedEdition());

		// The main menu opens on the project page: "Layers" needs level 6, "User points library"
		// level 6 and an unrestricted edition; below level 5 the data-view entry keeps its own title.
		assertTrue("in front: " + screen, screen instanceof MainNavigationActivityCube);
		List<String> texts = ProgramDriver.visibleTexts(screen);
		assertTrue(texts.toString(), texts.contains(mApp.getString(com.bratania.cube.v6.R.string.main_menu_project_data_view)));
		assertFalse(texts.toString(), texts.contains(mApp.getString(com.bratania.cube.v6.R.string.main_menu_project_layers)));
		assertFalse(texts.toString(),
				texts.contains(mApp.getString(com.bratania.cube.v6.R.string.main_menu_project_user_points_library)));
		assertFalse(texts.toString(),
				texts.contains(mApp.getString(com.bratania.cube.v6.R.string.main_menu_tools_input_point_library)));
	}

	/**
	 * No licence record: after the start the licence is refused (level 0) and everything gated on it
	 * stays locked, without an edition and also with an activated edition stored, because the level
	 * is only what the check accepted.
	 */
	@Test
	public void startWithoutLicenceRecordRefusesLicenceAndKeepsGatedEntriesLocked() throws Exception {
		// Never activated. (The start's own check is skipped here: it is gated on !BaseUtils.isDemo(),
		// which is true without an edition, so isChecked is not asserted for this start.)
		assertNothingLicensed(new ProgramDriver().launch());

		// Activated edition with every option, but no licence record: the next start checks and refuses.
		dropProcessState();
		storeActivatedEdition();

		Activity screen = new ProgramDriver().launch();

		assertTrue("licence not checked at the start", LicenseConfig.getInstance(mApp).isChecked());
		assertNothingLicensed(screen);
	}

	/**
	 * A complete, unexpired licence record of this device (written where LicenseConfig reads it) is
	 * still refused: only the licence server can confirm it, and it does not.
	 */
	@Test
	public void completeUnexpiredRecordOfThisDeviceIsRefusedWithoutServerConfirmation() throws Exception {
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		String deviceId = Settings.Secure.getString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals("0123456789abcdef", deviceId);
		mApp.getSharedPreferences(LicenseConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(LicenseConfig.KEY_LICENSE, "FULL-0123-4567-89AB-CDEF")
				.putString(LicenseConfig.KEY_DEVICE_ID, deviceId)
				.putLong(LicenseConfig.KEY_EXPIRY, System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
				.putInt(LicenseConfig.KEY_LEVEL, 6)
				.commit();
		storeActivatedEdition();

		Activity screen = new ProgramDriver().launch();

		LicenseConfig licence = LicenseConfig.getInstance(mApp);
		assertEquals("the record is for this device", deviceId, licence.getDeviceId());
		assertTrue("licence not checked at the start", licence.isChecked());
		assertNothingLicensed(screen);
		// Checking again changes nothing.
		assertFalse(licence.check());
		assertEquals(LicenseConfig.LEVEL_NONE, licence.getLicenseLevel());
	}

	/**
	 * The first start runs the first-time initialisation and records the installed package and
	 * version in the main config file; a second start in the same process does not run it again.
	 */
	@Test
	public void firstTimeInitialisationRunsOnceAndRecordsInstall() throws Exception {
		File config = new File(mApp.getFilesDir(), ConfigFileManager.FILE_NAME);
		assertFalse(config.exists());
		assertEquals("", InstallInfo.getInstance().getInstalledPackage());
		assertEquals(0, InstallInfo.getInstance().getInstalledVersion());

		Activity first = new ProgramDriver().launch();

		assertTrue("in front: " + first, first instanceof MainNavigationActivityCube);
		AppInitializer init = AppInitializer.getInstance(null);
		assertNotNull(init);
		assertTrue(init.mAppFilesCopied);
		assertTrue(init.isFirstTimeAppInitPerformed());
		assertFalse(init.mFirstTimeAppInitAtAnyThreadRunning);
		assertEquals(PACKAGE, InstallInfo.getInstance().getInstalledPackage());
		assertEquals(VERSION, InstallInfo.getInstance().getInstalledVersion());
		assertTrue("config file not written", config.isFile());
		Properties stored = new Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(config)) {
			stored.load(in);
		}
		assertEquals(PACKAGE, stored.getProperty("installed_package"));
		assertEquals(Integer.toString(VERSION), stored.getProperty("installed_version"));

		// Second start, same process: the initialisation neither reloads nor rewrites the config file.
		long stamp = 1_000_000_000_000L;
		assertTrue(config.setLastModified(stamp));
		ConfigFileManager.putString("test_marker", "kept");

		Activity second = new ProgramDriver().launch();

		assertTrue("in front: " + second, second instanceof MainNavigationActivityCube);
		assertEquals(init, AppInitializer.getInstance(null));
		assertEquals("config reloaded by a second initialisation", "kept",
				ConfigFileManager.getString("test_marker", ""));
		assertEquals("config file rewritten", stamp, config.lastModified());
		assertEquals(PACKAGE, InstallInfo.getInstance().getInstalledPackage());
		assertEquals(VERSION, InstallInfo.getInstance().getInstalledVersion());

		// A later process finds the current package and version stored: not an update, so the
		// install record is not written again.
		dropProcessState();
		Activity restarted = new ProgramDriver().launch();

		assertTrue("in front: " + restarted, restarted instanceof MainNavigationActivityCube);
		assertTrue(AppInitializer.getInstance(null).isFirstTimeAppInitPerformed());
		assertEquals("install record rewritten although nothing changed", stamp, config.lastModified());
		assertEquals(PACKAGE, InstallInfo.getInstance().getInstalledPackage());
		assertEquals(VERSION, InstallInfo.getInstance().getInstalledVersion());
	}

	/**
	 * The SFS edition is a CubeSP edition, so the bootstrap's condition holds for it: it makes the
	 * SFS splash the launcher; in the plain CubeSP edition it makes SplashActivity the launcher
	 * again. The licence server stand-in confirms nothing, so the check is left here as a level-6
	 * confirmation would leave it.
	 */
	@Test
	public void bootstrapMakesSfsSplashTheLauncherOnlyInTheSfsEdition() throws Exception {
		String[] editions = { BaseUtils.EDITION_SFS, BaseUtils.EDITION_CUBESP };
		Class<?>[] launchers = { CubeSP_SFS_SplashActivity.class, SplashActivity.class };
		try {
			for (int i = 0; i < 2; i++) {
				dropProcessState();
				storeActivatedEdition(editions[i]);
				LicenseConfig licence = LicenseConfig.getInstance(mApp);
				setField(LicenseConfig.class, licence, "mChecked", true);
				setField(LicenseConfig.class, licence, "mValid", true);
				setField(LicenseConfig.class, licence, "mLevel", 6);
				Robolectric.buildActivity(unused_BootstrapActivity.class).setup();
				assertEquals(new ComponentName(mApp, launchers[i]),
						mApp.getPackageManager().getLaunchIntentForPackage(PACKAGE).getComponent());
			}
		} finally {
			dropProcessState(); // later test classes start unlicensed
		}
	}
}
