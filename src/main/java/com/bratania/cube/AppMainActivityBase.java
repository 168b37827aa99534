package com.bratania.cube;

import android.os.Bundle;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.ProjectUtil;
import com.bratania.cube.config.SurveyConfig;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.events.GPSDeviceConnectResultStatus;
import com.bratania.device.data.gps.events.GPSDeviceDataEvent;
import com.bratania.device.data.gps.events.GPSDeviceStatusEvent;
import com.bratania.project.ProjectManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the main-menu activities. It runs the start sequence of the main screen: on create the
 * configs are set up (initConfig, restoreConfigs); once the screen is laid out (postInit) the
 * main screen and menu are set up (setupMainScreen, initMainMenu, showStartupMenu) and, when the
 * survey config asks for it, the survey instrument is connected (connectDevice, which by default
 * goes on to connectSurveyDevice and connectToDevice). When the activity finishes for good, the
 * cached configs are dropped (unloadCachedConfig) and the resources freed (releaseResources).
 * The editions override the steps they need.
 */
public abstract class AppMainActivityBase extends ActivityWithTopDeviceBar {

	private boolean mStartSequenceDone = false;

	/** The folder of the project open when this screen last showed ("" for none). */
	private String mProjectShown = "";

	/** True while a project is open. */
	public static boolean isProjectOpen() {
		return ProjectUtil.getInstance().isProjectOpen();
	}

	/** The folder of the open project, "" while none is open. */
	private static String openProjectPath() {
		return isProjectOpen() ? ProjectManager.getInstance().getProjectPath() : "";
	}

	/**
	 * Forgets the main screen's state after the project data changed underneath it (a project
	 * archive was unpacked): the main menu is rebuilt when it shows again and the cached configs
	 * are read afresh.
	 */
	public static void resetState() {
		MainNavigationActivityBase.bRefreshMenuPending = true;
		ConfigManager.getInstance().reload();
	}

	/** The menu shown now; MENU_TYPE_NULL for a main screen without menu. */
	public MenuType getCurMenuType() {
		return MenuType.MENU_TYPE_NULL;
	}

	/** Builds and shows the menu of the given type; bForce rebuilds it even when unchanged. */
	public void refreshMenu(MenuType menuType, boolean bForce) {
	}

	public MenuType getCurrentMenuType() {
		return getCurMenuType();
	}

	/** The menu a swipe to the left opens; by default the current one. */
	public MenuType getNextMenuType() {
		return getCurrentMenuType();
	}

	/** The menu a swipe to the right opens; by default the current one. */
	public MenuType getPreviousMenuType() {
		return getCurrentMenuType();
	}

	/** Shows the menu of the given type and reports a change of type. */
	public void showMenu(MenuType menuType, boolean bForce) {
		MenuType old = getCurrentMenuType();
		refreshMenu(menuType, bForce);
		MenuType now = getCurrentMenuType();
		if (old != now)
			onMenuTypesChanged(old, now);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		initConfig();
		restoreConfigs();
	}

