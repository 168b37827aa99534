/*
 * Drives the settings screens the way a user reaches them: the main menu is launched by
 * ProgramDriver, and runEntry taps a page and a grid entry and returns the started screen. Each
 * test edits fields, saves, and then reads the value back through the code that uses it:
 * ConfigManager after a reload from its file, RecordManager, ConfigStore, UnitFormatter or
 * DisplayConfig. openRecordSettings reaches the control and fast point screens by way of
 * ActivityWithTopDeviceBar, and createProject supplies the open project that the topo record
 * screen is opened with. The remaining tests check the icon contrast, the static options and the
 * installed config folder directly. forgetSettings resets each singleton after every test, because
 * these singletons survive across tests.
 */
package com.bratania.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.BaseStaticOptions;
import com.bratania.base.SettingsStore;
import com.bratania.base.StaticOptions;
import com.bratania.base.UnitFormatter;
import com.bratania.base.UnitUtils;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.AppInitializer;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AppSettings;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.ConfigInstance;
import com.bratania.cube.config.DisplayConfig;
import com.bratania.cube.config.DisplaySettings;
import com.bratania.cube.config.PointFilterType;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.config.AppConfig;
import com.bratania.custom.IconDrawer;
import com.bratania.project.CodeLibraryManager;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.RecordManager;
import com.pellatec.parse.GnssSolutionStatus;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import locations.FileKey;
import locations.FileLocations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screens from the program's start: the display settings, the system submenu and the
 * record settings from the Config page, the control and fast point conditions from the survey
 * bar's call; each saved change is read by the code that uses it. Then the values that were kept twice: the icon contrast, the
 * static options, the folder root of the default config files.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * One driver per test instance; launch, open and settle track the activity that is currently
	 * in front.
	 */
	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void forgetSettings() {
		// Reloads from the stored file and clears the in-memory stores, so that a value saved by
		// one test cannot leak into the next.
		ConfigManager.getInstance().reload();
		ConfigStore.getInstance().clear();
		AppSettings.getInstance().clear();
		// Landform is restored as the survey record mode, because openRecordSettings changes it.
		RecordManager.getInstance().setPointRecordMode(WorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
		ProjectManager.getInstance().closeProject();
		// The unit goes back to meters and the formatter reloads its units; without this, feet
		// would stay in force for later tests.
		AppConfig.getInstance().setLengthUnit(LengthUnit.Meter);
		((UnitFormatter) UnitUtils.getAppCmFn()).loadUnits();
	}

	@Test
	public void displaySettingsOpenFromTheConfigPageAndShowWhatWasSaved() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity display = runEntry(menu, R.id.config, MenuType.MENU_TYPE_SETTING_DISPLAY);
		assertTrue("opened: " + display, display instanceof DisplaySettingsActivity);
		// The name-or-code filter, the code "TR" and the vertex marking become mPtFilterType,
		// mstrCode and mHighlightEntityVertices.
		display.findViewById(R.id.rb_filterbynamecode).performClick();
		((EditText) display.findViewById(R.id.editText_showset1)).setText("TR");
		((CheckBox) display.findViewById(R.id.cb_markentityvertices)).setChecked(true);
		// button1 is the screen's save, which sets RESULT_OK and returns to the menu.
		display.findViewById(R.id.button1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(display).getResultCode());
		assertEquals(menu, mDriver.settle());

		// Reading back after the reload proves the values reached the file and were not only held
		// in memory.
		ConfigManager.getInstance().reload(); // read back from the stored file
		DisplaySettings stored = ConfigManager.getInstance().getDisplaySettings();
		assertEquals(PointFilterType.FilterByNameOrCode, stored.mPtFilterType);
		assertEquals("TR", stored.mstrCode);
		assertTrue(stored.mHighlightEntityVertices);
		// Reopening the screen checks that it loads its fields from the stored settings.
		display = runEntry(menu, R.id.config, MenuType.MENU_TYPE_SETTING_DISPLAY);
		assertEquals("TR", ((EditText) display.findViewById(R.id.editText_showset1)).getText().toString());
		assertTrue(((RadioButton) display.findViewById(R.id.rb_filterbynamecode)).isChecked());
	}

	@Test
	public void pointLabelTypeChosenOnTheDisplaySettingsIsTheDrawingsLabelMode() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity display = runEntry(menu, R.id.config, MenuType.MENU_TYPE_SETTING_DISPLAY);
		((GeoDropDownSpinner) display.findViewById(R.id.spn_ptlabeltype)).setSelectionById(1); // code
		display.findViewById(R.id.button1).performClick();
		ConfigManager.getInstance().reload(); // read back from the stored file
		// The spinner id 1 chosen above is the label mode that DisplayConfig reports.
		assertEquals(1, DisplayConfig.getInstance().getPointLabelMode());
		assertEquals(ConfigManager.getInstance().getDisplaySettings().mDrawPanelBkgndColor, ConfigInstance.get().getBackgroundColor());
	}

	@Test
	public void unitChosenOnTheUnitsScreenFromTheSystemSubmenuIsHowLengthsAreFormatted() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity submenu = runEntry(menu, R.id.config, MenuType.MENU_TYPE_SETTING_SYSTEM);
		assertTrue("opened: " + submenu, submenu instanceof SettingsSubmenuActivity);
		GridView grid = submenu.findViewById(R.id.gridview);
		// gridPosition finds the entry by its MenuType, because positions in the grid depend on
		// the edition.
		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_SETTING_UNITS);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		// The tap only starts an intent; open creates the started screen from it.
		Activity units = mDriver.open(shadowOf(submenu).getNextStartedActivity());
		assertTrue("opened: " + units, units instanceof UnitsConfigActivity);
		((Spinner) units.findViewById(R.id.spn_length_unit)).setSelection(LengthUnit.InternationalFoot.ordinal());
		units.findViewById(R.id.btn_OK).performClick();
		// 0.3048 m is one international foot, so in feet it formats as 1 with four decimals.
		assertEquals("1.0000", ((UnitFormatter) UnitUtils.getAppCmFn()).formatLength(0.3048));
	}

	@Test
	public void shortcutKeyChosenFromTheSystemSubmenuIsTheStoredKeyTheRecordScreenReads() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity submenu = runEntry(menu, R.id.config, MenuType.MENU_TYPE_SETTING_SYSTEM);
		GridView grid = submenu.findViewById(R.id.gridview);
		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_SETTING_SHORTCUTKEYS);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		Activity keys = mDriver.open(shadowOf(submenu).getNextStartedActivity());
		assertTrue("opened: " + keys, keys instanceof ShortcutKeysConfigActivity);
		((EditText) keys.findViewById(R.id.edittext_key_landform)).setText("131");
		keys.findViewById(R.id.btn_OK).performClick();
		ConfigManager.getInstance().reload(); // read back from the stored file
		assertEquals(131, ConfigManager.getInstance().getShortcutKeys().getKeyLandform());
		assertEquals(-1, ConfigManager.getInstance().getShortcutKeys().getKeyControl());
	}

	@Test
	public void topoPointSettingsOpenFromTheConfigPageAndAreTheConditionsThePrecisionPanelChecks() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		// A project is created and left open before the record settings screen is opened from the
		// Config page.
		createProject(menu, "RecordSettings");
		Activity screen = runEntry(menu, R.id.config, MenuType.MENU_TYPE_SETTING_RECORD);
		assertTrue("opened: " + screen, screen instanceof SettingGPSLandFormConfigActivity);
		((EditText) screen.findViewById(R.id.edHRMSLimit)).setText("0.025");
		((EditText) screen.findViewById(R.id.edAvgCount)).setText("5");
		((CheckBox) screen.findViewById(R.id.cb_quickmode)).setChecked(true);
		screen.findViewById(R.id.btn_Save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// These are the conditions in force from RecordManager, not the screen's own copy.
		RecordStoreCondition inForce = RecordManager.getInstance().getRecordSettings().recordStoreCondition; // GPSStatusPanel's
		assertEquals(0.025, inForce.dHRMS, 1e-9);
		assertEquals(5, inForce.nSmoothNumber);
		assertTrue(inForce.flgNoConfirmationGUI);
	}

	@Test
	public void controlPointSettingsAreTheConditionsTheControlPointRecordReads() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity screen = openRecordSettings(menu, PointRecordMode.POINT_RECORD_MODE_CONTROL);
		assertTrue("opened: " + screen, screen instanceof SettingControlConfigActivity);
		assertEquals("[]", ProgramDriver.idWords(screen).toString()); // Save and Back, not Button 1 and 2
		((EditText) screen.findViewById(R.id.editText1)).setText("0.01");
		((EditText) screen.findViewById(R.id.editText6)).setText("10");
		screen.findViewById(R.id.button1).performClick();
		// isFinishing shows that the save passed validation and closed the screen.
		assertTrue(screen.isFinishing());

		// The control point conditions are read from ConfigStore, while topo and fast points are
		// read from RecordManager.
		RecordStoreCondition inForce = ConfigStore.getInstance().getRecordStoreCondition(); // ControlPointRecord's
		assertEquals(0.01, inForce.dHRMS, 1e-9);
		assertEquals(10, inForce.nSmoothCount);
		assertEquals(GnssSolutionStatus.ST_RTK_FIX, inForce.nPosState);
	}

	@Test
	public void fastPointSettingsAreTheConditionsInForceForFastPoints() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity screen = openRecordSettings(menu, PointRecordMode.POINT_RECORD_MODE_QUICK);
		assertTrue("opened: " + screen, screen instanceof SettingFastpointConfigActivity);
		((EditText) screen.findViewById(R.id.editText2)).setText("0.05");
		((Spinner) screen.findViewById(R.id.spinner_fastpoint)).setSelection(2); // Float RTK
		// Draining the looper lets the spinner's selection listener run before save reads the
		// solution state.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btn_save).performClick();
		assertTrue(screen.isFinishing());

		RecordStoreCondition inForce = RecordManager.getInstance().getRecordSettings().recordStoreCondition;
		// editText2 on the fast point screen is the vertical RMS limit, and spinner position 2
		// maps to ST_FRTK_FIX.
		assertEquals(0.05, inForce.dVRMS, 1e-9);
		assertEquals(GnssSolutionStatus.ST_FRTK_FIX, inForce.nPosState);
	}

	@Test
	public void theStoredIconContrastIsTheOneIconsAreDrawnWith() {
		Context app = CubeApplication.getAppContext();
		// The contrast is written straight to the stored preferences and loaded, as at start-up.
		app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().putInt("icons_contrast", 40).commit();
		AppSettings.getInstance().load();
		Drawable icon = new IconDrawer(app, R.drawable.svg_icons_brightness).build();
		ColorMatrix matrix = new ColorMatrix();
		((ColorMatrixColorFilter) icon.getColorFilter()).getColorMatrix(matrix);
		// A contrast of 40 shows up as the scale 1.4 in the first entry of the icon's color
		// matrix.
		assertEquals(1.4f, matrix.getArray()[0], 1e-6f);
		// The preferences are cleared so that icons in later tests are drawn at the default
		// contrast.
		app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void aSurveyScreenOptionSetIsTheOneItsStaticOptionsRead() {
		// The option key as the survey screen stores it.
		String blink = "{E7312C41-44BF-40ef-856B-2DE1B07E668B}";
		StaticOptions options = new BaseStaticOptions(); // MainSurveyActivity's
		options.setValue(Boolean.FALSE, blink);
		assertFalse(options.getBool(blink, true));
		// toggle() reports true, and the option set to FALSE just before now reads TRUE.
		assertTrue(((SettingsStore) options).toggle());
		assertEquals(Boolean.TRUE, options.getValue(blink));
	}

	@Test
	public void theDefaultConfigFilesAreInstalledWhereTheyAreRead() throws Exception {
		// This installs the default files as the start does, which creates Config/Codes under the
		// app folder.
		new AppInitializer(CubeApplication.getInstance()).copyAppFiles(null, false); // the start's install, once per process
		File codes = new File(CubeApplication.getInstance().getAppFolder(), "Config/Codes");
		assertTrue("installed: " + codes, codes.isDirectory());
		File library = new File(codes, "Roads.txt");
		// A user library with one code line is written beside the shipped ones.
		try (FileWriter w = new FileWriter(library)) {
			w.write("EP,Edge of pavement\n");
		}
		CodeLibraryManager.getInstance().reload();
		assertTrue(CodeLibraryManager.getInstance().indexOfLibrary("Roads") >= 0); // beside the shipped libraries
		// Both the FileLocations folder and the settings.AppSettings folder name the same Config
		// directory that the files were installed in.
		assertEquals(codes.getParentFile(), new File(FileLocations.getInstance().getFolderPath(FileKey.Folder_Config)));
		assertEquals(codes.getParent(), new File(settings.AppSettings.getInstance().getFolderPath(settings.StorageFolderKeys.Folder_Config)).getPath());
		// The library is removed and the manager reloaded, so later tests see only the shipped
		// libraries.
		library.delete();
		CodeLibraryManager.getInstance().reload();
	}

	/**
	 * What the survey screen's device bar does on a tap of its record zone
	 * (MainSurveyActivity.onShowRecordDetails) once the record mode is picked; the survey screen
	 * itself does not open yet (survey part).
	 */
	private Activity openRecordSettings(Activity caller, PointRecordMode mode) throws Exception {
		RecordManager.getInstance().setPointRecordMode(WorkMode.WORK_MODE_SURVEY, mode);
		// The mode is read back from the recorder, so the screen is chosen by the mode actually in
		// force.
		PointRecordMode inForce = RecordManager.getInstance().getRecorder(WorkMode.WORK_MODE_SURVEY).getPointRecordMode();
		// The last argument is passed as null; the call starts the record settings screen from the
		// caller.
		ActivityWithTopDeviceBar.openRecordSettings(caller, DeviceType.GPS, WorkMode.WORK_MODE_SURVEY, inForce, null);
		return mDriver.open(shadowOf(caller).getNextStartedActivity());
	}

	/** Creates and opens a project as a user does: Manage on the project page, New, name, Next, Create. */
	private void createProject(MainNavigationActivityBase menu, String name) throws Exception {
		Activity manager = runEntry(menu, R.id.project, MenuType.MENU_TYPE_PROJECT_MANAGE);
		manager.findViewById(R.id.btn_New).performClick();
		Activity wizard = mDriver.open(shadowOf(manager).getNextStartedActivity());
		// The name field lives in the wizard's ProjectInfoFragment, so the fragments are searched
		// for it.
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(name);
		wizard.findViewById(R.id.button_2).performClick(); // Next
		// Draining the looper lets the wizard move to its next page before the same button acts as
		// Create.
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick(); // Create
		// Creation finishes the wizard and the manager, and settle reports the menu as the screen
		// in front again.
		assertEquals(menu, mDriver.settle());
	}

	/** Shows the page of the main menu and taps the entry, as a user does; returns the screen opened. */
	private Activity runEntry(MainNavigationActivityBase menu, int page, MenuType id) throws Exception {
		menu.findViewById(page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = menu.findViewById(R.id.grid);
		// The grid's DebouncedClickHandler drops taps that come too soon after the last one;
		// resetting lastClickTime lets one test tap several entries in a row.
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime"); // a user waits 1.2 s
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		int pos = ProgramDriver.gridPosition(grid, id);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		return mDriver.open(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void savingTheControlPointSettingsUntouchedKeepsTheStoredIgnoreFlags() throws Exception {
		RecordStoreCondition stored = ConfigStore.getInstance().getControlCondition();
		// The ignore-HRMS flag is stored before the screen opens, so the screen must load it and
		// save it back unchanged.
		stored.flgNoHRMSCheck = true;
		ConfigStore.getInstance().saveControlCondition(stored);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Activity screen = openRecordSettings(menu, PointRecordMode.POINT_RECORD_MODE_CONTROL);
		// Saving without touching any field must write back the flags exactly as they were loaded.
		screen.findViewById(R.id.button1).performClick();
		assertTrue("ignore HRMS kept", ConfigStore.getInstance().getControlCondition().flgNoHRMSCheck);
	}

	@Test
	public void areasAndTypedLengthsInFeetAreConvertedOnce() {
		AppConfig.getInstance().setLengthUnit(LengthUnit.InternationalFoot);
		UnitFormatter units = (UnitFormatter) UnitUtils.getAppCmFn();
		units.loadUnits();
		// 0.09290304 m² is 0.3048 squared, one square foot; a second conversion would give a value
		// far from 1.
		assertEquals("1 square foot", 1.0, Double.parseDouble(units.formatArea(0.09290304, false)), 1e-3);
		// Typed lengths in feet are parsed into meters, so "1" becomes 0.3048.
		assertEquals("1 foot", 0.3048, units.parseInternalLength("1"), 1e-9);
	}
}
