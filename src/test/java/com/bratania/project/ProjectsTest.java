/*
 * Robolectric tests that drive the program from its start through ProgramDriver, working project
 * creation, reopening at the next start, the project manager page and project info. Most tests
 * launch, answer the start's project dialog with New and run the wizard through create. They then
 * work the screens with helpers that open project page entries, read and select the manager's
 * list, and find views or click them by text. The tests compare mDriver.settle's result with the
 * screen they expect in front. ProjectManager is a singleton shared by every test, so its open
 * project is closed after each one.
 */
package com.bratania.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Projects from the program's start: with none to reopen the start asks for one (New leads to
 * the wizard); the project page's manager clones, searches, deletes, shares and opens projects;
 * the project info entry; the project open last reopens at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	/**
	 * Without this, a project left open in the ProjectManager singleton would carry into the next
	 * test's start.
	 */
	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	/** The wizard refuses an empty name and stays; a named project is created and opened. */
	@Test
	public void theStartAsksForAProjectAndTheWizardCreatesIt() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the start asks for a project", ask);
		assertEquals(menu.getString(R.string.prj_selector_title), shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // New
		Activity wizard = mDriver.settle();
		assertTrue("in front: " + wizard, wizard instanceof ProjectCreateActivity_v5);

		// A name of one space is refused: create returns the wizard, still in front, instead of
		// the menu, and the toast names the project-name field.
		assertEquals(wizard, create(wizard, " "));
		assertEquals(menu.getString(R.string.msg_invalidfieldvalue, menu.getString(R.string.label_project_name)),
				ShadowToast.getTextOfLatestToast());
		assertFalse(ProjectManager.getInstance().isProjectOpen());

		assertEquals(menu, create(wizard, "Site1"));
		assertEquals("Site1", ProjectManager.getInstance().getName());
		// A project named Site1 is stored as Site1.GSW in its own project folder.
		assertTrue(new File(ProjectFolders.getProjectFolder("Site1"), "Site1.GSW").isFile());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.top_prj_name_container).getVisibility());
	}

	/** Closing the program and starting it again opens the project open last. */
	@Test
	public void theLastProjectReopensAtTheNextStart() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		create(mDriver.settle(), "Site1");
		menu.finish();
		mDriver.settle();
		ProjectManager.getInstance().closeProject(); // the process ends
		ShadowAlertDialog.reset();

		MainNavigationActivityBase again = (MainNavigationActivityBase) new ProgramDriver().launch();
		assertTrue(ProjectManager.getInstance().isProjectOpen());
		assertEquals("Site1", ProjectManager.getInstance().getName());
		assertEquals(View.VISIBLE, again.findViewById(R.id.top_prj_name_container).getVisibility());
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// Passes when the second start shows no dialog, shows one with no title, or shows one
		// titled other than the project selector.
		assertTrue("nothing asked", last == null || shadowOf(last).getTitle() == null
				|| !shadowOf(last).getTitle().toString().equals(again.getString(R.string.prj_selector_title)));
	}

	/**
	 * The main menu names the open project, whole at a phone's size, as are its six page buttons.
	 * The manager page lists the projects; Clone copies the selected (open) project under the
	 * name asked (at a phone's size each word of the bottom bar stands on one line), the search lists the matching ones, Delete removes one (not the open one), Share
	 * sends the zipped project, Open opens the selected one and closes the page: the main menu names it.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
	public void theManagerClonesSearchesSharesOpensAndDeletes() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		create(mDriver.settle(), "Site1");
		TextView prj = menu.findViewById(R.id.tv_prj_name);
		// The menu shows the project name upper-cased ("SITE1") together with "local".
		assertEquals(menu.getString(R.string.textview_project, "SITE1", "local"), prj.getText().toString());
		assertTrue(ProgramDriver.wholeOnScreen(prj));
		for (int id : new int[] { R.id.project, R.id.device, R.id.measure, R.id.config, R.id.correct, R.id.tools })
			assertTrue(menu.getResources().getResourceEntryName(id), ProgramDriver.wholeOnScreen(menu.findViewById(id)));
		ProjectManageActivity_v5 manager = openManager(menu);
		assertEquals(List.of("Site1"), listed(manager));
		assertEquals("[]", ProgramDriver.idWords(manager).toString());
		assertEquals("[]", ProgramDriver.wordlessButtons(manager).toString());
		ProgramDriver.savePng(manager, new File("target/screens/project-manager.png"));
		// Each of these six bottom-bar buttons must lay out its text on one line. The NATIVE
		// graphics mode makes that line count come from real text measurement.
		for (int id : new int[] { R.id.btn_New, R.id.btn_Open, R.id.btn_share, R.id.btn_Del, R.id.btn_Clone, R.id.button_back })
			assertEquals(manager.getResources().getResourceEntryName(id), 1, ((TextView) manager.findViewById(id)).getLayout().getLineCount());

		select(manager, "Site1");
		manager.findViewById(R.id.btn_Clone).performClick();
		Activity query = mDriver.settle();
		assertTrue("in front: " + query, query instanceof QueryUserForOneValue);
		// The clone query offers "Site2" for a project named Site1. OK accepts it and brings the
		// manager back to the front.
		assertEquals("Site2", ((EditText) find(query, EditText.class)).getText().toString());
		clickText(query, menu.getString(R.string.button_ok));
		assertEquals(manager, mDriver.settle());
		assertEquals(menu.getString(R.string.msg_projectclonesucceeded), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(ProjectFolders.getProjectFolder("Site2"), "Site2.GSW").isFile());
		assertEquals(2, listed(manager).size());

		((TextView) manager.findViewById(R.id.editText_select)).setText("2");
		manager.findViewById(R.id.btn_search).performClick();
		mDriver.settle();
		assertEquals(List.of("Site2"), listed(manager));
		((TextView) manager.findViewById(R.id.editText_select)).setText("");
		manager.findViewById(R.id.btn_search).performClick();
		mDriver.settle();

		select(manager, "Site1");
		manager.findViewById(R.id.btn_Del).performClick();
		// Delete on the open project only shows a toast and opens no dialog, so nothing else has
		// to be answered.
		assertEquals(menu.getString(R.string.toast_unable_to_delete_current_project), ShadowToast.getTextOfLatestToast());

		manager.findViewById(R.id.btn_share).performClick();
		Intent sent = null;
		// The share intent is started only after some work, so the loop idles the main looper and
		// polls every 20 ms for up to 5 s.
		for (long end = System.currentTimeMillis() + 5000; sent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			sent = shadowOf(manager).getNextStartedActivity();
		}
		assertNotNull("share sent", sent);
		// The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
		// Subject and stream are read from that inner intent.
		Intent send = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Site1", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/Site1.zip"));

		select(manager, "Site2");
		manager.findViewById(R.id.btn_Open).performClick();
		assertEquals(menu, mDriver.settle());
		assertEquals("Site2", ProjectManager.getInstance().getName());
		assertEquals(menu.getString(R.string.textview_project, "SITE2", "local"), prj.getText().toString());

		// Open closed the manager page, so it is opened again from the menu. This time Site1 is
		// not the open project and can be deleted once the dialog's positive button confirms.
		manager = openManager(menu);
		select(manager, "Site1");
		manager.findViewById(R.id.btn_Del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		mDriver.settle();
		assertFalse(new File(ProjectFolders.getProjectFolder("Site1")).exists());
		assertEquals(List.of("Site2"), listed(manager));
	}

	/** The project info entry shows the open project. */
	@Test
	public void projectInfoShowsTheOpenProject() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		create(mDriver.settle(), "Site1");
		Activity info = click(menu, MenuType.MENU_TYPE_PROJECT_INFO);
		assertTrue("in front: " + info, info instanceof ProjectInfoActivity);
		String shown = String.join("\n", ProgramDriver.visibleTexts(info));
		assertTrue(shown, shown.contains("Site1") && shown.contains(ProjectFolders.getProjectFolder("Site1")));
	}

	/** Types the name on the wizard's first page, then Next and Create; the screen in front then. */
	private Activity create(Activity wizard, String name) throws Exception {
		// Sets the name on every ProjectInfoFragment the wizard holds. button_2 serves as both
		// Next and Create. The looper is idled between the two clicks so the second click reaches
		// the next page. The result is the wizard again on a refused name and the menu on success.
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(name);
		((ProjectCreateActivity_v5) wizard).findViewById(R.id.button_2).performClick(); // Next
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick(); // Create
		return mDriver.settle();
	}

	private ProjectManageActivity_v5 openManager(MainNavigationActivityBase menu) throws Exception {
		Activity manager = click(menu, MenuType.MENU_TYPE_PROJECT_MANAGE);
		assertTrue("in front: " + manager, manager instanceof ProjectManageActivity_v5);
		return (ProjectManageActivity_v5) manager;
	}

	/**
	 * Opens the project page, then tells the grid to click the entry that belongs to the given
	 * MenuType.
	 */
	private Activity click(MainNavigationActivityBase menu, MenuType id) throws Exception {
		menu.findViewById(R.id.project).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sets the private lastClickTime of the menu's grid handler to 0, so the click just made
		// on the project button is not counted against the grid click.
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		GridView grid = menu.findViewById(R.id.grid);
		int pos = ProgramDriver.gridPosition(grid, id);
		// Passes a freshly built item view along with the adapter's item id, as a real tap on that
		// position would.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		return mDriver.settle();
	}

	/**
	 * An adapter that is still null gives an empty list. Each item is read as a ProjectEntry, and
	 * its prjName is collected in display order.
	 */
	private static List<String> listed(ProjectManageActivity_v5 manager) {
		GridView grid = manager.findViewById(R.id.grid);
		List<String> names = new ArrayList<>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			names.add(((ProjectManager.ProjectEntry) grid.getAdapter().getItem(i)).prjName);
		return names;
	}

	/**
	 * Clicks the list row that shows the given name; the name must be listed. The row's position
	 * is also passed as its id.
	 */
	private static void select(ProjectManageActivity_v5 manager, String name) {
		GridView grid = manager.findViewById(R.id.grid);
		int pos = listed(manager).indexOf(name);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
	}

	private static View find(Activity screen, Class<?> type) {
		return find(screen.getWindow().getDecorView(), type);
	}

	/**
	 * Depth-first search in pre-order from the given view. It returns the first view of the type,
	 * or null when none is found.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	private static void clickText(Activity screen, String text) {
		clickText(screen.getWindow().getDecorView(), text);
	}

	/**
	 * Clicks only a clickable TextView whose text matches exactly. The search stops at the first
	 * click whose performClick reports true.
	 */
	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isClickable())
			return v.performClick();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (clickText(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The wizard recreated (a turn of the phone) still reads its pages: Next and Create make the project. */
	@Test
	public void theWizardCreatesTheProjectAfterARecreation() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // New
		// Recreating the wizard before anything is typed checks that its pages are rebuilt. settle
		// then returns the new wizard instance, which create works on.
		mDriver.settle().recreate();
		Activity wizard = mDriver.settle();
		assertTrue("in front: " + wizard, wizard instanceof ProjectCreateActivity_v5);
		assertEquals(menu, create(wizard, "Site3"));
		assertEquals("Site3", ProjectManager.getInstance().getName());
	}
}
