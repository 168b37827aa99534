package com.bratania.cmdexec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.AccessChecks;
import com.bratania.AppSettings;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MainNavigationActivityCube;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManageActivity_v5;
import com.bratania.project.ProjectManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.gnss.GeoProtocol;
import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverProtocol;
import standin.gnss.ReceiverState;

/**
 * Starts the program like ProgramStartTest; with no project open a project entry does nothing.
 * Then creates and opens a project as a user does (project page, Manage, New, the new-project
 * wizard) and, back on the main menu, clicks every visible entry of the six pages and checks that
 * its command did its job: an activity command starts the activity that MainMenuRegistry
 * registered for it, any other command starts an activity or shows a dialog or a message,
 * without an exception.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuCommandsTest {

	private static final int[] PAGE_BUTTONS = { R.id.project, R.id.device, R.id.measure, R.id.config, R.id.correct, R.id.tools };
	private static final MenuType[] PAGES = { MenuType.MENU_TYPE_PROJECT, MenuType.MENU_TYPE_DEVICE, MenuType.MENU_TYPE_SURVEY,
			MenuType.MENU_TYPE_SETTING, MenuType.MENU_TYPE_ADJUST, MenuType.MENU_TYPE_TOOLS };

	/** The screen that the last click started, or null. */
	private static Intent sLastStarted;

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	@Test
	public void withANewProjectOpenEveryVisibleEntryOfTheSixPagesRunsItsCommand() throws Exception {
		ProgramDriver driver = new ProgramDriver();
		Activity screen = driver.launch();
		assertTrue("in front: " + screen, screen instanceof MainNavigationActivityCube);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) screen;
		Map<MenuType, Command> registered = registeredCommands();

		showPage(menu, R.id.project);
		assertEquals("no project open: the entry is dropped", "nothing",
				click(menu, grid(menu), ProgramDriver.gridPosition(grid(menu), MenuType.MENU_TYPE_PROJECT_INFO)));
		assertEquals(View.GONE, menu.findViewById(R.id.top_prj_name_container).getVisibility());

		assertEquals("back on the menu", menu, createProject(driver, menu, "Site1"));
		assertTrue("the new project is open", ProjectManager.getInstance().isProjectOpen());
		assertEquals("Site1", ProjectManager.getInstance().getName());
		assertEquals("the menu shows the open project", View.VISIBLE, menu.findViewById(R.id.top_prj_name_container).getVisibility());

		List<String> failures = new ArrayList<>();
		List<String> report = new ArrayList<>();
		for (int p = 0; p < PAGES.length; p++) {
			int button = PAGE_BUTTONS[p];
			showPage(menu, button);
			String page = PAGES[p].name();
			assertEquals("page shown by its button", PAGES[p], menu.getCurMenuType());
			List<MenuType> ids = new ArrayList<>();
			MenuGridAdapter adapter = (MenuGridAdapter) grid(menu).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
				ids.add(adapter.getCommandId(i));
			assertFalse(page + " shows no entries", ids.isEmpty());

			for (MenuType id : ids) {
				showPage(menu, button); // a command may have changed the page or its entries
				GridView grid = grid(menu);
				adapter = (MenuGridAdapter) grid.getAdapter();
				int pos = ProgramDriver.gridPosition(grid, id);
				String title = page + " / " + (pos < 0 ? id.name() : adapter.getTitle(id, pos)) + " (" + id + ")";
				if (pos < 0) {
					failures.add(title + " -> entry gone from the page after the previous clicks");
					continue;
				}
				Command cmd = registered.get(id);
				String unavailable = whyUnavailable(id, cmd);
				String outcome = click(menu, grid, pos);
				String problem = judge(cmd, unavailable, outcome);
				report.add(title + " -> " + outcome + (unavailable == null ? "" : " (" + unavailable + ")"));
				if (problem != null)
					failures.add(title + " -> " + problem);
			}
		}
		for (String line : report)
			System.out.println(line);
		assertTrue(failures.size() + " of " + report.size() + " entries failed:\n" + String.join("\n", failures),
				failures.isEmpty());
	}

	/**
	 * The Device page with a GEO receiver (S500) connected over Wi-Fi to the stand-in receiver and
	 * a project open: every entry runs its command, and each screen that one starts opens (with its
	 * layout, or empty for the placeholders of screens that the first commit only names). The
	 * device entries of other receivers' pages and of the work mode screen run through
	 * MainMenuRegistry.run; switching back to the receiver sends it the init commands.
	 */
	@Test
	public void withTheReceiverConnectedEveryDeviceEntryRunsAndItsScreenOpens() throws Exception {
		List<String> received = new CopyOnWriteArrayList<>();
		GeoProtocol geo = new GeoProtocol();
		GnssReceiverStandIn standIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), new GnssReceiverStandIn(new ReceiverState(), new ReceiverProtocol() {
			@Override
			public List<String> answer(String command, ReceiverState state) {
				received.add(command);
				return geo.answer(command, state);
			}

			@Override
			public byte[] answerFrame(byte[] frame, ReceiverState state) {
				return null;
			}
		}));
		List<String> failures = new ArrayList<>();
		List<String> report = new ArrayList<>();
		try {
			ProgramDriver driver = new ProgramDriver();
			MainNavigationActivityBase menu = (MainNavigationActivityBase) driver.launch();
			for (int i = 0; i < 500 && !received.contains("GETALL"); i++)
				Thread.sleep(20);
			assertTrue("connected", GpsDeviceData.getInstance().isConnected());
			createProject(driver, menu, "Rover1");
			Map<MenuType, Command> registered = registeredCommands();
			showPage(menu, R.id.device);
			List<MenuType> ids = new ArrayList<>();
			MenuGridAdapter adapter = (MenuGridAdapter) grid(menu).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
				ids.add(adapter.getCommandId(i));
			ids.addAll(Arrays.asList(MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS, MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE,
					MenuType.MENU_TYPE_DEVICE_REMOTER_UPLOAD, MenuType.MENU_TYPE_DEVICE_SWITCHTOTPS,
					MenuType.MENU_TYPE_DEVICE_SWITCHTOGPS));
			for (MenuType id : ids) {
				showPage(menu, R.id.device);
				int pos = ProgramDriver.gridPosition(grid(menu), id);
				Command cmd = registered.get(id);
				int sent = received.size();
				String outcome = pos >= 0 ? click(menu, grid(menu), pos)
						: act(menu, () -> MainMenuRegistry.run(menu, id));
				for (int i = 0; i < 100 && outcome.equals("nothing") && received.size() == sent; i++)
					Thread.sleep(20);
				if (outcome.equals("nothing") && received.size() > sent)
					outcome = "sent " + received.subList(sent, received.size());
				String problem = judge(cmd, whyUnavailable(id, cmd), outcome);
				if (problem == null && sLastStarted != null && sLastStarted.getComponent() != null)
					outcome += openScreen(sLastStarted);
				report.add(id + (pos >= 0 ? "" : " (run)") + " -> " + outcome);
				if (problem != null || outcome.contains("crash"))
					failures.add(id + " -> " + (problem != null ? problem : outcome));
			}
			for (int n = -1; n != received.size(); Thread.sleep(1000))
				n = received.size(); // the last list sent has been answered
		} finally {
			GnssStandInLink.detach(RuntimeEnvironment.getApplication(), standIn);
			AppSettings.getInstance().setDeviceType(DeviceType.GPS);
		}
		for (String line : report)
			System.out.println(line);
		assertTrue(failures.size() + " of " + report.size() + " entries failed:\n" + String.join("\n", failures), failures.isEmpty());
	}

	/** Opens the screen of the intent: ", opens" (with its layout), ", opens empty" or ", crash ...". */
	private static String openScreen(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup content = screen.get().findViewById(android.R.id.content);
			boolean layout = content.getChildCount() > 0;
			screen.pause().stop().destroy();
			return layout ? ", opens" : ", opens empty";
		} catch (Throwable t) {
			return ", crash of its screen: " + describe(t);
		}
	}

	/**
	 * Creates a project as a user does: the project page's Manage entry opens the project manager,
	 * its New button the new-project wizard; there the name is typed, Next and Create tapped. The
	 * wizard opens the project and closes, and so does the manager. Returns the screen in front then.
	 */
	private static Activity createProject(ProgramDriver driver, MainNavigationActivityBase menu, String name) throws Exception {
		showPage(menu, R.id.project);
		GridView grid = grid(menu);
		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_PROJECT_MANAGE);
		resetDebounce(menu);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		Activity manager = driver.open(shadowOf(menu).getNextStartedActivity());
		assertTrue("in front: " + manager, manager instanceof ProjectManageActivity_v5);
		manager.findViewById(R.id.btn_New).performClick();
		Activity wizard = driver.open(shadowOf(manager).getNextStartedActivity());
		assertTrue("in front: " + wizard, wizard instanceof ProjectCreateActivity_v5);
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(name);
		wizard.findViewById(R.id.button_2).performClick(); // Next
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick(); // Create
		return driver.settle();
	}

	/** What the click did, as text: "started X", "dialog [texts]", "toast ...", "crash ...", "nothing". */
	private static String click(MainNavigationActivityBase menu, GridView grid, int pos) throws Exception {
		resetDebounce(menu);
		return act(menu, () -> grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos)));
	}

	/** What the action on the menu did, as click tells it. */
	private static String act(MainNavigationActivityBase menu, Runnable action) {
		Dialog before = ShadowDialog.getLatestDialog();
		Toast toastBefore = ShadowToast.getLatestToast();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldErr = System.err;
		System.setErr(new PrintStream(new Tee(oldErr, err), true));
		Throwable thrown = null;
		try {
			action.run();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Throwable t) {
			thrown = t;
		} finally {
			System.setErr(oldErr);
		}
		List<String> what = new ArrayList<>();
		Intent started = shadowOf(menu).getNextStartedActivity();
		sLastStarted = started;
		if (started != null)
			what.add("started " + (started.getComponent() == null ? started.toString() : started.getComponent().getClassName()));
		if (started != null && started.getComponent() != null && menu.getPackageManager().resolveActivity(started, 0) == null)
			what.add("crash: the manifest lacks it");
		while (shadowOf(menu).getNextStartedActivity() != null) { /* drop any further ones */ }
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != before) {
			what.add("dialog " + ProgramDriver.visibleTexts(dialog.getWindow().getDecorView()));
			dialog.dismiss();
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != toastBefore)
			what.add("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		String crash = thrown != null ? describe(thrown) : stackTraceIn(err.toString());
		if (crash != null)
			what.add("crash " + crash);
		return what.isEmpty() ? "nothing" : String.join("; ", what);
	}

	/** Why MainMenuRegistry.run drops the entry without a word right now, or null when it runs it. */
	private static String whyUnavailable(MenuType id, Command cmd) {
		if (!MainMenuRegistry.isAvailable(id))
			return "unavailable: no GPS/TPS connection";
		if (id == MenuType.MENU_TYPE_ADJUST_SENSOR && !AccessChecks.isTiltSensorAvailable(false))
			return "unavailable: no tilt sensor (no GPS connection)";
		if (cmd != null && !cmd.isAvailable())
			return "unavailable: needs an open project";
		return null;
	}

	/** null when the outcome is what the entry's command should do, else why not. */
	private static String judge(Command cmd, String unavailable, String outcome) {
		if (cmd == null)
			return "no command registered; " + outcome;
		if (outcome.contains("crash "))
			return outcome;
		if (unavailable != null && unavailable.contains("project"))
			return unavailable + " while one is open";
		if (unavailable != null) // the documented silent drop: no screen, no dialog, no message
			return outcome.equals("nothing") ? null : unavailable + ", yet: " + outcome;
		if (cmd instanceof ActivityCommand) {
			String expected = ((Class<?>) cmd.getFixedParam()).getName();
			return outcome.startsWith("started " + expected) ? null : "expected to start " + expected + ", got: " + outcome;
		}
		return outcome.equals("nothing") ? "nothing happened (" + cmd.getClass().getSimpleName() + " "
				+ (cmd.getFixedParam() instanceof Class ? ((Class<?>) cmd.getFixedParam()).getSimpleName() : String.valueOf(cmd.getFixedParam())) + ")" : null;
	}

	private static void showPage(MainNavigationActivityBase menu, int buttonId) {
		menu.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GridView grid(Activity menu) {
		return (GridView) menu.findViewById(R.id.grid);
	}

	@SuppressWarnings("unchecked")
	private static Map<MenuType, Command> registeredCommands() throws Exception {
		Field db = CommandRegistry.class.getDeclaredField("mDB");
		db.setAccessible(true);
		return (Map<MenuType, Command>) db.get(MainMenuRegistry.getInstance());
	}

	/** The grid ignores taps within 1.2 s of real time of the last one; a user waits that long. */
	private static void resetDebounce(MainNavigationActivityBase menu) throws Exception {
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
	}

	private static String describe(Throwable t) {
		Throwable root = t;
		while (root.getCause() != null && root.getCause() != root)
			root = root.getCause();
		String frame = "?";
		for (StackTraceElement e : root.getStackTrace())
			if (e.getClassName().startsWith("com.bratania") || e.getClassName().startsWith("androidx.appcompat.app.ProgramHelpers")) {
				frame = e.toString();
				break;
			}
		return root + " at " + frame;
	}

	/** The first printed stack trace (exception line and top program frame) in the text, or null. */
	static String stackTraceIn(String text) {
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String l = lines[i].trim();
			if (l.startsWith("at ") || !(l.matches("^(Caused by: )?[\\w.$]+(Exception|Error)(:.*)?$")))
				continue;
			String frame = "?";
			for (int j = i + 1; j < lines.length && lines[j].trim().startsWith("at "); j++)
				if (lines[j].trim().startsWith("at com.bratania")) {
					frame = lines[j].trim().substring(3);
					break;
				}
			return l + " at " + frame;
		}
		return null;
	}

	private static final class Tee extends OutputStream {
		private final OutputStream a, b;

		Tee(OutputStream a, OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public void write(byte[] buf, int off, int len) throws java.io.IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}
}