	@Override
	public void postInit() {
		super.postInit();
		if (mStartSequenceDone || isFinishing())
			return;
		mStartSequenceDone = true;
		mProjectShown = openProjectPath();
		initializeResources();
		setupMainScreen();
		initMainMenu();
		showStartupMenu();
		if (SurveyConfig.getInstance().isAutoConnect())
			connectDevice();
		// then the project open last is opened again (or a project asked for): the connectors
		// start nothing while this long operation runs
		if (!isProjectOpen() && this instanceof MainNavigationActivityBase)
			LongOpProgressDialog.execute("AppMainActivityBase.loadProject", this, R.string.string_loading_data,
					new ProjectLoadCallback((MainNavigationActivityBase) this), false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A project opened or closed by the screens started from here.
		if (mStartSequenceDone)
			checkProjectChanged();
		if (MainNavigationActivityBase.bRefreshMenuPending) {
			MainNavigationActivityBase.bRefreshMenuPending = false;
			onRefreshContent();
		}
	}

	/** Shows a project that was opened, switched or closed since the screen last showed the project state. */
	private void checkProjectChanged() {
		final String open = openProjectPath();
		if (!mProjectShown.equals(open)) {
			mProjectShown = open;
			updateTopPanelsVisibility();
			onProjectChanged();
		}
	}

	/** The project open last was opened at the start (ProjectLoadCallback): the screen shows it. */
	public void onProjectLoadStarted() {
		checkProjectChanged();
	}

	/** Opening the project at the start was given up: the screen shows no project. */
	public void onProjectLoadCanceled() {
		checkProjectChanged();
	}

	@Override
	public void onDestroy() {
		if (isFinishing()) {
			unloadCachedConfig();
			releaseResources();
		}
		super.onDestroy();
	}

	/** Sets up the values the edition needs before its configs are read. */
	public void initConfig() {
	}

	/** Reads the stored configs again, dropping unsaved changes. */
	public void restoreConfigs() {
	}

	/** Gets ready what the main screen works with (released again by releaseResources). */
	public void initializeResources() {
	}

	/** Shows the screen's contents anew after a change elsewhere (settings, project). */
	public void onRefreshContent() {
		refreshViews();
	}

	/** Asks whether to leave the program; yes closes the main screen (onUserConfirmed). */
	public void exitApplication() {
		ExitConfirmDialog dialog = new ExitConfirmDialog(this, this);
		dialog.m_iMessage = R.string.msg_exit_program;
		dialog.m_iBtnOKText = R.string.button_yes;
		dialog.m_iBtnCancelText = R.string.button_no;
		dialog.show();
	}

	/** Sets up the logos and panels of the main screen. */
	public void setupMainScreen() {
	}

	/** Builds the edition's main menu. */
	public void initMainMenu() {
	}

	/** Opens the first menu page. */
	public void showStartupMenu() {
	}

	/** Connects the configured survey instrument. */
	public void connectDevice() {
		connectSurveyDevice();
	}

	public void connectSurveyDevice() {
		connectToDevice();
	}

	public void connectToDevice() {
		connectSelectedDevice();
	}

	/** Connects the device type chosen in the settings (GPS or TPS). */
	public void connectSelectedDevice() {
	}

	/** Drops the config values cached in memory. */
	public void unloadCachedConfig() {
	}

	/** Frees what the main screen holds. */
	public void releaseResources() {
	}

	/** Fills the top panels with the current device state. */
	public void initTopPanels() {
		updateConnectionStatus();
		updateStatusBar();
	}

	/** Shows the instrument's connection state in the top device bar. */
	public void updateConnectionStatus() {
		refreshDeviceBar();
		refreshDeviceStatus();
	}

	public void updateStatusBar() {
		refreshViews();
	}

	public void refreshDeviceStatus() {
		onDeviceStatusChanged();
	}

	/** Rebuilds the current menu page. */
	public void refreshViews() {
		MenuType current = getCurrentMenuType();
		if (current != null && current != MenuType.MENU_TYPE_NULL)
			refreshMenu(current, false);
	}

	/** Called when the instrument's state changed. */
	public void onDeviceStatusChanged() {
	}

	/** Shows the top panels that the project state asks for. */
	public void updateTopPanelsVisibility() {
	}

	/** Called when a project was opened or closed. */
	public void onProjectChanged() {
	}

	/** Called when the menu page changed from dold to dnew. */
	public void onMenuTypesChanged(MenuType dold, MenuType dnew) {
	}

	/** Called with the new position of the instrument. */
	public void updateLocationToUI() {
	}

	/** The user confirmed leaving the program: the main screen closes. */
	public void onUserConfirmed(boolean checked) {
		finish();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GPSDeviceStatusEvent event) {
		super.onEventMainThread(event);
		refreshDeviceStatus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GPSDeviceDataEvent event) {
		updateLocationToUI();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GPSDeviceConnectResultStatus event) {
		refreshDeviceStatus();
	}
}
