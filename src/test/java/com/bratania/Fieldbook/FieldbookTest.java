package com.bratania.Fieldbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bratania.Capsules.Capsule;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.QueryPointNameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The fieldbook (its menu entry needs a licence level: opened from the main menu directly) lists
 * and edits the journal's GNSS bases and baselines and total-station stations and measures. The
 * GNSS records table (GPSCoordinate), which no code of the program creates yet, is made by SQL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h3000dp")
public class FieldbookTest {

	private final ProgramDriver mDriver = new ProgramDriver();
	private MainNavigationActivityBase mMenu;
	private SqlDatabase mDb;

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	/**
	 * The base comes from the baselines' GNSS records (grid position, time of its baselines) and
	 * shows in its editor; one baseline's east is edited; both ticked get the choice screen's point
	 * name (made unique).
	 */
	@Test
	public void gpsBasesAndBaselinesAreListedAndEdited() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
		startWithProject();
		long r1 = baseline("R1", "G1", 500100.0);
		long r2 = baseline("R2", "G2", 500200.0);
		ActivityFieldbook book = openFieldbook();

		List<String> base = rowTexts(book.m_oAdapterGPS.m_oFragmentBases, 0);
		assertTrue(base.toString(), base.contains("B1") && base.contains("2")); // name, number of baselines
		GpsBase b1 = book.m_oFieldbookData.mGPSBasesList.get(0);
		assertEquals(45.0, b1.getLatitudeDeg(), 1e-9);
		assertTrue("grid position", !Double.isNaN(b1.getEast()) && !Double.isNaN(b1.getNorth()));
		assertEquals(value("SELECT StartTime FROM Point WHERE ID = " + r1), b1.getStart());
		book.m_oAdapterGPS.m_oFragmentBases.m_oRecycleView.getChildAt(0).performClick();
		book.findViewById(R.id.btn_edit).performClick();
		Activity baseEditor = mDriver.settle();
		assertTrue("in front: " + baseEditor, baseEditor instanceof ActivityFieldbookGPSBaseEdit);
		assertTrue(ProgramDriver.visibleTexts(baseEditor).contains("B1"));
		baseEditor.findViewById(R.id.btn_cancel).performClick();
		assertEquals(book, mDriver.settle());

		page(book, R.id.tab_layout_gps, 1);
		FieldbookListFragment lines = book.m_oAdapterGPS.m_oFragmentBaseLines;
		assertEquals(2, lines.m_oRecycleView.getChildCount());
		lines.m_oRecycleView.getChildAt(0).performClick();
		book.findViewById(R.id.btn_edit).performClick();
		Activity editor = mDriver.settle();
		assertTrue("in front: " + editor, editor instanceof ActivityFieldbookGPSBaselineEdit);
		type(editor, GpsBaselineEditModel.BaselineColumn.eEast.asInt(), "500150.25");
		editor.findViewById(R.id.btn_OK).performClick();
		assertEquals(book, mDriver.settle());
		assertEquals(500150.25, count("SELECT East FROM Point WHERE ID = " + r1), 1e-6);
		assertTrue(rowTexts(book.m_oAdapterGPS.m_oFragmentBaseLines, 0).contains("500150.250"));
		assertEquals(2, count("SELECT COUNT(*) FROM FieldbookChangesHistory"), 0); // the change and its initial value

