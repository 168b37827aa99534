package com.bratania.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.base.ForcedAppQuitActivity;
import com.bratania.cube.config.CubeSP_EditInclinometerSetupActivity;
import com.bratania.cube.config.CubeSP_ServiceActivity;
import com.bratania.cube.config.LicenseConfig;
import com.bratania.cube.v6.R;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_MainActivity;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_SplashActivity;
import com.bratania.setting.SettingsSubmenuActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import params.ParamStore;

/**
 * The screens of the start part that the main menu does not reach: the forced-quit screen, the
 * main menus of the other editions, the CubeSP inclinometer setup (behind the service menu), and
 * the activation screens with their request and file callbacks. The licence server stand-in
 * refuses every licence, so each activation path ends in the refusal shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * Nothing in the program starts the forced-quit screen; started as Android would, it shows its
	 * message, runs the task stored for it and closes with RESULT_CANCELED.
	 */
	@Test
	public void forcedQuitScreenRunsStoredTaskAndCloses() throws Exception {
		boolean[] ran = { false };
		ParamStore.getInstance().put((Runnable) () -> ran[0] = true, ForcedAppQuitActivity.RunnableObjRefID);
		Activity screen = Robolectric.buildActivity(ForcedAppQuitActivity.class, new Intent(mApp, ForcedAppQuitActivity.class)).setup().get();

		assertTrue(ProgramDriver.visibleTexts(screen).contains("The application must close."));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertTrue("stored task not run", ran[0]);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		ParamStore.getInstance().put(null, ForcedAppQuitActivity.RunnableObjRefID);
	}

	/**
	 * The launcher opens MainNavigationActivityCube (the CubeSP one only in a licensed CubeSP
	 * edition, which the refusing licence server never grants; nothing picks the connector's); the
	 * connector's main menu, opened with the Intent the launcher builds for its main menu, shows the
	 * connector menu and logo.
	 */
	@Test
	public void connectorMainMenuOpensOnConnectorMenu() throws Exception {
		ProgramDriver driver = new ProgramDriver();
		assertTrue(driver.launch() instanceof MainNavigationActivityCube);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) driver.open(new Intent(mApp, MainNavigationActivityConnector.class));

		assertTrue("in front: " + menu, menu instanceof MainNavigationActivityConnector);
		assertEquals(MenuType.MENU_TYPE_CONNECTOR_MAIN, menu.getCurMenuType());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_logo_cubeconnector).getVisibility());
		assertTrue(ProgramDriver.visibleTexts(menu).toString(),
				ProgramDriver.visibleTexts(menu).contains(mApp.getString(R.string.main_menu_device_communication)));
	}

	/**
	 * CubeSP: its main menu (opened like the connector's: the licence grants no CubeSP edition) opens on the
	 * CubeSP menu and logo; System settings, Service (an empty password
	 * opens it read-only), Inclinometer setup opens the inclinometer screen read-only, which refuses
	 * to store.
	 */
	@Test
	public void cubeSpMenuReachesInclinometerSetupReadOnly() throws Exception {
		shadowOf(mApp.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
		ProgramDriver driver = new ProgramDriver();
		driver.launch();
		MainNavigationActivityBase menu = (MainNavigationActivityBase) driver.open(new Intent(mApp, MainNavigationActivityCubeSP.class));
		assertTrue("in front: " + menu, menu instanceof MainNavigationActivityCubeSP);
		assertEquals(MenuType.MENU_TYPE_CUBESP_MAIN, menu.getCurMenuType());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_logo_cubesp).getVisibility());

		clickGridEntry((GridView) menu.findViewById(R.id.grid), MenuType.MENU_TYPE_SETTING_SYSTEM);
		Activity settings = driver.settle();
		assertTrue("in front: " + settings, settings instanceof SettingsSubmenuActivity);

		clickGridEntry((GridView) settings.findViewById(R.id.gridview), MenuType.MENU_TYPE_SETTING_SERVICE_RESTRICTED);
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no password dialog", password);
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity service = driver.settle();
		assertTrue("in front: " + service, service instanceof CubeSP_ServiceActivity);
		assertTrue(CubeSP_ServiceActivity.isReadOnly());

		clickGridEntry((GridView) service.findViewById(R.id.grid), MenuType.id_cubesp_btn_inclinometersetup);
		Activity incl = driver.settle();
		assertTrue("in front: " + incl, incl instanceof CubeSP_EditInclinometerSetupActivity);
		assertEquals("[]", ProgramDriver.idWords(incl).toString());
		assertEquals("[]", ProgramDriver.wordlessButtons(incl).toString());
		assertTrue(ProgramDriver.visibleTexts(incl).toString(),
				String.join("\n", ProgramDriver.visibleTexts(incl)).contains("(" + mApp.getString(R.string.readonly) + ")"));
		incl.findViewById(R.id.button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(mApp.getString(R.string.msg_cannotdo_readonlyaccess), ShadowToast.getTextOfLatestToast());
		assertFalse(incl.isFinishing());
	}

	/**
	 * The SFS edition's launcher (the bootstrap enables it only in a licensed CubeSP SFS edition,
	 * which the refusing licence server never grants, so it is opened here itself) runs the start's
	 * initialisation and opens the screw-pile wizard on its layout: at a phone's size its step row
	 * shows whole step names, and its image buttons a word each.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sfsLauncherInitialisesAndOpensTheScrewPileWizard() throws Exception {
		Activity wizard = new ProgramDriver().open(new Intent(mApp, CubeSP_SFS_SplashActivity.class));

		assertTrue("in front: " + wizard, wizard instanceof CubeSP_SFS_MainActivity);
		assertNotNull(wizard.findViewById(R.id.ll_wizardbtns));
		assertTrue(AppInitializer.getInstance(null).isFirstTimeAppInitPerformed());
		ProgramDriver.savePng(wizard, new File("target/screens/sfs-main.png"));
		assertEquals("[]", ProgramDriver.wordlessButtons(wizard).toString());
		assertEquals("[Menu]", ProgramDriver.visibleTexts((View) wizard.findViewById(R.id.sfs_topbar_menu).getParent()).toString());
		assertEquals("[" + wizard.getString(R.string.main_menu_device_can2btcommunication) + "]",
				ProgramDriver.visibleTexts((View) wizard.findViewById(R.id.sfs_status_can).getParent()).toString());
		View header = wizard.findViewById(R.id.sfs_wizard_header);
		List<String> cut = new ArrayList<>(); // step names not whole in the step row (the header's top fifth)
		header.draw(new Canvas(Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				Rect ink = new Rect();
				paint.getTextBounds(text, 0, text.length(), ink);
				ink.offset((int) x, (int) y);
				if (ink.left < 0 || ink.right > header.getWidth() || ink.top < 0 || ink.bottom > header.getHeight() / 5)
					cut.add(text);
			}
		});
		assertEquals("[]", cut.toString());
	}

	private static final Class<?>[] AUTH_SCREENS = { Bratania_CubeA_v4_AuthActivity.class,
			Bratania_CubeA_v5_AuthActivity.class, Bratania_CubeA_v7_AuthActivity.class, TopoGEOSSrv_v5_AuthActivity.class };

	/**
	 * Each activation screen's Activate sends the activation request through its own request
	 * callback; the licence server refuses it, and the screen shows the refusal.
	 */
	@Test
	public void activationRequestRefusedShowsTheError() throws Exception {
		for (Class<?> cls : AUTH_SCREENS) {
			ProgramDriver driver = new ProgramDriver();
			Activity auth = driver.open(new Intent(mApp, cls));
			assertTrue(ProgramDriver.visibleTexts(auth).contains("No valid licence"));

			clickButton(auth, mApp.getString(R.string.button_activate));
			assertEquals(auth, driver.settle());

			List<String> texts = ProgramDriver.visibleTexts(auth);
			assertTrue(cls.getSimpleName() + ": " + texts, texts.contains("Activation refused\nThe licence server is not available."));
			assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
			assertFalse(LicenseConfig.getInstance(mApp).isValid());
		}
	}

	/**
	 * Each activation screen's Load activation file hands the chosen file (v5: the folder, whose
	 * newest .lic is taken) to its own file callback; the record is stored and checked, and the
	 * check refuses it.
	 */
	@Test
	public void activationFileIsLoadedAndRefused() throws Exception {
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		File lic = new File(CubeApplication.appFolderOf(mApp), "device.lic");
		Properties record = new Properties();
		record.setProperty("license_key", "TEST-RECORD");
		record.setProperty("device_id", LicenseConfig.getInstance(mApp).getDeviceId());
		record.setProperty("expiry_millis", Long.toString(System.currentTimeMillis() + 86_400_000L));
		record.setProperty("level", "6");
		try (FileOutputStream out = new FileOutputStream(lic)) {
			record.store(out, null);
		}

		for (Class<?> cls : AUTH_SCREENS) {
			Activity auth = new ProgramDriver().open(new Intent(mApp, cls));
			clickButton(auth, mApp.getString(R.string.button_load_activation_file));
			AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
			if (cls == Bratania_CubeA_v5_AuthActivity.class) {
				browser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			} else {
				ListView list = browser.getListView();
				int pos = -1;
				for (int i = 0; i < list.getCount(); i++)
					if ("device.lic".equals(list.getItemAtPosition(i)))
						pos = i;
				assertTrue(cls.getSimpleName() + ": file not listed", pos >= 0);
				shadowOf(browser).clickOnItem(pos);
			}
			shadowOf(Looper.getMainLooper()).idle();

			assertTrue(cls.getSimpleName() + ": " + ProgramDriver.visibleTexts(auth),
					ProgramDriver.visibleTexts(auth).contains("Activation refused"));
			assertEquals("Activation refused", ShadowToast.getTextOfLatestToast());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
			assertFalse(LicenseConfig.getInstance(mApp).isValid());
		}
	}

	/**
	 * The activation info screen shows the device id and saves it, under a typed name, to the file
	 * that the maker issues the activation file from.
	 */
	@Test
	public void activationInfoIsSavedToChosenFile() throws Exception {
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		Activity info = new ProgramDriver().open(new Intent(mApp, ActivationInfoActivity.class));
		String deviceId = LicenseConfig.getInstance(mApp).getDeviceId();
		assertTrue(ProgramDriver.visibleTexts(info).toString(), ProgramDriver.visibleTexts(info).contains(deviceId));

		clickButton(info, mApp.getString(R.string.button_save));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) find(name.getWindow().getDecorView(), EditText.class, null)).setText("request.txt");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File saved = new File(CubeApplication.appFolderOf(mApp), "request.txt");
		assertTrue("not saved: " + saved, saved.isFile());
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(saved)) {
			p.load(in);
		}
		assertEquals(deviceId, p.getProperty("device_id"));
		assertEquals(mApp.getPackageName(), p.getProperty("package"));
	}

	private static void clickButton(Activity screen, String text) {
		View b = find(screen.getWindow().getDecorView(), Button.class, text);
		assertNotNull("no button " + text, b);
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of the class (with the text, unless null) in the tree under v. */
	private static View find(View v, Class<? extends TextView> cls, String text) {
		if (cls.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText())))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), cls, text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void clickGridEntry(GridView grid, MenuType id) {
		int pos = ProgramDriver.gridPosition(grid, id);
		if (pos < 0)
			throw new AssertionError(id + " not in the grid");
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
