package com.bratania.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.points_ui.EditLocalCoordsPointActivity;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.survey.MainSurveyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the program in Robolectric the way Android does: the manifest's launcher first, then each
 * screen that the one in front starts, a finished screen's result going back to the screen that
 * asked for it, until a screen stays open.
 */
public final class ProgramDriver {

	private static final long QUIET_MILLIS = 1500;

	private final Deque<ActivityController<? extends Activity>> mScreens = new ArrayDeque<>();
	private final Deque<Intent> mStartIntents = new ArrayDeque<>();

	/** Starts the launcher activity that the manifest names. */
	public Activity launch() throws Exception {
		releaseEventPoster();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(launch);
		return settle();
	}

	/** Opens a screen by its intent, as when the screen in front starts it. */
	public Activity open(Intent intent) throws Exception {
		releaseEventPoster();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		mStartIntents.push(intent);
		mScreens.push(Robolectric.buildActivity(cls, intent).setup());
		return settle();
	}

	/**
	 * Follows started and finished screens until the one in front stays: it neither starts nor
	 * finishes anything while its background work (threads posting back to the main looper) runs
	 * for QUIET_MILLIS.
	 */
	public Activity settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		for (int step = 0; step < 2000 && !mScreens.isEmpty(); step++) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = mScreens.peek().get();
			ShadowActivity shadow = shadowOf(top);
			Intent started = shadow.getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				mStartIntents.push(started);
				mScreens.push(Robolectric.buildActivity(
						Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
				quietSince = System.currentTimeMillis();
				continue;
			}
			if (!top.isFinishing()) {
				if (System.currentTimeMillis() - quietSince >= QUIET_MILLIS)
					return top;
				Thread.sleep(20);
				continue;
			}
			quietSince = System.currentTimeMillis();
			ActivityController<? extends Activity> done = mScreens.pop();
			Intent doneIntent = mStartIntents.pop();
			done.pause().stop().destroy();
			if (!mScreens.isEmpty()) {
				Activity caller = mScreens.peek().get();
				mScreens.peek().resume();
				shadowOf(caller).receiveResult(doneIntent, shadow.getResultCode(), shadow.getResultIntent());
			}
		}
		return mScreens.isEmpty() ? null : mScreens.peek().get();
	}

	/**
	 * Releases EventBus's main-thread poster when an earlier test ended with its message still
	 * queued (Robolectric drops the main looper's queue between tests, and the poster then waits
	 * for that message forever): else the events that the link thread posts never reach the
	 * screens' main-thread subscribers.
	 */
	private static void releaseEventPoster() throws ReflectiveOperationException {
		Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
		posterField.setAccessible(true);
		Object poster = posterField.get(EventBus.getDefault());
		Field active = poster.getClass().getDeclaredField("handlerActive");
		active.setAccessible(true);
		active.set(poster, false);
	}

	/**
	 * Forgets the receiver model and the saved work mode that earlier tests left in memory (a new
	 * process reads the work mode from its fresh preferences), as on a first start.
	 */
	public static void forgetReceiver() throws ReflectiveOperationException {
		Field saved = ConfigManager2.class.getDeclaredField("sInstance");
		saved.setAccessible(true);
		saved.set(null, null);
		Field parser = DeviceSettings.class.getDeclaredField("sInstance");
		parser.setAccessible(true);
		parser.set(null, new DeviceSettings(GnssReceiver.BrataniaS5RTK)); // so that the next line makes a fresh parser
		DeviceSettings.setReceiver(GnssReceiver.None);
	}

	/** The texts that the screen shows, in view order. */
	public static List<String> visibleTexts(Activity screen) {
		return visibleTexts(screen.getWindow().getDecorView());
	}

	/** The texts of the visible text views under view (a dialog's window, say), in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	/**
	 * The visible texts that spell their own view's id, as "id: text": the letters of the id (less a
	 * btn, button or tv prefix) all stand in the text in their order ("Survey Exit" on btnSurveyExit,
	 * "Cube SP direction" on tv_cubesp_dir).
	 */
	/** Texts that are a plain word for what their view does, even where the id spells them. */
	private static final java.util.Set<String> PLAIN_WORDS = java.util.Set.of("ok", "back", "add", "info", "delete", "rename", "exit",
			"trash", "close", "cancel", "save", "edit", "layers", "clear", "search", "apply", "next", "help", "new", "open",
			"import", "export", "stop", "start", "record", "measure", "calculate", "settings", "reset", "refresh", "select",
			"details", "options", "tools", "deleteall", "latitude", "longitude", "altitude", "share", "clone");

	public static List<String> idWords(Activity screen) {
		List<String> found = new ArrayList<>();
		collectIdWords(screen.getWindow().getDecorView(), found);
		return found;
	}

	private static void collectIdWords(View view, List<String> found) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && view.getId() >>> 24 == 0x7f) {
			String id = view.getResources().getResourceEntryName(view.getId());
			String key = id.replaceFirst("^(btn|button|tv)_?", "").replaceAll("[^A-Za-z0-9]", "").toLowerCase();
			String text = ((TextView) view).getText().toString().replaceAll("[^A-Za-z0-9]", "").toLowerCase();
			int i = 0;
			for (int j = 0; j < text.length() && i < key.length(); j++)
				if (text.charAt(j) == key.charAt(i))
					i++;
			if (!text.isEmpty() && i == key.length() && !PLAIN_WORDS.contains(text))
				found.add(id + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectIdWords(((ViewGroup) view).getChildAt(i), found);
	}

	/**
	 * The shown buttons that carry no word: a button with no text, or a clickable image whose group
	 * holds no visible word or holds another clickable image (its word must stand on or beside it).
	 */
	public static List<String> wordlessButtons(Activity screen) {
		List<String> found = new ArrayList<>();
		collectWordless(screen.getWindow().getDecorView(), found);
		return found;
	}

	private static void collectWordless(View view, List<String> found) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		boolean wordless = false;
		if (view instanceof android.widget.Button && !(view instanceof android.widget.CompoundButton))
			wordless = ((TextView) view).getText().toString().trim().isEmpty();
		else if (view instanceof android.widget.ImageView && view.isClickable() && view.getParent() instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view.getParent();
			boolean word = false;
			for (int i = 0; i < group.getChildCount(); i++) {
				View other = group.getChildAt(i);
				if (other.getVisibility() != View.VISIBLE)
					continue;
				if (other != view && other instanceof android.widget.ImageView && other.isClickable())
					wordless = true;
				if (other instanceof TextView && !((TextView) other).getText().toString().trim().isEmpty())
					word = true;
			}
			wordless |= !word;
		}
		if (wordless)
			found.add(view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId())
					: view.getClass().getSimpleName());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectWordless(((ViewGroup) view).getChildAt(i), found);
	}

	/** The position of the menu entry id in a menu grid, or -1. */
	public static int gridPosition(GridView grid, MenuType id) {
		MenuGridAdapter adapter = (MenuGridAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getCommandId(i) == id)
				return i;
		return -1;
	}

	/** The file dialog that the button opens: the file tapped in its list. */
	public static void pickFile(Activity screen, int button, String name) {
		screen.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(list.getAdapter().getItem(i))) {
				shadowOf(dialog).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError(name + " not in the dialog");
	}

	/** Clicks the menu entry id on the page in front of the main menu; returns the screen it leaves in front. */
	public Activity click(MainNavigationActivityBase menu, MenuType id) throws Exception {
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = menu.findViewById(R.id.grid);
		int pos = gridPosition(grid, id);
		assertTrue(id + " not on the page", pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		return settle();
	}

	/** The point list's Add: the point editor filled with the name and grid coordinates, OK. */
	public void addPoint(Activity list, String name, String north, String east, String height) throws Exception {
		typeNewPoint(list, name, north, east, height).findViewById(R.id.button_ok).performClick();
		settle();
	}

	/** The data view's Add: the point editor in front, with the name and coordinates typed (not yet confirmed). */
	public Activity typeNewPoint(Activity list, String name, String north, String east, String height) throws Exception {
		list.findViewById(R.id.btn_add).performClick();
		Activity editor = settle();
		assertTrue("in front: " + editor, editor instanceof EditLocalCoordsPointActivity);
		((TextView) editor.findViewById(R.id.et_name)).setText(name);
		((TextView) editor.findViewById(R.id.et_x)).setText(north);
		((TextView) editor.findViewById(R.id.et_y)).setText(east);
		((TextView) editor.findViewById(R.id.et_h)).setText(height);
		return editor;
	}

	/** Types the point name (and the code, unless null) into the survey screen's panel, as the record key takes them. */
	public static void typePoint(Activity survey, String name, String code) {
		ViewGroup panel = (ViewGroup) ((MainSurveyActivity) survey).getCodePanel().getView();
		((TextView) panel.getChildAt(0)).setText(name);
		if (code != null)
			((TextView) panel.getChildAt(1)).setText(code);
	}

	/** Creates and opens a project the way a user does (project page, Manage, New, the wizard). */
	public void createProject(MainNavigationActivityBase menu, String name) throws Exception {
		menu.findViewById(R.id.project).performClick();
		Activity manager = click(menu, MenuType.MENU_TYPE_PROJECT_MANAGE);
		manager.findViewById(R.id.btn_New).performClick();
		Activity wizard = settle();
		assertTrue(wizard instanceof ProjectCreateActivity_v5);
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(name);
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(menu, settle());
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				texts.add(text.toString().trim());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The texts that the view draws (laid out 300 x 80 px), separated by a space. */
	public static String drawnText(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 80);
		StringBuilder texts = new StringBuilder();
		view.draw(new Canvas(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.append(text).append(' ');
			}

			@Override
			public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
				texts.append(text, start, end).append(' ');
			}
		});
		return texts.toString().trim().replaceAll("\\s+", " ");
	}

	/** Whether the view is shown and lies whole in the window. */
	public static boolean wholeOnScreen(View v) {
		android.graphics.Rect r = new android.graphics.Rect();
		return v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
	}

	/** Draws the screen into a PNG file. */
	public static File savePng(Activity screen, File file) throws IOException {
		View root = screen.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