		tickAll(book.m_oAdapterGPS.m_oFragmentBaseLines);
		book.findViewById(R.id.btn_edit).performClick();
		Activity choice = mDriver.settle();
		assertTrue("in front: " + choice, choice instanceof ActivityFieldbookGPSBaselineChoiceField);
		choice.findViewById(R.id.btn_field_name).performClick();
		Activity name = mDriver.settle();
		assertTrue("in front: " + name, name instanceof QueryPointNameActivity);
		((EditText) find(name.getWindow().getDecorView(), EditText.class)).setText("N5");
		clickText(name.getWindow().getDecorView(), name.getString(android.R.string.ok));
		assertEquals(book, mDriver.settle());
		assertEquals("N5", value("SELECT NAME FROM Point WHERE ID = " + r1));
		String other = value("SELECT NAME FROM Point WHERE ID = " + r2);
		assertTrue(other, other.startsWith("N") && !other.equals("N5"));
	}

	/**
	 * The stations and their measures are listed; a station's instrument height is edited; with
	 * both measures ticked, the choice screen's prism height is asked (a height over 99999 m is
	 * refused and asked again) and written to each.
	 */
	@Test
	public void tpsStationsAndMeasuresAreListedAndEdited() throws Exception {
		startWithProject();
		station();
		ActivityFieldbook book = openFieldbook();
		List<String> stn = rowTexts(book.m_oAdapterTPS.m_oFragmentStations, 0);
		assertTrue(stn.toString(), stn.contains("ST1") && stn.contains("1.550") && stn.contains("2")); // name, height, measures

		book.m_oAdapterTPS.m_oFragmentStations.m_oRecycleView.getChildAt(0).performClick();
		book.findViewById(R.id.btn_edit).performClick();
		Activity editor = mDriver.settle();
		assertTrue("in front: " + editor, editor instanceof ActivityFieldbookTPSStationEdit);
		type(editor, StationFieldEditor.StationFieldId.eInstrumentHeight.asInt(), "1.605");
		editor.findViewById(R.id.btn_OK).performClick();
		assertEquals(book, mDriver.settle());
		assertEquals(1.605, count("SELECT ParamF1 FROM Journal WHERE ActionType = 100"), 1e-9);
		assertTrue(rowTexts(book.m_oAdapterTPS.m_oFragmentStations, 0).contains("1.605"));

		page(book, R.id.tab_layout_tps, 1);
		FieldbookListFragment measures = book.m_oAdapterTPS.m_oFragmentMeasures;
		assertEquals(2, measures.m_oRecycleView.getChildCount());
		assertTrue(rowTexts(measures, 1).contains("P2"));
		tickAll(measures);
		book.findViewById(R.id.btn_edit).performClick();
		Activity choice = mDriver.settle();
		assertTrue("in front: " + choice, choice instanceof ActivityFieldbookTPSMeasureChoiceField);
		choice.findViewById(R.id.btn_field_height).performClick();
		Activity query = mDriver.settle();
		answer(query, "100000");
		Activity again = mDriver.settle();
		assertTrue("asked again: " + again, again instanceof QueryUserForOneValue && again != query);
		assertEquals(0, count("SELECT COUNT(*) FROM Journal WHERE ActionType = 1 AND ParamF1 > 2"), 0);
		answer(again, "2.05");
		assertEquals(book, mDriver.settle());
		assertEquals(2, count("SELECT COUNT(*) FROM Journal WHERE ActionType = 1 AND ParamF1 = 2.05"), 0);
	}

	/** The program's start, with a new project made from the start's question. */
	private void startWithProject() throws Exception {
		mMenu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // New
		Activity wizard = mDriver.settle();
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText("Book1");
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(mMenu, mDriver.settle());
		mDb = DbFileManager.getInstance().getDatabase();
		JournalTable.ensureTable(mDb);
	}

	/** Shows page index of the tabs: the pager scrolls there (in the next frames). */
	private void page(ActivityFieldbook book, int tabs, int index) throws Exception {
		((com.google.android.material.tabs.TabLayout) book.findViewById(tabs)).getTabAt(index).select();
		ViewPager2 pager = (ViewPager2) ((ViewGroup) book.findViewById(tabs).getParent()).getChildAt(1);
		for (int i = 0; i < 50 && pager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		mDriver.settle();
	}

	private ActivityFieldbook openFieldbook() throws Exception {
		mMenu.startActivity(new Intent(mMenu, ActivityFieldbook.class));
		Activity book = mDriver.settle();
		assertTrue("in front: " + book, book instanceof ActivityFieldbook);
		return (ActivityFieldbook) book;
	}

	/** Station ST1 (instrument height 1.55 m) with its measures P1 and P2. */
	private void station() {
		journal(SurveyRecord.ACTION_CLASS_TPS, 100, point("ST1", 1000, 2000), "ST1", 1.55);
		journal(SurveyRecord.ACTION_CLASS_TPS, 1, point("P1", 1010, 2010), "", 1.8);
		journal(SurveyRecord.ACTION_CLASS_TPS, 1, point("P2", 990, 2010), "", 1.8);
	}

	/** A point measured from base B1 (45 N, 9 E) with its GNSS record gpsId; returns its id. */
	private long baseline(String name, String gpsId, double east) {
		if (!mDb.tableExists("GPSCoordinate"))
			mDb.execSQL("CREATE TABLE GPSCoordinate (ID CHAR PRIMARY KEY, WGS84Latitude DOUBLE, WGS84Longitude DOUBLE, "
					+ "WGS84AltitudeAtAPC DOUBLE, AntennaHeight DOUBLE, SolutionType INTEGER, Pos_State CHAR, PDOP DOUBLE, "
					+ "HDOP DOUBLE, VDOP DOUBLE, Base_ID CHAR, Base_Latitude DOUBLE, Base_Longitude DOUBLE, Base_AltitudeAtAPC DOUBLE)");
		ContentValues v = new ContentValues();
		v.put("ID", gpsId);
		v.put("WGS84Latitude", 45.001);
		v.put("WGS84Longitude", 9.001);
		v.put("WGS84AltitudeAtAPC", 150.0);
		v.put("AntennaHeight", 1.8);
		v.put("SolutionType", 4);
		v.put("Pos_State", "FIXED");
		v.put("PDOP", 1.5);
		v.put("Base_ID", "B1");
		v.put("Base_Latitude", 45.0);
		v.put("Base_Longitude", 9.0);
		v.put("Base_AltitudeAtAPC", 120.0);
		mDb.insertRow("GPSCoordinate", null, v);
		SurveyPoint p = new SurveyPoint(new Point3D(east, 4983000, 148.2));
		p.setName(name);
		p.setGPSID(gpsId);
		long id = PointTable.insertPoint(mDb, p, true);
		journal(SurveyRecord.ACTION_CLASS_GPS, SurveyRecord.ACTION_TYPE_EDIT_GPS_BASELINE, id, "", Double.NaN);
		return id;
	}

	private long point(String name, double e, double n) {
		SurveyPoint p = new SurveyPoint(new Point3D(e, n, 100));
		p.setName(name);
		return PointTable.insertPoint(mDb, p, true);
	}

	private void journal(int actionClass, int actionType, long pointId, String s1, double f1) {
		JournalTable.JournalRecord j = new JournalTable.JournalRecord();
		j.ActionClass = actionClass;
		j.ActionType = actionType;
		j.MainPointID = (int) pointId;
		j.ParamS1 = s1;
		j.ParamF1 = f1;
		j.ParamF9 = 1.0;
		JournalTable.insert(mDb, j);
	}

	private double count(String sql) {
		try (Cursor c = mDb.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getDouble(0);
		}
	}

	private String value(String sql) {
		try (Cursor c = mDb.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** Types a value into the editor's field of the capsule id. */
	private static void type(Activity editor, int capsuleId, String text) {
		ViewGroup rows = editor.findViewById(R.id.listData);
		for (int i = 0; i < rows.getChildCount(); i++) {
			EditText edit = rows.getChildAt(i).findViewById(R.id.edit);
			if (edit != null && ((Capsule) edit.getTag(R.id.capsule)).getId() == capsuleId) {
				edit.requestFocus();
				edit.setText(text);
				edit.clearFocus(); // the user moves on: the value is checked and taken
				return;
			}
		}
		throw new AssertionError("no field " + capsuleId);
	}

	private void answer(Activity query, String value) throws Exception {
		assertTrue("in front: " + query, query instanceof QueryUserForOneValue);
		((EditText) find(query.getWindow().getDecorView(), EditText.class)).setText(value);
		clickText(query.getWindow().getDecorView(), query.getString(R.string.button_ok));
	}

	private void tickAll(FieldbookListFragment list) {
		for (int i = 0; i < list.m_oRecycleView.getChildCount(); i++)
			((CheckBox) list.m_oRecycleView.getChildAt(i).findViewById(R.id.cb_selection)).performClick();
	}

	private static List<String> rowTexts(FieldbookListFragment list, int row) {
		List<String> texts = new ArrayList<>();
		ViewGroup v = (ViewGroup) list.m_oRecycleView.getChildAt(row);
		for (int i = 0; i < v.getChildCount(); i++)
			if (v.getChildAt(i) instanceof TextView)
				texts.add(((TextView) v.getChildAt(i)).getText().toString());
		return texts;
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isClickable())
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (clickText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
